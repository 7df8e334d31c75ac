package ZalbeLia;

/**
 * A PKCS#12 SafeBag under the name SafeContentsElement uses.
 */
class SafeBagElement extends Pkcs12SafeBagCodec {
}
