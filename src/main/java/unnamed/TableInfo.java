package unnamed;

/**
 * A table of the local database: its name and the SQL that created it.
 */
public final class TableInfo {
    private final String tableName;
    private final String createSql;

    public TableInfo(String tableName, String createSql) {
        this.tableName = tableName;
        this.createSql = createSql;
    }

    public String getCreateSql() {
        return createSql;
    }

    public String getTableName() {
        return tableName;
    }
}
