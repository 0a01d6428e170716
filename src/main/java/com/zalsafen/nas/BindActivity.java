/*
 * Sends a bind request for this terminal and builds the screen that collects its inputs. onCreate
 * inflates the layout, checks that every required view exists, wires the bind, scan, demo and
 * install controls, and builds the agreement text with two tappable spans. bindDevice shows a
 * shared non-cancelable progress dialog and fills a BindParamsDto from the given values plus
 * cached device details. It then sets the host on the terminal and posts the JSON to
 * /Terminal/Bind, handing the reply to BindResultListener. Scanning runs through startScan and
 * scanLauncher, and a camera grant for request code 1002 restarts the scan.
 */
package com.zalsafen.nas;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.zalsafen.ScmActivity;
import com.zalsafen.ScmApplication;
import com.zalsafen.nas.dto.bind.BindParamsDto;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.OsUtils;

import java.util.Arrays;

import unnamed.ActivityBindBinding;
import unnamed.AgreementSpan;
import unnamed.ErrorReporter;
import unnamed.BindActivityClickListener;
import unnamed.BindResultListener;
import unnamed.MultiplexHandler;
import unnamed.NavTypeRegistry;
import unnamed.ViewFinder;

public class BindActivity extends ScmActivity {

    public static final int DEFAULT_FLAG = 0;

    public ActivityBindBinding binding;

