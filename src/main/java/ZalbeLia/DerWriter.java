package ZalbeLia;

/**
 * The DER writer under the name some files use.
 */
class DerWriter extends DerOutputStream {
}
