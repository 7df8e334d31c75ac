/*
 * Implements a zero-argument SQL function that reads the connection's last insert and fetches that
 * table's columns. It returns the value of the first identity column from the first inserted row,
 * looked up by the lowercased column name. A missing context, connection, insert, row or identity
 * column, or any exception during the lookup, yields null.
 */
package ZalbeLia;

import java.sql.Types;
import java.util.List;

/**
 * SCOPE_IDENTITY(): the value of the first identity column in the first
 * row of the connection's last insert.
 */
class ScopeIdentityFunction extends SqlFunction {
    public static final String FUNCTION_NAME = "SCOPE_IDENTITY";

    public ScopeIdentityFunction() {
        super(FUNCTION_NAME, Types.VARCHAR, 0, 0);
    }

    @Override
    public Object evaluate(final Object[] args)
            throws Exception {

        // Expects the evaluation context at args[0] and at least two entries in all; otherwise the
        // result is null.
        if (args == null || args.length < 2)
            return null;

        EvaluationContext context = (EvaluationContext)args[0];
        if (context == null)
            return null;

        QueryConnection conn = context.getConnection();
        if (conn == null)
            return null;
        InsertCommand insert = conn.getLastInsert();
        if (insert == null)
            return null;

        try {
            ColumnInfo[] cols = conn.getColumns(
                    insert.getCatalog(),
                    insert.getSchema(),
                    insert.getTable());

            for (int i = 0; cols != null && i < cols.length; i++) {
                // The first identity column found ends the search, even when its row value is
                // null.
                if (cols[i].isIdentity()) {
                    String columnName = cols[i].getName();
                    List rows = insert.getRows();
                    if (rows != null && rows.size() > 0 &&
                            columnName != null) {

                        Result row = (Result)rows.get(0);
                        // Row values are looked up by the lowercased name, so an identity column
                        // ID is read as id.
                        return row.getValue(
                                columnName.toLowerCase());
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }
}
