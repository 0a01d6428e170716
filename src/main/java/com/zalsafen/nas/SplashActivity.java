/*
 * Shows a logo and a version line, then picks one of two paths based on the privacy_agreed flag in
 * the scm_cfg preferences. Without agreement it shows a non-cancelable consent dialog whose
 * message carries clickable spans over every occurrence of the service-agreement and
 * privacy-policy texts. That dialog's agree and disagree buttons are handled by ItemClickAction
 * and DialogClickAction. With agreement it runs a SplashNavigator on a new thread. navigateToMain
 * and navigateToBind each open one destination with a fade and finish this activity.
 */
package com.zalsafen.nas;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsafen.ScmActivity;
import com.zalsafen.ScmApplication;
import com.zalsafen.nas.sync.NasWatcher;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlertDialogBuilder;
import unnamed.DialogClickAction;
import unnamed.ErrorReporter;
import unnamed.ItemClickAction;
import unnamed.ItemEventHandler;
import unnamed.LinkClickableSpan;
import unnamed.SplashNavigator;
import unnamed.ViewFinder;

/**
 * 开屏页
 * 1. 检查隐私协议同意状态
 * 2. 未同意则显示弹窗，弹窗不能取消
 * 3. 已同意则在后台线程继续初始化
 */
public class SplashActivity extends ScmActivity  {
    private static final String PREF_KEY_PRIVACY_AGREED = "privacy_agreed";
    public static final int DEFAULT_FLAG = 0;
    public ItemEventHandler binding;

    // 标记是否已经跳转到目标页面（防止重复跳转）
    public final AtomicBoolean launched = new AtomicBoolean(false);

    /**
     * 跳转到BindActivity
     */
    public final void navigateToBind() {
        // Unlike navigateToMain, this path does not start the NasWatcher.
        ScmActivity.openActivity(this, BindActivity.class);
        // Fade animations replace the default transition, and finish removes the splash so back
        // from the next screen does not return here.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * 跳转到MainActivity
     */
    public final void navigateToMain() {
        // The watcher is started only on this path, before MainActivity is opened.
        NasWatcher.getInstance().initAndStartAsync();
        ScmActivity.openActivity(this, MainActivity.class);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    //隐藏 ActionBar 和状态栏
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any setContentView, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //去状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // missingId starts at iv_logo and switches to tv_version only when the logo exists but the
        // version view does not.
        int missingId = R.id.iv_logo;
        if ((ImageView) ViewFinder.findChildViewById(R.id.iv_logo, root) != null) {
            RelativeLayout layout = (RelativeLayout) root;
            TextView versionView = (TextView) ViewFinder.findChildViewById(R.id.tv_version, root);
            if (versionView != null) {
                binding = new ItemEventHandler(layout, versionView, (byte) 5);
                setContentView(layout);

                // 显示版本信息
                TextView tvVersion = (TextView) binding.target;
                boolean buildOk = ScmApplication.crashReportInitialized;
                // The version text is a fixed literal, not read from package info.
                tvVersion.setText("1.6.22.56 @BUILD 2026111801");
                // 检查隐私协议
                if (!getSharedPreferences("scm_cfg", MODE_PRIVATE).getBoolean(PREF_KEY_PRIVACY_AGREED, false)) {
                    // 未同意，显示弹窗
                    SplashNavigator onAgreed = new SplashNavigator(this, (byte) 0);

                    // 创建协议文本的 SpannableString
                    String message = getString(R.string.message_privacy_consent);
                    // Spans are set on the SpannableString while offsets are searched in the plain
                    // message; both hold the same characters, so the offsets line up.
                    SpannableString spannableString = new SpannableString(message);
                    String serviceText = getString(R.string.text_service_agreement);
                    String privacyText = getString(R.string.text_privacy_policy_link);

                    // 查找并设置《服务协议》的点击事件
                    int serviceIndex = message.indexOf(serviceText);
                    // Each match is spanned, then the search resumes right after it, so repeated
                    // occurrences each get a link and overlapping ones are skipped. Example: a
                    // 6-character link text found at 10 gets a span over 10 to 16, and the next
                    // search starts at 16. When indexOf returns -1 the loop stops, and text absent
                    // from the message gets no span.
                    while (serviceIndex >= 0) {
                        spannableString.setSpan(
                                new LinkClickableSpan(this, (byte) 0),
                                serviceIndex,
                                serviceIndex + serviceText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        serviceIndex = message.indexOf(serviceText, serviceIndex + serviceText.length());
                    }

                    // 查找并设置《隐私政策》的点击事件
                    int privacyIndex = message.indexOf(privacyText);
                    // Same scan for the privacy-policy text, with span tag 1 instead of 0 so each
                    // link is distinguished.
                    while (privacyIndex >= 0) {
                        spannableString.setSpan(
                                new LinkClickableSpan(this, (byte) 1),
                                privacyIndex,
                                privacyIndex + privacyText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        privacyIndex = message.indexOf(privacyText, privacyIndex + privacyText.length());
                    }

                    // 1. 使用 LayoutInflater 加载自定义布局
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_consent, null);

                    // 2. 获取布局中的 TextView 并设置 SpannableString 和 MovementMethod
                    TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
                    tvMessage.setText(spannableString);
                    tvMessage.setMovementMethod(LinkMovementMethod.getInstance()); // **重要：使链接可点击**

                    // 3. 创建 AlertDialogBuilder 并设置自定义视图
                    AlertDialogBuilder builder = new AlertDialogBuilder(this)
                            .setView(dialogView); // 设置自定义 View

                    // ❗ 禁止点击外部或按返回键取消
                    builder.params.cancelable = false;

                    // cancelable is set on the builder's params before create, so the created
                    // dialog already ignores outside taps and the back key.
                    Dialog dialog = builder.create();

                    // 4. 找到自定义视图中的按钮并设置监听器
                    Button btnAgree = (Button) dialogView.findViewById(R.id.btn_agree);
                    Button btnDisagree = (Button) dialogView.findViewById(R.id.btn_disagree);

                    // The agree handler receives both the dialog and the onAgreed navigator built
                    // above; the disagree handler receives the dialog and this activity instead.
                    btnAgree.setOnClickListener(new ItemClickAction(this, dialog, onAgreed, (byte) 2));

                    btnDisagree.setOnClickListener(new DialogClickAction(dialog, this, (byte) 3));

                    // 显示弹窗
                    dialog.show();

                    // 调整窗口大小：宽度铺满，高度为屏幕的60%
                    Window window = dialog.getWindow();
                    // Called after show. Example: on a 2400 px tall display the dialog gets 1440
                    // px; the int cast drops any fraction.
                    if (window != null) {
                        window.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                (int) (getResources().getDisplayMetrics().heightPixels * 0.6)    // 高度屏幕的60%
                        );
                    }
                    // The dialog path ends here. The agreed path below starts a separate thread
                    // with a SplashNavigator tagged 1 rather than 0.
                    return;
                }
                // 已同意，异步初始化
                new Thread(new SplashNavigator(this, (byte) 1)).start();
                return;
            }
            // Reached only when the logo exists and the version view does not.
            missingId = R.id.tv_version;
        }
        // No content view is set on either failure, and binding stays null.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
