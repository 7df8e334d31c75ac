package ZalbeLia;

/**
 * An error in the attributes or the run of a keyword element.
 */
public class ElementException extends ScriptException {
    /**
     * The code, message and node pass unchanged to ScriptException.
     */
    public ElementException(String code, String message, Node node) {
        super(code, message, node);
    }
}
