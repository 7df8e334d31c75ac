package ZalbeLia;

/**
 * The CertBag of a PKCS#12 certificate bag, kept as decoded.
 */
class CertBag extends ContextElement {
}
