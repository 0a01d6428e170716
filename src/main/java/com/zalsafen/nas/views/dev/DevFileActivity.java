/*
 * Builds a developer screen with eleven buttons for directory and document actions and prepares
 * the storage folders they work in. onCreate inflates the layout and looks up each button in turn.
 * Only when all are found does it bind them, show the root and give each button a
 * DevFileActionListener with its own byte code; a missing view instead ends in
 * ErrorReporter.report. It then makes sure the fixed Temp folder exists and creates the
 * destination and .tmp folders under it. generateDirName and generateDocName build numbered names
 * from per-activity counters and a shared date stamp that is fixed on first use.
 */
package com.zalsafen.nas.views.dev;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsafen.nas.R;
import com.zalsafen.nas.file.ScmFileObserver;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.util.Date;

import unnamed.DevFileActionListener;
import unnamed.DevFileBinding;
import unnamed.ErrorReporter;
import unnamed.Strings;
import unnamed.ViewFinder;

public class DevFileActivity extends AppCompatActivity {

    public DevFileBinding binding;

    /**
     * Relative name of the destination folder. onCreate replaces it with the path joined onto the
     * base folder, unless creating the base folder fails, in which case it stays the bare name
     * "dst".
     */
    public String destDir = "dst";

    /**
     * Date in yyyy-MM-dd form, set by whichever name generator runs first and then reused by both,
     * so generated names keep that first date for the life of the activity.
     */
    public String dateStamp;

    /**
     * Each generator increments its own counter before using it, so the first directory name and
     * the first document name both end in 1.
     */
    public int dirCounter = 0;
    public int docCounter = 0;

    public String lastName;

    public String pendingName;

    public ScmFileObserver fileObserver;

    public boolean observing;

    public static final int DEFAULT_FLAG = 0;

    public static void log(String message) {
        Log.d("FileActivity", message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_dev_file, null, false);
        // Id of the view that is looked up, reported if it is missing
        int missingId = R.id.bt_create_dir;
        // Each lookup runs only after the previous one succeeded, and missingId is moved to the
        // next id just before its lookup, so when one returns null the report at the end names
        // exactly that view.
        Button createDir = (Button) ViewFinder.findChildViewById(R.id.bt_create_dir, view);
        if (createDir != null) {
            missingId = R.id.bt_create_doc;
            Button createDoc = (Button) ViewFinder.findChildViewById(R.id.bt_create_doc, view);
            if (createDoc != null) {
                missingId = R.id.bt_delete_dir;
                Button deleteDir = (Button) ViewFinder.findChildViewById(R.id.bt_delete_dir, view);
                if (deleteDir != null) {
                    missingId = R.id.bt_delete_doc;
                    Button deleteDoc = (Button) ViewFinder.findChildViewById(R.id.bt_delete_doc, view);
                    if (deleteDoc != null) {
                        missingId = R.id.bt_move_dir;
                        Button moveDir = (Button) ViewFinder.findChildViewById(R.id.bt_move_dir, view);
                        if (moveDir != null) {
                            missingId = R.id.bt_move_doc;
                            Button moveDoc = (Button) ViewFinder.findChildViewById(R.id.bt_move_doc, view);
                            if (moveDoc != null) {
                                missingId = R.id.bt_move_in;
                                Button moveIn = (Button) ViewFinder.findChildViewById(R.id.bt_move_in, view);
                                if (moveIn != null) {
                                    missingId = R.id.bt_move_out;
                                    Button moveOut = (Button) ViewFinder.findChildViewById(R.id.bt_move_out, view);
                                    if (moveOut != null) {
                                        missingId = R.id.bt_opt;
                                        Button opt = (Button) ViewFinder.findChildViewById(R.id.bt_opt, view);
                                        if (opt != null) {
                                            missingId = R.id.bt_rename_dir;
                                            Button renameDir = (Button) ViewFinder.findChildViewById(R.id.bt_rename_dir, view);
                                            if (renameDir != null) {
                                                missingId = R.id.bt_rename_doc;
                                                Button renameDoc = (Button) ViewFinder.findChildViewById(R.id.bt_rename_doc, view);
                                                if (renameDoc != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the inflated root is both wrapped by the binding
                                                    // and set as the content view.
                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                    binding = new DevFileBinding(root, createDir, createDoc, deleteDir,
                                                            deleteDoc, moveDir, moveDoc, moveIn, moveOut, opt,
                                                            renameDir, renameDoc);
                                                    setContentView(root);

                                                    ((Button) binding.createDir).setOnClickListener(new DevFileActionListener(this, (byte) 0));
                                                    binding.createDoc.setOnClickListener(new DevFileActionListener(this, (byte) 3));
                                                    ((Button) binding.deleteDir).setOnClickListener(new DevFileActionListener(this, (byte) 4));
                                                    ((Button) binding.deleteDoc).setOnClickListener(new DevFileActionListener(this, (byte) 5));
                                                    ((Button) binding.moveDir).setOnClickListener(new DevFileActionListener(this, (byte) 6));
                                                    binding.moveDoc.setOnClickListener(new DevFileActionListener(this, (byte) 7));
                                                    ((Button) binding.moveIn).setOnClickListener(new DevFileActionListener(this, (byte) 8));
                                                    ((Button) binding.moveOut).setOnClickListener(new DevFileActionListener(this, (byte) 9));
                                                    ((Button) binding.opt).setOnClickListener(new DevFileActionListener(this, (byte) 10));
                                                    ((Button) binding.renameDir).setOnClickListener(new DevFileActionListener(this, (byte) 1));
                                                    ((Button) binding.renameDoc).setOnClickListener(new DevFileActionListener(this, (byte) 2));

                                                    String baseDir = "/storage/emulated/0/Temp";
                                                    File file = new File(baseDir);
                                                    // The folder is created when the path is missing or
                                                    // exists as something other than a directory. If
                                                    // mkdirs returns false, onCreate logs and returns
                                                    // before destDir is resolved or the subfolders are
                                                    // made.
                                                    if (!file.exists() || !file.isDirectory()) {
                                                        boolean res = file.mkdirs();
                                                        if (!res) {
                                                            log("侦听目录创建失败！");
                                                            return;
                                                        } else {
                                                            log("侦听目录创建成功！");
                                                        }
                                                    }
                                                    // With the initial value "dst" this gives the dst
                                                    // folder under /storage/emulated/0/Temp. It and the
                                                    // hidden .tmp folder are created only once the base
                                                    // folder is known to exist.
                                                    destDir = FileUtils.combine(baseDir, destDir);
                                                    FileUtils.createDir(destDir);
                                                    FileUtils.createDir(baseDir + "/.tmp");
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null: no binding, listeners or folders are set up
        // on this path.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Increments first and then builds the name, so successive calls give dir_<date>-1,
     * dir_<date>-2 and so on; this counter is separate from the document counter.
     */
    public final String generateDirName() {
        dirCounter++;
        if (dateStamp == null) {
            dateStamp = TimeUtils.format(new Date(), "yyyy-MM-dd");
        }
        return "dir_" + dateStamp + "-" + dirCounter;
    }

    public final String generateDocName() {
        docCounter++;
        // The prefix becomes doc_<date>- and is handed with the incremented counter and the .nas
        // suffix to Strings.appendNumberAndSuffix, which returns the final name.
        StringBuilder builder = new StringBuilder("doc_");
        if (dateStamp == null) {
            dateStamp = TimeUtils.format(new Date(), "yyyy-MM-dd");
        }
        return Strings.appendNumberAndSuffix(builder.append(dateStamp).append("-"), docCounter, ".nas");
    }

}
