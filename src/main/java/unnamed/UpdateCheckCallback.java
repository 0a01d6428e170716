package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.zalsafen.dto.ScmVerInfo;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.profiles.ProfilesFragment;
import com.zalsafen.utils.AppUpdateUtils;

/**
 * Result of the manual update check on the profiles tab: a newer version shows the update
 * dialog, otherwise a short message says what happened.
 */
public final class UpdateCheckCallback implements AppUpdateUtils.UpdateCallback {
    public final ProfilesFragment fragment;

    public UpdateCheckCallback(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateAvailable(ScmVerInfo verInfo) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            AppUpdateUtils.showUpdateDialog(activity, verInfo);
        }
    }

    @Override
    public void onNoUpdate() {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.toast_already_latest, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.toast_check_update_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
