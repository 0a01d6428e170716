/*
 * Runs one of three blocking jobs chosen by mode when called. Mode 0 writes notes to a file in the
 * public Downloads folder and returns its absolute path. Mode 1 reloads a Guava CacheLoader entry
 * and waits for the new value, and any other mode asks a WorkManager Processor for its running
 * work spec. The three Object fields change meaning with the mode, so the caller must pass
 * matching types.
 */
package unnamed;

import com.google.common.cache.CacheLoader;
import android.os.Environment;

import androidx.work.impl.Processor;

import com.zalsafen.nas.dvo.app.NasAppNotesDvo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class NotesExportTask implements Callable {
    public final byte mode;
    public final Object source;
    public final Object items;
    public final Object extension;

    /**
     * In mode 0, extension is the file extension, source the format name and items the note list;
     * in mode 1, extension is the loader, source the key and items the previous value.
     */
    public NotesExportTask(Object extension, Object source, Object items, byte mode) {
        this.mode = mode;
        this.extension = extension;
        this.source = source;
        this.items = items;
    }

    public NotesExportTask(Processor source, ArrayList items, String extension) {
        this.mode = 2;
        this.source = source;
        this.items = items;
        this.extension = extension;
    }

    @Override
    public Object call() throws Exception {
        switch (mode) {
            case 0:
                String ext = (String) extension;
                String mode = (String) source;
                List<NasAppNotesDvo> list = (List<NasAppNotesDvo>) items;
                // The name is "notes_" plus the local time as yyyyMMdd_HHmmss, then "." and the
                // extension. A second export with the same extension within one second reuses the
                // name and overwrites the first file.
                String fileName = "notes_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "." + ext;
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadsDir.exists()) downloadsDir.mkdirs();
                File nasDir = new File(downloadsDir, "Nas.Net");
                if (!nasDir.exists()) nasDir.mkdirs();

                File file = new File(nasDir, fileName);
                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    // A format other than json, md or txt writes nothing, leaving an empty file
                    // whose path is still returned.
                    switch (mode) {
                        case "json":
                            writer.write("[\n");
                            for (int i = 0; i < list.size(); i++) {
                                NasAppNotesDvo item = list.get(i);
                                writer.write(item.toJsonLine());
                                // Every element except the last is followed by a comma: with three
                                // notes, the first two lines end with "," and the third does not.
                                if (i < list.size() - 1) writer.write(",");
                                writer.write("\n");
                            }
                            writer.write("]");
                            break;
                        case "md":
                            for (NasAppNotesDvo item : list) {
                                writer.write(item.toMarkdown());
                                writer.write("\n\n---\n\n");
                            }
                            break;
                        case "txt":
                            for (NasAppNotesDvo item : list) {
                                writer.write(item.toPlainText());
                                writer.write("\n\n==========\n\n");
                            }
                            break;
                    }
                }
                return file.getAbsolutePath();

            case 1:
                CacheLoader cache = (CacheLoader) extension;
                Object key = source;
                Object old = items;
                // get() blocks until the future from reload completes, and a failed reload
                // surfaces as ExecutionException.
                return cache.reload(key, old).get();

            default:
                Processor proc = (Processor) source;
                ArrayList ids = (ArrayList) items;
                String tag = (String) extension;
                return proc.getRunningWorkSpec(tag);
        }
    }
}
