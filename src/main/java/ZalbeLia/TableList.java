package ZalbeLia;

import java.util.ArrayList;

public class TableList extends ArrayList<TableInfo>
{
    private static final long serialVersionUID = 1;

    @Override
    public TableInfo[] toArray()
    {
        return toArray(new TableInfo[0]);
    }
}
