package ZalbeLia;

/**
 * The names of a node: id is the local name ("push"), title the qualified name ("rsb:push"), path
 * the namespace URI; alias holds the prefix.
 */
class NodeInfo {
    String path;
    String id;
    String alias;
    String title;

    NodeInfo() {
    }

    NodeInfo(String path, String id, String alias, String title) {
        this.path = path;
        this.id = id;
        this.alias = alias;
        this.title = title;
    }

    NodeInfo(NodeInfo source) {
        // A null source leaves every field null.
        if (source != null) {
            this.path = source.path;
            this.id = source.id;
            this.alias = source.alias;
            this.title = source.title;
        }
    }

    /**
     * Arguments come as title, alias, id, which differs from the four-argument order. The path
     * stays null.
     */
    NodeInfo(String title, String alias, String id) {
        this(null, id, alias, title);
    }

    void setPath(String path) {
        this.path = path;
    }

    void setId(String id) {
        this.id = id;
    }

    /**
     * The namespace URI followed by the local name, as a "prefix:name" step resolves to.
     */
    String getFullKey() {
        // Without a path, the key is the bare local name.
        if (path == null || path.length() == 0)
            return id;
        // A "/" goes between only when the path lacks one: "ns" with "push" gives "ns/push", and
        // so does "ns/".
        return (path.endsWith("/") ? path : path + "/") + id;
    }

    boolean matchesName(String name) {
        // The name must not be null. It is tried as the qualified name, then the local name, then
        // the full key.
        return name.equals(title) || name.equals(id) || name.equals(getFullKey());
    }
}
