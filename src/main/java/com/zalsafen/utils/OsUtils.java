/*
 * Device-identity and view helpers. They read the Android ID and model, and build a readable
 * device name that prefers the Bluetooth adapter name when permission allows, then the system
 * device-name setting, then model-based fallbacks. getFullDeviceInfo joins these into a three-line
 * text. The remaining methods enable, disable, show or hide widgets.
 */
package com.zalsafen.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import unnamed.EmojiInputFilterHelper;

public class OsUtils {

    /**
     * 获取设备唯一标识（Android ID）
     */
    public static String getDeviceId(Context context) {
        // A null or blank Android ID is returned as an empty string, so callers never get null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isNullOrBlank(androidId)) return "";

        return androidId;
    }
    /**
     * Falls back to Build.DEVICE when MODEL is null or blank. Unknown Model appears only if DEVICE
     * is then also null; a blank DEVICE yields an empty string after trimming.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;

        if (model == null || model.trim().isEmpty()) {
            model = Build.DEVICE;
        }

        return model == null ? "Unknown Model" : model.trim();
    }
    public static String getFullDeviceInfo(Context context) {
        String model = getDeviceModel();
        String systemName = getSystemDeviceName();
        String userName = getUserDeviceName(context);
        StringBuilder sb = new StringBuilder();
        sb.append("设备型号：").append(model).append("\n");
        sb.append("系统设备名：").append(systemName).append("\n");
        sb.append("用户自定义名：").append(userName);
        return sb.toString();
    }
    /**
     * On API 25 and above, reads the user-set device name, which can be null when unset. Earlier
     * versions get MODEL and the build ID joined by an underscore. Any exception falls back to
     * getDeviceModel.
     */
    private static String getSettingsDeviceName(Context context) {
        // 尝试从Settings获取用户自定义名称
        try {
            if (Build.VERSION.SDK_INT >= 25) {
                return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            } else {
                // 对于低版本，尝试其他方法
                return Build.MODEL + "_" + Build.ID;
            }
        } catch (Exception e) {
            // 如果失败，返回型号作为后备方案
            return getDeviceModel();
        }
    }
    public static String getSystemDeviceName() {
        return Build.DEVICE == null ? "Unknown Device" : Build.DEVICE.trim();
    }
    public static String getText(EditText editText) {
        Editable e = editText.getText();
        return e == null ? "" : e.toString();
    }
    /**
     * Reading the Bluetooth name needs BLUETOOTH_CONNECT from API 31 and BLUETOOTH before that. If
     * permission is missing, or the adapter is absent or its name is blank, the settings name is
     * used.
     */
    public static String getUserDeviceName(Context context) {
        boolean hasPermission = false;

        // 检查权限（BLUETOOTH_CONNECT on API31+, 或 BLUETOOTH on API<31）
        if (Build.VERSION.SDK_INT >= 31) {
            if (EmojiInputFilterHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } else {
            if (EmojiInputFilterHelper.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }

        // 只有在有蓝牙权限时，尝试从蓝牙获取设备名称
        if (hasPermission) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                String bluetoothName = adapter.getName();
                if (bluetoothName != null && !bluetoothName.trim().isEmpty()) {
                    return bluetoothName.trim();
                }
            }
        }
        return getSettingsDeviceName(context);
    }

    /**
     * 递归设置控件（及其子控件）启用/禁用
     *
     * @param view    要处理的根控件
     * @param enabled 是否启用（false 表示禁用）
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View child = group.getChildAt(i);
                // 递归处理子控件
                setViewEnabled(child, enabled);
            }
        }
    }
    /**
     * Hides with GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void setViewVisible(View view, boolean aIsVisible) {
        view.setVisibility(aIsVisible ? View.VISIBLE : View.GONE);
    }
}
