/*
 * Stores the user's light, dark or follow-system choice in the private preferences file scm_cfg
 * and turns it into an AppCompat default night mode. init reads the stored choice and applies it.
 * setDarkMode, the toggle and the dialog path all persist first and then apply; the dialog path
 * and applyAndRecreate also recreate the activity. Other methods report whether the system or the
 * current configuration is in night mode, and switch force-dark on the decor view on Android Q and
 * later. The settings 0, 1 and 2 also serve as positions in the option list shown by the dialog.
 */
package com.zalsafen.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.zalsafen.nas.R;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.CompatUtils;
import unnamed.LogRetryClickListener;
import androidx.appcompat.app.AppCompatDelegate;

public class ColorModeUtils {
    private static final String TAG = "DarkModeUtils";
    private static final String KEY_COLOR_MODE = "color_mode";
    
    // 深色模式设置常量
    public static class DarkModeSetting {
        /**
         * These values are stored as they are and used as list positions, so they must stay 0, 1,
         * 2 in the same order as getDarkModeOptions.
         */
        public static final int FOLLOW_SYSTEM = 0;  // 跟随系统
        public static final int LIGHT = 1;          // 浅色模式
        public static final int DARK = 2;           // 深色模式
    }

    /**
     * Re-applies the persisted choice and writes nothing back, so repeated calls are harmless.
     */
    public static void init(Context context) {
        int darkModeSetting = getDarkModeSetting(context);
        applyDarkMode(darkModeSetting);
    }

