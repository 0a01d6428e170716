/*
 * Scroll listener for page-by-page loading. When the user scrolls down to the last item, nothing
 * is loading and hasMore is set, it moves to the next page and calls loadData. hasMore starts as
 * false, so paging stays off until setHasMore(true) is called. endLoading reads hasMore to pick
 * the footer state, so setHasMore must be called before endLoading.
 */
package com.zalsafen.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScmScrollAdapter extends RecyclerView.OnScrollListener {

    private ScmViewItemAdapter<?> adapter;
    /**
     * Page numbers start at 1, and reset goes back to 1.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    private boolean hasMore;
    private boolean isLoading;

    public ScmScrollAdapter(ScmViewItemAdapter<?> adapter){
        this.adapter = adapter;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can start a load.
        if (dy > 0) {
            // The list must use a LinearLayoutManager or a subclass of it, or this cast fails.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null){
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // With 20 items, a last visible position of 19 meets 19 >= 19 and can start a
                // load.
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && !isLoading) {
                    if (hasMore) {
                        // The page number goes up before loadData, so loadData reads the new page
                        // from getPageIndex. isLoading is not set here, so each further scroll
                        // event keeps moving the page forward until loadData calls startLoading.
                        pageIndex++;
                        loadData();
                    }
                }
            }
        }
    }


    public void startLoading(boolean more){
        isLoading=true;
        adapter.setLoadState(1, more);
    }

    public void endLoading(boolean more){
        isLoading=false;
        // Sends 2 (no more) when hasMore is false and 0 (hidden) otherwise.
        int lstaus=hasMore?0:2;
        adapter.setLoadState(lstaus, more);
    }

    public abstract void loadData();


    /**
     * isLoading is left unchanged by reset.
     */
    public void reset(){
        pageIndex=1;
        hasMore=false;
    }

    public int getPageIndex(){
        return pageIndex;
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex=pageIndex;
    }


    public int getPageCount(){
        return pageCount;
    }

    public void setPageCount(int pageCount){
        this.pageCount=pageCount;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore=hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
