package ZalbeLia;

/**
 * An executable statement: the connection, the parsed query and the command type (1 SQL text,
 * 4 stored procedure). initialize() validates it.
 */
public class BaseStatement implements EvaluationContext {
    protected Connection connection;
    protected Query query;
    protected int commandType;
    /** True for CHECKCACHE. */
    protected boolean checkCache;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setQuery(Query query) {
        this.query = query;
        // checkCache is set only here, from the query's kind at the time it is set.
        this.checkCache = query.getKind() == QueryKind.CHECKCACHE;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    /**
     * Bit 2 defers initialize() to the first execution.
     */
    public int getFlags() {
        return 0;
    }

    public void initialize() throws Exception {
        // Subclasses add checks by overriding validate.
        validate();
    }

    protected void validate() throws Exception {
    }

    protected StatementResult execute() throws Exception {
        // The base throws for any statement its subclass does not run; the message needs query to
        // be set.
        throw new NotSupportedException("The statement cannot be run here: " + query.getText());
    }

    /** The connection the statement runs on, as the functions it evaluates see it. */
    @Override
    public QueryConnection getConnection() {
        return connection;
    }

    /**
     * One row of the values given: a column for each select item, under its alias or name.
     */
    protected StatementResult selectRow(Object... values) {
        // Values pair with select items by position; the item count sets the column count.
        ColumnFilter<NamedExpr> items = query.getSelect().getColumns();
        ColumnInfo[] columns = new ColumnInfo[items.size()];
        for (int i = 0; i < columns.length; i++)
            columns[i] = new ColumnInfo(items.get(i).hasAlias() ? items.get(i).getAlias() : items.get(i).getName(), 255,
                    java.sql.Types.VARCHAR);
        ResultSetBuilder row = new ResultSetBuilder(columns);
        row.addRow(values);
        return row;
    }

    /**
     * The table the statement names.
     */
    public String getTable() {
        return query.getObjectName();
    }
}
