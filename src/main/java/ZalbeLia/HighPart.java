package ZalbeLia;

/**
 * A field of a fixed DER SEQUENCE, kept as decoded.
 */
class HighPart extends ContextElement {
}
