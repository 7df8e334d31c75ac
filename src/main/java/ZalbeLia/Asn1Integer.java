package ZalbeLia;

/**
 * A DER INTEGER under the name the certificate model uses.
 */
class Asn1Integer extends IntegerField {
}
