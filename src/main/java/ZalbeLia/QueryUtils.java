/*
 * Helpers for reading token streams past comments, turning SQL LIKE patterns into regular
 * expressions, testing names and result rows against filter expressions made of comparisons joined
 * by And/Or, finding a named value in such an expression, and splitting qualified names into
 * schema and name parts. A comparison's right operand is evaluated to a string and equality
 * ignores case. The match methods recurse through CompoundPredicate nodes and accept any other
 * expression kind, so a null condition matches everything.
 */
package ZalbeLia;

import java.util.Vector;
import java.util.regex.Pattern;

class QueryUtils {
    /**
     * Returns the first directive comment, or the first non-comment token read while current()
     * does not report endOfLine; ordinary comments and other tokens are passed over. Returns
     * Token.EOF once the stream is exhausted.
     */
    public static Token nextToken(TokenStream tokens) throws Exception {
        while (!tokens.atEnd()) {
            Token token = tokens.next();
            // Directives are returned even though they are comments.
            if (isDirective(token))
                return token;
            // Other comments are skipped; a non-comment token is returned
            // unless the current token ends the line.
            else if (token.type != TokenType.Comment)
                if (!tokens.current().endOfLine)
                    return token;
        }
        return Token.EOF;
    }

    /**
     * Does nothing when current() is Token.EOF, compared by identity; otherwise drains the stream.
     */
    public static void skipRest(TokenStream tokens) throws Exception {
        if (tokens.current() == Token.EOF)
            return;
        while (!tokens.atEnd())
            nextToken(tokens);
    }
    public static String nextTokenText(TokenStream tokens) throws Exception {
        Token token = nextToken(tokens);
        return (token == null) ? "" : token.text;
    }

    /**
     * Uses peek, so the first non-comment token stays unread.
     */
    public static void skipComments(TokenStream tokens) throws Exception {
        while (!tokens.atEnd() && tokens.peek().type == TokenType.Comment)
            tokens.next();
    }

    /**
     * Unlike nextToken, this skips every comment including directives, ignores endOfLine, and
     * returns null rather than EOF text at the end.
     */
    public static String nextNonCommentText(TokenStream tokens, boolean allowComments) throws Exception {
        while (!tokens.atEnd()) {
            Token token = tokens.next();
            if (token.type != TokenType.Comment)
                return token.text;
        }
        return null;
    }

