/*
 * The kinds of token TokenStream yields; End marks the end of the text.
 */
package ZalbeLia;

public enum TokenType {
    Word, QuotedName, Text, Number, Parameter, Symbol, Comment, LineEnd, End
}
