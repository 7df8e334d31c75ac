package ZalbeLia;

/**
 * The EncryptedPrivateKeyInfo of a PKCS#12 shrouded key bag, kept as decoded.
 */
class BagCodecA extends ContextElement {
}
