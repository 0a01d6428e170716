package unnamed;

import com.zalsafen.nas.views.log.file.LogFileActivity;

public final class LogFileTask implements Runnable {
    public final byte action;

    public final LogFileActivity activity;

    public LogFileTask(LogFileActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Action 0 refreshes the list and clears refreshPending. Any other action ends the refresh and,
     * if the activity is resumed, first restarts loading from a reset paginator.
     */
    @Override
    public final void run() {
        LogFileActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = LogFileActivity.DEFAULT_VALUE;
                activity.adapter.notifyDataSetChanged();
                activity.refreshPending = false;
                return;
            default:
                int i2 = LogFileActivity.DEFAULT_VALUE;
                if (!activity.resumed) {
                    activity.stopRefreshing();
                    return;
                }
                // Reload from the first page before finishing the refresh.
                activity.adapter.clear();
                // The paginator is reset before its page index and count are read, so loadLogs
                // receives the reset values.
                activity.paging.reset();
                activity
                        .loadLogs(
                                activity.paging.getPageIndex(),
                                activity.paging.getPageCount());
                activity.stopRefreshing();
        }
    }
}
