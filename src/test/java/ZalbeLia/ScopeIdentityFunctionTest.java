/*
 * Checks that ScopeIdentityFunction reads, from the connection's last insert, the value of the
 * table's identity column in the inserted row. It gives null when no rows were inserted or when
 * the argument array has no second element.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import org.junit.jupiter.api.Test;

class ScopeIdentityFunctionTest
{
    private static ColumnInfo column(String name, boolean identity)
    {
        // Only the name and identity flag vary. Every column sits in catalog CData, schema ks,
        // table people, matching the insert below.
        return new ColumnInfo(1, "CData", "ks", "people", name, 4, 0, 10, 0, 0, identity, false, false, true, false,
            false, false, null, null, null);
    }

    /** A connection whose last insert into ks.people wrote the given rows. */
    private static QueryConnection lastInsert(List rows)
    {
        InsertCommand insert = new InsertCommand()
        {
            public String getCatalog() { return "CData"; }
            public String getSchema() { return "ks"; }
            public String getTable() { return "people"; }
            public List getRows() { return rows; }
        };
        return new QueryConnection()
        {
            public InsertCommand getLastInsert() { return insert; }
            public ColumnInfo[] getColumns(String catalog, String schema, String table)
            {
                // ID is the only column marked identity, while the row keys are lower case. The
                // expected "7" therefore requires the column name ID to find the key id.
                return table.equals("people") ? new ColumnInfo[] { column("Name", false), column("ID", true) } : null;
            }
        };
    }

    @Test
    void readsTheFirstIdentityColumnOfTheLastInsert() throws Exception
    {
        ResultItem row = new ResultItem(new ParamSet());
        row.set("name", "Ann");
        row.set("id", "7");
        ScopeIdentityFunction function = new ScopeIdentityFunction();
        EvaluationContext context = () -> lastInsert(List.of(row));
        assertEquals("7", function.evaluate(new Object[] { context, null }));
        EvaluationContext noRows = () -> lastInsert(List.of());
        assertNull(function.evaluate(new Object[] { noRows, null }));
        // A one-element argument array yields null even with a context whose last insert has a
        // row.
        assertNull(function.evaluate(new Object[] { context }));
    }
}
