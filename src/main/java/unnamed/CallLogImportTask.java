/*
 * Background task that either reads the device's system call log into NasAppCallLogDvo objects or
 * imports call records from the newest matching file in the public Downloads folder. The byte
 * action picks the branch. Results go back through the activity: lists and failures are wrapped in
 * UiTask or DeferredTask and posted with runOnUiThread. Some outcomes re-post this same class with
 * a different action code so that only an error message runs on the UI thread. The import branch
 * posts action 1 when the newest file parses to nothing, and action 3 when no file is found.
 */
package unnamed;

import android.database.Cursor;
import android.os.Environment;
import android.provider.CallLog;

import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 通话记录的读取与导入任务
public final class CallLogImportTask implements Runnable {
    /**
     * Action 0 reads the system log, 1 reports an empty import file, 2 imports from Downloads, and
     * any other value (including the 3 posted by the import branch) reports that no file was
     * found.
     */
    public final byte action;
    /**
     * Supplies the content resolver, UI-thread posting, error display and record insertion for
     * every branch.
     */
    public final AppCallLogActivity activity;

    public CallLogImportTask(AppCallLogActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    public void run() {
        byte action = this.action;
        AppCallLogActivity activity = this.activity;
        int requestCode = AppCallLogActivity.DEFAULT_FLAGS;

        switch (action) {
            // 从系统通话记录中读取
            case 0: {
                // Created outside the try, so the list built so far is still posted at the end,
                // even when the query or a row read fails.
                ArrayList<NasAppCallLogDvo> logs = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Six columns are required and read with getColumnIndexOrThrow; the other six
                    // are read only when the cursor actually contains them.
                    ArrayList<String> projection = new ArrayList<>();
                    projection.add("_id");
                    projection.add("number");
                    projection.add("name");
                    projection.add("date");
                    projection.add("type");
                    projection.add("duration");
                    projection.add("numbertype");
                    projection.add("numberlabel");
                    projection.add("geocoded_location");
                    projection.add("data_usage");
                    projection.add("subscription_id");
                    projection.add("features");
                    // Sorted by date descending, so the resulting list runs from newest to oldest
                    // call.
                    cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            projection.toArray(new String[0]), null, null, "date DESC");

                    // A null cursor or an empty result leaves logs empty, and that empty list is
                    // still posted.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            NasAppCallLogDvo dvo = new NasAppCallLogDvo();
                            // A missing required column throws IllegalArgumentException, which
                            // stops the loop; the rows collected before it are kept.
                            dvo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                            dvo.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
                            dvo.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                            dvo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                            dvo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                            dvo.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));

                            // 以下列不一定存在，存在时才读取
                            int numberTypeIndex = cursor.getColumnIndex("numbertype");
                            if (numberTypeIndex >= 0) {
                                dvo.setCachedNumberType(cursor.getString(numberTypeIndex));
                            }
                            int numberLabelIndex = cursor.getColumnIndex("numberlabel");
                            if (numberLabelIndex >= 0) {
                                dvo.setCachedNumberLabel(cursor.getString(numberLabelIndex));
                            }
                            int locationIndex = cursor.getColumnIndex("geocoded_location");
                            if (locationIndex >= 0) {
                                dvo.setGeocodedLocation(cursor.getString(locationIndex));
                            }
                            int dataUsageIndex = cursor.getColumnIndex("data_usage");
                            if (dataUsageIndex >= 0) {
                                dvo.setDataUsage(cursor.getLong(dataUsageIndex));
                            }
                            int subscriptionIndex = cursor.getColumnIndex("subscription_id");
                            if (subscriptionIndex >= 0) {
                                // The subscription_id column is read as a string and stored as the
                                // phone account id.
                                dvo.setPhoneAccountId(cursor.getString(subscriptionIndex));
                            }
                            int featuresIndex = cursor.getColumnIndex("features");
                            if (featuresIndex >= 0) {
                                dvo.setFeatures(cursor.getInt(featuresIndex));
                            }
                            logs.add(dvo);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // After the error is reported, execution falls through, so the partial or
                    // empty list is still handed to the UI.
                    activity.showError("读取通话记录失败：" + e.getMessage());
                } finally {
                    // Runs on success and on failure, so the cursor is closed before the result is
                    // posted.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Action 4 tells UiTask to handle the loaded list.
                activity.runOnUiThread(new UiTask(activity, logs, (byte) 4));
                return;
            }

            case 1:
                // Reached when the import branch parsed the newest file into an empty list and
                // re-posted this task with action 1.
                activity.showError("文件中没有找到可导入的通话记录");
                return;

            // 从下载目录导入
            case 2:
                try {
                    // 扫描下载目录中可导入的文件
                    File downloadDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS);
                    // listFiles returns null when the directory is missing or cannot be read; that
                    // case and an empty match both lead to the not-found message.
                    File[] files = downloadDir.listFiles(new CallLogFileFilter((byte) 0));

                    if (files == null || files.length == 0) {
                        // Re-posts this class with action 3, which falls into the default branch
                        // on the UI thread.
                        activity.runOnUiThread(new CallLogImportTask(activity, (byte) 3));
                        return;
                    }

                    // 选择最新的文件
                    File newestFile = files[0];
                    // Keeps the file with the largest lastModified. Ties keep the earlier array
                    // entry because the comparison is strict: times 100, 300, 300 select the
                    // second file.
                    for (File file : files) {
                        if (file.lastModified() > newestFile.lastModified()) {
                            newestFile = file;
                        }
                    }

                    // 解析并导入
                    List<NasAppCallLogDvo> logs = NasAppCallLogDvo.parseFile(newestFile);
                    // A file that parses to no records is reported through action 1 rather than
                    // inserted.
                    if (logs.isEmpty()) {
                        activity.runOnUiThread(new CallLogImportTask(activity, (byte) 1));
                        return;
                    }

                    // The inserted count and the full parsed list both go to DeferredTask, so the
                    // UI can compare successes with the total.
                    int successCount = activity.insertCallLogs(logs);
                    String fileName = newestFile.getName();
                    activity.runOnUiThread(new DeferredTask(activity, successCount, logs, (byte) 0));

                } catch (Exception e) {
                    // Any failure in scanning, parsing or inserting is handed to the UI as a
                    // UiTask with action 1, carrying the exception.
                    activity.runOnUiThread(new UiTask(activity, e, (byte) 1));
                    e.printStackTrace();
                }
                return;

            default:
                activity.showError("未找到可导入的通话记录文件（需要是 call_log_*.json 格式）");
                return;
        }
    }
}
