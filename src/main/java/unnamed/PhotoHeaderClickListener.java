/*
 * Click listener for a photo header row that forwards the row's position, item and holder to the
 * adapter, with kind choosing the handler: kind 0 calls onPrimaryClick and any other kind
 * onSecondaryClick. All values are fixed at construction, so pos is the position at the time the
 * listener was created.
 */
package unnamed;

import android.view.View;

import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;

/**
 * 相册头部按钮点击事件
 */
public final class PhotoHeaderClickListener implements View.OnClickListener {
    public final byte kind;
    public final ListAdapterHolder adapter;
    public final int pos;
    public final NasAppPhotoHeaderDvo item;
    public final BoundItemHolder holder;

    public PhotoHeaderClickListener(ListAdapterHolder adapter, int pos, NasAppPhotoHeaderDvo item,
                                    BoundItemHolder holder, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.pos = pos;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.adapter.onPrimaryClick(this.pos, this.item, this.holder);
                break;
            default:
                this.adapter.onSecondaryClick(this.pos, this.item, this.holder);
                break;
        }
    }
}
