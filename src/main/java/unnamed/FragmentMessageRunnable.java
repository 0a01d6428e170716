package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.zalsafen.ScmFragment;

/**
 * Shows a message of a fragment on the UI thread (posted by ScmFragment.showError); nothing is
 * shown once the fragment is detached.
 */
public final class FragmentMessageRunnable implements Runnable {
    private final ScmFragment fragment;
    private final String message;
    private final byte kind;

    public FragmentMessageRunnable(ScmFragment fragment, String message, byte kind) {
        this.fragment = fragment;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        if (context == null) return;
        Toast.makeText(context, message, kind == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
