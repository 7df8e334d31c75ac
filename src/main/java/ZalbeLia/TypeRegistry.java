package ZalbeLia;

/**
 * The INTEGER inside the version tag of a TBSCertificate.
 */
class TypeRegistry extends Asn1Integer {
}
