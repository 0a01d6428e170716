/*
 * Holds one row of the nas_res_file table: location ids, type and kind, delete and conflict flags,
 * name, label, path, hash, size, modification time and a version counter. The constructor starts
 * the flags at 1, and prepareCreate resets the delete flags and sets ver to 1. Both prepare
 * methods fill an empty label from name and turn a null hash into an empty string. For type 20
 * they also derive kind from the path. Only increaseVer and setVer change ver after that.
 */
package com.zalsafen.nas.dao.res;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasVersionDao;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.TextUtils;

import unnamed.NavTypeRegistry;

@ScmTable(name = NasResFileDao.TABLE_NAME)
public class NasResFileDao extends ScmDataDao implements NasVersionDao {

	public static final String TABLE_NAME = "nas_res_file";
	public static final String COLUMN_FOLDER_ID = "folder_id";
	public static final String COLUMN_DIR_ID = "dir_id";
	public static final String COLUMN_NAS_ID = "nas_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_KIND = "kind";
	public static final String COLUMN_SCAN = "scan";
	public static final String COLUMN_VER = "ver";
	public static final String COLUMN_HANDLE = "handle";
	public static final String COLUMN_P_DELETE = "p_delete";
	public static final String COLUMN_S_DELETE = "s_delete";
	public static final String COLUMN_IS_DELETE = "is_delete";
	public static final String COLUMN_IS_CONFLICT = "is_conflict";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_LABEL = "label";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_HASH = "hash";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_MODIFY_TIME = "modify_time";

	/**
	 * Fields are public as well as having setters, so other code can change them directly; the
	 * setters do nothing beyond assignment anyway.
	 */
	@ScmColumn(name = COLUMN_FOLDER_ID)
	public long folderId;
	@ScmColumn(name = COLUMN_DIR_ID)
	public long dirId;
	@ScmColumn(name = COLUMN_NAS_ID)
	public long nasId;
	public int type;
	public int kind;
	public int scan;
	public long ver;
	public int handle;
	@ScmColumn(name = COLUMN_P_DELETE)
	public int pDelete;
	@ScmColumn(name = COLUMN_S_DELETE)
	public int sDelete;
	@ScmColumn(name = COLUMN_IS_DELETE)
	public int isDelete;
	@ScmColumn(name = COLUMN_IS_CONFLICT)
	public int isConflict;
	@ScmColumn(length = 256)
	public String name;
	@ScmColumn(length = 256)
	public String label;
	@ScmColumn(length = 1024)
	public String path;
	@ScmColumn(length = 64)
	public String hash;
	public long size;
	@ScmColumn(name = COLUMN_MODIFY_TIME)
	public long modifyTime;

	/**
	 * Starts handle and the four flags pDelete, sDelete, isDelete and isConflict at 1, and type,
	 * kind and scan at 0.
	 */
	public NasResFileDao() {
		this.type = 0;
		this.kind = 0;
		this.scan = 0;

		this.handle = 1;
		this.pDelete = 1;
		this.sDelete = 1;
		this.isDelete = 1;
		this.isConflict = 1;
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

	public int getIsConflict() {
		return isConflict;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public int getKind() {
		return kind;
	}

	public String getLabel() {
		return label;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public String getName() {
		return name;
	}

	public long getNasId() {
		return nasId;
	}

	public int getPDelete() {
		return pDelete;
	}

	public String getPath() {
		return path;
	}

	public int getSDelete() {
		return sDelete;
	}

	public int getScan() {
		return scan;
	}

	public long getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	@Override
	public long getVer() {
		return ver;
	}

	/**
	 * Adds one to ver on this object only, so ver 3 becomes 4; nothing is written by this method.
	 */
	public void increaseVer() {
		ver++;
	}

	/**
	 * Runs the base preparation first. A null or empty label then becomes name, so label "" with
	 * name a.txt gives label a.txt, and a null hash becomes an empty string.
	 */
	@Override
	public void prepareCreate() {
		super.prepareCreate();

		if (TextUtils.isNullOrEmpty(label)) {
			label = name;
		}
		if (hash == null) {
			hash = "";
		}

		// Sets pDelete, sDelete and isDelete to 1 and ver to 1 every time, overriding any value a
		// caller set; isConflict is left as it is.
		pDelete = 1;
		sDelete = 1;
		isDelete = 1;
		ver = 1;
		// type 20: derive kind from the file extension
		if (type == 20) {
			kind = NavTypeRegistry.typeForName(FileUtils.getExtension(path));
		}
	}

	/**
	 * Applies the same label, hash and type-20 kind rules as prepareCreate but leaves the delete
	 * flags and ver untouched, so ver only moves through increaseVer or setVer.
	 */
	@Override
	public void prepareUpdate() {
		super.prepareUpdate();

		if (TextUtils.isNullOrEmpty(label)) {
			label = name;
		}
		if (hash == null) {
			hash = "";
		}

		// Recomputing kind here gives a type-20 row whose path changed a kind from its new
		// extension; rows of other types keep the kind they were given.
		if (type == 20) {
			kind = NavTypeRegistry.typeForName(FileUtils.getExtension(path));
		}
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

	public void setIsConflict(int isConflict) {
		this.isConflict = isConflict;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNasId(long nasId) {
		this.nasId = nasId;
	}

	public void setPDelete(int pDelete) {
		this.pDelete = pDelete;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSDelete(int sDelete) {
		this.sDelete = sDelete;
	}

	public void setScan(int scan) {
		this.scan = scan;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void setVer(long ver) {
		this.ver = ver;
	}

}
