/*
 * Asks the server to clear the trash once the user confirms: it posts an empty ids list to
 * /NasResTrash/Clear and passes the Long reply to TrashRestoreCallback mode 1. Cancelling does
 * nothing.
 */
package unnamed;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;
import com.zalsafen.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TrashClearConfirmListener implements ConfirmDialogFragment.OnConfirmListener
{
    public final ResTrashActivity activity;

    @Override
    public final void onCancel()
    {

    }

    @Override
    public final void onConfirm()
    {
        ResTrashActivity activity = this.activity;
        // While needsReload is true a second confirm returns at once, and setting it before
        // postListAsync stops duplicate clear requests.
        if (activity.needsReload) {
            return;
        }

        Map<String, Object> payload = new HashMap<>();
        payload.put("ids", new ArrayList<>());

        activity.needsReload = true;
        activity.postListAsync("/NasResTrash/Clear", GsonUtils.toJson(payload),
                Long.class, new TrashRestoreCallback(activity, (byte) 1));
    }

    public TrashClearConfirmListener(ResTrashActivity activity)
    {
        this.activity = activity;
    }
}
