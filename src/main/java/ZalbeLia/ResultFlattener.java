package ZalbeLia;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Nested values (Object[] for lists, sets and tuples, Hashtable for maps and UDTs): their
 * flattened column names, the value at a path, and their text.
 */
public class ResultFlattener
{
    /**
     * Adds the flattened names of the value under column: "col.0" ... for the first FlattenArrays
     * elements, "col.key" for each entry when FlattenObjects is on, nested values in turn.
     */
    public static void flatten(QueryContext context, String column, Object value, List<String> names)
    {
        // Arrays stop at FlattenArrays elements: with a limit of 2, [a, b, c] under col gives
        // col.0 and col.1 only.
        if (value instanceof Object[])
        {
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length && i < context.getFlattenArrays(); i++)
                add(context, column + "." + i, items[i], names);
        }
        else if (value instanceof Hashtable && context.isFlattenObjects())
        {
            // Entries are named after the key's toString(); Hashtable order is unspecified, so
            // these names come in no fixed order.
            for (Map.Entry<?, ?> entry : ((Hashtable<?, ?>) value).entrySet())
                add(context, column + "." + entry.getKey(), entry.getValue(), names);
        }
    }

    private static void add(QueryContext context, String name, Object value, List<String> names)
    {
        // A name met in an earlier value is not added twice, but its nested value is still
        // visited, so deeper names found only in this value are added.
        if (!names.contains(name))
            names.add(name);
        flatten(context, name, value, names);
    }

    public static boolean isFlattened(Object value)
    {
        // Anything else is a scalar and has no flattened names.
        return value instanceof Object[] || value instanceof Hashtable;
    }

    /**
     * The value at the path below its root column: path ["$", "m", "k"] or ["m", "k"] on the
     * value of m gives its entry k; a number picks an element. Null when there is none.
     */
    public static Object rebuild(Object[] path, Object value)
    {
        // The root column is path[0], or path[1] after a leading "$", so the walk starts just past
        // it; ["$", "m", "k"] reads k from m's value.
        int start = path.length > 0 && "$".equals(path[0]) ? 2 : 1;
        for (int i = start; i < path.length && value != null; i++)
        {
            if (value instanceof Object[])
            {
                // An array step must be numeric text; other text throws NumberFormatException.
                int index = Integer.parseInt(path[i].toString());
                Object[] items = (Object[]) value;
                // An index past the end gives null rather than an error.
                value = index < items.length ? items[index] : null;
            }
            else if (value instanceof Hashtable)
                value = ((Hashtable<?, ?>) value).get(path[i].toString());
            else
                value = null;
        }
        // Null also when a step meets a scalar or a missing key.
        return value;
    }

    /**
     * JSON text (strings quoted), or with json false the plain form: [a, b] and {k=v}.
     */
    public static String toText(Object value, boolean quoted, boolean json)
    {
        if (value instanceof Object[])
        {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (Object[]) value)
                text.append(text.length() > 1 ? (json ? "," : ", ") : "").append(toText(item, true, json));
            return text.append("]").toString();
        }
        if (value instanceof Hashtable)
        {
            StringBuilder text = new StringBuilder("{");
            // JSON keys are always quoted strings, whatever their type, while values are quoted
            // according to their own type.
            for (Map.Entry<?, ?> entry : ((Hashtable<?, ?>) value).entrySet())
                text.append(text.length() > 1 ? (json ? "," : ", ") : "")
                        .append(json ? toText(entry.getKey().toString(), true, true) + ":" : entry.getKey() + "=")
                        .append(toText(entry.getValue(), true, json));
            return text.append("}").toString();
        }
        // Null is JSON null, or empty in the plain form: plain [1, null] gives "[1, ]".
        if (value == null)
            return json ? "null" : "";
        // Numbers and booleans stay bare; with quoted false, a top-level string stays unquoted
        // even in JSON.
        if (json && quoted && !(value instanceof Number || value instanceof Boolean))
            return "\"" + JsonEscaper.escape(value.toString()) + "\"";
        return value.toString();
    }

    /** Upper-case hex. */
    public static String toText(byte[] bytes)
    {
        return ByteCodec.toHex(bytes);
    }

    /** The bytes of hex text; null or "" gives none. */
    public static byte[] toBytes(String hex)
    {
        return ByteCodec.fromHex(hex);
    }
}
