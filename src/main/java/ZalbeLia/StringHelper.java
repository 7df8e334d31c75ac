package ZalbeLia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A string holder; besides the members of FunctionUtils it has the script engine's text helpers:
 * field references, wildcards, OData paths and post data, expressions.
 */
public class StringHelper extends FunctionUtils
{
    /**
     * Group 1 is the name (word characters, ':', '.', '@', '-'). Group 2 is an optional '#' with
     * its digits in group 3. Group 4 is a trailing '*'.
     */
    private static final Pattern FIELD = Pattern.compile("([\\w:.@-]+?)(#(\\d*))?(\\*)?");
    /**
     * An optional "name=" followed by a quoted value, or by text up to the next ',' or ')'. A
     * quoted value may hold commas.
     */
    private static final Pattern KEY = Pattern.compile("(?:(\\w+)=)?('[^']*'|[^,)]*)");

    public static String escape(String text)
    {
        return escapeXml(text);
    }

    /** The parts between separators, all kept. */
    public static Vector split(String text, String separator)
    {
        Vector parts = new Vector();
        // The separator is quoted so that "." or "|" match literally. Limit -1 keeps trailing
        // empty parts, so "a,,b," gives "a", "", "b", "".
        for (String part : text.split(Pattern.quote(separator), -1))
            parts.add(part);
        return parts;
    }

    public static String decode(String text)
    {
        // '+' becomes a space and %xx escapes are read as UTF-8 bytes. A malformed escape throws
        // IllegalArgumentException.
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Whether the name matches a pattern where * stands for any text and ? for one character. */
    public static boolean matches(String name, String pattern)
    {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray())
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        return PatternMatcher.matches(name, regex.toString());
    }

    /**
     * A field reference: "name", "name#" (all values), "name#2" (the second), "name*" (every name
     * starting so); null when it is not a valid name.
     */
    public static FieldMapping lookupField(String reference)
    {
        Matcher match = reference == null ? null : FIELD.matcher(reference);
        if (match == null || !match.matches())
            return null;
        FieldMapping field = new FieldMapping();
        field.name = match.group(1);
        // Keeps the whole reference as given, including any '#' or '*'.
        field.paramName = reference;
        // Group 3 is "" whenever '#' is present. "name#" is multi-valued, "name#2" is indexed with
        // index 2, and digits beyond int range throw NumberFormatException.
        field.multiValued = match.group(2) != null && match.group(3).length() == 0;
        field.indexed = match.group(2) != null && match.group(3).length() > 0;
        field.index = field.indexed ? Integer.parseInt(match.group(3)) : 0;
        field.prefixed = match.group(4) != null;
        return field;
    }

    public static FieldMapping parseFieldRef(String reference)
    {
        return lookupField(reference);
    }

    public static boolean isFlagSet(String flag, ResponseInfo response)
    {
        return response.flags.contains(flag);
    }

    public static void setFlag(String flag, ResponseInfo response)
    {
        // Checked first so that each flag is held only once.
        if (!response.flags.contains(flag))
            response.flags.add(flag);
    }

    /** The URL of the current HTTP request without its query, or "" outside a request. */
    public static String getBaseUrl()
    {
        RequestProvider context = ContextHolder.current();
        HttpRequest request = context == null ? null : context.getRequest();
        if (request == null)
            return "";
        // The scheme is always http; host and path come from the request's server variables.
        return "http://" + request.getServerVariable("HTTP_HOST") + request.getServerVariable("PATH_INFO");
    }

