/*
 * Exercises the operation description parsed from an info element, with its inputs, outputs,
 * namespaces and compile options, and the many renderings it writes into a response. The render
 * helper sets the response format on a shared RequestContext, writes the info there and decodes
 * the body bytes. Each test therefore sees the response and item list left by its own calls. Other
 * tests bind request parameters to inputs with defaults, required checks and allowed values,
 * round-trip the info through a parameter set, and mark operations as direct.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OperationInfoTest {
    /**
     * Compile options are separated by semicolons, and an entry without '=', such as x, carries no
     * value. The units input has a default and two allowed values.
     */
    private static final String INFO = "<info title='W' desc='D' methods='GET' compileoptions=';Mode=fast;x;'>"
            + "<input name='zip' desc='Z' required='true'/><input name='units' default='metric' values='metric, si'/>"
            + "<output name='t' desc='T' type='int'/><ns prefix='w' name='urn:w'/><ns prefix='v' name='urn:v'/></info>";
    /**
     * JUnit makes a new test instance for each test method, so each test starts with a fresh
     * context.
     */
    private final RequestContext context = new RequestContext(null, null);

    private static OperationInfo info(String text) {
        OperationInfo info = new OperationInfo("rsb:info_check", "op");
        info.parseInfoText(text);
        return info;
    }

    private String render(String format) throws Exception {
        context.response.format = format;
        info(INFO).writeResponse(context);
        return ByteCodec.fromBytes(context.response.body);
    }

    @Test
    void parsesAndRendersTheInfo() throws Exception {
        OperationInfo info = info(INFO);
        // Option names match regardless of case, and x, given without a value, yields null.
        assertEquals("fast", info.getCompileOption("MODE"));
        assertNull(info.getCompileOption("x"));
        String xml = info.toInfoXml();
        // The rendered XML writes desc as description and the required flag true as True.
        assertTrue(xml.contains("title=\"W\" methods=\"\" description=\"D\">"), xml);
        assertTrue(xml.contains("<input name=\"zip\" description=\"Z\" required=\"True\" />"), xml);
        assertTrue(xml.contains("<output name=\"t\" xs:type=\"int\" description=\"T\"/>"), xml);
        assertTrue(info.toJson().contains("\"inputs\": [{\"name\":\"zip\",\"description\":\"Z\""), info.toJson());
        // The WSDL form marks a required input with minOccurs 1.
        assertTrue(render("wsdl").contains("<xs:element name=\"zip\" type=\"xs:string\" minOccurs=\"1\""));
        assertTrue(render("infocon").contains(" Required Input Attributes \n---------------------------\n\n zip : Z"));
        // The Excel web query posts each input as name=["name" plus its position, "name"]: zip
        // comes first, so zip1, and units second, so units2.
        assertTrue(render("iqy").contains("<WebPostString>zip=[&quot;zip1&quot;,&quot;zip&quot;]&amp;units=[&quot;units2&quot;"));
        assertTrue(render("infoxml").contains("<ns prefix=\"w\" name=\"urn:w\"/>"));
        assertTrue(render("info-j").startsWith("{\"name\":\"W\",\"description\":\"D\",\"methods\":[]"));
        // The phone form renders an input that has allowed values as a select list.
        assertTrue(render("phoneinfo").contains("<select name=\"units\" id=\"id1\">"));
        assertTrue(render("googlegadgetinfo").contains("<UserPref name=\"zip\" display_name=\"Z\" datatype=\"string\" default_value=\"\""));
    }

    @Test
    void excelPostNamesAreTheParameterNames() throws Exception {
        // Inputs already set on the context are posted too, numbered by their position, a1 and
        // then b2, and b2 also appears as a parameter name.
        context.getInputItem().set("a", "1");
        context.getInputItem().set("b", "2");
        String sheet = render("iqy");
        assertTrue(sheet.contains("a=[&quot;a1&quot;,&quot;a&quot;]&amp;b=[&quot;b2&quot;,&quot;b&quot;]"), sheet);
        assertTrue(sheet.contains("<Name>b2</Name>"), sheet);
    }

    @Test
    void sourcesSkipAnUnmappedSource() {
        // Each source is appended after a space; x# is skipped, which leaves " y".
        assertEquals(" y", info("<info><input name='a' source='x#'/><input name='b' source='y'/></info>").getSources());
    }

    @Test
    void describesItselfAsItems() throws Exception {
        // With no format, the info is written as items on the context: a summary first, then the
        // inputs, the namespaces and the output, in that order.
        context.response.format = null;
        info(INFO).writeResponse(context);
        assertEquals("W", context.getParams().getFirst("rss:title"));
        assertEquals("summary input input namespace namespace output", types());
        // The output is the sixth item, and its name is qualified with the prefix w.
        assertEquals("w:t", ((ParamSet) context.items.get(5)).getFirst("info:name"));
    }

    private String types() {
        StringBuilder types = new StringBuilder();
        for (Object item : context.items)
            types.append(types.length() > 0 ? " " : "").append(((ParamSet) item).getFirst("info:type"));
        return types.toString();
    }

    @Test
    void roundTripsThroughAnItem() throws Exception {
        OperationInfo written = info("<info title='W' desc='D'><input name='zip' desc='Z' required='true' type='int'/>"
                + "<input name='units' default='metric'/><output name='t' desc='T' type='int'/></info>");
        ParamSet item = new ParamSet();
        written.writeInfoTo(item);
        // Writing the info into a ParamSet and reading it back gives identical info XML; an empty
        // set has no info to read and is refused.
        assertEquals(written.toInfoXml(), new OperationInfo("rsb:info_check", item).toInfoXml());
        ConfigException e = assertThrows(ConfigException.class, () -> new OperationInfo("rsb:info_check", new ParamSet()));
        assertEquals("Info was not found in the item specified.", e.getMessage());
    }

    @Test
    void bindsInputsFromRequestThenDefault() throws Exception {
        ParamSet request = new ParamSet();
        request.set("zip", "1");
        // zip comes from the request, and units, absent there, takes its default metric; binding
        // also puts the title on the context.
        ParamSet inputs = info(INFO).bindRequestInputs(request, context);
        assertEquals("1", inputs.getFirst("zip"));
        assertEquals("metric", inputs.getFirst("units"));
        assertEquals("W", context.getParams().getFirst("rss:title"));
        // prepareOperation also declares the info's namespaces on the output item and enforces
        // required inputs, so without zip it fails under the info's code.
        ParamSet prepared = info(INFO).prepareOperation(request, context);
        assertEquals("metric", prepared.getFirst("units"));
        assertEquals("urn:v", context.getOutputItem().getNamespace("v"));
        ConfigException e = assertThrows(ConfigException.class, () -> info(INFO).prepareOperation(new ParamSet(), context));
        assertEquals("rsb:info_check", e.getCode());
        assertEquals("The attribute zip is required by op.", e.getMessage());
    }

    @Test
    void checksValuesAndScript() throws Exception {
        ParamSet request = new ParamSet();
        request.set("color", "green");
        // An attr with allowed values rejects any other value when binding, and an input does the
        // same in prepareOperation with a fuller message.
        ConfigException e = assertThrows(ConfigException.class,
                () -> info("<info><attr name='color' values='red,blue'/></info>").bindRequestInputs(request, context));
        assertTrue(e.getMessage().endsWith("The eligible values are: red, blue"), e.getMessage());
        e = assertThrows(ConfigException.class,
                () -> info("<info><input name='color' values='red,blue'/></info>").prepareOperation(request, context));
        assertEquals("The operation op expects one of the following as a value for the attribute color. "
                + "The eligible values are: red, blue.", e.getMessage());
        // With validate set, script markup in a value is refused.
        request.set("color", "<script>x</script>");
        e = assertThrows(ConfigException.class,
                () -> info("<info validate='true'><attr name='color'/></info>").bindRequestInputs(request, context));
        assertEquals("Invalid input for attribute color to operation op.", e.getMessage());
    }

    @Test
    void directOperationsArePushesOfTheirApiOperation() {
        OperationInfo info = info(INFO);
        // Both methods share a script that pushes apiSelect, yet only get counts as direct, and
        // delete, never registered, is not direct either; GET was registered in upper case but
        // matches get.
        info.registerOperation("GET, post", StatementFactory2Test.parse("<rsb:script><rsb:push op='apiSelect'/></rsb:script>"));
        assertTrue(info.isDirectOperation("get"));
        assertFalse(info.isDirectOperation("post"));
        assertFalse(info.isDirectOperation("delete"));
    }
}
