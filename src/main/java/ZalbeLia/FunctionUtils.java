package ZalbeLia;

/**
 * The root string helper; the other string holders extend it.
 */
public class FunctionUtils
{
    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * A formatter's name: its simple class name without a Function or Formatter suffix, in lower
     * case, so DayOfYearFunction gives "dayofyear".
     */
    public static String getFunctionName(Object function)
    {
        // Only a trailing suffix is removed, and only once, so FunctionFormatter gives "function".
        // The lower case uses the default locale.
        return function.getClass().getSimpleName().replaceFirst("(Function|Formatter)$", "").toLowerCase();
    }

    /**
     * The text as a SQL result value.
     */
    public static Object toResult(String text)
    {
        return text;
    }

    public static int toInt(String text, int defaultValue)
    {
        // Integer.valueOf refuses "0x10", "1.5" and values beyond the int range, so each of these
        // gives the default.
        return parse(text, Integer::valueOf, defaultValue);
    }

    /**
     * The trimmed text as the parser reads it; null or text the parser refuses gives the default.
     */
    public static <T> T parse(String text, java.util.function.Function<String, T> parser, T defaultValue)
    {
        try
        {
            // Null text throws NullPointerException at trim, which is a RuntimeException, so null
            // also gives the default.
            return parser.apply(text.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    /**
     * The message of an error, or its class name when it has none.
     */
    public static String errorText(Throwable error)
    {
        return error.getMessage() != null ? error.getMessage() : error.getClass().getName();
    }

    /**
     * The text with &, <, > and " written as entity references, ready for XML text or a quoted
     * attribute value.
     */
    public static String escapeXml(String text)
    {
        // & must be replaced first; replacing it later would turn the &lt; just written into
        // &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static boolean equalsText(String first, String second)
    {
        // Two nulls are equal, and null never equals any text; otherwise case is ignored, so "Id"
        // equals "ID".
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    public static void notifyAllOn(Object monitor)
    {
        // The caller must hold the monitor's lock, or IllegalMonitorStateException is thrown.
        monitor.notifyAll();
    }

    /**
     * Object.wait on a monitor the caller holds; an interrupt is kept and reported as
     * InterruptedIOException.
     */
    public static void waitOn(Object monitor, long milliseconds) throws java.io.IOException
    {
        try
        {
            // The wait can end early, on a notify or a spurious wakeup, so callers recheck their
            // condition. A wait of 0 lasts until the thread is notified.
            monitor.wait(milliseconds);
        }
        catch (InterruptedException e)
        {
            // Catching InterruptedException clears the interrupt flag, so the flag is set again
            // for code further up the stack.
            Thread.currentThread().interrupt();
            throw new java.io.InterruptedIOException(e.getMessage());
        }
    }

    public static boolean isEmpty(String text)
    {
        return isNullOrEmpty(text);
    }

    public static String orDefault(String value, String defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    public static int parseInt(String text, int defaultValue)
    {
        return toInt(text, defaultValue);
    }

    public static byte parseByte(String text, byte defaultValue)
    {
        // Byte.valueOf refuses "200", which lies outside -128 to 127, so that gives the default.
        return parse(text, Byte::valueOf, defaultValue);
    }

    /**
     * "true" or "false" in any case; other text or null gives the default.
     */
    public static boolean parseBoolean(String text, boolean defaultValue)
    {
        // The text is trimmed, so " TRUE " is true; "yes" and "1" give the default.
        if (text != null && text.trim().equalsIgnoreCase("true"))
            return true;
        if (text != null && text.trim().equalsIgnoreCase("false"))
            return false;
        return defaultValue;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase)
    {
        return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * The number in the text; null or text that is not a number gives the default.
     */
    public static double parseDouble(String text, double defaultValue)
    {
        // Double.valueOf also accepts "NaN", "Infinity" and "1e3", so these do not give the
        // default.
        return parse(text, Double::valueOf, defaultValue);
    }

    public static String toMessage(Throwable error)
    {
        return errorText(error);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase)
    {
        return text != null && (ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part));
    }

    public static boolean fileExists(String path)
    {
        return new java.io.File(path).exists();
    }

    public static int parseIntOr(String text, int defaultValue)
    {
        return parseInt(text, defaultValue);
    }

    public static boolean isBlank(String text)
    {
        // Unlike isNullOrEmpty, text of only spaces counts as blank.
        return text == null || text.trim().length() == 0;
    }

    public static String lowerCase(String text)
    {
        return text == null ? null : text.toLowerCase();
    }

    public static String asString(Object value)
    {
        return value == null ? null : value.toString();
    }

    public static boolean nameEquals(String first, String second)
    {
        return equalsText(first, second);
    }

    /**
     * The pattern with {0}, {1} ... replaced plainly by the arguments.
     */
    public static String format(String pattern, Object... args)
    {
        return MessageSource.format((domain, text) -> text, pattern, args);
    }

    /**
     * An identifier as the server stores it unquoted: in lower case.
     */
    public static String normalizeIdentifier(String name)
    {
        return lowerCase(name);
    }

    public static boolean equalsIgnoreCase(String first, String second)
    {
        return equalsText(first, second);
    }

    /**
     * The key a name is registered under: trimmed and in lower case.
     */
    public static String normalizeKey(String name)
    {
        // A null name throws here, unlike lowerCase, which returns null.
        return name.trim().toLowerCase();
    }

    /**
     * The non-empty parts of the text between separators, trimmed if asked.
     */
    public static String[] split(String text, boolean trim, String separator)
    {
        java.util.Vector<String> parts = new java.util.Vector<String>();
        // The separator is quoted, so "." or "|" splits literally, not as a regex. Empty parts are
        // dropped: "a,,b" gives a and b.
        for (String part : text.split(java.util.regex.Pattern.quote(separator)))
        {
            part = trim ? part.trim() : part;
            if (part.length() > 0)
                parts.add(part);
        }
        return parts.toArray(new String[0]);
    }

    public static String describe(Throwable error)
    {
        return errorText(error);
    }

    public static String coalesce(String value, String defaultValue)
    {
        return orDefault(value, defaultValue);
    }

    /**
     * True when start is not above end; a null bound is unbounded.
     */
    @SuppressWarnings("unchecked")
    public static boolean compareBounds(Comparable<?> start, Comparable<?> end)
    {
        // compareBounds(1, 5) is true and compareBounds(5, 1) is false. The cast is unchecked, so
        // bounds of unlike types throw ClassCastException in compareTo.
        return start == null || end == null || ((Comparable<Object>) start).compareTo(end) <= 0;
    }

    public static boolean isSameText(String first, String second)
    {
        return equalsText(first, second);
    }

    public static boolean sameText(String first, String second)
    {
        return equalsText(first, second);
    }

    public static boolean isNamed(String first, String second)
    {
        return equalsText(first, second);
    }

    public static boolean namesEqual(String first, String second)
    {
        return equalsText(first, second);
    }

    public static String messageOf(Throwable error)
    {
        return errorText(error);
    }

    /**
     * Copies the output item's values into the result item, so they are in place before the
     * result is filled. Nothing to copy without an output item, or when both are one item.
     */
    public static void attach(Result output, Result result, boolean deep) throws ConfigException
    {
        // When both items share one params object, copying would copy it onto itself, so the copy
        // is skipped.
        if (output instanceof ResultItem && result instanceof ResultItem
                && ((ResultItem) output).getParams() != ((ResultItem) result).getParams())
            ((ResultItem) result).getParams().copyFrom(((ResultItem) output).getParams(), deep);
    }
}
