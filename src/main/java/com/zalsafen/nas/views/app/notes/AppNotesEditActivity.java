/*
 * Edits one note, new or existing, and stores it through NasAppNotesQuery. onCreate binds the
 * title, content and count views. It then loads the note whose id comes from the long param, or
 * makes an empty one, and fills the fields. The save menu item calls saveNote, which writes the
 * trimmed text with updateDao or addDao depending on whether the note has a valid id. Up and back
 * both go through confirmExit, which finishes at once when the fields match the note and otherwise
 * asks to save, discard or cancel. note holds the state confirmExit compares against.
 */
package com.zalsafen.nas.views.app.notes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalsafen.ScmActivity;
import com.zalsafen.dba.ScmManager;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.utils.OsUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.EntryBinding;
import unnamed.ErrorReporter;
import unnamed.NasAppNotesQuery;
import unnamed.NoteTextWatcher;
import unnamed.UnsavedChangesListener;
import unnamed.ViewFinder;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;

public class AppNotesEditActivity extends ScmActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Null when a required view is missing, since onCreate returns before assigning it.
     */
    public EntryBinding binding;
    public NasAppNotesQuery notesRepository;
    /**
     * After onCreate this is never null: either the stored note or a fresh one with empty title
     * and content.
     */
    public NasAppNotesDao note;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notes_editor, null, false);
        EditText contentView = (EditText) ViewFinder.findChildViewById(R.id.etNoteContent, view);
        // Each required view is checked in turn; the first missing one is reported and onCreate
        // returns with binding, repository and note still null.
        if (contentView == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.etNoteContent)));
            return;
        }
        EditText titleView = (EditText) ViewFinder.findChildViewById(R.id.etNoteTitle, view);
        if (titleView == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.etNoteTitle)));
            return;
        }
        LinearLayout root = (LinearLayout) view;
        TextView countView = (TextView) ViewFinder.findChildViewById(R.id.tv_content_count, view);
        if (countView == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.tv_content_count)));
            return;
        }
        binding = new EntryBinding(root, contentView, titleView, countView, (byte) 5);
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Set here and again below once the note is known; the later call decides between add
            // and edit.
            actionBar.setTitle(R.string.title_note_add);
        }
        ((EditText) binding.content).addTextChangedListener(new NoteTextWatcher(this, (byte) 0));

        notesRepository = new NasAppNotesQuery();
        long noteId = getLongParam();
        // Only a valid id triggers a lookup; an invalid id, or one with no stored note, leaves
        // note null and goes to the new-note branch.
        if (ScmUtils.isValidId(noteId)) {
            note = notesRepository.findById(noteId);
        }

        actionBar = getSupportActionBar();
        if (note == null) {
            // A new note gets empty strings, not null, so confirmExit can compare against it;
            // untouched empty fields then let the screen close without a dialog.
            note = new NasAppNotesDao();
            note.setTitle("");
            note.setContent("");
            if (actionBar != null) {
                actionBar.setTitle(R.string.title_note_add);
            }
        } else {
            if (actionBar != null) {
                actionBar.setTitle(R.string.title_note_edit);
            }
        }

        // A null field on the note is skipped, leaving that view as inflated.
        if (note.getTitle() != null) {
            ((EditText) binding.title).setText(note.getTitle());
        }
        if (note.getContent() != null) {
            ((EditText) binding.content).setText(note.getContent());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // 1001 is the id onOptionsItemSelected checks to call saveNote.
        MenuItem item = menu.add(0, 1001, 0, R.string.action_save);
        item.setIcon(R.drawable.ic_icon_check);
        item.setShowAsAction(2);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow is caught here and goes through confirmExit instead of closing at once.
        if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if (id == 1001) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // super is not called; confirmExit alone decides whether the screen finishes.
        confirmExit();
    }

    public final void confirmExit() {
        String currentTitle = OsUtils.getText((EditText) binding.title).trim();
        String currentContent = OsUtils.getText((EditText) binding.content).trim();
        // Both sides are trimmed like saveNote does, so trailing spaces alone are no change.
        if (note.getTitle() != null && note.getContent() != null
                && currentTitle.equals(note.getTitle().trim()) && currentContent.equals(note.getContent().trim())) {
            finish();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_note_unsaved);
            builder.setMessage(R.string.message_note_unsaved);
            // Save and discard share UnsavedChangesListener, told apart by codes 0 and 1.
            AlertDialogBuilder dialog = builder
                    .setPositiveButton(R.string.action_save, new UnsavedChangesListener(this, (byte) 0))
                    .setNegativeButton(R.string.action_discard, new UnsavedChangesListener(this, (byte) 1));
            // the cancel button text and a flag are set directly on the builder's params
            AlertParams params = dialog.params;
            params.neutralButtonText = params.context.getText(R.string.action_cancel);
            // cancelable is cleared on the params before show, and the neutral button gets its
            // text but no listener here.
            dialog.params.cancelable = false;
            dialog.show();
        }
    }

    public final void saveNote() {
        String title = ((EditText) binding.title).getText().toString().trim();
        String content = ((EditText) binding.content).getText().toString().trim();
        // Both trimmed fields empty is refused with a message and the note is left untouched; one
        // empty field is allowed.
        if (title.isEmpty() && content.isEmpty()) {
            showError(getString(R.string.hint_note_empty));
            return;
        }
        // The fields are set on the note before the write. After a failed write the old title and
        // content are put back, so confirmExit still sees the change.
        String oldTitle = note.getTitle();
        String oldContent = note.getContent();
        note.setTitle(title);
        note.setContent(content);
        // Each save stamps the current time and sets the sync handle to 1 before writing.
        note.setModifyTime(TimeUtils.getTime());
        note.setSyncHandle(1);
        try {
            // A valid id sends the note to updateDao; otherwise addDao inserts it.
            boolean validId = ScmUtils.isValidId(note.getId());
            ScmManager manager = notesRepository;
            if (validId) {
                manager.updateDao(note);
            } else {
                manager.addDao(note);
            }
            // The success text is shown through showError as well, the same path as the failure
            // messages.
            showError(getString(R.string.text_save_success));
        } catch (Exception e) {
            // Only title and content are put back; the new modify time and sync handle stay on the
            // note.
            note.setTitle(oldTitle);
            note.setContent(oldContent);
            showError(getString(R.string.text_save_failed));
        }
    }
}
