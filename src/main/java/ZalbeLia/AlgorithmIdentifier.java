package ZalbeLia;

/**
 * An AlgorithmIdentifier under the name some files use.
 */
class AlgorithmIdentifier extends BaseAdapter {
}
