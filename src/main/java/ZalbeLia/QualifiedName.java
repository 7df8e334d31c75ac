/*
 * Holds catalog, schema and name as final values set once. No part is checked, so any of them may
 * be null.
 */
package ZalbeLia;

/**
 * A name of the form [catalog.][schema.]name.
 */
public class QualifiedName {
    private final String catalog;
    private final String schema;
    private final String name;

    public QualifiedName(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
