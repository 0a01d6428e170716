package unnamed;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder of activity_dev_file (DevFileActivity).
 */
public final class DevFileBinding {
    public final ConstraintLayout root;
    public final Button createDir;
    public final Button createDoc;
    public final Button deleteDir;
    public final Button deleteDoc;
    public final Button moveDir;
    public final Button moveDoc;
    public final Button moveIn;
    public final Button moveOut;
    public final Button opt;
    public final Button renameDir;
    public final Button renameDoc;

    public DevFileBinding(ConstraintLayout root, Button createDir, Button createDoc, Button deleteDir,
                          Button deleteDoc, Button moveDir, Button moveDoc, Button moveIn, Button moveOut,
                          Button opt, Button renameDir, Button renameDoc) {
        this.root = root;
        this.createDir = createDir;
        this.createDoc = createDoc;
        this.deleteDir = deleteDir;
        this.deleteDoc = deleteDoc;
        this.moveDir = moveDir;
        this.moveDoc = moveDoc;
        this.moveIn = moveIn;
        this.moveOut = moveOut;
        this.opt = opt;
        this.renameDir = renameDir;
        this.renameDoc = renameDoc;
    }
}
