package ZalbeLia;

/**
 * CryptoUtil under the name its callers use.
 */
class CryptoUtils extends CryptoUtil {
}
