/*
 * Groups a floating action button, a RecyclerView list and a text view as final fields, each set
 * once in the constructor.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutViews {
    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final TextView emptyText;

    public LayoutViews(ConstraintLayout layout, FloatingActionButton fab, RecyclerView list, TextView emptyText) {
        this.fab = fab;
        this.list = list;
        this.emptyText = emptyText;
    }
}
