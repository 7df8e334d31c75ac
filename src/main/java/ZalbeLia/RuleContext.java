package ZalbeLia;

/**
 * What an optimizer rule runs against: the provider, the columns of the table and the options.
 */
public class RuleContext {
    private final DriverConnection connection;
    private final ColumnInfo[] metadata;
    private final PropertyBag options;

    public RuleContext(DriverConnection connection, ColumnInfo[] metadata, PropertyBag options) {
        this.connection = connection;
        this.metadata = metadata;
        this.options = options;
    }

    public DriverConnection getConnection() {
        return connection;
    }

    /**
     * The array itself is returned, so a rule that changes its elements changes them for every
     * holder of this context.
     */
    public ColumnInfo[] getMetadata() {
        return metadata;
    }

    public PropertyBag getOptions() {
        return options;
    }
}
