package ZalbeLia;

/**
 * The subjectPublicKeyInfo field of a TBSCertificate.
 */
class CertificatePublicKeyInfo extends SubjectPublicKeyInfo {
}
