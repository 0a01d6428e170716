package com.zalsafen.nas.views.app.notes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.BackgroundSyncTask;
import unnamed.ContentLoaderTask;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.LayoutViews;
import unnamed.NasAppNotesQuery;
import unnamed.NavTypeRegistry;
import unnamed.NotesCloseListener;
import unnamed.NotesExportCallback;
import unnamed.NotesExportTask;
import unnamed.NotesImportClickListener;
import unnamed.PageLoadingScrollAdapter;
import unnamed.SelectableItemAdapter;
import unnamed.ViewFinder;

/**
 * The notes list (table nas_app_notes), paged newest first. A tap opens AppNotesEditActivity.
 * The menu syncs with the NAS, imports from the phone's note providers or note folders, from the
 * newest notes file in Downloads or from a picked file, and exports the selected notes (or all)
 * as JSON, Markdown or plain text.
 */
public class AppNotesActivity extends ScmActivity {

    public static final int DEFAULT_INT = 0;

    public static final int REQUEST_NOTES_PERMISSION = 4001;

    public static final int REQUEST_PICK_NOTES_FILE = 4002;

    public LayoutViews binding;

    public SelectableItemAdapter adapter;

    public PageLoadingScrollAdapter scrollAdapter;

    public NasAppNotesQuery notesRepository;

    // ============================================================
    // 导入解析
    // ============================================================

