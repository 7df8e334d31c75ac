/*
 * Checks the QueryUtils helpers: LIKE matching, filtering names and finding column values through
 * a parsed WHERE filter, matching rows, splitting qualified and schema-qualified names, and
 * reading tokens past comments. The where helper parses a full SELECT and returns only its filter.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryUtilsTest {
    private static Filter where(String condition) {
        return Query.parse("SELECT * FROM t WHERE " + condition).getSelect().getFilter();
    }

    @Test
    void matchesLikePatterns() {
        // In the source this is a\%b%: the escaped % must appear literally, the last % matches the
        // rest, and case is ignored.
        assertTrue(QueryUtils.matchLike("a\\%b%", "A%BXYZ"));
        // _ matches any single character, here the underscore itself.
        assertTrue(QueryUtils.matchLike("sys_%", "SYS_TABLES"));
        // A dot is a literal character, not a regex wildcard.
        assertFalse(QueryUtils.matchLike("a.c", "abc"));
        // An escaped backslash matches a single backslash.
        assertTrue(QueryUtils.matchLike("a\\\\b", "a\\b"));
    }

    @Test
    void filtersNamesAndFindsValuesByAParsedWhere() throws Exception {
        Vector<Object> names = new Vector<Object>();
        // Only users matches us%; the null name and the absent x add nothing.
        QueryUtils.filterNames(new String[] { "users", "orders", null }, where("Name LIKE 'us%' OR Name = 'x'"), names);
        assertEquals(List.of("users"), names);
        Filter condition = where("TableName = 'users' AND (Schema = 'ks' OR Schema = 'other')");
        // Column names match regardless of case, and the first equality inside the OR gives ks.
        assertEquals("ks", QueryUtils.findValue(condition, "schema", null));
        // findValue does not read a value when the literal stands on the left, unlike matchesRow
        // below.
        assertNull(QueryUtils.findValue(where("'x' = Name"), "name", null));
        assertNull(QueryUtils.findValue(null, "schema", null));
    }

    @Test
    void matchesARowWithTheColumnOnEitherSide() throws Exception {
        Result row = new ResultItem(new ParamSet());
        row.set("TableName", "users");
        assertTrue(QueryUtils.matchesRow(where("TableName = 'users'"), row, null));
        assertTrue(QueryUtils.matchesRow(where("'users' = TableName"), row, null));
    }

    @Test
    void splitsQualifiedNames() {
        // The name is split at its last dot.
        assertArrayEquals(new String[] { "a.b", "c" }, QueryUtils.splitQualified("a.b.c"));
        String[] schemas = { "ks" };
        // x is not a listed schema, so the default schema is used and the whole name kept.
        assertArrayEquals(new String[] { "def", "x.y" }, QueryUtils.splitSchema("x.y", schemas, "def"));
        // The schema list matches regardless of case, and the given spelling is kept.
        assertArrayEquals(new String[] { "KS", "users" }, QueryUtils.splitSchema("KS.users", schemas, "def"));
        // With two dots the first part is taken as the schema, even though a is not listed.
        assertArrayEquals(new String[] { "a", "b.c" }, QueryUtils.splitSchema("a.b.c", schemas, "def"));
        // Empty input gives neither a schema nor a name.
        assertArrayEquals(new String[] { null, null }, QueryUtils.splitSchema("", schemas, "def"));
    }

    @Test
    void readsTokensSkippingCommentsAndLineEnds() throws Exception {
        TokenStream tokens = new TokenStream("/*!40101 SET x*/ -- note\n SELECT 'it''s'");
        // A block comment comes back as one token that holds its text without the delimiters.
        assertEquals("!40101 SET x", QueryUtils.nextTokenText(tokens));
        // The -- line comment and the line end are skipped.
        assertEquals("SELECT", QueryUtils.nextTokenText(tokens));
        // The doubled quote inside the string literal reads as a single quote.
        assertEquals("it's", QueryUtils.nextNonCommentText(tokens, true));
        assertSame(Token.EOF, QueryUtils.nextToken(tokens));
        // Once the end is reached, no text is left.
        assertNull(QueryUtils.nextNonCommentText(tokens, true));
    }
}
