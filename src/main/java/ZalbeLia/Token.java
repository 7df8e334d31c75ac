package ZalbeLia;

/**
 * A token of SQL text. The text of a quoted name or string is its content without the quotes, of
 * a comment its body without the delimiters. A line end is a token of its own.
 */
public class Token {
    /**
     * TokenStream.atEnd compares against this shared instance by identity. Its start is -1 because
     * it has no position in the text.
     */
    public static final Token EOF = new Token(TokenType.End, "", -1);

    public final TokenType type;
    public final String text;
    public final boolean endOfLine;
    public final int start;

    public Token(TokenType type, String text, int start) {
        this.type = type;
        this.text = text;
        this.endOfLine = type == TokenType.LineEnd;
        this.start = start;
    }

    boolean is(TokenType type, String text) {
        // The text match ignores case, so keywords and symbols match however they are written. A
        // null text argument gives false.
        return this.type == type && this.text.equalsIgnoreCase(text);
    }
}
