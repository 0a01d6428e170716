/*
 * Keeps a contact list in a local repository and shows it in a RecyclerView with a selection mode.
 * Menu actions sync, import from the device address book or a vCard file, and export the selected
 * rows. onResume calls reloadContacts, which rebuilds the adapter from repository.findAllActive.
 * queryContacts reads the device ContactsContract provider one Contacts row at a time and fills
 * each contact through ten per-kind load methods, each a Data query filtered by CONTACT_ID and
 * MIMETYPE. saveContacts writes contacts into the repository, matching stored rows on resId and
 * source. Permission results come back under request codes 2001 for reading and 2002 for writing,
 * and the write path parks its follow-up in pendingWriteAction until that result arrives.
 */
package com.zalsafen.nas.views.app.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;
import com.zalsafen.utils.VendorUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter;
import unnamed.AlertDialogBuilder;
import unnamed.BackgroundSyncTask;
import unnamed.ContactsClickListener;
import unnamed.ContentLoaderTask;
import unnamed.ExportCallback;
import unnamed.ExportContactsTask;
import unnamed.ExportFileCallback;
import unnamed.ImportCallback;
import unnamed.ItemEventHandler;
import unnamed.LayoutViews;
import unnamed.NasAppContactsRepository;
import unnamed.NavTypeRegistry;
import unnamed.PendingWriteAction;
import unnamed.PermissionDialogListener;
import unnamed.SelectableItemAdapter;
import unnamed.SyncCallback;
import unnamed.ViewFinder;

/**
 * <p>
 * App 通讯录页面。
 * </p>
 * <p>
 * <ul>
 * <li>进入页面时从本地数据库加载通讯录数据进行展示，不触发同步。</li>
 * <li>用户在页面内点击「同步通讯录」时，才执行同步。</li>
 * </ul>
 * </p>
 */
public class AppContactsActivity extends ScmActivity {

    /**
     * Zero, used for three things: the starting count in saveContacts, the index into
     * grantResults, and the expression DEFAULT_INT != DEFAULT_INT, which is always false and
     * becomes the default of both preference lookups. Changing the value would move the
     * grantResults index but would leave those defaults false.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * Returns how many contacts were written. An empty list returns 0 before the repository is
     * created. A contact with a null or blank resId is skipped and not counted. Because count
     * lives outside the try, an exception ends the loop but still returns the rows written so far.
     * Example: three contacts, one with a blank resId, one matching a stored row and one not, give
     * one update, one add and a result of 2.
     */
    public static int saveContacts(List<NasAppContactsDvo> contacts) {
        // Saves contacts to the local database and marks them for sync
        if (contacts.isEmpty()) return 0;
        int count = DEFAULT_INT;
        // Read once, so every row written in this call carries the same modify time.
        long now = TimeUtils.getTime();
        try {
            NasAppContactsRepository repository = new NasAppContactsRepository();
            // Stored rows are fetched once before the loop and reused for every lookup, so each
            // contact costs a linear scan of this list.
            List<NasAppContactsDao> existingList = repository.findAllActive();

            for (NasAppContactsDvo contact : contacts) {
                // Source and resId together form the key used to find an existing row.
                String vendor = contact.getSource();
                String email = contact.getResId();
                if (TextUtils.isNullOrBlank(email)) continue;

                // Find existing contact by (resId, source)
                NasAppContactsDao existing = null;
                if (existingList != null) {
                    for (NasAppContactsDao item : existingList) {
                        if (email.equalsIgnoreCase(item.getResId()) && vendor.equalsIgnoreCase(item.getSource())) {
                            existing = item;
                            break;
                        }
                    }
                }

                // When nothing matches, a blank DAO goes through the same toDao conversion, so new
                // and updated rows are built the same way.
                boolean isNew = (existing == null);
                if (isNew) {
                    existing = new NasAppContactsDao();
                }

                NasAppContactsDao saveDao = contact.toDao(existing);
                // Key fields are set again after toDao, so the saved row keeps exactly the resId
                // and source that were matched on, whatever toDao copied.
                saveDao.setResId(email);
                saveDao.setSource(vendor);
                // The same sync fields are written for new and updated rows alike, so a row saved
                // earlier loses its previous sync result and message here.
                saveDao.setSyncHandle(1);
                saveDao.setSyncResult(0);
                saveDao.setSyncMessage("");
                saveDao.setModifyTime(now);

                // isNew, worked out before toDao ran, chooses between insert and update.
                if (isNew) {
                    repository.addDao(saveDao);
                } else {
                    repository.updateDao(saveDao);
                }
                count++;
            }
        } catch (Exception e) { /* ignored */ }
        // Can be less than contacts.size(): skipped blank ids and an early exception both lower
        // it.
        return count;
    }

