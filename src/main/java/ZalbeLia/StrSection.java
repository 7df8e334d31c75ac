package ZalbeLia;

/**
 * The subjectPublicKeyInfo field of a TBSCertificate.
 */
class StrSection extends SubjectPublicKeyInfo {
}
