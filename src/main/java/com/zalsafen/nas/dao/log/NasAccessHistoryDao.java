/*
 * Holds one row of the nas_access_history table as a plain bean: name, path, real path, kind, type
 * and resource id, each with a getter and setter that store the value without checks. The ScmTable
 * and ScmColumn annotations carry the table name and, where given, the column names and lengths.
 * realPath and resId take their column names from the COLUMN_ constants.
 */
package com.zalsafen.nas.dao.log;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name = NasAccessHistoryDao.TABLE_NAME)
public class NasAccessHistoryDao extends ScmDataDao {

	public static final String TABLE_NAME = "nas_access_history";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_REAL_PATH = "real_path";
	public static final String COLUMN_KIND = "kind";
	public static final String COLUMN_type = "type";
	public static final String COLUMN_RES_ID = "res_id";
	
	@ScmColumn(length = 256)
	private String name;
	@ScmColumn(length = 256)
	private String path;
	@ScmColumn(length = 256, name = COLUMN_REAL_PATH)
	private String realPath;
	/**
	 * kind and type have no ScmColumn annotation, and their setters accept any int.
	 */
	private int kind;
	private int type;
	@ScmColumn(name = COLUMN_RES_ID)
	private long resId;

	public int getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getRealPath() {
		return realPath;
	}

	public long getResId() {
		return resId;
	}

	public int getType() {
		return type;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
