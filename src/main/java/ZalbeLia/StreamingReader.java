package ZalbeLia;

/**
 * A SELECT read one page at a time, from a saved page state.
 */
public class StreamingReader extends ResultReader
{
    public StreamingReader(ConnectionInfo connection, String cql, ValueFormatter formatter, String pageState,
            ColumnResolver resolver) throws Exception
    {
        // The saved page state goes to ResultReader with the query and formatter.
        super(connection, cql, formatter, pageState);
    }
}
