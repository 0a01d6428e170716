/*
 * The FrameworkSQLiteProgram superclass receives the same statement and handles the binding calls,
 * while the execute and query methods here pass straight through.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

/**
 * Thin adapter that exposes an SQLiteStatement through SupportSQLiteStatement. Each method makes exactly one
 * delegate call.
 */
public final class SqliteStatementWrapper extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
	public final SQLiteStatement statement;
	
	public SqliteStatementWrapper(final SQLiteStatement delegate) {
		super(delegate);
		this.statement = delegate;
	}
	
	@Override
	public final String simpleQueryForString() {
		return this.statement.simpleQueryForString();
	}
	
	@Override
	public final long executeInsert() {
		// Returns the new row ID, or -1 when the insert fails.
		return this.statement.executeInsert();
	}
	
	@Override
	public final long simpleQueryForLong() {
		return this.statement.simpleQueryForLong();
	}
	
	@Override
	public final void execute() {
		this.statement.execute();
	}
	
	@Override
	public final int executeUpdateDelete() {
		// Returns the number of rows the UPDATE or DELETE changed.
		return this.statement.executeUpdateDelete();
	}
}
