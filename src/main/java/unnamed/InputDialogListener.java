package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppMusicHeaderDto;
import com.zalsafen.nas.dto.app.NasAppPhotoHeaderDto;
import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.sms.AppSmsEditActivity;
import com.zalsafen.utils.GsonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Buttons and list rows of several input dialogs; kind picks what activity and payload are:
 * 0 call-log export format (payload the rows to export; 0 JSON, 1 CSV, 2 plain text),
 * 1 new playlist, 2 new playlist from the playlist picker, 5 new album, 6 new album from the
 * album picker (payload the EditText holding the name), 8 SMS type choice.
 */
public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final Object activity;
    public final Object payload;
    public final byte kind;

    public InputDialogListener(Object activity, Object payload, byte kind) {
        this.activity = activity;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                AppCallLogActivity callLogActivity = (AppCallLogActivity) activity;
                new Thread(new CallLogExportRunnable(callLogActivity, (List) payload, which)).start();
                return;
            }
            case 1:
            case 2: {
                ScmActivity scmActivity = (ScmActivity) activity;
                String name = ((EditText) payload).getText().toString().trim();
                if (name.isEmpty()) {
                    scmActivity.showError(scmActivity.getString(R.string.hint_name_empty));
                    return;
                }
                NasAppMusicHeaderDto dto = new NasAppMusicHeaderDto();
                dto.setNamec(name);
                try {
                    if (kind == 1) {
                        scmActivity.postDataAsync("/NasAppMusicHeader", GsonUtils.toJson(dto), NasAppMusicHeaderDto.class,
                                new HeaderPageCallback((AppMusicHeaderActivity) scmActivity, (byte) 1));
                    } else {
                        scmActivity.postDataAsync("/NasAppMusicHeader", GsonUtils.toJson(dto), NasAppMusicHeaderDto.class,
                                new AppMusicPickerCallback((AppMusicPickerActivity) scmActivity, (byte) 1));
                    }
                } catch (Exception e) {
                    Log.w("InputDialogListener", e);
                }
                return;
            }
            case 5:
            case 6: {
                ScmActivity scmActivity = (ScmActivity) activity;
                String name = ((EditText) payload).getText().toString().trim();
                if (name.isEmpty()) {
                    scmActivity.showError(scmActivity.getString(R.string.hint_name_empty));
                    return;
                }
                NasAppPhotoHeaderDto dto = new NasAppPhotoHeaderDto();
                dto.setNamec(name);
                try {
                    if (kind == 5) {
                        scmActivity.postDataAsync("/NasAppPhotoHeader", GsonUtils.toJson(dto), NasAppPhotoHeaderDto.class,
                                new HeaderLoadCallback((AppPhotoHeaderActivity) scmActivity, (byte) 1));
                    } else {
                        scmActivity.postDataAsync("/NasAppPhotoHeader", GsonUtils.toJson(dto), NasAppPhotoHeaderDto.class,
                                new PickerLoadCallback((AppPhotoPickerActivity) scmActivity, (byte) 1));
                    }
                } catch (Exception e) {
                    Log.w("InputDialogListener", e);
                }
                return;
            }
            case 8: {
                ((AppSmsEditActivity) activity).setTypeIndex(which);
                dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Writes the call-log rows to Download/call_log_yyyyMMdd_HHmmss.{json,csv,txt} off the UI thread,
     * then reports the path (UiTask 2) or the IOException (UiTask 3).
     */
    public static final class CallLogExportRunnable implements Runnable {
        public final AppCallLogActivity activity;
        public final List rows;
        public final int format;

        public CallLogExportRunnable(AppCallLogActivity activity, List rows, int format) {
            this.activity = activity;
            this.rows = rows;
            this.format = format;
        }

        @Override
        public final void run() {
            String ext = format == 0 ? "json" : (format == 1 ? "csv" : "txt");
            String name = "call_log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                    + "." + ext;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            try (FileWriter writer = new FileWriter(file)) {
                if (format == 0) {
                    writer.write("[\n");
                    for (int i = 0; i < rows.size(); i++) {
                        writer.write(((NasAppCallLogDvo) rows.get(i)).toJsonLine());
                        writer.write(i < rows.size() - 1 ? ",\n" : "\n");
                    }
                    writer.write("]\n");
                } else if (format == 1) {
                    writer.write(NasAppCallLogDvo.getCsvHeader());
                    writer.write("\n");
                    for (Object row : rows) {
                        writer.write(((NasAppCallLogDvo) row).toCsvLine());
                        writer.write("\n");
                    }
                } else {
                    for (Object row : rows) {
                        writer.write(((NasAppCallLogDvo) row).toPlainText());
                        writer.write("\n");
                    }
                }
                activity.runOnUiThread(new UiTask(activity, file.getAbsolutePath(), (byte) 2));
            } catch (IOException e) {
                activity.runOnUiThread(new UiTask(activity, e, (byte) 3));
            }
        }
    }
}