    /**
     * Registered in a field initializer, so registration happens while the activity is constructed
     * and before it is started, as the Activity Result API requires. The ScanContract result is
     * delivered to a MultiplexHandler built with this activity.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(), new MultiplexHandler(this, (byte) 2));

    /**
     * Takes the host, code and password to bind with. The dialog is created on the first call and
     * reused afterwards, so repeated taps show the same dialog instead of stacking new ones.
     * setCancelable(false) stops back presses and outside taps from closing it.
     */
    public final void bindDevice(String host, String code, String pass) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.message_binding));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // The isShowing check keeps show from being called on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Device id, name and model are looked up once per activity instance and cached in the
        // public fields; a non-null value already in a field is never replaced.
        if (deviceId == null) {
            deviceId = OsUtils.getDeviceId(this);
        }
        if (deviceName == null) {
            deviceName = OsUtils.getUserDeviceName(this);
        }
        if (deviceModel == null) {
            deviceModel = OsUtils.getDeviceModel();
        }

        // 配置后台主机
        NavTypeRegistry.getTerminal().setHost(host);

        // By this point the host has already been set on the terminal, before the request is
        // posted below. dn and dm carry the device name and model, and codes and pass take the
        // code and password exactly as passed in.
        BindParamsDto paramsDto = new BindParamsDto();
        paramsDto.setCodes(code);
        paramsDto.setPass(pass);
        paramsDto.setDeviceId(deviceId);
        paramsDto.setDn(deviceName);
        paramsDto.setDm(deviceModel);

        // The DTO is serialized with GsonUtils and posted asynchronously. The reply is parsed as
        // BindResultDto and handed to a BindResultListener built with this activity.
        postDataAsync("/Terminal/Bind", GsonUtils.toJson(paramsDto), BindResultDto.class,
                new BindResultListener(this)
        );
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called
     * whether or not bindDevice ran. The dialog object is kept for reuse; only onDestroy drops it.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created lazily by bindDevice and set back to null in onDestroy; null means no dialog has
     * been made yet in this instance.
     */
    public ProgressDialog progressDialog;

    /**
     * Filled by bindDevice on its first call and null until then.
     */
    public String deviceId;
    public String deviceName;
    public String deviceModel;

    /**
     * Scans QR codes only. addExtra takes the key first and the value second.
     */
    public final void startScan() {
        // Besides the QR-only format, the extras request camera 0, turn the beep on, turn off
        // returning the barcode image and lock the orientation during the scan.
        ScanOptions builder = new ScanOptions();
        builder.setDesiredBarcodeFormats(Arrays.asList(new String[]{"QR_CODE"}));
        builder.addExtra("PROMPT_MESSAGE", "请对准二维码/条码");
        builder.addExtra("SCAN_CAMERA_ID", 0);
        builder.addExtra("BEEP_ENABLED", Boolean.TRUE);
        builder.addExtra("BARCODE_IMAGE_ENABLED", Boolean.FALSE);
        builder.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);
        // The scan result does not come back to this method; it arrives through the handler
        // registered with scanLauncher.
        scanLauncher.launch(builder);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏 ActionBar
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the hide call is
        // guarded.
        if (actionBar != null) {
            actionBar.hide();
        }

        // 使用 ViewBinding 读取视图实例
        final View view = getLayoutInflater().inflate(R.layout.activity_bind, null, false);
        // missingId is set to each id just before that id is looked up. If a lookup returns null,
        // control falls through the nested ifs to the report at the end, naming the first id that
        // failed. The logo, the three layout rows and the app name view are only checked for
        // presence and are not passed to the binding.
        int missingId = R.id.bt_bind;
        final Button btnBind = (Button) ViewFinder.findChildViewById(R.id.bt_bind, view);
        if (btnBind != null) {
            missingId = R.id.cb_agreement;
            final CheckBox cbAgreement = (CheckBox) ViewFinder.findChildViewById(R.id.cb_agreement, view);
            if (cbAgreement != null) {
                missingId = R.id.et_code;
                final EditText etCode = (EditText) ViewFinder.findChildViewById(R.id.et_code, view);
                if (etCode != null) {
                    missingId = R.id.et_host;
                    final EditText etHost = (EditText) ViewFinder.findChildViewById(R.id.et_host, view);
                    if (etHost != null) {
                        missingId = R.id.et_pass;
                        final EditText etPass = (EditText) ViewFinder.findChildViewById(R.id.et_pass, view);
                        if (etPass != null) {
                            missingId = R.id.iv_logo;
                            if ((ImageView) ViewFinder.findChildViewById(R.id.iv_logo, view) != null) {
                                missingId = R.id.ll_agreement;
                                if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_agreement, view) != null) {
                                    missingId = R.id.ll_copyright;
                                    if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_copyright, view) != null) {
                                        missingId = R.id.ll_links;
                                        if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_links, view) != null) {
                                            missingId = R.id.tv_agreement;
                                            final TextView tvAgreement = (TextView) ViewFinder.findChildViewById(R.id.tv_agreement, view);
                                            if (tvAgreement != null) {
                                                missingId = R.id.tv_app_name;
                                                if ((TextView) ViewFinder.findChildViewById(R.id.tv_app_name, view) != null) {
                                                    missingId = R.id.tv_demo;
                                                    final TextView tvDemo = (TextView) ViewFinder.findChildViewById(R.id.tv_demo, view);
                                                    if (tvDemo != null) {
                                                        missingId = R.id.tv_install;
                                                        final TextView tvInstall = (TextView) ViewFinder.findChildViewById(R.id.tv_install, view);
                                                        if (tvInstall != null) {
                                                            missingId = R.id.tv_scan;
                                                            final TextView tvScan = (TextView) ViewFinder.findChildViewById(R.id.tv_scan, view);
                                                            if (tvScan != null) {
                                                                missingId = R.id.tv_version;
                                                                final TextView tvVersion = (TextView) ViewFinder.findChildViewById(R.id.tv_version, view);
                                                                if (tvVersion != null) {
                                                                    // The inflated root must be a ScrollView for this
                                                                    // cast to succeed. The binding keeps the root plus
                                                                    // the ten child views used later in this class.
                                                                    final ScrollView root = (ScrollView) view;
                                                                    binding = new ActivityBindBinding(root, btnBind, cbAgreement,
                                                                            etCode, etHost, etPass, tvAgreement, tvDemo, tvInstall,
                                                                            tvScan, tvVersion);
                                                                    setContentView(root);

                                                                    // All four controls share one listener class; each
                                                                    // instance gets this activity and a different byte,
                                                                    // 0 through 3.
                                                                    binding.btnBind.setOnClickListener(new BindActivityClickListener(this, (byte) 0));
                                                                    binding.tvScan.setOnClickListener(new BindActivityClickListener(this, (byte) 1));
                                                                    binding.tvDemo.setOnClickListener(new BindActivityClickListener(this, (byte) 2));
                                                                    binding.tvInstall.setOnClickListener(new BindActivityClickListener(this, (byte) 3));

                                                                    // 协议条款显示
                                                                    final String template = getString(R.string.text_bind_agreement_checkbox)
                                                                            + getString(R.string.text_service_agreement)
                                                                            + getString(R.string.text_and)
                                                                            + getString(R.string.text_privacy_policy_link);
                                                                    // 构建可点击查看最终协议内容的SpannableString对象
                                                                    final SpannableString spannableString = new SpannableString(template);
                                                                    // 为找到的"服务协议"添加点击事件
                                                                    String linkText1 = getString(R.string.text_service_agreement);
                                                                    // indexOf returns the first match, so each span
                                                                    // covers the first place its link text appears in
                                                                    // the joined string, and the end index is exclusive.
                                                                    // For example, with an 11-character prefix, a
                                                                    // 5-character service text, a 5-character joining
                                                                    // text and a 7-character policy text, the spans run
                                                                    // from 11 to 16 and from 21 to 28.
                                                                    int linkStartIndex1 = template.indexOf(linkText1);
                                                                    int linkEndIndex1 = linkStartIndex1 + linkText1.length();
                                                                    // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at
                                                                    // either edge outside the span. The two
                                                                    // AgreementSpan instances differ only in their byte,
                                                                    // 0 for the service text and 1 for the policy text.
                                                                    spannableString.setSpan(new AgreementSpan(this, (byte) 0), linkStartIndex1, linkEndIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                    // 为找到的"隐私政策"添加点击事件
                                                                    String linkText2 = getString(R.string.text_privacy_policy_link);
                                                                    int linkStartIndex2 = template.indexOf(linkText2);
                                                                    int linkEndIndex2 = linkStartIndex2 + linkText2.length();
                                                                    spannableString.setSpan(new AgreementSpan(this, (byte) 1), linkStartIndex2, linkEndIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                    // 设置TextView的文本
                                                                    binding.tvAgreement.setText(spannableString);
                                                                    // 使TextView支持点击事件
                                                                    binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

                                                                    final boolean debug = NavTypeRegistry.initialized;
                                                                    // The version label is a fixed string set here; it
                                                                    // is not read from the installed package.
                                                                    binding.tvVersion.setText("1.6.22.56 @BUILD 2026111801");
                                                                    // Returning here skips the error report, so that
                                                                    // report runs only when a lookup failed.
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before the reference is dropped, because a dialog still showing
        // when its activity is destroyed leaks its window.
        dismissProgress();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1002 is handled; other codes go only to the superclass. An empty
        // grantResults, which Android delivers when the request is interrupted, counts as a denial
        // and shows the camera permission message.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                showErrorById(R.string.toast_bind_camera_permission);
            }
        }
    }
}
