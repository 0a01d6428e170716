/*
 * When launch runs, it asks the fragment for a key and passes the key, the fragment, the contract
 * and the callback to the owner from the launcher. The ActivityLauncher it gets back is published
 * through an AtomicReference shared with other code.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultRegistrar extends PreAttachListener {

    public final Fragment fragment;
    public final RegistryProvider launcher;
    public final AtomicReference resultRef;
    public final BaseHelper contract;
    public final ResultCallback callback;

    public ActivityResultRegistrar(Fragment fragment, RegistryProvider launcher, AtomicReference resultRef,
                                   BaseHelper contract, ResultCallback callback) {
        this.fragment = fragment;
        this.launcher = launcher;
        this.resultRef = resultRef;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void launch() {
        Fragment frag = this.fragment;
        // A fresh key is taken from the fragment on every launch call.
        String key = frag.generateActivityResultKey();
        androidx.activity.result.a owner = (androidx.activity.result.a) this.launcher.apply(null);

        ActivityLauncher activityLauncher = owner.d(key, frag, this.contract, this.callback);
        // The launcher is visible only through resultRef, so anyone holding the same reference
        // sees it after this line.
        this.resultRef.set(activityLauncher);
    }
}
