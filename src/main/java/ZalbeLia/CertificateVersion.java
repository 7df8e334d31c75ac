package ZalbeLia;

/**
 * The INTEGER inside the version tag of a TBSCertificate.
 */
class CertificateVersion extends Asn1Integer {
}
