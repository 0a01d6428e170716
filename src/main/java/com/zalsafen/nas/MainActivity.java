/*
 * Hosts the main screen: it inflates a layout holding a bottom navigation bar and ties both that
 * bar and the action bar to the navigation graph, with four top-level tabs. Only when storage
 * permission is granted does it fill the shared extension-by-type map and possibly restart the
 * sync service. If the bar lookup fails, it reports the missing view instead of building the
 * screen. It also reacts to request code 1002 from a battery-optimization screen, and it requires
 * two back presses within a time window to leave.
 */
package com.zalsafen.nas;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.sync.NasSyncService;
import com.zalsafen.utils.DynamicColorUtils;
import com.zalsafen.utils.VendorUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ErrorReporter;
import unnamed.LaBinding;
import unnamed.NavTypeRegistry;
import unnamed.ViewFinder;

/**
 * 主页面
 */
public class MainActivity extends ScmActivity  {
    private static final String TAG = "MainActivity";

    // 双击退出相关
    public long lastBackPressTime = 0L;
    /**
     * Milliseconds within which a second back press exits; also the delay before the stored press
     * time is cleared.
     */
    private static final int DOUBLE_BACK_PRESS_WINDOW = 2000; // 2秒
    /**
     * Set in onCreate only when the bottom bar is found; stays null otherwise.
     */
    public LaBinding binding;

