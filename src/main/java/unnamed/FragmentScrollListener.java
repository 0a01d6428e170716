package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.views.home.HomeFragment;

/**
 * Scroll listener of the home ticker: once the list comes to rest, the dots follow the shown card.
 */
public final class FragmentScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;
    public final byte kind;

    public FragmentScrollListener(HomeFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.binding != null) {
            fragment.updateTickerDots();
        }
    }
}
