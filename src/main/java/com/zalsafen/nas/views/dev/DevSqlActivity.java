/*
 * Developer screen with six buttons. onCreate inflates the layout and looks up the buttons one at
 * a time. Only when all six are present does it build the AppGtdBinding, show the root and attach
 * a SqlClickListener with byte codes 0 to 5 to the binding's fields. If any button is missing, the
 * id of the first missing one is reported through ErrorReporter and nothing is wired.
 */
package com.zalsafen.nas.views.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;

import unnamed.AppGtdBinding;
import unnamed.ErrorReporter;
import unnamed.SqlClickListener;
import unnamed.ViewFinder;

public class DevSqlActivity extends ScmActivity {

    public AppGtdBinding binding;

    public static final int ZERO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_dev_sql, null, false);
        // Id of the view that is looked up, reported if it is missing
        int missingId = R.id.bt_config;
        // missingId always holds the id of the lookup about to run, so a null result leaves it
        // pointing at the missing view.
        Button config = (Button) ViewFinder.findChildViewById(R.id.bt_config, view);
        if (config != null) {
            missingId = R.id.bt_create;
            Button create = (Button) ViewFinder.findChildViewById(R.id.bt_create, view);
            if (create != null) {
                missingId = R.id.bt_delete_cfg_folder;
                Button deleteCfgFolder = (Button) ViewFinder.findChildViewById(R.id.bt_delete_cfg_folder, view);
                if (deleteCfgFolder != null) {
                    missingId = R.id.bt_delete_log_file;
                    Button deleteLogFile = (Button) ViewFinder.findChildViewById(R.id.bt_delete_log_file, view);
                    if (deleteLogFile != null) {
                        missingId = R.id.bt_delete_res_file;
                        Button deleteResFile = (Button) ViewFinder.findChildViewById(R.id.bt_delete_res_file, view);
                        if (deleteResFile != null) {
                            missingId = R.id.bt_empty;
                            Button empty = (Button) ViewFinder.findChildViewById(R.id.bt_empty, view);
                            if (empty != null) {
                                // All lookups succeeded. The binding is built from the root and
                                // the buttons in lookup order, and the listeners below are
                                // attached through the binding's fields rather than the local
                                // variables.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new AppGtdBinding(root, config, create, deleteCfgFolder, deleteLogFile,
                                        deleteResFile, empty);
                                setContentView(root);

                                ((Button) binding.ctrDeleteDb).setOnClickListener(new SqlClickListener(this, (byte) 0));
                                ((Button) binding.ctrCreateDb).setOnClickListener(new SqlClickListener(this, (byte) 1));
                                ((Button) binding.ctrDeleteTable).setOnClickListener(new SqlClickListener(this, (byte) 2));
                                ((Button) binding.ctrCreateTable).setOnClickListener(new SqlClickListener(this, (byte) 3));
                                ((Button) binding.btnDeleteLogFile).setOnClickListener(new SqlClickListener(this, (byte) 4));
                                ((Button) binding.deleteRemoteDb).setOnClickListener(new SqlClickListener(this, (byte) 5));
                                // Returning here means the error report below runs only on the
                                // missing-view path.
                                return;
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

}
