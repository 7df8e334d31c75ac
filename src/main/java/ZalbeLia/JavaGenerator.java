package ZalbeLia;

/**
 * Generates Java from a script: each element becomes a call to its keyword class.
 */
public class JavaGenerator extends CodeGenerator {
    private int indent;
    private int statementIndent;

    @Override
    public String getProviderName() {
        return "Java Code Builder";
    }

    public JavaGenerator append(String text) {
        code.append(text);
        return this;
    }

    public JavaGenerator newLine() {
        code.append('\n');
        // Four spaces per level after the newline, so the next text starts indented.
        for (int i = 0; i < indent; i++)
            code.append("    ");
        return this;
    }

    public JavaGenerator indent() {
        indent++;
        return this;
    }

    public JavaGenerator unindent() {
        indent--;
        return this;
    }

    /** Back to the indent the statement started at. */
    public JavaGenerator restoreIndent() {
        indent = statementIndent;
        return this;
    }

    public JavaGenerator trimEnd(int count) {
        // Clamped at zero: trimming more than was written empties the code instead of throwing.
        code.setLength(Math.max(0, code.length() - count));
        return this;
    }

    public JavaGenerator writeLocation(Node node) {
        // Saves this indent for restoreIndent().
        statementIndent = indent;
        return append("// " + node.getTitle() + " at " + node.ordinal);
    }

    /** The context, the element's name and each attribute as a string literal or null, then ")". */
    public JavaGenerator writeArguments(String className, String name, AttributeValue... values) {
        append(getContextName()).append(", ").append(literal(name));
        for (AttributeValue value : values)
            append(", ").append(value == null ? "null" : literal(value.text));
        return append(")");
    }

    public String getContextName() {
        return "context";
    }

    public JavaGenerator finishBlock() {
        return newLine();
    }

    public JavaGenerator endStatement() {
        return append(";").newLine();
    }

    private static String literal(String text) {
        // Backslashes are escaped first, so the ones added for quotes and newlines are not
        // doubled. For example, a"b becomes "a\"b".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
