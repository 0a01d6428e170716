package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of the music and photo picker screens: a list and a confirm button that stays
 * disabled until a row is chosen.
 */
public final class PickerBinding {
    public final ConstraintLayout root;
    public final MaterialButton confirmButton;
    public final RecyclerView recyclerView;

    public PickerBinding(ConstraintLayout root, MaterialButton confirmButton, RecyclerView recyclerView) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.recyclerView = recyclerView;
    }
}
