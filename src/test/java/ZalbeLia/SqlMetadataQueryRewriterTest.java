/*
 * Checks that SqlMetadataQueryRewriter matches asys_ table names in any case. It rewrites a bare
 * SELECT * over them into a query on the matching sys_ table with bracketed Id columns, and
 * returns a query with a WHERE clause unchanged.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SqlMetadataQueryRewriterTest {
    private final SqlMetadataQueryRewriter rewriter = new SqlMetadataQueryRewriter();

    @Test
    void rewritesAsysQueriesOnly() {
        assertEquals("SELECT REPLACE(CONCAT('[',CatalogName, '][' ,SchemaName, '][' ,TableName,']'), '[]', '') AS Id, "
                + "TableName, CatalogName, SchemaName  FROM sys_tables WHERE TableType = 'TABLE'",
                rewriter.rewrite("select * from asys_tables"));
        String where = "SELECT * FROM ASYS_TABLES WHERE TableName = 'x'";
        assertEquals(where, rewriter.rewrite(where));
        assertTrue(rewriter.rewrite("SELECT * FROM ASYS_FOREIGNKEYCONSTRAINTS").contains("'' as DeleteRule FROM sys_keycolumns"));
        assertTrue(rewriter.rewrite("SELECT * FROM ASYS_VIEWFOREIGNKEYS").contains("'][' ,ColumnName,']'), '[]', '') AS FromColumnId"));
    }
}
