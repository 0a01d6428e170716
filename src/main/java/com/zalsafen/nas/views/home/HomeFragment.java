/*
 * Builds the home screen. onCreateView checks every required view and wires the click listeners.
 * It sets up a snapping horizontal ticker with dots, a quick-entry grid from stored entries and a
 * two-tab recent list. It then shows cached or default ticker items, queues a BackgroundTask and
 * selects the history tab. The repository, ticker cache, executor and Handler are created there
 * and used by the other methods. openDocument chooses a screen by file kind, trying a local path
 * before the resource ID. onDestroyView shuts the executor down and clears the binding.
 */
package com.zalsafen.nas.views.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.zalsafen.ScmActivity;
import com.zalsafen.ScmFragment;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.home.HomeRecentDvo;
import com.zalsafen.nas.dvo.home.HomeTickerDvo;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FragmentHomeBinding;
import unnamed.BackgroundTask;
import unnamed.EntryClickListener;
import unnamed.ErrorReporter;
import unnamed.FragmentScrollListener;
import unnamed.HomeClickListener;
import unnamed.ListenerHolder;
import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.ResourceListAdapter;
import unnamed.SearchHistoryManager;
import unnamed.TickerManager;
import unnamed.ViewFinder;

/**
 * 首页 Fragment
 * 职责：
 * 1. 顶部轮播图（Ticker）展示
 * 2. 常用入口（Quick Entries）跳转
 * 3. 最近活动（Recent Activity）展示与切换
 * 4. 搜索框入口
 */
public class HomeFragment extends ScmFragment {

    // ==================== 数据访问与缓存 ====================
    // Repository：查询资源文件、文件夹配置和文件记录
    public NasFileRepository repository;

    // 轮播图缓存
    public TickerManager tickerCache;

    // 后台线程与主线程 Handler
    public ExecutorService executor;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread. It is created
     * next to the single background executor.
     */
    public Handler mainHandler;

    // ==================== UI 与适配器 ====================
    // ViewBinding：简化视图操作
    public FragmentHomeBinding binding;

    // 顶部轮播图列表（横向滚动）
    public ResourceListAdapter tickerAdapter;

    // 最近活动列表（默认显示浏览历史）
    public ResourceListAdapter recentAdapter;

    // 打开全屏图片查看器
    public final void openImage(long resId, boolean isExact) {

        // Looks up the resource record. Without one, the image folder screen opens instead of the
        // viewer.
        NasResFileDao entity = repository.findResFile(resId);

        if (entity == null) {
            ScmActivity.openActivity(getActivity(), DocImageActivity.class);
            return;
        }

        // Non-exact opens pass "dirId;resId". For example, dir 5 and resource 12 give "5;12".
        if (!isExact) {
            String text = entity.getDirId() + ";" + resId;
            ScmActivity.openActivityWithText(getActivity(), ImageViewerActivity.class, text);
            return;
        }

        // Exact opens also need the folder's local path, so a missing folder config falls back to
        // the image folder screen.
        NasCfgFolderDao folder = repository.findFolderConfig(entity.getFolderId());
        if (folder == null) {
            ScmActivity.openActivity(getActivity(), DocImageActivity.class);
            return;
        }

        // Three fields joined by semicolons, for example "5;12;/sdcard/Pictures", so the viewer
        // also gets the local folder.
        String text = entity.getDirId() + ";" + resId
                + ";"
                + folder.getLocalPath();

        ScmActivity.openActivityWithText(getActivity(), ImageViewerActivity.class, text);
    }

