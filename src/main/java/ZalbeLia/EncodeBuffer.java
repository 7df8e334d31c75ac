package ZalbeLia;

/**
 * The DER writer under the name some files use.
 */
class EncodeBuffer extends DerOutputStream {
}
