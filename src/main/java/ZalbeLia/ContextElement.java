package ZalbeLia;

/**
 * The DER element as a concrete generic element, with a text value and a type code for the
 * elements that write them.
 */
class ContextElement extends AbstractPacket {
    /**
     * Starts empty rather than null, so readers can use it before any value is set.
     */
    String value = "";
    /**
     * 0 until an element sets it.
     */
    int typeCode;
}
