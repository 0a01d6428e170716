/*
 * Holds a navigator's back stack and its set of transitioning entries in two mutable flows, with
 * read-only StateFlow views of each. pop and replace rebuild the back-stack list while holding a
 * fair ReentrantLock, then publish the new list by setting the flow value. markTransitionComplete
 * reads and updates the transitions set without taking the lock, then calls the onEntryRemoved
 * hook. Subclasses supply addEntry, popEntry and onEntryRemoved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import androidx.navigation.NavBackStackEntry;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Back stack and in-progress transitions, each held in a flow and exposed through
 * StateFlow.
 */
public abstract class NavigatorState {
    public boolean isNavigating;
    /**
     * A fair lock hands itself to waiting threads in arrival order. It guards the
     * read-modify-write of backStackFlow, so concurrent pops and replaces do not overwrite each
     * other's updates.
     */
    public final ReentrantLock stateLock = new ReentrantLock(true);
    /**
     * Starts as an empty list. Each update sets a new list rather than changing the current one.
     */
    public final MutableStateFlow backStackFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
    public final MutableStateFlow transitionsInProgressFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptySet.INSTANCE);
    public final StateFlow backStack = kotlinx.coroutines.flow.FlowKt.asStateFlow(backStackFlow);
    public final StateFlow transitionsInProgress = kotlinx.coroutines.flow.FlowKt.asStateFlow(transitionsInProgressFlow);

    public abstract void addEntry(NavBackStackEntry entry);

    // Keeps the back stack entries that come before the given one.
    public void pop(NavBackStackEntry backStackEntry, boolean z) {
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            MutableStateFlow flow = backStackFlow;
            Iterable iterable = (Iterable) flow.getValue();
            ArrayList arrayList = new ArrayList();
            // Copies entries up to the first equal one, dropping that entry and everything after
            // it. Example: popping B from A,B,C leaves A. If nothing matches, the whole stack is
            // copied unchanged.
            for (Object obj : iterable) {
                // Matching uses kotlin.jvm.internal.Intrinsics.areEqual rather than identity.
                if (kotlin.jvm.internal.Intrinsics.areEqual((NavBackStackEntry) obj, backStackEntry)) {
                    break;
                } else {
                    arrayList.add(obj);
                }
            }
            flow.setValue(arrayList);
        } finally {
            reentrantLock.unlock();
        }
    }

    public abstract void popEntry(NavBackStackEntry backStackEntry, boolean z);

    /**
     * Scans from the end for the last entry with the same id and puts the given entry at that
     * index, keeping the list's size and order. Example: with ids a,b,a, replacing a updates index
     * 2. If no id matches, i stays -1 and list.set throws IndexOutOfBoundsException before the
     * flow is updated.
     */
    public final void replace(NavBackStackEntry backStackEntry) {
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            // toMutableList makes a copy, so the list already published is not changed in place.
            ArrayList list = (ArrayList) kotlin.collections.CollectionsKt.toMutableList((Collection) this.backStack.getValue());
            ListIterator listIterator = list.listIterator(list.size());
            int i = -1;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                }
                if (((NavBackStackEntry) listIterator.previous()).getId().equals(backStackEntry.getId())) {
                    // After previous(), nextIndex() is the index of the element previous() just
                    // returned.
                    i = listIterator.nextIndex();
                    break;
                }
            }
            list.set(i, backStackEntry);
            this.backStackFlow.setValue(list);
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Entries are matched by reference (==) here, while pop matches with equals.
     */
    public final void markTransitionComplete(NavBackStackEntry backStackEntry) {
        StateFlow backStackValue = this.backStack;
        MutableStateFlow transitions = this.transitionsInProgressFlow;
        Iterable iterable = (Iterable) transitions.getValue();
        boolean inTransition = false;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (Object obj : iterable) {
                if ((NavBackStackEntry) obj == backStackEntry) {
                    inTransition = true;
                    break;
                }
            }
        }
        // Nothing to do while the entry is still transitioning and on the back stack.
        if (inTransition) {
            Iterable iterable2 = (Iterable) backStackValue.getValue();
            if (!(iterable2 instanceof Collection) || !((Collection) iterable2).isEmpty()) {
                for (Object obj : iterable2) {
                    if ((NavBackStackEntry) obj == backStackEntry) {
                        return;
                    }
                }
            }
        }
        // Also removes the current top of the back stack, if there is one, from the transitions
        // set. Each minus builds a new set, and setting the flow publishes it.
        NavBackStackEntry lastEntry = (NavBackStackEntry) kotlin.collections.CollectionsKt.lastOrNull((List) backStackValue.getValue());
        if (lastEntry != null) {
            transitions.setValue(kotlin.collections.SetsKt.minus((Set) transitions.getValue(), lastEntry));
        }
        transitions.setValue(kotlin.collections.SetsKt.minus((Set) transitions.getValue(), backStackEntry));
        // Runs on every path that reaches this point, even if the entry was never in the
        // transitions set.
        onEntryRemoved(backStackEntry);
    }

    public abstract void onEntryRemoved(NavBackStackEntry backStackEntry);
}
