package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of activity_main.
 */
public final class LaBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView navView;

    public LaBinding(ConstraintLayout root, BottomNavigationView navView) {
        this.root = root;
        this.navView = navView;
    }
}
