/*
 * Describes the fifteen-column metadata table of stored procedure parameters and converts between
 * ProcedureParameter objects and rows. The static ColumnDef fields fix each column's name and
 * position. toRow emits values in exactly that order, and fromRecord reads them back by column
 * name, with defaults for absent values. The required flag has no column of its own:
 * appendAdvancedInfo writes it as an AdvancedInfo element named IsRequired, and fromRecord reads
 * it back from the ExtraInfo text.
 */
package ZalbeLia;

import java.sql.Types;
import java.util.List;
import java.util.Vector;

class ProcedureParameterTable extends MetadataTable<ProcedureParameter>
{
    /**
     * The numeric argument is the column position; allColumns must list the columns in that same
     * order, because toRow builds rows by position.
     */
    public static ColumnDef ordinalColumn;
    public static ColumnDef idColumn;
    public static ColumnDef catalogNameColumn;
    public static ColumnDef schemaNameColumn;
    public static ColumnDef procedureNameColumn;
    public static ColumnDef parameterNameColumn;
    public static ColumnDef paramTypeColumn;
    public static ColumnDef dataTypeColumn;
    public static ColumnDef columnSizeColumn;
    public static ColumnDef precisionColumn;
    public static ColumnDef scaleColumn;
    public static ColumnDef isNullableColumn;
    public static ColumnDef dataTypeNameColumn;
    public static ColumnDef descriptionColumn;
    public static ColumnDef extraInfoColumn;
    public static ColumnDef[] allColumns;
    
    static {
        ProcedureParameterTable.ordinalColumn = new ColumnDef("Ordinal", 0);
        ProcedureParameterTable.idColumn = new ColumnDef("Id", 1);
        ProcedureParameterTable.catalogNameColumn = new ColumnDef("CatalogName", 2);
        ProcedureParameterTable.schemaNameColumn = new ColumnDef("SchemaName", 3);
        ProcedureParameterTable.procedureNameColumn = new ColumnDef("ProcedureName", 4);
        ProcedureParameterTable.parameterNameColumn = new ColumnDef("ParameterName", 5);
        ProcedureParameterTable.paramTypeColumn = new ColumnDef("ParamType", 6);
        ProcedureParameterTable.dataTypeColumn = new ColumnDef("DataType", 7);
        ProcedureParameterTable.columnSizeColumn = new ColumnDef("ColumnSize", 8);
        ProcedureParameterTable.precisionColumn = new ColumnDef("Precision", 9);
        ProcedureParameterTable.scaleColumn = new ColumnDef("Scale", 10);
        ProcedureParameterTable.isNullableColumn = new ColumnDef("IsNullable", 11);
        ProcedureParameterTable.dataTypeNameColumn = new ColumnDef("DataTypeName", 12);
        ProcedureParameterTable.descriptionColumn = new ColumnDef("Description", 13);
        // ExtraInfo alone has an explicit type VARCHAR and size 65535.
        ProcedureParameterTable.extraInfoColumn = new ColumnDef("ExtraInfo", 14, Types.VARCHAR, 65535);
        ProcedureParameterTable.allColumns = new ColumnDef[] { ProcedureParameterTable.ordinalColumn, ProcedureParameterTable.idColumn, ProcedureParameterTable.catalogNameColumn, ProcedureParameterTable.schemaNameColumn, ProcedureParameterTable.procedureNameColumn, ProcedureParameterTable.parameterNameColumn, ProcedureParameterTable.paramTypeColumn, ProcedureParameterTable.dataTypeColumn, ProcedureParameterTable.columnSizeColumn, ProcedureParameterTable.precisionColumn, ProcedureParameterTable.scaleColumn, ProcedureParameterTable.isNullableColumn, ProcedureParameterTable.dataTypeNameColumn, ProcedureParameterTable.descriptionColumn, ProcedureParameterTable.extraInfoColumn };
    }
    
    @Override
    public ColumnDef[] getColumns() {
        return ProcedureParameterTable.allColumns;
    }
    
