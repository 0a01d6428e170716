package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * Thin adapter that exposes an SQLiteStatement through SqlStatement. Each method makes exactly one
 * delegate call.
 */
public final class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {
	public final SQLiteStatement statement;
	
	public SqliteStatementWrapper(final SQLiteStatement delegate) {
		super(delegate);
		this.statement = delegate;
	}
	
	@Override
	public final String queryString() {
		return this.statement.simpleQueryForString();
	}
	
	@Override
	public final long insert() {
		// Returns the new row ID, or -1 if the insert failed.
		return this.statement.executeInsert();
	}
	
	@Override
	public final long queryLong() {
		return this.statement.simpleQueryForLong();
	}
	
	@Override
	public final void execute() {
		this.statement.execute();
	}
	
	@Override
	public final int executeUpdate() {
		// Returns the number of rows affected.
		return this.statement.executeUpdateDelete();
	}
}
