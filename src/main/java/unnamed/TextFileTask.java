package unnamed;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File work of the text editor, off the main thread. Kind 1 reads the local file named by text
 * and shows it read-only with its size and time; kind 0 writes text (the edited content) to the
 * editor's file and leaves edit mode.
 */
public final class TextFileTask implements Runnable {
    public final TextEditorActivity activity;
    public final String text;
    public final byte kind;

    public TextFileTask(TextEditorActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        TextEditorActivity a = this.activity;
        if (kind == 1) {
            try {
                File file = new File(text);
                String content = new String(FileUtils.readAllBytes(text), StandardCharsets.UTF_8);
                String info = FileUtils.formatFileSize(file.length()) + "  " + TimeUtils.format(file.lastModified());
                a.runOnUiThread(() -> {
                    EditText editor = (EditText) a.binding.second;
                    editor.setText(content);
                    editor.setFocusable(false);
                    editor.setFocusableInTouchMode(false);
                    editor.setCursorVisible(false);
                    ((TextView) a.binding.third).setText(info);
                });
            } catch (Exception e) {
                Log.w("TextEditorActivity", e);
                a.showError(a.getString(R.string.text_load_failed));
            }
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(a.filePath, false), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.flush();
            File file = new File(a.filePath);
            String info = FileUtils.formatFileSize(file.length()) + "  " + TimeUtils.format(file.lastModified());
            a.runOnUiThread(() -> {
                ((TextView) a.binding.third).setText(info);
                a.exitEditMode();
                a.showErrorText(a.getString(R.string.text_save_success));
            });
        } catch (Exception e) {
            Log.w("TextEditorActivity", e);
            a.showError(a.getString(R.string.text_save_failed));
        }
    }
}