    /**
     * Order matters here. Dynamic colors are applied before super.onCreate and before any
     * inflation, and setContentView runs before the nav host lookup because requireViewById
     * searches the content view already set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //设置壁纸主题
        DynamicColorUtils.applyDynamicColors(this);
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root becomes the content view only after the bar check
        // below passes.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout layout = (ConstraintLayout) root;
        BottomNavigationView bottomNavView = (BottomNavigationView) ViewFinder.findChildViewById(R.id.nav_view, root);
        // When the bar is missing, everything through the early return is skipped and the report
        // at the end names the nav_view resource.
        if (bottomNavView != null) {
            binding = new LaBinding(layout, bottomNavView);
            setContentView(layout);

            // 1. 一次性定义好所有的顶级目的地
            int[] topLevelIds = {R.id.navigation_home, R.id.navigation_cfg_folder,
                    R.id.navigation_res_remote, R.id.navigation_mine};
            // The tab ids are collected into a set for the app bar configuration, so their order
            // does not matter.
            HashSet<Integer> topLevelDestinations = new HashSet<>();
            for (int i = 0; i < topLevelIds.length; i++) {
                topLevelDestinations.add(topLevelIds[i]);
            }
            // Destinations in this set show no Up arrow in the action bar; every other destination
            // does.
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).build();

            // 查找导航宿主视图
            // requireViewById throws when the id does not reference a View inside this Activity.
            View hostView = ActivityCompat.requireViewById(this, R.id.nav_host_fragment_activity_main);
            NavController navController = Navigation.findNavController(hostView);
            if (navController == null) {
                throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131362449");
            }

            // The action bar title and Up button now follow the current destination, using the
            // top-level set built above.
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

            // 2. BottomNavigationView导航 ：刷新tab
            NavigationBarView navView = binding.navView;
            // The destination listener holds the bar only through a weak reference, so
            // navController does not keep the view reachable.
            NavigationUI.setupWithNavController(navView, navController);

            // 根据权限和配置决定启动流程
            if (VendorUtils.hasStoragePermission(this)) {
                // Extensions are registered only on this branch, so without storage permission
                // NavTypeRegistry.extensionsByType keeps whatever it already held.
                Log.d(TAG, "初始化同步服务");
                // 各文件类型对应的扩展名
                HashMap fileTypes = NavTypeRegistry.extensionsByType;
                // Keys are numeric type codes. put replaces any list already stored under the same
                // key, so recreating the activity rewrites the same entries rather than adding to
                // them.
                fileTypes.put(30, Arrays.asList("txt", "log", "json"));
                fileTypes.put(41,
                        Arrays.asList("png", "jpg", "jpeg", "jpe", "jp2", "webp", "svg", "bmp", "gif",
                        "tiff", "tif", "heic", "heif", "ai", "eps", "cdr", "ico", "psd"));
                fileTypes.put(42,
                        Arrays.asList("wav", "flac", "ape", "m4a", "aiff", "aif", "mp3", "aac", "m4a",
                        "ogg", "wma", "amr", "mid", "midi", "dsf", "dff", "aac"));
                fileTypes.put(43,
                        Arrays.asList("mp4", "mkv", "avi", "mov", "flv", "webm", "m3u8", "wmv", "ts",
                        "mov", "3gp", "vob", "rmvb", "rm", "mpeg", "mpg"));
                fileTypes.put(50,
                        Arrays.asList("doc", "docx", "wps", "wpt", "pdf", "odt", "xls", "xlsx", "csv",
                        "et", "ett", "ods", "ppt", "pptx", "dps", "dot", "odp", "vsx", "vsdx", "draw", "xmind"));
                fileTypes.put(60,
                        Arrays.asList("zip", "rar", "7z", "gz", "tgz", "tar", "bz", "bz2", "dmg", "cab",
                        "iso", "lzma", "zipx", "arc", "jar", "war", "gzip", "bzip", "bzip2"));
                fileTypes.put(32,
                        Arrays.asList("py", "js", "mjs", "cjs", "php", "php5", "phtml", "sh", "bash",
                        "zsh", "c", "h", "cpp", "cc", "cxx", "hpp", "h", "cs", "java", "go", "html", "htm", "css",
                        "scss", "sass", "less", "vue", "jsx", "tsx", "ts", "sql", "json", "yml", "xml", "yaml", "rb",
                        "swift", "kt", "kts", "rs"));
                // 智能自动启动：检查用户状态和之前的运行状态
                if (NasSyncService.isUserStopped(getApplicationContext())) {
                    // This check comes first: a user stop wins over the remembered running state,
                    // so nothing starts even if wasRunning would also be true.
                    Log.d(TAG, "用户手动停止了服务，不自动启动");
                } else if (NasSyncService.wasRunning(getApplicationContext())) {
                    Log.d(TAG, "之前服务在运行，自动启动");
                    // Started with the application context rather than this activity. If neither
                    // flag is set, the service is left as it is.
                    NasSyncService.start(getApplicationContext());
                }
            }
            return;
        }
        // Reached only when nav_view is absent; binding stays null and no content view is set.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.nav_view)));
    }

    /**
     * Handles only request code 1002; other codes just pass through to the superclass. Either
     * outcome shows a message via showErrorById: a success text when battery optimization is now
     * ignored, and a recommendation text otherwise, including when the user backed out.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 电池优化设置返回
        if (requestCode == 1002) {
            // 检查是否已经忽略电池优化
            if (VendorUtils.isIgnoringBatteryOptimizations(this)) {
                showErrorById(R.string.toast_battery_optimization_success);
            } else {
                // 即使用户取消了，也提供一些建议
                showErrorById(R.string.toast_battery_optimization_recommended);
            }
        }
    }

    /**
     * 双击返回退出应用
     */
    @Override
    public final void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // Example: a first press at t=10000 stores 10000 and shows the hint; a press at 11500
        // gives 1500 < 2000 and exits. Because lastBackPressTime starts at 0, the very first press
        // always takes the else branch.
        if (currentTime - lastBackPressTime < DOUBLE_BACK_PRESS_WINDOW) {
            // 2秒内双击，退出应用
            super.onBackPressed();
        } else {
            // 第一次按返回键
            lastBackPressTime = currentTime;
            // The reset posted below runs 2000 ms after this press, so a press at t=12500 sees
            // lastBackPressTime 0 and gets the hint again.
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

            // 2秒后重置双击标志
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                    () -> lastBackPressTime = 0L,
                    DOUBLE_BACK_PRESS_WINDOW
            );
        }
    }
}
