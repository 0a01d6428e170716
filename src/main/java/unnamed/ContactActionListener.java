package unnamed;

import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsEditActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsInfoActivity;

/**
 * Buttons of the contact info screen: kind 0 deletes the contact after a confirmation, kind 1
 * opens it in the editor.
 */
public final class ContactActionListener implements View.OnClickListener {
    public final AppContactsInfoActivity activity;
    public final byte kind;

    public ContactActionListener(AppContactsInfoActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ScmActivity.openActivityWithLong(activity, AppContactsEditActivity.class, activity.contactId);
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.title_contact_delete);
        builder.setMessage(R.string.message_contact_delete);
        builder.setPositiveButton(R.string.action_delete, (dialog, which) -> {
            try {
                activity.repository.markDeleted(activity.contactId);
                activity.showError(activity.getString(R.string.text_delete_success));
                activity.finish();
            } catch (Exception e) {
                activity.showError(activity.getString(R.string.text_delete_failed));
            }
        });
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }
}
