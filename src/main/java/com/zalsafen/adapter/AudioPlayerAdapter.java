/*
 * RecyclerView adapter for the player's song list. Each row can be dragged left to uncover remove
 * and delete buttons and tapped to play. It keeps its own copy of the songs and a current-playing
 * index that sets the row highlight. Taps and button presses only report positions to the
 * listener. The adapter never changes its list on these events, so the listener must update it,
 * for example through setSongs.
 */
package com.zalsafen.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConcatHelper;
import unnamed.ErrorReporter;
import unnamed.ItemAppPlayerSongBinding;
import unnamed.ViewFinder;

public class AudioPlayerAdapter extends RecyclerView.Adapter<AudioPlayerAdapter.SongViewHolder> {

    /**
     * Width of the button area uncovered by a swipe; a row can move no further left than this.
     */
    private static final int BUTTONS_WIDTH_DP = 180;

    private final List<AudioInfo> songs = new ArrayList<>();
    private OnSongActionListener actionListener;
    /**
     * -1 means nothing is playing; any index outside the list highlights no row.
     */
    private int currentPlayingIndex = -1;
    /**
     * Converted from dp once; for example, 180 dp at a density of 3.0 gives 540 px.
     */
    private final float buttonsWidthPx;
    /**
     * The horizontal distance a finger must move before a press counts as a drag.
     */
    private final float touchSlop;

    public interface OnSongActionListener {
        void onSongClick(int position, AudioInfo song);
        void onRemoveFromList(int position);
        void onDeleteFile(int position);
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        final ItemAppPlayerSongBinding binding;