    @Override
    public Vector toRow(final Object o) {
        final ProcedureParameter parameter = (ProcedureParameter)o;
        final Vector<Object> vector = new Vector<Object>();
        vector.add(Integer.valueOf(parameter.getOrdinal()));
        vector.add(parameter.getId());
        vector.add(parameter.getCatalogName());
        vector.add(parameter.getSchemaName());
        vector.add(parameter.getProcedureName());
        vector.add(parameter.getParameterName());
        vector.add(Integer.valueOf(parameter.getParamType()));
        vector.add(Integer.valueOf(parameter.getDataType()));
        vector.add(Integer.valueOf(parameter.getColumnSize()));
        vector.add(Integer.valueOf(parameter.getPrecision()));
        vector.add(Integer.valueOf(parameter.getScale()));
        vector.add(Boolean.valueOf(parameter.isNullable()));
        vector.add(parameter.getDataTypeName());
        vector.add(parameter.getDescription());
        vector.add(this.buildExtraInfo(parameter));
        return vector;
    }
    
    @Override
    public ProcedureParameter fromRecord(final Result record) throws Exception {
        // Fields are read by column name rather than position, falling back to the given defaults:
        // 0 for ordinal and parameter type, null for the text fields.
        final int ordinal = this.readInt(record, ProcedureParameterTable.ordinalColumn.name, 0);
        final String id = this.readString(record, ProcedureParameterTable.idColumn.name, null);
        final String catalogName = this.readString(record, ProcedureParameterTable.catalogNameColumn.name, null);
        final String schemaName = this.readString(record, ProcedureParameterTable.schemaNameColumn.name, null);
        final String procedureName = this.readString(record, ProcedureParameterTable.procedureNameColumn.name, null);
        final String parameterName = this.readString(record, ProcedureParameterTable.parameterNameColumn.name, null);
        final int paramType = this.readInt(record, ProcedureParameterTable.paramTypeColumn.name, 0);
        // Missing fields fall back to defaults: type VARCHAR, size and precision 255, scale 0,
        // nullable true.
        final int dataType = this.readInt(record, ProcedureParameterTable.dataTypeColumn.name, Types.VARCHAR);
        final int columnSize = this.readInt(record, ProcedureParameterTable.columnSizeColumn.name, 255);
        final int precision = this.readInt(record, ProcedureParameterTable.precisionColumn.name, 255);
        final int scale = this.readInt(record, ProcedureParameterTable.scaleColumn.name, 0);
        final boolean nullable = this.readBoolean(record, ProcedureParameterTable.isNullableColumn.name, true);
        final String dataTypeName = this.readString(record, ProcedureParameterTable.dataTypeNameColumn.name, null);
        final String description = this.readString(record, ProcedureParameterTable.descriptionColumn.name, null);
        final String extraInfo = this.readString(record, ProcedureParameterTable.extraInfoColumn.name, null);
        // IsRequired is looked up in the advanced-info map parsed from ExtraInfo, with false as
        // the fallback for parseBoolean.
        final boolean required = StringUtils.parseBoolean((String)this.parseAdvancedInfo(extraInfo).get("IsRequired"), false);
        // The same ExtraInfo text is also parsed into the options list given to the constructor.
        final List options = this.parseList(extraInfo);
        return new ProcedureParameter(ordinal, id, catalogName, schemaName, procedureName, parameterName, paramType, dataType, columnSize, precision, scale, nullable, required, dataTypeName, description, options);
    }
    
    @Override
    protected void appendAdvancedInfo(final ProcedureParameter parameter, final StringBuilder sb) {
        // Writes <AdvancedInfo name="IsRequired">True</AdvancedInfo> or False, the value
        // fromRecord later reads through parseBoolean.
        sb.append("<AdvancedInfo name=\"").append("IsRequired").append("\">");
        sb.append(parameter.isRequired() ? "True" : "False");
        sb.append("</AdvancedInfo>");
    }
}
