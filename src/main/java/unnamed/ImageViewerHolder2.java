package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.zalsafen.adapter.ImageInfo;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.utils.ScmUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Pages of the image viewer: one full-size image each, a local file by path or a remote file from
 * /NasFile/df/{id}, turned by its angle. A tap on a page shows or hides the bars.
 */
public final class ImageViewerHolder2 extends RecyclerView.Adapter<ImageViewerHolder2.PageHolder> {
    public final ImageViewerActivity activity;
    public final List<ImageInfo> images;

    public ImageViewerHolder2(ImageViewerActivity activity, List<ImageInfo> images) {
        this.activity = activity;
        this.images = images;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new ClickActionListener(this, (byte) 11));
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ImageInfo info = images.get(position);
        holder.imageView.setRotation(info.getAngle());
        Object source = getSource(info);
        Glide.with(holder.imageView).load(source).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * A local path when the image has one, otherwise the remote download URL with the terminal's
     * headers.
     */
    public static Object getSource(ImageInfo info) {
        if (info.getPath() != null && !info.getPath().isEmpty()) {
            return new File(info.getPath());
        }
        if (ScmUtils.isValidId(info.getId())) {
            ScmTerminal terminal = NavTypeRegistry.getTerminal();
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            Map<String, String> map = terminal.getHeaders();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    headers.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return new GlideUrl(terminal.getApiUrl("/NasFile/df/" + info.getId()), headers.build());
        }
        return null;
    }
}
