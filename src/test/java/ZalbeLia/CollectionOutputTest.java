/*
 * Drives CollectionOutput through prepare, addRow and process. It checks the JSON body written to
 * the response stream and the statuscode stored in the context's _response parameters.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.List;
import org.junit.jupiter.api.Test;

class CollectionOutputTest {
    /**
     * JUnit makes a fresh instance per test, so each test gets its own context, response set and
     * output.
     */
    private final RequestContext context = new RequestContext(null, null);
    private final ParamSet response = context.createNamedParams("_response");
    private final CollectionOutput output = new CollectionOutput();

    CollectionOutputTest() {
        output.namespace = "NS";
        output.entityName = "Orders";
        output.view = new ColumnDefs();
    }

    @Test
    void writesTheViewColumns() throws Exception {
        // Only id is in the view, so the row's other value is left out. The row's ID key still
        // supplies id, which is written as the number 5 rather than a string.
        output.view.columns.add(new ColumnInfo(1, "c", "s", "Orders", "id", 4, 4, 4, 10, 0, false, false, false,
                false, false, true, false, null, null, List.of("SystemDataType", "Edm.Int32")));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        context.responseStream = body;
        output.prepare(context);
        ParamSet row = new ParamSet();
        row.set("ID", "5");
        row.set("other", "x");
        output.addRow(row);
        output.process(context);
        assertEquals("{\"@odata.context\":\"$metadata#Collection(NS.OrdersOutput)\",\"value\":[{\"id\":5}]}", body.toString());
        assertEquals("200", response.getFirst("statuscode"));
        // A later writeStatus with true replaces the stored 200 with 400.
        output.writeStatus(context, true);
        assertEquals("400", response.getFirst("statuscode"));
    }

    @Test
    void noDataAnswers204() throws Exception {
        // With no rows added, process answers 204, and this test never sets a response stream.
        output.prepare(context);
        output.process(context);
        assertEquals("204", response.getFirst("statuscode"));
    }
}
