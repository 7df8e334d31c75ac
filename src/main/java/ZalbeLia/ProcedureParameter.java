/*
 * Holds the metadata of one stored-procedure parameter in final fields that only the constructor
 * sets. A second set of getters (getCatalog, getSchema, getName, getDirection, getTypeName,
 * getLength) forwards to the first set under shorter names, so callers may use either. The options
 * are a flat list: each even index holds a name and the following index holds its value, and
 * getProperty searches them.
 */
package ZalbeLia;

import java.util.List;

/**
 * A parameter of a stored procedure, with its options as names and values in turn.
 */
public class ProcedureParameter
{
    private final int ordinal;
    private final String id;
    private final String catalogName;
    private final String schemaName;
    private final String procedureName;
    private final String parameterName;
    private final int paramType;
    private final int dataType;
    private final int columnSize;
    private final int precision;
    private final int scale;
    private final boolean nullable;
    private final boolean required;
    private final String dataTypeName;
    private final String description;
    /**
     * Holds name, value, name, value entries in turn; it may be null, in which case getProperty
     * finds nothing.
     */
    private final List options;

    public ProcedureParameter(int ordinal, String id, String catalogName, String schemaName, String procedureName,
            String parameterName, int paramType, int dataType, int columnSize, int precision, int scale,
            boolean nullable, boolean required, String dataTypeName, String description, List options)
    {
        this.ordinal = ordinal;
        this.id = id;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.procedureName = procedureName;
        this.parameterName = parameterName;
        this.paramType = paramType;
        this.dataType = dataType;
        this.columnSize = columnSize;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.required = required;
        this.dataTypeName = dataTypeName;
        this.description = description;
        this.options = options;
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    public String getId()
    {
        return id;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getProcedureName()
    {
        return procedureName;
    }

    public String getParameterName()
    {
        return parameterName;
    }

    public int getParamType()
    {
        return paramType;
    }

    public int getDataType()
    {
        return dataType;
    }

    public int getColumnSize()
    {
        return columnSize;
    }

    public int getPrecision()
    {
        return precision;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public boolean isRequired()
    {
        return required;
    }

    public String getDataTypeName()
    {
        return dataTypeName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getCatalog()
    {
        return getCatalogName();
    }

    public String getSchema()
    {
        return getSchemaName();
    }

    /**
     * Gives the parameter's own name, not the procedure's.
     */
    public String getName()
    {
        return getParameterName();
    }

    /**
     * The direction is the raw paramType code, with no conversion.
     */
    public int getDirection()
    {
        return getParamType();
    }

    public String getTypeName()
    {
        return getDataTypeName();
    }

    /**
     * The length is the column size, not the precision.
     */
    public int getLength()
    {
        return getColumnSize();
    }

    /** The value that follows the name in the options, or null. */
    public String getProperty(String name)
    {
        // With options ["a", 1, "b"], i=0 checks "a" and the loop then stops because 3 is not < 3,
        // so the trailing unpaired "b" is never matched. A null options list ends the loop at
        // once, and with duplicate names the first one wins.
        for (int i = 0; options != null && i + 1 < options.size(); i += 2)
            if (name.equals(options.get(i)))
                return String.valueOf(options.get(i + 1));
        return null;
    }
}
