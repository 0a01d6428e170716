package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_res_local.
 */
public final class ResLocalBinding {
    public final LinearLayout root;
    public final Button selectLast;
    public final RecyclerView folderList;

    public ResLocalBinding(LinearLayout root, Button selectLast, RecyclerView folderList) {
        this.root = root;
        this.selectLast = selectLast;
        this.folderList = folderList;
    }
}
