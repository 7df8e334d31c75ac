package ZalbeLia;

import java.util.Vector;
import java.util.regex.Pattern;

class QueryUtils {
    /**
     * Skips plain comments and tokens whose current position ends a line; "!" directives are
     * returned. Returns Token.EOF when the stream runs out.
     */
    public static Token nextToken(TokenStream string) throws Exception {
        while (!string.atEnd()) {
            Token token = string.next();
            // Directives are returned even though they are comments.
            if (isDirective(token))
                return token;
            // Other comments are skipped; a non-comment token is returned
            // unless the current token ends the line.
            else if (token.type != TokenType.Comment)
                if (!string.current().endOfLine)
                    return token;
        }
        return Token.EOF;
    }

    public static void skipRest(TokenStream string) throws Exception {
        if (string.current() == Token.EOF)
            return;
        while (!string.atEnd())
            nextToken(string);
    }
    public static String nextTokenText(TokenStream string) throws Exception {
        Token token = nextToken(string);
        return (token == null) ? "" : token.text;
    }

    public static void skipComments(TokenStream string) throws Exception {
        while (!string.atEnd() && string.peek().type == TokenType.Comment)
            string.next();
    }

    /**
     * The allowComments flag is ignored; null means no non-comment token remained.
     */
    public static String nextNonCommentText(TokenStream string, boolean allowComments) throws Exception {
        while (!string.atEnd()) {
            Token token = string.next();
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
        StringBuilder rmg = new StringBuilder();
        rmg.append("^");
        for (int i = 0; i < wildcard.length(); i++) {
            char ch = wildcard.charAt(i);
            boolean wasEscaped = escaped;
            if (!escaped && ch == escapeChar)
                escaped = true;
            else
                escaped = false;
            if (escaped) // the escape character itself is not copied
                continue;
            // Otherwise, check if the wildcard character is a special character
            if (!wasEscaped && ch == '%')
                rmg.append(".*");
            else if (!wasEscaped && ch == '_')
                rmg.append(".");
            else {
                // escape all other special characters
                if (!Character.isLetterOrDigit(ch))
                    rmg.append('\\');
                rmg.append(ch);
            }
        }
        rmg.append("$");
        try {
            Pattern p = Pattern.compile(rmg.toString(), Pattern.CASE_INSENSITIVE);
            return p.matcher(value).matches();
        } catch (Exception ex) {
        }
        return false;
    }
    public static void filterRows(Result[] t, String defTitle, Filter Condition, Vector v) throws ConfigException {
        if (t == null)
            return;
        int i;
        Comparison x = null;
        if (Condition instanceof Comparison)
            x = (Comparison) Condition;
        String s0 = null;
        // A comparison whose left side evaluates to null is tested against the default column
        // only.
        if (x != null)
            s0 = x.getLeft().resolve().evaluate((String) null);
        for (i = 0; i < t.length; i++) {
            if (Condition == null) { // Add everything
                v.add(t[i]);
            } else {
                Result n = t[i];
                if (Condition instanceof Comparison && s0 == null) {
                    // Compare against the value of the default column
                    String s1 = n.getValue(defTitle);
                    if (matchesName(Condition, s1)) {
                        v.add(n);
                    }
                } else {
                    if (matchesRow(Condition, n, defTitle)) {
                        v.add(n);
                    }
                }
            }
        }

    }
    public static void filterNames(String[] names, Filter Condition, Vector v) throws ConfigException {
        if (names == null)
            return;

        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (matchesName(Condition, name)) {
                v.add(name);
            }
        }
    }