    /**
     * 打开文档/媒体
     */
    public final void openDocument(long resId, String name, String path, int kind) {

        // 未指定类型时根据文件后缀名判断文件类型
        if (kind <= 0) {
            // The kind is taken from the name's extension only when the caller passed zero or a
            // negative value.
            kind = NavTypeRegistry.typeForName(FileUtils.getExtension(name));
        }

        // 本地文件存在时直接按路径打开
        if ((!TextUtils.isNullOrBlank(path) && new File(path).isFile())) {

            // Kinds 30, 31 and 32 all open the text editor with the local path as text.
            if ((kind == 30) || (kind == 31) || (kind == 32)) {
                ScmActivity.openActivityWithText(getActivity(), TextEditorActivity.class, path);
                return;
            }

            if (kind == 41) {
                // On the local branch, images still go through openImage with isExact true. The
                // path itself is not passed, so a resource record and a folder config are still
                // needed.
                openImage(resId, true);
                return;
            }

            if (kind == 42) {
                ScmActivity.openActivityWithText(getActivity(), AudioPlayerActivity.class, path);
                return;
            }

            if (kind == 43) {
                ScmActivity.openActivityWithText(getActivity(), VideoPlayerActivity.class, path);
                return;
            }

            // 默认使用Intent隐式启动打开文件
            try {
                File file = new File(path);
                // Checks the file again before building the intent; this branch only shows a
                // message.
                if (!file.isFile()) {
                    showSnackbar("文件不存在");
                    return;
                }

                // 1. 尝试推断文件的 MIME 类型
                String mimeType = "*/*";
                String extension = FileUtils.getExtension(path);
                // The MIME type is looked up from the extension of the full path. For example,
                // "/a/b/report.pdf" gives "pdf".
                String mimeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // 扩展名无对应 MIME 类型时，使用 */* 以允许系统用任何可用应用尝试打开
                if (mimeFromExt != null) {
                    mimeType = mimeFromExt;
                }
                // 2. 创建 Intent
                Uri contentUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(contentUri, mimeType);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app handles the type, this throws ActivityNotFoundException,
                // which the first catch turns into its own message.
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                showSnackbar("没有可打开此文件的应用");
            } catch (Exception e) {
                showSnackbar("无法打开文件：" + e.getMessage());
            }
            // Returns here so that a local file never falls through to the resource ID branch
            // below.
            return;
        }

        // 否则按资源 ID 打开
        if (!ScmUtils.isValidId(resId)) {
            showSnackbar(name);
            return;
        }

        if ((kind == 30) || (kind == 31) || (kind == 32)) {
            // This branch passes the resource ID as a long in place of a path.
            ScmActivity.openActivityWithLong(getActivity(), TextEditorActivity.class, resId);
            return;
        }

        if (kind == 41) {
            // With isExact false, openImage sends only dirId and resId, without any folder lookup.
            openImage(resId, false);
            return;
        }

        if (kind == 42) {
            ScmActivity.openActivityWithLong(getActivity(), AudioPlayerActivity.class, resId);
            return;
        }

        if (kind == 43) {
            ScmActivity.openActivityWithLong(getActivity(), VideoPlayerActivity.class, resId);
            return;
        }

        // 跳转到文档模块
        if (kind == 50) {
            ScmActivity.openActivity(getActivity(), DocOfficeActivity.class);
            return;
        }

        if (kind == 60) {
            ScmActivity.openActivity(getActivity(), DocArchiveActivity.class);
            return;
        }

        // Reached by every other kind, including the kind derived from an unknown extension.
        showSnackbar("不支持的文档类型！");
    }

    // 填充轮播图列表
    public final void showTicker(List<HomeTickerDvo> dvoList) {

        // 填充顶部轮播图并刷新列表（Ticker 横向滚动列表）
        tickerAdapter.addAll((List) dvoList, true);
        tickerAdapter.notifyDataSetChanged();

        // Dots are built from the list size. With zero or one item the row stays empty, and
        // updateTickerDots then returns at once.
        int tickerCount = dvoList.size();

        // 1. 清理旧的点
        ((LinearLayout) binding.layoutTickerDots).removeAllViews();

        // 2. 生成新的点
        if (tickerCount > 1) {

            // Both sizes are pixel values from dimension resources, so each dot is square with
            // equal space on its left and right.
            int dotSize = getResources().getDimensionPixelSize(R.dimen.nas_ticker_dot_size);
            int dotMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);

            for (int i = 0; i < tickerCount; i++) {
                ImageView dot = new ImageView(requireContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(dotMargin, 0, dotMargin, 0);
                dot.setLayoutParams(params);

                // 默认未激活状态，稍后 updateTickerDots 会标记当前项
                dot.setImageResource(R.drawable.bg_nas_ticker_dot_inactive);

                ((LinearLayout) binding.layoutTickerDots).addView(dot);
            }

        }

        // 标记当前可见项
        updateTickerDots();
    }