    /**
     * Set only on the success path of onCreate, after all three views are found. Holds the root,
     * the add button, the list and the empty-state text.
     */
    public LayoutViews binding;

    /**
     * Created in onCreate. Its selectionMode flag decides which menu items onPrepareOptionsMenu
     * shows and whether the add button is visible.
     */
    public SelectableItemAdapter adapter;

    /**
     * Set when exporting to the system needs WRITE_CONTACTS. It is taken and cleared when the 2002
     * permission result arrives, whether granted or denied.
     */
    public PendingWriteAction pendingWriteAction;

    /**
     * Undoes what action_select_contacts sets up: it clears the flag and the selection, redraws
     * every row, shows the add button again and triggers onPrepareOptionsMenu to switch the menu
     * back.
     */
    public final void exitSelectionMode() {
        adapter.selectionMode = false;
        adapter.deselectAll();
        adapter.notifyDataSetChanged();
        binding.fab.show();
        invalidateOptionsMenu();
    }

    /**
     * With nothing selected, shows an error and starts no task. Otherwise it runs a
     * non-cancellable ExportContactsTask, the same task type the file export uses but with a
     * different byte argument and callback. onOptionsItemSelected calls this directly only once
     * WRITE_CONTACTS is granted.
     */
    public final void exportContacts() {
        // 导出选中的联系人
        ArrayList<NasAppContactsDvo> selected = adapter.getSelectedItems();
        if (selected.isEmpty()) {
            showError(getString(R.string.message_no_contacts_selected));
            return;
        }
        ScmProgressTask.with(this)
                .setTitle(R.string.action_export_contacts)
                .setLoadingMessage(R.string.hint_contacts_exporting_to_system)
                .setCancelable(false)
                .setTask(new ExportContactsTask(this, selected, (byte) 0))
                .setCallback(new ExportCallback(this))
                .start();
    }

