/*
 * Runnable acting on a shared PopupState, with the byte action choosing the job. Action 0 flushes
 * pending panel-menu invalidations recorded as bit flags. Any other action shows the popup window
 * and either fades its content in or makes it visible at once. Both paths read and write
 * PopupState fields directly, including pendingFeatureFlags, pendingFeaturesPosted and
 * fadeAnimator.
 */
package unnamed;

import android.view.View;

public final class PopupShowRunnable implements Runnable {
    public final byte action;
    public final PopupState popupHelper;

    public PopupShowRunnable(PopupState popupHelper, byte action) {
        this.action = action;
        this.popupHelper = popupHelper;
    }

    public void run() {
        byte action = this.action;
        PopupState popupHelper = this.popupHelper;

        switch (action) {
            // 处理等待刷新的面板菜单
            case 0:
                // Each set bit triggers its own invalidation: flags 0x1001 call
                // invalidatePanelMenu(0) and then invalidatePanelMenu(0x6C).
                if ((popupHelper.pendingFeatureFlags & 1) != 0) {
                    popupHelper.invalidatePanelMenu(0);
                }
                if ((popupHelper.pendingFeatureFlags & 0x1000) != 0) {
                    popupHelper.invalidatePanelMenu(0x6C);
                }
                // Both fields are reset after flushing, so the flags start empty for the next
                // batch.
                popupHelper.pendingFeaturesPosted = false;
                popupHelper.pendingFeatureFlags = 0;
                return;

            // 显示弹窗
            default:
                popupHelper.popupWindow.showAtLocation(popupHelper.contentView, 55, 0, 0);

                // A fade still running from an earlier show is cancelled before the new state is
                // chosen.
                AnimatorCompat animatorCompat = popupHelper.fadeAnimator;
                if (animatorCompat != null) {
                    animatorCompat.cancel();
                }

                if (popupHelper.animateShow) {
                    View anchorView = popupHelper.anchorView;
                    // The fade is used only when animateShow is on and the anchor has been laid
                    // out; otherwise the content is shown at full alpha immediately.
                    if (anchorView != null && anchorView.isLaidOut()) {
                        popupHelper.contentView.setAlpha(0.0f);

                        AnimatorCompat animator = ViewCompatCache.animate(popupHelper.contentView);
                        animator.alpha(1.0f);
                        popupHelper.fadeAnimator = animator;
                        // The listener receives this runnable.
                        animator.setListener(new AnimatorListener2(this, (byte) 0));
                        return;
                    }
                }
                popupHelper.contentView.setAlpha(1.0f);
                popupHelper.contentView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
