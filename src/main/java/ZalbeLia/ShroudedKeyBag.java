package ZalbeLia;

/**
 * The EncryptedPrivateKeyInfo of a PKCS#12 shrouded key bag, kept as decoded.
 */
class ShroudedKeyBag extends ContextElement {
}
