/*
 * Turns SQL text into a Query. The constructor tokenizes the whole text up front, and the
 * recursive-descent methods then walk that token list through one shared cursor, position. parse
 * classifies the statement by its first token and builds a tree only for SELECT and INSERT; if
 * anything throws, the query falls back to UNPARSED and keeps the error. parseCall only checks the
 * shape of a CALL. Conditions bind OR looser than AND, and expressions bind + - || looser than * /
 * %. Several methods backtrack: they save position and restore it when a ConfigException shows
 * that a guess was wrong.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQL parser: tells a statement's kind by its first keywords and builds the tree of SELECT
 * and INSERT. Errors are kept on the Query.
 */
class QueryParser {
    // Words that end a select item or a table name, so they are never read as an alias.
    private static final Set<String> CLAUSE_WORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP",
            "ORDER", "LIMIT", "HAVING", "UNION", "AS", "AND", "OR", "NOT", "IN", "LIKE", "ON", "JOIN", "INNER", "LEFT",
            "RIGHT", "VALUES"));

    /**
     * Kept so that cache options can be cut from the text at a token's start offset, and so that
     * error messages can quote the whole statement.
     */
    private final String text;
    /**
     * Holds only the tokens the grammar reads; position indexes into this list.
     */
    private final List<Token> tokens = new ArrayList<Token>();
    private int position;

    private QueryParser(String text) throws ConfigException {
        this.text = text;
        // A tokenizer failure surfaces from the constructor, inside the try blocks of parse and
        // parseCall, so it is stored on the Query like any parse error.
        TokenStream stream = new TokenStream(text);
        while (!stream.atEnd()) {
            Token token = stream.next();
            // Comment and line-end tokens are dropped here, so no parse method ever has to skip
            // them.
            if (token.type != TokenType.Comment && token.type != TokenType.LineEnd)
                tokens.add(token);
        }
    }

    static Query parse(String text) {
        Query query = new Query(text, null, QueryKind.UNPARSED);
        try {
            new QueryParser(text).classify(query);
        } catch (Exception e) {
            // Reset because classify may already have set statement before end() rejected trailing
            // tokens; for example, in "SELECT a FROM t x y", x is taken as the table alias and y
            // is left over.
            query.statement = null;
            query.kind = QueryKind.UNPARSED;
            query.error = e;
        }
        return query;
    }

    /**
     * Accepts an optional parameter token and "=", then CALL, a name and an optional argument
     * list. The kind stays SP even when the text is rejected; only the error differs.
     */
    static Query parseCall(String text) {
        Query query = new Query(text, null, QueryKind.SP);
        try {
            QueryParser parser = new QueryParser(text);
            if (parser.peek().type == TokenType.Parameter) {
                parser.next();
                parser.expectSymbol("=");
            }
            parser.expectWord("CALL");
            parser.parseName();
            if (parser.acceptSymbol("("))
                parser.parseList(new ArrayList<Expression>());
            parser.end();
        } catch (Exception e) {
            query.error = e;
        }
        return query;
    }

    private void classify(Query query) throws ConfigException {
        Token first = peek();
        // Reached when the text is empty or holds only comments.
        if (first == Token.EOF)
            throw ErrorFactory.create("Query", "The statement is empty.", new Object[0]);
        // Words are upper-cased, so keyword matching ignores case; symbols such as "<" are
        // compared as they are.
        String word = first.type == TokenType.Word ? first.text.toUpperCase() : first.text;
        switch (word) {
        case "SELECT":
            query.statement = parseSelect();
            // Anything after a complete statement is rejected here.
            end();
            query.kind = QueryKind.SELECT;
            return;
        case "INSERT":
            query.statement = parseInsert();
            end();
            query.kind = QueryKind.INSERT;
            return;
        case "UPDATE": case "DELETE": case "UPSERT": case "MERGE": case "TRUNCATE": case "REPLICATE": case "SET":
        case "DECLARE": case "COMMIT": case "ROLLBACK":
            // valueOf works because each of these labels equals the name of an enum constant.
            query.kind = QueryKind.valueOf(word);
            return;
        case "CACHE": case "CHECKCACHE":
            // CHECKCACHE table [options]: the options are the text after the table
            next();
            query.objectName = parseName().getName();
            // Options are everything after the table name, trimmed, or "" when nothing follows;
            // for example, "CACHE t WITH x" gives objectName "t" and options "WITH x".
            query.cacheOptions = peek() == Token.EOF ? "" : text.substring(peek().start).trim();
            query.kind = QueryKind.valueOf(word);
            return;
        case "EXEC": case "EXECUTE": case "CALL":
            query.kind = QueryKind.SP;
            return;
        case "<":
            query.kind = QueryKind.UPDATEGRAM;
            return;
        case "CREATE": case "DROP": case "ALTER":
            next();
            String object = peek().text.toUpperCase();
            // Accepts CREATE or DROP followed by TABLE, INDEX or VIEW, and ALTER followed only by
            // TABLE; ALTER INDEX falls through to COMMAND.
            if (object.equals("TABLE") || (!word.equals("ALTER") && (object.equals("INDEX") || object.equals("VIEW")))) {
                query.kind = QueryKind.valueOf(word + "_" + object);
                return;
            }
            break;
        case "BEGIN":
            next();
            // BEGIN on its own, BEGIN TRAN and BEGIN TRANSACTION all start a transaction; any
            // other word after BEGIN falls through to COMMAND.
            if (peek() == Token.EOF || acceptWord("TRAN") || acceptWord("TRANSACTION")) {
                query.kind = QueryKind.BEGIN_TRANSACTION;
                return;
            }
            break;
        default:
        }
        // classify returns normally here, so parse keeps the kind COMMAND together with the
        // passthrough command and the error.
        query.kind = QueryKind.COMMAND;
        query.command = new PassthroughCommand(first.text);
        query.error = ErrorFactory.create("Query", "The statement '{0}' is not supported: it can only be passed through.",
                new Object[] { first.text });
    }

    /**
     * Clauses are read only in this order: DISTINCT, items, FROM name [alias], WHERE, GROUP BY,
     * ORDER BY, LIMIT. A clause word met out of order is left unread, and end() rejects it.
     */
    private SelectStatement parseSelect() throws ConfigException {
        expectWord("SELECT");
        SelectStatement select = new SelectStatement((QualifiedName) null);
        select.setDistinct(acceptWord("DISTINCT"));
        do {
            select.getColumns().add(parseItem());
        } while (acceptSymbol(","));
        if (acceptWord("FROM")) {
            select.setTarget(parseName());
            parseAlias();
        }
        if (acceptWord("WHERE"))
            select.setFilter(parseCondition());
        if (acceptWord("GROUP")) {
            expectWord("BY");
            do {
                select.getGroupBy().add(parseExpression());
            } while (acceptSymbol(","));
        }
        if (acceptWord("ORDER")) {
            expectWord("BY");
            ColumnFilter<OrderByItem> orderBy = new ColumnFilter<OrderByItem>();
            do {
                // Each sort key is a plain or qualified name, and only the last part of the name
                // is kept.
                ColumnSelector column = new ColumnSelector(parseName().getName());
                boolean descending = acceptWord("DESC");
                // ASC is tried only when DESC is absent. "a DESC" gives Desc with explicitOrder
                // true, while a bare "a" gives Asc with explicitOrder false.
                boolean explicitOrder = descending || acceptWord("ASC");
                orderBy.add(new OrderByItem(column, descending ? SortOrder.Desc : SortOrder.Asc, explicitOrder, false));
            } while (acceptSymbol(","));
            select.setOrderBy(orderBy);
        }
        if (acceptWord("LIMIT"))
            select.setLimit(new LiteralExpression(DataType.NUMBER, expect(TokenType.Number).text));
        return select;
    }

    private NamedExpr parseItem() throws ConfigException {
        if (acceptSymbol("*"))
            return new ColumnSelector("*");
        SqlNode expression = parseExpression();
        String alias = parseAlias();
        // A node that is already named keeps the alias on itself; any other node is wrapped. For
        // example, "a + 1 AS s" becomes a wrapper named s, and "price p" becomes the column price
        // with alias p.
        NamedExpr item = expression instanceof NamedExpr ? (NamedExpr) expression
                : new WrapperNode(alias == null ? "" : alias, expression);
        if (alias != null)
            item.alias = alias;
        return item;
    }

    private String parseAlias() throws ConfigException {
        if (acceptWord("AS"))
            return identifier();
        Token token = peek();
        // A bare alias may be a quoted name or any word outside CLAUSE_WORDS, so "SELECT a b FROM
        // t" aliases a as b, while FROM is never swallowed as an alias.
        if (token.type == TokenType.QuotedName || (token.type == TokenType.Word && !isClauseWord(token)))
            return next().text;
        return null;
    }

    /**
     * Reads INSERT INTO name, an optional column list, then one or more parenthesized VALUES rows
     * separated by commas.
     */
    private InsertStatement parseInsert() throws ConfigException {
        expectWord("INSERT");
        expectWord("INTO");
        QualifiedName table = parseName();
        ColumnFilter<NamedExpr> columns = new ColumnFilter<NamedExpr>();
        if (acceptSymbol("(")) {
            do {
                columns.add(new ColumnSelector(identifier()));
            } while (acceptSymbol(","));
            expectSymbol(")");
        }
        InsertStatement insert = new InsertStatement(table, columns);
        expectWord("VALUES");
        do {
            expectSymbol("(");
            List<Expression> values = parseList(new ArrayList<Expression>());
            ColumnFilter<NamedExpr> row = new ColumnFilter<NamedExpr>();
            for (Expression value : values) {
                // Values pair with columns by index, and values past the end of the column list
                // get the name "". For example, columns (a, b) with VALUES (1, 2, 3) name the
                // values a, b and "".
                String column = row.size() < columns.size() ? columns.get(row.size()).getName() : "";
                row.add(new WrapperNode(column, (SqlNode) value));
            }
            insert.addRow(row);
        } while (acceptSymbol(","));
        return insert;
    }

    private Filter parseCondition() throws ConfigException {
        Filter left = parseAnd();
        while (acceptWord("OR"))
            left = new CompoundPredicate(left, LogicOp.Or, parseAnd());
        return left;
    }

    private Filter parseAnd() throws ConfigException {
        Filter left = parsePredicate();
        while (acceptWord("AND"))
            left = new CompoundPredicate(left, LogicOp.And, parsePredicate());
        return left;
    }

    private Filter parsePredicate() throws ConfigException {
        if (peek().is(TokenType.Symbol, "(")) {
            int mark = position;
            try {
                next();
                Filter inner = parseCondition();
                expectSymbol(")");
                // A parenthesized condition is returned as it is, with no wrapper node.
                return inner;
            } catch (ConfigException e) {
                // not a condition in parentheses but an expression, as in (a + b) > 3
                position = mark;
            }
        }
        SqlNode left = parseExpression();
        if (acceptWord("IN")) {
            expectSymbol("(");
            // parseList also consumes the closing parenthesis.
            List<Expression> items = parseList(new ArrayList<Expression>());
            return new Comparison(left, "IN", null, new ArrayValue(items.toArray(new Expression[0])), null);
        }
        if (acceptWord("LIKE")) {
            SqlNode pattern = parseExpression();
            // ESCAPE must be followed by a text literal.
            String escape = acceptWord("ESCAPE") ? expect(TokenType.Text).text : null;
            return new Comparison(left, "LIKE", null, pattern, escape);
        }
        Token operator = next();
        // Any token other than a known comparison symbol, including the end of the statement, ends
        // here with the unexpected-token error.
        if (operator.type != TokenType.Symbol || CompareOp.fromSymbol(operator.text) == null)
            throw unexpected(operator);
        return new Comparison(left, operator.text, null, parseExpression(), null);
    }

    /**
     * The arguments up to the closing parenthesis, which is consumed. An argument is a condition
     * (as the first of IIF) or an expression.
     */
    private <L extends List<Expression>> L parseList(L items) throws ConfigException {
        // An empty "()" returns the list unchanged.
        if (acceptSymbol(")"))
            return items;
        do {
            int mark = position;
            try {
                // A condition is tried first. For an argument such as x, the attempt fails at the
                // missing comparison, and the cursor is rewound so the argument can be read as an
                // expression.
                items.add(acceptSymbol("*") ? new ColumnSelector("*") : parseCondition());
            } catch (ConfigException e) {
                position = mark;
                items.add(parseExpression());
            }
        } while (acceptSymbol(","));
        expectSymbol(")");
        return items;
    }

    private SqlNode parseExpression() throws ConfigException {
        SqlNode left = parseTerm();
        while (true) {
            BinaryOperator operator = acceptSymbol("+") ? BinaryOperator.PLUS : acceptSymbol("-") ? BinaryOperator.MINUS
                    : acceptSymbol("||") ? BinaryOperator.CONCAT : null;
            if (operator == null)
                return left;
            // The result is left-associative, so "a - b + c" is PLUS(MINUS(a, b), c); because
            // parseTerm binds first, "a + b * c" is PLUS(a, MULTIPLY(b, c)).
            left = new BinaryExpression(operator, left, parseTerm());
        }
    }

    private SqlNode parseTerm() throws ConfigException {
        SqlNode left = parseUnary();
        while (true) {
            // "*" counts as multiplication only after an operand; a leading "*" is handled by
            // parseItem and parseList.
            BinaryOperator operator = acceptSymbol("*") ? BinaryOperator.MULTIPLY : acceptSymbol("/") ? BinaryOperator.DIVIDE
                    : acceptSymbol("%") ? BinaryOperator.MODULUS : null;
            if (operator == null)
                return left;
            left = new BinaryExpression(operator, left, parseUnary());
        }
    }

    private SqlNode parseUnary() throws ConfigException {
        if (!acceptSymbol("-"))
            return parsePrimary();
        if (peek().type == TokenType.Number)
            return new LiteralExpression(DataType.NUMBER, "-" + next().text);
        ColumnFilter<Expression> arguments = new ColumnFilter<Expression>();
        arguments.add(parseUnary());
        return new AliasedColumn("NEGATE", arguments);
    }

    private SqlNode parsePrimary() throws ConfigException {
        Token token = next();
        switch (token.type) {
        case Number:
            return new LiteralExpression(DataType.NUMBER, token.text);
        case Text:
            return new LiteralExpression(DataType.STRING, token.text);
        case Parameter:
            return new ParameterExpression(token.text);
        case Symbol:
            if (token.text.equals("(")) {
                SqlNode inner = parseExpression();
                expectSymbol(")");
                return inner;
            }
            break;
        case Word:
            // NULL is matched in any case and becomes a null literal rather than a column.
            if (token.text.equalsIgnoreCase("NULL"))
                return new LiteralExpression(ConstantValue.nullValue());
            // A clause word cannot start an operand, so "SELECT FROM t" fails here.
            if (isClauseWord(token))
                break;
            if (acceptSymbol("("))
                return new AliasedColumn(token.text, parseList(new ColumnFilter<Expression>()));
            // Only the last part of a qualified name is kept: "t.a" gives column a, and "t.*"
            // gives "*".
            return new ColumnSelector(parseNameAfter(token).getName());
        case QuotedName:
            return new ColumnSelector(parseNameAfter(token).getName());
        default:
        }
        throw unexpected(token);
    }

    private QualifiedName parseName() throws ConfigException {
        Token first = next();
        // A table name must be a quoted name or a word outside CLAUSE_WORDS.
        if (first.type != TokenType.QuotedName && (first.type != TokenType.Word || isClauseWord(first)))
            throw unexpected(first);
        return parseNameAfter(first);
    }

    /**
     * [catalog.][schema.]name from its first part; a.* gives the name "*".
     */
    private QualifiedName parseNameAfter(Token first) throws ConfigException {
        List<String> parts = new ArrayList<String>();
        parts.add(first.text);
        while (acceptSymbol("."))
            parts.add(acceptSymbol("*") ? "*" : identifier());
        if (parts.size() > 3)
            throw unexpected(tokens.get(position - 1));
        while (parts.size() < 3)
            parts.add(0, null);
        return new QualifiedName(parts.get(0), parts.get(1), parts.get(2));
    }

    private String identifier() throws ConfigException {
        Token token = next();
        // Clause words are allowed here, so a column list such as (order) is accepted.
        if (token.type != TokenType.Word && token.type != TokenType.QuotedName)
            throw unexpected(token);
        return token.text;
    }

    private boolean isClauseWord(Token token) {
        return token.type == TokenType.Word && CLAUSE_WORDS.contains(token.text.toUpperCase());
    }

    private Token peek() {
        // Past the end, peek returns the shared Token.EOF, which callers compare with ==. next may
        // push position beyond the list size, but peek never indexes out of range.
        return position < tokens.size() ? tokens.get(position) : Token.EOF;
    }

    private Token next() {
        Token token = peek();
        position++;
        return token;
    }

    private boolean acceptWord(String word) {
        // The token is consumed only on a match; a miss leaves position where it was.
        if (!peek().is(TokenType.Word, word))
            return false;
        position++;
        return true;
    }

    private boolean acceptSymbol(String symbol) {
        if (!peek().is(TokenType.Symbol, symbol))
            return false;
        position++;
        return true;
    }

    private void expectWord(String word) throws ConfigException {
        if (!acceptWord(word))
            throw unexpected(peek());
    }

    private void expectSymbol(String symbol) throws ConfigException {
        if (!acceptSymbol(symbol))
            throw unexpected(peek());
    }

    private Token expect(TokenType type) throws ConfigException {
        if (peek().type != type)
            throw unexpected(peek());
        // Returns the consumed token so that callers can read its text.
        return next();
    }

    private void end() throws ConfigException {
        // Any token left over at this point is an error.
        if (peek() != Token.EOF)
            throw unexpected(peek());
    }

    /**
     * Builds the exception but does not throw it; callers throw it. The message gives the token's
     * start offset within the text.
     */
    private ConfigException unexpected(Token token) {
        if (token == Token.EOF)
            return ErrorFactory.create("Query", "Unexpected end of the statement: {0}", new Object[] { text });
        return ErrorFactory.create("Query", "Unexpected '{0}' at position {1} of the statement: {2}",
                new Object[] { token.text, token.start, text });
    }
}
