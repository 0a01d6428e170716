/*
 * Chooses between the Android 12 system palette and the app's own theme and colors, using a
 * boolean stored under dynamic_color_enabled in the same scm_cfg preferences file that
 * ColorModeUtils uses. Every color getter applies the same test, API 31 or later with the flag
 * set: it returns a system color resource when the test passes and an app color resource
 * otherwise. applyDynamicColors and getCurrentThemeResId make the same choice for the theme. The
 * flag defaults to off.
 */
package com.zalsafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zalsafen.nas.R;

import androidx.core.content.ContextCompat;

public class DynamicColorUtils {
    private static final String TAG = "DynamicColorUtils";
    private static final String PREFS_NAME = "scm_cfg";
    private static final String KEY_DYNAMIC_COLOR_ENABLED = "dynamic_color_enabled";
    
    /**
     * 检查系统是否支持动态颜色
     */
    public static boolean isDynamicColorAvailable() {
        // S is API 31, the first level where the system_accent and system_neutral color resources
        // exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
    
    /**
     * 检查用户是否启用了动态颜色
     */
    public static boolean isDynamicColorEnabled(Context context) {
        // Below API 31 the stored flag is ignored and false is returned, so a value saved on an
        // older release has no effect.
        if (!isDynamicColorAvailable()) return false;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_DYNAMIC_COLOR_ENABLED, false);
    }
    
    /**
     * 设置动态颜色开关
     */
    public static void setDynamicColorEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Stores the flag even where dynamic color is unavailable, though readers still report
        // false there. Nothing here reapplies a theme, so the change shows only once a theme is
        // set again.
        prefs.edit().putBoolean(KEY_DYNAMIC_COLOR_ENABLED, enabled).apply();
    }
    
    /**
     * 获取当前应该使用的主题资源ID
     */
    public static int getCurrentThemeResId(Context context) {
        // Makes the same choice as applyDynamicColors but returns the style id, for callers that
        // set the theme themselves.
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return R.style.Theme_NasNet_Dynamic;
        } else {
            return R.style.Theme_NasNet;
        }
    }
    
    /**
     * 获取主色
     */
    public static int getPrimaryColor(Context context) {
        // The API check comes first, so the API 31 system color ids are never resolved on older
        // releases.
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_accent1_500);
        } else {
            return ContextCompat.getColor(context, R.color.primary_500);
        }
    }
    
    /**
     * 获取次要颜色
     */
    public static int getSecondaryColor(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_accent2_500);
        } else {
            return ContextCompat.getColor(context, R.color.secondary_500);
        }
    }
    
    /**
     * 获取主色变体
     */
    public static int getPrimaryVariantColor(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_accent1_700);
        } else {
            return ContextCompat.getColor(context, R.color.primary_700);
        }
    }
    
    /**
     * 获取表面颜色
     */
    public static int getSurfaceColor(Context context) {
        // Tests the SDK level directly, which is the same test isDynamicColorAvailable makes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_neutral1_10);
        } else {
            return ContextCompat.getColor(context, R.color.background_surface);
        }
    }
    
    /**
     * 获取背景颜色
     */
    public static int getBackgroundColor(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_neutral1_50);
        } else {
            return ContextCompat.getColor(context, R.color.background_primary);
        }
    }
    
    /**
     * 获取主要文本颜色
     */
    public static int getTextColorPrimary(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_neutral1_900);
        } else {
            return ContextCompat.getColor(context, R.color.text_primary);
        }
    }
    
    /**
     * 获取次要文本颜色
     */
    public static int getTextColorSecondary(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            return ContextCompat.getColor(context, android.R.color.system_neutral1_700);
        } else {
            return ContextCompat.getColor(context, R.color.text_secondary);
        }
    }
    
    /**
     * 获取错误颜色
     */
    public static int getErrorColor(Context context) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(context)) {
            // system_error_500 exists only from API 34, so on API 31 to 33 dynamic mode still
            // returns the app's error_color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return ContextCompat.getColor(context, android.R.color.system_error_500);
            }
            return ContextCompat.getColor(context, R.color.error_color);
        } else {
            return ContextCompat.getColor(context, R.color.error_color);
        }
    }
    
    /**
     * 应用动态颜色到Activity（如果启用）
     */
    public static void applyDynamicColors(Activity activity) {
        if (isDynamicColorAvailable() && isDynamicColorEnabled(activity)) {
            // setTheme only affects views inflated afterwards, so this must run before the
            // activity's content view is set.
            activity.setTheme(R.style.Theme_NasNet_Dynamic);
        } else {
            activity.setTheme(R.style.Theme_NasNet);
        }
    }
}
