/*
 * Holds an activity and its window layout component. The constructor ignores the config factory
 * argument and leaves layoutFlow null.
 */
package unnamed;

import android.app.Activity;

public final class ActivityWindowLayout {
    public final Activity activity;
    public final androidx.window.layout.d windowLayoutComponent;

    public LayoutCollector layoutFlow;

    public ActivityWindowLayout(
            Activity activity,
            ConfigFactory configFactory,
            androidx.window.layout.d windowLayoutComponent) {
        this.activity = activity;
        this.windowLayoutComponent = windowLayoutComponent;
    }

}
