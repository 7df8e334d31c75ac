package ZalbeLia;

/**
 * Receives the events of an InfoParser. startElement comes after the element's attributes, when
 * the parser's current node is the new element; endElement when its children and text are done.
 */
public interface ParseListener {
    void startElement(String namespace, String localName, String qName, boolean open);

    void endElement(String namespace, String localName, String qName, boolean closingTag);

    /**
     * Comes before the startElement of the element the attribute belongs to.
     */
    void attribute(String name, String value);

    /** Text of a kind: "CDATA" for a CDATA section. */
    void characters(String kind, String text);

    void comment(String text);

    void processingInstruction(String text);

    void doctype(String name, String[] ids);

    void whitespace(String text);

    void entityReference(String name);

    void error(int code, String message);

    void startEntity(String name);

    void endEntity(String name);
}
