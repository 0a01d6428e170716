/*
 * Dialog click handler whose action is fixed by the kind byte: kind 0 asks the contact edit
 * activity to save the contact, and every other kind finishes that activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.app.contacts.AppContactsEditActivity;

public final class ContactsDialogClickListener implements DialogInterface.OnClickListener {
	public final byte kind;

	public final AppContactsEditActivity activity;

    public ContactsDialogClickListener(AppContactsEditActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; only kind decides the action.
        switch(kind) {
            case 0:
                int i = AppContactsEditActivity.ZERO_INDEX;
                activity.saveContact();
                return;

            default:
                i = AppContactsEditActivity.ZERO_INDEX;
                activity.finish();
        }
    }
}