    /**
     * SQL LIKE to regex: '%' becomes ".*", '_' becomes ".", backslash escapes the next character.
     * "a\%b%" matches "a%bxyz", case-insensitively. Every other character matches itself.
     */
    public static boolean matchLike(String wildcard, String value) {
        boolean escaped = false;
        final char escapeChar = '\\';
        // Every other character that is not a letter or digit is escaped, so it matches itself.
        StringBuilder regex = new StringBuilder();
        regex.append("^");
        for (int i = 0; i < wildcard.length(); i++) {
            char ch = wildcard.charAt(i);
            // wasEscaped marks a character preceded by an unconsumed backslash, so in "\%" the '%'
            // is literal; a backslash after a backslash is copied as a literal one, and a trailing
            // lone backslash is dropped.
            boolean wasEscaped = escaped;
            if (!escaped && ch == escapeChar)
                escaped = true;
            else
                escaped = false;
            if (escaped) // the escape character itself is not copied
                continue;
            // Otherwise, check if the wildcard character is a special character
            if (!wasEscaped && ch == '%')
                regex.append(".*");
            else if (!wasEscaped && ch == '_')
                regex.append(".");
            else {
                // escape all other special characters
                if (!Character.isLetterOrDigit(ch))
                    regex.append('\\');
                regex.append(ch);
            }
        }
        regex.append("$");
        // Without DOTALL, '.' does not match line terminators, so '%' cannot span a newline; any
        // exception, including a null value reaching matcher, returns false.
        try {
            Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
            return pattern.matcher(value).matches();
        } catch (Exception ex) {
        }
        return false;
    }
    /**
     * Appends matching rows to matches in input order; null rows adds nothing and a null condition
     * adds every row. For a Comparison the left operand is evaluated once up front: when that
     * gives null, each row's defaultColumn value is tested with matchesName, otherwise the row
     * goes through matchesRow.
     */
    public static void filterRows(Result[] rows, String defaultColumn, Filter condition, Vector matches) throws ConfigException {
        if (rows == null)
            return;
        int i;
        Comparison comparison = null;
        if (condition instanceof Comparison)
            comparison = (Comparison) condition;
        String leftValue = null;
        if (comparison != null)
            leftValue = comparison.getLeft().resolve().evaluate(null);
        for (i = 0; i < rows.length; i++) {
            if (condition == null) { // Add everything
                matches.add(rows[i]);
            } else {
                Result row = rows[i];
                if (condition instanceof Comparison && leftValue == null) {
                    // Compare against the value of the default column
                    String defaultValue = row.getValue(defaultColumn);
                    // matchesValue handles only EQUAL and LIKE, so a NOT_EQUAL comparison matches
                    // no row on this path.
                    if (matchesName(condition, defaultValue)) {
                        matches.add(row);
                    }
                } else {
                    if (matchesRow(condition, row, defaultColumn)) {
                        matches.add(row);
                    }
                }
            }
        }

    }
    /**
     * Null names adds nothing; each accepted name is appended in order.
     */
    public static void filterNames(String[] names, Filter condition, Vector matches) throws ConfigException {
        if (names == null)
            return;

        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (matchesName(condition, name)) {
                matches.add(name);
            }
        }
    }

    /**
     * The right operand's text is the expected value: EQUAL compares ignoring case, LIKE uses it
     * as the pattern, and any other op fails.
     */
    public static boolean matchesValue(Expression condition, String value, EvalContext context) {
        if (condition instanceof Comparison) {
            Comparison comparison = (Comparison) condition;
            String expected = evaluateValue(comparison, context);
            if (comparison.getOp() == CompareOp.EQUAL) {
                if (expected.equalsIgnoreCase(value)) {
                    return true;
                }
            } else if (comparison.getOp() == CompareOp.LIKE) {
                return matchLike(expected, value);
            }
            return false;
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate compound = (CompoundPredicate) condition;
            if (compound.getOp() == LogicOp.And)
                return matchesValue(compound.getLeft(), value, context) && matchesValue(compound.getRight(), value, context);
            else if (compound.getOp() == LogicOp.Or)
                return matchesValue(compound.getLeft(), value, context) || matchesValue(compound.getRight(), value, context);
            return false;
        }
        return true;
    }
    public static boolean matchesName(Filter condition, String name) {
        return matchesValue(condition, name, null);
    }
    public static boolean matchesRow(Filter condition, Result row, String defaultColumn) {
        return matchesRowCondition(condition, row, defaultColumn, null);
    }

    /**
     * The column comes from whichever side is a ColumnRef, left first; when it is on the right,
     * the left operand becomes the compared value. An empty column value, or no ColumnRef at all,
     * falls back to defaultColumn, and any exception while reading gives false.
     */
    public static boolean matchesRowCondition(Expression condition, Result row, String defaultColumn, EvalContext context) {
        if (condition instanceof Comparison) {
            // Expression is just a single comparison
            String columnValue = "", value = null;
            Comparison comparison = (Comparison) condition;
            try {
                if (comparison.getLeft() instanceof ColumnRef)
                    columnValue = row.getValue(comparison.getLeftName());
                else if (comparison.getRight() instanceof ColumnRef) {
                    columnValue = row.getValue(comparison.getRightName());
                    // The value compared is then the left side.
                    value = comparison.getLeft().resolve().evaluate("");
                }
                if (StringUtil.isEmpty(columnValue))// If not found, use the default column
                    columnValue = row.getValue(defaultColumn);
            } catch (Exception e) {
                return false;
            }
            // value is still null unless the column was on the right, so normally the right
            // operand is compared.
            if (value == null)
                value = evaluateValue(comparison, context);
            // EQUAL and NOT_EQUAL ignore case; LIKE uses value as the pattern against the column
            // value; any other op fails.
            if (comparison.getOp() == CompareOp.EQUAL) {
                if (columnValue.equalsIgnoreCase(value))
                    return true;
            } else if (comparison.getOp() == CompareOp.NOT_EQUAL) {
                if (!columnValue.equalsIgnoreCase(value))
                    return true;
            } else if (comparison.getOp() == CompareOp.LIKE)
                return matchLike(value, columnValue);
            return false;
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate compound = (CompoundPredicate) condition;
            if (compound.getOp() == LogicOp.And) {
                return matchesRowCondition(compound.getLeft(), row, defaultColumn, context) && matchesRowCondition(compound.getRight(), row, defaultColumn, context);
            } else if (compound.getOp() == LogicOp.Or) {
                return matchesRowCondition(compound.getLeft(), row, defaultColumn, context) || matchesRowCondition(compound.getRight(), row, defaultColumn, context);
            }
            return false;
        }
        return true;
    }

    /**
     * Depth-first search for the first comparison whose left name equals title, ignoring case; a
     * comparison whose left operand is not a NamedExpr is skipped.
     */
    public static String findValue(Expression condition, String title, EvalContext context) {
        if (condition == null || title == null)
            return null;
        if (condition instanceof Comparison) {
            Comparison comparison = (Comparison) condition;
            if (comparison.getLeft() instanceof NamedExpr && title.equalsIgnoreCase(((NamedExpr) comparison.getLeft()).getName())) {
                return evaluateValue(comparison, context);
            }
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate compound = (CompoundPredicate) condition;
            // The left subtree is searched fully before the right, so the first match in that
            // order wins.
            String value = findValue(compound.getLeft(), title, context);
            if (value != null)
                return value;
            else {
                value = findValue(compound.getRight(), title, context);
                if (value != null)
                    return value;
            }
        }
        return null;
    }

    public static String evaluateValue(Comparison comparison, Object context) {
        // Evaluate the right operand of the comparison; empty on failure.
        String value = "";
        // A null comparison or a missing right operand also gives "".
        try {
            if (comparison != null && comparison.getRight() != null) {
                value = comparison.getRight().resolve().evaluate("");
            }
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * Splits at the last dot: "db.s.t" gives ["db.s", "t"], and a name without a dot gives a
     * one-element array.
     */
    public static String[] splitQualified(String title) {
        int i = title.lastIndexOf(".");
        if (i > -1)
            return new String[] { title.substring(0, i), title.substring(i + 1, title.length()) };
        return new String[] { title };
    }

    /**
     * Three parts: the first is the schema and the rest is rejoined, so "s.a.b" gives "s" and
     * "a.b". Two parts: the first is the schema only if it is in schemaNames or is
     * INFORMATION_SCHEMA, otherwise defaultSchemaName is used and the whole name kept. Other part
     * counts give no schema and the name unchanged; null or empty input leaves both null.
     */
    public static String[] splitSchema(String fullName, String[] schemaNames, String defaultSchemaName) {
        String schema = null, nativeName = null;
        String[] result = new String[2];
        if (fullName != null && fullName.length() > 0) {
            String[] entities = fullName.split("\\.");
            if (entities.length == 3) {
                schema = entities[0];
                nativeName = entities[1] + "." + entities[2];
            } else if (entities.length == 2) {
                // schema and table name if the first part is a known schema
                if (containsIgnoreCase(schemaNames, entities[0])
                        || "INFORMATION_SCHEMA".equalsIgnoreCase(entities[0])) {
                    schema = entities[0];
                    nativeName = entities[1];
                } else {
                    schema = defaultSchemaName;
                    nativeName = entities[0] + "." + entities[1];
                }
            } else {
                schema = null;
                nativeName = fullName;
            }
        }
        result[0] = schema;
        result[1] = nativeName;
        return result;
    }

    /**
     * A null array contains nothing.
     */
    private static boolean containsIgnoreCase(String[] array, String ref) {
        for (int i = 0; array != null && i < array.length; i++) {
            String value = array[i];
            if (value != null && value.equalsIgnoreCase(ref))
                return true;
        }
        return false;
    }
    /** Checks whether a token marks the begin of a comment directive. */
    public static boolean isDirective(Token token) {
        return (token.type == TokenType.Comment && token.text.startsWith("!"));
    }
}
