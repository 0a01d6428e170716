package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsafen.nas.R;

/**
 * View binding of the list footer row (item_list_foot): a loading view and a no-more view.
 */
public final class FootBinding {
    public final View root;
    public final View loadingView;
    public final View noMoreView;

    public FootBinding(View root, View loadingView, View noMoreView) {
        this.root = root;
        this.loadingView = loadingView;
        this.noMoreView = noMoreView;
    }

    public static FootBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_foot, parent, false);
        int missingId = R.id.ll_loading;
        View loadingView = ViewFinder.findChildViewById(R.id.ll_loading, view);
        if (loadingView != null) {
            missingId = R.id.tv_no_more;
            View noMoreView = ViewFinder.findChildViewById(R.id.tv_no_more, view);
            if (noMoreView != null) {
                return new FootBinding(view, loadingView, noMoreView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
