package ZalbeLia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One open element while XML is read: its name, its namespace declarations ("xmlns" and
 * "xmlns:p" keys) and its other attributes with their values as written.
 */
public class NamespaceContext {
    private final String name;
    private final boolean root;
    /**
     * Linked maps keep names in the order first added; putting a name again changes only its
     * value.
     */
    private final Map<String, String> namespaces = new LinkedHashMap<String, String>();
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    /**
     * 0 until setId is called.
     */
    private int id;

    public NamespaceContext(String name, boolean root) {
        this.name = name;
        this.root = root;
    }

    void addAttribute(String name, String value) {
        // Only "xmlns" and names starting "xmlns:" are declarations; "xmlnsx" stays an ordinary
        // attribute.
        if (name.equals("xmlns") || name.startsWith("xmlns:")) {
            namespaces.put(name, value);
        } else {
            attributes.put(name, value);
        }
    }

    String getAttributeValue(String name) {
        return attributes.get(name);
    }

    public String getName() {
        return name;
    }

    // true for the outermost element of the XML being read
    public boolean isRoot() {
        return root;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void getNamespaceNames(StringList names) {
        // Cleared first, so the list holds only this element's names.
        names.clear();
        names.addAll(namespaces.keySet());
    }

    public void getAttributeNames(StringList names) {
        names.clear();
        names.addAll(attributes.keySet());
    }

    // Puts the value the element declares for the key into value; false when it declares none.
    public boolean findNamespace(String key, TextBuffer value) {
        // Only this element's own declarations count; the key includes the "xmlns" part.
        String found = namespaces.get(key);
        if (found == null) {
            return false;
        }
        value.set(found);
        return true;
    }

    /**
     * Replaces any declaration with the same key.
     */
    public void declareNamespace(String key, String value) {
        namespaces.put(key, value);
    }
}
