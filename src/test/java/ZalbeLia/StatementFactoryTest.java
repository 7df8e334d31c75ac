/*
 * Checks how StatementFactory picks a statement class from the command type and SQL text. It
 * covers system tables, identity queries, dual and plain selects, passthrough DDL, batches,
 * procedure calls, refused input, and backslash doubling when EscapedSQL is false.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StatementFactoryTest {
    /**
     * JUnit makes a new instance per test, so settings put on this connection in one test do not
     * reach the others.
     */
    private final Connection connection = new Connection("test");

    private BaseStatement create(int commandType, String text) throws Exception {
        return new StatementFactory().createStatement(connection, commandType, text);
    }

    @Test
    void picksTheStatementClassOfTheText() throws Exception {
        assertInstanceOf(SystemTableStatement.class, create(1, "SELECT * FROM sys_tables"));
        assertInstanceOf(IdentityStatement.class, create(1, "SELECT @@IDENTITY"));
        assertInstanceOf(ScopeIdentityStatement.class, create(1, "select scope_identity()"));
        assertInstanceOf(SelectDataStatement.class, create(1, "SELECT 1 FROM dual"));
        assertInstanceOf(PassthroughStatement.class, create(1, "CREATE KEYSPACE k WITH replication = {'class': 'x'}"));
        // SELECT 1 FROM dual is an ordinary select until IncludeDualTable is true.
        connection.settings.put("IncludeDualTable", "true");
        assertInstanceOf(DualTableStatement.class, create(1, "SELECT 1 FROM dual"));
    }

    @Test
    void wrapsSeveralStatementsInABatch() throws Exception {
        // The semicolon inside 'a;b' and the -- comment do not split the text, and the trailing
        // semicolon adds no empty statement, so two statements result. The batch's query is the
        // first one's.
        BaseStatement batch = create(1, "INSERT INTO t (id, c) VALUES (1, 'a;b'); -- one\n SELECT id FROM t WHERE c = 'x';");
        BaseStatement[] statements = ((BatchStatement) batch).getStatements();
        assertEquals(2, statements.length);
        assertInstanceOf(InsertDataStatement.class, statements[0]);
        assertInstanceOf(SelectDataStatement.class, statements[1]);
        assertEquals("INSERT INTO t (id, c) VALUES (1, 'a;b')", batch.query.getText());
        // The column was written as id yet is found under ID.
        assertEquals("1", batch.query.getInsert().getValues("ID", null)[0].getValue().asString(null));
    }

    @Test
    void parsesProcedureCalls() throws Exception {
        // Command type 4 accepts the escaped call syntax despite the leading blank.
        BaseStatement call = create(4, " {call p(?)}");
        assertInstanceOf(StoredProcedureStatement.class, call);
        assertTrue(call.query.isProcedureCall());
        assertNull(call.query.getParseError());
        assertEquals(4, call.commandType);
    }

    @Test
    void refusesBadCommands() {
        Exception wrongType = assertThrows(ConfigException.class, () -> create(3, "SELECT 1"));
        assertEquals("Invalid statement for the command type specified. SELECT 1", wrongType.getMessage());
        // Text holding only a comment is also refused.
        assertThrows(ConfigException.class, () -> create(1, " -- nothing"));
        Exception bad = assertThrows(ConfigException.class, () -> create(1, "SELECT a FROM t WHERE"));
        assertEquals("Unexpected end of the statement: SELECT a FROM t WHERE", bad.getMessage());
    }

    @Test
    void doublesBackslashesOfUnescapedText() throws Exception {
        connection.settings.put("EscapedSQL", "false");
        // The Java literal holds one backslash, a\b. With EscapedSQL false the parsed value has it
        // doubled to a\\b.
        BaseStatement select = create(1, "SELECT 'a\\b'");
        assertEquals("a\\\\b", select.query.getSelect().getColumns().get(0).getValue().asString(null));
    }
}
