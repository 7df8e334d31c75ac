package ZalbeLia;

/**
 * The operation context: the input, output and auxiliary output items of the running operation,
 * calls to other operations and pushes to the caller.
 */
public interface Context {
    /**
     * The call overloads name the operation or pass it, and may add an input, a callback, an
     * output and an auxiliary output item.
     */
    void call(String operation) throws ConfigException;

    void call(Operation operation) throws ConfigException;

    void call(String operation, Result input) throws ConfigException;

    void call(Operation operation, Result input) throws ConfigException;

    void call(String operation, Result input, OperationCallback callback) throws ConfigException;

    void call(Operation operation, Result input, OperationCallback callback) throws ConfigException;

    void call(String operation, Result input, OperationCallback callback, Result output) throws ConfigException;

    void call(Operation operation, Result input, OperationCallback callback, Result output) throws ConfigException;

    void call(String operation, Result input, OperationCallback callback, Result output, Result auxOutput)
            throws ConfigException;

    /**
     * The callAsync overloads take the operation by name only.
     */
    void callAsync(String operation) throws ConfigException;

    void callAsync(String operation, Result input) throws ConfigException;

    void callAsync(String operation, Result input, OperationCallback callback) throws ConfigException;

    void callAsync(String operation, Result input, OperationCallback callback, Result output)
            throws ConfigException;

    void callAsync(String operation, Result input, OperationCallback callback, Result output, Result auxOutput)
            throws ConfigException;

    /**
     * Like call, but hands the results back as an array.
     */
    Result[] callForResults(String operation, Result input) throws ConfigException;

    Result[] callForResults(String operation, Result input, Result output) throws ConfigException;

    Result[] callForResults(Operation operation, Result input) throws ConfigException;

    Result[] callForResults(Operation operation, Result input, Result output) throws ConfigException;

    /**
     * Hands the results back through a ResultEnumerator.
     */
    ResultEnumerator enumerate(String operation, Result input) throws ConfigException;

    ResultEnumerator enumerate(Operation operation, Result input) throws ConfigException;

    /** A new empty item that may take an operation's output. */
    Result createItem();
    /** A new item that each flush pushes to the caller while it holds values. */
    Result newResult();
    /** Pushes the items newResult made that hold values, and empties them. */
    void flush() throws ConfigException;

    void setParam(String name, String value) throws ConfigException;

    void setParamAt(String name, String value, int index) throws ConfigException;

    void removeParam(String name) throws ConfigException;

    /** Pushes the input item to the caller and empties it. */
    void push() throws ConfigException;

    /**
     * Pushes with a title and a description.
     */
    void push(String title, String description) throws ConfigException;

    String getOutputValue(String name) throws ConfigException;

    String getOutputValueAt(String name, int index) throws ConfigException;

    int getOutputCount(String name) throws ConfigException;

    /**
     * The running operation's input, output and auxiliary output items, as the interface text
     * names them.
     */
    Result getInputItem();

    Result getOutputItem();

    Result getAuxOutputItem();

    String evaluate(String expression) throws ConfigException;

    Object getAttribute(String name);

    /**
     * Unlike getAttribute, this may fail with a ConfigException.
     */
    Object resolveAttribute(String name) throws ConfigException;

    void setAttribute(String name, Object value) throws ConfigException;
}