    public static String currentDate()
    {
        // UTC to the second, with a literal Z and no fraction.
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    /**
     * Reads the key of an OData path such as "Orders(5)" or "Orders(id=5,name='x')" into the item:
     * a bare key as "_defaultVALUE", named keys by name. True when the path names one entry.
     */
    public static boolean matchPath(String path, ParamSet keys)
    {
        int open = path == null ? -1 : path.indexOf('(');
        // A null path, or one without '(' or a closing ')', returns false and leaves the keys
        // untouched.
        if (open < 0 || !path.endsWith(")"))
            return false;
        Matcher key = KEY.matcher(path.substring(open + 1, path.length() - 1));
        // The loop ends at the first empty match. "Orders()" puts no key but still returns true.
        while (key.find() && key.end() > key.start())
        {
            String value = key.group(2).trim();
            // Only the outer quotes are removed; nothing inside them is unescaped.
            if (value.startsWith("'"))
                value = value.substring(1, value.length() - 1);
            // A bare key such as "Orders(5)" puts 5 under "_defaultVALUE".
            keys.putValue(key.group(1) == null ? "_defaultVALUE" : key.group(1), value);
        }
        return true;
    }

    /**
     * Puts the values of a posted entry into the item: a JSON object's members, or the properties
     * of an Atom entry.
     */
    public static void applyPostData(RequestContext context, ParamSet target, String body, boolean isJson)
            throws ConfigException
    {
        // A body that is not JSON is read as an Atom entry by RssFeedParser.
        if (!isJson)
        {
            new RssFeedParser(context).parseFeed(target, body);
            return;
        }
        try
        {
            JsonNode entry = new ObjectMapper().readTree(body);
            for (Iterator<Map.Entry<String, JsonNode>> fields = entry.fields(); fields.hasNext();)
            {
                Map.Entry<String, JsonNode> field = fields.next();
                JsonNode value = field.getValue();
                // An array adds one value per element under the same name, and a container element
                // gives "". A nested object is skipped, and JSON null adds null. A top-level value
                // that is not an object has no fields, so it adds nothing.
                if (value.isArray())
                    for (JsonNode one : value)
                        target.add(field.getKey(), one.asText());
                else if (!value.isContainerNode())
                    target.add(field.getKey(), value.isNull() ? null : value.asText());
            }
        }
        catch (java.io.IOException e)
        {
            // JSON syntax errors arrive as IOException subclasses and become "rsb:postdata".
            throw new ConfigException("rsb:postdata", "The posted JSON could not be read: " + e.getMessage());
        }
    }

    /** Drops the OData annotations ("odata.type", "@odata.etag", "__metadata") from post data. */
    public static void finishPostData(ParamSet postData) throws ConfigException
    {
        for (Object name : postData.getNames("*", false))
        {
            // Compared in lower case, so "ODATA.type" and "__Metadata" are removed too.
            String text = ((String) name).toLowerCase();
            if (text.startsWith("odata.") || text.contains("@odata.") || text.equals("__metadata"))
                postData.remove((String) name);
        }
    }

    /** The text in lower case with entity and URL escapes of '<' undone and no space after '<'. */
    public static String normalize(String text)
    {
        // Lower-casing first lets "&LT;" and "%3C" match: "&LT; Script" becomes "<script".
        return text.toLowerCase().replace("&lt;", "<").replace("&#60;", "<").replace("%3c", "<")
                .replaceAll("<\\s+", "<");
    }

    public static String faultDetail(ConfigException fault)
    {
        // The code is escaped so that XML characters in it cannot break the element.
        return "<code>" + escapeXml(fault.getCode()) + "</code>";
    }

    /**
     * The expression with each "[name]" replaced by the input item's value and each
     * "[item.name]" by the named item's; a missing value gives "".
     */
    public static String evaluate(RequestContext context, String expression) throws ConfigException
    {
        StringBuilder out = new StringBuilder();
        int done = 0;
        // Searching resumes after the last replaced "]"; text between references is copied
        // unchanged.
        for (int open = expression.indexOf('['); open >= 0; open = expression.indexOf('[', done))
        {
            int close = expression.indexOf(']', open);
            // An unclosed '[' ends replacement, and the rest of the expression is copied as it is.
            if (close < 0)
                break;
            // Trimmed, so "[ name ]" is the same as "[name]".
            String reference = expression.substring(open + 1, close).trim();
            if (reference.indexOf('|') >= 0)
                throw new ConfigException("rsb:evaluate", "No formatter is known in [" + reference + "].");
            int dot = reference.indexOf('.');
            ParamSet item = dot < 0 ? context.getInputItem() : context.findItem(reference.substring(0, dot));
            // Without a dot, dot + 1 is 0 and the whole reference is the name. "[order.id]" reads
            // "id" from the item named "order", and an unknown item gives "".
            String value = item == null ? null : item.getValue(reference.substring(dot + 1), true);
            out.append(expression, done, open).append(value == null ? "" : value);
            done = close + 1;
        }
        return out.append(expression.substring(done)).toString();
    }
}
