package ZalbeLia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the period paths of flattened columns, under the connection's flatten options.
 */
public class ColumnMetadata
{
    private final Hashtable<String, String> options;

    public ColumnMetadata(Hashtable<String, String> options)
    {
        this.options = options;
    }

    public Hashtable<String, String> getOptions()
    {
        return options;
    }

    /**
     * "$.m.k" gives ["$", "m", "k"]; "l[1]" gives ["l", 1]. An empty segment is an error.
     */
    public Object[] parsePath(String path) throws ConfigException
    {
        List<Object> segments = new ArrayList<Object>();
        // Putting a dot before each "[" makes "l[1]" split as "l" and "[1]". The -1 limit keeps
        // trailing empty segments, so "a." fails, and a path starting with "[" has an empty first
        // segment.
        for (String segment : path.replace("[", ".[").split("\\.", -1))
        {
            if (segment.isEmpty())
                throw new ConfigException("parsePath", "The path '" + path + "' has an empty segment.");
            // Text between the brackets must be an integer, or Integer.valueOf throws
            // NumberFormatException.
            if (segment.startsWith("[") && segment.endsWith("]"))
                segments.add(Integer.valueOf(segment.substring(1, segment.length() - 1)));
            else
                segments.add(segment);
        }
        return segments.toArray();
    }
}
