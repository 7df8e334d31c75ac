package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQL statement: its text, its kind and, for SELECT and INSERT, its parse tree. A statement
 * that does not parse keeps its text and the parse error; parsing never throws.
 */
public class Query implements EvalContext {
    private final String text;
    Statement statement;
    QueryKind kind;
    Exception error;
    String objectName;
    String cacheOptions;
    PassthroughCommand command;

    public Query(String text, Statement statement, QueryKind kind) {
        this.text = text;
        this.statement = statement;
        this.kind = kind;
    }

    /**
     * No text is kept, so getText is null and the kind is always SELECT.
     */
    public Query(TableMetadata statement) {
        this(null, statement, QueryKind.SELECT);
    }

    /**
     * The statements of the text, split at each ';' outside quotes, comments and parentheses.
     * Text with no statement (empty, only comments) gives none.
     */
    public static Query[] parseAll(String text, SqlDialect dialect) {
        List<Query> queries = new ArrayList<Query>();
        // A null text gives no statements, the same as empty text.
        if (text == null)
            return new Query[0];
        TokenStream tokens = new TokenStream(text);
        int start = 0;
        int depth = 0;
        boolean content = false;
        try {
            while (!tokens.atEnd()) {
                Token token = tokens.next();
                // Depth keeps a ';' inside parentheses from ending the statement, so in (a; b) the
                // ';' stays in the statement.
                if (token.is(TokenType.Symbol, "("))
                    depth++;
                else if (token.is(TokenType.Symbol, ")"))
                    depth--;
                // 'SELECT 1; ; SELECT 2' gives two statements, because the empty one between the
                // two semicolons has no content.
                if (depth == 0 && token.is(TokenType.Symbol, ";")) {
                    if (content)
                        queries.add(parse(text.substring(start, token.start).trim()));
                    // token.start is the ';' offset in text, so the next statement begins just
                    // after it.
                    start = token.start + 1;
                    content = false;
                } else if (token.type != TokenType.Comment && token.type != TokenType.LineEnd) {
                    content = true;
                }
            }
            // Text after the last ';' is a statement only if it has content, so a final ';' adds
            // nothing.
            if (content)
                queries.add(parse(text.substring(start).trim()));
        } catch (ConfigException e) {
            // an unclosed quote or comment: the rest of the text is one statement that fails
            Query query = new Query(text.substring(start).trim(), null, QueryKind.UNPARSED);
            query.error = e;
            // The error is kept for getParseError, so the caller receives a query instead of an
            // exception.
            queries.add(query);
        }
        return queries.toArray(new Query[0]);
    }

    /**
     * A procedure call: [? =] CALL name[(arguments)].
     */
    public static Query parseCall(String text, SqlDialect dialect) {
        return QueryParser.parseCall(text);
    }

    /**
     * The text as one statement.
     */
    public static Query parse(String text) {
        return QueryParser.parse(text);
    }

    public String getText() {
        return text;
    }

    public String getQuery() {
        return text;
    }

    public QueryKind getKind() {
        return kind;
    }

    public Exception getParseError() {
        return error;
    }

    /**
     * The parse tree, or null for a statement that is not parsed further.
     */
    public Statement getStatement() {
        return statement;
    }

    public SelectStatement getSelect() {
        // The cast relies on a SELECT kind always coming with a SelectStatement.
        return kind == QueryKind.SELECT ? (SelectStatement) statement : null;
    }

    public InsertStatement getInsert() {
        return kind == QueryKind.INSERT ? (InsertStatement) statement : null;
    }

    /**
     * The table a CACHE or CHECKCACHE statement names.
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * The text after the table of a CACHE or CHECKCACHE statement.
     */
    public String getCacheOptions() {
        return cacheOptions;
    }

    public PassthroughCommand getCommand() {
        return command;
    }

    public boolean isProcedureCall() {
        return kind == QueryKind.SP;
    }