    // 显示 Snackbar 提示
    public final void showSnackbar(String message) {

        // getActivity() is null while the fragment is detached, and then no snackbar is shown.
        if (getActivity() == null) {
            return;
        }

        // Snackbar.make looks for a CoordinatorLayout, or else the content FrameLayout, above the
        // root view; LENGTH_SHORT is queued by the snackbar manager.
        Snackbar.make((NestedScrollView) binding.rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    // 切换最近活动页签
    public final void selectRecentTab(int tabIndex) {

        // Any index other than 0 selects the saved tab, for example 1 or 5.
        boolean isTabRecentViewed = (tabIndex == 0);

        // 1. 设置文字样式
        binding.tabRecentViewed.setTextColor(
                getResources().getColor(isTabRecentViewed ? R.color.primary_500 : R.color.text_secondary, null));
        // Passing a null typeface makes the style alone choose the bold or normal face of the
        // default font.
        binding.tabRecentViewed.setTypeface(null, isTabRecentViewed ? Typeface.BOLD : Typeface.NORMAL);

        binding.tabRecentSaved.setTextColor(
                getResources().getColor(!isTabRecentViewed ? R.color.primary_500 : R.color.text_secondary, null));
        binding.tabRecentSaved.setTypeface(null, !isTabRecentViewed ? Typeface.BOLD : Typeface.NORMAL);

        // 2. 设置指示器可见性
        binding.indicatorRecentViewed.setVisibility(isTabRecentViewed ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab row does not
        // shift when switching.
        binding.indicatorRecentSaved.setVisibility(isTabRecentViewed ? View.INVISIBLE : View.VISIBLE);

        // 3. 刷新列表数据
        recentAdapter.clear();

        List<HomeRecentDvo> dvoList = new ArrayList<>();

        if (isTabRecentViewed) {

            // 获取浏览历史
            List<NasAccessHistoryDao> historyList = new SearchHistoryManager().getAccessHistory();

            // A null history list leaves the tab empty rather than failing.
            if (historyList != null) {
                for (NasAccessHistoryDao historyDao : historyList) {
                    HomeRecentDvo dvo = new HomeRecentDvo();
                    dvo.setName(historyDao.getName());
                    dvo.setTime(TimeUtils.format(historyDao.getCreateTime()));
                    dvo.setKind(historyDao.getKind());
                    // The whole history record is kept with the row, next to the display fields.
                    dvo.setPayload(historyDao);
                    dvoList.add(dvo);
                }
            }
        } else {

            // 获取保存的文件
            try {
                // The saved tab is built from a repository query with fixed arguments, each record
                // mapped to a row like the history ones.
                List<NasLogFileDao> fileList = repository.queryLogFilesPage("", 3, 2, 1, 0L, 10);
                for (NasLogFileDao entity : fileList) {
                    HomeRecentDvo dvo = new HomeRecentDvo();
                    dvo.setName(entity.getName());
                    dvo.setTime(TimeUtils.format(entity.getModifyTime()));
                    dvo.setKind(entity.getKind());
                    dvo.setPayload(entity);
                    dvoList.add(dvo);
                }
            } catch (Exception e) {
                // A failed query is only logged, and the tab shows whatever rows were built before
                // the failure.
                Log.w("HomeFragment", e);
            }
        }

        // The adapter was cleared above, so the list now holds only the rows of the chosen tab.
        recentAdapter.addAll((List) dvoList, true);

        recentAdapter.notifyDataSetChanged();
    }

    // 更新点的状态
    public final void updateTickerDots() {

        // There are no dots when the ticker has fewer than two items, so there is nothing to mark.
        if (((LinearLayout) binding.layoutTickerDots).getChildCount() == 0) {
            return;
        }

        // 获取当前的位置
        int currentPos = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvTicker.getLayoutManager();
        if (layoutManager != null) {
            // After snapping, the first visible position is taken as the current page. It is -1
            // when no item is laid out, and then every dot stays inactive.
            currentPos = layoutManager.findFirstVisibleItemPosition();
        }

        // 遍历更新颜色
        for (int i = 0; i < ((LinearLayout) binding.layoutTickerDots).getChildCount(); i++) {
            ImageView dot = (ImageView) ((LinearLayout) binding.layoutTickerDots).getChildAt(i);
            // For example, with three dots and currentPos 2, only the third dot gets the active
            // drawable.
            int resId = (i == currentPos) ? R.drawable.bg_nas_ticker_dot_active : R.drawable.bg_nas_ticker_dot_inactive;
            dot.setImageResource(resId);
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_home, container, false);

        // ========== 查找布局中的视图，缺少任一视图时报告其 ID ==========
        FragmentHomeBinding viewBinding = null;
        // missingId is set before each lookup, so a break out of the labelled block reports
        // exactly the view that was absent.
        int missingId;
        findViews:
        {
            missingId = R.id.btnAutoSync;
            LinearLayout btnAutoSync = (LinearLayout) ViewFinder.findChildViewById(R.id.btnAutoSync, mainView);
            if (btnAutoSync == null) {
                break findViews;
            }
            missingId = R.id.btnRemoteDownload;
            LinearLayout btnRemoteDownload = (LinearLayout) ViewFinder.findChildViewById(R.id.btnRemoteDownload, mainView);
            if (btnRemoteDownload == null) {
                break findViews;
            }
            missingId = R.id.btnScan;
            ImageButton btnScan = (ImageButton) ViewFinder.findChildViewById(R.id.btnScan, mainView);
            if (btnScan == null) {
                break findViews;
            }
            missingId = R.id.btnSharedSpace;
            LinearLayout btnSharedSpace = (LinearLayout) ViewFinder.findChildViewById(R.id.btnSharedSpace, mainView);
            if (btnSharedSpace == null) {
                break findViews;
            }
            missingId = R.id.cardFeatures;
            // The four cards are only checked for presence and are not kept in the binding.
            if ((MaterialCardView) ViewFinder.findChildViewById(R.id.cardFeatures, mainView) == null) {
                break findViews;
            }
            missingId = R.id.cardQuickEntries;
            if ((MaterialCardView) ViewFinder.findChildViewById(R.id.cardQuickEntries, mainView) == null) {
                break findViews;
            }
            missingId = R.id.cardRecent;
            if ((MaterialCardView) ViewFinder.findChildViewById(R.id.cardRecent, mainView) == null) {
                break findViews;
            }
            missingId = R.id.cardSearch;
            MaterialCardView cardSearch = (MaterialCardView) ViewFinder.findChildViewById(R.id.cardSearch, mainView);
            if (cardSearch == null) {
                break findViews;
            }
            missingId = R.id.cardTicker;
            if ((MaterialCardView) ViewFinder.findChildViewById(R.id.cardTicker, mainView) == null) {
                break findViews;
            }
            missingId = R.id.gridQuickEntries;
            GridLayout gridQuickEntries = (GridLayout) ViewFinder.findChildViewById(R.id.gridQuickEntries, mainView);
            if (gridQuickEntries == null) {
                break findViews;
            }
            missingId = R.id.indicatorRecentSaved;
            View indicatorRecentSaved = ViewFinder.findChildViewById(R.id.indicatorRecentSaved, mainView);
            if (indicatorRecentSaved == null) {
                break findViews;
            }
            missingId = R.id.indicatorRecentViewed;
            View indicatorRecentViewed = ViewFinder.findChildViewById(R.id.indicatorRecentViewed, mainView);
            if (indicatorRecentViewed == null) {
                break findViews;
            }
            missingId = R.id.layoutTickerDots;
            LinearLayout layoutTickerDots = (LinearLayout) ViewFinder.findChildViewById(R.id.layoutTickerDots, mainView);
            if (layoutTickerDots == null) {
                break findViews;
            }
            missingId = R.id.rvRecent;
            RecyclerView rvRecent = (RecyclerView) ViewFinder.findChildViewById(R.id.rvRecent, mainView);
            if (rvRecent == null) {
                break findViews;
            }
            missingId = R.id.rvTicker;
            RecyclerView rvTicker = (RecyclerView) ViewFinder.findChildViewById(R.id.rvTicker, mainView);
            if (rvTicker == null) {
                break findViews;
            }
            missingId = R.id.tabRecentSaved;
            TextView tabRecentSaved = (TextView) ViewFinder.findChildViewById(R.id.tabRecentSaved, mainView);
            if (tabRecentSaved == null) {
                break findViews;
            }
            missingId = R.id.tabRecentViewed;
            TextView tabRecentViewed = (TextView) ViewFinder.findChildViewById(R.id.tabRecentViewed, mainView);
            if (tabRecentViewed == null) {
                break findViews;
            }
            missingId = R.id.tvSearch;
            if ((TextView) ViewFinder.findChildViewById(R.id.tvSearch, mainView) == null) {
                break findViews;
            }

            // The root is cast to NestedScrollView, which is the view showSnackbar later attaches
            // the snackbar to.
            viewBinding = new FragmentHomeBinding((NestedScrollView) mainView,
                    btnAutoSync, btnRemoteDownload, btnScan, btnSharedSpace, cardSearch,
                    gridQuickEntries, indicatorRecentSaved, indicatorRecentViewed, layoutTickerDots, rvRecent,
                    rvTicker, tabRecentSaved, tabRecentViewed);
            binding = viewBinding;

            // ========== 设置搜索框点击事件 ==========

            // 整个卡片区域点击
            cardSearch.setOnClickListener(new HomeClickListener(this, (byte) 0));
        }

        // viewBinding stays null only when the block was left through a break.
        if (viewBinding == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(mainView.getResources().getResourceName(missingId)));
            // Returning null leaves the fragment without a view, and none of the adapters or the
            // executor are created.
            return null;
        }

        // 扫描按钮（隐藏）
        binding.btnScan.setVisibility(View.GONE);
        // The listener is attached even though the button is hidden, so it is ready if the button
        // is shown later.
        binding.btnScan.setOnClickListener(new HomeClickListener(this, (byte) 1));

        // ========== 初始化 Ticker 走马灯列表 ==========

        // 初始化 RecyclerView 适配器
        tickerAdapter = new ResourceListAdapter();

        // 水平 LinearLayoutManager（横向滚动）
        binding.rvTicker.setLayoutManager(new LinearLayoutManager(
                this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvTicker.setAdapter(tickerAdapter);

        // Ticker 自动吸附效果
        new PagerSnapHelper().attachToRecyclerView(binding.rvTicker);

        // 处理轮播图滚动监听
        binding.rvTicker.addOnScrollListener(new FragmentScrollListener(this, (byte) 1));

        // ========== 设置功能卡片点击事件 ==========

        // 远程下载按钮
        binding.btnRemoteDownload.setOnClickListener(new HomeClickListener(this, (byte) 4));

        // 自动同步按钮
        binding.btnAutoSync.setOnClickListener(new HomeClickListener(this, (byte) 5));

        // 共享空间按钮
        ((LinearLayout) binding.btnSharedSpace).setOnClickListener(new HomeClickListener(this, (byte) 6));

        // ========== 设置最近活动 Tab 切换 ==========

        // "浏览" Tab 点击切换到浏览历史
        binding.tabRecentViewed.setOnClickListener(new HomeClickListener(this, (byte) 2));

        // "保存" Tab 点击切换到保存文件
        binding.tabRecentSaved.setOnClickListener(new HomeClickListener(this, (byte) 3));

        // ========== 初始化最近活动列表 ==========

        ListenerHolder recentListener = new ListenerHolder(this, (byte) 28);
        // The footer is turned off because this list shows a fixed set of rows with no paging.
        ResourceListAdapter adapter = new ResourceListAdapter(recentListener, (byte) 8);
        adapter.setShowFooter(false);
        recentAdapter = adapter;

        binding.rvRecent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRecent.setAdapter(recentAdapter);
        // Nested scrolling is off, so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        binding.rvRecent.setNestedScrollingEnabled(false);

        // ========== 初始化数据访问 ==========

        repository = new NasFileRepository();

        // Created before the cached ticker is read, because that read below goes through this
        // instance.
        tickerCache = new TickerManager(requireContext(), (byte) 1);

        // A single thread runs queued tasks one at a time. It is created per view and shut down in
        // onDestroyView.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());

        List<NasCfgEntryDao> entries = new SearchHistoryManager().getConfigEntries();
        if (entries != null) {
            ((GridLayout) binding.gridQuickEntries).removeAllViews();
            for (NasCfgEntryDao entity : entries) {

                View itemView = getLayoutInflater().inflate(R.layout.item_quick_entry, (GridLayout) binding.gridQuickEntries, false);

                ImageView ivEntryIcon = (ImageView) ViewFinder.findChildViewById(R.id.ivEntryIcon, itemView);
                if (ivEntryIcon == null) {
                    ErrorReporter.report("Missing required view with ID: "
                            .concat(itemView.getResources().getResourceName(R.id.ivEntryIcon)));
                    // A broken entry layout stops the whole view creation, and the method returns
                    // null after the report.
                    return null;
                }
                TextView tvEntryName = (TextView) ViewFinder.findChildViewById(R.id.tvEntryName, itemView);
                if (tvEntryName == null) {
                    ErrorReporter.report("Missing required view with ID: "
                            .concat(itemView.getResources().getResourceName(R.id.tvEntryName)));
                    return null;
                }

                LinearLayout entryView = (LinearLayout) itemView;
                ivEntryIcon.setImageResource(entity.getResIcon());
                tvEntryName.setText(entity.getName());

                // Each listener keeps its own entry, so a click acts on the entry of that tile.
                entryView.setOnClickListener(
                        new EntryClickListener(this, entity, (byte) 2)
                );

                ((GridLayout) binding.gridQuickEntries).addView(entryView);
            }
        }

        // 读取缓存的轮播图列表
        List<HomeTickerDvo> tickerDvoList = null;
        TickerManager cache = tickerCache;
        File cacheFile = cache.getTickerFile();
        // A missing cache file skips parsing and falls back to the default images.
        if (cacheFile.exists()) {
            try {
                String json = TickerManager.readTextFile(cacheFile);
                // A blank file is treated like a missing one.
                if (!json.trim().isEmpty()) {
                    List<HomeTickerDvo> cachedList = GsonUtils.fromJsonToList(json, HomeTickerDvo.class);
                    if (cachedList != null) {
                        // The cached list goes to cacheTickerImages with false before it is used
                        // for display.
                        cache.cacheTickerImages(cachedList, false);
                        tickerDvoList = cachedList;
                    }
                }
            } catch (Exception e) {
                // 读取缓存失败时使用默认轮播图
            }
        }

        // 填充顶部轮播图并刷新列表（Ticker 横向滚动列表）
        if (tickerDvoList == null || tickerDvoList.isEmpty()) {
            tickerDvoList = new ArrayList<>();

            // 添加默认轮播图
            tickerDvoList.add(new HomeTickerDvo(R.drawable.img_ticker_xibao));
            tickerDvoList.add(new HomeTickerDvo(R.drawable.img_ticker_backup));
            tickerDvoList.add(new HomeTickerDvo(R.drawable.img_ticker_media));
        }

        // Called after the ticker adapter, layout manager and dot layout exist, because it needs
        // all three.
        showTicker(tickerDvoList);

        // 提交后台任务
        executor.execute(new BackgroundTask(this, (byte) 4));

        // ========== 默认选中浏览历史 ==========
        selectRecentTab(0);

        // ========== 返回根视图 ==========
        return mainView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The check lets onDestroyView run safely when onCreateView returned early without an
        // executor. shutdown lets queued tasks finish but takes no new ones.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }

        // 清空 binding 引用：允许垃圾回收器回收 View
        binding = null;
    }

}
