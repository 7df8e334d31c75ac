package ZalbeLia;

/**
 * The DER element under the name some files use.
 */
abstract class AbstractPacket extends AsnElement {
}
