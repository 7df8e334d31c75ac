package ZalbeLia;

/**
 * An executable statement: the connection, the parsed query and the command type (1 SQL text,
 * 4 stored procedure). initialize() validates it.
 */
public class BaseStatement {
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
        validate();
    }

    protected void validate() throws Exception {
    }

    protected ParentNode execute() throws Exception {
        throw new NotSupportedException("The statement cannot be run here: " + query.getText());
    }

    /**
     * The table the statement names.
     */
    public String getTable() {
        return query.getObjectName();
    }
}
