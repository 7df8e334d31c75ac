package ZalbeLia;

/**
 * The signature algorithm field of a TBSCertificate.
 */
class TrailerSection extends AlgorithmIdentifier {
}
