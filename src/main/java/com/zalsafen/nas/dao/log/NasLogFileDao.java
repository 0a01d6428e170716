/*
 * Holds one row of the nas_log_file table, which records a resource file's ids and attributes
 * together with caller-supplied opt, dir and src values. fromResDao builds such a row by copying
 * from a NasResFileDao, and the constructor fixes the starting defaults. Through NasVersionDao the
 * row reports version 0 and ignores version writes. The other members are getters and setters over
 * the annotated fields that store values without checks.
 */
package com.zalsafen.nas.dao.log;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasVersionDao;
import com.zalsafen.nas.dao.res.NasResFileDao;

import unnamed.ConcatHelper;

@ScmTable(name = NasLogFileDao.TABLE_NAME)
public class NasLogFileDao extends ScmDataDao implements NasVersionDao {

	public static final String TABLE_NAME = "nas_log_file";
	public static final String COLUMN_FOLDER_ID = "folder_id";
	public static final String COLUMN_DIR_ID = "dir_id";
	public static final String COLUMN_RES_ID = "res_id";
	public static final String COLUMN_SRC = "src";
	public static final String COLUMN_OPT = "opt";
	public static final String COLUMN_KIND = "kind";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_DIR = "dir";
	public static final String COLUMN_VER = "ver";
	public static final String COLUMN_HANDLE = "handle";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_HASH = "hash";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_MODIFY_TIME = "modify_time";
	public static final String COLUMN_CHUNK_QTY = "chunk_qty";
	public static final String COLUMN_RETRY_QTY = "retry_qty";
	public static final String COLUMN_RESULT = "result";
	public static final String COLUMN_MESSAGE = "message";

	@ScmColumn(name = COLUMN_FOLDER_ID)
	private long folderId;
	@ScmColumn(name = COLUMN_DIR_ID)
	private long dirId;
	@ScmColumn(name = COLUMN_RES_ID)
	private long resId;
	/**
	 * src and message are the only fields here marked isNullable. Like the other strings, they
	 * start null until set.
	 */
	@ScmColumn(isNullable = true, length = 1024)
	private String src;
	private int opt;
	private int kind;
	private int type;
	private int dir;
	private long ver;
	private int handle;
	@ScmColumn(length = 256)
	private String name;
	@ScmColumn(length = 1024)
	private String path;
	@ScmColumn(length = 64)
	private String hash;
	private long size;
	@ScmColumn(name = COLUMN_MODIFY_TIME)
	private long modifyTime;
	@ScmColumn(name = COLUMN_CHUNK_QTY)
	private int chunkQty;
	@ScmColumn(name = COLUMN_RETRY_QTY)
	private int retryQty;
	private int result;
	@ScmColumn(isNullable = true, length = 256)
	private String message;

	/**
	 * Copies folderId, dirId, the resource's id (as resId), name, path, hash, size, modifyTime,
	 * type and kind from dao, then takes src, opt and dir from the arguments. chunkQty, retryQty
	 * and message are not copied and keep their defaults of 0, 0 and null. dao must not be null,
	 * because its getters are called directly.
	 */
	public static NasLogFileDao fromResDao(NasResFileDao dao, int opt, int dir, String src) {
		NasLogFileDao logDao = new NasLogFileDao();

		logDao.setFolderId(dao.getFolderId());
		logDao.setDirId(dao.getDirId());
		logDao.setResId(dao.getId());

		logDao.setName(dao.getName());
		logDao.setPath(dao.getPath());
		logDao.setHash(dao.getHash());
		logDao.setSize(dao.getSize());
		logDao.setModifyTime(dao.getModifyTime());
		logDao.setType(dao.getType());
		logDao.setKind(dao.getKind());

		logDao.setSrc(src);
		logDao.setOpt(opt);
		logDao.setDir(dir);

		// Sets handle and result explicitly to the constructor defaults, 1 and 0; the source row's
		// own handle is not copied.
		logDao.setHandle(1);
		logDao.setResult(0);
		return logDao;
	}

	/**
	 * Starts type, kind, opt, dir and result at 0 and handle at 1; of these, only handle differs
	 * from Java's default for an int field.
	 */
	public NasLogFileDao() {
		this.type = 0;
		this.kind = 0;
		this.opt = 0;
		this.dir = 0;

		this.handle = 1;
		this.result = 0;
	}

	/**
	 * Appends .nas to the hash, so hash abc123 gives abc123.nas, and two rows with the same hash
	 * get the same name.
	 */
	public String GetTempName() {
		return ConcatHelper.concat(new StringBuilder(), hash, ".nas");
	}

	public int getChunkQty() {
		return chunkQty;
	}

	public int getDir() {
		return dir;
	}

	public long getDirId() {
		return dirId;
	}

	public long getFolderId() {
		return folderId;
	}

	public int getHandle() {
		return handle;
	}

	public String getHash() {
		return hash;
	}

	public int getKind() {
		return kind;
	}

	public String getMessage() {
		return message;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public String getName() {
		return name;
	}

	public int getOpt() {
		return opt;
	}

	public String getPath() {
		return path;
	}

	public long getResId() {
		return resId;
	}

	/**
	 * Always returns 0, so every instance of this class reports version 0 through NasVersionDao.
	 */
	@Override
	public long getVer() {
		return 0;
	}

	public int getResult() {
		return result;
	}

	public int getRetryQty() {
		return retryQty;
	}

	public long getSize() {
		return size;
	}

	public String getSrc() {
		return src;
	}

	public int getType() {
		return type;
	}

	public void setChunkQty(int chunkQty) {
		this.chunkQty = chunkQty;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public void setDirId(long dirId) {
		this.dirId = dirId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	/**
	 * Discards its argument, so a version written through NasVersionDao never changes what getVer
	 * returns.
	 */
	@Override
	public void setVer(long ver) {
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setRetryQty(int retryQty) {
		this.retryQty = retryQty;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setType(int type) {
		this.type = type;
	}

}
