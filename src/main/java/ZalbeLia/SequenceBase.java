package ZalbeLia;

import java.util.Vector;

/**
 * The list of DER elements under the name some files use; elements are its children.
 */
abstract class SequenceBase extends AbstractConstructed {
    /**
     * Bound once, to the Vector children holds at construction; reassigning children later does
     * not update it.
     */
    Vector elements = children;

    @Override
    protected AbstractPacket newChild() {
        return (AbstractPacket) createElement();
    }

    protected AsnElement createElement() {
        return new ContextElement();
    }
}
