/*
 * Runs one of six background jobs, chosen by the mode byte, and returns a result whose type
 * depends on the mode. Modes 0 to 2 read a whole document from a content Uri and import it: 0
 * parses vCard text into contacts, 1 parses notes, and 2 parses SMS records into the local
 * repository. Mode 3 writes parsed SMS records into the system SMS provider. Mode 4 decodes bitmap
 * bytes and any other mode loads a bitmap from a Uri. Callers must pass a target and argument
 * matching the mode and cast the result themselves: Integer for 0, 1 and 3, int[] for 2, and the
 * loader's result for 4 and above.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import androidx.media3.datasource.DataSourceBitmapLoader;

import com.google.common.util.concurrent.Futures;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContentLoaderTask implements Callable {
    /**
     * Selects the branch in call(). Values above 4 all fall through to the Uri bitmap load.
     */
    public final byte mode;
    /**
     * The activity or bitmap loader that the chosen branch casts to, and a mismatch fails with
     * ClassCastException.
     */
    public final Object target;
    /**
     * A content Uri, a list of parsed SMS records or a byte array, depending on the mode.
     */
    public final Object argument;

    /**
     * The first argument becomes the target and the second the argument, so the parameter order is
     * not the field order.
     */
    public ContentLoaderTask(Object value, Object file, byte mode) {
        this.mode = mode;
        this.target = value;
        this.argument = file;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.mode) {
            case 0:
                Context ctx = (AppContactsActivity) this.target;
                Uri file = (Uri) this.argument;
                int mode0 = AppContactsActivity.DEFAULT_INT;
                try {
                    StringBuilder sb = new StringBuilder();
                    // The nested try/catch blocks that follow close the reader and then the stream
                    // on both success and failure. A close error is attached as suppressed to the
                    // read error instead of replacing it.
                    InputStream input = ctx.getContentResolver().openInputStream(file);
                    try {
                        InputStreamReader reader = new InputStreamReader(input);
                        BufferedReader buffered = new BufferedReader(reader);
                        try {
                            while (true) {
                                String line = buffered.readLine();
                                if (line == null) {
                                    break;
                                }
                                // Line breaks are rebuilt as CRLF so the vCard parser still sees
                                // separate lines. The other import modes drop the separators
                                // entirely.
                                sb.append(line).append("\r\n");
                            }
                        } catch (Throwable t) {
                            try {
                                buffered.close();
                            } catch (Throwable closeError) {
                                t.addSuppressed(closeError);
                            }
                            throw t;
                        }
                        buffered.close();
                    } catch (Throwable t) {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Throwable closeError) {
                                t.addSuppressed(closeError);
                            }
                        }
                        throw t;
                    }
                    if (input != null) {
                        input.close();
                    }
                    List<NasAppContactsDvo> contacts = NasAppContactsDvo.parseVCardContent(sb.toString());
                    // An empty parse returns 0 without touching storage.
                    if (contacts.isEmpty()) {
                        return 0;
                    }
                    long now = TimeUtils.getTime();
                    for (NasAppContactsDvo contact : contacts) {
                        // A contact without a resource id gets one from the import time and its
                        // name hash. For example, a time of 1000 and a name hash of 42 give
                        // "vcf_1000_42". Two nameless-id contacts with the same name in one file
                        // therefore get the same id.
                        if (TextUtils.isNullOrBlank(contact.getResId())) {
                            contact.setResId("vcf_" + now + "_" + contact.getName().hashCode());
                        }
                        contact.setSource("Nas.Net");
                    }
                    return AppContactsActivity.saveContacts(contacts);
                } catch (Exception e) {
                    // Every failure, including read errors, is rethrown as a RuntimeException with
                    // a localized message. The message uses the exception's own text, or its
                    // simple class name when that text is null.
                    String message = ctx.getString(R.string.text_contacts_import_failed, (Object[]) new Object[]{e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()});
                    throw new RuntimeException(message, e);
                }
            case 1:
                Context ctx1 = (AppNotesActivity) this.target;
                Uri file2 = (Uri) this.argument;
                int mode1 = AppNotesActivity.DEFAULT_INT;
                StringBuilder sb2 = new StringBuilder();
                InputStream input2 = ctx1.getContentResolver().openInputStream(file2);
                try {
                    // Notes are decoded as UTF-8 explicitly, while the contacts and SMS modes use
                    // the platform default charset.
                    BufferedReader buffered2 = new BufferedReader(new InputStreamReader(input2, StandardCharsets.UTF_8));
                    try {
                        while (true) {
                            String line2 = buffered2.readLine();
                            if (line2 == null) {
                                break;
                            }
                            // Lines are joined without any separator, so "a" and "b" on two lines
                            // become "ab" before parsing.
                            sb2.append(line2);
                        }
                    } catch (Throwable t) {
                        try {
                            buffered2.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                        throw t;
                    }
                    buffered2.close();
                } catch (Throwable t) {
                    if (input2 != null) {
                        try {
                            input2.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                    }
                    throw t;
                }
                if (input2 != null) {
                    input2.close();
                }
                ArrayList notes = AppNotesActivity.parseNotes(sb2.toString());
                // The result is boxed to Integer 0 when nothing parsed, otherwise it is the count
                // returned by saveNotes.
                return notes.isEmpty() ? 0 : Integer.valueOf(AppNotesActivity.saveNotes(notes));
            case 2:
                Context ctx2 = (AppSmsActivity) this.target;
                Uri file3 = (Uri) this.argument;
                int mode2 = AppSmsActivity.DEFAULT_INT;
                StringBuilder sb3 = new StringBuilder();
                InputStream input3 = ctx2.getContentResolver().openInputStream(file3);
                try {
                    BufferedReader buffered3 = new BufferedReader(new InputStreamReader(input3));
                    try {
                        while (true) {
                            String line3 = buffered3.readLine();
                            if (line3 == null) {
                                break;
                            }
                            sb3.append(line3);
                        }
                    } catch (Throwable t) {
                        try {
                            buffered3.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                        throw t;
                    }
                    buffered3.close();
                } catch (Throwable t) {
                    if (input3 != null) {
                        try {
                            input3.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                    }
                    throw t;
                }
                if (input3 != null) {
                    input3.close();
                }
                List<NasAppSmsDvo> messages = NasAppSmsDvo.parseContent(sb3.toString());
                if (messages.isEmpty()) {
                    // The pair is {saved rows, parsed rows}, and an empty file gives {0, 0}.
                    return new int[]{0, 0};
                }
                int success = 0;
                if (!messages.isEmpty()) {
                    // One timestamp is shared by all rows of this import as their modify time.
                    long now2 = TimeUtils.getTime();
                    try {
                        SmsRepository repo = new SmsRepository();
                        for (NasAppSmsDvo message : messages) {
                            try {
                                String source = message.getSource();
                                String resId = message.getResId();
                                // A row with a blank resource id is skipped, not counted as saved,
                                // but still counts toward the total in the second slot.
                                if (!TextUtils.isNullOrBlank(resId)) {
                                    // An existing row is matched on both resource id and source.
                                    // If none matches, a new DAO is filled and inserted instead of
                                    // updated.
                                    NasAppSmsDao item = repo.findByResId(resId, source);
                                    boolean create = false;
                                    if (item == null) {
                                        item = new NasAppSmsDao();
                                        create = true;
                                    }
                                    NasAppSmsDao item2 = NasAppSmsDvo.toDao(message, item);
                                    item2.setResId(resId);
                                    item2.setSource(source);
                                    // Every written row gets sync handle 1, sync result 0 and an
                                    // empty sync message, whether it was inserted or updated.
                                    item2.setSyncHandle(1);
                                    item2.setSyncResult(0);
                                    item2.setSyncMessage("");
                                    item2.setModifyTime(now2);
                                    if (create) {
                                        repo.addDao(item2);
                                    } else {
                                        repo.updateDao(item2);
                                    }
                                    success++;
                                }
                            } catch (Exception rowError) {
                                // a failing row is not counted; the remaining rows are still attempted
                            }
                        }
                    } catch (Exception ignored) {
                        // the repository could not be opened; rows saved so far stay counted
                    }
                }
                // For example, 5 parsed records where one has a blank id and one throws on save
                // give {3, 5}.
                return new int[]{success, messages.size()};
            case 3:
                Context ctx3 = (AppSmsActivity) this.target;
                List<NasAppSmsDvo> preview = (List) this.argument;
                int mode3 = AppSmsActivity.DEFAULT_INT;
                // Each record is inserted as its own row through the content resolver.
                ContentResolver resolver = ctx3.getContentResolver();
                int success2 = 0;
                for (NasAppSmsDvo message2 : preview) {
                    try {
                        ContentValues values = new ContentValues();
                        // A column is added only when its value is set or in range, so unset
                        // fields take the provider's defaults.
                        if (message2.getAddress() != null) {
                            values.put("address", message2.getAddress());
                        }
                        if (message2.getBody() != null) {
                            values.put("body", message2.getBody());
                        }
                        if (message2.getDate() > 0) {
                            values.put("date", Long.valueOf(message2.getDate()));
                        }
                        // Only types 1 to 6 are written, which excludes 0, the platform's "all"
                        // message type.
                        if (message2.getType() >= 1 && message2.getType() <= 6) {
                            values.put("type", Integer.valueOf(message2.getType()));
                        }
                        if (message2.getPerson() != null) {
                            values.put("person", message2.getPerson());
                        }
                        if (message2.getThreadId() != null) {
                            values.put("thread_id", message2.getThreadId());
                        }
                        if (message2.getProtocol() >= 0) {
                            values.put("protocol", Integer.valueOf(message2.getProtocol()));
                        }
                        if (message2.getRead() >= 0) {
                            values.put("read", Integer.valueOf(message2.getRead()));
                        }
                        // -1 is allowed here because the platform uses it for "no status", unlike
                        // the other counters that start at 0.
                        if (message2.getStatus() >= -1) {
                            values.put("status", Integer.valueOf(message2.getStatus()));
                        }
                        if (message2.getSeen() >= 0) {
                            values.put("seen", Integer.valueOf(message2.getSeen()));
                        }
                        if (message2.getSubject() != null) {
                            values.put("subject", message2.getSubject());
                        }
                        if (message2.getServiceCenter() != null) {
                            values.put("service_center", message2.getServiceCenter());
                        }
                        if (message2.getLocked() >= 0) {
                            values.put("locked", Integer.valueOf(message2.getLocked()));
                        }
                        if (message2.getErrorCode() >= 0) {
                            values.put("error_code", Integer.valueOf(message2.getErrorCode()));
                        }
                        if (message2.getDateSent() > 0) {
                            values.put("date_sent", Long.valueOf(message2.getDateSent()));
                        }
                        // A row counts only when the provider returns a Uri. A null return or an
                        // exception (caught just below) leaves the count unchanged, and the loop
                        // moves on to the next record.
                        if (resolver.insert(Telephony.Sms.CONTENT_URI, values) != null) {
                            success2++;
                        }
                    } catch (Exception ignored) {
                    }
                }
                return Integer.valueOf(success2);
            case 4:
                // Blocks the calling thread until decoding finishes. A failure surfaces as an
                // unchecked exception from Futures.getUnchecked.
                return Futures.getUnchecked(((DataSourceBitmapLoader) this.target).decodeBitmap((byte[]) this.argument));
            default:
                // Same blocking wait as mode 4, but the bitmap is loaded from a Uri.
                return Futures.getUnchecked(((DataSourceBitmapLoader) this.target).loadBitmap((Uri) this.argument));
        }
    }
}
