/*
 * Maps one note in the nas_app_notes table as a sync record. A note holds a resource id, title,
 * full content, a derived preview, folder, color, priority, client and type codes, pinned and
 * archived flags, a reminder time, a source, and created and modified dates. Both hooks run the
 * sync-record parent first and then normalise. A folder TextUtils treats as blank becomes
 * "default", an empty resource id becomes "", and preview is rebuilt from content. Create also
 * forces client 50 and types 1, and defaults source to "nas".
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.utils.TextUtils;

@ScmTable(name = NasAppNotesDao.TABLE_NAME)
public class NasAppNotesDao extends NasSyncDataDao {

    public static final String TABLE_NAME = "nas_app_notes";

    public static final String COLUMN_RES_ID = "res_id";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_CONTENT = "content";

    public static final String COLUMN_PREVIEW = "preview";

    public static final String COLUMN_FOLDER = "folder";

    public static final String COLUMN_COLOR = "color";

    public static final String COLUMN_PRIORITY = "priority";

    public static final String COLUMN_CLIENT = "client";

    public static final String COLUMN_TYPES = "types";

    public static final String COLUMN_PINNED = "pinned";

    public static final String COLUMN_ARCHIVED = "archived";

    public static final String COLUMN_REMINDER_TIME = "reminder_time";

    public static final String COLUMN_SOURCE = "source";

    public static final String COLUMN_DATE_CREATED = "date_created";

    public static final String COLUMN_DATE_MODIFIED = "date_modified";

    @ScmColumn(length = 64, name = NasAppNotesDao.COLUMN_RES_ID)
    private String resId;

    @ScmColumn(length = 256)
    private String title;

    /**
     * Nullable, with no length given. The preview is derived from it on every create and update.
     */
    @ScmColumn(isNullable = true)
    private String content;

    /**
     * Overwritten from content by each prepare hook, so a value passed to setPreview does not
     * survive saving through them.
     */
    @ScmColumn(isNullable = true)
    private String preview;

    /**
     * A non-null column of length 64. checkNotNull puts "default" here when
     * TextUtils.isNullOrBlank accepts the current value.
     */
    @ScmColumn(length = 64)
    private String folder;

    private int color;

    private int priority;

    /**
     * Client and types get fixed values on create (50 and 1). Updates keep whatever is set.
     */
    @ScmColumn(name = "client")
    private int client;

    @ScmColumn(name = "types")
    private int types;

    /**
     * Pinned and archived, like color and priority, have no ScmColumn annotation.
     */
    private boolean pinned;

    private boolean archived;

    @ScmColumn(name = NasAppNotesDao.COLUMN_REMINDER_TIME)
    private long reminderTime;

    @ScmColumn(isNullable = true, length = 64)
    private String source;

    /**
     * Both dates are stored as given. Neither hook fills them, unlike modifyTime in the parent.
     */
    @ScmColumn(name = NasAppNotesDao.COLUMN_DATE_CREATED)
    private long dateCreated;

    @ScmColumn(name = NasAppNotesDao.COLUMN_DATE_MODIFIED)
    private long dateModified;

    private void checkNotNull() {
        if (TextUtils.isNullOrBlank(this.folder)) {
            this.folder = "default";
        }
        // Assigns "" when TextUtils.isNullOrEmpty accepts the id, while a non-empty id passes
        // through unchanged.
        if (TextUtils.isNullOrEmpty(this.resId)) {
            this.resId = "";
        }
        // Recomputed on every call, so after either hook the preview matches the current content.
        this.preview = this.genPreview();
    }

    // First line of the content, cut to 29 chars plus an ellipsis when longer than 32
    private String genPreview() {
        // Null content yields an empty preview rather than null.
        if (this.content == null) {
            return "";
        }

        // Only the text before the first \n is kept. For example, "Shopping\r\nmilk" gives
        // "Shopping\r", and the \r is stripped next.
        int n = this.content.indexOf('\n');
        String s;
        if (n < 0) {
            s = this.content;
        } else {
            s = this.content.substring(0, n);
        }

        // Every \r is removed, not just a trailing one, and this happens before the length check,
        // so carriage returns never count toward the limit.
        s = s.replace("\r", "");
        // A 40-char line becomes its first 29 chars plus the one-char ellipsis, 30 in all. A
        // 32-char line is kept whole, so a preview never exceeds 32 chars.
        if (s.length() > 32) {
            s = s.substring(0, 29).concat("\u2026");
        }
        return s;
    }

    public int getClient() {
        return client;
    }

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getFolder() {
        return folder;
    }

    public String getPreview() {
        return preview;
    }

    public int getPriority() {
        return priority;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getTypes() {
        return types;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * Client and types are overwritten with 50 and 1 regardless of what was set. Source keeps any
     * value TextUtils does not treat as blank. checkNotNull runs last, after the parent hook and
     * the source default.
     */
    public void prepareCreate() {
        super.prepareCreate();
        this.client = 50;
        this.types = 1;
        if (TextUtils.isNullOrBlank(source)) {
            this.source = "nas";
        }
        this.checkNotNull();
    }

    /**
     * Leaves client, types and source untouched, but still refreshes folder, resId and preview.
     */
    @Override
    public void prepareUpdate() {
        super.prepareUpdate();
        this.checkNotNull();
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Any value set here is replaced by genPreview at the next prepare hook.
     */
    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
