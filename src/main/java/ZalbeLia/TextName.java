package ZalbeLia;

/**
 * A GeneralName whose contents are text (rfc822Name, dNSName, URI).
 */
class TextName extends Extension {
}