    /**
     * 获取当前深色模式设置
     */
    public static int getDarkModeSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
        // A missing key yields FOLLOW_SYSTEM; any stored int is returned unchecked.
        return prefs.getInt(KEY_COLOR_MODE, DarkModeSetting.FOLLOW_SYSTEM);
    }

    public static void setDarkMode(Context app, int mode) {
        SharedPreferences prefs = app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate getDarkModeSetting already sees the new mode.
        prefs.edit().putInt(KEY_COLOR_MODE, mode).apply();
        applyDarkMode(mode);
    }

    /**
     * 应用深色模式设置
     */
    public static void applyDarkMode(int mode) {
        // Values other than LIGHT and DARK fall to the default branch, so a stored 5 behaves
        // exactly like FOLLOW_SYSTEM.
        switch (mode) {
            case DarkModeSetting.LIGHT:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case DarkModeSetting.DARK:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case DarkModeSetting.FOLLOW_SYSTEM:
            default:
                // The choice depends only on the API level, so the same stored FOLLOW_SYSTEM maps
                // to different AppCompat modes on different devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(-1);
                } else {
                    // Android Q以下版本默认使用自动模式
                    AppCompatDelegate.setDefaultNightMode(3);
                }
                break;
        }
    }

    /**
     * 获取深色模式选项名称
     */
    public static String getDarkModeName(Context context) {
        int mode = getDarkModeSetting(context);
        // Labels mirror getDarkModeOptions, and unknown values are named as follow-system,
        // matching applyDarkMode's fallback.
        switch (mode) {
            case DarkModeSetting.LIGHT:
                return "浅色模式";
            case DarkModeSetting.DARK:
                return "深色模式";
            case DarkModeSetting.FOLLOW_SYSTEM:
            default:
                return "跟随系统";
        }
    }

    /**
     * 获取所有可用的深色模式选项
     */
    public static String[] getDarkModeOptions() {
        // Returns a new array on each call; entry i is the label for setting i, which the dialog
        // depends on.
        return new String[]{"跟随系统", "浅色模式", "深色模式"};
    }

    /**
     * 检查系统是否支持深色模式
     */
    public static boolean isSystemDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 获取当前系统是否处于深色模式
     */
    public static boolean isSystemInDarkMode(Context context) {
        // On Q and later the answer comes from this context's configuration night bits; below Q it
        // asks UiModeManager, and a missing service yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int uiMode = context.getResources().getConfiguration().uiMode;
            return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            // Android Q以下版本使用UiModeManager
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) {
                return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
            }
        }
        return false;
    }

    /**
     * 检查当前是否处于浅色模式
     */
    public static boolean isLightMode(Context context) {
        return !isDarkMode(context);
    }

    public static boolean isDarkMode(Context context) {
        // Unlike isSystemInDarkMode, this reads the configuration on every API level; an undefined
        // night value counts as not dark, so isLightMode then returns true.
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void toggleDarkMode(Context app) {
        // Always stores an explicit LIGHT or DARK, so any follow-system choice is replaced; for
        // example, a dark configuration under FOLLOW_SYSTEM leads to LIGHT being stored.
        if (isDarkMode(app)) {
            setDarkMode(app, DarkModeSetting.LIGHT);
        } else {  // isLightMode
            setDarkMode(app, DarkModeSetting.DARK);
        }
    }

    /**
     * 获取当前应用夜间模式设置
     */
    public static int getAppNightMode() {
        return AppCompatDelegate.getDefaultNightMode();
    }

    /**
     * 禁用Android Q及以上版本的强制深色模式
     */
    public static void disableForceDarkMode(Activity activity) {
        // Below Q this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View decorView = activity.getWindow().getDecorView();
            CompatUtils.disableForceDark(decorView);
        }
    }
    

    /**
     * 启用Android Q及以上版本的强制深色模式
     */
    public static void forceDarkMode(Activity activity) {
        // Below Q this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View decorView = activity.getWindow().getDecorView();
            CompatUtils.enableForceDark(decorView);
        }
    }

    /**
     * 处理深色模式选择对话框的点击事件
     * @param activity 当前Activity
     * @param dialog 对话框接口
     * @param which 选择的选项索引
     */
    public static void handleDarkModeClick(Activity activity, DialogInterface dialog, int which) {
        // Passes which through unchanged, so only 0, 1 or 2 name a known setting; any other index
        // is stored and then treated as follow-system.
        applyDarkModeFromDialog(activity, dialog, which);
    }
    
    private static void applyDarkModeFromDialog(Activity activity, DialogInterface dialog, int which) {
        // 选项索引与DarkModeSetting的取值一一对应
        setDarkMode(activity, which);
        // The choice is already stored and applied, and the dialog is closed before recreate() so
        // it is not left on the activity being torn down.
        dialog.dismiss();
        activity.recreate();
    }

    /**
     * 显示深色模式选择对话框
     * @param activity 当前Activity
     */
    public static void showDarkModeDialog(Activity activity) {
        String[] items = getDarkModeOptions();
        int modeSetting = getDarkModeSetting(activity);

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.title_dark_mode);
        LogRetryClickListener listener = new LogRetryClickListener(activity, (byte) 7);
        // 设置单选列表
        AlertParams params = builder.params;
        params.items = items;
        params.onClickListener = listener;
        // Preselects the stored setting; a row is highlighted only when that value is 0, 1 or 2.
        params.checkedItem = modeSetting;
        params.isSingleChoice = true;
        // Cancel has no listener of its own, so it never changes the stored setting.
        builder.setNegativeButton(android.R.string.cancel, null).show();
    }
    
    /**
     * 检查当前配置的夜间模式是否与深色模式状态不一致
     */
    public static boolean shouldRecreateActivity(Activity activity) {
        int configuredMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkMode = isDarkMode(activity);
        
        // Both sides read the same configuration. Night bits YES compare YES with YES, and bits NO
        // compare NO with NO, both giving false; true comes only when the bits are neither, such
        // as undefined.
        return configuredMode != (isDarkMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
    }

    /**
     * 应用深色模式并重新创建Activity
     */
    public static void applyAndRecreate(Activity activity, int mode) {
        // Persists and applies the mode before recreating, so the setting is in place when the new
        // activity instance starts.
        setDarkMode(activity, mode);
        activity.recreate();
    }
}
