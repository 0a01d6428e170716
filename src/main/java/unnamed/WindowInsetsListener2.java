package unnamed;

import android.view.View;

/**
 * Copies the bottom, left and right insets from each dispatch into the TransientBottomBar and has
 * it recompute its margins, returning the same insets object. The top inset is ignored.
 * dismissView hides an attached view and then reports dismissal with 0.
 */
public final class WindowInsetsListener2 implements ApplyInsetsListener
{
    public final TransientBottomBar host;

    public final void dismissView(View view) {
        if (view.getParent() != null) {
            // The view is hidden only while it is attached, but dismiss is
            // dispatched either way.
            view.setVisibility(View.GONE);
        }
        this.host.dispatchDismiss(0);
    }

    @Override
    public final WindowInsetsCompat2 applyInsets(View view, WindowInsetsCompat2 windowInsetsCompat2) {
        int n = windowInsetsCompat2.getBottomInset();
        TransientBottomBar super_ = this.host;
        super_.extraBottomInset = n;
        super_.extraLeftInset = windowInsetsCompat2.getLeftInset();
        super_.extraRightInset = windowInsetsCompat2.getRightInset();
        // Runs after all three fields are set, so the margins are computed from the new insets.
        super_.updateMargins();
        return windowInsetsCompat2;
    }

    public WindowInsetsListener2(TransientBottomBar super_) {
        this.host = super_;
    }
}
