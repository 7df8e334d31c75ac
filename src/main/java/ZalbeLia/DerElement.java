package ZalbeLia;

/**
 * The DER element under the name some files use.
 */
class DerElement extends ContextElement {
}
