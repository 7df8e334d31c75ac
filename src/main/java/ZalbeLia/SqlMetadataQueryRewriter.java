/*
 * Compares the whole incoming text, using FunctionUtils.isSameText, against a fixed set of
 * metadata queries and builds a SELECT over the sys_* tables for each match. rewriteQuery writes
 * into a single builder and returns the input when no branch wrote anything. concatWithBrackets
 * builds bracketed path ids like [cat][schema][table], and concatWithUnderscore builds
 * underscore-joined constraint names. Both wrap the CONCAT in a REPLACE that strips the marks left
 * by empty parts, and because every id uses these same helpers, ids from different queries can be
 * matched against each other.
 */
package ZalbeLia;

class SqlMetadataQueryRewriter extends SqlQueryRewriterBase {

  // Translates ASYS_* metadata queries into queries on the sys_* tables; any other query is returned unchanged.
  @Override
  protected String rewriteQuery(String sql) {
    // The builder stays empty when no branch matches, and the length check at the end relies on
    // that to return the query unchanged.
    StringBuilder sb = new StringBuilder();

    if (FunctionUtils.isSameText(
        "SELECT * FROM ASYS_TABLES", sql)) {
      sb.append("SELECT ");
      // Id is the three-part bracketed path, the same form used for ParentId in the column
      // queries.
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName" }, "Id"));
      sb.append(", TableName, CatalogName, SchemaName");

      sb.append("  FROM sys_tables");
      sb.append(" WHERE TableType = 'TABLE'");
    }
    else if (FunctionUtils.isSameText(
        "SELECT * FROM ASYS_VIEWS", sql)) {
      sb.append("SELECT ");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName" }, "Id"));
      sb.append(", TableName, CatalogName, SchemaName");

      sb.append("  FROM sys_views");
      sb.append(" WHERE TableType = 'VIEW'");
    }
    else 
    if (	FunctionUtils.isSameText("SELECT * FROM ASYS_TABLECOLUMNS", sql) ||
          FunctionUtils.isSameText("SELECT * FROM ASYS_VIEWCOLUMNS", sql)	
        		) {
      sb.append("SELECT ");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName" }, "Id")).append(",");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName" }, "ParentId")).append(",");
      // Table and view column requests both get this same text, with no filter on table type.
      // Columns owned by the database are reported as identity and always as non-nullable.
      // _EF_DATA_TYPE_ and _EF_GET_SCALE_ are emitted as text, so the engine that runs the query
      // must resolve them.
      sb.append("ColumnName, Ordinal,\n" +
            "  CASE \n" +
            "    WHEN IsOwnedByDB THEN 0\n" +
            "    ELSE (CASE WHEN IsNullable THEN 1 ELSE 0 END)\n" +
            "  END AS IsNullable,\n" +
            "  _EF_DATA_TYPE_(DataType) as DataType," +
            "(CASE WHEN IsGeneratedColumn THEN 1 ELSE 0 END) AS IsDbGenerated, "
            + "(CASE WHEN IsOwnedByDB THEN 1 ELSE 0 END) as IsIdentity,\n" +
            "  NULL as [Default], NULL as MaxLength, NULL as DateTimePrecision,\n" +
            "  NULL as Precision, _EF_GET_SCALE_(DataType) AS Scale, '' as CollationCatalog, \n" +
            "  '' as CollationSchema, '' as CollationName, \n" +
            "  '' as CharacterSetCatalog, '' as CharacterSetSchema, \n" +
            "  '' as CharacterSetName, 0 as IsMultiSet\n" +
            "FROM sys_tablecolumns"); 
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_PROCEDURES", sql)) {
      sb.append("SELECT ");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "ProcedureName" }, "Id")).append(",");
      sb.append("ProcedureName, CatalogName, SchemaName");

      sb.append(" FROM sys_procedures");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_FUNCTIONS", sql)) {
      sb.append("SELECT ");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "ProcedureName" }, "Id")).append(",");
      // Function rows report empty catalog and schema and fixed return-type values, while Id is
      // still built from the real catalog and schema.
      sb.append("ProcedureName, '' as CatalogName, '' as SchemaName,\n");
      sb.append("  'string' as ReturnTypeName, 0 as ReturnMaxLength, 0 as ReturnPrecision,\n");
      sb.append("  0 as ReturnDateTimePrecision, 0 as ReturnScale, '' as ReturnCollationCatalog,\n");
      sb.append("  '' as ReturnCollationSchema, '' as ReturnCollationName,\n");
      sb.append("  '' as ReturnCharacterSetCatalog, '' as ReturnCharacterSetSchema,\n");
      sb.append("  '' as ReturnCharacterSetName, 0 as ReturnIsMultiSet, 0 as IsAggregate, \n");
      sb.append("  0 as IsBuiltIn, 0 as IsNiladic\n");
      sb.append("FROM sys_procedures WHERE ProcedureType = 'FUNCTION'");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_PROCEDUREPARAMETERS", sql) ||
              FunctionUtils.isSameText("SELECT * FROM ASYS_FUNCTIONPARAMETERS", sql)) {
      sb.append("SELECT ");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "ProcedureName", "ColumnName" }, "Id")).append(",");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "ProcedureName" }, "ParentId")).append(",");
      sb.append(" ColumnName as ParameterName, Ordinal, \n");
      // Direction 1 maps to IN, and any other value reports INOUT, both here and in Mode.
      sb.append("  CASE Direction WHEN 1 THEN 'IN' ELSE 'INOUT' END AS Direction, _EF_DATA_TYPE_(DataType) as DataType,\n");
      sb.append("  NULL as MaxLength, NULL as DateTimePrecision,\n");
      sb.append("  NULL as Precision, _EF_GET_SCALE_(DataType) AS Scale, ''as CollationCatalog, \n");
      sb.append("  '' as CollationSchema, '' as CollationName, \n");
      sb.append("  '' as CharacterSetCatalog, '' as CharacterSetSchema, \n");
      sb.append("  '' as CharacterSetName, 0 as IsMultiSet,\n");
      sb.append("  CASE Direction WHEN 1 THEN 'IN' ELSE 'INOUT' END AS Mode, NULL as [Default]\n");
      sb.append("FROM sys_procedureparameters ");

      // Only the function variant adds the ProcedureType filter, and it is appended before ORDER
      // BY so the SQL stays in the right order.
      if (FunctionUtils.isSameText("SELECT * FROM ASYS_FUNCTIONPARAMETERS", sql))
        sb.append(" WHERE ProcedureType = 'FUNCTION' ");

      sb.append(" ORDER BY Id");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_CONSTRAINTS", sql)) {
      sb.append("SELECT ");
      // A key column gets pk_<table>_<column>, a foreign-key column its ForeignKeyName, and any
      // other row an empty string; the same expression is repeated for ConstraintName.
      sb.append("CASE WHEN IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "TableName", "ColumnName" }, null)).append(" WHEN IsForeignkey THEN ForeignKeyName ELSE '' END AS Id,");
      // The TableName column carries the bracketed path rather than the plain name, so it matches
      // the Id from the tables query.
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName" }, "TableName")).append(",");
      sb.append("CASE WHEN IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "TableName", "ColumnName" }, null)).append(" WHEN IsForeignkey=True THEN ForeignKeyName ELSE '' END AS ConstraintName,");
      sb.append("0 as IsDeferrable,");
      sb.append("0 as IsInitiallyDeferred,");
      sb.append("CASE WHEN IsKey THEN 'PRIMARY KEY' WHEN IsForeignkey THEN 'FOREIGN KEY' END AS ConstraintType");

      sb.append(" FROM sys_keycolumns");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_CHECKCONSTRAINTS", sql)) {
      // WHERE 0 = 1 gives the two expected columns with no rows.
      sb.append("SELECT '' as id, '' as Expression FROM sys_keycolumns WHERE 0 = 1");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_CONSTRAINTCOLUMNS", sql) ||
			FunctionUtils.isSameText("SELECT * FROM ASYS_VIEWCONSTRAINTCOLUMNS", sql)) {
      sb.append("SELECT ");
      // ConstraintId repeats the constraint Id expression, and ColumnId uses the four-part path
      // that the column queries use for Id.
      sb.append("CASE WHEN IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "TableName", "ColumnName" }, null)).append(" WHEN IsForeignkey THEN ForeignKeyName ELSE '' END AS ConstraintId,");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName" }, "ColumnId"));

      sb.append(" FROM sys_keycolumns");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_FOREIGNKEYCONSTRAINTS", sql)) {
      sb.append("SELECT ");
      sb.append("CASE WHEN IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "TableName", "ColumnName" }, null)).append(" WHEN IsForeignkey THEN ForeignKeyName ELSE '' END AS Id,");
      sb.append("'' as UpdateRule, '' as DeleteRule");

      // Only foreign-key rows are returned, but the CASE tests IsKey first, so a row that is both
      // a key and a foreign key gets the pk_ name.
      sb.append(" FROM sys_keycolumns WHERE IsForeignkey = TRUE ");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_FOREIGNKEYS", sql)) {
      sb.append("SELECT ");
      sb.append("ForeignKeyName AS Id,");
      // _ROW_NUMBER_() is emitted as text for the engine to number the rows.
      sb.append("_ROW_NUMBER_() as Ordinal,");
      sb.append("ForeignKeyName AS ConstraintId,");
      // The From and To ids use the four-part bracket form, so each matches a column Id from the
      // column queries.
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName" }, "FromColumnId")).append(",");
      sb.append(concatWithBrackets(new String[] { "ReferencedCatalogName", "ReferencedSchemaName", "ReferencedTableName", 
          "ReferencedColumnName" }, "ToColumnId"));

      sb.append(" FROM sys_keycolumns WHERE IsForeignKey=true");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_VIEWCONSTRAINTS", sql)) {
      sb.append("SELECT ");
      // Same as the constraints query, but the columns are qualified with c, and the join keeps
      // only key rows whose TableName matches the Id of a sys_tables row of type VIEW.
      sb.append("CASE WHEN c.IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "c.TableName", "c.ColumnName" }, null)).append(" WHEN c.IsForeignkey THEN c.ForeignKeyName ELSE '' END AS Id,");
      sb.append(concatWithBrackets(new String[] { "c.CatalogName", "c.SchemaName", "c.TableName" }, "TableName")).append(",");
      sb.append("CASE WHEN c.IsKey THEN ").append(concatWithUnderscore(new String[] { "'pk'", "c.TableName", "c.ColumnName" }, null)).append(" WHEN c.IsForeignkey=True THEN c.ForeignKeyName ELSE '' END AS ConstraintName,");
      sb.append("0 as IsDeferrable,");
      sb.append("0 as IsInitiallyDeferred,");
      sb.append("CASE WHEN c.IsKey THEN 'PRIMARY KEY' WHEN c.IsForeignkey THEN 'FOREIGN KEY' END AS ConstraintType");

      sb.append(" FROM sys_keycolumns c INNER JOIN sys_tables t\n"); 
      sb.append("   ON c.TableName = t.Id AND t.TableType = 'VIEW'");
    }
    else if (FunctionUtils.isSameText("SELECT * FROM ASYS_VIEWFOREIGNKEYS", sql)) {
      sb.append("SELECT ");
      sb.append("ForeignKeyName AS Id,");
      sb.append("_ROW_NUMBER_() AS Ordinal,");
      sb.append("ForeignKeyName AS ConstraintId,");
      sb.append(concatWithBrackets(new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName" }, "FromColumnId")).append(",");
      sb.append(concatWithBrackets(new String[] { "ReferencedCatalogName", "ReferencedSchemaName", "ReferencedTableName",
          "ReferencedColumnName" }, "ToColumnId"));

      // Beyond the plain foreign-key query, rows must also have ConstraintType 'FOREIGN KEY_2'.
      sb.append(" FROM sys_keycolumns WHERE IsForeignKey=true AND ConstraintType='FOREIGN KEY_2'");
    }

    if (sb.length() == 0)
      return sql;

    return sb.toString();
  }

  /**
   * Example: {"'pk'", "TableName", "ColumnName"} gives REPLACE(CONCAT('pk', '_' ,TableName, '_'
   * ,ColumnName), '__', ''), so Orders and Id yield pk_Orders_Id, while an empty table yields
   * pk__Id and then pkId; a null or empty alias adds no AS.
   */
  private static String concatWithUnderscore(String[] args, String alias) {
    StringBuilder sb = new StringBuilder();

    sb.append("REPLACE(CONCAT(");

    for (int i = 0; i < args.length; i++) {
      if (i != 0)
        sb.append(", '_' ,");

      sb.append(args[i]);
    }

    sb.append("), '__', '')");

    if (!FunctionUtils.isNullOrEmpty(alias)) {
      sb.append(" AS ");
      sb.append(alias);
    }
    return sb.toString();
  }

  /**
   * Example: {Catalog, Schema, Table} yields CONCAT('[',Catalog, '][' ,Schema, '][' ,Table,']');
   * with an empty catalog, "dbo" and "T", that is "[][dbo][T]", which the REPLACE turns into
   * "[dbo][T]".
   */
  private static String concatWithBrackets(String[] args, String alias) {
    StringBuilder sb = new StringBuilder();

    sb.append("REPLACE(CONCAT('[',");

    for (int i = 0; i < args.length; i++) {
      if (i != 0)
        sb.append(", '][' ,");

      sb.append(args[i]);
    }

    sb.append(",']'), '[]', '')");

    if (!FunctionUtils.isNullOrEmpty(alias)) {
      sb.append(" AS ");
      sb.append(alias);
    }
    return sb.toString();
  }
}
