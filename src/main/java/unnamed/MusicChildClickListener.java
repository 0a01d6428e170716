package unnamed;

import android.view.View;

import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;

/**
 * Row click handler of the list adapters, chosen by kind. For SelectableItemAdapter: 0 call log,
 * 1 contact, 3 note, 5 SMS. For ResourceListAdapter: 2 the music row's delete button, 4 the photo
 * row's delete button.
 */
public final class MusicChildClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object adapter;
    public final Object item;
    public final Object holder;
    public final int position;

    public MusicChildClickListener(SelectableItemAdapter adapter, Object item, Object holder, int position, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    public MusicChildClickListener(ResourceListAdapter adapter, int position, Object item, Object holder, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((SelectableItemAdapter) adapter).onCallLogItemClick((NasAppCallLogDvo) item, (BindingViewHolder3) holder, position);
                break;
            case 1:
                ((SelectableItemAdapter) adapter).onContactItemClick((NasAppContactsDvo) item, (ContactViewHolder) holder, position);
                break;
            case 2:
                ((ResourceListAdapter) adapter).onMusicChildClick(position, (NasAppMusicDetailDvo) item, (MusicHolder) holder);
                break;
            case 3:
                ((SelectableItemAdapter) adapter).onNoteItemClick((NasAppNotesDvo) item, (NoteViewHolder) holder, position);
                break;
            case 4:
                ((ResourceListAdapter) adapter).onPhotoChildClick(position, (NasAppPhotoDetailDvo) item, (PhotoHolder) holder);
                break;
            default:
                ((SelectableItemAdapter) adapter).onSmsItemClick((NasAppSmsDvo) item, (SmsViewHolder) holder, position);
                break;
        }
    }
}
