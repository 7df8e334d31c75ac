package ZalbeLia;

/**
 * The signature algorithm field of a TBSCertificate.
 */
class SignatureAlgorithm extends AlgorithmIdentifier {
}
