package ZalbeLia;

/**
 * The namespace declarations ("xmlns" and "xmlns:p" keys) that one element is to write.
 */
public class NamespaceScope {
    private final StringList prefixes = new StringList();
    private NamespaceContext context;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean containsPrefix(String prefix) {
        return prefixes.contains(prefix);
    }

    public void addPrefix(String prefix) {
        // Keeps each prefix once; adding a prefix already present does nothing.
        if (!containsPrefix(prefix)) {
            prefixes.add(prefix);
        }
    }

    public void removePrefix(String prefix) {
        prefixes.remove(prefix);
    }

    public int size() {
        return prefixes.size();
    }

    public void copyPrefixes(StringList list) {
        // The target list is emptied first, so it ends up holding exactly this scope's prefixes.
        list.clear();
        list.addAll(prefixes);
    }

    public void setContext(NamespaceContext context) {
        this.context = context;
    }

    // The value the scope's element declares for the prefix, empty when it declares none.
    public void getValue(String prefix, TextBuffer value) {
        // Cleared first, so the buffer comes back empty when no context is set.
        value.clear();
        if (context != null) {
            context.findNamespace(prefix, value);
        }
    }
}
