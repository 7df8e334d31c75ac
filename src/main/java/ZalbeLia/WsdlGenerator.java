/*
 * Builds the WSDL as text in a fixed order: schema types, the In and Out messages, the port type,
 * the SOAP binding and the service. Each part is named from the operation name plus a suffix (In,
 * Out, PortType, Binding, Service, Port), and the parts refer to one another through the tns
 * prefix. The generated soapAction equals the operation name. getOperationName maps an incoming
 * SOAPAction back to that name.
 */
package ZalbeLia;

/**
 * The WSDL of an operation: a document/literal SOAP 1.1 service whose request element holds the
 * inputs and whose response element holds Item elements with the outputs.
 */
public class WsdlGenerator {
    /**
     * Serves both as the tns binding and as the schema's targetNamespace, so references written as
     * tns:name resolve to the elements declared here.
     */
    static final String TARGET_NS = "http://www.vendor.example/ns?VendorOps/v2/anonymous/";

    public String generate(OperationInfo info, ParamSet requestParams) {
        String name = info.getOperation();
        StringBuilder wsdl = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        wsdl.append("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" ")
                .append("xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"").append(TARGET_NS)
                .append("\" targetNamespace=\"").append(TARGET_NS).append("\">\n");
        wsdl.append(" <types><xs:schema elementFormDefault=\"qualified\" targetNamespace=\"").append(TARGET_NS).append("\">\n");
        // The operation name is appended as it is, while parameter names are escaped.
        wsdl.append("  <xs:element name=\"").append(name).append("\"><xs:complexType><xs:sequence>\n");
        // Required inputs get minOccurs 1 and the rest get 0. The cast expects every entry of
        // getInputs to be an InfoParam.
        for (Object input : info.getInputs())
            element(wsdl, (InfoParam) input, ((InfoParam) input).required ? "1" : "0");
        wsdl.append("  </xs:sequence></xs:complexType></xs:element>\n");
        wsdl.append("  <xs:element name=\"").append(name).append("Response\"><xs:complexType><xs:sequence>\n");
        // The response may hold any number of Item elements, none included.
        wsdl.append("   <xs:element name=\"Item\" minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>\n");
        // Every output is optional inside an Item.
        for (Object output : info.getOutputs())
            element(wsdl, (InfoParam) output, "0");
        wsdl.append("   </xs:sequence></xs:complexType></xs:element>\n");
        wsdl.append("  </xs:sequence></xs:complexType></xs:element>\n </xs:schema></types>\n");
        wsdl.append(" <message name=\"").append(name).append("In\"><part name=\"parameters\" element=\"tns:").append(name)
                .append("\"/></message>\n");
        wsdl.append(" <message name=\"").append(name).append("Out\"><part name=\"parameters\" element=\"tns:").append(name)
                .append("Response\"/></message>\n");
        wsdl.append(" <portType name=\"").append(name).append("PortType\"><operation name=\"").append(name)
                .append("\"><input message=\"tns:").append(name).append("In\"/><output message=\"tns:").append(name)
                .append("Out\"/></operation></portType>\n");
        wsdl.append(" <binding name=\"").append(name).append("Binding\" type=\"tns:").append(name).append("PortType\">")
                .append("<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>")
                .append("<operation name=\"").append(name).append("\"><soap:operation soapAction=\"").append(name)
                .append("\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output>")
                .append("</operation></binding>\n");
        wsdl.append(" <service name=\"").append(name).append("Service\"><port name=\"").append(name)
                .append("Port\" binding=\"tns:").append(name).append("Binding\"><soap:address location=\"")
                .append(StringHelper.escapeXml(StringHelper.getBaseUrl() + "?@soap")).append("\"/></port></service>\n");
        return wsdl.append("</definitions>").toString();
    }

    private static void element(StringBuilder wsdl, InfoParam param, String minOccurs) {
        // A trailing '#' marks a repeated parameter: "tag#" gives name="tag" with
        // maxOccurs="unbounded", and "id" gives maxOccurs="1".
        String name = param.name.endsWith("#") ? param.name.substring(0, param.name.length() - 1) : param.name;
        wsdl.append("    <xs:element name=\"").append(StringHelper.escapeXml(name)).append("\" type=\"xs:string\" minOccurs=\"")
                .append(minOccurs).append("\" maxOccurs=\"").append(param.name.endsWith("#") ? "unbounded" : "1").append("\"/>\n");
    }

    /**
     * The operation the current SOAP request calls: its SOAPAction, without quotes and up to the
     * last '/' or '#'; null outside a request.
     */
    public static String getOperationName() {
        RequestProvider context = ContextHolder.current();
        String action = context == null || context.getRequest() == null ? null
                : context.getRequest().getServerVariable("HTTP_SOAPACTION");
        if (action == null)
            return null;
        // Quotes are removed because the header value may arrive quoted.
        action = action.replace("\"", "");
        // "urn:ops/GetItems" gives "GetItems" and "Ns#Run" gives "Run". With neither character
        // present both indexes are -1, so the start is 0 and the whole action is kept.
        return action.substring(Math.max(action.lastIndexOf('/'), action.lastIndexOf('#')) + 1);
    }
}
