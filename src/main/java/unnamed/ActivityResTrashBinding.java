package unnamed;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_res_trash: the restore button and the trash list.
 */
public final class ActivityResTrashBinding {
    public final ConstraintLayout root;
    public final Button restoreButton;
    public final RecyclerView fileList;

    public ActivityResTrashBinding(ConstraintLayout root, Button restoreButton, RecyclerView fileList) {
        this.root = root;
        this.restoreButton = restoreButton;
        this.fileList = fileList;
    }
}
