/*
 * Runs a search screen that switches between a history pane and a paged result pane. onCreate
 * finds every required view, wires the listeners and sets up both lists with a paging scroll
 * listener of 50 per page, then shows the history. search checks the keyword, hides the keyboard
 * and resets paging and results. It then dispatches by the remote flag, either to searchRemote's
 * async paged request or to a task on a new thread. switchTab restyles the tabs and reruns the
 * last keyword in the new mode.
 */
package com.zalsafen.nas.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.request.NasSearchFileRequest;
import com.zalsafen.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivitySearchBinding;
import unnamed.ErrorReporter;
import unnamed.FocusRequestTask;
import unnamed.MultiPurposeDispatcher;
import unnamed.NoteTextWatcher;
import unnamed.PageLoadingScrollAdapter;
import unnamed.RemoteSearchTask;
import unnamed.ResourceListAdapter;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryManager;
import unnamed.SearchResultCallback;
import unnamed.SwitchRunnable;
import unnamed.TabIndicatorHelper;
import unnamed.ViewFinder;

/**
 * 搜索列表页
 * <p>
 * - 顶部搜索栏：返回按钮 + 搜索输入框
 * - 本地搜索/远程搜索：标签切换
 * - 搜索历史与搜索结果
 */
public class SearchActivity extends ScmActivity {
    //region Fields

    public static final int DEFAULT_TAB = 0;

    /**
     * Set only when onCreate finds every view; the other methods assume it is non-null.
     */
    public ActivitySearchBinding binding;
    public SearchHistoryAdapter historyAdapter;
    public ResourceListAdapter resultAdapter;
    public SearchHistoryManager historyStore;
    /**
     * Supplies the page index and page size for each request and tracks loading across result
     * pages.
     */
    public PageLoadingScrollAdapter scrollListener;
    /**
     * Filter sent with every search, read once from the launch parameter.
     */
    public int kind;
    /**
     * Last submitted keyword, reused by switchTab to rerun the search.
     */
    public String keyword;
    /**
     * false selects the local tab and true the remote one; only switchTab changes it.
     */
    public boolean remote = false;

    //endregion

    //region Private Methods

