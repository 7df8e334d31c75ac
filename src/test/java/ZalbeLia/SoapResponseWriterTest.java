/*
 * Drives SoapResponseWriter inside a request served by RequestVariablesTest.serve and checks the
 * envelope text, calling begin, then addItem per item, then finish. With an operation registered
 * under the requested name, items are written as elements named by its declared outputs. Without
 * one, each attribute becomes a generic Attr with Name and Value children. A fault set before
 * finish leaves out the response element.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SoapResponseWriterTest {
    private static String respond(ConfigException fault) throws Exception {
        // The info registered for GetX declares the single output t, and _opname points the writer
        // at it.
        return RequestVariablesTest.serve("", "\"urn:ops#GetX\"", "", context -> {
            OperationInfo info = new OperationInfo("rsb:info_check", "GetX");
            info.parseInfoText("<info><output name='t'/></info>");
            context.engine.operations.put("GetX", info);
            context.getRssParams().set("_opname", "GetX");
            SoapResponseWriter writer = new SoapResponseWriter();
            writer.begin(context);
            ParamSet item = new ParamSet();
            item.set("t", "20");
            writer.addItem(context, item);
            // The same ParamSet is reused, yet the first Item shows 20, so addItem writes the
            // value out when called. The second value is escaped as &lt;21&gt;.
            item.set("t", "<21>");
            writer.addItem(context, item);
            if (fault != null)
                writer.setFault(context, fault);
            writer.finish(context);
        });
    }

    @Test
    void writesTheItemsInTheEnvelope() throws Exception {
        String envelope = respond(null);
        assertTrue(envelope.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope"), envelope);
        assertTrue(envelope.contains("<soap:Body><GetXResponse xmlns='http://www.vendor.example/ns?VendorOps/v2/anonymous/'>"
                + "<Item><t>20</t></Item><Item><t>&lt;21&gt;</t></Item></GetXResponse></soap:Body></soap:Envelope>"), envelope);
    }

    @Test
    void faultsNameTheirSide() throws Exception {
        // Fault code Client maps to soap:Client. Code db maps to soap:Server, with the message as
        // faultstring.
        assertTrue(respond(new ConfigException("Client", "bad")).contains("<faultcode>soap:Client</faultcode>"));
        String fault = respond(new ConfigException("db", "down"));
        assertTrue(fault.contains("<faultcode>soap:Server</faultcode><faultstring>down</faultstring>"), fault);
        assertFalse(fault.contains("GetXResponse"));
    }

    @Test
    void withoutAnOperationAttributesAreWrittenGenerically() throws Exception {
        String envelope = RequestVariablesTest.serve("", "GetY", "", context -> {
            SoapResponseWriter writer = new SoapResponseWriter();
            writer.begin(context);
            ParamSet item = new ParamSet();
            // Two values under one name become one Attr with two Value children, and the rss
            // prefix gets its namespace declared on Name.
            item.add("rss:title", "a");
            item.add("rss:title", "b");
            writer.addItem(context, item);
            writer.finish(context);
        });
        assertTrue(envelope.contains("<GetYResponse xmlns='http://www.vendor.example/ns?VendorOps/v2/anonymous/'><Item><Attr>"
                + "<Name xmlns:rss='http://backend.userland.com/rss2'>rss:title</Name><Value>a</Value><Value>b</Value></Attr>"
                + "</Item></GetYResponse>"), envelope);
    }

    @Test
    void aScriptAnswersWithTheOutputsItsInfoDeclares() throws Exception {
        String envelope = RequestVariablesTest.serve("", "\"urn:ops#GetX\"", "", served -> {
            SoapResponseWriter writer = new SoapResponseWriter();
            // The push callback calls begin before addItem, so the script's single push opens the
            // response and writes its item.
            RequestContext context = new RequestContext(served.getRequest(), (c, item) -> {
                writer.begin(c);
                writer.addItem(c, item);
            });
            context.responseStream = served.responseStream;
            Node root = StatementFactory2Test.parse("<rsb:script><rsb:info><output name='t'/></rsb:info><rsb:push/></rsb:script>");
            ScriptBlock block = new ScriptBlock("script");
            // The block must be the root's user data before the statements are created, so the
            // push joins that block.
            root.userData = block;
            for (Node node = root.firstChild(); node != null; node = node.nextSibling())
                StatementFactory2.create(node);
            context.getInputItem().set("t", "20");
            block.execute(context);
            writer.finish(context);
        });
        assertTrue(envelope.contains("<GetXResponse xmlns='http://www.vendor.example/ns?VendorOps/v2/anonymous/'><Item><t>20</t></Item></GetXResponse>"), envelope);
    }
}
