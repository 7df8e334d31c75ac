package ZalbeLia;

/**
 * The [0] certificates of a PKCS#7 SignedData.
 */
class SignedDataCertificates extends CertificateListSequence {
}
