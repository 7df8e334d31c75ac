package ZalbeLia;

/**
 * The optional attribute SET of a PKCS#12 SafeBag, kept as decoded.
 */
class BagAttributes extends ContextElement {
}
