package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

/**
 * Back stack and in-progress transitions, each held in a flow and exposed through
 * ReadOnlyFlowWrapper.
 */
public abstract class NavigatorState {
    public boolean isNavigating;
    /**
     * Fair lock around the read, copy and write in pop and replace, so two concurrent updates
     * cannot overwrite each other's result.
     */
    public final ReentrantLock stateLock = new ReentrantLock(true);
    public final kotlinx.coroutines.flow.q backStackFlow = FlowCollectionUtils.mutableStateFlow(EmptyList.INSTANCE);
    public final kotlinx.coroutines.flow.q transitionsInProgressFlow = FlowCollectionUtils.mutableStateFlow(EmptySet.INSTANCE);
    public final ReadOnlyFlowWrapper backStack = new ReadOnlyFlowWrapper(backStackFlow);
    public final ReadOnlyFlowWrapper transitionsInProgress = new ReadOnlyFlowWrapper(transitionsInProgressFlow);

    public abstract void addEntry(androidx.navigation.b entry);

    // Keeps the back stack entries that come before the given one.
    public void pop(androidx.navigation.b backStackEntry, boolean z) {
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            kotlinx.coroutines.flow.q flow = backStackFlow;
            Iterable iterable = (Iterable) flow.i();
            ArrayList arrayList = new ArrayList();
            // Keeps entries up to but not including the first one equal to backStackEntry, e.g.
            // popping B from [A, B, C] leaves [A]. If none matches, the whole stack is kept. z is
            // not used here.
            for (Object obj : iterable) {
                // Matching uses ObjectChecks.areEqual rather than identity.
                if (ObjectChecks.areEqual((androidx.navigation.b) obj, backStackEntry)) {
                    break;
                } else {
                    arrayList.add(obj);
                }
            }
            flow.j(arrayList);
        } finally {
            reentrantLock.unlock();
        }
    }

    public abstract void popEntry(androidx.navigation.b backStackEntry, boolean z);

    public final void replace(androidx.navigation.b backStackEntry) {
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            ArrayList list = CollectionUtils.toMutableList((Collection) this.backStack.flow.i());
            // Searches from the end, so the last entry whose f equals the new entry's f is the one
            // replaced.
            ListIterator listIterator = list.listIterator(list.size());
            int i = -1;
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                }
                if (((androidx.navigation.b) listIterator.previous()).f.equals(backStackEntry.f)) {
                    // After previous(), nextIndex() is the index of the element just returned.
                    i = listIterator.nextIndex();
                    break;
                }
            }
            list.set(i, backStackEntry);
            this.backStackFlow.j(list);
        } finally {
            reentrantLock.unlock();
        }
    }

    public final void markTransitionComplete(androidx.navigation.b backStackEntry) {
        kotlinx.coroutines.flow.q backStackValue = this.backStack.flow;
        kotlinx.coroutines.flow.q transitions = this.transitionsInProgressFlow;
        Iterable iterable = (Iterable) transitions.i();
        boolean inTransition = false;
        // An empty collection skips the scan. The search compares entries by identity, not by
        // equals.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (Object obj : iterable) {
                if ((androidx.navigation.b) obj == backStackEntry) {
                    inTransition = true;
                    break;
                }
            }
        }
        // Nothing to do while the entry is still transitioning and on the back stack.
        if (inTransition) {
            Iterable iterable2 = (Iterable) backStackValue.i();
            if (!(iterable2 instanceof Collection) || !((Collection) iterable2).isEmpty()) {
                for (Object obj : iterable2) {
                    if ((androidx.navigation.b) obj == backStackEntry) {
                        return;
                    }
                }
            }
        }
        // The current last back stack entry is subtracted from the transition set before
        // backStackEntry is, and onEntryRemoved runs only after both.
        androidx.navigation.b lastEntry = (androidx.navigation.b) CollectionUtils.lastOrNull((List) backStackValue.i());
        if (lastEntry != null) {
            transitions.j(FlowCollectionUtils.minus((Set) transitions.i(), lastEntry));
        }
        transitions.j(FlowCollectionUtils.minus((Set) transitions.i(), backStackEntry));
        onEntryRemoved(backStackEntry);
    }

    public abstract void onEntryRemoved(androidx.navigation.b backStackEntry);
}
