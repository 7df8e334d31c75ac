package ZalbeLia;

/**
 * A namespace declaration: prefix and URI.
 */
public class NamespaceDecl {
    public String prefix;
    public String uri;

    /** Keeps the declaration only for a usable prefix and a URI; otherwise prefix becomes null. */
    public void validate(String prefix, String uri) {
        // Prefixes starting with "xml" in any case are refused: "ns1" passes, "1ns" and "XmlA" do
        // not.
        boolean usable = prefix != null && prefix.matches("[A-Za-z_][\\w.-]*") && !prefix.toLowerCase().startsWith("xml")
                && uri != null && uri.length() > 0;
        this.prefix = usable ? prefix : null;
        // The URI is kept even when the prefix is refused.
        this.uri = uri;
    }
}
