/*
 * Builds the escaped copy in one pass over the chars; no surrounding quotes are added.
 */
package ZalbeLia;

/**
 * Escapes text for a JSON string; null gives "".
 */
public class JsonEscaper extends FunctionUtils
{
    public static String escape(String text)
    {
        if (text == null)
            return "";
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray())
        {
            if (c == '"' || c == '\\')
                out.append('\\').append(c);
            else if (c < 0x20)
                out.append(String.format("\\u%04x", (int) c));
            else
                out.append(c);
        }
        return out.toString();
    }
}
