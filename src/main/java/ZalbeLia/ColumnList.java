/*
 * A list of ColumnInfo entries whose toArray returns ColumnInfo[] rather than Object[].
 */
package ZalbeLia;

import java.util.ArrayList;

public class ColumnList extends ArrayList<ColumnInfo>
{
    private static final long serialVersionUID = 1;

    @Override
    public ColumnInfo[] toArray()
    {
        return toArray(new ColumnInfo[0]);
    }
}
