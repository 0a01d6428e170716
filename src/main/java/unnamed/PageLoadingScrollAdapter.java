/*
 * Turns the scroll adapter's "load more" callback into a page load on one of many screens. The
 * kind byte chosen at construction picks the screen type, and target holds that screen. Each
 * branch reads the screen's own pager state (page index, sometimes page count) and calls its load
 * method. Most branches load on the calling thread. Kinds 3 and 9, and the search branch when not
 * remote, first mark loading and then do the work on a new thread.
 */
package unnamed;

import com.zalsafen.adapter.ScmScrollAdapter;
import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.log.file.LogFileActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.nas.views.res.remote.ResAppsActivity;
import com.zalsafen.nas.views.res.remote.ResDevicesActivity;
import com.zalsafen.nas.views.res.remote.ResDownloadsActivity;
import com.zalsafen.nas.views.res.remote.ResPublicActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;
import com.zalsafen.utils.TextUtils;

public final class PageLoadingScrollAdapter extends ScmScrollAdapter {
    /**
     * Must match the concrete class of target, otherwise the cast in loadData throws
     * ClassCastException. Any value above 24 is treated as the search screen.
     */
    public final byte kind;
    public final Object target;

    public PageLoadingScrollAdapter(Object obj, ScmViewItemAdapter scmViewItemAdapter, byte kind) {
        super(scmViewItemAdapter);
        this.kind = kind;
        this.target = obj;
    }

