/*
 * Sets up a popup over a MenuPresenterState's menu in one of two modes, recorded in kind. The
 * first constructor shows the whole menu builder with overflowOnly true and END gravity. The
 * second shows one item's content with overflowOnly false. Both hand the owner's popupCallback to
 * the popup, and to its window when one already exists. On dismissal the owner's matching popup
 * reference is cleared, and the overflow mode also closes the owner's menu.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zalsafen.nas.R;

public final class ActionMenuOverflowPopup extends PopupHelper {
    /**
     * 1 for the whole-menu overflow popup and 0 for the single-item popup; onDismiss branches on
     * it, and any value other than 0 takes the overflow path.
     */
    public final byte kind;
    public final MenuPresenterState owner;

    public ActionMenuOverflowPopup(
            MenuPresenterState owner,
            Context context,
            MenuBuilder menuBuilder,
            View anchorView) {
        super(
                context,
                menuBuilder,
                anchorView,
                /* overflowOnly= */ true,
                R.attr.actionOverflowMenuStyle,
                /* defStyleRes= */ 0);

        this.kind = 1;
        this.owner = owner;
        this.dropDownGravity = Gravity.END;
        ItemEventHandler popupPresenterCallback =
                owner.popupCallback;
        this.presenterCallback = popupPresenterCallback;
        PopupMenuWindow baseMenuPopupWindow = this.popup;
        // popup may still be null at this point, so the callback is only forwarded to the window
        // when it exists.
        if (baseMenuPopupWindow != null) {
            baseMenuPopupWindow.setCallback(popupPresenterCallback);
        }
    }

    public ActionMenuOverflowPopup(
            MenuPresenterState owner,
            Context context,
            MenuItemImpl menuItemImpl,
            View anchorView) {
        super(
                context,
                menuItemImpl,
                anchorView,
                /* overflowOnly= */ false,
                R.attr.actionOverflowMenuStyle,
                /* defStyleRes= */ 0);

        this.kind = 0;
        this.owner = owner;
        int shownItemId = menuItemImpl.item.flags;
        boolean hasCollapsibleActionView = (shownItemId & 32) == 32;
        // The anchor is replaced only when bit 32 of the item's flags is clear: the owner's
        // overflow button if it has one, otherwise the owner's menu view.
        if (!hasCollapsibleActionView) {
            View overflowButton = owner.overflowButton;
            this.anchorView = overflowButton == null ? (View) owner.menuView : overflowButton;
        }
        ItemEventHandler popupPresenterCallback =
                owner.popupCallback;
        this.presenterCallback = popupPresenterCallback;
        PopupMenuWindow baseMenuPopupWindow = this.popup;
        if (baseMenuPopupWindow != null) {
            baseMenuPopupWindow.setCallback(popupPresenterCallback);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                MenuPresenterState actionMenuPresenter =
                        this.owner;
                // Both owner fields are reset before super.onDismiss() runs, so the owner no
                // longer points at this popup by then.
                actionMenuPresenter.actionButtonPopup = null;
                actionMenuPresenter.openSubMenuId = 0;
                super.onDismiss();
                return;
            default:
                MenuPresenterState actionMenuPresenter2 =
                        this.owner;
                MenuBuilder menuBuilder = actionMenuPresenter2.menu;
                if (menuBuilder != null) {
                    // close(true) runs only when the owner still holds a menu; overflowPopup is
                    // cleared afterwards either way.
                    menuBuilder.close(true);
                }
                actionMenuPresenter2.overflowPopup = null;
                super.onDismiss();
        }
    }
}
