/*
 * Base activity for the app's screens, with three kinds of helpers. Intent helpers pass one long
 * or one text value under fixed extra keys. Request helpers build the full URL and headers from
 * the terminal returned by NavTypeRegistry.getTerminal() and send the reply to a callback object.
 * Error helpers post messages to the UI thread. All request helpers use httpClient, which is
 * assigned only in onCreate, so they must be called only after onCreate has run.
 */
package com.zalsafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsafen.http.HttpClient;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.http.HttpListAction;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.request.ScmSearchPageRequest;
import com.zalsafen.utils.OsUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityMessageRunnable;
import unnamed.AlertDialogBuilder;
import unnamed.DataResultCallback;
import unnamed.EmojiInputFilterHelper;
import unnamed.HttpCallback;
import unnamed.ListResultCallback;
import unnamed.LogRetryClickListener;
import unnamed.NavTypeRegistry;
import unnamed.SearchHistoryManager;
import unnamed.SwitchRunnable;

public class ScmActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    /**
     * Set from HttpClient.getInstance() in onCreate and stays null before that.
     */
    public HttpClient httpClient;





    public static void openActivity(Activity activity, Class cls) {
        activity.startActivity(new Intent(activity, cls));
    }


    /**
     * The value goes under scm_key_long, which getLongParam reads back in the started activity.
     */
    public static void openActivityWithLong(Activity activity, Class cls, long j) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("scm_key_long", j);
        activity.startActivity(intent);
    }

    /**
     * The value goes under scm_key_text, which getTextParam reads back in the started activity.
     */
    public static void openActivityWithText(Activity activity, Class cls, String str) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("scm_key_text", str);
        activity.startActivity(intent);
    }


    /**
     * Copies id, kind, name and path from the file record, stores str as the real path, and hands
     * the record to a new SearchHistoryManager.
     */
    public static void saveAccessHistory(NasResFileDvo nasResFileDvo, String str) {
        NasAccessHistoryDao nasAccessHistoryDao = new NasAccessHistoryDao();
        nasAccessHistoryDao.setResId(nasResFileDvo.getId());
        nasAccessHistoryDao.setKind(nasResFileDvo.getKind());
        nasAccessHistoryDao.setName(nasResFileDvo.getName());
        nasAccessHistoryDao.setPath(nasResFileDvo.getPath());
        nasAccessHistoryDao.setRealPath(str);
        new SearchHistoryManager().addDao(nasAccessHistoryDao);
    }


    /**
     * str is a path relative to the current terminal. The terminal supplies the full URL and
     * headers, and map, cls and the action are passed on unchanged.
     */
    public final void getDataAsync(String str, Map map, Class cls, HttpDataAction httpDataAction) {
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.httpClient.getAsync(terminal.getApiUrl(str), terminal.getHeaders(), map, new DataResultCallback(this, httpDataAction, cls, (byte) 1));
    }

    public final void getListAsync(String str,Map map,Class cls, HttpListAction httpListAction){
        ScmTerminal terminal = NavTypeRegistry.getTerminal();

        this.httpClient.getAsync(terminal.getApiUrl(str),terminal.getHeaders(), map, new ListResultCallback(this, httpListAction, cls, (byte) 1));

    }

    /**
     * Returns 0 when the intent has no scm_key_long extra, so a stored 0 cannot be told apart from
     * a missing value. The result is never null.
     */
    public final Long getLongParam() {
        return getIntent().getLongExtra("scm_key_long", 0L);
    }

    /**
     * str is the fallback returned when the intent has no scm_key_text extra.
     */
    public final String getTextParam(String str) {
        String stringExtra = getIntent().getStringExtra("scm_key_text");
        return stringExtra != null ? stringExtra : str;
    }

    /**
     * Same URL and header handling as the GET helpers, but jsonData is sent as the request body.
     */
    public final void postDataAsync(String str, String jsonData, Class cls, HttpDataAction httpDataAction) {
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.httpClient.postAsync(terminal.getApiUrl(str), terminal.getHeaders(), jsonData, new DataResultCallback(this, httpDataAction, cls, (byte) 0));
    }

    public final void postListAsync(String str, String jsonData, Class cls, HttpListAction httpListAction) {
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.httpClient.postAsync(terminal.getApiUrl(str), terminal.getHeaders(), jsonData, new ListResultCallback(this, httpListAction, cls, (byte) 0));
    }





    /**
     * A dialog appears only when the permission check returns a nonzero result. It cannot be
     * dismissed by tapping outside or pressing back, so the user must press Allow or Cancel, and
     * Cancel has no listener.
     */
    public final void requestCameraPermission() {
        if (EmojiInputFilterHelper.checkPermission(this, "android.permission.CAMERA") != 0) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.withTitle(com.zalsafen.nas.R.string.title_camera_permission);
            builder.withMessage(com.zalsafen.nas.R.string.message_camera_permission);
            AlertDialogBuilder dialogBuilder = builder.setPositiveButton(com.zalsafen.nas.R.string.action_allow, new LogRetryClickListener(this, (byte) 10)).setNegativeButton(com.zalsafen.nas.R.string.action_cancel, null);
            dialogBuilder.params.cancelable = false;
            dialogBuilder.showDialog();
        }
    }





    /**
     * Logs the text, then posts it to the UI thread, so it can be called from network callback
     * threads.
     */
    public void showError(String str) {
        Log.d("ScmActivity", "showError:" + str);
        runOnUiThread(new ActivityMessageRunnable(this, str, (byte) 0));
    }


    /**
     * Looks up the string resource, then shows it the same way showErrorText does.
     */
    public final void showErrorById(int i) {
        showErrorText(getString(i));
    }


    public final void showErrorText(String str) {
        runOnUiThread(new ActivityMessageRunnable(this, str, (byte) 1));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.httpClient = HttpClient.getInstance();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only request code 1003 is handled, and only the first grant result is checked; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (i == 1003) {
            if (iArr.length > 0 && iArr[0] == 0) {
                OsUtils.getUserDeviceName(this);
            }
        }
    }

    /**
     * Unlike the GET and POST helpers, no result class is given, and the reply goes to an
     * HttpCallback.
     */
    public final void deleteDataAsync(String str, HashMap map, HttpDataAction httpDataAction) {
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.httpClient.deleteAsync(terminal.getApiUrl(str), terminal.getHeaders(), map, new HttpCallback(this, httpDataAction, (byte) 1));
    }



    /**
     * Checks the activity's state on the calling thread and skips the runnable if the activity is
     * finishing or destroyed.
     */
    public final void runIfAlive(Runnable runnable) {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new SwitchRunnable(this, runnable, (byte) 16));
        }
    }

    /**
     * Sends the paged request object in place of a parameter map.
     */
    public final void getPagedAsync(String str, ScmSearchPageRequest scmSearchPageRequest, Class cls, HttpDataAction httpDataAction) {
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.httpClient.getAsync(terminal.getApiUrl(str), terminal.getHeaders(), scmSearchPageRequest, new DataResultCallback(this, httpDataAction, cls, (byte) 2));
    }
}
