/*
 * Holds an item's named values in a ParamSet and passes each read and write to it. A separate map
 * from column names to row positions lets setRow fill the item from a positional row, and an
 * output flag is kept for callers to test.
 */
package ZalbeLia;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The Result of the script engine: a ParamSet, marked when it may take an operation's output.
 */
public class ResultItem implements Result {
    private final ParamSet params;
    private boolean output;
    private HashMap<String, Integer> columns = new HashMap<String, Integer>();

    public ResultItem(ParamSet params) {
        this.params = params;
    }

    public ParamSet getParams() {
        return params;
    }

    public void setOutput(boolean output) {
        this.output = output;
    }

    public boolean isOutput() {
        return output;
    }

    public void add(String name, String value) throws ConfigException {
        params.add(name, value);
    }

    public void remove(String name) throws ConfigException {
        params.remove(name);
    }

    @Override
    public void set(String name, String value) throws ConfigException {
        params.setValue(name, value);
    }

    /** Sets the index-th value, from 1; an index past the last value appends. */
    public void setAt(String name, String value, int index) throws ConfigException {
        Vector list = params.getValues(name, false);
        if (list == null || index < 1 || index > list.size()) {
            params.add(name, value);
        } else {
            list = new Vector(list);
            list.set(index - 1, value);
            params.setValues(name, list);
        }
    }

    @Override
    public String getValue(String name) {
        return params.getFirst(name);
    }

    public String getValueAt(String name, int index) throws ConfigException {
        return params.getValueAt(name, index);
    }

    public int getCount(String name) throws ConfigException {
        return params.countValues(name);
    }

    @Override
    public void setColumns(HashMap<String, Integer> columns) {
        this.columns = columns;
    }

    /**
     * Entries run in HashMap order, and a position at or past the row's end is skipped. With
     * columns {id=0, name=2} and a row of two values, only id is set.
     */
    @Override
    public void setRow(Vector<String> row) throws ConfigException {
        for (Map.Entry<String, Integer> column : columns.entrySet()) {
            if (column.getValue() < row.size())
                set(column.getKey(), row.get(column.getValue()));
        }
    }
}
