package ZalbeLia;

/**
 * A call of a named function in a statement.
 */
public interface FunctionCall {
    /**
     * The function's name; the interface exposes nothing else of the call.
     */
    String getName();
}
