/*
 * Base for mapping one kind of object to metadata rows and back: subclasses give the columns,
 * build a row from an item and rebuild an item from a Result record. readString returns its
 * default when the value is null. The ExtraInfo helpers turn the AdvancedInfo elements a subclass
 * appends into an ordered name, value list or into a map.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps objects of one kind to and from rows of a metadata table. Options beyond the columns travel
 * in the ExtraInfo text as &lt;AdvancedInfo name="K"&gt;V&lt;/AdvancedInfo&gt; elements.
 */
abstract class MetadataTable<T>
{
    /**
     * Non-greedy body with DOTALL, so values may span lines and each element ends at its own
     * closing tag; names cannot contain a double quote.
     */
    private static final Pattern ADVANCED_INFO = Pattern.compile("<AdvancedInfo name=\"([^\"]*)\">(.*?)</AdvancedInfo>",
            Pattern.DOTALL);

    public abstract ColumnDef[] getColumns();

    public abstract Vector toRow(Object item);

    public abstract T fromRecord(Result record) throws Exception;

    protected abstract void appendAdvancedInfo(T item, StringBuilder sb);

    protected String buildExtraInfo(T item)
    {
        StringBuilder sb = new StringBuilder();
        appendAdvancedInfo(item, sb);
        return sb.toString();
    }

    protected int readInt(Result record, String name, int defaultValue)
    {
        return FunctionUtils.toInt(record.getValue(name), defaultValue);
    }

    protected String readString(Result record, String name, String defaultValue)
    {
        String value = record.getValue(name);
        return value == null ? defaultValue : value;
    }

    protected boolean readBoolean(Result record, String name, boolean defaultValue)
    {
        return FunctionUtils.parseBoolean(record.getValue(name), defaultValue);
    }

    /** The names and values of the ExtraInfo elements in turn; none for null. */
    protected List parseList(String extraInfo)
    {
        List<String> list = new ArrayList<String>();
        Matcher m = ADVANCED_INFO.matcher(extraInfo == null ? "" : extraInfo);
        while (m.find())
        {
            list.add(m.group(1));
            list.add(m.group(2));
        }
        return list;
    }

    protected Map parseAdvancedInfo(String extraInfo)
    {
        List list = parseList(extraInfo);
        Map<Object, Object> map = new HashMap<Object, Object>();
        // A name repeated later overwrites the earlier value in the map, while the list keeps
        // both.
        for (int i = 0; i < list.size(); i += 2)
            map.put(list.get(i), list.get(i + 1));
        return map;
    }
}
