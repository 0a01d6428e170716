/*
 * Handles the remote file screen's two buttons: action 0 asks for confirmation before deleting,
 * and any other value shares the file's local copy through a system chooser.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.remote.ResRemoteInfoActivity;

import java.io.File;

public final class ResFileActionListener implements View.OnClickListener {
	
	public final byte action;
	
	public final ResRemoteInfoActivity activity;
	
	public ResFileActionListener(final ResRemoteInfoActivity activity, final byte action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ResRemoteInfoActivity activity = this.activity;
		switch(action) {
			case 0:
				// The dialog names the file and is tagged delete_file; a DeleteConfirmListener
				// bound to the activity receives the confirmation.
				int rootDepth = ResRemoteInfoActivity.ROOT_DEPTH;
				
				// 显示确认对话框
				ConfirmDialogFragment.newInstance(
					activity.getString(R.string.title_confirm_delete),
					activity.getString(R.string.res_delete_confirm_message,
					activity.fileDao.getName()), new DeleteConfirmListener(activity)
				).show(activity.getSupportFragmentManager(), "delete_file");
				
				break;
			default:
				rootDepth = ResRemoteInfoActivity.ROOT_DEPTH;
				
				// 检查文件路径
				String filePath = activity.nativePath;
				// Without a local path there is nothing to share, so the share-failed message
				// appears and no intent is built.
				if(filePath == null) {
					activity.showError(activity.getString(R.string.photo_share_failed));
					return;
				}
				
				try {
					File file = new File(filePath);
					if(!file.exists()) {
						activity.showError("文件不存在");
						return;
					}
					
					// 获取文件的 URI
					Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() +
					".fileprovider", file);
					
					// 获取文件名和 MIME 类型
					String fileName = file.getName();
					String extension;
					// The extension is the text after the last dot, lowercased: "Photo.JPG" gives
					// "jpg", "a.tar.gz" gives "gz", and a name with no dot gives an empty string.
					int lastDotIndex = fileName.lastIndexOf('.');
					extension = lastDotIndex >= 0 ? fileName.substring(lastDotIndex + 1).toLowerCase() : "";
					
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					if(mimeType == null) {
						mimeType = "*/*";
					}
					
					// 创建分享 Intent
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType(mimeType);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
					// Grants the receiving app temporary read access to the content URI.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					
					// 启动分享选择器
					activity.startActivity(Intent.createChooser(shareIntent,
					activity.getString(R.string.res_share_via)));

				}
				catch(ActivityNotFoundException e) {
					activity.showError(activity.getString(R.string.photo_share_failed));
				}
				catch(Exception e) {
					activity.showError("分享失败：" + e.getMessage());
				}
				
				break;
		}
	}
}
