package unnamed;

import com.zalsafen.adapter.ImageInfo;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;

/**
 * Reply of GET /NasFolder/Doc (kind 41) for the image viewer: the folder's images become the
 * pages, starting at the file that was opened (or the first one when it is not among them).
 */
public final class FileListCallback implements HttpDataAction<NasResFileResultDto> {
    public final ImageViewerActivity activity;
    public final long fileId;

    public FileListCallback(ImageViewerActivity activity, long fileId) {
        this.activity = activity;
        this.fileId = fileId;
    }

    @Override
    public void success(NasResFileResultDto netData) {
        ImageViewerActivity a = this.activity;
        a.runOnUiThread(() -> {
            a.images.clear();
            int position = 0;
            if (netData != null && netData.items != null) {
                for (NasResFileDto dto : netData.items) {
                    if (dto.getId() == fileId) {
                        position = a.images.size();
                    }
                    ImageInfo info = new ImageInfo();
                    info.setId(dto.getId());
                    info.setName(dto.getName());
                    info.setAngle(0);
                    a.images.add(info);
                }
            }
            if (a.images.isEmpty()) {
                a.showErrorText(a.getString(R.string.photo_not_found));
                return;
            }
            a.currentPosition = position;
            a.refreshPager();
            a.toggleFavorite();
        });
    }

    @Override
    public void failure(String err) {
        activity.showError(err);
    }
}
