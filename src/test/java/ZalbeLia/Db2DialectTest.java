/*
 * Checks the SQL text Db2Dialect builds for MERGE statements and queries, its VARCHAR type name,
 * and its refusal of concat.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class Db2DialectTest
{
    @Test
    void mergeTypesAndConcat() throws Exception
    {
        Db2Dialect dialect = new Db2Dialect();
        // The int array lists key positions, so id goes into the ON clause while name is updated.
        // Table names stay unquoted and column names get double quotes.
        assertEquals("MERGE INTO T AS A USING S AS B ON (A.\"id\"=B.\"id\") WHEN MATCHED THEN UPDATE SET "
                + "A.\"name\"=B.\"name\" WHEN NOT MATCHED THEN INSERT (\"id\",\"name\") VALUES (B.\"id\",B.\"name\");",
                dialect.buildMerge("T", "S", Arrays.asList("id", "name"), new int[] { 0 }));
        // With only the key column there is nothing to update, so the WHEN MATCHED clause is left
        // out.
        assertEquals("MERGE INTO T AS A USING S AS B ON (A.\"id\"=B.\"id\") WHEN NOT MATCHED THEN INSERT (\"id\") "
                + "VALUES (B.\"id\");", dialect.buildMerge("T", "S", Arrays.asList("id"), new int[] { 0 }));
        assertEquals("VARCHAR(40)", dialect.getVarcharType(true, 40));
        // concat is refused with a CodedException carrying code 404 instead of building text.
        assertEquals(404, assertThrows(CodedException.class, () -> dialect.concat("a", "b")).getCode());
    }

    @Test
    void queryInTheDialectsQuoting() throws Exception
    {
        assertEquals("SELECT \"a\" FROM \"t\" WHERE \"a\" = 1",
                new Db2Dialect().buildQuery(Query.parse("SELECT a FROM t WHERE a = 1")));
    }
}
