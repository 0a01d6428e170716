package com.zalsafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Phone-maker specific help: which maker this device is (codes 10..19), storage permission
 * (all-files access from Android 11 on), and the settings screens that let the app keep running in
 * the background (battery, auto-start, background activity, cleanup whitelist, notifications).
 */
public class VendorUtils {
    private static final String TAG = "VendorUtils";

    public static final int VENDOR_OTHER = 10;
    public static final int VENDOR_HUAWEI = 11;
    public static final int VENDOR_XIAOMI = 12;
    public static final int VENDOR_OPPO = 13;
    public static final int VENDOR_VIVO = 14;
    public static final int VENDOR_HONOR = 15;
    public static final int VENDOR_SAMSUNG = 16;
    public static final int VENDOR_MEIZU = 17;
    public static final int VENDOR_ONEPLUS = 18;
    public static final int VENDOR_REALME = 19;

    /** The maker of this device, from Build.MANUFACTURER and Build.BRAND. */
    public static int getCurrentVendor() {
        String m = (String.valueOf(Build.MANUFACTURER) + " " + String.valueOf(Build.BRAND)).toLowerCase(Locale.ROOT);
        if (m.contains("honor")) return VENDOR_HONOR;
        if (m.contains("huawei")) return VENDOR_HUAWEI;
        if (m.contains("xiaomi") || m.contains("redmi") || m.contains("poco")) return VENDOR_XIAOMI;
        if (m.contains("oneplus")) return VENDOR_ONEPLUS;
        if (m.contains("realme")) return VENDOR_REALME;
        if (m.contains("oppo")) return VENDOR_OPPO;
        if (m.contains("vivo") || m.contains("iqoo")) return VENDOR_VIVO;
        if (m.contains("samsung")) return VENDOR_SAMSUNG;
        if (m.contains("meizu")) return VENDOR_MEIZU;
        return VENDOR_OTHER;
    }

    /** Short lower-case code of the maker, e.g. "xiaomi"; stored as the source of synced rows. */
    public static String getCurrentVendorCode() {
        switch (getCurrentVendor()) {
            case VENDOR_HUAWEI: return "huawei";
            case VENDOR_XIAOMI: return "xiaomi";
            case VENDOR_OPPO: return "oppo";
            case VENDOR_VIVO: return "vivo";
            case VENDOR_HONOR: return "honor";
            case VENDOR_SAMSUNG: return "samsung";
            case VENDOR_MEIZU: return "meizu";
            case VENDOR_ONEPLUS: return "oneplus";
            case VENDOR_REALME: return "realme";
            default: return "android";
        }
    }

    public static String getVendorName(int vendor) {
        switch (vendor) {
            case VENDOR_HUAWEI: return "华为";
            case VENDOR_XIAOMI: return "小米";
            case VENDOR_OPPO: return "OPPO";
            case VENDOR_VIVO: return "vivo";
            case VENDOR_HONOR: return "荣耀";
            case VENDOR_SAMSUNG: return "三星";
            case VENDOR_MEIZU: return "魅族";
            case VENDOR_ONEPLUS: return "一加";
            case VENDOR_REALME: return "realme";
            default: return "Android";
        }
    }

    /** Steps that keep the app running in the background on this maker's phones. */
    public static String getFullAdaptationGuide(Context context) {
        int vendor = getCurrentVendor();
        StringBuilder sb = new StringBuilder();
        sb.append("设备：").append(getVendorName(vendor)).append(" ").append(Build.MODEL).append("\n\n");
        sb.append("1. 电池优化：设为“不优化”或“无限制”。\n");
        switch (vendor) {
            case VENDOR_HUAWEI:
            case VENDOR_HONOR:
                sb.append("2. 手机管家 → 应用启动管理：关闭“自动管理”，允许自启动、关联启动和后台活动。\n");
                break;
            case VENDOR_XIAOMI:
                sb.append("2. 安全中心 → 应用管理 → 权限 → 自启动：允许；省电策略设为“无限制”。\n");
                break;
            case VENDOR_OPPO:
            case VENDOR_ONEPLUS:
            case VENDOR_REALME:
                sb.append("2. 设置 → 应用管理 → 自启动：允许；耗电保护中允许后台运行。\n");
                break;
            case VENDOR_VIVO:
                sb.append("2. i管家 → 应用管理 → 权限管理 → 自启动：允许；后台高耗电：允许。\n");
                break;
            case VENDOR_SAMSUNG:
                sb.append("2. 设置 → 电池 → 后台使用限制：将本应用加入“从不休眠的应用”。\n");
                break;
            case VENDOR_MEIZU:
                sb.append("2. 手机管家 → 权限管理 → 后台管理：允许后台运行。\n");
                break;
            default:
                sb.append("2. 设置 → 应用 → 本应用：允许后台运行和自启动（如有）。\n");
                break;
        }
        sb.append("3. 最近任务中锁定本应用，避免一键清理。\n");
        sb.append("4. 允许通知，以便同步服务在前台运行。\n");
        sb.append("5. 授予“所有文件访问权限”，以便同步本地文件夹。");
        return sb.toString();
    }

