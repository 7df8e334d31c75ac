package ZalbeLia;

/**
 * 	SchemaChange indicates the type of change to a database object.
 **/
public enum SchemaChangeType {

/**
 * The schema change was caused by adding a column.
 **/
	ADD_COLUMN,
/**
 * The schema change was caused by changing a column.
 **/
	ALTER_COLUMN,
/**
 * The schema change was caused by dropping a column.
 **/
	DROP_COLUMN,
/**
 * The schema change was caused by renaming a column.
 **/
	RENAME_COLUMN,
/**
 * The schema change was caused by renaming a table.
 **/
	RENAME_TABLE,
/**
 * The schema change was caused by adding a foreign key.
 **/
	ADD_FOREIGN_KEY,
/**
 * The schema change was caused by dropping a constraint.
 **/
	DROP_CONSTRAINT,
/**
 * The schema change was caused by adding a constraint.
 **/
	ADD_CONSTRAINT,

}
