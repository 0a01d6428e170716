package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of activity_contacts_edit.
 */
public final class ContactsEditBinding {
    public final LinearLayout root;
    public final LinearLayout btnToggleMore;
    public final LinearLayout cardAddresses;
    public final LinearLayout cardDates;
    public final LinearLayout cardEmails;
    public final LinearLayout cardPhones;
    public final LinearLayout cardSocials;
    public final EditText etCompany;
    public final EditText etDepartment;
    public final EditText etName;
    public final EditText etNickname;
    public final EditText etNote;
    public final EditText etTitle;
    public final EditText etWebsite;
    public final LinearLayout sectionMore;
    public final TextView tvToggleMore;

    public ContactsEditBinding(LinearLayout root, LinearLayout btnToggleMore, LinearLayout cardAddresses,
                               LinearLayout cardDates, LinearLayout cardEmails, LinearLayout cardPhones,
                               LinearLayout cardSocials, EditText etCompany, EditText etDepartment,
                               EditText etName, EditText etNickname, EditText etNote, EditText etTitle,
                               EditText etWebsite, LinearLayout sectionMore, TextView tvToggleMore) {
        this.root = root;
        this.btnToggleMore = btnToggleMore;
        this.cardAddresses = cardAddresses;
        this.cardDates = cardDates;
        this.cardEmails = cardEmails;
        this.cardPhones = cardPhones;
        this.cardSocials = cardSocials;
        this.etCompany = etCompany;
        this.etDepartment = etDepartment;
        this.etName = etName;
        this.etNickname = etNickname;
        this.etNote = etNote;
        this.etTitle = etTitle;
        this.etWebsite = etWebsite;
        this.sectionMore = sectionMore;
        this.tvToggleMore = tvToggleMore;
    }
}
