package ZalbeLia;

/**
 * A series of statements run one after another, and the context they run in.
 */
public interface StatementSource
{
    boolean hasNext() throws Exception;

    SqlStatement nextStatement() throws Exception;

    Object getContext();

    void close() throws Exception;
}
