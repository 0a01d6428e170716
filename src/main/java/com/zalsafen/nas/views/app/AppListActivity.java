/*
 * Shows the configuration entries returned by SearchHistoryManager as a list, leaving out any
 * entry whose code is "more". onCreate inflates the layout and looks up the list and the
 * empty-state text. If either is missing, it reports the missing resource name and sets no content
 * view. Otherwise it binds the views, sets the action bar title and up arrow, fills the adapter
 * once, and shows either the list or the empty text. Pressing up finishes the activity.
 */
package com.zalsafen.nas.views.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;

import java.util.ArrayList;
import java.util.List;

import unnamed.EntryBinding;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.LogUtils2;
import unnamed.ResourceListAdapter;
import unnamed.SearchHistoryManager;
import unnamed.ViewFinder;

public class AppListActivity extends ScmActivity {
	public static final int DEFAULT_FLAGS = 0;
	public EntryBinding binding;
	public ResourceListAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		View view = getLayoutInflater().inflate(R.layout.activity_app_list, null, false);
		ConstraintLayout root = (ConstraintLayout) view;
		// missingId follows the lookup in progress, so the final error names the view that failed.
		// It moves to tv_app_empty only after the list is found.
		int missingId = R.id.rv_app_list;
		RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_app_list, view);
		if (recyclerView != null) {
			missingId = R.id.tv_app_empty;
			TextView emptyView = (TextView) ViewFinder.findChildViewById(R.id.tv_app_empty, view);
			if (emptyView != null) {
				binding = new EntryBinding(root, root, recyclerView, emptyView, (byte) 2);
				setContentView(root);
				ViewCompat.setOnApplyWindowInsetsListener((ConstraintLayout) binding.root, new LogUtils2((byte) 4));

				ActionBar actionBar = getSupportActionBar();
				if (actionBar != null) {
					actionBar.setTitle(R.string.title_app_list);
					actionBar.setDisplayHomeAsUpEnabled(true);
				}

				adapter = new ResourceListAdapter(new ItemEventHandler(this, (byte) 11), (byte) 1);
				adapter.setShowFooter(false);
				((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
				((RecyclerView) binding.recyclerView).setAdapter(adapter);

				SearchHistoryManager searchHistoryManager = new SearchHistoryManager();
				List<NasCfgEntryDao> configEntries = searchHistoryManager
						.getConfigEntries();
				List<NasCfgEntryDao> finalEntries = new ArrayList<>();
				// A null result from getConfigEntries leaves finalEntries empty, so the screen
				// falls through to the empty-state text.
				if (configEntries != null) {
					for (NasCfgEntryDao entry : configEntries) {
						// Calling equals on the literal is null-safe, so an entry with a null code
						// is kept rather than throwing.
						if (!"more".equals(entry.getCode())) {
							finalEntries.add(entry);
						}
					}
				}
				adapter.addAll((List) finalEntries, true);
				adapter.notifyDataSetChanged();
				// Visibility comes from the adapter's items after addAll. For example, if the only
				// entry has code "more", nothing is added, the empty text becomes VISIBLE and the
				// list becomes GONE.
				boolean empty = adapter.getItems().isEmpty();
				((TextView) binding.emptyView).setVisibility(empty ? View.VISIBLE : View.GONE);
				((RecyclerView) binding.recyclerView).setVisibility(empty ? View.GONE : View.VISIBLE);
				return;
			}
		}
		// Reached only when one of the two lookups returned null; the early return above skips it
		// on success.
		ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@Override
	public final boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
