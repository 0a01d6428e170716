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
				// The list is built here and handed to the activity on the UI thread, where its pager
				// reads it.
				ArrayList<ImageInfo> images = new ArrayList<>();
				
				// 加载目录中的文件
				NasFileRepository nasRepository = new NasFileRepository();
				List<NasResFileDao> allImages = nasRepository.findMediaFilesInDir(folderId);
				Log.d("ImageViewerActivity", "图片数量：" + allImages.size());
				
				// 重置图片位置
				int position = -1;
				
				// 转换图片数据
				boolean found_image = false;
				for(int i = 0; i < allImages.size(); i++) {
					NasResFileDao imageDao = allImages.get(i);
					if(!FileUtils.isImageFile(imageDao.getPath())) continue;
					
					// 查找目标文件
					if(imageDao.getId() == fileId) {
						// Worked example: images starts empty, the folder holds [a.txt, b.jpg,
						// c.jpg] and c is the target. currentPosition becomes 1, not 2.
						position = images.size(); // 因为有些文件非图片文件，数组索引是不一样的
						found_image = true;
					}

					// 转成本地路径
					final String native_file_path = NasCfgFolderDvo.getNativePath(imageDao.getPath(), rootPath);

					// 构建图片信息
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setPath(native_file_path);
					imageInfo.setName(FileUtils.getName(native_file_path));
					imageInfo.setAngle(0);
					
					images.add(imageInfo);
				}
				
				// 没找到当前点击的图片
				// The result is posted with runOnUiThread only after the whole list is built; the
				// entries are appended to the activity's existing list there. Action 3 means the
				// target was not found and 4 means it was found.
				final int found = position;
				final AnimationEndAction action = new AnimationEndAction(activity, found_image ? (byte)4 : (byte)3);
				activity.runOnUiThread(() -> {
					activity.images.addAll(images);
					activity.currentPosition = found;
					action.run();
				});
				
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
