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
     * Action 0 refreshes the list and clears updatePending. Any other action ends the refresh and,
     * if a reload was requested, first restarts loading from a reset paginator.
     */
    @Override
    public final void run() {
        LogFileActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = LogFileActivity.DEFAULT_VALUE;
                activity.adapter.notifyDataSetChanged();
                activity.updatePending = false;
                return;
            default:
                int i2 = LogFileActivity.DEFAULT_VALUE;
                if (!activity.reloadRequested) {
                    activity.stopRefreshing();
                    return;
                }
                // Reload from the first page before finishing the refresh.
                activity.adapter.clear();
                // The paginator is reset before its page index and count are read, so loadLogs
                // receives the reset values.
                activity.paginator.reset();
                activity
                        .loadLogs(
                                activity.paginator.getPageIndex(),
                                activity.paginator.getPageCount());
                activity.stopRefreshing();
        }
    }
}
