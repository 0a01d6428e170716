package unnamed;

import android.view.View;

import com.zalsafen.nas.dto.doc.NasDocImageDto;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.home.HomeRecentDvo;
import com.zalsafen.nas.dvo.home.HomeTickerDvo;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;

/**
 * Row click of one of ResourceListAdapter's families, with the position and item captured at bind
 * time. kind: 0 music, 2 photo, 4 folder, 5 log file, 7 album, 8 album image, 9 recent file,
 * any other ticker card.
 */
public final class ChildClickListener implements View.OnClickListener {
    public final byte kind;
    public final ResourceListAdapter adapter;
    public final int position;
    public final Object item;

    public ChildClickListener(ResourceListAdapter adapter, int position, Object item, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                adapter.onMusicDetailClick(position, (NasAppMusicDetailDvo) item);
                return;
            case 2:
                adapter.onPhotoDetailClick(position, (NasAppPhotoDetailDvo) item);
                return;
            case 4:
                adapter.onFolderClick(position, (NasCfgFolderDvo) item);
                return;
            case 5:
                adapter.onLogFileClick(position, (NasLogFileDvo) item);
                return;
            case 7:
                adapter.onPhotoAlbumClick(position, (TaggedEntry) item);
                return;
            case 8:
                adapter.onDocImageClick(position, (NasDocImageDto) item);
                return;
            case 9:
                adapter.onRecentClick(position, (HomeRecentDvo) item);
                return;
            default:
                adapter.onTickerClick(position, (HomeTickerDvo) item);
        }
    }
}
