package ZalbeLia;

/**
 * Whatever holds the key whose bytes a SealedKeySpec carries.
 */
interface KeyHolder {
}
