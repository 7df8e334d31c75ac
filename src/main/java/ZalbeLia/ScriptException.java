package ZalbeLia;

/**
 * An error in a script element, with the node it was found at.
 */
public class ScriptException extends ConfigException {
    private final Node node;

    /**
     * The node is kept as given, to report where the error is.
     */
    public ScriptException(String code, String message, Node node) {
        super(code, message);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
