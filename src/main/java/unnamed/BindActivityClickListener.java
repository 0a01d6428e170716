/*
 * Handles the bind screen's buttons by kind: binding from the typed fields, binding through a
 * camera scan, binding with fixed built-in values, or opening a help page in the app's browser
 * activity. The first three stop and show the required-agreement message until the agreement box
 * is checked.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.R;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.views.BrowserActivity;

public final class BindActivityClickListener implements View.OnClickListener {
	
	public final byte kind;
	
	public final BindActivity activity;
	
	public BindActivityClickListener(final BindActivity activity, final byte kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		byte _switch = this.kind;
		BindActivity activity = this.activity;
		switch(_switch) {
			case 0:
				int kind = BindActivity.DEFAULT_FLAG;
				
				// 检查协议
				if(!activity.binding.agreementCheck.isChecked()) {
					activity.showErrorText(activity.getString(R.string.message_agreement_check_required));
					return;
				}
				
				// 获取主机地址
				String host = activity.binding.hostEdit.getText().toString();
				// The checks run in screen order and each failure returns at once, so only the
				// first bad field shows an error and bindDevice runs only when every check passes.
				if(TextUtils.isNullOrBlank(host)) {
					activity.binding.hostEdit.setError("主机地址不能为空！");
					return;
				}
				
				// 获取终端代码
				String terminalCode = activity.binding.terminalCodeEdit.getText().toString();
				if(TextUtils.isNullOrBlank(terminalCode)) {
					activity.binding.terminalCodeEdit.setError("终端代码不能为空！");
					return;
				}
				
				// A blank entry is caught before the format check, so an empty code gets the
				// empty-field error rather than the invalid one.
				if(!ScmUtils.isValidTerminalCodes(terminalCode)) {
					activity.binding.terminalCodeEdit.setError("无效的终端代码！");
					return;
				}
				
				// 获取终端口令
				String terminalKey = activity.binding.terminalPassEdit.getText().toString();
				if(TextUtils.isNullOrBlank(terminalKey)) {
					activity.binding.terminalPassEdit.setError("终端口令不能为空！");
					return;
				}
				
				if(!ScmUtils.isValidTerminalPass(terminalKey)) {
					activity.binding.terminalPassEdit.setError("无效的终端口令！");
					return;
				}
				
				// 开始绑定设备
				activity.bindDevice(host, terminalCode, terminalKey);
				
				break;
			case 1:
				kind = BindActivity.DEFAULT_FLAG;

				// 检查协议
				if(!activity.binding.agreementCheck.isChecked()) {
					activity.showErrorText(activity.getString(R.string.message_agreement_check_required));
					return;
				}

				// 检查摄像头权限
				if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					// With camera permission already granted the scan starts directly; otherwise
					// the activity requests it, and this click does not start the scan.
					activity.startScan();
				}
				else {
					activity.requestCameraPermission();
				}
				
				break;
			case 2:
				kind = BindActivity.DEFAULT_FLAG;

				// 检查协议
				if(!activity.binding.agreementCheck.isChecked()) {
					activity.showErrorText(activity.getString(R.string.message_agreement_check_required));
					return;
				}
				
				// Uses a fixed built-in host, code and pass, and neither reads nor validates the
				// input fields.
				activity.bindDevice("http://demo.storage.example", "YOUR_TERMINAL_CODE", "YOUR_TERMINAL_PASS");
				
				break;
			default:
				kind = BindActivity.DEFAULT_FLAG;
				
				ScmActivity.openActivityWithText(activity, BrowserActivity.class, "http://www.storage.example/help.html");
		}
	}
}
