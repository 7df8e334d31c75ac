package ZalbeLia;

import java.sql.SQLException;
import java.util.List;

/**
 * The SQL dialect of a connection's back end: its type names, its quoting and the statements it
 * writes.
 */
public abstract class SqlDialect {
    public abstract DataTypeMapper getTypeMapper();

    public abstract String getDoubleType();

    public abstract String getDateType();

    public abstract String getDecimalType(int precision, int scale);

    public abstract String getFloatType();

    public abstract String getIntType();

    public abstract String getSmallIntType();

    public abstract String getBooleanType();

    public abstract String getClobType();

    public abstract String getVarcharType(boolean dynamic, int size);

    public abstract String getTimestampType();

    public abstract String getDriverClass();

    /** The String.format pattern that quotes an identifier. */
    public abstract String getQuoteFormat();

    protected abstract int getMaxPrecision();

    protected abstract SqlDialect newInstance();

    public abstract Object convertValue(Object value, int sqlType) throws SQLException;

    public abstract boolean supportsMerge();

    public abstract boolean supportsLimit();

    public abstract boolean supportsReturning();

    public abstract String concat(String left, String right) throws Exception;

    public abstract String buildQuery(Query query) throws Exception;

    public abstract String getMinimumVersion() throws Exception;

    public abstract String buildMerge(String target, String source, List<String> fields, int[] keys) throws Exception;

    protected String quote(String identifier) {
        // The identifier goes in unchanged, e.g. the format "\"%s\"" turns order into "order".
        return String.format(getQuoteFormat(), identifier);
    }

    /** What a query builder writes SQL by: this dialect's quoting. */
    public SqlDialect getOptions() {
        return this;
    }
}
