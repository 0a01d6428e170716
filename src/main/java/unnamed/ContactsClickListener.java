package unnamed;

import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsEditActivity;

/**
 * Kind 0 (the add button) opens the empty contact editor; kind 1 (the empty-list text) starts the
 * import from the system contacts.
 */
public final class ContactsClickListener implements View.OnClickListener {
    public final AppContactsActivity activity;
    public final byte kind;

    public ContactsClickListener(AppContactsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            ScmActivity.openActivity(activity, AppContactsEditActivity.class);
        } else {
            activity.importContacts();
        }
    }
}
