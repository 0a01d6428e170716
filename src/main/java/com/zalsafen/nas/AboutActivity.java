/*
 * Shows the app's About screen. onCreate inflates the about layout, checks that the logo, name,
 * content and version views exist, then displays the scroll view and fills in the version text.
 * Once the layout is shown, it starts a background thread running GameOverRunnable with this
 * activity. The up arrow enabled in the action bar is handled in onOptionsItemSelected as a back
 * press.
 */
package com.zalsafen.nas;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalsafen.ScmActivity;
import com.zalsafen.ScmApplication;

import unnamed.ActionModeHolder;
import unnamed.ErrorReporter;
import unnamed.GameOverRunnable;
import unnamed.ViewFinder;

public class AboutActivity extends ScmActivity {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public ActionModeHolder binding;

    @Override
    public final void onCreate(Bundle intent) {
        super.onCreate(intent);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.show();
        }
        View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // id is moved to each view just before that view is looked up, so when a lookup fails the
        // report names the first missing view.
        int id = R.id.iv_app_logo;
        if (!((ImageView) ViewFinder.findChildViewById(R.id.iv_app_logo, view) == null)) {
            id = R.id.tv_app_name;
            if (!((TextView) ViewFinder.findChildViewById(R.id.tv_app_name, view) == null)) {
                id = R.id.tv_content;
                TextView findViewById = (TextView) ViewFinder.findChildViewById(R.id.tv_content, view);
                if (findViewById != null) {
                    id = R.id.tv_version;
                    TextView findViewById2 = (TextView) ViewFinder.findChildViewById(R.id.tv_version, view);
                    if (findViewById2 != null) {
                        // The cast assumes the layout root is a ScrollView; the logo and name
                        // views are only checked and are not kept in binding.
                        ScrollView scrollView = (ScrollView) view;
                        binding = new ActionModeHolder(scrollView, findViewById, findViewById2, (byte) 1);
                        setContentView(scrollView);
                        TextView revision = (TextView) binding.versionText;
                        boolean old = ScmApplication.crashReportInitialized;
                        revision.setText("1.6.22.56 @BUILD 2026111801");
                        new Thread((new GameOverRunnable(this, (byte) 0))).start();
                        return;
                    }
                }
            }
        }
        // Reached only when a required view is missing; setContentView has not run, so no layout
        // is shown and no thread is started.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