    /**
     * 加载搜索历史
     */
    public final List loadHistory() {
        // Returns at most 20 entries. Any failure yields an empty list, so the history pane still
        // shows.
        try {
            return historyStore.getRecentSearches(20);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public final void search(String key) {
        // A null or blank key shows an error and leaves the previous keyword, results and panes
        // unchanged.
        if (TextUtils.isNullOrBlank(key)) {
            showError(getString(R.string.search_keyword_empty));
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(((EditText) binding.etSearch).getWindowToken(), 0);
        // Started on its own thread with the submitted key, so the UI thread is not blocked.
        new Thread(new SwitchRunnable(this, key, (byte) 19)).start();

        keyword = key;
        // Paging is reset before the page index is read below, so a new search starts at the first
        // page rather than where the old results stopped.
        scrollListener.reset();
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        // Loading is marked before either dispatch; searchRemote ends it itself if building the
        // request throws.
        scrollListener.startLoading(true);
        binding.layoutHistory.setVisibility(View.GONE);
        binding.layoutResult.setVisibility(View.VISIBLE);
        if (remote) {
            searchRemote(kind, key);
        } else {
            int page = scrollListener.getPageIndex();
            int pageSize = scrollListener.getPageCount();
            new Thread(new RemoteSearchTask(this, key, kind, page, pageSize)).start();
        }
    }

    /**
     * Builds a paged request from the scroll listener's current page index and page count. It then
     * posts the request asynchronously with a SearchResultCallback bound to this activity.
     */
    public final void searchRemote(int kind, String keyword) {
        try {
            int page = scrollListener.getPageIndex();
            int pageCount = scrollListener.getPageCount();
            NasSearchFileRequest request = new NasSearchFileRequest();
            request.setOpt(2);
            request.setKey(keyword);
            request.setKind(kind);
            request.setPage(page);
            request.setLimit(pageCount);
            getPagedAsync("/NasResFile/Pages", request, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 15));
        } catch (Exception e) {
            // Ending loading here keeps a failed request from leaving the list stuck in its
            // loading state.
            scrollListener.endLoading(true);
        }
    }

    /**
     * Tab 0 means local and any other value means remote. The guard compares tab with the mode as
     * 0 or 1, so the active tab does nothing, while a value such as 2 never matches and always
     * restyles.
     */
    public final void switchTab(int tab) {
        if ((this.remote ? 1 : 0) == tab) return;
        boolean isRemote = tab != 0;
        this.remote = isRemote;

        // 更新标签样式
        binding.tabLocal.setTextColor(getResources().getColor(isRemote ? R.color.text_secondary : R.color.primary_500, null));
        binding.tabLocal.setTypeface(null, isRemote ? Typeface.NORMAL : Typeface.BOLD);
        binding.tabRemote.setTextColor(getResources().getColor(isRemote ? R.color.primary_500 : R.color.text_secondary, null));
        binding.tabRemote.setTypeface(null, isRemote ? Typeface.BOLD : Typeface.NORMAL);
        binding.indicatorLocal.setVisibility(isRemote ? View.INVISIBLE : View.VISIBLE);
        binding.indicatorRemote.setVisibility(isRemote ? View.VISIBLE : View.INVISIBLE);

        // With a stored keyword the search reruns at once; otherwise only the styling changes.
        if (!TextUtils.isNullOrBlank(this.keyword)) this.search(this.keyword);
    }


    //endregion

    //region Activity Lifecycle

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because window features must be requested before content is
        // added.
        getDelegate().requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(R.layout.activity_search, null, false);

        // 逐个查找布局中的控件，缺失时报告对应的ID
        int id = R.id.btnBack;
        // id is set to each view's resource before its lookup, so after a null result breaks out,
        // id still names the missing view for the report below.
        lookup:
        {
            ImageButton btnBack = (ImageButton) ViewFinder.findChildViewById(id, root);
            if (btnBack == null) break lookup;
            id = R.id.btnClear;
            ImageButton btnClear = (ImageButton) ViewFinder.findChildViewById(id, root);
            if (btnClear == null) break lookup;
            id = R.id.btnHistoryClear;
            ImageButton btnHistoryClear = (ImageButton) ViewFinder.findChildViewById(id, root);
            if (btnHistoryClear == null) break lookup;
            id = R.id.etSearch;
            EditText etSearch = (EditText) ViewFinder.findChildViewById(id, root);
            if (etSearch == null) break lookup;
            id = R.id.indicatorLocal;
            View indicatorLocal = ViewFinder.findChildViewById(id, root);
            if (indicatorLocal == null) break lookup;
            id = R.id.indicatorRemote;
            View indicatorRemote = ViewFinder.findChildViewById(id, root);
            if (indicatorRemote == null) break lookup;
            id = R.id.layoutHistory;
            LinearLayout layoutHistory = (LinearLayout) ViewFinder.findChildViewById(id, root);
            if (layoutHistory == null) break lookup;
            id = R.id.layoutResult;
            LinearLayout layoutResult = (LinearLayout) ViewFinder.findChildViewById(id, root);
            if (layoutResult == null) break lookup;
            LinearLayout layoutRoot = (LinearLayout) root;
            id = R.id.rvHistory;
            RecyclerView rvHistory = (RecyclerView) ViewFinder.findChildViewById(id, root);
            if (rvHistory == null) break lookup;
            id = R.id.rvResult;
            RecyclerView rvResult = (RecyclerView) ViewFinder.findChildViewById(id, root);
            if (rvResult == null) break lookup;
            id = R.id.tabLocal;
            TextView tabLocal = (TextView) ViewFinder.findChildViewById(id, root);
            if (tabLocal == null) break lookup;
            id = R.id.tabRemote;
            TextView tabRemote = (TextView) ViewFinder.findChildViewById(id, root);
            if (tabRemote == null) break lookup;
            id = R.id.tvResultEmpty;
            TextView tvResultEmpty = (TextView) ViewFinder.findChildViewById(id, root);
            if (tvResultEmpty == null) break lookup;

            // Built only after all thirteen child views were found; the root is cast unchecked and
            // becomes the content view.
            binding = new ActivitySearchBinding(layoutRoot, btnBack, btnClear, btnHistoryClear, etSearch,
                    indicatorLocal, indicatorRemote, layoutHistory, layoutResult, rvHistory, rvResult,
                    tabLocal, tabRemote, tvResultEmpty);
            setContentView(layoutRoot);

            historyStore = new SearchHistoryManager();

            // 初始化UI
            binding.btnBack.setOnClickListener(new SearchClickListener(this, (byte) 0));
            binding.tabLocal.setOnClickListener(new SearchClickListener(this, (byte) 1));
            binding.tabRemote.setOnClickListener(new SearchClickListener(this, (byte) 2));
            ((EditText) binding.etSearch).setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 1));
            ((EditText) binding.etSearch).addTextChangedListener(new NoteTextWatcher(this, (byte) 2));
            ((ImageButton) binding.btnClear).setOnClickListener(new SearchClickListener(this, (byte) 3));
            ((ImageButton) binding.btnHistoryClear).setOnClickListener(new SearchClickListener(this, (byte) 4));

            // 初始化搜索历史列表
            historyAdapter = new SearchHistoryAdapter(new MultiPurposeDispatcher(this, (byte) 24));
            binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
            binding.rvHistory.setAdapter(historyAdapter);

            // 初始化搜索结果列表
            resultAdapter = new ResourceListAdapter(new TabIndicatorHelper(this), (byte) 9);
            binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
            binding.rvResult.setAdapter(resultAdapter);

            // Built with the result adapter, so it must follow it. The page count of 50 becomes
            // the page size used as each search's page count and limit.
            scrollListener = new PageLoadingScrollAdapter(this, resultAdapter, (byte) 25);
            scrollListener.setPageCount(50);
            binding.rvResult.addOnScrollListener(scrollListener);

            // 默认显示搜索历史
            kind = getLongParam().intValue();
            List history = loadHistory();
            historyAdapter.setItems(history);
            binding.layoutHistory.setVisibility(View.VISIBLE);
            binding.layoutResult.setVisibility(View.GONE);

            // 自动获取焦点
            ((EditText) binding.etSearch).post(new FocusRequestTask(this, (byte) 0));
            // Returning here skips the error report, which runs only after a break out of the
            // lookup block.
            return;
        }
        // Reports the last tried id by its resource name; onCreate then ends with no binding or
        // content view set.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    //endregion
}
