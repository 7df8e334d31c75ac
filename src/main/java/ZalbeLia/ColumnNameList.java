/*
 * Holds column rows and reads their NAME and VALUE fields either by position or by looking a row
 * up by key. The base list gets each row's key and ordering from its ColumnName field, through
 * getKey and compare.
 */
package ZalbeLia;

public class ColumnNameList extends RecordList<Result>
{
    public ColumnNameList(Result[] theColumns)
    {
        super(theColumns);
    }

    public String getNameAt(int rowNum) throws ConfigException
    {
        return getRow(rowNum).getField("NAME");
    }

    public String getName(String colName) throws ConfigException
    {
        return findRow(colName).getField("NAME");
    }

    public String getValueAt(int rowNum) throws ConfigException
    {
        return getRow(rowNum).getField("VALUE");
    }

    public String getValue(String colName) throws ConfigException
    {
        return findRow(colName).getField("VALUE");
    }


    @Override
    public int compare(Result a, Result b)
    {
        if (a == null || b == null)
            return 0; // don't check

        String[] fields = {"ColumnName"};
        int rv = 0;
        try {
            for (int n = 0; n < fields.length; n++)
            {
                // The first differing field decides; if reading a field throws, the loop stops and
                // the last result is returned, which is 0 when nothing was compared.
                rv = a.getField(fields[n]).compareTo(b.getField(fields[n]));
                if (rv != 0)
                    return rv;
            }
        }
        catch (ConfigException ignore)
        {
        }

        return rv;
    }

    @Override
    protected String getKey(Result row)
    {
        try {
            return row.getField("ColumnName");
        } catch (ConfigException e) {}
        return "";
    }
}
