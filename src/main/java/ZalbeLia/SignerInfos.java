package ZalbeLia;

/**
 * The signerInfos SET of a PKCS#7 SignedData, kept as decoded.
 */
class SignerInfos extends ContextElement {
}
