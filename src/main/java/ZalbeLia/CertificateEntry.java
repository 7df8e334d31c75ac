package ZalbeLia;

/**
 * One certificate: an element of a certificate list, kept as decoded.
 */
class CertificateEntry extends ContextElement {
}
