/*
 * Keeps parameters in an ArrayList in the order they are added, and reads them back by zero-based
 * position.
 */
package ZalbeLia;

import java.util.ArrayList;

/**
 * The parameters of a statement, in order.
 */
public class Parameters
{
    private final ArrayList<Parameter> items = new ArrayList<Parameter>();

    /**
     * Nulls and duplicates are stored as given.
     */
    public void add(Parameter parameter)
    {
        items.add(parameter);
    }

    public Parameter get(int index)
    {
        return items.get(index);
    }

    public int size()
    {
        return items.size();
    }
}
