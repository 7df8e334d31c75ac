/*
 * Buffers the ResultRow values given to addRow. fetchRow picks one row through RowFetcher, empties
 * the buffer and passes that row's value to the base class's addRow.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

class ResultBuffer extends AbstractResult {
    private List<ResultRow> rows = new ArrayList<ResultRow>();

    public ResultBuffer() {
        super(null);
    }

    public void fetchRow(int index) throws Exception {
        ResultRow row = new RowFetcher().fetch(rows, index);

        rows.clear();

        super.addRow(row.getValue());
    }

    @Override
    public boolean isEmpty() {
        return rows.size() == 0;
    }

    @Override
    public void addRow(Object value) {
        rows.add((ResultRow) value);
    }
}
