package ZalbeLia;

/**
 * A statement whose element holds child statements.
 */
public interface StatementContainer {
    /**
     * ScriptBlock runs its children in the order they are added.
     */
    void addChild(Node child);
}
