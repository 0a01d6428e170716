package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.zalsafen.nas.sync.NasSyncService;
import com.zalsafen.nas.views.profiles.ProfilesFragment;

/**
 * Confirm button of the sync service dialogs on the profiles tab: kind 0 starts the service, any
 * other kind stops it; the status line follows.
 */
public final class SyncToggleListener implements DialogInterface.OnClickListener {
    public final ProfilesFragment fragment;
    public final Context context;
    public final byte kind;

    public SyncToggleListener(ProfilesFragment fragment, Context context, byte kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean start = kind == 0;
        if (start) {
            NasSyncService.start(context);
        } else {
            NasSyncService.stop(context);
        }
        if (fragment.binding != null) {
            fragment.updateSyncServiceStatus(start);
        }
    }
}
