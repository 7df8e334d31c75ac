package ZalbeLia;

/**
 * The generic DER element under the name some files use.
 */
class Extension extends ContextElement {
}
