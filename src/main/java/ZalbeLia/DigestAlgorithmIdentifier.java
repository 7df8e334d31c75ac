package ZalbeLia;

/**
 * The AlgorithmIdentifier of one digest algorithm.
 */
class DigestAlgorithmIdentifier extends LegacyAdapter {
}