    // ---------------------------------------------------------------- storage permission

    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the all-files access screen (Android 11+) or asks for the storage permissions; the result comes back under requestCode. */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.startActivityForResult(allFilesIntent(activity), requestCode);
            } catch (ActivityNotFoundException e) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    public static void requestStoragePermission(Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                fragment.startActivityForResult(allFilesIntent(fragment.requireContext()), requestCode);
            } catch (ActivityNotFoundException e) {
                fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode);
            }
        } else {
            fragment.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    private static Intent allFilesIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    // ---------------------------------------------------------------- background settings

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return start(context, intent);
    }

    public static boolean openStorageSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && start(context, allFilesIntent(context))) return true;
        return openAppSettings(context);
    }

    public static boolean openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (start(context, intent)) return true;
        return openAppSettings(context);
    }

    /** Asks to leave the app out of battery optimisation, else opens the battery optimisation list. */
    public static boolean openBatterySettings(Context context) {
        if (!isIgnoringBatteryOptimizations(context)) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (start(context, intent)) return true;
        }
        if (start(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) return true;
        return openAppSettings(context);
    }

    public static boolean openAutoStartSettings(Context context) {
        switch (getCurrentVendor()) {
            case VENDOR_HUAWEI:
            case VENDOR_HONOR:
                if (startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                        || startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))
                    return true;
                break;
            case VENDOR_XIAOMI:
                if (startComponent(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))
                    return true;
                break;
            case VENDOR_OPPO:
            case VENDOR_ONEPLUS:
            case VENDOR_REALME:
                if (startComponent(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
                        || startComponent(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"))
                    return true;
                break;
            case VENDOR_VIVO:
                if (startComponent(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
                        || startComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"))
                    return true;
                break;
            case VENDOR_SAMSUNG:
                if (startComponent(context, "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"))
                    return true;
                break;
            case VENDOR_MEIZU:
                if (startComponent(context, "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"))
                    return true;
                break;
            default:
                break;
        }
        return openAppSettings(context);
    }

    public static boolean openBackgroundActivitySettings(Context context) {
        switch (getCurrentVendor()) {
            case VENDOR_XIAOMI: {
                Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
                if (start(context, intent)) return true;
                break;
            }
            case VENDOR_HUAWEI:
            case VENDOR_HONOR:
                if (startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"))
                    return true;
                break;
            case VENDOR_VIVO:
                if (startComponent(context, "com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"))
                    return true;
                break;
            default:
                break;
        }
        return openBatterySettings(context);
    }

    public static boolean openCleanupWhitelistSettings(Context context) {
        switch (getCurrentVendor()) {
            case VENDOR_HUAWEI:
            case VENDOR_HONOR:
                if (startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))
                    return true;
                break;
            case VENDOR_XIAOMI:
                if (startComponent(context, "com.miui.securitycenter", "com.miui.securityscan.MainActivity"))
                    return true;
                break;
            case VENDOR_VIVO:
                if (startComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"))
                    return true;
                break;
            case VENDOR_MEIZU:
                if (startComponent(context, "com.meizu.safe", "com.meizu.safe.SecurityCenterActivity"))
                    return true;
                break;
            default:
                break;
        }
        return openAppSettings(context);
    }

    private static boolean startComponent(Context context, String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (context == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent, e);
            return false;
        }
    }
}
