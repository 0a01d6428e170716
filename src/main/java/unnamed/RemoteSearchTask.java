package unnamed;

import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local search: reads one page of the local file table (nas_res_file) whose name holds the keyword,
 * of the given kind (0 = any), on the calling (background) thread, then shows it on the UI thread.
 */
public final class RemoteSearchTask implements Runnable {
    public final SearchActivity activity;
    public final String keyword;
    public final int kind;
    public final int page;
    public final int pageSize;

    public RemoteSearchTask(SearchActivity activity, String keyword, int kind, int page, int pageSize) {
        this.activity = activity;
        this.keyword = keyword;
        this.kind = kind;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void run() {
        List<NasResFileDvo> rows = new ArrayList<>();
        try {
            List found = new NasFileRepository().queryResFilesPage(kind, page, pageSize, keyword);
            if (found != null) {
                for (Object item : found) {
                    NasResFileDvo dvo = NasResFileDvo.fromDao((NasResFileDao) item);
                    dvo.changeIcon();
                    rows.add(dvo);
                }
            }
        } catch (Exception e) {
            activity.showError(e.getMessage());
        }
        activity.runOnUiThread(new ResultPoster(activity, keyword, rows, pageSize));
    }

    /**
     * Adds the page to the result list unless another search started meanwhile. A full page means
     * more may follow.
     */
    static final class ResultPoster implements Runnable {
        final SearchActivity activity;
        final String keyword;
        final List<NasResFileDvo> rows;
        final int pageSize;

        ResultPoster(SearchActivity activity, String keyword, List<NasResFileDvo> rows, int pageSize) {
            this.activity = activity;
            this.keyword = keyword;
            this.rows = rows;
            this.pageSize = pageSize;
        }

        @Override
        public void run() {
            if (activity.remote || !keyword.equals(activity.keyword)) {
                return;
            }
            activity.scrollListener.setHasMore(rows.size() >= pageSize);
            for (NasResFileDvo dvo : rows) {
                activity.resultAdapter.add(dvo);
            }
            activity.scrollListener.endLoading(rows.isEmpty());
            activity.resultAdapter.notifyDataSetChanged();
        }
    }
}
