package unnamed;

import android.util.Log;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.zalsafen.adapter.ImageInfo;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose kind picks the work: 0 forwards to an audio event dispatcher, 1 builds the image
 * list for an ImageViewerActivity, and any other value forwards to a video event dispatcher.
 */
public final class ImageListLoader implements Runnable {
	
	public final byte kind;
	
	public final long folderId, fileId;
	public final String rootPath;
	public final Object target;
	
	/**
	 * Always sets kind 1, so run() takes the image-list branch.
	 */
	public ImageListLoader(final ImageViewerActivity target, final long folderId, final long fileId,
			final String rootPath) {
		this.kind = 1;
		this.target = target;
		this.folderId = folderId;
		this.fileId = fileId;
		this.rootPath = rootPath;
	}
	
	@Override
	public final void run() {
		byte _switch = this.kind;
		Object target = this.target;
		switch(_switch) {
			case 0:
				((AudioRendererEventListener.EventDispatcher)target).decoderInitialized(this.rootPath, this.folderId, this.fileId);
				break;
			case 1:
				ImageViewerActivity activity = (ImageViewerActivity)target;
				ArrayList<ImageInfo> images = activity.images;
				
				// 加载目录中的文件
				NasFileRepository nasRepository = new NasFileRepository();
				List<NasResFileDao> allImages = nasRepository.findMediaFilesInDir(folderId);
				Log.d("ImageViewerActivity", "图片数量：" + allImages.size());
				
				// 重置图片位置
				activity.currentPosition = -1;
				
				// 转换图片数据
				boolean found_image = false;
				for(int i = 0; i < allImages.size(); i++) {
					NasResFileDao imageDao = allImages.get(i);
					if(!FileUtils.isImageFile(imageDao.getPath())) continue;
					
					// 查找目标文件
					if(imageDao.getId() == fileId) {
						// Worked example: images starts empty, the folder holds [a.txt, b.jpg,
						// c.jpg] and c is the target. currentPosition becomes 1, not 2.
						activity.currentPosition = images.size(); // 因为有些文件非图片文件，数组索引是不一样的
						found_image = true;
					}

					// 转成本地路径
					final String native_file_path = NasCfgFolderDvo.getNativePath(imageDao.getPath(), rootPath);

					// 构建图片信息
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setPath(native_file_path);
					imageInfo.setName(FileUtils.getName(native_file_path));
					imageInfo.setAngle(0);
					
					// Entries are appended to the activity's existing list and are never cleared
					// here.
					images.add(imageInfo);
				}
				
				// 没找到当前点击的图片
				if(!found_image) {
					// The result is posted with runOnUiThread only after the whole list is built.
					// Action 3 means the target was not found and 4 means it was found.
					activity.runOnUiThread(new AnimationEndAction(activity, (byte)3));
				}
				else {
					activity.runOnUiThread(new AnimationEndAction(activity, (byte)4));
				}
				
				break;
			default:
				((VideoRendererEventListener.EventDispatcher)target).decoderInitialized(this.rootPath, this.folderId, this.fileId);
		}
	}
	
	/**
	 * General constructor. The target must match the cast that run() applies for this kind, or
	 * run() throws ClassCastException.
	 */
	public ImageListLoader(final Object target, final String rootPath, final long folderId, final long fileId,
			final byte kind) {
		this.kind = kind;
		this.target = target;
		this.rootPath = rootPath;
		this.folderId = folderId;
		this.fileId = fileId;
	}
}
