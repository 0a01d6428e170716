/*
 * Runnable that invokes one static ScmProgressTask step on the stored task, chosen by kind: 0
 * builds and shows the dialog, 1 executes the task, 2 dismisses it, and any other kind calls
 * showDialogSafely.
 */
package unnamed;

import com.zalsafen.dialog.ScmProgressTask;

public final class ProgressTaskRunnable implements Runnable {
    public final byte kind;
    public final ScmProgressTask task;

    public ProgressTaskRunnable(ScmProgressTask task, byte kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ScmProgressTask.buildDialogAndShow(this.task);
                break;
            case 1:
                ScmProgressTask.executeTask(this.task);
                break;
            case 2:
                ScmProgressTask.dismissTask(this.task);
                break;
            default:
                ScmProgressTask.showDialogSafely(this.task);
        }
    }
}
