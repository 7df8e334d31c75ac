package ZalbeLia;

import java.util.Vector;

/**
 * The list of DER elements under the name some files use; items and elements are its children.
 */
abstract class DerSet extends AbstractConstructed {
    /**
     * Both fields hold the Vector that children refers to when the set is built.
     */
    Vector items = children;
    Vector elements = children;

    @Override
    protected AbstractPacket newChild() {
        return createElement();
    }

    protected DerElement createElement() {
        return newElement();
    }

    protected TagValueBase newElement() {
        return new TagValueBase();
    }
}
