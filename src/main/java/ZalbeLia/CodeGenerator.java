package ZalbeLia;

/**
 * Builds the code of a script from its elements' statements; a generator that does not know an
 * element writes a reference to it by name.
 */
public abstract class CodeGenerator {
    protected final StringBuilder code = new StringBuilder();

    public abstract String getProviderName();

    public void writeReference(String name) {
        // Example: writeReference("Grid") appends "<%-- Grid --%>" and a newline.
        code.append("<%-- ").append(name).append(" --%>\n");
    }

    @Override
    public String toString() {
        return code.toString();
    }
}
