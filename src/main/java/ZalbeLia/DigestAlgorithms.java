package ZalbeLia;

/**
 * The digestAlgorithms SET of a PKCS#7 SignedData.
 */
class DigestAlgorithms extends DigestAlgorithmList {
}
