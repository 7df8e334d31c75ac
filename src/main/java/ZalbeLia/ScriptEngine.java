package ZalbeLia;

import java.util.Hashtable;
import java.util.Stack;

/**
 * What requests share: the operations by name (their info and the Operation that runs them) and
 * the templates being run.
 */
public class ScriptEngine {
    /**
     * ScriptBlock trims this back to the size it had before the block ran.
     */
    public final Stack templateStack = new Stack();
    public final Hashtable<String, OperationInfo> operations = new Hashtable<String, OperationInfo>();
    public final Hashtable<String, Operation> handlers = new Hashtable<String, Operation>();
}
