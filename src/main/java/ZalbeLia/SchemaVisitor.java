/*
 * Extends BaseVisitor with write callbacks, one for each kind of schema item, that an
 * implementation receives. Several take an int level for nesting, while writeMarker takes a change
 * in level instead.
 */
package ZalbeLia;

public interface SchemaVisitor extends BaseVisitor{
	void writeColumnDefinition(String fqtn, String column, String type, String precision);
	void writeProperty(String name, String value);
	void writeRecord(int level, String name);
	void writeLabeledValue(int level, String name, String val);
	void writeMarker(int levelDelta);
	void writeBinaryBlock(int level, long type, int count, byte[] data);
	void writeCode(int code);
	void writeOrdinalEntry(String idxFqtn, int position, String name);
	/**
	 * Carries the catalog and schema of both the key table and the referencing table, along with
	 * the column name and a primaryKey flag.
	 */
	void writeForeignKey(String pkTableCatalog, String pkTableSchema, String fkColumnName, String fkTableCatalog, String fkTableSchema, boolean primaryKey);
	void writeFlags(String table, boolean[] values);
	void writeAttribute(String item, String value);
	void writeNamedValue(int level, String val);
	void writeIndexEntry(String index, int ordinal, String column);
	void writeTypeName(int level, String name);
}