        public SongViewHolder(ItemAppPlayerSongBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public AudioPlayerAdapter(Context context) {
        this.buttonsWidthPx = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, BUTTONS_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        this.touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ConcatHelper.inflate(parent, R.layout.item_app_player_song, parent, false);
        // id of the child view looked up last, reported when it is missing
        int missingId = R.id.action_delete_file;
        // Each lookup must succeed before the next one runs; the first null skips the rest and
        // falls through to the error report.
        TextView actionDeleteFile = (TextView) ViewFinder.findChildViewById(R.id.action_delete_file, view);
        if (actionDeleteFile != null) {
            missingId = R.id.action_remove_from_list;
            TextView actionRemoveFromList = (TextView) ViewFinder.findChildViewById(R.id.action_remove_from_list, view);
            if (actionRemoveFromList != null) {
                missingId = R.id.eq_indicator;
                ImageView eqIndicator = (ImageView) ViewFinder.findChildViewById(R.id.eq_indicator, view);
                if (eqIndicator != null) {
                    missingId = R.id.song_artist;
                    TextView songArtist = (TextView) ViewFinder.findChildViewById(R.id.song_artist, view);
                    if (songArtist != null) {
                        missingId = R.id.song_duration;
                        TextView songDuration = (TextView) ViewFinder.findChildViewById(R.id.song_duration, view);
                        if (songDuration != null) {
                            missingId = R.id.song_idx;
                            TextView songIdx = (TextView) ViewFinder.findChildViewById(R.id.song_idx, view);
                            if (songIdx != null) {
                                // The inflated layout's root is cast to FrameLayout, so the layout
                                // root must be one.
                                FrameLayout root = (FrameLayout) view;
                                missingId = R.id.song_name;
                                TextView songName = (TextView) ViewFinder.findChildViewById(R.id.song_name, view);
                                if (songName != null) {
                                    missingId = R.id.song_row;
                                    LinearLayout songRow = (LinearLayout) ViewFinder.findChildViewById(R.id.song_row, view);
                                    if (songRow != null) {
                                        missingId = R.id.swipe_actions_container;
                                        // The container only has to exist; it is not stored in the
                                        // binding.
                                        if ((LinearLayout) ViewFinder.findChildViewById(R.id.swipe_actions_container, view) != null) {
                                            ItemAppPlayerSongBinding binding = new ItemAppPlayerSongBinding(root, actionDeleteFile,
                                                    actionRemoveFromList, eqIndicator, songArtist, songDuration, songIdx,
                                                    songName, songRow);
                                            SongViewHolder holder = new SongViewHolder(binding);
                                            // Listeners are attached once per holder rather than
                                            // on each bind. They read the adapter position when
                                            // the event fires, so a reused holder acts on its
                                            // current row.
                                            bindSwipeTouch(holder);
                                            bindActionButtons(holder);
                                            return holder;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails. It reports the resource name of the last id tried and
        // returns null.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    private void bindSwipeTouch(SongViewHolder holder) {
        final View row = holder.binding.songRow;
        // One-element arrays let the lambda change state that lives across touch events, since a
        // lambda can capture only effectively final locals; each row view gets its own set.
        final float[] startX = new float[1];
        final float[] startY = new float[1];
        final float[] startTransX = new float[1];
        final boolean[] dragging = new boolean[1];

        row.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the row itself moves, which would
                    // shift view-relative positions.
                    startX[0] = event.getRawX();
                    startY[0] = event.getRawY();
                    // Saving the starting translation lets a drag on an already open row continue
                    // from where it is.
                    startTransX[0] = v.getTranslationX();
                    dragging[0] = false;
                    return true;

                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - startX[0];
                    float dy = event.getRawY() - startY[0];

                    // A drag starts only when horizontal movement passes the slop and is larger
                    // than vertical movement. For example, with a slop of 24, dx -30 and dy 10
                    // start a drag. The parent is then stopped from intercepting so the list does
                    // not scroll.
                    if (!dragging[0] && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging[0] = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (!dragging[0] && Math.abs(dy) > touchSlop) {
                        return false;
                    }

                    if (dragging[0]) {
                        float newTrans = startTransX[0] + dx;
                        // The translation is kept between -buttonsWidthPx and 0. With a width of
                        // 540 and a start of 0, dx -700 gives -540 and dx +50 gives 0, so a
                        // rightward swipe uncovers nothing.
                        v.setTranslationX(Math.max(-buttonsWidthPx, Math.min(0f, newTrans)));
                    }
                    return true;
                }

                case MotionEvent.ACTION_UP:
                    if (dragging[0]) {
                        // The row snaps open when more than half the buttons are showing. With a
                        // width of 540, a translation of -300 opens (300 > 270) and -200 closes.
                        boolean shouldOpen = (-v.getTranslationX()) > (buttonsWidthPx / 2f);
                        v.animate()
                                .translationX(shouldOpen ? -buttonsWidthPx : 0)
                                .setDuration(150)
                                .start();
                    } else {
                        // A tap on an open row only closes it; only a tap on a closed row counts
                        // as a song click.
                        if (startTransX[0] != 0) {
                            v.animate().translationX(0).setDuration(150).start();
                        } else {
                            // NO_POSITION is skipped; it occurs when the holder has been removed
                            // or its position is not yet laid out.
                            int pos = holder.getBindingAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION && actionListener != null) {
                                actionListener.onSongClick(pos, songs.get(pos));
                            }
                        }
                    }
                    dragging[0] = false;
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    // On cancel, the row animates back to its translation from the start of the
                    // touch.
                    v.animate().translationX(startTransX[0]).setDuration(150).start();
                    dragging[0] = false;
                    return true;
            }
            // Other actions, such as extra pointers, are not consumed.
            return false;
        });
    }

    private void bindActionButtons(SongViewHolder holder) {
        holder.binding.actionRemoveFromList.setOnClickListener(new SongClickListener(this, holder, (byte) 0));

        holder.binding.actionDeleteFile.setOnClickListener(new SongClickListener(this, holder, (byte) 1));
    }

    /**
     * Reports the position if one is valid and a listener is set. The row closes whether or not
     * anything was reported.
     */
    static void onRemoveButtonClick(AudioPlayerAdapter adapter, SongViewHolder holder, View v) {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && adapter.actionListener != null) {
                adapter.actionListener.onRemoveFromList(pos);
            }
            holder.binding.songRow.animate().translationX(0).setDuration(150).start();
    }

    /**
     * Same flow as the remove button, but it reports onDeleteFile.
     */
    static void onDeleteButtonClick(AudioPlayerAdapter adapter, SongViewHolder holder, View v) {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && adapter.actionListener != null) {
                adapter.actionListener.onDeleteFile(pos);
            }
            holder.binding.songRow.animate().translationX(0).setDuration(150).start();
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        AudioInfo song = songs.get(position);
        Context ctx = holder.itemView.getContext();
        // A recycled holder may come from an open row, so the translation is reset on every bind.
        holder.binding.songRow.setTranslationX(0);

        // The number shown is one more than the position.
        holder.binding.songIdx.setText(String.valueOf(position + 1));
        holder.binding.songName.setText(song.getTitle());
        holder.binding.songArtist.setText(song.getArtist());

        // A duration of 0, which means unknown, or any negative value shows an empty label.
        if (song.getDuration() > 0) {
            holder.binding.songDuration.setText(formatDuration(song.getDuration()));
        } else {
            holder.binding.songDuration.setText("");
        }
        boolean isCurrent = position == currentPlayingIndex;
        holder.binding.eqIndicator.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

        // Both branches set the colors and background, because a recycled view keeps the styling
        // of its last row.
        if (isCurrent) {
            int primaryColor = ContextCompat.getColor(ctx, R.color.player_primary);
            holder.binding.songIdx.setTextColor(primaryColor);
            holder.binding.songName.setTextColor(primaryColor);
            holder.binding.songRow.setBackgroundResource(R.drawable.bg_player_song_row_active);
        } else {
            holder.binding.songIdx.setTextColor(ContextCompat.getColor(ctx, R.color.player_text_tertiary));
            holder.binding.songName.setTextColor(ContextCompat.getColor(ctx, R.color.player_text_primary));
            holder.binding.songRow.setBackgroundResource(R.color.player_bg_surface);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Copies the items into the adapter's own list; null clears it. The whole list is redrawn.
     */
    public void setSongs(List<AudioInfo> data) {
        songs.clear();
        if (data != null) {
            songs.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list.
     */
    public AudioInfo getSong(int pos) {
        return (pos >= 0 && pos < songs.size()) ? songs.get(pos) : null;
    }

    /**
     * Redraws only the old row and the new row. Changing from 2 to 5 refreshes rows 2 and 5, and
     * setting -1 only clears the old highlight.
     */
    public void setCurrentPlayingIndex(int index) {
        int prev = currentPlayingIndex;
        currentPlayingIndex = index;
        if (prev >= 0 && prev < songs.size()) notifyItemChanged(prev);
        if (index >= 0 && index < songs.size()) notifyItemChanged(index);
    }

    /**
     * Indexes outside the list are ignored.
     */
    public void updateSongDuration(int index, long dur) {
        if (index >= 0 && index < songs.size()) {
            songs.get(index).setDuration(dur);
            notifyItemChanged(index);
        }
    }

    public void setOnSongActionListener(OnSongActionListener l) {
        actionListener = l;
    }

    public int getCount() {
        return songs.size();
    }

    /**
     * Returns the live internal list, so outside changes need a notify call to show up.
     */
    public List<AudioInfo> getSongs() {
        return songs;
    }

    /**
     * Integer division drops the extra milliseconds, and minutes do not roll over into hours. For
     * example, 185400 ms gives 185 s, shown as "3:05", and 3725000 ms gives "62:05".
     */
    private String formatDuration(long ms) {
        int s = (int) (ms / 1000);
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
