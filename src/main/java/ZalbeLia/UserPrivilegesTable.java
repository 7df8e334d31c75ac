/*
 * Schema for a database privileges table: constants give the column names, and create sets
 * defaults for some columns before handing over to the base class to build the schema. Host, Db
 * and User come first, then one column per privilege, each named with a _priv suffix. Only Host
 * and eight of the privilege columns get defaults here.
 */
package ZalbeLia;

/**
 * Specialization for the db privileges table.
 */
final class UserPrivilegesTable extends TableSchema
{
	/**
	 * column names
	 */
	public static final String HOST = "Host";
	/**
	 * Column names are case-sensitive strings passed to setDefault; changing one changes the
	 * column the default applies to.
	 */
	public static final String DB = "Db";
	public static final String USER = "User";
	public static final String SELECT_PRIV = "Select_priv";
	public static final String INSERT_PRIV = "Insert_priv";
	public static final String UPDATE_PRIV = "Update_priv";
	public static final String DELETE_PRIV = "Delete_priv";
	public static final String CREATE_PRIV = "Create_priv";
	public static final String DROP_PRIV = "Drop_priv";
	public static final String GRANT_PRIV = "Grant_priv";
	public static final String REFERENCES_PRIV = "References_priv";
	public static final String INDEX_PRIV = "Index_priv";
	public static final String ALTER_PRIV = "Alter_priv";
	public static final String SHOW_DB_PRIV = "Show_db_priv";
	public static final String CREATE_TMP_TABLE_PRIV = "Create_tmp_table_priv";
	public static final String LOCK_TABLES_PRIV = "Lock_tables_priv";
	public static final String EXECUTE_PRIV = "Execute_priv";
	public static final String CREATE_VIEW_PRIV = "Create_view_priv";
	public static final String SHOW_VIEW_PRIV = "Show_view_priv";
	public static final String CREATE_ROUTINE_PRIV = "Create_routine_priv";
	public static final String ALTER_ROUTINE_PRIV = "Alter_routine_priv";
	public static final String EVENT_PRIV = "Event_priv";
	public static final String TRIGGER_PRIV = "Trigger_priv";

	/**
	 * Called when creating this object's schema; sets the column defaults first.
	 * 
	 * @throws Exception
	 */
	@Override
	public Result create() throws Exception
	{
		// Host defaults to %; defaults are all set before super.create() runs.
		this.setDefault(HOST, "%");

		// Only these eight privileges default to N; the others, such as Select_priv or Grant_priv,
		// get no default here.
		this.setDefault(REFERENCES_PRIV, "N");
		this.setDefault(INDEX_PRIV, "N");
		this.setDefault(CREATE_TMP_TABLE_PRIV, "N");
		this.setDefault(CREATE_VIEW_PRIV, "N");
		this.setDefault(CREATE_ROUTINE_PRIV, "N");
		this.setDefault(ALTER_ROUTINE_PRIV, "N");
		this.setDefault(EVENT_PRIV, "N");
		this.setDefault(TRIGGER_PRIV, "N");

		// The base class builds the schema and its Result is returned unchanged.
		return super.create();
	}
}
