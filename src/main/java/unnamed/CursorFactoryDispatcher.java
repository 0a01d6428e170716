/*
 * SQLiteDatabase.CursorFactory whose behavior is fixed by mode. Mode 0 binds a
 * SupportSQLiteQuery's arguments onto the framework query and returns a plain SQLiteCursor. Any
 * other mode passes all four arguments to a Function4 and returns its result as the cursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.Objects;

public final class CursorFactoryDispatcher implements SQLiteDatabase.CursorFactory {
    public final byte mode;
    /**
     * Holds a SupportSQLiteQuery for mode 0 and a Function4 otherwise. A mismatch fails with
     * ClassCastException in newCursor.
     */
    public final Object sqliteCursorFactory;

    public CursorFactoryDispatcher(Object obj, byte mode) {
        this.mode = mode;
        this.sqliteCursorFactory = obj;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        byte mode = this.mode;
        Object obj = this.sqliteCursorFactory;
        switch (mode) {
            case 0:
                ((androidx.sqlite.db.SupportSQLiteQuery) obj).bindTo(new androidx.sqlite.db.framework.FrameworkSQLiteProgram(Objects.requireNonNull(sQLiteQuery)));
                // The arguments are bound onto the query before the cursor wraps it. A null query
                // throws NullPointerException from requireNonNull first.
                return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
            default:
                return (Cursor) ((kotlin.jvm.functions.Function4) obj).invoke(sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
