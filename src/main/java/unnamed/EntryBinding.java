package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.zalsafen.nas.R;

/**
 * View binding with a root and three child views, shared by several screens. Each screen reads
 * the slots under its own names: the first slot is also firstView, btSelectLast, progressBar and
 * content; the second secondView, rvFileList, recyclerView and title; the third thirdView,
 * emptyView and count. kind tells which layout it was built from.
 */
public final class EntryBinding {
    public final byte kind;
    public final View root;

    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public final View btSelectLast;
    public final View progressBar;
    public final View content;

    public final View rvFileList;
    public final View recyclerView;
    public final View title;

    public final View emptyView;
    public final View count;

    public EntryBinding(View root, View first, View second, View third, byte kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
        this.btSelectLast = first;
        this.progressBar = first;
        this.content = first;
        this.rvFileList = second;
        this.recyclerView = second;
        this.title = second;
        this.emptyView = third;
        this.count = third;
    }

    /**
     * Inflates activity_res_entry (a remote folder screen: go-up button and file list).
     */
    public static EntryBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_res_entry, null, false);
        int missingId = R.id.bt_select_last;
        View btSelectLast = ViewFinder.findChildViewById(R.id.bt_select_last, view);
        if (btSelectLast != null) {
            missingId = R.id.rv_file_list;
            View rvFileList = ViewFinder.findChildViewById(R.id.rv_file_list, view);
            if (rvFileList != null) {
                return new EntryBinding(view, btSelectLast, rvFileList, null, (byte) 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
