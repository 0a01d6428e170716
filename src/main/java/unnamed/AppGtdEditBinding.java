package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of activity_app_gtd_edit.
 */
public final class AppGtdEditBinding {
    public final ScrollView rootView;
    public final View etGtdRemark;
    public final View etGtdTitle;
    public final View spHandle;
    public final View spPriority;

    public AppGtdEditBinding(ScrollView rootView, EditText etGtdRemark, TextInputEditText etGtdTitle,
                             Spinner spHandle, Spinner spPriority, byte kind) {
        this.rootView = rootView;
        this.etGtdRemark = etGtdRemark;
        this.etGtdTitle = etGtdTitle;
        this.spHandle = spHandle;
        this.spPriority = spPriority;
    }
}