    /**
     * Only EQUAL (case-insensitive) and LIKE are handled; other operators fail. A condition of any
     * other type, including null, matches everything.
     */
    public static boolean matchesValue(Expression condition, String s0, EvalContext cs) {
        if (condition instanceof Comparison) {
            Comparison x = (Comparison) condition;
            String s = evaluateValue(x, cs);
            if (x.getOp() == CompareOp.EQUAL) {
                if (s.equalsIgnoreCase(s0)) {
                    return true;
                }
            } else if (x.getOp() == CompareOp.LIKE) {
                return matchLike(s, s0);
            }
            return false;
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate x = (CompoundPredicate) condition;
            if (x.getOp() == LogicOp.And)
                return matchesValue(x.getLeft(), s0, cs) && matchesValue(x.getRight(), s0, cs);
            else if (x.getOp() == LogicOp.Or)
                return matchesValue(x.getLeft(), s0, cs) || matchesValue(x.getRight(), s0, cs);
            return false;
        }
        return true;
    }
    public static boolean matchesName(Filter condition, String name) {
        return matchesValue(condition, name, null);
    }
    public static boolean matchesRow(Filter condition, Result ns, String defTitle) {
        return matchesRowCondition(condition, ns, (defTitle), null);
    }

    public static boolean matchesRowCondition(Expression condition, Result ns, String defTitle, EvalContext cs) {
        if (condition instanceof Comparison) {
            // Expression is just a single comparison
            String s = "", s0 = null;
            Comparison x = (Comparison) condition;
            try {
                if (x.getLeft() instanceof ColumnRef)
                    s = ns.getValue(x.getLeftName());
                else if (x.getRight() instanceof ColumnRef) {
                    s = ns.getValue(x.getRightName());
                    // The value compared is then the left side.
                    s0 = x.getLeft().resolve().evaluate("");
                }
                // An empty column value falls back to the default column.
                if (StringUtil.isEmpty(s))// If not found, use the default column
                    s = ns.getValue(defTitle);
            } catch (Exception e) {
                return false;
            }
            if (s0 == null)
                s0 = evaluateValue(x, cs);
            if (x.getOp() == CompareOp.EQUAL) {
                if (s.equalsIgnoreCase(s0))
                    return true;
            } else if (x.getOp() == CompareOp.NOT_EQUAL) {
                if (!s.equalsIgnoreCase(s0))
                    return true;
            } else if (x.getOp() == CompareOp.LIKE)
                return matchLike(s0, s);
            return false;
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate x = (CompoundPredicate) condition;
            if (x.getOp() == LogicOp.And) {
                return matchesRowCondition(x.getLeft(), ns, defTitle, cs) && matchesRowCondition(x.getRight(), ns, defTitle, cs);
            } else if (x.getOp() == LogicOp.Or) {
                return matchesRowCondition(x.getLeft(), ns, defTitle, cs) || matchesRowCondition(x.getRight(), ns, defTitle, cs);
            }
            return false;
        }
        return true;
    }

    /**
     * Depth-first search for the first comparison whose left name equals title, ignoring case; a
     * comparison whose left operand is not a NamedExpr is skipped.
     */
    public static String findValue(Expression condition, String title, EvalContext cs) {
        if (condition == null || title == null)
            return null;
        if (condition instanceof Comparison) {
            Comparison x = (Comparison) condition;
            if (x.getLeft() instanceof NamedExpr && title.equalsIgnoreCase(((NamedExpr) x.getLeft()).getName())) {
                return evaluateValue(x, cs);
            }
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate x = (CompoundPredicate) condition;
            String s0 = findValue(x.getLeft(), title, cs);
            if (s0 != null)
                return s0;
            else {
                s0 = findValue(x.getRight(), title, cs);
                if (s0 != null)
                    return s0;
            }
        }
        return null;
    }

    /**
     * The context argument is unused; evaluation errors return "".
     */
    public static String evaluateValue(Comparison x, Object context) {
        // Evaluate the right operand of the comparison; empty on failure.
        String s = "";
        try {
            if (x != null && x.getRight() != null) {
                s = x.getRight().resolve().evaluate("");
            }
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * Splits at the last dot: "a.b.c" gives ["a.b", "c"].
     */
    public static String[] splitQualified(String title) {
        int i = title.lastIndexOf(".");
        if (i > -1)
            return new String[] { title.substring(0, i), title.substring(i + 1, title.length()) };
        return new String[] { title };
    }

    /**
     * Three parts give schema plus "table.column"; two parts use the first as schema only if it is
     * known or INFORMATION_SCHEMA, e.g. "x.y" with unknown x gives [default, "x.y"]. Empty input
     * gives [null, null].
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
