package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

/**
 * Hand-made view binding shared by several layouts. Each constructor belongs to one layout and
 * fills the fields that layout's users read; the other fields stay null.
 */
public final class AppGtdBinding {
    public final View rootView;

    // activity_app_gtd
    public View btnAddTask, chipFilter, etTaskInput, llEmpty, rvTasks, tvEmptyText;
    // activity_contacts_info
    public View btnDelete, btnEdit, containerSections, tvAvatarLetter, tvCompanyTitle, tvName;
    // activity_dev_sql
    public View ctrDeleteDb, ctrCreateDb, ctrDeleteTable, ctrCreateTable, btnDeleteLogFile, deleteRemoteDb;
    // list rows (task, log file, ticker)
    public View leadingView, imageView, accessoryView, contentLayout, primaryText, secondaryText;
    // item_app_sms
    public View cbSelect, tvSmsAddress, tvSmsBody, tvSmsDate, tvSource;

    /** activity_app_gtd. */
    public AppGtdBinding(LinearLayout rootView, MaterialButton btnAddTask, ChipGroup chipFilter,
                         EditText etTaskInput, LinearLayout llEmpty, RecyclerView rvTasks, TextView tvEmptyText) {
        this.rootView = rootView;
        this.btnAddTask = btnAddTask;
        this.chipFilter = chipFilter;
        this.etTaskInput = etTaskInput;
        this.llEmpty = llEmpty;
        this.rvTasks = rvTasks;
        this.tvEmptyText = tvEmptyText;
    }

    /** activity_contacts_info. */
    public AppGtdBinding(LinearLayout rootView, MaterialButton btnDelete, MaterialButton btnEdit,
                         LinearLayout containerSections, TextView tvAvatarLetter, TextView tvCompanyTitle,
                         TextView tvName) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.containerSections = containerSections;
        this.tvAvatarLetter = tvAvatarLetter;
        this.tvCompanyTitle = tvCompanyTitle;
        this.tvName = tvName;
    }

    /** activity_dev_sql: the buttons fill the fields in the order the screen reads them. */
    public AppGtdBinding(ConstraintLayout rootView, Button b1, Button b2, Button b3, Button b4, Button b5,
                         Button b6) {
        this.rootView = rootView;
        this.ctrDeleteDb = b1;
        this.ctrCreateDb = b2;
        this.ctrDeleteTable = b3;
        this.ctrCreateTable = b4;
        this.btnDeleteLogFile = b5;
        this.deleteRemoteDb = b6;
    }

    /** item_app_gtd_task. */
    public AppGtdBinding(MaterialCardView rootView, ImageButton btnTaskDelete, CheckBox cbTaskDone,
                         LinearLayout llTaskItem, TextView tvTaskTime, TextView tvTaskTitle) {
        this.rootView = rootView;
        this.leadingView = rootView;
        this.imageView = btnTaskDelete;
        this.accessoryView = cbTaskDone;
        this.contentLayout = llTaskItem;
        this.secondaryText = tvTaskTime;
        this.primaryText = tvTaskTitle;
    }

    /** item_log_file. */
    public AppGtdBinding(LinearLayout rootView, ImageView ivDir, ImageView ivFileIcon, TextView tvFileDesc,
                         TextView tvFileName, TextView tvTime) {
        this.rootView = rootView;
        this.leadingView = ivDir;
        this.imageView = ivFileIcon;
        this.secondaryText = tvFileDesc;
        this.accessoryView = tvFileName;
        this.primaryText = tvTime;
    }

    /** item_home_ticker: the root is passed a second time as the leading view. */
    public AppGtdBinding(FrameLayout rootView, ImageView ivTickerBg, ImageView ivTickerIcon,
                         LinearLayout layoutTickerContent, FrameLayout leadingView, TextView tvTickerLabel,
                         TextView tvTickerValue) {
        this.rootView = rootView;
        this.imageView = ivTickerBg;
        this.accessoryView = ivTickerIcon;
        this.contentLayout = layoutTickerContent;
        this.leadingView = leadingView;
        this.secondaryText = tvTickerLabel;
        this.primaryText = tvTickerValue;
    }

    /** item_app_sms. */
    public AppGtdBinding(LinearLayout rootView, CheckBox cbSelect, TextView tvSmsAddress, TextView tvSmsBody,
                         TextView tvSmsDate, TextView tvSource) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.tvSmsAddress = tvSmsAddress;
        this.tvSmsBody = tvSmsBody;
        this.tvSmsDate = tvSmsDate;
        this.tvSource = tvSource;
    }
}