    @Override // com.zalsafen.adapter.ScmScrollAdapter
    public final void loadData() {
        // Each branch reads the page index from the screen's own pager when loadData is called, so
        // the load uses whatever index the pager currently holds.
        switch (this.kind) {
            case 0:
                AppMusicDetailActivity activity = (AppMusicDetailActivity) this.target;
                // Kinds 0 to 2 and 4 to 8 need only the current page index and leave threading to
                // the screen's loadPage.
                activity.loadPage(activity.pageLoader.getPageIndex());
                return;
            case 1:
                AppMusicHeaderActivity activity2 = (AppMusicHeaderActivity) this.target;
                activity2.loadPage(activity2.pageLoader.getPageIndex());
                return;
            case 2:
                AppMusicPickerActivity activity3 = (AppMusicPickerActivity) this.target;
                activity3.loadPage(activity3.pageLoader.getPageIndex());
                return;
            case 3:
                AppNotesActivity activity4 = (AppNotesActivity) this.target;
                int mode = AppNotesActivity.DEFAULT_INT;
                // The adapter is marked as loading before the worker starts, then the page index
                // and count are read and handed to PageLoadTask, which runs on its own thread.
                activity4.scrollAdapter.startLoading(true);
                // Selector 0 picks the notes branch of PageLoadTask, and selector 1 below picks
                // the SMS branch.
                Thread thread = new Thread(new PageLoadTask(activity4, activity4.scrollAdapter.getPageIndex(), activity4.scrollAdapter.getPageCount(), (byte) 0));
                thread.start();
                return;
            case 4:
                AppPhotoAlbumImagesActivity activity5 = (AppPhotoAlbumImagesActivity) this.target;
                activity5.loadPage(activity5.loader.getPageIndex());
                return;
            case 5:
                AppPhotoAlbumsActivity activity6 = (AppPhotoAlbumsActivity) this.target;
                activity6.loadPage(activity6.loader.getPageIndex());
                return;
            case 6:
                AppPhotoDetailActivity activity7 = (AppPhotoDetailActivity) this.target;
                activity7.loadPage(activity7.loader.getPageIndex());
                return;
            case 7:
                AppPhotoHeaderActivity activity8 = (AppPhotoHeaderActivity) this.target;
                activity8.loadPage(activity8.loader.getPageIndex());
                return;
            case 8:
                AppPhotoPickerActivity activity9 = (AppPhotoPickerActivity) this.target;
                activity9.loadPage(activity9.loader.getPageIndex());
                return;
            case 9:
                AppSmsActivity activity10 = (AppSmsActivity) this.target;
                int i = AppSmsActivity.DEFAULT_INT;
                activity10.scrollAdapter.startLoading(true);
                // Same pattern as the notes screen, but SMS loading runs on a new thread with
                // selector 1.
                Thread thread2 = new Thread(new PageLoadTask(activity10, activity10.scrollAdapter.getPageIndex(), activity10.scrollAdapter.getPageCount(), (byte) 1));
                thread2.start();
                return;
            case 10:
                DocArchiveActivity activity11 = (DocArchiveActivity) this.target;
                int mode10 = DocArchiveActivity.ZERO_FLAG;
                // Document screens also pass the directory currently shown, so the page is loaded
                // inside that directory.
                activity11.loadFilePage(activity11.currentDir, activity11.pageLoader.getPageIndex());
                return;
            case 11:
                DocAudioActivity activity12 = (DocAudioActivity) this.target;
                int mode11 = DocAudioActivity.START_INDEX;
                activity12.loadFiles(activity12.currentDir, activity12.pageLoader.getPageIndex());
                return;
            case 12:
                DocImageActivity activity13 = (DocImageActivity) this.target;
                int mode12 = DocImageActivity.START_INDEX;
                activity13.loadFiles(activity13.currentDir, activity13.pageLoader.getPageIndex());
                return;
            case 13:
                DocOfficeActivity activity14 = (DocOfficeActivity) this.target;
                int mode13 = DocOfficeActivity.START_INDEX;
                activity14.loadFiles(activity14.currentDir, activity14.pageLoader.getPageIndex());
                return;
            case 14:
                DocTextActivity activity15 = (DocTextActivity) this.target;
                int mode14 = DocTextActivity.START_INDEX;
                activity15.loadFiles(activity15.currentDir, activity15.pageLoader.getPageIndex());
                return;
            case 15:
                DocVideoActivity activity16 = (DocVideoActivity) this.target;
                int mode15 = DocVideoActivity.DEFAULT_OPTION;
                // The video screen reads its index from a paginator instead of a pageLoader.
                activity16.loadPage(activity16.currentDir, activity16.paginator.getPageIndex());
                return;
            case 16:
                LogFileActivity activity17 = (LogFileActivity) this.target;
                int mode16 = LogFileActivity.DEFAULT_VALUE;
                // The log screen is the only direct call here that passes both the page index and
                // the page count.
                activity17.loadLogs(activity17.paging.getPageIndex(), activity17.paging.getPageCount());
                return;
            case 17:
                ResAppsActivity activity18 = (ResAppsActivity) this.target;
                int mode17 = ResAppsActivity.ROOT_DEPTH;
                // Remote resource screens load the page of the directory at the top of their
                // history. When that top entry is null, nothing loads and the loading state is
                // left as it is.
                NasResFileDvo dir = (NasResFileDvo) activity18.history.peek();
                if (dir != null) {
                    activity18.loadPage(dir, activity18.pager.getPageIndex());
                    return;
                }
                return;
            case 18:
                ResDevicesActivity activity19 = (ResDevicesActivity) this.target;
                int mode18 = ResDevicesActivity.ROOT_DEPTH;
                NasResFileDvo dir2 = (NasResFileDvo) activity19.history.peek();
                if (dir2 != null) {
                    activity19.loadPage(dir2, activity19.pager.getPageIndex());
                    return;
                }
                return;
            case 19:
                ResDownloadsActivity activity20 = (ResDownloadsActivity) this.target;
                int mode19 = ResDownloadsActivity.ROOT_DEPTH;
                NasResFileDvo dir3 = (NasResFileDvo) activity20.history.peek();
                if (dir3 != null) {
                    activity20.loadPage(dir3, activity20.pager.getPageIndex());
                    return;
                }
                return;
            case 20:
                ResLocalActivity activity21 = (ResLocalActivity) this.target;
                int mode20 = ResLocalActivity.DEFAULT_VALUE;
                NasResFileDvo dir4 = (NasResFileDvo) activity21.history.peek();
                if (dir4 != null) {
                    // The local resource screen passes the folder id and the entry id of the top
                    // directory, not the directory object, together with the page index and count.
                    long folderId = dir4.getFolderId();
                    long id = dir4.getId();
                    activity21.loadFiles(activity21.paging.getPageIndex(), activity21.paging.getPageCount(), folderId, id);
                    return;
                }
                return;
            case 21:
                ResPublicActivity activity22 = (ResPublicActivity) this.target;
                int mode21 = ResPublicActivity.ROOT_DEPTH;
                NasResFileDvo dir5 = (NasResFileDvo) activity22.history.peek();
                if (dir5 != null) {
                    activity22.loadPage(dir5, activity22.pager.getPageIndex());
                    return;
                }
                return;
            case 22:
                ResRemoteFragment fragment = (ResRemoteFragment) this.target;
                // The remote fragment follows the same history rule but loads through loadFolder.
                NasResFileDvo dir6 = (NasResFileDvo) fragment.history.peek();
                if (dir6 != null) {
                    fragment.loadFolder(dir6, fragment.pager.getPageIndex());
                    return;
                }
                return;
            case 23:
                ResSecretActivity activity23 = (ResSecretActivity) this.target;
                int mode23 = ResSecretActivity.DEFAULT_VALUE;
                // The secret screen keeps its directories in dirStack rather than history, with
                // the same null check.
                NasResFileDvo dir7 = (NasResFileDvo) activity23.dirStack.peek();
                if (dir7 != null) {
                    activity23.loadPage(dir7, activity23.paginator.getPageIndex());
                    return;
                }
                return;
            case 24:
                ResTrashActivity activity24 = (ResTrashActivity) this.target;
                int mode24 = ResTrashActivity.DEFAULT_PAGE;
                // The trash screen has no directory context and loads by page index alone.
                activity24.loadPage(activity24.paginator.getPageIndex());
                return;
            default:
                SearchActivity activity25 = (SearchActivity) this.target;
                int mode2 = SearchActivity.DEFAULT_TAB;
                // A blank or null keyword loads nothing and does not mark the listener as loading.
                if (!TextUtils.isNullOrBlank(activity25.keyword)) {
                    activity25.scrollListener.startLoading(true);
                    // When remote is true the search goes through searchRemote on the calling
                    // thread. Otherwise a new thread runs RemoteSearchTask with the keyword, the
                    // kind and the current page index and count.
                    if (activity25.remote) {
                        activity25.searchRemote(activity25.kind, activity25.keyword);
                        return;
                    }
                    Thread thread3 = new Thread(new RemoteSearchTask(activity25, activity25.keyword, activity25.kind, activity25.scrollListener.getPageIndex(), activity25.scrollListener.getPageCount()));
                    thread3.start();
                    return;
                }
                return;
        }
    }
}
