package ZalbeLia;

/**
 * Text helpers of the metadata provider, beyond those of FunctionUtils.
 */
public class TextUtil extends FunctionUtils
{
    public static String nullToEmpty(String text)
    {
        return text == null ? "" : text;
    }

    public static boolean toBoolean(String text, boolean defaultValue)
    {
        return parseBoolean(text, defaultValue);
    }

    public static String errorMessage(Exception error)
    {
        return errorText(error);
    }

    public static String[] split(String text, char separator)
    {
        return split(text, false, String.valueOf(separator));
    }

    /**
     * A backslash escapes only the escapable characters; one before any other character (or at
     * the end) stands for itself and is doubled.
     */
    public static String normalizeEscapes(String pattern, char[] escapable, char escape)
    {
        if (pattern == null)
            return null;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            text.append(c);
            if (c != escape)
                continue;
            // Example with escapable {'%'}: a\%b stays a\%b, a\x becomes a\\x, and a trailing \
            // becomes \\.
            if (i + 1 < pattern.length() && new String(escapable).indexOf(pattern.charAt(i + 1)) >= 0)
                text.append(pattern.charAt(++i));
            else
                text.append(escape);
        }
        return text.toString();
    }

    /**
     * Whether the LIKE pattern has an unescaped % or _. When it has none, literal (when given) is
     * emptied and receives the pattern without its escapes.
     */
    public static boolean hasWildcards(String pattern, StringBuilder literal)
    {
        // A null pattern has no wildcards, and literal is not touched.
        if (pattern == null)
            return false;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (c == '%' || c == '_')
                return true;
            // A backslash takes the next character as plain text, so 50\% has no wildcard and its
            // literal is 50%. A trailing backslash stays as itself.
            text.append(c == '\\' && i + 1 < pattern.length() ? pattern.charAt(++i) : c);
        }
        // literal is written only when no wildcard was found, so a true result leaves it as it
        // was.
        if (literal != null)
        {
            literal.setLength(0);
            literal.append(text);
        }
        return false;
    }

    /** The regular expression of a LIKE pattern: % any text, _ one character, \ escapes. */
    public static String likeToRegex(String pattern)
    {
        StringBuilder regex = new StringBuilder();
        // A null pattern gives the empty regex.
        for (int i = 0; pattern != null && i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (c == '%')
                regex.append(".*");
            else if (c == '_')
                regex.append('.');
            else
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c == '\\' && i + 1 < pattern.length()
                        ? pattern.charAt(++i) : c)));
        }
        return regex.toString();
    }
}
