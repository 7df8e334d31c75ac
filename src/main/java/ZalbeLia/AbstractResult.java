package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a result. Rows added to a result with a parent go to the parent.
 */
public abstract class AbstractResult
{
    private final AbstractResult parent;
    private final List<Object> rows = new ArrayList<Object>();

    protected AbstractResult(AbstractResult parent)
    {
        this.parent = parent;
    }

    /**
     * A child keeps no rows of its own; they all reach the topmost parent, so a child's isEmpty
     * stays true.
     */
    public void addRow(Object value)
    {
        if (parent != null)
            parent.addRow(value);
        else
            rows.add(value);
    }

    public boolean isEmpty()
    {
        return rows.isEmpty();
    }

    public List<Object> getRows()
    {
        // The live list, not a copy.
        return rows;
    }
}
