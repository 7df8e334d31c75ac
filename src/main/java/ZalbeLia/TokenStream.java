/*
 * Turns SQL text into tokens on demand, one at a time. read scans forward from position and builds
 * the next token. peek buffers that token in pending, so the same token comes back until next
 * moves it into current and clears the buffer. Spaces, tabs, carriage returns and form feeds are
 * skipped, but a newline is returned as its own LineEnd token. At the end of the text read returns
 * the shared Token.EOF, and keeps returning it because position no longer moves.
 */
package ZalbeLia;

/**
 * Splits SQL text into tokens: words, quoted names ("x", [x], `x`), strings ('it''s'), numbers,
 * parameters (?, @p, @@IDENTITY), symbols, comments (from -- to the line end, or between slash-star and
 * star-slash) and line ends.
 */
public class TokenStream {
    /**
     * Checked before single characters, so "<=" becomes one token rather than "<" then "=".
     */
    private static final String[] TWO_CHAR_SYMBOLS = { "<=", ">=", "<>", "!=", "||" };

    private final String text;
    /**
     * Index of the next unread character; only read and its helpers advance it.
     */
    private int position;
    private Token current;
    private Token pending;

    public TokenStream(String text) {
        this.text = text;
    }

    /**
     * Identity check against the shared EOF instance, which read returns once only skipped
     * whitespace remains.
     */
    public boolean atEnd() throws ConfigException {
        return peek() == Token.EOF;
    }

    public Token current() {
        return current;
    }

    public Token peek() throws ConfigException {
        if (pending == null)
            pending = read();
        return pending;
    }

    public Token next() throws ConfigException {
        current = peek();
        // Clearing the buffer makes the next peek read past this token.
        pending = null;
        return current;
    }

    /** Reads the symbol that must come next. */
    public void expect(String symbol) throws ConfigException {
        // The token is consumed even when it does not match; the comparison ignores case.
        Token token = next();
        if (!token.is(TokenType.Symbol, symbol))
            throw new ConfigException("Parse", "'" + symbol + "' was expected, not '" + token.text + "'.");
    }

    private Token read() throws ConfigException {
        while (position < text.length() && " \t\r\f".indexOf(text.charAt(position)) >= 0)
            position++;
        if (position >= text.length())
            return Token.EOF;
        int start = position;
        char ch = text.charAt(position);
        if (ch == '\n') {
            position++;
            return new Token(TokenType.LineEnd, "\n", start);
        }
        if (text.startsWith("--", position)) {
            // The newline is left unread, so the comment body excludes it and a LineEnd token
            // follows.
            int end = text.indexOf('\n', position);
            position = end < 0 ? text.length() : end;
            return new Token(TokenType.Comment, text.substring(start + 2, position), start);
        }
        if (text.startsWith("/*", position)) {
            int end = text.indexOf("*/", position + 2);
            if (end < 0)
                throw ErrorFactory.create("Query", "The comment at position {0} is not closed.", new Object[] { start });
            position = end + 2;
            return new Token(TokenType.Comment, text.substring(start + 2, end), start);
        }
        if (ch == '\'')
            return new Token(TokenType.Text, quoted('\''), start);
        if (ch == '"' || ch == '`')
            return new Token(TokenType.QuotedName, quoted(ch), start);
        if (ch == '[')
            return new Token(TokenType.QuotedName, quoted(']'), start);
        // A leading dot counts only before a digit, so .5 is a number and a lone dot is a symbol.
        if (Character.isDigit(ch) || (ch == '.' && position + 1 < text.length() && Character.isDigit(text.charAt(position + 1)))) {
            // Digits and dots are taken greedily, so 1.2.3 becomes one Number token.
            while (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.'))
                position++;
            // An E in either case starts an exponent: for 1.5e-3 the scan takes e, then the sign,
            // then the word characters "3".
            if (position < text.length() && Character.toUpperCase(text.charAt(position)) == 'E') {
                position++;
                if (position < text.length() && "+-".indexOf(text.charAt(position)) >= 0)
                    position++;
                skipWord();
            }
            return new Token(TokenType.Number, text.substring(start, position), start);
        }
        if (ch == '?') {
            position++;
            return new Token(TokenType.Parameter, "?", start);
        }
        if (ch == '@') {
            // All leading @ signs are kept, so @@IDENTITY and @p each become a single Parameter
            // token; a lone @ is the token "@".
            while (position < text.length() && text.charAt(position) == '@')
                position++;
            skipWord();
            return new Token(TokenType.Parameter, text.substring(start, position), start);
        }
        if (isWordChar(ch)) {
            skipWord();
            return new Token(TokenType.Word, text.substring(start, position), start);
        }
        for (String symbol : TWO_CHAR_SYMBOLS) {
            if (text.startsWith(symbol, position)) {
                position += 2;
                return new Token(TokenType.Symbol, symbol, start);
            }
        }
        // Anything else is a one-character symbol, such as ( or a lone !.
        position++;
        return new Token(TokenType.Symbol, String.valueOf(ch), start);
    }

    private static boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '$' || ch == '#';
    }

    private void skipWord() {
        while (position < text.length() && isWordChar(text.charAt(position)))
            position++;
    }

    /**
     * The content up to the closing quote; a doubled closing quote stands for one.
     */
    private String quoted(char close) throws ConfigException {
        // Points at the opening quote; this is the position reported when no close is found.
        int start = position;
        StringBuilder content = new StringBuilder();
        // Skips the opening character; for [ the close passed in is ].
        position++;
        while (position < text.length()) {
            char ch = text.charAt(position++);
            if (ch != close) {
                content.append(ch);
            } else if (position < text.length() && text.charAt(position) == close) {
                content.append(close);
                position++;
            } else {
                return content.toString();
            }
        }
        throw ErrorFactory.create("Query", "The quoted text at position {0} is not closed.", new Object[] { start });
    }
}