    /**
     * Has three outcomes. If permission is missing and the stored flag says so, it shows the
     * go-to-settings dialog. If permission is missing otherwise, it shows the normal request
     * dialog. If permission is granted, it shows a confirmation before importing.
     * onRequestPermissionsResult calls this again after a grant, and that second pass reaches the
     * confirmation branch.
     */
    public final void importContacts() {
        // 检查READ_CONTACTS权限
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale also returns false before READ_CONTACTS has
            // ever been requested. So the settings branch also requires the boolean stored under
            // key "2001" to be true. When that key is absent the default is false, and the normal
            // request dialog is shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    && getSharedPreferences("contacts_perm_flags", Context.MODE_PRIVATE)
                    .getBoolean(String.valueOf(2001), DEFAULT_INT != DEFAULT_INT)) {
                // 权限被永久拒绝，引导用户到设置页
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.title_contacts_permission_forever_denied);
                builder.setMessage(R.string.message_contacts_permission_forever_denied);
                builder.setPositiveButton(R.string.action_go_to_settings, new PermissionDialogListener(this, (byte) 12));
                builder.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 0));
                builder.params.cancelable = false;  // 点击外部不关闭
                builder.show();
            } else {
                // 正常请求权限
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.title_contacts_permission);
                builder.setMessage(R.string.message_contacts_permission);
                builder.setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 1));
                builder.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 2));
                builder.params.cancelable = false;  // 点击外部不关闭
                builder.show();
            }
        } else {
            // 权限已授予，显示确认对话框后导入
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_contacts_import_confirm);
            builder.setMessage(R.string.message_contacts_import_confirm);
            builder.setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 3));
            // No listener on cancel, so this button only dismisses the dialog and nothing is
            // imported.
            builder.setNegativeButton(R.string.action_cancel, null);
            builder.show();
        }
    }

    /**
     * Adds every postal address of the device contact whose _ID is contact.getId(), so
     * queryContacts sets the id before calling. TYPE 1 (TYPE_HOME) maps to HOME and 2 (TYPE_WORK)
     * to WORK. Any other value, such as 3 (TYPE_OTHER) or a custom type, maps to OTHER.
     */
    public final void loadAddresses(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                    null
            );

            // A null cursor or no matching rows leaves the contact untouched.
            // getColumnIndexOrThrow cannot throw here because both columns are in the projection.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String address = cursor.getString(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    String label = type == 1 ? "HOME" : type == 2 ? "WORK" : "OTHER";
                    contact.addAddress(address, label);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally, so a query or read exception still releases it. The
            // exception itself goes on to the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The selection also filters on Event.TYPE = TYPE_BIRTHDAY, so anniversaries and other events
     * are excluded. Only the first matching row is read.
     */
    public final void loadBirthday(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Event.START_DATE
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ? AND " +
                            ContactsContract.CommonDataKinds.Event.TYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                            String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
                if (col != -1) {
                    String date = cursor.getString(col);
                    // START_DATE is passed on as the provider stores it, with no parsing, under
                    // the label "BDAY".
                    contact.addDateWithType(date, "BDAY");
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads only the local repository, never the device provider. Any repository exception is
     * swallowed and leaves the list empty, so the page then shows the empty text rather than an
     * error.
     */
    public final void reloadContacts() {
        ArrayList<NasAppContactsDvo> contacts = new ArrayList<>();
        try {
            NasAppContactsRepository repository = new NasAppContactsRepository();
            List<NasAppContactsDao> daoList = repository.findAllActive();
            if (daoList != null) {
                for (NasAppContactsDao dao : daoList) {
                    contacts.add(NasAppContactsDvo.fromDao(dao));
                }
            }
        } catch (Exception e) { /* ignored */ }
        // The adapter is cleared and refilled on every call, not merged, so rows removed from the
        // repository disappear from the list.
        adapter.clear();
        adapter.addAll(contacts);
        adapter.notifyDataSetChanged();
        // The empty-state text is visible exactly when no contact was loaded. It also has its own
        // click listener, set in onCreate.
        binding.emptyText.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds every email row with a label. Email.TYPE_HOME (1) maps to HOME and TYPE_WORK (2) to
     * WORK. TYPE_MOBILE (4), TYPE_OTHER (3) and custom types all map to OTHER.
     */
    public final void loadEmails(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Email.ADDRESS,
                            ContactsContract.CommonDataKinds.Email.TYPE
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String email = cursor.getString(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Email.ADDRESS));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Email.TYPE));
                    String label = type == 1 ? "HOME" : type == 2 ? "WORK" : "OTHER";
                    contact.addEmailWithType(email, label);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Labels each IM row by its PROTOCOL constant rather than its TYPE. Protocols 0 to 5 are AIM,
     * MSN, Yahoo, Skype, QQ and Google Talk in that order. ICQ (6), Jabber (7) or the custom
     * protocol (-1) all fall to OTHER.
     */
    public final void loadImAddresses(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Im.DATA,
                            ContactsContract.CommonDataKinds.Im.PROTOCOL
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String impp = cursor.getString(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Im.DATA));
                    int protocol = cursor.getInt(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Im.PROTOCOL));
                    String label;
                    switch (protocol) {
                        case 0: label = "AIM"; break;
                        case 1: label = "MSN"; break;
                        case 2: label = "YAHOO"; break;
                        case 3: label = "SKYPE"; break;
                        case 4: label = "QQ"; break;
                        case 5: label = "GTALK"; break;
                        default: label = "OTHER";
                    }
                    contact.addImAddress(impp, label);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads only the first nickname row; further nicknames are ignored.
     */
    public final void loadNickname(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Nickname.NAME
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME);
                if (col != -1) {
                    contact.setNickname(cursor.getString(col));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads only the first note row.
     */
    public final void loadNote(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Note.NOTE
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE);
                if (col != -1) {
                    contact.setNote(cursor.getString(col));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes company, title and department from the first organization row only, so a second
     * employer is ignored.
     */
    public final void loadOrganization(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            ContactsContract.CommonDataKinds.Organization.TITLE,
                            ContactsContract.CommonDataKinds.Organization.DEPARTMENT
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int companyCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
                int titleCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE);
                int departCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT);

                // Each column is checked separately before its setter runs, so a missing column
                // skips that one field only.
                if (companyCol != -1) {
                    contact.setCompany(cursor.getString(companyCol));
                }
                if (titleCol != -1) {
                    contact.setTitle(cursor.getString(titleCol));
                }
                if (departCol != -1) {
                    contact.setDepartment(cursor.getString(departCol));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps phone types to labels. Work fax and home fax both become FAX. TYPE_OTHER, custom types
     * and any type without a case become OTHER.
     */
    public final void loadPhones(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String phone = cursor.getString(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.TYPE));
                    String label = "OTHER";
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: label = "HOME"; break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: label = "WORK"; break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: label = "MOBILE"; break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME: label = "FAX"; break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER: label = "PAGER"; break;
                        default: label = "OTHER";
                    }
                    contact.addPhoneWithType(phone, label);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills the five structured name parts from the first StructuredName row. DISPLAY_NAME was
     * already set by queryContacts and is left as it is.
     */
    public final void loadName(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                            ContactsContract.CommonDataKinds.StructuredName.SUFFIX
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int givenCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                int middleCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
                int familyCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
                int prefixCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
                int suffixCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX);

                if (givenCol != -1) {
                    contact.setFirstName(cursor.getString(givenCol));
                }
                if (middleCol != -1) {
                    contact.setMiddleName(cursor.getString(middleCol));
                }
                if (familyCol != -1) {
                    contact.setLastName(cursor.getString(familyCol));
                }
                if (prefixCol != -1) {
                    contact.setNamePrefix(cursor.getString(prefixCol));
                }
                if (suffixCol != -1) {
                    contact.setNameSuffix(cursor.getString(suffixCol));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one contact object per device contact, ordered by display name ascending. Each
     * contact costs one Contacts row plus ten Data queries, so 200 contacts make 2001 queries on
     * the calling thread. An exception from any query ends the whole read and goes to the caller,
     * after the outer cursor is closed.
     */
    public final ArrayList<NasAppContactsDvo> queryContacts() {
        ArrayList<NasAppContactsDvo> contacts = new ArrayList<>();
        // Read once, so every contact from this call carries the same source value.
        String vendorCode = VendorUtils.getCurrentVendorCode();

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    new String[]{
                            ContactsContract.Contacts._ID,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                            ContactsContract.Contacts.PHOTO_ID
                    },
                    null,
                    null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC"
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    NasAppContactsDvo contact = new NasAppContactsDvo();
                    contact.setId(id);
                    contact.setName(name);
                    // resId is the device _ID as text and source is the vendor code. These are the
                    // two fields saveContacts matches on, so importing the same device contact
                    // again updates its stored row.
                    contact.setResId(String.valueOf(id));
                    contact.setSource(vendorCode);

                    // The thumbnail URI is optional; when the column is absent the contact simply
                    // has no thumbnail set.
                    int photoThumbUriCol = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                    if (photoThumbUriCol != -1) {
                        contact.setPhotoThumbUri(cursor.getString(photoThumbUriCol));
                    }

                    // These calls depend on setId above, because each one queries Data rows by
                    // contact.getId().
                    loadName(contact);
                    loadPhones(contact);
                    loadEmails(contact);
                    loadOrganization(contact);
                    loadAddresses(contact);
                    loadWebsite(contact);
                    loadNote(contact);
                    loadBirthday(contact);
                    loadNickname(contact);
                    loadImAddresses(contact);

                    contacts.add(contact);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    /**
     * Reads only the first website URL row.
     */
    public final void loadWebsite(NasAppContactsDvo contact) {
        String contactId = String.valueOf(contact.getId());

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Website.URL
                    },
                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL);
                if (col != -1) {
                    contact.setWebsite(cursor.getString(col));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reacts only to request code 2003, the vCard picker started from the import-file menu item. A
     * cancelled pick, a missing Intent or a null URI does nothing. A chosen file starts a
     * non-cancellable ContentLoaderTask on that URI.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                ScmProgressTask.with(this)
                        .setTitle(R.string.action_import_file)
                        .setLoadingMessage(R.string.hint_contacts_importing_vcf)
                        .setCancelable(false)
                        .setTask(new ContentLoaderTask(this, uri, (byte) 0))
                        .setCallback(new ImportCallback(this))
                        .setOnClose(new PendingWriteAction(this, (byte) 1))
                        .start();
            }
        }
    }

    /**
     * Inflates the layout by hand and looks up three required views. missingId always holds the id
     * currently being looked up, so the error report names the first view that is missing.
     * Example: if the add button is found but the list is not, the report names rv_contact_list.
     * setContentView and all setup happen only when all three views exist.
     */
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        View root = getLayoutInflater().inflate(R.layout.activity_app_contacts, null, false);
        int missingId = R.id.btnAddContact;
        FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(R.id.btnAddContact, root);
        if (fab != null) {
            missingId = R.id.rv_contact_list;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_contact_list, root);
            if (list != null) {
                missingId = R.id.tv_contacts_empty;
                TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.tv_contacts_empty, root);
                if (emptyText != null) {
                    // The root is cast to ConstraintLayout, so the layout's top element must be of
                    // that type.
                    ConstraintLayout layout = (ConstraintLayout) root;
                    LayoutViews binding = new LayoutViews(layout, fab, list, emptyText);
                    this.binding = binding;
                    setContentView(layout);

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }

                    // The adapter is built before being attached, and the footer is turned off.
                    adapter = new SelectableItemAdapter(new ItemEventHandler(this, (byte) 9), (byte) 1);
                    adapter.setShowFooter(false);
                    binding.list.setLayoutManager(new LinearLayoutManager(this));
                    binding.list.setAdapter(adapter);
                    // The add button and the empty-state text share one listener class, told apart
                    // by their byte arguments.
                    binding.fab.setOnClickListener(new ContactsClickListener(this, (byte) 0));
                    binding.emptyText.setOnClickListener(new ContactsClickListener(this, (byte) 1));
                    return;
                }
            }
        }
        // After this report, binding and adapter stay null. onPrepareOptionsMenu checks adapter
        // for null because of this.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_contacts, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 同步通讯录
        if (id == R.id.action_sync_contacts) {
            // Sync needs a terminal id that passes ScmUtils.isValidId. Without one, it shows the
            // unbound hint and starts no task.
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal().getTerminalId())) {
                showError(getString(R.string.hint_contacts_sync_unbound));
                return true;
            }
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_sync_contacts)
                    .setLoadingMessage(R.string.hint_contacts_sync_running)
                    .setCancelable(false)
                    .setTask(new BackgroundSyncTask((byte) 0))
                    .setCallback(new SyncCallback(this))
                    .setOnClose(new PendingWriteAction(this, (byte) 1))
                    .start();
            return true;
        }
        // 从系统通讯录导入
        else if (id == R.id.action_import_contacts) {
            importContacts();
            return true;
        }
        // 导入文件
        else if (id == R.id.action_import_file) {
            // ACTION_OPEN_DOCUMENT with an openable vCard MIME type, limited to local files. The
            // chosen file comes back through onActivityResult under request code 2003.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("text/x-vcard");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            // startActivityForResult throws when no activity can handle the intent, so that case
            // becomes an error message instead of a crash.
            try {
                startActivityForResult(intent, 2003);
            } catch (Exception e) {
                showError(getString(R.string.text_file_picker_unavailable));
            }
            return true;
        }
        // 选择通讯录
        else if (id == R.id.action_select_contacts) {
            // Turning on selection mode redraws all rows and hides the add button.
            // invalidateOptionsMenu then makes onPrepareOptionsMenu swap in the selection actions.
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
            binding.fab.hide();
            invalidateOptionsMenu();
            return true;
        }
        // 全选
        else if (id == R.id.action_select_all) {
            adapter.selectAll();
            return true;
        }
        // 反选
        else if (id == R.id.action_invert_selection) {
            adapter.invertSelection();
            return true;
        }
        // 退出选择
        else if (id == R.id.action_exit_select) {
            exitSelectionMode();
            return true;
        }

        // 导出至系统
        else if (id == R.id.action_export_contacts) {
            // Exporting to the system address book needs WRITE_CONTACTS. When it is missing, the
            // follow-up is stored in pendingWriteAction before any dialog opens, so a later grant
            // under request 2002 can run it.
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                pendingWriteAction = new PendingWriteAction(this, (byte) 0);
                // Same test as the read path, but using the boolean stored under key "2002". The
                // settings dialog appears only when the rationale check is false and that flag is
                // true.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)
                        && getSharedPreferences("contacts_perm_flags", Context.MODE_PRIVATE)
                        .getBoolean(String.valueOf(2002), DEFAULT_INT != DEFAULT_INT)) {
                    AlertDialogBuilder writeDialog = new AlertDialogBuilder(this);
                    writeDialog.setTitle(R.string.title_contacts_permission_forever_denied);
                    writeDialog.setMessage(R.string.message_contacts_permission_forever_denied);
                    writeDialog.setPositiveButton(R.string.action_go_to_settings, new PermissionDialogListener(this, (byte) 4));
                    writeDialog.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 5));
                    writeDialog.params.cancelable = false;
                    writeDialog.show();
                } else {
                    AlertDialogBuilder writeDialog = new AlertDialogBuilder(this);
                    writeDialog.setTitle(R.string.title_write_contacts_permission);
                    writeDialog.setMessage(R.string.message_write_contacts_permission);
                    writeDialog.setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 6));
                    writeDialog.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 7));
                    writeDialog.params.cancelable = false;
                    writeDialog.show();
                }
                return true;
            }
            // With permission already held, export starts at once and pendingWriteAction is not
            // touched.
            exportContacts();
            return true;
        }
        // 导出至文档
        else if (id == R.id.action_export_file) {
            // Exporting to a file checks only for a non-empty selection and needs no contacts
            // permission.
            ArrayList<NasAppContactsDvo> selected = adapter.getSelectedItems();
            if (selected.isEmpty()) {
                showError(getString(R.string.message_no_contacts_selected));
                return true;
            }
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_export_contacts)
                    .setLoadingMessage(R.string.hint_contacts_exporting)
                    .setCancelable(false)
                    .setTask(new ExportContactsTask(this, selected, (byte) 1))
                    .setCallback(new ExportFileCallback(this))
                    .start();
            return true;
        }
        // 返回
        else if (id == android.R.id.home) {
            // The toolbar home item and onSupportNavigateUp both just finish the activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Treated as not selecting when the adapter is null, which happens when onCreate did not
        // find its views. Example: while selecting, sync, select all, invert, exit and both
        // exports are visible, and the two imports and select are hidden.
        boolean selecting = adapter != null && adapter.selectionMode;
        // Sync stays visible in both modes.
        menu.findItem(R.id.action_sync_contacts).setVisible(true);
        menu.findItem(R.id.action_import_contacts).setVisible(!selecting);
        menu.findItem(R.id.action_import_file).setVisible(!selecting);
        menu.findItem(R.id.action_select_contacts).setVisible(!selecting);
        menu.findItem(R.id.action_select_all).setVisible(selecting);
        menu.findItem(R.id.action_invert_selection).setVisible(selecting);
        menu.findItem(R.id.action_exit_select).setVisible(selecting);
        menu.findItem(R.id.action_export_contacts).setVisible(selecting);
        menu.findItem(R.id.action_export_file).setVisible(selecting);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2001) {
            if (grantResults.length > 0 && grantResults[DEFAULT_INT] == PackageManager.PERMISSION_GRANTED) {
                // 权限授予后显示确认对话框
                importContacts();
            } else {
                // After a denial, a false rationale result leads to the go-to-settings dialog.
                // Otherwise only a short error message appears.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialogBuilder deniedDialog = new AlertDialogBuilder(this);
                    deniedDialog.setTitle(R.string.title_contacts_permission_forever_denied);
                    deniedDialog.setMessage(R.string.message_contacts_permission_forever_denied);
                    deniedDialog.setPositiveButton(R.string.action_go_to_settings, new PermissionDialogListener(this, (byte) 8));
                    deniedDialog.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 9));
                    deniedDialog.params.cancelable = false;
                    deniedDialog.show();
                } else {
                    showError(getString(R.string.hint_contacts_permission_denied));
                }
            }
        } else if (requestCode == 2002) {
            if (grantResults.length > 0 && grantResults[DEFAULT_INT] == PackageManager.PERMISSION_GRANTED) {
                // The action is read into a local and the field cleared before run, so it runs at
                // most once per stored request.
                PendingWriteAction pendingWrite = pendingWriteAction;
                pendingWriteAction = null;
                if (pendingWrite != null) pendingWrite.run();
            } else {
                // A denial drops the stored action, so a later grant cannot run an export started
                // by an earlier request.
                pendingWriteAction = null;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
                    AlertDialogBuilder writeDeniedDialog = new AlertDialogBuilder(this);
                    writeDeniedDialog.setTitle(R.string.title_contacts_permission_forever_denied);
                    writeDeniedDialog.setMessage(R.string.message_contacts_permission_forever_denied);
                    writeDeniedDialog.setPositiveButton(R.string.action_go_to_settings, new PermissionDialogListener(this, (byte) 10));
                    writeDeniedDialog.setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 11));
                    writeDeniedDialog.params.cancelable = false;
                    writeDeniedDialog.show();
                } else {
                    showError("\u7f3a\u5c11\u5199\u5165\u8054\u7cfb\u4eba\u6743\u9650");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadContacts();
    }
}
