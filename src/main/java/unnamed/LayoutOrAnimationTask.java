/*
 * A Runnable posted for a RecyclerView that does one of two jobs chosen by mode. Mode 0 settles a
 * deferred layout: it acts only if flag u is set and no layout is already requested, and then it
 * requests a layout, sets w or calls o, depending on flags s and x. Any other mode starts the item
 * animator's pending batch. Removals fade out at once, and moves, changes and additions each take
 * a snapshot of their pending list and start either now or after a delay that places them after
 * the removals. Last, o0 is cleared.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class LayoutOrAnimationTask implements Runnable {

    public final RecyclerView recyclerView;
    public final byte mode;

    public LayoutOrAnimationTask(RecyclerView recyclerView, byte mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        RecyclerView recyclerView;
        switch (mode){
            case 0:
                recyclerView = this.recyclerView;
                if (!recyclerView.u || recyclerView.isLayoutRequested())
                    return;
                if (!recyclerView.s) {
                    recyclerView.requestLayout();
                } else if (recyclerView.x) {
                    recyclerView.w = true;
                } else {
                    recyclerView.o();
                }
                return;

            default:
                recyclerView = this.recyclerView;
                androidx.recyclerview.widget.d itemAnimator = recyclerView.M;
                if (itemAnimator != null) {
                    // The animator is cast to BatchItemAnimator, so any other item animator type
                    // throws ClassCastException.
                    BatchItemAnimator batchItemAnimator = (BatchItemAnimator) itemAnimator;
                    // d serves both as the removal fade duration and as the delay that holds moves
                    // and changes back behind the removals.
                    long duration = batchItemAnimator.d;
                    ArrayList removals = batchItemAnimator.pendingRemovals;
                    // The four emptiness flags are read before any list is cleared, so every later
                    // timing decision sees the batch as it was on entry.
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = batchItemAnimator.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = batchItemAnimator.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = batchItemAnimator.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();

                    // When all four lists are empty nothing starts, but o0 is still cleared below.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        Iterator it = removals.iterator();
                        while (it.hasNext()) {
                            androidx.recyclerview.widget.g holder = (androidx.recyclerview.widget.g) it.next();
                            View view = holder.itemView;
                            ViewPropertyAnimator viewAnimator = view.animate();
                            batchItemAnimator.removeAnimations.add(holder);
                            viewAnimator.setDuration(duration).alpha(0.0f).setListener(new AnimatorListener(batchItemAnimator, holder, viewAnimator, view)).start();
                        }
                        // Pending removals are emptied only after every fade has been started, so
                        // the next batch starts from an empty list.
                        removals.clear();

                        if (!movesEmpty) {
                            // The moves are copied before the pending list is cleared, so a
                            // delayed starter still has this batch; movesList holds the copy until
                            // then.
                            final ArrayList movesCopy = new ArrayList();
                            movesCopy.addAll(moves);
                            batchItemAnimator.movesList.add(movesCopy);
                            moves.clear();

                            final AnimationStarter moveStarter = new AnimationStarter(batchItemAnimator, movesCopy, (byte) 0);

                            // When removals are fading, the move batch is posted on the first
                            // moved item's view to run after d; otherwise it runs at once. Entries
                            // in the copy are PendingRemovalHolder, and the view comes from their
                            // holder field.
                            if (!removalsEmpty) {
                                View moveView = ((PendingRemovalHolder) movesCopy.get(0)).holder.itemView;
                                WeakHashMap animatorMap = ViewCompatCache.viewPropertyAnimatorMap;
                                moveView.postOnAnimationDelayed(moveStarter, duration);
                            } else {
                                moveStarter.run();
                            }
                        }

                        if (!changesEmpty) {
                            final ArrayList changesCopy = new ArrayList();
                            changesCopy.addAll(changes);
                            batchItemAnimator.changesList.add(changesCopy);
                            changes.clear();

                            final AnimationStarter changeStarter = new AnimationStarter(batchItemAnimator, changesCopy, (byte) 1);

                            if (!removalsEmpty) {
                                // Change entries are PendingAddHolder, and the view used for
                                // posting is that of the first entry's oldHolder.
                                View changeView = ((PendingAddHolder) changesCopy.get(0)).oldHolder.itemView;
                                WeakHashMap animatorMap2 = ViewCompatCache.viewPropertyAnimatorMap;
                                changeView.postOnAnimationDelayed(changeStarter, duration);
                            } else {
                                changeStarter.run();
                            }
                        }

                        if (!additionsEmpty) {
                            final ArrayList additionsCopy = new ArrayList();
                            additionsCopy.addAll(additions);
                            batchItemAnimator.additionsList.add(additionsCopy);
                            additions.clear();

                            final AnimationStarter addStarter = new AnimationStarter(batchItemAnimator, additionsCopy, (byte) 2);

                            // Additions start at once only when nothing else is pending in this
                            // batch.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                addStarter.run();
                            } else {
                                // The delay is the longer of e (only if there are moves) and f
                                // (only if there are changes), plus d if there are removals.
                                // Example: moves with e = 250, no changes, and removals with d =
                                // 120 give max(250, 0) + 120 = 370 ms.
                                long delay = Math.max(!movesEmpty ? batchItemAnimator.e : 0L, !changesEmpty ? batchItemAnimator.f : 0L) + (removalsEmpty ? 0L : duration);
                                View addView = ((androidx.recyclerview.widget.g) additionsCopy.get(0)).itemView;
                                WeakHashMap animatorMap3 = ViewCompatCache.viewPropertyAnimatorMap;
                                addView.postOnAnimationDelayed(addStarter, delay);
                            }
                        }
                    }
                }
                // This runs on every pass of this branch, including when there is no item
                // animator.
                recyclerView.o0 = false;
        }
    }
}
