package unnamed;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of a remote folder screen: the go-up button and the file list.
 */
public final class ResListBinding {
    public final ConstraintLayout root;
    public final Button btSelectLast;
    public final RecyclerView rvFileList;

    public ResListBinding(ConstraintLayout root, Button btSelectLast, RecyclerView rvFileList) {
        this.root = root;
        this.btSelectLast = btSelectLast;
        this.rvFileList = rvFileList;
    }
}
