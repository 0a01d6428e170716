package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.Environment;
import android.provider.ContactsContract;

import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Exports the selected contacts. Kind 0 writes each one into the system contacts and returns how
 * many were written (Integer); kind 1 writes them all to Download/Nas.Net/contacts_yyyyMMdd_HHmmss.vcf
 * and returns the file's path.
 */
public final class ExportContactsTask implements Callable {
    public final AppContactsActivity activity;
    public final List<NasAppContactsDvo> contacts;
    public final byte kind;

    public ExportContactsTask(AppContactsActivity activity, List<NasAppContactsDvo> contacts, byte kind) {
        this.activity = activity;
        this.contacts = contacts;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 0) {
            ContentResolver resolver = activity.getContentResolver();
            int count = 0;
            for (NasAppContactsDvo contact : contacts) {
                ArrayList<ContentProviderOperation> ops = buildInsert(contact);
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                count++;
            }
            return count;
        }
        String fileName = "contacts_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".vcf";
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloads.exists()) {
            downloads.mkdirs();
        }
        File dir = new File(downloads, "Nas.Net");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File exportFile = new File(dir, fileName);
        try (FileWriter writer = new FileWriter(exportFile)) {
            for (NasAppContactsDvo contact : contacts) {
                writer.write(contact.toVCard());
                writer.write("\r\n");
            }
        }
        return exportFile.getAbsolutePath();
    }

    /**
     * One raw contact with its name, phones, emails, addresses, organization, nickname, website and
     * note rows.
     */
    public static ArrayList<ContentProviderOperation> buildInsert(NasAppContactsDvo contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        for (Map<String, String> phone : contact.getPhones()) {
            String value = phone.get("phone");
            if (TextUtils.isNullOrBlank(value)) continue;
            String type = phone.get("type");
            int phoneType = "HOME".equals(type) ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME
                    : "WORK".equals(type) ? ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                    : "WORK_FAX".equals(type) ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
                    : "HOME_FAX".equals(type) ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
                    : "OTHER".equals(type) ? ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
                    : ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, value)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType)
                    .build());
        }
        for (Map<String, String> email : contact.getEmails()) {
            String value = email.get("email");
            if (TextUtils.isNullOrBlank(value)) continue;
            String type = email.get("type");
            int emailType = "HOME".equals(type) ? ContactsContract.CommonDataKinds.Email.TYPE_HOME
                    : "WORK".equals(type) ? ContactsContract.CommonDataKinds.Email.TYPE_WORK
                    : ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, value)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailType)
                    .build());
        }
        for (Map<String, String> address : contact.getAddresses()) {
            String value = address.get("address");
            if (TextUtils.isNullOrBlank(value)) continue;
            String type = address.get("type");
            int addressType = "HOME".equals(type) ? ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME
                    : "WORK".equals(type) ? ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
                    : ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, value)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, addressType)
                    .build());
        }
        if (!TextUtils.isNullOrBlank(contact.getCompany()) || !TextUtils.isNullOrBlank(contact.getTitle())
                || !TextUtils.isNullOrBlank(contact.getDepartment())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.getCompany())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.getTitle())
                    .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, contact.getDepartment())
                    .build());
        }
        addSingle(ops, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Nickname.NAME, contact.getNickname());
        addSingle(ops, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Website.URL, contact.getWebsite());
        addSingle(ops, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Note.NOTE, contact.getNote());
        return ops;
    }

    public static void addSingle(ArrayList<ContentProviderOperation> ops, String mimeType, String column, String value) {
        if (TextUtils.isNullOrBlank(value)) return;
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value)
                .build());
    }
}
