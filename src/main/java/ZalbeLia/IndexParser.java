/*
 * Turns a token stream into the texts of its tokens, dropping comments and line ends.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits index text into its words, names, numbers and symbols.
 */
class IndexParser
{
    static String[] parseTokens(TokenStream tokens) throws ConfigException
    {
        List<String> texts = new ArrayList<String>();
        // Reads until the stream ends; an empty stream gives an empty array.
        while (!tokens.atEnd())
        {
            Token token = tokens.next();
            if (token.type != TokenType.Comment && token.type != TokenType.LineEnd)
                texts.add(token.text);
        }
        return texts.toArray(new String[0]);
    }
}
