/*
 * Runs one background job picked by mode and returns its result to whoever executes this Callable.
 * Modes 0, 1, 3 and 4 call Sync() on the singletons of NasContactsSync, NasGtdSync, NasNotesSync
 * and NasSmsSync, and any value outside 0 to 4 calls NasTotpSync. Each of these returns
 * Boolean.FALSE when Sync() throws. Mode 2 reads the newest matching file in Downloads, parses it
 * through AppNotesActivity and returns how many notes were imported.
 */
package unnamed;

import android.os.Environment;

import com.zalsafen.nas.sync.contacts.NasContactsSync;
import com.zalsafen.nas.sync.gtd.NasGtdSync;
import com.zalsafen.nas.sync.notes.NasNotesSync;
import com.zalsafen.nas.sync.sms.NasSmsSync;
import com.zalsafen.nas.sync.totp.NasTotpSync;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class BackgroundSyncTask implements Callable
{
    public final byte mode;

    @Override
    public final Object call()
    {
        switch (this.mode) {
            // The default branch catches every mode not listed below, so a byte such as 7 also
            // runs the NasTotpSync job.
            default: {
                try {
                    return NasTotpSync.getInstance().Sync();
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
            }
            case 0: {
                try {
                    return NasContactsSync.getInstance().Sync();
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
            }
            case 3: {
                try {
                    return NasNotesSync.getInstance().Sync();
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
            }
            case 1: {
                try {
                    return NasGtdSync.getInstance().Sync();
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
            }
            case 4: {
                try {
                    return NasSmsSync.getInstance().Sync();
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
            }
            case 2: {
                // Imports notes from the most recently modified matching file in Downloads.
                File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .listFiles(new ApkFileFilter((byte) 1));
                // Returns null, not 0, when listFiles gives null or finds no match, so callers can
                // tell that no file exists apart from a file that yields no notes.
                if (files == null || files.length == 0) {
                    return null;
                }

                File newest = files[0];

                // The strict greater-than keeps the first file found among equal timestamps. For
                // times 5, 9 and 9, the first file with time 9 wins.
                for (File file : files) {
                    if (file.lastModified() > newest.lastModified()) {
                        newest = file;
                    }
                }

                // Starts as an empty list, so if reading or parsing throws, the swallowed
                // exception leads to a result of 0.
                ArrayList list = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(new FileReader(newest.getAbsolutePath()))) {
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks and lines are appended without a separator,
                        // so the text "a\nb" reaches parseNotes as "ab".
                        builder.append(line);
                    }
                    list = AppNotesActivity.parseNotes(builder.toString());
                } catch (Exception ignored) {
                }

                // Skips importNotes when nothing was parsed and reports 0 directly.
                if (list.isEmpty()) {
                    return Integer.valueOf(0);
                } else {
                    return Integer.valueOf(AppNotesActivity.importNotes(list));
                }
            }
        }
    }

    public BackgroundSyncTask(byte mode)
    {
        this.mode = mode;
    }

    /**
     * Always selects mode 2, the import from Downloads.
     */
    public BackgroundSyncTask(AppNotesActivity activity)
    {
        this.mode = 2;
    }
}
