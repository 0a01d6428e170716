package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Telephony;
import android.util.Log;

import androidx.work.impl.utils.IdGenerator;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.utils.TimeUtils;
import com.zalsafen.utils.VendorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one job chosen by type: 0 imports contacts, 1 reads notes, 2 reads system SMS, 3 hands the
 * target to IdGenerator, any other value runs the target as a Runnable. The target must match that
 * type, or the cast throws ClassCastException.
 */
public final class ExportTask implements Callable {
    public final byte type;
    public final Object target;

    public ExportTask(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }


    @Override
    public final Object call() {
        // Count returned by the contacts and SMS jobs; it stays 0 when nothing is saved.
        int i = 0;
        Object obj = this.target;
        byte b = this.type;
        switch (b) {
            case 0: {
                AppContactsActivity contactsActivity = (AppContactsActivity) obj;
                int defaultInt = AppContactsActivity.DEFAULT_INT;
                try {
                    i = AppContactsActivity.saveContacts(contactsActivity.queryContacts());
                } catch (Exception e) {
                    // Some exceptions carry no message, so the class name is used instead of
                    // letting "null" into the formatted text.
                    String message = e.getMessage();
                    if (message == null) {
                        message = e.getClass().getSimpleName();
                    }
                    // The cause is kept on the wrapper so the original stack trace survives.
                    throw new RuntimeException(contactsActivity.getString(R.string.text_contacts_import_failed, message), e);
                }
                return Integer.valueOf(i);
            }
            case 1: {
                AppNotesActivity notesActivity = (AppNotesActivity) obj;
                int requestCode = AppNotesActivity.DEFAULT_INT;
                ArrayList notes = new ArrayList<>();
                // The vendor code picks which notes providers are tried first.
                int vendor = VendorUtils.getCurrentVendor();
                // Notes found at the vendor's provider skip the generic providers
                vendorNotes:
                {
                    // Each vendor branch tries its providers in order. The first provider that
                    // yields at least one note jumps past the generic providers. An exception, or
                    // a branch that finds nothing, falls through to the generic list.
                    switch (vendor) {
                        case 11:
                        case 15:
                            try {
                                Uri[] uris = {Uri.parse("content://com.huawei.notepad.data/Notes"),
                                        Uri.parse("content://com.huawei.hianalytics.provider/notes"),
                                        Uri.parse("content://com.huawei.notepad.provider/notes")};
                                // Later URIs are tried only while nothing has been collected. A
                                // provider whose rows all read as null does not stop the loop.
                                for (int k = 0; k < uris.length; k++) {
                                    Uri uri = uris[k];
                                    if (notesActivity.isUriAvailable(uri)) {
                                        Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "modifyDate DESC");
                                        if (query != null && query.moveToFirst()) {
                                            do {
                                                NasAppNotesDvo note = AppNotesActivity.readHuaweiNote(query);
                                                if (note != null) {
                                                    notes.add(note);
                                                }
                                            } while (query.moveToNext());
                                            query.close();
                                            if (notes.size() > 0) {
                                                break vendorNotes;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case 12:
                            try {
                                Uri uri = Uri.parse("content://com.miui.notes.provider/notes");
                                if (notesActivity.isUriAvailable(uri)) {
                                    Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "date_modified DESC");
                                    if (query != null && query.moveToFirst()) {
                                        do {
                                            NasAppNotesDvo note = AppNotesActivity.readMiuiNote(query);
                                            if (note != null) {
                                                notes.add(note);
                                            }
                                        } while (query.moveToNext());
                                        query.close();
                                        if (notes.size() > 0) {
                                            break vendorNotes;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Only this branch logs its failure. The other vendor branches
                                // drop theirs silently.
                                Log.w("NotesAppActivity", e);
                            }
                            break;
                        case 13:
                        case 18:
                        case 19:
                            try {
                                Uri[] uris = {Uri.parse("content://com.coloros.notes.provider/notes"),
                                        Uri.parse("content://com.oppo.notes.provider/notes")};
                                for (int k = 0; k < uris.length; k++) {
                                    Uri uri = uris[k];
                                    if (notesActivity.isUriAvailable(uri)) {
                                        Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "modified DESC");
                                        if (query != null && query.moveToFirst()) {
                                            do {
                                                NasAppNotesDvo note = AppNotesActivity.readColorOsNote(query);
                                                if (note != null) {
                                                    notes.add(note);
                                                }
                                            } while (query.moveToNext());
                                            query.close();
                                            if (notes.size() > 0) {
                                                break vendorNotes;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case 14:
                            try {
                                Uri[] uris = {Uri.parse("content://com.vivo.notes.provider/notes"),
                                        Uri.parse("content://com.bbk.notes.provider/notes")};
                                for (int k = 0; k < uris.length; k++) {
                                    Uri uri = uris[k];
                                    if (notesActivity.isUriAvailable(uri)) {
                                        Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "modify_time DESC");
                                        if (query != null && query.moveToFirst()) {
                                            do {
                                                NasAppNotesDvo note = AppNotesActivity.readVivoNote(query);
                                                if (note != null) {
                                                    notes.add(note);
                                                }
                                            } while (query.moveToNext());
                                            query.close();
                                            if (notes.size() > 0) {
                                                break vendorNotes;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case 16:
                            try {
                                Uri uri = Uri.parse("content://com.samsung.android.app.notes.provider/notes");
                                if (notesActivity.isUriAvailable(uri)) {
                                    Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "modified_date DESC");
                                    if (query != null && query.moveToFirst()) {
                                        do {
                                            NasAppNotesDvo note = AppNotesActivity.readSamsungNote(query);
                                            if (note != null) {
                                                notes.add(note);
                                            }
                                        } while (query.moveToNext());
                                        query.close();
                                        if (notes.size() > 0) {
                                            break vendorNotes;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case 17:
                            try {
                                Uri[] uris = {Uri.parse("content://com.meizu.flyme.notes.provider/notes"),
                                        Uri.parse("content://com.meizu.notes.provider/notes")};
                                for (int k = 0; k < uris.length; k++) {
                                    Uri uri = uris[k];
                                    if (notesActivity.isUriAvailable(uri)) {
                                        Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "modified DESC");
                                        if (query != null && query.moveToFirst()) {
                                            do {
                                                NasAppNotesDvo note = AppNotesActivity.readMeizuNote(query);
                                                if (note != null) {
                                                    notes.add(note);
                                                }
                                            } while (query.moveToNext());
                                            query.close();
                                            if (notes.size() > 0) {
                                                break vendorNotes;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            try {
                                Uri uri = Uri.parse("content://com.google.android.keep/notes");
                                if (notesActivity.isUriAvailable(uri)) {
                                    Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "last_modified DESC");
                                    if (query != null && query.moveToFirst()) {
                                        do {
                                            NasAppNotesDvo note = AppNotesActivity.readKeepNote(query);
                                            if (note != null) {
                                                notes.add(note);
                                            }
                                        } while (query.moveToNext());
                                        query.close();
                                        if (notes.size() > 0) {
                                            break vendorNotes;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                    }
                    // Reached only when the vendor branch found no notes. Unlike the vendor
                    // branches, all three providers are read and their notes accumulate. Each
                    // provider has its own try, so one failing provider does not skip the rest.
                    Uri[] genericUris = {Uri.parse("content://com.android.notepad/notes"),
                            Uri.parse("content://com.android.notes/notes"), Uri.parse("content://notes/notes")};
                    for (int k = 0; k < genericUris.length; k++) {
                        Uri uri = genericUris[k];
                        if (notesActivity.isUriAvailable(uri)) {
                            try {
                                Cursor query = notesActivity.getContentResolver().query(uri, null, null, null, "date_modified DESC");
                                if (query != null && query.moveToFirst()) {
                                    do {
                                        NasAppNotesDvo note = AppNotesActivity.readAospNote(query);
                                        if (note != null) {
                                            notes.add(note);
                                        }
                                    } while (query.moveToNext());
                                    query.close();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // Storage directories are scanned only when no provider returned a note. The
                // storage root is scanned first, then the named subfolders. Any exception ends the
                // scan with whatever was already added.
                if (notes.isEmpty()) {
                    try {
                        File[] files = new File[]{Environment.getExternalStorageDirectory(),
                                new File(Environment.getExternalStorageDirectory(), "Notes"),
                                new File(Environment.getExternalStorageDirectory(), "MIUI/notes"),
                                new File(Environment.getExternalStorageDirectory(), "Huawei/notes"),
                                new File(Environment.getExternalStorageDirectory(), "Samsung/notes")};
                        for (int k = 0; k < files.length; k++) {
                            File file = files[k];
                            if (file.exists() && file.isDirectory()) {
                                AppNotesActivity.scanDirectory(file, notes);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (notes.isEmpty()) {
                    // A true flag with the vendor name and a count of 0 means no notes were found
                    // anywhere.
                    return new FlaggedLabel(true, VendorUtils.getVendorName(vendor), 0);
                }

                // 0 means there is no sync record, or it could not be read, and then every note is
                // saved.
                long nativeTime = 0;

                try {
                    NasFileRepository fileRepo = new NasFileRepository();
                    NasCfgSyncDao sync = fileRepo.getSyncDao("nas_app_notes");
                    if (sync != null) {
                        nativeTime = sync.getNativeTime();
                    }
                } catch (Exception ignored) {
                }
                // Only notes changed since the last sync are saved
                if (nativeTime > 0) {
                    ArrayList filteredNotes = new ArrayList<>();
                    for (Object item : notes) {
                        NasAppNotesDvo note = (NasAppNotesDvo) item;
                        // The later of the created and modified times is used, so a note counts as
                        // changed if either time is newer. The comparison is strict. With
                        // nativeTime 1000, a note created at 900 and modified at 1000 is skipped,
                        // and one modified at 1001 is kept.
                        if (Math.max(note.getDateCreated(), note.getDateModified()) > nativeTime) {
                            filteredNotes.add(note);
                        }
                    }
                    notes = filteredNotes;
                }
                int newCount = AppNotesActivity.saveNotes(notes);
                // The sync time moves forward only when something was saved, so a run that saves
                // nothing keeps the old cutoff.
                if (newCount > 0) {
                    try {
                        NasFileRepository fileRepo = new NasFileRepository();
                        // A failed update is ignored. The next run then filters against the older
                        // cutoff and offers the same notes again.
                        fileRepo.updateNativeTime(TimeUtils.getTime());
                    } catch (Exception ignored) {
                    }
                }
                // A false flag with the saved count marks a completed run.
                return new FlaggedLabel(false, null, newCount);
            }
            case 2: {
                AppSmsActivity smsActivity = (AppSmsActivity) obj;
                int requestCode = AppSmsActivity.DEFAULT_INT;
                try {
                    // Every column read below must be listed here, because getColumnIndexOrThrow
                    // throws IllegalArgumentException for a column missing from the projection.
                    String[] projection = {
                            "_id",
                            "address",
                            "body",
                            "date",
                            "type",
                            "person",
                            "thread_id",
                            "protocol",
                            "read",
                            "status",
                            "seen",
                            "subject",
                            "service_center",
                            "locked",
                            "error_code",
                            "date_sent"
                    };
                    // Newest first. A null cursor or an empty result saves nothing and returns 0.
                    Cursor cursor = smsActivity.getContentResolver().query(Telephony.Sms.CONTENT_URI, projection, null, null, "date DESC");
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            ArrayList data = new ArrayList();

                            // Loaded once. Each cursor row then scans this whole list, so the work
                            // grows as rows times stored messages.
                            List all_sms_dao = smsActivity.smsRepository.getAll();
                            // Stored messages are matched per vendor code, so the same _id from a
                            // different source does not count as a duplicate.
                            String vendor_code = VendorUtils.getCurrentVendorCode();

                            do {
                                // Construct the resource ID from the cursor
                                int id_column_idx = cursor.getColumnIndexOrThrow("_id");
                                long current_raw_id = cursor.getLong(id_column_idx);
                                String current_res_id = String.valueOf(current_raw_id);

                                // Check if this message already exists in the local database
                                NasAppSmsDao existing_sms = null;

                                if (all_sms_dao != null) {
                                    for (Object sms_item_obj : all_sms_dao) {
                                        NasAppSmsDao db_sms = (NasAppSmsDao) sms_item_obj;
                                        // A match needs both the id and the source, compared
                                        // case-insensitively. A matched message is skipped, not
                                        // updated.
                                        if (current_res_id.equalsIgnoreCase(db_sms.getResId())
                                                && vendor_code.equalsIgnoreCase(db_sms.getSource())) {
                                            existing_sms = db_sms;
                                            break;
                                        }
                                    }
                                }

                                if (existing_sms == null) {
                                    // If it doesn't exist, build a new DAO record
                                    NasAppSmsDao new_sms = new NasAppSmsDao();
                                    new_sms.setResId(current_res_id);
                                    new_sms.setSource(vendor_code);

                                    new_sms.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                                    new_sms.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                                    new_sms.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                                    new_sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                                    new_sms.setPerson(cursor.getString(cursor.getColumnIndexOrThrow("person")));
                                    new_sms.setThreadId(cursor.getString(cursor.getColumnIndexOrThrow("thread_id")));
                                    new_sms.setProtocol(cursor.getInt(cursor.getColumnIndexOrThrow("protocol")));
                                    new_sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
                                    new_sms.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                                    new_sms.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")));
                                    new_sms.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
                                    new_sms.setServiceCenter(cursor.getString(cursor.getColumnIndexOrThrow("service_center")));
                                    new_sms.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("locked")));
                                    new_sms.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("error_code")));
                                    new_sms.setDateSent(cursor.getLong(cursor.getColumnIndexOrThrow("date_sent")));

                                    // Set sync defaults
                                    new_sms.setSyncHandle(1);
                                    new_sms.setSyncResult(0);
                                    new_sms.setSyncMessage("");
                                    new_sms.setModifyTime(TimeUtils.getTime());

                                    // Add to our batch list for saving
                                    data.add(new_sms);
                                }
                            } while (cursor.moveToNext());

                            // saveAll is called only for a non-empty batch. The returned count
                            // covers only new messages.
                            if (!data.isEmpty()) {
                                smsActivity.smsRepository.saveAll(data);
                                i = data.size();
                            }
                        }
                    } catch (Throwable e) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable t) {
                                e.addSuppressed(t);
                            }
                        }
                        throw e;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = e.getClass().getSimpleName();
                    }
                    ErrorReporter.reportError(message, e);
                    return null;
                }
                return i;
            }
            case 3:
                return ((IdGenerator) obj).nextAlarmManagerId();
            default:
                // Any unlisted type requires the target to be a Runnable.
                ((Runnable) obj).run();
                return null;
        }
    }
}
