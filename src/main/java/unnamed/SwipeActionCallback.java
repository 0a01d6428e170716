/*
 * Builds swipe-to-reveal rows for a RecyclerView: a swipe slides only a row's foreground view
 * left, by at most revealWidth, and on release the foreground snaps fully open or shut. swipeType
 * picks which holder class and foreground view each method handles. onSelectedChanged records
 * where the foreground sat when the swipe began and closes the other open rows. onChildDraw then
 * moves the foreground from that offset, and clearView settles its final place. Because the swipe
 * threshold and escape velocity can never be reached, no row is ever swiped out.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {

    /**
     * Distance the foreground travels when fully open; the open translation is -revealWidth.
     */
    public final int revealWidth;
    /**
     * Values 0 to 3 choose MusicHolder, ItemHolder, PhotoHolder and BoundItemHolder; any other
     * value chooses ItemViewHolder.
     */
    public final byte swipeType;
    /**
     * Foreground translation captured when the current swipe began. One field serves all rows, so
     * it holds the start of the most recent swipe.
     */
    public float swipeOffset;


    /**
     * With revealWidth 0, every clamp pins the foreground at 0 and clearView always closes the
     * row.
     */
    public SwipeActionCallback(int revealWidth, byte swipeType) {
        this.swipeType = swipeType;
        this.revealWidth = revealWidth;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 3084: swipe left or right, both while idle and while swiping
        switch (swipeType) {
            case 0:
                // Holders of any other class get 0, so they cannot be swiped at all.
                return viewHolder instanceof MusicHolder ? 3084 : 0;
            case 1:
                return viewHolder instanceof ItemHolder ? 3084 : 0;
            case 2:
                return viewHolder instanceof PhotoHolder ? 3084 : 0;
            case 3:
                return viewHolder instanceof BoundItemHolder ? 3084 : 0;
            default:
                return viewHolder instanceof ItemViewHolder ? 3084 : 0;
        }
    }

    /**
     * super.onChildDraw is not called, so the row's itemView stays in place and only its
     * foreground child moves.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // 1 is the swipe action state
        if (actionState == 1) {
            View contentView;
            float constrainedDX;
            switch (swipeType) {
                case 0:
                    // The foreground moves only while the finger is down. After release,
                    // ItemTouchHelper's recovery frames are ignored and the animation from
                    // clearView takes over.
                    if (viewHolder instanceof MusicHolder && isCurrentlyActive) {
                        contentView = ((MusicHolder) viewHolder).binding.swipeForeground;
                        // dX counts from where this swipe began, so adding swipeOffset continues
                        // from an already open row before the result is clamped to the range
                        // -revealWidth to 0. Example with revealWidth 200: an open row at -200
                        // dragged by +50 gives -150, a closed row dragged by -300 stops at -200,
                        // and any rightward drag from closed stays at 0.
                        constrainedDX = swipeOffset + dX;
                        if (constrainedDX < -revealWidth) {
                            constrainedDX = ( - revealWidth);
                        }
                        if (constrainedDX > 0f) constrainedDX = 0f;

                        contentView.setTranslationX(constrainedDX);
                    }
                    break;
                case 1:
                    if (viewHolder instanceof ItemHolder && isCurrentlyActive) {
                        // Same clamp as case 0, applied to the ItemHolder's swipeLayout.
                        contentView = ((ItemHolder) viewHolder).binding.swipeLayout;
                        constrainedDX = swipeOffset + dX;
                        if (constrainedDX < -revealWidth)
                            constrainedDX = (-revealWidth);
                        if (constrainedDX > 0f) constrainedDX = 0f;
                        contentView.setTranslationX(constrainedDX);
                    }
                    break;
                case 2:
                    if (viewHolder instanceof PhotoHolder && isCurrentlyActive) {
                        // Same clamp, applied to the PhotoHolder's swipeForeground.
                        contentView = ((PhotoHolder) viewHolder).binding.swipeForeground;
                        constrainedDX = swipeOffset + dX;
                        if (constrainedDX < -revealWidth)
                            constrainedDX = ( - revealWidth);
                        if (constrainedDX > 0f) constrainedDX = 0f;
                        contentView.setTranslationX(constrainedDX);
                    }
                    break;
                case 3:
                    if (viewHolder instanceof BoundItemHolder && isCurrentlyActive) {
                        // Same clamp, applied to the BoundItemHolder's swipeLayout.
                        contentView = ((BoundItemHolder) viewHolder).binding.swipeLayout;
                        constrainedDX = swipeOffset + dX;
                        if (constrainedDX < -revealWidth)
                            constrainedDX = ( - revealWidth);
                        if (constrainedDX > 0f) constrainedDX = 0f;
                        contentView.setTranslationX(constrainedDX);
                    }
                    break;
                default:
                    if (viewHolder instanceof ItemViewHolder && isCurrentlyActive) {
                        // Same clamp, with the foreground binding cast to LinearLayout.
                        contentView = (LinearLayout) ((ItemViewHolder) viewHolder).binding.llSwipeForeground;
                        constrainedDX = swipeOffset + dX;
                        if (constrainedDX < -revealWidth)
                            constrainedDX = ( - revealWidth);
                        if (constrainedDX > 0f) constrainedDX = 0f;
                        contentView.setTranslationX(constrainedDX);
                    }
                    break;
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass call runs first and handles the item view itself. The foreground's
        // translation is left for this method to settle.
        super.clearView(recyclerView, viewHolder);
        View contentView;
        boolean shouldReveal;
        switch (swipeType) {
            case 0:
                if (viewHolder instanceof MusicHolder) {
                    contentView = ((MusicHolder) viewHolder).binding.swipeForeground;
                    // A row dragged past half the reveal width opens fully; otherwise it closes.
                    // Example with revealWidth 200: -120 is below -100 and opens to -200, while
                    // -80 closes to 0. Float division keeps an odd width such as 201 at -100.5.
                    shouldReveal = contentView.getTranslationX() < -revealWidth / 2f;
                    animateRevealFirst(contentView, shouldReveal);
                }
                break;
            case 1:
                if (viewHolder instanceof ItemHolder) {
                    contentView = ((ItemHolder) viewHolder).binding.swipeLayout;
                    shouldReveal = contentView.getTranslationX() < -revealWidth / 2f;
                    animateRevealSecond(contentView, shouldReveal);
                }
                break;
            case 2:
                if (viewHolder instanceof PhotoHolder) {
                    contentView = ((PhotoHolder) viewHolder).binding.swipeForeground;
                    // Same half-width rule as case 0, for PhotoHolder rows.
                    shouldReveal = contentView.getTranslationX() < -revealWidth / 2f;
                    animateRevealThird(contentView, shouldReveal);
                }
                break;
            case 3:
                if (viewHolder instanceof BoundItemHolder) {
                    contentView = ((BoundItemHolder) viewHolder).binding.swipeLayout;
                    // Same half-width rule, for BoundItemHolder rows.
                    shouldReveal = contentView.getTranslationX() < -revealWidth / 2f;
                    animateRevealFourth(contentView, shouldReveal);
                }
                break;
            default:
                if (viewHolder instanceof ItemViewHolder) {
                    contentView = (LinearLayout) ((ItemViewHolder) viewHolder).binding.llSwipeForeground;
                    // Same half-width rule, for ItemViewHolder rows.
                    shouldReveal = contentView.getTranslationX() < -revealWidth / 2f;
                    animateRevealFifth(contentView, shouldReveal);
                }
                break;
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // when a swipe starts, close every other item that is still revealed
        switch (swipeType) {
            case 0:
                // Only the start of a swipe does anything here. Other action states and other
                // holder classes are ignored.
                if (actionState == 1 && viewHolder instanceof MusicHolder) {
                    MusicHolder smh = ((MusicHolder) viewHolder);
                    // Recorded before any drag frame, so onChildDraw adds dX to the place the row
                    // already had, which lets an open row be dragged shut.
                    swipeOffset = smh.binding.swipeForeground.getTranslationX();

                    ViewParent parent = viewHolder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        // Only children currently attached to the RecyclerView are visited.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View otherChild = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder otherViewHolder = recyclerView.getChildViewHolder(otherChild);
                            // The swiped holder itself is excluded, so the offset just captured
                            // for it is not reset.
                            if (otherViewHolder instanceof MusicHolder && otherViewHolder != viewHolder) {
                                MusicHolder otherMusicHolder = (MusicHolder) otherViewHolder;
                                View otherContentView = otherMusicHolder.binding.swipeForeground;
                                // Rows already at 0 are skipped, so closed rows start no
                                // animation.
                                if (otherContentView.getTranslationX() != 0f) {
                                    animateRevealFirst(otherContentView, false);
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                if (actionState == 1 && viewHolder instanceof ItemHolder) {
                    ItemHolder ph = ((ItemHolder) viewHolder);
                    // Same start-of-swipe bookkeeping as case 0, for ItemHolder rows and their
                    // swipeLayout.
                    swipeOffset = ph.binding.swipeLayout.getTranslationX();
                    ViewParent parent = viewHolder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View otherChild = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder otherViewHolder = recyclerView.getChildViewHolder(otherChild);
                            if (otherViewHolder instanceof ItemHolder && otherViewHolder != viewHolder) {
                                ItemHolder otherPhotoHolder = (ItemHolder) otherViewHolder;
                                View otherContentView = otherPhotoHolder.binding.swipeLayout;
                                if (otherContentView.getTranslationX() != 0f) {
                                    animateRevealSecond(otherContentView, false);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (actionState == 1 && viewHolder instanceof PhotoHolder) {
                    PhotoHolder ph = ((PhotoHolder) viewHolder);
                    // Same bookkeeping, for PhotoHolder rows and their swipeForeground.
                    swipeOffset = ph.binding.swipeForeground.getTranslationX();
                    ViewParent parent = viewHolder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View otherChild = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder otherViewHolder = recyclerView.getChildViewHolder(otherChild);
                            if (otherViewHolder instanceof PhotoHolder && otherViewHolder != viewHolder) {
                                PhotoHolder otherPhotoHolder = (PhotoHolder) otherViewHolder;
                                View otherContentView = otherPhotoHolder.binding.swipeForeground;
                                if (otherContentView.getTranslationX() != 0f) {
                                    animateRevealThird(otherContentView, false);
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (actionState == 1 && viewHolder instanceof BoundItemHolder) {
                    BoundItemHolder ph = ((BoundItemHolder) viewHolder);
                    // Same bookkeeping, for BoundItemHolder rows and their swipeLayout.
                    swipeOffset = ph.binding.swipeLayout.getTranslationX();
                    ViewParent parent = viewHolder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View otherChild = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder otherViewHolder = recyclerView.getChildViewHolder(otherChild);
                            if (otherViewHolder instanceof BoundItemHolder && otherViewHolder != viewHolder) {
                                BoundItemHolder otherPhotoHolder = (BoundItemHolder) otherViewHolder;
                                View otherContentView = otherPhotoHolder.binding.swipeLayout;
                                if (otherContentView.getTranslationX() != 0f) {
                                    animateRevealFourth(otherContentView, false);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                if (actionState == 1 && viewHolder instanceof ItemViewHolder) {
                    ItemViewHolder ph = ((ItemViewHolder) viewHolder);
                    // Same bookkeeping, with the foreground binding cast to LinearLayout before
                    // its translation is read.
                    swipeOffset = ((LinearLayout) ph.binding.llSwipeForeground).getTranslationX();
                    ViewParent parent = viewHolder.itemView.getParent();
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View otherChild = recyclerView.getChildAt(i);
                            RecyclerView.ViewHolder otherViewHolder = recyclerView.getChildViewHolder(otherChild);
                            if (otherViewHolder instanceof ItemViewHolder && otherViewHolder != viewHolder) {
                                ItemViewHolder otherPhotoHolder = (ItemViewHolder) otherViewHolder;
                                View otherContentView = (LinearLayout) otherPhotoHolder.binding.llSwipeForeground;
                                if (otherContentView.getTranslationX() != 0f) {
                                    animateRevealFifth(otherContentView, false);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Rows are never moved by drag.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A row is never swiped away; clearView snaps it open or closed.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * No distance or fling completes a swipe, so every gesture ends in clearView.
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Returned unconditionally; defaultValue is ignored.
        return Float.MAX_VALUE;
    }

    /**
     * Animates the foreground to -revealWidth when reveal is true, or to 0 otherwise, over 150 ms.
     * clearView and onSelectedChanged use it for swipeType 0.
     */
    public final void animateRevealFirst(View view, boolean reveal) {
        float targetX = reveal ? -revealWidth : 0f;

        // Cancelling first ends any running animation on this view, so only the new target is
        // animated.
        view.animate().cancel();

        view.animate()
                .translationX(targetX)
                .setDuration(150)
                .start();
    }

    /**
     * Same 150 ms snap as animateRevealFirst, used for swipeType 1.
     */
    public final void animateRevealSecond(View view, boolean reveal) {
        float targetX = reveal ? -revealWidth : 0f;

        view.animate().cancel();

        view.animate()
                .translationX(targetX)
                .setDuration(150)
                .start();
    }

    /**
     * Same snap, used for swipeType 2.
     */
    public final void animateRevealThird(View view, boolean reveal) {
        float targetX = reveal ? -revealWidth : 0f;

        view.animate().cancel();

        view.animate()
                .translationX(targetX)
                .setDuration(150)
                .start();
    }

    /**
     * Same snap, used for swipeType 3.
     */
    public final void animateRevealFourth(View view, boolean reveal) {
        float targetX = reveal ? -revealWidth : 0f;

        view.animate().cancel();

        view.animate()
                .translationX(targetX)
                .setDuration(150)
                .start();
    }

    /**
     * Same snap, used for any other swipeType.
     */
    public final void animateRevealFifth(View view, boolean reveal) {
        float targetX = reveal ? -revealWidth : 0f;

        view.animate().cancel();

        view.animate()
                .translationX(targetX)
                .setDuration(150)
                .start();
    }

}
