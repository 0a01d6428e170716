/*
 * Creates, updates and removes launcher shortcuts that open MainActivity or a web URL. On API 25
 * and above, the create methods build the target Intent and pass it to createShortcut, which asks
 * ShortcutManager to pin the shortcut. It falls back to the legacy install broadcast when pinning
 * is unsupported, and below API 25 the create methods send that broadcast directly. The
 * dynamic-shortcut methods edit the launcher's list through ShortcutManager. Exceptions raised in
 * the manager and broadcast calls are caught and logged with LogUtils.Error.
 */
package com.zalsafen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.R;

import java.util.Collections;
import java.util.List;

import unnamed.ConcatHelper;
import unnamed.SystemApiCompat;

public class ShortcutUtils {

    private static final String TAG = "ShortcutUtils";

    /**
     * Adds or updates one dynamic shortcut by id. Both labels get the same text, and the icon is
     * referenced by resource id rather than decoded.
     */
    public static void addDynamicShortcut(Context context,
                                          String shortcutId,
                                          String shortLabel,
                                          Intent intent,
                                          int iconRes) {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;

            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(intent)
                    .build();

            shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcut));
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    /**
     * Removes dynamic shortcuts only; pinned shortcuts are not affected by this call.
     */
    public static void clearDynamicShortcuts(Context context) {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    /**
     * Opens MainActivity with the action extra set to folder and the folder_id extra. The pinned
     * id comes from ConcatHelper.prefixId with the folder_ prefix, while the legacy path passes no
     * id.
     */
    public static void createFolderShortcut(Context context, long folderId, String folderName) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("action", "folder");
        intent.putExtra("folder_id", folderId);
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already at the top of the task
        // and delivers the intent to it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createShortcut(context,
                    ConcatHelper.prefixId(folderId, "folder_"),
                    folderName,
                    intent,
                    R.drawable.ic_nav_folder);
        } else {
            createLegacyShortcut(context, folderName, intent, R.drawable.ic_nav_folder);
        }
    }
    /**
     * Sends the launcher the INSTALL_SHORTCUT broadcast. Whether a shortcut appears depends on the
     * launcher handling it, and no result comes back to the caller.
     */
    private static void createLegacyShortcut(Context context,
                                             String label,
                                             Intent intent,
                                             int iconRes) {
        try {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            // 设置图标
            Resources res = context.getResources();
            // decodeResource returns null when the resource cannot be decoded as a bitmap; the
            // broadcast is then sent without an icon extra.
            Bitmap iconBitmap = BitmapFactory.decodeResource(res, iconRes);
            if (iconBitmap != null) {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
            }

            // 避免重复创建
            shortcutIntent.putExtra("duplicate", false);
            context.sendBroadcast(shortcutIntent);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    /**
     * Uses the fixed id main_shortcut, the app name as label and the launcher icon. The
     * ACTION_MAIN intent carries no extras or flags.
     */
    public static void createMainShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createShortcut(context,
                    "main_shortcut",
                    context.getString(R.string.app_name),
                    new Intent(context, MainActivity.class)
                            .setAction(Intent.ACTION_MAIN),
                    R.mipmap.ic_launcher);
        } else {
            createLegacyShortcut(context,
                    context.getString(R.string.app_name),
                    new Intent(context, MainActivity.class)
                            .setAction(Intent.ACTION_MAIN),
                    R.mipmap.ic_launcher);
        }
    }
    /**
     * Shared pin path for the create methods. It builds a ShortcutInfo with matching short and
     * long labels and hands it to SystemApiCompat.pinShortcut. If the manager reports pinning
     * unsupported, the legacy broadcast is used instead; if there is no manager, the call ends
     * silently.
     */
    private static void createShortcut(Context context,
                                       String shortcutId,
                                       String shortLabel,
                                       Intent intent,
                                       int iconRes) {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;

            if (shortcutManager.isRequestPinShortcutSupported()) {
                    ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId)
                        .setShortLabel(shortLabel)
                        .setLongLabel(shortLabel)
                        .setIcon(Icon.createWithResource(context, iconRes))
                        .setIntent(intent)
                        .build();

                // 通过 Pin 请求添加到主屏幕
                SystemApiCompat.pinShortcut(shortcutManager, shortcut);
            } else {
                createLegacyShortcut(context, shortLabel, intent, iconRes);
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    /**
     * Opens MainActivity with the action extra set to sync and the same reuse flags as the folder
     * shortcut, under the fixed id sync_shortcut.
     */
    public static void createSyncShortcut(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("action", "sync");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createShortcut(context,
                    "sync_shortcut",
                    "快速同步",
                    intent,
                    R.drawable.ic_nav_sync);
        } else {
            createLegacyShortcut(context, "快速同步", intent, R.drawable.ic_nav_sync);
        }
    }
    /**
     * The id is web_ plus the URL's hashCode, so the same URL always gives the same id, for
     * example web_ followed by a possibly negative number. The implicit VIEW intent goes to
     * whichever app handles the URL, and NEW_TASK starts that app in its own task.
     */
    public static void createWebShortcut(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createShortcut(context,
                    "web_" + url.hashCode(),
                    title,
                    intent,
                    R.drawable.ic_icon_share);
        } else {
            createLegacyShortcut(context, title, intent, R.drawable.ic_icon_share);
        }
    }
    /**
     * From API 25, this is true only when a ShortcutManager exists and reports pin support.
     */
    public static boolean isPinShortcutSupported(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            return shortcutManager != null && shortcutManager.isRequestPinShortcutSupported();
        }
        return true; // 旧版本默认支持
    }
    /**
     * Disables the shortcut with this id rather than deleting it, and does nothing below API 25.
     * Failures are logged.
     */
    public static void removeShortcut(Context context, String shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    shortcutManager.disableShortcuts(Collections.singletonList(shortcutId));
                }
            } catch (Exception e) {
                LogUtils.Error(TAG, e);
            }
        }
    }
    /**
     * Replaces the whole dynamic list with the given shortcuts, whereas addDynamicShortcut adds a
     * single one.
     */
    public static void setDynamicShortcuts(Context context, List<ShortcutInfo> shortcuts) {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    /**
     * Pushes a new label, icon and intent to an existing shortcut with the same id;
     * updateShortcuts does not create a shortcut that is not already there.
     */
    public static void updateShortcut(Context context,
                                      String shortcutId,
                                      String shortLabel,
                                      Intent intent,
                                      int iconRes) {
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;

            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(intent)
                    .build();

            shortcutManager.updateShortcuts(Collections.singletonList(shortcut));
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
}
