package ZalbeLia;

import java.math.BigInteger;

/**
 * A DSA private key read from its encoding: p, q, g, the public value y and the private value x.
 */
class PrivateKeyBase {
  protected BigInteger prime;
  protected BigInteger subprime;
  protected BigInteger base;
  protected BigInteger publicValue;
  protected BigInteger privateValue;

  /**
   * Checks that the values read form a key, as they do not when a wrong password garbled them:
   * 0 < x < q and y = g^x mod p. A missing y is computed.
   */
  void checkPassword(String password) {
    // Computed first so that a missing y can be filled from it; g, x and p must already be set.
    BigInteger derived = base.modPow(privateValue, prime);
    if (privateValue.signum() <= 0 || privateValue.compareTo(subprime) >= 0
        || (publicValue != null && !publicValue.equals(derived))) {
      throw new FileException(280, "Error decoding key: password was incorrect.");
    }
    // Reached only when every check passes, so y now always equals g^x mod p.
    publicValue = derived;
  }
}
