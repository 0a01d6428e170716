/*
 * Wraps one SQLite file in a single process-wide helper that opens a shared connection on demand
 * and offers table, row, query and reflection-based object operations on it. setup must run before
 * getInstance returns anything but null, and most public methods reopen the shared database field
 * themselves, so callers need not call open first. Table layouts come from annotated DAO classes:
 * getCreateDdl turns their fields into CREATE TABLE statements for onCreate, and migrate lifts
 * older files to the current version step by step. Most helpers report failure through a -1, 0,
 * false or null result rather than by throwing.
 */
package com.zalsafen.dba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.zalsafen.dao.ScmConfigDao;
import com.zalsafen.dao.ScmDao;
import com.zalsafen.dao.ScmVerDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dao.app.NasAppGtdCommentDao;
import com.zalsafen.nas.dao.app.NasAppGtdDetailDao;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dao.cfg.NasCfgConfigDao;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ConcatHelper;
import unnamed.TableInfo;

/** 应用内 SQLite 助手，统一管理表结构和数据库升级。 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "SQLiteHelper";

    // 数据库版本号
    public static final int DATABASE_VERSION = 13;
    /**
     * Holds the application context rather than the caller's; initDefaultEntries and migrate read
     * the localized entry names through it.
     */
    private final Context context;

    // 数据库文件名
    private static final String DATABASE_FILE = "scm.db";
    // 数据库发布日期
    private static final String DATABASE_RELEASE = "2026-09-20";

    // 事务操作接口
    public interface Transaction {
        /**
         * Runs inside an open transaction on the shared connection; throwing any exception makes
         * executeTransaction roll back and return false.
         */
        void execute(SQLiteDatabase db);
    }

    // 唯一实例
    private static SQLiteHelper instance;

    // 获取实例
    public static SQLiteHelper getInstance() {
        // Returns null until setup has run.
        return instance;
    }

    // 构造方法
    private SQLiteHelper(Context context) {
        // Passing the version makes SQLiteOpenHelper call onCreate, onUpgrade or onDowngrade on
        // first open, depending on the version stored in the file.
        super(context, DATABASE_FILE, null, DATABASE_VERSION);
        // 保存交互上下文
        this.context = context.getApplicationContext();
    }

    // 数据库连接
    private SQLiteDatabase database;

    // 创建单例
    public static void setup(Context context) {
        // Replaces any earlier instance without closing its connection; each call builds a new
        // helper over the same file name.
        instance = new SQLiteHelper(context.getApplicationContext());
    }

    // =============以下是数据库基本操作================

    // 打开数据库连接
    public synchronized void open() {
        // getWritableDatabase is where onCreate or onUpgrade runs the first time. Checking isOpen
        // as well means a connection closed elsewhere is replaced instead of reused.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    // 关闭数据库连接
    @Override
    public synchronized void close() {
        // Resetting the field to null lets the next open fetch a fresh connection, and a second
        // close call does nothing.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    // 检查数据库是否打开
    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    // ============表操作===============

    // 检查表是否存在
    public boolean tableExists(String tableName) {
        // Each public operation starts this way, so callers can skip open; open itself is
        // synchronized and checks again.
        if (!isOpen()) open();
        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            // The table name is bound as a parameter here, unlike the DDL helpers below, and any
            // matching row in sqlite_master means the table exists.
            try (Cursor cursor = database.rawQuery(sql, new String[]{tableName})) {
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "检查表是否存在失败: " + e.getMessage());
            return false;
        }
    }

    // 创建表
    public boolean createTable(String tableName, Map<String, String> columns) {
        // A null or empty column map returns false before the database is touched.
        if (columns == null || columns.isEmpty()) return false;
        if (!isOpen()) open();

        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName).append(" (");

        int count = 0;
        // Each entry becomes "name type", so the type string may carry constraints too. Column
        // order follows the map's iteration order. Example: {id: INTEGER PRIMARY KEY, name: TEXT}
        // gives CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY, name TEXT).
        for (Map.Entry<String, String> entry : columns.entrySet()) {
            sql.append(entry.getKey()).append(" ").append(entry.getValue());
            // The separator is added only while count is below the size, so the last column gets
            // no trailing comma.
            if (++count < columns.size()) sql.append(", ");
        }
        sql.append(")");

        try {
            // Because of IF NOT EXISTS, an existing table with a different layout is left
            // unchanged and the call still returns true.
            database.execSQL(sql.toString());
            Log.d(TAG, "创建表成功: " + tableName);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "创建表失败: " + e.getMessage());
            return false;
        }
    }

    // 删表
    public boolean dropTable(String tableName) {
        if (!isOpen()) open();
        try {
            // IF EXISTS lets a drop of a missing table succeed and return true.
            String sql = "DROP TABLE IF EXISTS " + tableName;
            database.execSQL(sql);
            Log.d(TAG, "删除表成功: " + tableName);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "删除表失败: " + e.getMessage());
            return false;
        }
    }

    // 清空表
    public boolean truncateTable(String tableName) {
        if (!isOpen()) open();
        try {
            // DELETE with no WHERE removes every row but keeps the table and its schema.
            String sql = "DELETE FROM " + tableName;
            database.execSQL(sql);
            Log.d(TAG, "清空表成功: " + tableName);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "清空表失败: " + e.getMessage());
            return false;
        }
    }

    // 优化数据库（整理碎片）
    public void optimizeDatabase() {
        if (!isOpen()) open();
        try {
            // VACUUM rebuilds the file to reclaim free pages, and ANALYZE refreshes the query
            // planner statistics. Errors from either are only logged.
            database.execSQL("VACUUM");
            database.execSQL("ANALYZE");
            Log.d(TAG, "数据库优化完成");
        } catch (SQLException e) {
            Log.e(TAG, "数据库优化失败: " + e.getMessage());
        }
    }

    // 获取数据库大小（字节）
    public long getDatabaseSize() {
        if (!isOpen()) open();
        Cursor cursor = null;
        try {
            // Size is page count times page size. Example: 250 pages of 4096 bytes give 1024000
            // bytes.
            String sql = "PRAGMA page_count;";
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                long pageCount = cursor.getLong(0);
                // The first cursor is closed before the variable is reused; finally then closes
                // only the second one.
                cursor.close();
                sql = "PRAGMA page_size;";
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    long pageSize = cursor.getLong(0);
                    return pageCount * pageSize;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取数据库大小失败: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    // ==============数据操作=============

    // 插入数据
    public long insert(String tableName, ContentValues values) {
        if (!isOpen()) open();
        // Stays -1 when insertOrThrow fails, the same value SQLiteDatabase.insert uses for
        // failure.
        long rowId = -1;
        try {
            // Each single-row write runs in its own transaction. Without setTransactionSuccessful,
            // endTransaction rolls back.
            database.beginTransaction();
            rowId = database.insertOrThrow(tableName, null, values);
            database.setTransactionSuccessful();
            Log.d(TAG, "插入数据成功，ID: " + rowId);
        } catch (SQLException e) {
            Log.e(TAG, "插入数据失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    // 批量插入
    public int bulkInsert(String tableName, List<ContentValues> valuesList) {
        if (valuesList == null || valuesList.isEmpty()) return 0;
        if (!isOpen()) open();
        int successCount = 0;

        try {
            database.beginTransaction();
            for (ContentValues values : valuesList) {
                // SQLiteDatabase.insert returns -1 instead of throwing on a failed row, so that
                // row is skipped and not counted while the others still commit.
                if (database.insert(tableName, null, values) != -1) {
                    successCount++;
                }
            }
            database.setTransactionSuccessful();
            Log.d(TAG, "批量插入成功，数量: " + successCount);
        } catch (SQLException e) {
            // An SQLException here skips setTransactionSuccessful, so every row in the batch rolls
            // back and the count of 0 reflects that.
            successCount = 0;
            Log.e(TAG, "批量插入失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }

        return successCount;
    }

    // 更新数据
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (!isOpen()) open();
        int rowsAffected = 0;

        try {
            database.beginTransaction();
            // whereClause uses ? placeholders filled from whereArgs; a null whereClause updates
            // every row.
            rowsAffected = database.update(tableName, values, whereClause, whereArgs);
            database.setTransactionSuccessful();
            Log.d(TAG, "影响行数: " + rowsAffected + "，更新条件：" + whereClause);
        } catch (SQLException e) {
            Log.e(TAG, "更新数据失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }

        return rowsAffected;
    }

    // 删除数据
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        if (!isOpen()) open();
        int rowsAffected = 0;

        try {
            database.beginTransaction();
            // A null whereClause deletes every row and returns how many were removed.
            rowsAffected = database.delete(tableName, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "删除数据失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }

        return rowsAffected;
    }

    // 检查记录是否存在
    public boolean exists(String tableName, String selection, String[] selectionArgs) {
        // Selecting the constant 1 with limit "1" stops at the first match without loading any row
        // data.
        String[] columns = {"1"};
        try {
            // query returns null on an SQLException; try-with-resources skips close for a null
            // resource, and the null check then gives false.
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, "1")) {
                return cursor != null && cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "检查记录存在失败: " + e.getMessage());
            return false;
        }
    }

    // 获取记录数
    public long getCount(String tableName, String selection, String[] selectionArgs) {
        // COUNT(*) always yields one row, so moveToFirst fails only when query returned null.
        String[] columns = {"COUNT(*)"};
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取记录数失败: " + e.getMessage());
        }
        return 0;
    }

    // 查询整数字段
    public int queryInt(String tableName, String column, String selection, String[] selectionArgs) {
        String[] columns = {column};
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, "1")) {
                // A NULL value falls back to 0, the same as a missing row or a failed query, so 0
                // cannot tell these cases apart.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "查询整数字段失败: " + e.getMessage());
        }
        return 0;
    }

    // 查询长整型字段
    public long queryLong(String tableName, String column, String selection, String[] selectionArgs) {
        String[] columns = {column};
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, "1")) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "查询长整数字段失败: " + e.getMessage());
        }
        return 0;
    }

    // 查询字符串字段
    public String queryString(String tableName, String column, String selection, String[] selectionArgs) {
        String[] columns = {column};
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, "1")) {
                // null covers a missing row, a NULL value and a failed query alike.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "查询字符串字段失败: " + e.getMessage());
        }
        return null;
    }

    // 查询单条记录
    public ContentValues querySingle(String tableName, String[] columns, String selection, String[] selectionArgs) {
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, null, "1")) {
                if (cursor != null && cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnName = cursor.getColumnName(i);
                        // Each value is copied with the Java type of its SQLite storage class in
                        // this row, so one column can come back as a Long in one row and a String
                        // in another.
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_NULL:
                                values.putNull(columnName);
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                values.put(columnName, cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                values.put(columnName, cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                values.put(columnName, cursor.getString(i));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                values.put(columnName, cursor.getBlob(i));
                                break;
                        }
                    }
                    return values;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "查询单条记录失败: " + e.getMessage());
        }
        return null;
    }

    // 批量插入（预处理语句）
    public int bulkInsertWithPreparedStatement(String tableName, String[] columns, List<Object[]> dataList) {
        if (dataList == null || dataList.isEmpty()) return 0;
        if (!isOpen()) open();

        int successCount = 0;
        SQLiteStatement statement = null;

        try {
            database.beginTransaction();
            // One ? placeholder per column; the statement is compiled once and reused for every
            // row.
            String sql = getString(tableName, columns);

            statement = database.compileStatement(sql);

            for (Object[] values : dataList) {
                // Rows whose array length differs from the column count are skipped and not
                // counted.
                if (values.length != columns.length) {
                    continue; // 跳过列数不匹配的数据
                }
                // Clears the values bound for the previous row before the new ones are bound.
                statement.clearBindings();

                for (int i = 0; i < values.length; i++) {
                    // SQLite bind indexes start at 1, hence i + 1.
                    bindParameter(statement, i + 1, values[i]);
                }

                // executeInsert returns the new row id, or -1 when no row was inserted.
                if (statement.executeInsert() != -1) {
                    successCount++;
                }
            }

            database.setTransactionSuccessful();
            Log.d(TAG, "预处理批量插入成功，数量: " + successCount);
        } catch (SQLException e) {
            // The exception skips setTransactionSuccessful, so the whole batch rolls back and 0 is
            // returned.
            successCount = 0;
            Log.e(TAG, "预处理批量插入失败: " + e.getMessage());
        } finally {
            if (statement != null) {
                // The statement is closed before endTransaction on both the success and the
                // failure path.
                statement.close();
            }
            database.endTransaction();
        }

        return successCount;
    }

    // 原始SQL查询
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (!isOpen()) open();
        try {
            // The caller owns the returned cursor and must close it; null signals a failed query.
            return database.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            Log.e(TAG, "执行原始SQL查询失败: " + e.getMessage());
            return null;
        }
    }

    // 批量执行SQL语句
    public void executeBatch(String[] sqlStatements) {
        if (!isOpen()) open();

        try {
            database.beginTransaction();
            for (String sql : sqlStatements) {
                // Null and blank entries are skipped, but the logged count is the full array
                // length, skipped entries included.
                if (sql != null && !sql.trim().isEmpty()) {
                    database.execSQL(sql);
                }
            }
            database.setTransactionSuccessful();
            Log.d(TAG, "批量执行SQL成功，数量: " + sqlStatements.length);
        } catch (SQLException e) {
            // One failing statement rolls back all earlier statements in the batch; the failure is
            // only logged, so the caller sees no result.
            Log.e(TAG, "批量执行SQL失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    // 在事务中执行操作
    public boolean executeTransaction(Transaction transaction) {
        if (!isOpen()) open();
        boolean success = false;

        try {
            database.beginTransaction();
            // Catches Exception rather than SQLException, so any runtime error thrown by the
            // callback also rolls back and yields false.
            transaction.execute(database);
            database.setTransactionSuccessful();
            success = true;
            Log.d(TAG, "事务执行成功");
        } catch (Exception e) {
            Log.e(TAG, "事务执行失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }

        return success;
    }

    // 批量查询列表
    public <T> List<T> queryList(String tableName, String selection, String orderBy, String limit, Class<T> cls) {
        if (!isOpen()) open();
        List<T> result = new ArrayList<>();
        try {
            // A null projection selects every column so readTo can match each one to a field. This
            // overload takes no selection arguments, so selection must carry literal values.
            try (Cursor cursor = database.query(tableName, null, selection, null, null, null, orderBy, limit)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // cls needs a no-argument constructor; if it has none, the exception ends
                        // the loop.
                        T obj = cls.getDeclaredConstructor().newInstance();
                        readTo(cursor, obj, cls);
                        result.add(obj);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            // Unlike the other list queries, this one returns null on failure, dropping any rows
            // already read.
            return null;
        }
        return result;
    }

    // 批量查询
    public List<ContentValues> queryList(String tableName, String[] columns, String selection,
                                         String[] selectionArgs, String orderBy, String limit) {
        List<ContentValues> result = new ArrayList<>();
        try {
            try (Cursor cursor = query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            String columnName = cursor.getColumnName(i);
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_NULL:
                                    values.putNull(columnName);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    values.put(columnName, cursor.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    values.put(columnName, cursor.getDouble(i));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    values.put(columnName, cursor.getString(i));
                                    break;
                                case Cursor.FIELD_TYPE_BLOB:
                                    values.put(columnName, cursor.getBlob(i));
                                    break;
                            }
                        }
                        result.add(values);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // On failure, the rows read before the error stay in the result, so a partial list can
            // come back.
            Log.w(TAG, e);
        }
        return result;
    }

    // 查询单个对象
    public <T> T queryItem(String tableName, String selection, Class<T> cls) {
        if (!isOpen()) open();
        try {
            // Limit "1" with no orderBy returns the first match in whatever order SQLite yields.
            try (Cursor cursor = database.query(tableName, null, selection, null, null, null, null, "1")) {
                if (cursor != null && cursor.moveToFirst()) {
                    T obj = cls.getDeclaredConstructor().newInstance();
                    readTo(cursor, obj, cls);
                    return obj;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return null;
    }

    // 按参数查询对象列表
    public <T> List<T> queryList(String tableName, String selection, String[] selectionArgs, String orderBy, String limit, Class<T> cls) {
        if (!isOpen()) open();
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit)) {
            // A cursor starts before the first row, so looping on moveToNext visits every row
            // without moveToFirst.
            while (cursor.moveToNext()) {
                T obj = cls.getDeclaredConstructor().newInstance();
                readTo(cursor, obj, cls);
                result.add(obj);
            }
        } catch (Exception e) {
            // On failure, this logs and returns the rows read so far. It never returns null, which
            // queryItem below relies on.
            Log.w(TAG, e);
        }
        return result;
    }

    // 按参数查询单个对象
    public <T> T queryItem(String tableName, String selection, String[] selectionArgs, Class<T> cls) {
        // Delegates with limit "1" and takes the first element, giving null when nothing matched
        // or the query failed.
        List<T> list = queryList(tableName, selection, selectionArgs, null, "1", cls);
        return list.isEmpty() ? null : list.get(0);
    }

    // 查询
    public Cursor query(String tableName, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        if (!isOpen()) open();
        try {
            // Returns the cursor still open for the caller to close; null means the query threw.
            return database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (SQLException e) {
            Log.e(TAG, "查询数据失败: " + e.getMessage());
            return null;
        }
    }

    // ==========内部方法=======================

    // 读取游标数据到对象
    private void readTo(Cursor cursor, Object object, Class<?> clazz) throws IllegalAccessException {
        // Fields of the class and all its superclasses are gathered again on every call. Each
        // cursor column is then matched to at most one field by name.
        List<Field> fields = getAllFields(clazz);
        for (int j = 0; j < cursor.getColumnCount(); j++) {
            // Columns with no matching field are skipped.
            Field field = getFieldByName(fields, cursor.getColumnName(j));
            if (field != null) {
                field.setAccessible(true);
                // The branch follows the storage type of the value in this row, not the declared
                // column type. NULL and BLOB values match no case and leave the field at its
                // constructed value.
                int type = cursor.getType(j);
                Class<?> fieldType = field.getType();
                switch (type) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        // An INTEGER goes to a long field as a long, to a boolean field as true
                        // for any value above 0, and to any other field as an int.
                        if (fieldType == long.class || fieldType == Long.class)
                            field.set(object, cursor.getLong(j));
                        else if (fieldType == boolean.class || fieldType == Boolean.class)
                            field.setBoolean(object, cursor.getInt(j) > 0);
                        else
                            field.set(object, cursor.getInt(j));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        field.set(object, cursor.getDouble(j));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        String string = cursor.getString(j);
                        // Text sets a boolean field to true only for "true" in any case or "1";
                        // "TRUE" gives true, and "yes" or "0" give false.
                        if (fieldType == boolean.class || fieldType == Boolean.class)
                            field.setBoolean(object, "true".equalsIgnoreCase(string) || "1".equals(string));
                        else
                            field.set(object, string);
                        break;
                }
            }
        }
    }

    // 获取所有字段
    private List<Field> getAllFields(Class<?> cls) {
        // Subclass fields come first, so getFieldByName prefers a subclass field over a superclass
        // field that matches the same name.
        List<Field> fields = new ArrayList<>();
        while (cls != null) {
            Collections.addAll(fields, cls.getDeclaredFields());
            cls = cls.getSuperclass();
        }
        return fields;
    }

    // 按名称获取字段
    private Field getFieldByName(List<Field> fields, String name) {
        for (Field field : fields) {
            String fieldName = field.getName();
            ScmColumn annotation = field.getAnnotation(ScmColumn.class);
            // A non-blank ScmColumn name replaces the Java field name for matching. The comparison
            // ignores case, so a column UPDATE_TIME matches a field whose column name is
            // update_time.
            if (annotation != null && !TextUtils.isNullOrBlank(annotation.name())) {
                fieldName = annotation.name();
            }
            if (name.equalsIgnoreCase(fieldName))
                return field;
        }
        return null;
    }

    // 将字段类型转换为SQLite类型
    private String getSqliteType(String type) {
        // Gets either a Java simple type name or an ScmColumn type, compared ignoring case.
        // Example: long gives BIGINT, boolean gives INTEGER and String gives TEXT.
        if ("int".equalsIgnoreCase(type) || "tinyint".equalsIgnoreCase(type) || "boolean".equalsIgnoreCase(type)) {
            return "INTEGER"; // SQLite的INTEGER可以存储所有整数类型
        } else if ("long".equalsIgnoreCase(type)) {
            return "BIGINT"; // 长整型
        } else if ("date".equalsIgnoreCase(type)) {
            return "DATETIME"; // 日期时间
        } else {
            return "TEXT"; // 其他类型默认按TEXT存储
        }
    }

    // 绑定参数到预处理语句
    private void bindParameter(SQLiteStatement statement, int index, Object value) {
        // Integer, Long and Boolean bind as integers, with true as 1 and false as 0. Double and
        // Float bind as reals and byte arrays as blobs. Any other object binds its toString text.
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Integer) {
            statement.bindLong(index, (Integer) value);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            statement.bindDouble(index, (Double) value);
        } else if (value instanceof Float) {
            statement.bindDouble(index, (Float) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    // ============= 数据库创建与升级 ==================

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建所有表
        initTables(db);
        // 初始化快捷入口默认数据
        initDefaultEntries(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "数据库从版本 " + oldVersion + " 升级到 " + newVersion);
        // migrate runs inside one transaction, so if any step throws, none of its changes are kept
        // and the file stays at the old version.
        db.beginTransaction();
        try {
            // 执行升级逻辑
            migrate(db, oldVersion, newVersion);
            db.setTransactionSuccessful();
            Log.i(TAG, "数据库升级完成: " + oldVersion + " -> " + newVersion);
        } catch (RuntimeException e) {
            Log.e(TAG, "数据库升级失败: " + oldVersion + " -> " + newVersion, e);
            // Rethrowing makes the open fail, so SQLiteOpenHelper does not record the new version.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default behaviour, which throws on a downgrade; the
     * newer tables and columns stay in the file.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时仅记录日志，保留现有数据
        Log.w(TAG, "数据库降级: " + oldVersion + " -> " + newVersion + "，保留现有数据");
    }

    // 执行数据库版本升级
    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative and run in ascending order: a file at version 3 runs the blocks
        // from "<= 3" on. Each step checks for columns first, so it can run on tables that already
        // have the target layout.
        if (oldVersion <= 1) {
            // renameColumn does nothing when dir is absent, so a folder table that already has
            // sync passes through unchanged.
            renameColumn(db, "nas_cfg_folder",
                    "dir", "sync",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            addColumnIfMissing(db, "nas_cfg_folder", "dss", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "feq_type", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "feq_qty", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "feq_unit", "INTEGER NOT NULL DEFAULT 0");
        }

        if (oldVersion <= 2) {
            addColumnIfMissing(db, "nas_cfg_folder", "terminal_id", "INTEGER NOT NULL DEFAULT 0");
        }

        if (oldVersion <= 3) {
            // On API levels below 34 this only logs, and udf stays in the table.
            dropColumnIfSupported(db, "nas_cfg_folder", "udf");
            // On API levels below 30, renameColumn copies instead of renaming, so the old columns
            // all, kinds, exts, docs and dirs remain beside the new ones.
            renameColumn(db, "nas_cfg_folder",
                    "all", "include_all",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_cfg_folder",
                    "kinds", "include_cats",
                    "TEXT"
            );
            renameColumn(db, "nas_cfg_folder",
                    "exts", "include_exts",
                    "TEXT"
            );
            renameColumn(db, "nas_cfg_folder",
                    "docs", "include_docs",
                    "TEXT"
            );
            renameColumn(db, "nas_cfg_folder",
                    "dirs", "include_dirs",
                    "TEXT"
            );
            addColumnIfMissing(db, "nas_cfg_folder", "days", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "exclude_cats", "TEXT");
            addColumnIfMissing(db, "nas_cfg_folder", "exclude_exts", "TEXT");
            addColumnIfMissing(db, "nas_cfg_folder", "exclude_docs", "TEXT");
            addColumnIfMissing(db, "nas_cfg_folder", "exclude_dirs", "TEXT");
            addColumnIfMissing(db, "nas_cfg_folder", "min_size", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "min_unit", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "max_size", "INTEGER NOT NULL DEFAULT 0");
            addColumnIfMissing(db, "nas_cfg_folder", "max_unit", "INTEGER NOT NULL DEFAULT 0");
        }

        // The backfill from name runs only when label was actually added, so an existing label
        // column keeps its values. The && also skips addColumnIfMissing entirely for versions
        // above 5.
        if (oldVersion <= 5 && addColumnIfMissing(db, "nas_res_file", "label", "varchar(256)")) {
            db.execSQL("UPDATE [nas_res_file] SET [label] = [name];");
        }

        if (oldVersion <= 6) {
            // 补齐 NAS 配置、同步标记和应用搜索相关数据表。
            db.execSQL(getCreateDdl(NasCfgConfigDao.class));
            db.execSQL(getCreateDdl(NasCfgEntryDao.class));
            db.execSQL(getCreateDdl(NasCfgSyncDao.class));
            db.execSQL(getCreateDdl(NasAppNotesDao.class));
            db.execSQL(getCreateDdl(NasAppContactsDao.class));
            db.execSQL(getCreateDdl(NasAppSmsDao.class));
            db.execSQL(getCreateDdl(NasSearchHistoryDao.class));
            // These tables are built from the current DAO classes, so they already carry today's
            // column names, and later rename steps find no old column and skip them.
            db.execSQL(getCreateDdl(NasAccessHistoryDao.class));
            // 初始化快捷入口默认数据
            initDefaultEntries(db);
        }

        if (oldVersion <= 7) {
            // The three app tables get sync_ prefixes on their status columns. The DDL type given
            // here is used only on the copy path.
            renameColumn(db, "nas_app_contacts",
                    "handle", "sync_handle",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_contacts",
                    "result", "sync_result",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_contacts",
                    "message", "sync_message",
                    "TEXT"
            );
            renameColumn(db, "nas_app_notes",
                    "handle", "sync_handle",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_notes",
                    "result", "sync_result",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_notes",
                    "message", "sync_message",
                    "TEXT"
            );
            renameColumn(db, "nas_app_sms",
                    "handle", "sync_handle",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_sms",
                    "result", "sync_result",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_sms",
                    "message", "sync_message",
                    "TEXT"
            );
            db.execSQL(getCreateDdl(NasAppGtdHeaderDao.class));
            // 重新初始化快捷入口默认数据
            db.execSQL("DELETE FROM [nas_cfg_entry]");
            initDefaultEntries(db);
        }

        if (oldVersion <= 8) {
            // Files at version 6 or below already got the other app tables above; this adds the
            // OTP table for every file at version 8 or below.
            db.execSQL(getCreateDdl(NasAppOtpDao.class));
        }

        if (oldVersion <= 9) {
            renameColumn(db, "nas_cfg_folder",
                    "native_path", "local_path",
                    "TEXT"
            );
        }

        if (oldVersion <= 10) {
            renameColumn(db, "nas_app_contacts",
                    "last_sync_time", "sync_time",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_gtd_header",
                    "last_sync_time", "sync_time",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_notes",
                    "last_sync_time", "sync_time",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_otp",
                    "last_sync_time", "sync_time",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            renameColumn(db, "nas_app_sms",
                    "last_sync_time", "sync_time",
                    "INTEGER NOT NULL DEFAULT 0"
            );
        }

        if (oldVersion <= 11) {
            renameColumn(db, "nas_cfg_folder",
                    "days", "keep_days",
                    "INTEGER NOT NULL DEFAULT 0"
            );
            addColumnIfMissing(db, "nas_cfg_folder", "auto_clean", "INTEGER NOT NULL DEFAULT 0");
        }

        if (oldVersion <= 12) {
            // 新增音乐入口
            long time = TimeUtils.getTime();
            // od 13 places this entry after the defaults, whose od runs from 1 to 12. A file of
            // version 7 or older already got it when the block above rebuilt the defaults.
            if (oldVersion > 7) addCfgEntry(db, "music", context.getString(R.string.home_quick_music), 13, time);
            // 补齐系统配置、GTD 明细与评论表
            db.execSQL(getCreateDdl(ScmConfigDao.class));
            // These three tables are also created in initTables, so new files and upgraded files
            // end up with the same set.
            db.execSQL(getCreateDdl(NasAppGtdDetailDao.class));
            db.execSQL(getCreateDdl(NasAppGtdCommentDao.class));
        }
    }

    // 获取删表DDL
    private String getDropDdl(Class<?> cls) {
        // Uses the ScmTable name when the annotation is present, otherwise the simple class name.
        String tableName = cls.getSimpleName();
        ScmTable table = cls.getAnnotation(ScmTable.class);
        if (table != null) {
            tableName = table.name();
        }

        String ddl = "DROP TABLE IF EXISTS " + tableName;
        Log.d(TAG, ddl);
        return ddl;
    }

    // 生成创建表DDL
    private String getCreateDdl(Class<?> cls) {
        String tableName = cls.getSimpleName();
        ScmTable table = cls.getAnnotation(ScmTable.class);
        if (table != null) {
            tableName = table.name();
        }

        StringBuilder ddl = new StringBuilder();
        ddl.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");

        // Walks from the class up to, but not including, Object, so each superclass's fields
        // follow the subclass's own fields in the column list.
        while (cls != null && cls != Object.class) {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                // Static, final and synthetic fields never become columns.
                int modifiers = field.getModifiers();
                // 跳过static和final的字段
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                // 跳过合成字段
                if (field.isSynthetic()) {
                    continue;
                }

                // 获取注解信息
                String columnName = "";
                String columnType = "";
                boolean isIdentity = false;
                boolean isNullable = false;
                boolean isIgnore = false;

                // Without an ScmColumn annotation, the field becomes a required column named after
                // the field and typed by its Java type.
                ScmColumn annotation = field.getAnnotation(ScmColumn.class);
                if (annotation != null) {
                    columnName = annotation.name();
                    columnType = annotation.type();
                    isIdentity = annotation.isIdentity();
                    isNullable = annotation.isNullable();
                    isIgnore = annotation.isIgnore();
                }

                // 跳过被忽略的字段
                if (isIgnore) {
                    continue;
                }

                // 使用字段名作为默认列名
                if (TextUtils.isNullOrBlank(columnName)) {
                    columnName = field.getName();
                }

                // 使用字段类型作为默认类型
                if (TextUtils.isNullOrBlank(columnType)) {
                    // Example: an unannotated long field named size becomes [size] BIGINT followed
                    // by NOT NULL.
                    columnType = field.getType().getSimpleName();
                }

                // 生成列定义
                String sqliteType = getSqliteType(columnType);
                ddl.append(" [").append(columnName).append("] ").append(sqliteType);
                // An identity column becomes the PRIMARY KEY and gets no NULL or NOT NULL clause.
                if (isIdentity) {
                    ddl.append(" PRIMARY KEY,");
                } else {
                    // Every other column ends with NULL or NOT NULL and a comma; SQLite accepts
                    // the extra space before NOT NULL.
                    ddl.append(" ").append(isNullable ? "NULL" : " NOT NULL").append(',');
                }
            }
            cls = cls.getSuperclass();
        }

        // 移除最后一个逗号
        int len = ddl.length();
        // Each column leaves a trailing comma, so the final one is removed before the closing
        // parenthesis.
        if (ddl.charAt(len - 1) == ',') {
            ddl.delete(len - 1, len);
        }
        ddl.append(")");
        Log.d(TAG, ddl.toString());
        return ddl.toString();
    }

    // 生成插入数据DML
    private String getInsertDml(Object object) throws IllegalAccessException {
        // 获取字段
        Class<?> cls = object.getClass();
        // 获取表名
        String tableName = cls.getSimpleName();
        ScmTable table = cls.getAnnotation(ScmTable.class);
        if (table != null) {
            tableName = table.name();
        }

        StringBuilder dml = new StringBuilder("(");
        StringBuilder values = new StringBuilder("(");

        while (cls != null) {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                // 跳过static和final的字段
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }

                // 获取注解信息
                String columnName = "";
                boolean isIgnore = false;

                ScmColumn annotation = field.getAnnotation(ScmColumn.class);
                if (annotation != null) {
                    columnName = annotation.name();
                    isIgnore = annotation.isIgnore();
                }

                // 跳过被忽略的字段
                if (isIgnore) {
                    continue;
                }

                // 使用字段名作为默认列名
                if (TextUtils.isNullOrBlank(columnName)) {
                    columnName = field.getName();
                }

                field.setAccessible(true);
                Object object1 = field.get(object);
                // Null fields are left out of both lists, so the column's default or NULL applies
                // to them.
                if (object1 == null) {
                    continue;
                }

                // 添加列名和值
                dml.append("[").append(columnName).append("],");
                // Every value is written as a quoted, escaped string, and column affinity then
                // converts it. Example: a long 42 becomes '42' and is stored as an integer, while
                // a boolean becomes 'true', which readTo's text branch reads back.
                values.append("'").append(SqlBuilder.escape(String.valueOf(object1))).append("',");
            }

            cls = cls.getSuperclass();
        }

        int len = dml.length();
        if (len > 0) {
            dml.delete(len - 1, len);
        }
        dml.append(")");
        int len1 = values.length();
        if (len1 > 0) {
            values.delete(len1 - 1, len1);
        }
        values.append(")");
        // Example: a class with id 5 and a null name gives INSERT INTO t([id]) VALUES ('5').
        dml = new StringBuilder("INSERT INTO " + tableName + dml + " VALUES " + values);
        Log.d(TAG, dml.toString());
        return dml.toString();
    }

    // 生成预处理插入语句
    private static String getString(String tableName, String[] columns) {
        StringBuilder sqlBuilder = ConcatHelper.concat("INSERT INTO ", tableName, " (");
        // Example: table t with columns a and b gives INSERT INTO t (a, b) VALUES (?, ?).
        for (int i = 0; i < columns.length; i++) {
            sqlBuilder.append(columns[i]);
            if (i < columns.length - 1) sqlBuilder.append(", ");
        }
        sqlBuilder.append(") VALUES (");
        for (int i = 0; i < columns.length; i++) {
            sqlBuilder.append("?");
            if (i < columns.length - 1) sqlBuilder.append(", ");
        }
        sqlBuilder.append(")");
        return sqlBuilder.toString();
    }

    // 生成更新数据DML
    private String getUpdateDml(Object object, String[] outIn, String[] outEx)
            throws IllegalAccessException {
        // 获取字段
        Class<?> cls = object.getClass();

        // 获取表名
        String tableName = cls.getSimpleName();
        ScmTable table = cls.getAnnotation(ScmTable.class);
        if (table != null) {
            tableName = table.name();
        }

        StringBuilder values = new StringBuilder();
        StringBuilder wheres = new StringBuilder();

        while (cls != null) {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                // 跳过static和final的字段
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }

                // 获取注解信息
                String columnName = "";
                boolean isIdentity = false;
                boolean isIgnore = false;

                ScmColumn annotation = field.getAnnotation(ScmColumn.class);
                if (annotation != null) {
                    columnName = annotation.name();
                    isIdentity = annotation.isIdentity();
                    isIgnore = annotation.isIgnore();
                }

                // 跳过被忽略的字段
                if (isIgnore) {
                    continue;
                }
                // 使用字段名作为默认列名
                if (TextUtils.isNullOrBlank(columnName)) {
                    columnName = field.getName();
                }

                // 排除指定字段；指定了包含列表时仅保留其中的字段
                if (!isIdentity && ((outEx != null && isInArray(outEx, columnName))
                        || (outIn != null && !isInArray(outIn, columnName)))) {
                    // outEx removes the listed columns, and a non-null outIn keeps only the listed
                    // ones. Both are matched case-insensitively. Identity columns are never
                    // filtered, so the WHERE clause always names the row.
                    continue;
                }

                field.setAccessible(true);
                // String.valueOf turns a null field into the text null. The SET branch below
                // checks the raw field again and writes SQL NULL instead.
                String value = SqlBuilder.escape(String.valueOf(field.get(object)));

                if (isIdentity) {
                    // Identity fields become the WHERE clause, and all other fields become SET
                    // assignments. A class with no identity field gets no WHERE, and the UPDATE
                    // touches every row.
                    wheres.append(" AND [").append(columnName).append("]=").append(value);
                } else {
                    // SET values are written as quoted text or NULL, while the identity value in
                    // WHERE is written unquoted.
                    values.append("[").append(columnName).append("]=").append(field.get(object) == null ? "NULL" : "'" + value + "'").append(',');
                }
            }

            cls = cls.getSuperclass();
        }

        // Drops the comma after the last assignment.
        int len = values.length();
        if (values.charAt(len - 1) == ',') {
            values.delete(len - 1, len);
        }

        StringBuilder dml = new StringBuilder();
        dml.append("UPDATE ").append(tableName).append(" SET ").append(values);
        // Each condition starts with " AND ", which is five characters, so substring(5) removes
        // the first one. Example: an identity id of 7 gives WHERE [id]=7.
        if (wheres.length() > 5) {
            dml.append(" WHERE ").append(wheres.substring(5));
        }

        String ddl = dml.toString();
        Log.d(TAG, ddl);
        return ddl;
    }

    // 判断数组中是否存在指定值
    private boolean isInArray(String[] array, String value) {
        // The match ignores case, and a null entry never matches.
        for (String s : array) {
            if (value.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    // ============以下是应用方法===================

    // 获取当前所有表信息
    public List<TableInfo> getAllTableInfo() {
        List<TableInfo> tableInfoList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // 获取可读数据库
            db = getReadableDatabase();

            // 查询所有表名
            String sql = "SELECT name, sql FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'";
            // Skips SQLite's internal tables whose names start with sqlite_. The sql column holds
            // the CREATE statement stored for each table.
            cursor = db.rawQuery(sql, null);

            // 遍历所有表
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tableName = cursor.getString(0);
                    String createSql = cursor.getString(1);

                    tableInfoList.add(new TableInfo(tableName, createSql));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // 关闭资源
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return tableInfoList;
    }

    // 插入单个对象
    public void insert(Object object) {
        if (!isOpen()) open();
        try {
            // Failures are only logged, so the caller cannot tell whether the row was stored.
            database.execSQL(getInsertDml(object));
            Log.d(TAG, "插入数据成功！");
        } catch (Exception e) {
            Log.e(TAG, "插入数据失败: " + e.getMessage());
        }
    }

    // 插入DAO数据
    public void insert(ScmDao dao) {
        if (!isOpen()) open();
        try {
            // prepareCreate runs before the INSERT is built, so any fields it sets are written,
            // and the log then reads the id from the DAO.
            dao.prepareCreate();
            database.execSQL(getInsertDml(dao));
            Log.d(TAG, "插入数据成功 ID：" + dao.getId());
        } catch (Exception e) {
            Log.e(TAG, "插入数据失败: " + e.getMessage());
        }
    }

    // 更新单个实体
    public int update(ScmDao dao) {
        // With null outIn and outEx, every field that is not ignored is written.
        return update(dao, null, null);
    }

    // 更新数据
    public int update(ScmDao dao, String[] outIn, String[] outEx) {
        if (!isOpen()) open();
        int rowsAffected = 0;
        try {
            // prepareUpdate runs before the statement is built, so fields it changes are included.
            dao.prepareUpdate();
            String ddl = getUpdateDml(dao, outIn, outEx);
            // The values are already inlined in the SQL, so nothing is bound. executeUpdateDelete
            // returns the number of changed rows.
            try (SQLiteStatement statement = database.compileStatement(ddl)) {
                rowsAffected = statement.executeUpdateDelete();
            }
            Log.d(TAG, "影响行数: " + rowsAffected + "，更新语句：" + ddl);
        } catch (Exception e) {
            Log.e(TAG, "更新数据失败: " + e.getMessage());
        }
        return rowsAffected;
    }

    // 批量插入数据
    public int bulkInsertDao(List<? extends ScmDao> daoList) {
        if (daoList == null || daoList.isEmpty()) return 0;
        if (!isOpen()) open();
        int count = 0;
        try {
            database.beginTransaction();
            for (ScmDao dao : daoList) {
                dao.prepareCreate();
                // Any failure rolls back every DAO in the list and returns 0, even though
                // prepareCreate may already have changed the earlier objects.
                database.execSQL(getInsertDml(dao));
                count++;
            }
            database.setTransactionSuccessful();
            Log.d(TAG, "批量插入DAO成功: " + count);
        } catch (Exception e) {
            count = 0;
            Log.e(TAG, "批量插入DAO失败: " + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return count;
    }

    // ===========数据库版本更新操作=============

    // 初始化快捷入口默认数据
    private void initDefaultEntries(SQLiteDatabase db) {
        try {
            // cds and names are parallel arrays, so both must keep the same order and length; each
            // code is also stored as the entry's icon.
            String[] cds = new String[]{"text", "image", "audio", "video", "office", "archive", "notes", "contacts", "sms", "gtd", "totp", "music", "photo", "2048", "more"};
            int[] names = new int[]{R.string.home_quick_text, R.string.home_quick_image, R.string.home_quick_audio, R.string.home_quick_video, R.string.home_quick_office,
                    R.string.home_quick_archive, R.string.home_quick_note, R.string.home_quick_contacts, R.string.home_quick_sms, R.string.home_quick_gtd, R.string.home_quick_totp, R.string.home_quick_music,
                    R.string.home_quick_photo, R.string.home_quick_2048, R.string.home_quick_more};
            long timeMillis = TimeUtils.getTime();
            for (int i = 0; i < cds.length; i++) {
                // od is i + 1, so the defaults get the order 1 to 15 in array order.
                addCfgEntry(db, cds[i], context.getString(names[i]), i + 1, timeMillis);
            }
            Log.i(TAG, "快捷入口默认数据初始化成功");
        } catch (SQLException e) {
            Log.e(TAG, "快捷入口默认数据初始化失败: " + e.getMessage(), e);
            // Rethrown so onCreate or migrate fails instead of leaving the entry table half
            // filled.
            throw e;
        }
    }

    // 添加快捷入口
    private void addCfgEntry(SQLiteDatabase db, String cd, String name, int od, long timeMillis) {
        ContentValues values = new ContentValues();
        // Every entry in one call shares timeMillis for both create_time and update_time, and
        // row_status is fixed at 1.
        values.put("id", TimeUtils.nextId());
        values.put("code", cd);
        values.put("name", name);
        values.put("icon", cd);
        values.put("od", od);
        values.put("row_status", 1);
        values.put("update_time", timeMillis);
        values.put("create_time", timeMillis);
        // insert, not insertOrThrow, so a failing row returns -1 and the loop in
        // initDefaultEntries goes on.
        db.insert("nas_cfg_entry", null, values);
    }

    // 初始化表结构
    public void initTables() {
        // Re-runs every CREATE TABLE IF NOT EXISTS, adding missing tables and leaving existing
        // ones untouched.
        SQLiteDatabase db = getReadableDatabase();
        initTables(db);
    }

    // 初始化表结构到SQLite数据库
    private void initTables(SQLiteDatabase db) {
        try {
            // 版本表
            db.execSQL(getCreateDdl(ScmVerDao.class));
            // 配置表
            db.execSQL(getCreateDdl(NasCfgConfigDao.class));
            // 目录表
            db.execSQL(getCreateDdl(NasCfgFolderDao.class));
            // 文件表
            db.execSQL(getCreateDdl(NasResFileDao.class));
            // 日志表
            db.execSQL(getCreateDdl(NasLogFileDao.class));
            // 入口表
            db.execSQL(getCreateDdl(NasCfgEntryDao.class));
            // 笔记表
            db.execSQL(getCreateDdl(NasAppNotesDao.class));
            // 同步表
            db.execSQL(getCreateDdl(NasCfgSyncDao.class));
            // 搜索表
            db.execSQL(getCreateDdl(NasSearchHistoryDao.class));
            // 联系人表
            db.execSQL(getCreateDdl(NasAppContactsDao.class));
            // 短信表
            db.execSQL(getCreateDdl(NasAppSmsDao.class));
            // 历史表
            db.execSQL(getCreateDdl(NasAccessHistoryDao.class));
            // GTD 表
            db.execSQL(getCreateDdl(NasAppGtdHeaderDao.class));
            // 验证表
            db.execSQL(getCreateDdl(NasAppOtpDao.class));
            // 系统配置表
            db.execSQL(getCreateDdl(ScmConfigDao.class));
            // GTD 明细与评论表
            db.execSQL(getCreateDdl(NasAppGtdDetailDao.class));
            db.execSQL(getCreateDdl(NasAppGtdCommentDao.class));
            Log.i(TAG, "数据库表创建成功");
        } catch (SQLException e) {
            Log.e(TAG, "数据库表创建失败: " + e.getMessage(), e);
            throw e;
        }
    }

    // 添加库字段
    private static boolean addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String ddlType) {
        if (hasColumn(db, tableName, columnName)) {
            return false;
        }
        // Returns true only when the column was added, which migrate uses to decide whether to
        // backfill it.
        db.execSQL("ALTER TABLE [" + tableName + "] ADD COLUMN [" + columnName + "] " + ddlType + ";");
        return true;
    }

    // 移除库字段
    private static void dropColumnIfSupported(SQLiteDatabase db, String tableName, String columnName) {
        if (!hasColumn(db, tableName, columnName)) {
            return;
        }
        // API 34 is the threshold this code uses for running DROP COLUMN; below it, the column is
        // kept and a warning is logged.
        if (Build.VERSION.SDK_INT >= 34) {
            db.execSQL("ALTER TABLE [" + tableName + "] DROP COLUMN [" + columnName + "];");
            return;
        }
        Log.w(TAG, "当前系统 SQLite 不支持 DROP COLUMN，保留废弃字段: " + tableName + "." + columnName);
    }

    // 重命名库字段
    public static void renameColumn(SQLiteDatabase db, String tableName, String originName, String targetName, String ddlType) {
        // API levels below 30 take the copy path instead of ALTER TABLE RENAME COLUMN.
        renameColumn(db, tableName, originName, targetName, ddlType, Build.VERSION.SDK_INT < 30);
    }

    // 重命名库字段
    public static void renameColumn(SQLiteDatabase db, String tableName, String originName, String targetName, String ddlType, boolean beforeRename) {
        // A missing source column ends the step, so the rename does nothing on tables that never
        // had the column or were already renamed.
        if (!hasColumn(db, tableName, originName)) {
            return;
        }
        if (!beforeRename) {
            // 直接重命名；否则新增目标列并复制原列数据
            db.execSQL("ALTER TABLE [" + tableName + "] RENAME COLUMN [" + originName + "] TO [" + targetName + "];");
            return;
        }
        // The copy path adds the target column if it is missing, then copies every row and keeps
        // the original column. Example: on API 29, dir to sync adds sync INTEGER NOT NULL DEFAULT
        // 0 and sets sync to dir in every row.
        if (!hasColumn(db, tableName, targetName)) {
            db.execSQL("ALTER TABLE [" + tableName + "] ADD COLUMN [" + targetName + "] " + ddlType + ";");
        }
        db.execSQL("UPDATE [" + tableName + "] SET [" + targetName + "] = [" + originName + "];");
    }

    // 检测字段状态
    private static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info([" + tableName + "])", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        }
        return false;
    }

    // 备份数据库
    public boolean backupDatabase(String backupPath) {
        if (!isOpen()) {
            open();
        }

        SQLiteDatabase backupDatabase = null;
        try {
            // 直接打开备份文件作为数据库
            backupDatabase = SQLiteDatabase.openOrCreateDatabase(backupPath, null);

            // 将备份文件附加到当前数据库
            String attachQuery = "ATTACH DATABASE ? AS backup";
            // ATTACH binds the path as a parameter and makes that file available under the schema
            // name backup.
            database.execSQL(attachQuery, new Object[]{backupPath});

            // 复制表到备份文件
            String copyQuery = "CREATE TABLE backup.table_name AS SELECT * FROM main.table_name";
            database.execSQL(copyQuery);

            backupDatabase.close();
            Log.d(TAG, "数据库备份成功: " + backupPath);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "数据库备份失败: " + e.getMessage());
            return false;
        } finally {
            if (backupDatabase != null && backupDatabase.isOpen()) {
                backupDatabase.close();
            }
            try {
                // DETACH runs on every path, and its error is ignored when nothing was attached.
                database.execSQL("DETACH DATABASE backup");
            } catch (SQLException ignored) {
            }
            // Calls open again so the shared connection is available after the backup attempt.
            open();
        }
    }

}