    /**
     * Parses an exported notes file: a JSON array of notes (or a single note object). Anything
     * that is not JSON gives an empty list.
     */
    public static ArrayList<NasAppNotesDvo> parseNotes(String text) {
        ArrayList<NasAppNotesDvo> notes = new ArrayList<>();
        if (TextUtils.isNullOrBlank(text)) return notes;
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonArray()) {
                for (JsonElement item : root.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        notes.add(NasAppNotesDvo.fromJson(item.toString()));
                    }
                }
            } else if (root.isJsonObject()) {
                notes.add(NasAppNotesDvo.fromJson(root.toString()));
            }
        } catch (Exception e) {
            // not a notes file
        }
        return notes;
    }

    /**
     * Imports the notes of a file from Downloads; same rules as saveNotes.
     */
    public static int importNotes(ArrayList<NasAppNotesDvo> notes) {
        return saveNotes(notes);
    }

    /**
     * Writes notes into the local table, matched by (resId, source): a match is updated, anything
     * else is added. Each written row is marked as waiting for sync. Returns the rows written.
     */
    public static int saveNotes(ArrayList<NasAppNotesDvo> notes) {
        int count = 0;
        long now = TimeUtils.getTime();
        try {
            NasAppNotesQuery repository = new NasAppNotesQuery();
            for (NasAppNotesDvo note : notes) {
                if (TextUtils.isNullOrBlank(note.getTitle()) && TextUtils.isNullOrBlank(note.getContent())) continue;
                String source = TextUtils.isNullOrBlank(note.getSource()) ? "Nas.Net" : note.getSource();
                String resId = note.getResId();
                if (TextUtils.isNullOrBlank(resId)) {
                    resId = "note_" + now + "_" + (note.getTitle() + "|" + note.getContent()).hashCode();
                }
                NasAppNotesDao existing = repository.findByResIdAndSource(resId, source);
                boolean isNew = existing == null;
                NasAppNotesDao dao = NasAppNotesDvo.toDao(note, isNew ? new NasAppNotesDao() : existing);
                dao.setResId(resId);
                dao.setSource(source);
                // An imported note is live again, even when it matches a deleted row.
                dao.setRowDelete(1);
                dao.setSyncHandle(1);
                dao.setSyncResult(0);
                dao.setSyncMessage("");
                dao.setModifyTime(now);
                if (isNew) {
                    repository.addDao(dao);
                } else {
                    repository.updateDao(dao);
                }
                count++;
            }
        } catch (Exception e) { /* the count written so far is returned */ }
        return count;
    }

    // ============================================================
    // 厂商备忘录读取
    // ============================================================

    public static String readText(Cursor cursor, String... columns) {
        for (String column : columns) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                String value = cursor.getString(index);
                if (!TextUtils.isNullOrBlank(value)) return value;
            }
        }
        return null;
    }

    public static long readTime(Cursor cursor, String... columns) {
        for (String column : columns) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                long value = cursor.getLong(index);
                if (value > 0) return value;
            }
        }
        return 0;
    }

    /**
     * One note row of a provider: the first non-blank of each column list. A row with neither
     * title nor content gives null. The row's id becomes the resId, the vendor the source.
     */
    public static NasAppNotesDvo readNote(Cursor cursor, String source, String[] idColumns, String[] titleColumns,
                                          String[] contentColumns, String[] createdColumns, String[] modifiedColumns) {
        String title = readText(cursor, titleColumns);
        String content = readText(cursor, contentColumns);
        if (TextUtils.isNullOrBlank(title) && TextUtils.isNullOrBlank(content)) return null;
        NasAppNotesDvo note = new NasAppNotesDvo();
        note.setTitle(title == null ? "" : title);
        note.setContent(content == null ? "" : content);
        long created = readTime(cursor, createdColumns);
        long modified = readTime(cursor, modifiedColumns);
        note.setDateCreated(created);
        note.setDateModified(modified > 0 ? modified : created);
        String id = readText(cursor, idColumns);
        note.setResId(id == null ? null : source + "_" + id);
        note.setSource(source);
        return note;
    }

    public static NasAppNotesDvo readHuaweiNote(Cursor cursor) {
        return readNote(cursor, "huawei", new String[]{"_id", "id"}, new String[]{"title"},
                new String[]{"content", "data5", "html_content"}, new String[]{"created", "createDate"},
                new String[]{"modified", "modifyDate"});
    }

    public static NasAppNotesDvo readMiuiNote(Cursor cursor) {
        return readNote(cursor, "xiaomi", new String[]{"_id", "id"}, new String[]{"title", "subject"},
                new String[]{"snippet", "content", "plain_text"}, new String[]{"created_date", "create_date"},
                new String[]{"modified_date", "date_modified"});
    }

    public static NasAppNotesDvo readColorOsNote(Cursor cursor) {
        return readNote(cursor, "oppo", new String[]{"_id", "guid"}, new String[]{"title"},
                new String[]{"content", "text", "note_content"}, new String[]{"created", "create_time"},
                new String[]{"modified", "update_time"});
    }

    public static NasAppNotesDvo readVivoNote(Cursor cursor) {
        return readNote(cursor, "vivo", new String[]{"_id", "id"}, new String[]{"title"},
                new String[]{"content", "new_content"}, new String[]{"create_time", "created"},
                new String[]{"modify_time", "modified"});
    }

    public static NasAppNotesDvo readSamsungNote(Cursor cursor) {
        return readNote(cursor, "samsung", new String[]{"_id", "uuid"}, new String[]{"title"},
                new String[]{"content", "strippedContent", "text"}, new String[]{"created_date", "createdAt"},
                new String[]{"modified_date", "lastModifiedAt"});
    }

    public static NasAppNotesDvo readMeizuNote(Cursor cursor) {
        return readNote(cursor, "meizu", new String[]{"_id", "id"}, new String[]{"title"},
                new String[]{"content", "note", "text"}, new String[]{"created", "create_time"},
                new String[]{"modified", "modify_time"});
    }

    public static NasAppNotesDvo readKeepNote(Cursor cursor) {
        return readNote(cursor, "keep", new String[]{"_id", "uuid"}, new String[]{"title"},
                new String[]{"text", "content"}, new String[]{"time_created", "created"},
                new String[]{"last_modified", "user_edited_timestamp"});
    }

    public static NasAppNotesDvo readAospNote(Cursor cursor) {
        return readNote(cursor, "android", new String[]{"_id"}, new String[]{"title"},
                new String[]{"note", "content", "body"}, new String[]{"created", "date_created"},
                new String[]{"modified", "date_modified"});
    }

    /**
     * Adds every .txt and .md file directly in dir as a note: the file name without extension is
     * the title, the text the content, the path the resId.
     */
    public static void scanDirectory(File dir, ArrayList<NasAppNotesDvo> notes) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            String lower = name.toLowerCase();
            if (!file.isFile() || !(lower.endsWith(".txt") || lower.endsWith(".md"))) continue;
            try {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                NasAppNotesDvo note = new NasAppNotesDvo();
                note.setTitle(name.substring(0, name.lastIndexOf('.')));
                note.setContent(content);
                note.setDateCreated(file.lastModified());
                note.setDateModified(file.lastModified());
                note.setResId(file.getAbsolutePath());
                note.setSource("file");
                notes.add(note);
            } catch (Exception e) {
                // unreadable files are skipped
            }
        }
    }

    /**
     * True when a content provider is installed for the URI's authority.
     */
    public final boolean isUriAvailable(Uri uri) {
        String authority = uri.getAuthority();
        return authority != null && getPackageManager().resolveContentProvider(authority, 0) != null;
    }

    // ============================================================
    // 生命周期
    // ============================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_app_notes, null, false);
        int missingId = R.id.btnAddNote;
        FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(R.id.btnAddNote, root);
        if (fab != null) {
            missingId = R.id.rv_notes_list;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_notes_list, root);
            if (list != null) {
                missingId = R.id.tv_notes_empty;
                TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.tv_notes_empty, root);
                if (emptyText != null) {
                    ConstraintLayout layout = (ConstraintLayout) root;
                    binding = new LayoutViews(layout, fab, list, emptyText);
                    setContentView(layout);

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }

                    notesRepository = new NasAppNotesQuery();
                    adapter = new SelectableItemAdapter(new ItemEventHandler(this, (byte) 15), (byte) 2);
                    binding.list.setLayoutManager(new LinearLayoutManager(this));
                    binding.list.setAdapter(adapter);
                    scrollAdapter = new PageLoadingScrollAdapter(this, adapter, (byte) 3);
                    binding.list.addOnScrollListener(scrollAdapter);
                    binding.fab.setOnClickListener(v -> ScmActivity.openActivity(this, AppNotesEditActivity.class));
                    return;
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edits, imports and syncs made elsewhere show up when the list comes back.
        if (adapter != null) {
            refreshList();
        }
    }

    // ============================================================
    // 列表
    // ============================================================

    /**
     * Starts again at page 1; PageLoadTask then calls loadNotesPage off the UI thread.
     */
    public final void refreshList() {
        scrollAdapter.reset();
        scrollAdapter.loadData();
    }

    /**
     * Reads one page of notes (on the calling thread) and shows it on the UI thread: page 1
     * replaces the list, later pages are appended.
     */
    public final void loadNotesPage(int pageIndex, int pageCount) {
        ArrayList<NasAppNotesDvo> page = new ArrayList<>();
        try {
            List rows = notesRepository.listPage(pageIndex, pageCount);
            if (rows != null) {
                for (Object row : rows) {
                    page.add(NasAppNotesDvo.fromDao((NasAppNotesDao) row));
                }
            }
        } catch (Exception e) {
            showError(getString(R.string.text_notes_load_failed));
        }
        runOnUiThread(() -> {
            if (pageIndex <= 1) {
                adapter.getItems().clear();
            }
            adapter.addAll(page);
            scrollAdapter.setHasMore(page.size() >= pageCount);
            scrollAdapter.endLoading(false);
            adapter.notifyDataSetChanged();
            binding.emptyText.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public final void showMessage(String message) {
        showError(message);
    }

    public final void exitSelectionMode() {
        adapter.selectionMode = false;
        adapter.deselectAll();
        binding.fab.show();
        invalidateOptionsMenu();
    }

    /**
     * The selected notes, or every loaded note when none is selected.
     */
    public final ArrayList<NasAppNotesDvo> selectedOrAll() {
        ArrayList<NasAppNotesDvo> selected = adapter.getSelectedItems();
        return selected.isEmpty() ? new ArrayList<NasAppNotesDvo>(adapter.getItems()) : selected;
    }

    // ============================================================
    // 导入 / 导出
    // ============================================================

    public final void requestNotesPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_NOTES_PERMISSION);
    }

    /**
     * Import from the phone's note providers and note folders. Reading the folders needs storage
     * access, which is asked for first.
     */
    public final void importNotes() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_notes_import);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            builder.setMessage(R.string.message_notes_import_confirm);
            builder.setPositiveButton(R.string.action_allow, new NotesImportClickListener(this, (byte) 0));
            builder.setNegativeButton(R.string.action_cancel, null);
        } else {
            builder.setMessage(R.string.message_notes_permission);
            builder.setPositiveButton(R.string.action_allow, new NotesImportClickListener(this, (byte) 2));
            builder.setNegativeButton(R.string.action_cancel, new NotesImportClickListener(this, (byte) 1));
        }
        builder.params.cancelable = false;
        builder.show();
    }

    public final void pickImportFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_NOTES_FILE);
        } catch (Exception e) {
            showError(getString(R.string.text_file_picker_unavailable));
        }
    }

    /**
     * The callback of the two file imports, whose tasks return the number of notes written.
     */
    public final ScmProgressTask.Callback fileImportCallback() {
        return new ScmProgressTask.Callback() {
            @Override
            public String onSuccess(Object result) {
                int count = result == null ? 0 : (Integer) result;
                return count > 0 ? getString(R.string.message_notes_import_success, count)
                        : getString(R.string.text_notes_import_empty);
            }

            @Override
            public String onError(Throwable t) {
                return getString(R.string.text_notes_import_failed, t.getMessage());
            }
        };
    }

    public final void exportNotes() {
        ArrayList<NasAppNotesDvo> notes = selectedOrAll();
        if (notes.isEmpty()) {
            showError(getString(R.string.message_no_notes_selected));
            return;
        }
        final String[] formats = {"json", "md", "txt"};
        String[] labels = {"JSON", "Markdown", getString(R.string.label_sms_format_plain_text)};
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_notes_export_format);
        builder.params.items = labels;
        builder.params.onClickListener = (dialog, which) -> {
            dialog.dismiss();
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_export_notes)
                    .setLoadingMessage(R.string.hint_notes_exporting)
                    .setCancelable(false)
                    .setTask(new NotesExportTask(formats[which], formats[which], notes, (byte) 0))
                    .setCallback(new NotesExportCallback(this))
                    .setOnClose(this::exitSelectionMode)
                    .start();
        };
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }

    public final void deleteSelected() {
        ArrayList<NasAppNotesDvo> notes = adapter.getSelectedItems();
        if (notes.isEmpty()) {
            showError(getString(R.string.message_no_notes_selected));
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_notes_delete);
        builder.setMessage(getString(R.string.message_notes_delete, notes.size()));
        builder.setPositiveButton(R.string.action_delete, (dialog, which) -> {
            try {
                for (NasAppNotesDvo note : notes) {
                    notesRepository.markDeleted(note.getId());
                }
                showError(getString(R.string.text_delete_success));
            } catch (Exception e) {
                showError(getString(R.string.text_delete_failed));
            }
            exitSelectionMode();
            refreshList();
        });
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_NOTES_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ScmProgressTask.with(this)
                    .setTitle(R.string.title_notes_import)
                    .setLoadingMessage(R.string.hint_notes_importing)
                    .setCancelable(false)
                    .setTask(new ContentLoaderTask(this, data.getData(), (byte) 1))
                    .setCallback(fileImportCallback())
                    .setOnClose(new NotesCloseListener(this, (byte) 1))
                    .start();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NOTES_PERMISSION) {
            if (grantResults.length > 0 && grantResults[DEFAULT_INT] == PackageManager.PERMISSION_GRANTED) {
                new NotesImportClickListener(this, (byte) 0).onClick(null, 0);
            } else {
                showMessage(getString(R.string.hint_notes_permission_denied));
            }
        }
    }

    // ============================================================
    // 菜单
    // ============================================================

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_notes, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean selecting = adapter != null && adapter.selectionMode;
        menu.findItem(R.id.action_sync_notes).setVisible(!selecting);
        menu.findItem(R.id.action_import_notes).setVisible(!selecting);
        menu.findItem(R.id.action_import_download).setVisible(!selecting);
        menu.findItem(R.id.action_import_file).setVisible(!selecting);
        menu.findItem(R.id.action_select_notes).setVisible(!selecting);
        menu.findItem(R.id.action_select_all).setVisible(selecting);
        menu.findItem(R.id.action_invert_selection).setVisible(selecting);
        menu.findItem(R.id.action_delete_notes).setVisible(selecting);
        menu.findItem(R.id.action_exit_select).setVisible(selecting);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sync_notes) {
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal().getTerminalId())) {
                showError(getString(R.string.hint_contacts_sync_unbound));
                return true;
            }
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_sync_notes)
                    .setLoadingMessage(R.string.hint_notes_sync_running)
                    .setCancelable(false)
                    .setTask(new BackgroundSyncTask((byte) 3))
                    .setCallback(new ScmProgressTask.Callback() {
                        @Override
                        public String onSuccess(Object result) {
                            return getString(Boolean.TRUE.equals(result)
                                    ? R.string.message_notes_sync_success : R.string.message_notes_sync_failed);
                        }

                        @Override
                        public String onError(Throwable t) {
                            return getString(R.string.message_notes_sync_failed) + "\uff1a" + t.getMessage();
                        }
                    })
                    .setOnClose(new NotesCloseListener(this, (byte) 1))
                    .start();
            return true;
        } else if (id == R.id.action_import_notes) {
            importNotes();
            return true;
        } else if (id == R.id.action_import_download) {
            ScmProgressTask.with(this)
                    .setTitle(R.string.title_notes_import)
                    .setLoadingMessage(R.string.hint_notes_importing)
                    .setCancelable(false)
                    .setTask(new BackgroundSyncTask(this))
                    .setCallback(fileImportCallback())
                    .setOnClose(new NotesCloseListener(this, (byte) 1))
                    .start();
            return true;
        } else if (id == R.id.action_import_file) {
            pickImportFile();
            return true;
        } else if (id == R.id.action_export_notes) {
            exportNotes();
            return true;
        } else if (id == R.id.action_select_notes) {
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
            binding.fab.hide();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_select_all) {
            adapter.selectAll();
            return true;
        } else if (id == R.id.action_invert_selection) {
            adapter.invertSelection();
            return true;
        } else if (id == R.id.action_delete_notes) {
            deleteSelected();
            return true;
        } else if (id == R.id.action_exit_select) {
            exitSelectionMode();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
