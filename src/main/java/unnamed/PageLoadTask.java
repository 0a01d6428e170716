package unnamed;

import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;

/**
 * Loads the next page of a local list on a background thread: kind 0 the notes, 1 the messages.
 */
public final class PageLoadTask implements Runnable {
    public final Object target;
    public final int pageIndex;
    public final int pageCount;
    public final byte kind;

    public PageLoadTask(Object target, int pageIndex, int pageCount, byte kind) {
        this.target = target;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ((AppNotesActivity) target).loadNotesPage(pageIndex, pageCount);
        } else {
            ((AppSmsActivity) target).loadSmsPage(pageIndex, pageCount);
        }
    }
}
