package ZalbeLia;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts the SQL functions' argument values.
 */
public class ValueConverter
{
    /**
     * A Number is truncated by intValue, so 2.9 gives 2; any other non-null value is converted
     * from its text.
     */
    public static int toInt(Object value, int defaultValue)
    {
        if (value instanceof Number)
        {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : FunctionUtils.toInt(value.toString(), defaultValue);
    }

    public static String toText(Object value, String defaultValue)
    {
        return value == null ? defaultValue : value.toString();
    }

    public static double toDouble(Object value, double defaultValue)
    {
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }
        return value == null ? defaultValue : FunctionUtils.parseDouble(value.toString(), defaultValue);
    }

    /**
     * The value rounded to the scale; a scale of 0 gives a whole number.
     */
    public static Object toValue(double value, int scale)
    {
        // HALF_UP rounds halves away from zero: 2.345 at scale 2 gives 2.35, and -2.5 at scale 0
        // gives -3.
        BigDecimal result = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
        // A scale of 0 gives a Long rather than a BigDecimal, so callers get a whole-number type.
        return scale == 0 ? (Object) result.longValue() : result;
    }

    /**
     * The default only for null; text that is not a date is an error.
     */
    public static ContextHolder toDate(Object value, ContextHolder defaultValue)
    {
        return value == null ? defaultValue : StringUtils.parseDate(value.toString(), null, null);
    }

    /**
     * Strips the leading characters found in chars, or leading whitespace when chars is null.
     */
    public static String trimLeft(Object value, String chars)
    {
        String text = toText(value, null);
        int start = 0;
        // Stops at the first character not to strip; text made only of such characters gives an
        // empty string, and a null value gives null.
        while (text != null && start < text.length()
            && (chars == null ? Character.isWhitespace(text.charAt(start)) : chars.indexOf(text.charAt(start)) >= 0))
        {
            start++;
        }
        return text == null ? null : text.substring(start);
    }
}