    // The statements below are not parsed further: each getter gives this query when it is of
    // that kind, else null.
    private Query ofKind(QueryKind wanted) {
        return kind == wanted ? this : null;
    }

    public Query getUpdate() {
        return ofKind(QueryKind.UPDATE);
    }

    public Query getDelete() {
        return ofKind(QueryKind.DELETE);
    }

    public Query getUpsert() {
        return ofKind(QueryKind.UPSERT);
    }

    public Query getMerge() {
        return ofKind(QueryKind.MERGE);
    }

    public Query getTruncate() {
        return ofKind(QueryKind.TRUNCATE);
    }

    public Query getReplicate() {
        return ofKind(QueryKind.REPLICATE);
    }

    public Query getUpdategram() {
        return ofKind(QueryKind.UPDATEGRAM);
    }

    public Query getCache() {
        // CHECKCACHE counts as a CACHE statement here.
        return kind == QueryKind.CHECKCACHE ? this : ofKind(QueryKind.CACHE);
    }

    public Query getCreateTable() {
        return ofKind(QueryKind.CREATE_TABLE);
    }

    public Query getDropTable() {
        return ofKind(QueryKind.DROP_TABLE);
    }

    public Query getAlterTable() {
        return ofKind(QueryKind.ALTER_TABLE);
    }

    public Query getCreateIndex() {
        return ofKind(QueryKind.CREATE_INDEX);
    }

    public Query getDropIndex() {
        return ofKind(QueryKind.DROP_INDEX);
    }

    public Query getCreateView() {
        return ofKind(QueryKind.CREATE_VIEW);
    }

    public Query getDropView() {
        return ofKind(QueryKind.DROP_VIEW);
    }

    public Query getSet() {
        return ofKind(QueryKind.SET);
    }

    public Query getDeclare() {
        return ofKind(QueryKind.DECLARE);
    }

    public Query getCommit() {
        return ofKind(QueryKind.COMMIT);
    }

    public Query getRollback() {
        return ofKind(QueryKind.ROLLBACK);
    }

    public Query getBeginTransaction() {
        return ofKind(QueryKind.BEGIN_TRANSACTION);
    }

    /**
     * The kind as a connection runs it: CREATE and DROP of any object, SELECT, INSERT, UPDATE,
     * DELETE, UPSERT, else OTHER. Text that is not parsed has the kind its first keyword names.
     */
    public StatementType getType() {
        // For unparsed text, the first word is upper-cased: "create  view v" gives CREATE.
        // Otherwise the kind's name is used, and a null kind gives an empty name and so OTHER.
        String name = kind == QueryKind.UNPARSED && text != null ? text.trim().split("\\s+")[0].toUpperCase()
                : kind == null ? "" : kind.name();
        for (StatementType type : StatementType.values()) {
            // Types are tried in declaration order and the first match wins. The '_' stops partial
            // words from matching, so CREATE_TABLE matches CREATE but SELECTX does not match
            // SELECT.
            if ((name + "_").startsWith(type.name() + "_"))
                return type;
        }
        return StatementType.OTHER;
    }

    /** A SELECT is evaluated against its own items and table. */
    public EvalContext getSource() {
        return this;
    }

    @Override
    public ColumnFilter<NamedExpr> getColumns() {
        // Callers must have a SELECT; for any other kind getSelect is null and this throws.
        return getSelect().getColumns();
    }

    @Override
    public TableRef getTable() {
        SelectStatement select = getSelect();
        // Only the schema, catalog, table name and filter are carried over; the other slots are
        // null.
        return new TableRef(select.getSchema(), select.getCatalog(), select.getTableName(), null, select.getFilter(),
                null, null, null);
    }

    /** The table a SELECT reads or an INSERT writes; null for other statements. */
    public QualifiedName getTarget() {
        return getSelect() != null ? getSelect().getTarget() : getInsert() != null ? getInsert().getTable() : null;
    }
}
