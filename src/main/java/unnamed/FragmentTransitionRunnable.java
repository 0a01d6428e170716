/*
 * Runnable that performs one fragment transition step chosen by kind: kind 0 starts the fragment's
 * postponed enter transition, and any other kind calls callStartTransitionListener(false).
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionRunnable implements Runnable {

    public final byte kind;
    public final Fragment fragment;

    public FragmentTransitionRunnable(Fragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.startPostponedEnterTransition();
                break;
            default:
                this.fragment.callStartTransitionListener(false);
                break;
        }
    }
}
