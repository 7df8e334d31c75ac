package ZalbeLia;

/**
 * The DER element under the name some files use.
 */
abstract class SequenceDecoder extends ContextElement {
}
