/*
 * Runs the children added through addChild in insertion order, either against a request context or
 * into a code generator; each child's userData must be an XmlElement, or the cast throws
 * ClassCastException.
 */
package ZalbeLia;

import java.util.Vector;

/**
 * A block of script statements: the elements registered under it run in order.
 */
public class ScriptBlock implements XmlElement, StatementContainer {
    private final Vector<Node> children = new Vector<Node>();
    private final String name;

    public ScriptBlock(String name) {
        this.name = name;
    }

    @Override
    public void addChild(Node child) {
        children.add(child);
    }

    @Override
    public void execute(RequestContext context) throws ConfigException {
        // Stack size on entry, restored in finally so templates pushed by the children do not
        // outlive the block, even when one of them throws.
        int templates = context.engine.templateStack.size();
        try {
            for (Node child : children)
                ((XmlElement) child.userData).execute(context);
        } finally {
            context.engine.templateStack.setSize(templates);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void generate(CodeGenerator generator) throws ConfigException {
        for (Node child : children)
            ((XmlElement) child.userData).generate(generator);
    }
}
