/*
 * Holds one note's fields and converts them between a NasAppNotesDao, a NasAppNotesDto, a minimal
 * JSON object, and export text in JSON, Markdown or plain-text form. The dao mapping covers a
 * smaller field set than the DTO mapping, which also carries the base row status and create/update
 * times, tags, attachment, sync, thumbnail, background, deletion and repeat fields. The export
 * methods share the helpers escapeJson, formatDate and tagsToJson, and fromJson reads back the
 * title, content and id keys that toJsonLine writes. Timestamps are treated as epoch milliseconds,
 * and any value of zero or below prints as an empty date.
 */
package com.zalsafen.nas.dvo.app;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dto.app.NasAppNotesDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NasAppNotesDvo extends ScmDataDvo {
	private boolean archived;
	private String backgroundColor;
	private int color;
	private String content;
	private long dateCreated;
	private long dateModified;
	private boolean deleted;
	private String folder;
	private boolean hasAttachment;
	private long lastReminderTime;
	private long lastSyncTime;
	private String message;
	private long modifyTime;
	private long nasId;
	private boolean pinned;
	private int priority;
	private long reminderTime;
	private int repeatType;
	private String resId;
	private boolean selected;
	private String source;
	private int syncStatus;
	private List<String> tags;
	private String thumbnailUri;
	private String title;
	
	/**
	 * Backslash is escaped first, so the backslashes added for quotes and control characters are
	 * not doubled again. Null becomes an empty string, so absent fields can be passed straight in.
	 */
	private String escapeJson(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\t", "\\t");
	}
	
	/**
	 * Renders epoch milliseconds in the default locale and time zone, while 0 or -1 give an empty
	 * string. A new SimpleDateFormat is built on each call, so no formatter instance is shared
	 * between callers.
	 */
	private String formatDate(long timestamp) {
		if (timestamp <= 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp));
	}
	
	// 静态转换方法 - Dao 转 DVO
	public static NasAppNotesDvo fromDao(NasAppNotesDao dao) {
		// Copies only the fields the dao offers and leaves tags, attachment, sync status,
		// thumbnail, background color, deletion, repeat and the base row status and times at their
		// defaults. The dao's syncTime goes into lastSyncTime.
		NasAppNotesDvo dvo = new NasAppNotesDvo();
		dvo.setId(dao.getId());
		dvo.setResId(dao.getResId());
		dvo.setNasId(dao.getNasId());
		dvo.setTitle(dao.getTitle());
		dvo.setContent(dao.getContent());
		dvo.setFolder(dao.getFolder());
		dvo.setSource(dao.getSource());
		dvo.setColor(dao.getColor());
		dvo.setDateCreated(dao.getDateCreated());
		dvo.setDateModified(dao.getDateModified());
		dvo.setReminderTime(dao.getReminderTime());
		dvo.setPinned(dao.isPinned());
		dvo.setArchived(dao.isArchived());
		dvo.setPriority(dao.getPriority());
		dvo.setLastSyncTime(dao.getSyncTime());
		dvo.setModifyTime(dao.getModifyTime());
		return dvo;
	}
	
	// 静态转换方法 - DTO 转 DVO
	public static NasAppNotesDvo fromDto(NasAppNotesDto dto) {
		// Copies every field the DTO offers, including the base row status and create/update
		// times, and maps syncTime to lastSyncTime. The note keeps whatever list reference
		// dto.getTags() returns.
		NasAppNotesDvo dvo = new NasAppNotesDvo();
		dvo.setId(dto.getId());
    	dvo.setRowStatus(dto.getRowStatus());
    	dvo.setCreateTime(dto.getCreateTime());
    	dvo.setUpdateTime(dto.getUpdateTime());
		dvo.setTitle(dto.getTitle());
		dvo.setContent(dto.getContent());
		dvo.setColor(dto.getColor());
		dvo.setDateCreated(dto.getDateCreated());
		dvo.setDateModified(dto.getDateModified());
		dvo.setResId(dto.getResId());
		dvo.setTags(dto.getTags());
		dvo.setFolder(dto.getFolder());
		dvo.setReminderTime(dto.getReminderTime());
		dvo.setArchived(dto.isArchived());
		dvo.setHasAttachment(dto.isHasAttachment());
		dvo.setSyncStatus(dto.getSyncStatus());
		dvo.setPriority(dto.getPriority());
		dvo.setSource(dto.getSource());
		dvo.setThumbnailUri(dto.getThumbnailUri());
		dvo.setBackgroundColor(dto.getBackgroundColor());
		dvo.setPinned(dto.isPinned());
		dvo.setDeleted(dto.isDeleted());
		dvo.setLastReminderTime(dto.getLastReminderTime());
		dvo.setRepeatType(dto.getRepeatType());
		dvo.setLastSyncTime(dto.getSyncTime());
		dvo.setModifyTime(dto.getModifyTime());
		return dvo;
	}
	
	// 静态转换方法 - JSON 转 DVO (简单解析)
	public static NasAppNotesDvo fromJson(String json) {
		// Finds three keys by plain index search instead of a JSON parser: title, content and id,
		// with id stored as resId. Any exception, such as one from a null input, is caught, and
		// the partly filled or empty object is returned.
		NasAppNotesDvo dvo = new NasAppNotesDvo();
		try {
			// 简单的JSON解析，提取关键字段
			if (json.contains("\"title\"")) {
				// 9 is the length of the "title":" prefix, including the value's opening quote.
				// For {"title":"Hi"} the prefix sits at 1, start is 10 and the next quote is at
				// 12, giving Hi. An empty value, where end equals start, leaves the title unset.
				int start = json.indexOf("\"title\":\"") + 9;
				int end = json.indexOf("\"", start);
				if (end > start) {
					dvo.setTitle(unescapeJson(json.substring(start, end)));
				}
			}
			if (json.contains("\"content\"")) {
				// 11 is the length of the "content":" prefix, and the same start and end rule as
				// for title applies.
				int start = json.indexOf("\"content\":\"") + 11;
				int end = json.indexOf("\"", start);
				if (end > start) {
					dvo.setContent(unescapeJson(json.substring(start, end)));
				}
			}
			if (json.contains("\"id\"")) {
				// 6 covers the "id":" prefix. The value is kept as the resId string, which matches
				// toJsonLine writing resId under the id key.
				int start = json.indexOf("\"id\":\"") + 6;
				int end = json.indexOf("\"", start);
				if (end > start) {
					dvo.setResId(json.substring(start, end));
				}
			}
		} catch (Exception e) {
			// 解析失败，返回空对象
		}
		return dvo;
	}
	
	/**
	 * Builds the array body without brackets, with each tag escaped, quoted and joined by commas.
	 * A list of a and b gives "a","b", and a null or empty list gives an empty string, so
	 * toJsonLine writes [].
	 */
	private String tagsToJson() {
		if (tags == null || tags.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tags.size(); i++) {
			sb.append("\"").append(escapeJson(tags.get(i))).append("\"");
			if (i < tags.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	// 静态转换方法 - DVO 转 Dao
	public static NasAppNotesDao toDao(NasAppNotesDvo dvo, NasAppNotesDao dao) {
		// Writes the fields onto the caller's dao and returns that same instance. It writes
		// neither id nor modifyTime, and lastSyncTime goes to the dao's syncTime.
		dao.setResId(dvo.getResId());
		dao.setNasId(dvo.getNasId());
		dao.setTitle(dvo.getTitle());
		dao.setContent(dvo.getContent());
		dao.setFolder(dvo.getFolder());
		dao.setSource(dvo.getSource());
		dao.setColor(dvo.getColor());
		dao.setDateCreated(dvo.getDateCreated());
		dao.setDateModified(dvo.getDateModified());
		dao.setReminderTime(dvo.getReminderTime());
		dao.setPinned(dvo.isPinned());
		dao.setArchived(dvo.isArchived());
		dao.setPriority(dvo.getPriority());
		dao.setSyncTime(dvo.getLastSyncTime());
		return dao;
	}
	
	// 静态转换方法 - DVO 转 DTO
	public static NasAppNotesDto toDto(NasAppNotesDvo dvo) {
		// Fills a new DTO from the same field set that fromDto reads. dvo.getTags() never yields
		// null here, because it first creates an empty list.
		NasAppNotesDto dto = new NasAppNotesDto();
		dto.setId(dvo.getId());
    	dto.setRowStatus(dvo.getRowStatus());
    	dto.setCreateTime(dvo.getCreateTime());
    	dto.setUpdateTime(dvo.getUpdateTime());
		dto.setTitle(dvo.getTitle());
		dto.setContent(dvo.getContent());
		dto.setColor(dvo.getColor());
		dto.setDateCreated(dvo.getDateCreated());
		dto.setDateModified(dvo.getDateModified());
		dto.setResId(dvo.getResId());
		dto.setTags(dvo.getTags());
		dto.setFolder(dvo.getFolder());
		dto.setReminderTime(dvo.getReminderTime());
		dto.setArchived(dvo.isArchived());
		dto.setHasAttachment(dvo.isHasAttachment());
		dto.setSyncStatus(dvo.getSyncStatus());
		dto.setPriority(dvo.getPriority());
		dto.setSource(dvo.getSource());
		dto.setThumbnailUri(dvo.getThumbnailUri());
		dto.setBackgroundColor(dvo.getBackgroundColor());
		dto.setPinned(dvo.isPinned());
		dto.setDeleted(dvo.isDeleted());
		dto.setLastReminderTime(dvo.getLastReminderTime());
		dto.setRepeatType(dvo.getRepeatType());
		dto.setSyncTime(dvo.getLastSyncTime());
		dto.setModifyTime(dvo.getModifyTime());
		return dto;
	}
	
	/**
	 * Reverses the five sequences escapeJson produces and turns null into an empty string. Only
	 * fromJson uses it, on values cut out of the input.
	 */
	private static String unescapeJson(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\\n", "\n")
				.replace("\\r", "\r")
				.replace("\\t", "\t")
				.replace("\\\"", "\"")
				.replace("\\\\", "\\");
	}
	
	/**
	 * Creates the list on first use, so a note built without tags can still take one.
	 */
	public void addTag(String tag) {
		if (tags == null) {
			tags = new ArrayList<>();
		}
		tags.add(tag);
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	public int getColor() {
		return color;
	}
	
	public String getContent() {
		return content;
	}
	
	/**
	 * Returns the first line with carriage returns removed, cut to 35 characters plus an ellipsis.
	 * A 40-character first line gives its first 35 characters followed by "…", a 20-character line
	 * comes back whole, and null content gives an empty string.
	 */
	public String getContentPreview() {
		if (content == null) {
			return "";
		}
		int newLineIndex = content.indexOf('\n');
		String firstLine = newLineIndex >= 0 ? content.substring(0, newLineIndex) : content;
		firstLine = firstLine.replace("\r", "");
		if (firstLine.length() > 35) {
			return firstLine.substring(0, 35) + "…";
		}
		return firstLine;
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
	
	public long getLastReminderTime() {
		return lastReminderTime;
	}
	
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	
	public String getMessage() {
		return message;
	}
	
	public long getModifyTime() {
		return modifyTime;
	}
	
	public long getNasId() {
		return nasId;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public long getReminderTime() {
		return reminderTime;
	}
	
	public int getRepeatType() {
		return repeatType;
	}
	
	public String getResId() {
		return resId;
	}
	
	public String getSource() {
		return source;
	}
	
	public int getSyncStatus() {
		return syncStatus;
	}
	
	/**
	 * Stores a new empty list in place of null, so the caller always gets a list, and additions to
	 * it show up in tags. setTags can put null back.
	 */
	public List<String> getTags() {
		if (tags == null) {
			tags = new ArrayList<>();
		}
		return tags;
	}
	
	public String getThumbnailUri() {
		return thumbnailUri;
	}
	
	public String getTitle() {
		return title;
	}
	
	public boolean isArchived() {
		return archived;
	}
	
	public boolean isDeleted() {
		return deleted;
	}
	
	public boolean isHasAttachment() {
		return hasAttachment;
	}
	
	public boolean isPinned() {
		return pinned;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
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
	
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}
	
	public void setLastReminderTime(long lastReminderTime) {
		this.lastReminderTime = lastReminderTime;
	}
	
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	public void setNasId(long nasId) {
		this.nasId = nasId;
	}
	
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setReminderTime(long reminderTime) {
		this.reminderTime = reminderTime;
	}
	
	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}
	
	public void setResId(String resId) {
		this.resId = resId;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}
	
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	
	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Emits one JSON object on a single line, indented by two spaces, with no trailing comma or
	 * newline. A note with no dates gets empty createdDate and modifiedDate strings.
	 */
	public String toJsonLine() {
		StringBuilder sb = new StringBuilder();
		sb.append("  {");
		// Falls back to the numeric base id when resId is null, so the id key is always present.
		// Priority and the three flags are written unquoted as JSON numbers and booleans.
		sb.append("\"id\":\"").append(escapeJson(resId != null ? resId : String.valueOf(getId()))).append("\",");
		sb.append("\"title\":\"").append(escapeJson(title != null ? title : "")).append("\",");
		sb.append("\"content\":\"").append(escapeJson(content != null ? content : "")).append("\",");
		sb.append("\"folder\":\"").append(escapeJson(folder != null ? folder : "")).append("\",");
		sb.append("\"priority\":").append(priority).append(",");
		sb.append("\"pinned\":").append(pinned).append(",");
		sb.append("\"archived\":").append(archived).append(",");
		sb.append("\"hasAttachment\":").append(hasAttachment).append(",");
		sb.append("\"tags\":[").append(tagsToJson()).append("],");
		sb.append("\"createdDate\":\"").append(formatDate(dateCreated)).append("\",");
		sb.append("\"modifiedDate\":\"").append(formatDate(dateModified)).append("\"");
		// reminderDate and sourceApp are written only when the reminder time is positive or the
		// source is non-empty, and each brings its own leading comma.
		if (reminderTime > 0) {
			sb.append(",\"reminderDate\":\"").append(formatDate(reminderTime)).append("\"");
		}
		if (source != null && !source.isEmpty()) {
			sb.append(",\"sourceApp\":\"").append(escapeJson(source)).append("\"");
		}
		sb.append("}");
		return sb.toString();
	}
	
	// 转换为Markdown格式
	public String toMarkdown() {
		// Lays out an optional level-one title, a metadata block between --- lines, then the raw
		// content. Title, folder, tags and source go in unescaped, and the two date lines always
		// appear, even when empty.
		StringBuilder sb = new StringBuilder();
		if (title != null && !title.isEmpty()) {
			sb.append("# ").append(title).append("\n\n");
		}
		sb.append("---\n");
		sb.append("**创建时间:** ").append(formatDate(dateCreated)).append("\n\n");
		sb.append("**修改时间:** ").append(formatDate(dateModified)).append("\n\n");
		if (folder != null && !folder.isEmpty()) {
			sb.append("**文件夹:** ").append(folder).append("\n\n");
		}
		if (tags != null && !tags.isEmpty()) {
			sb.append("**标签:** ");
			for (int i = 0; i < tags.size(); i++) {
				sb.append("#").append(tags.get(i));
				if (i < tags.size() - 1) {
					sb.append(", ");
				}
			}
			sb.append("\n\n");
		}
		// Priority 1 prints as 重要 and any higher value as 紧急, so priority 3 gives 紧急. Zero or
		// negative priorities add no line.
		if (priority > 0) {
			String priorityStr = priority == 1 ? "重要" : "紧急";
			sb.append("**优先级:** ").append(priorityStr).append("\n\n");
		}
		if (pinned) {
			sb.append("**置顶:** 是\n\n");
		}
		if (source != null && !source.isEmpty()) {
			sb.append("**来源:** ").append(source).append("\n\n");
		}
		sb.append("---\n\n");
		if (content != null) {
			sb.append(content);
		}
		return sb.toString();
	}
	
	// 转换为纯文本格式
	public String toPlainText() {
		// Uses the same order as toMarkdown but without markup, framing the dates, folder and tags
		// between ================ lines. Priority, pinned and source are left out.
		StringBuilder sb = new StringBuilder();
		if (title != null && !title.isEmpty()) {
			sb.append(title).append("\n\n");
		}
		sb.append("================\n");
		sb.append("创建: ").append(formatDate(dateCreated)).append("\n");
		sb.append("修改: ").append(formatDate(dateModified)).append("\n");
		if (folder != null && !folder.isEmpty()) {
			sb.append("文件夹: ").append(folder).append("\n");
		}
		if (tags != null && !tags.isEmpty()) {
			sb.append("标签: ");
			for (int i = 0; i < tags.size(); i++) {
				sb.append(tags.get(i));
				if (i < tags.size() - 1) {
					sb.append(", ");
				}
			}
			sb.append("\n");
		}
		sb.append("================\n\n");
		if (content != null) {
			sb.append(content);
		}
		return sb.toString();
	}
	
	// Dvo 转 Dao（通过静态方法）
	public NasAppNotesDao toDao() {
		// Fills a new dao through the static toDao, so both paths map the same fields.
		NasAppNotesDao dao = new NasAppNotesDao();
		return toDao(this, dao);
	}
	
}
