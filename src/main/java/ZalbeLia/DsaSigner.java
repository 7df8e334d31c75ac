package ZalbeLia;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import org.bouncycastle.asn1.BERTags;

/**
 * DSA digital signature support.
 *
 * Signatures are written either as the raw concatenation of R and S (format 0) or as a
 * DER sequence of two integers (format 1). The format can be set via 'setSignatureFormat'.
 */
public class DsaSigner extends AsymmetricAlgorithm {

    private static BigInteger TWO = BigInteger.valueOf(2);

    private static BigInteger TWO_POW_160 = TWO.pow(160);

    private int counter = 0;
    private SecureRandom randomSource = new SecureRandom();
    private BigInteger prime = null;
    private BigInteger subgroupOrder = null;
    private BigInteger generator = null;
    private BigInteger publicValue = null;
    private BigInteger privateKey = null;
    private BigInteger spare = null;
    private boolean validateParams = false;

    // 0 = raw R || S, 1 = DER sequence.
    private int signatureFormat = 0;

    /** Constructs a new 'DsaSigner' object. */
    public DsaSigner() {
        // Defaults to no validation, so imported primes of any bit length are accepted.
        this(false);
    }

    /** Constructs a new 'DsaSigner' object.
     *  @param validateParams Determines if DSA parameters should be validated when they are imported.
     */
    public DsaSigner(boolean validateParams) {
        this.validateParams = validateParams;
        // Prime sizes run from 512 to 4096 bits in steps of 64. The default of 1024 is what
        // generateParameters uses when no parameters were imported.
        legalKeySizes = new KeySizeRange[] {new KeySizeRange(512, 4096, 64)};
        keySize = 1024;
    }

    /** Sets the signature format. */
    public void setSignatureFormat(int format) {
        // Only 0 (raw) and 1 (DER) are used. Any other value is accepted here, but signHash throws
        // when it signs.
        signatureFormat = format;
    }

    /** Create a DSA signature.
     *  @param hash The hash code of the data that was signed.
     *  @return The DSA signature of the hash.
     */
    public byte[] signHash(byte[] hash) throws ValidationException {
        if (hash == null)
            throw new ArgumentNullException("rgbHash");

        // Unlike exportParameters, signing never generates parameters. They must be imported or
        // generated first.
        if (generator == null)
            throw new ValidationException("DSA parameters not set.");

        // Signing requires the private key.
        if (privateKey == null)
            throw new ValidationException("Cannot sign without a private key.");

        // Calculate the expected byte length of the signature values.
        int length = subgroupOrder.bitLength() / 8;

        // Each pass draws a fresh k. The loop exits only by returning a signature or throwing on
        // an unknown format.
        while (true) {

            // Generate a random value, k, such that 0 < k < q.
            byte[] kBytes = RandomBytes.generate(subgroupOrder.bitLength() / 8);
            // The byte count is taken from q's bit length, so a 160-bit q gives 20 bytes. Any k of
            // 0 or of at least q is discarded just below.
            BigInteger k = new BigInteger(1, kBytes);

            // Ensure that k is in the valid range.
            if (k.equals(BigInteger.ZERO) || k.compareTo(subgroupOrder) >= 0)
                continue;

            // Get the hash code.
            BigInteger m = hashValue(hash);

            // Compute R = (g^k mod p) mod q.
            BigInteger r = generator.modPow(k, prime).mod(subgroupOrder);

            // Compute S = (k^-1)(m + xr) mod q.
            BigInteger s = k.modInverse(subgroupOrder).multiply(m.add(privateKey.multiply(r))).mod(subgroupOrder);

            // Convert the values to byte arrays.
            byte[] rBytes = CryptoUtil.toByteArray(r);
            // Both halves must come out exactly 'length' bytes (20 for a 160-bit q), because the
            // raw form is split at its midpoint on verification. Otherwise a new k is drawn.
            byte[] sBytes = CryptoUtil.toByteArray(s);

            // If the values are not the expected size, try again with a new k.
            if (rBytes.length != length || sBytes.length != length)
                continue;

            // Format the signature and return it.
            byte[] signature = null;

            // The raw form is always 2 * length bytes, for example 40 bytes for a 160-bit q.
            if (signatureFormat == 0) {
                signature = new byte[rBytes.length + sBytes.length];
                System.arraycopy(rBytes, 0, signature, 0, rBytes.length);
                System.arraycopy(sBytes, 0, signature, rBytes.length, sBytes.length);
            }
            else if (signatureFormat == 1) {
                // A DER integer is signed, so a value whose top bit is set takes a leading zero byte.
                rBytes = r.toByteArray();
                sBytes = s.toByteArray();
                // The 6 extra bytes are a tag and a length for the sequence and for each integer.
                // A 20-byte R and a 21-byte S give 47 bytes, with 45 as the sequence length.
                signature = new byte[6 + rBytes.length + sBytes.length];

                // Add the sequence byte.
                int index = 0;
                // 0x30 is the DER tag for a constructed SEQUENCE. Every length that follows is
                // written as a single byte.
                signature[index++] = 0x30;

                // Add the number of bytes remaining in the sequence (R_Len + S_Len + 4).
                signature[index++] = (byte)(rBytes.length + sBytes.length + 4 & 0xff);

                // Add the length of the R value.
                signature[index++] = BERTags.INTEGER;
                signature[index++] = (byte)(rBytes.length & 0xff);

                // Add the R integer.
                System.arraycopy(rBytes, 0, signature, index, rBytes.length);

                // Advance the index past the R value.
                index += rBytes.length;

                // Add the length of the S value.
                signature[index++] = BERTags.INTEGER;
                signature[index++] = (byte)(sBytes.length & 0xff);

                // Add the S integer.
                System.arraycopy(sBytes, 0, signature, index, sBytes.length);
            }
            else
                throw new ValidationException("Unknown signature format");

            // Reached only with a filled signature, because an unknown format throws above.
            return signature;
        }
    }

    /** Generate a set of DSA parameters. */
    private void generateParameters() throws ValidationException {

        // Select the subgroup size based on the prime length.
        int subgroupBits = 0;

        // A size outside 512..4096 or not a multiple of 64 leaves subgroupBits at 0. TWO.pow(-1)
        // below then throws ArithmeticException. Otherwise primes under 2048 bits get a 160-bit q,
        // those under 3072 a 224-bit q, and the rest a 256-bit q.
        if (keySize < 512 || keySize > 4096 || ((keySize % 64) != 0))
            subgroupBits = 0;
        else if (keySize < 2048)
            subgroupBits = 160;
        else if (keySize < 3072)
            subgroupBits = 224;
        else
            subgroupBits = 256;

        // Generate 'q' and 'p' values.
        Random r = new SecureRandom();

        // q must have exactly subgroupBits bits, for example between 2^159 and 2^160 - 1 for 160.
        BigInteger q_min = TWO.pow(subgroupBits - 1);
        BigInteger q_max = TWO.pow(subgroupBits).subtract(BigInteger.ONE);

        // p must have exactly keySize bits.
        BigInteger p_min = TWO.pow(keySize - 1);
        BigInteger p_max = TWO.pow(keySize).subtract(BigInteger.ONE);

        // When no p is found for the current q, a new q is chosen and the search repeats.
        while (true) {
            subgroupOrder = CryptoUtil.findPrime(q_min, q_max, BigInteger.ZERO, BigInteger.ONE, r);

            prime = CryptoUtil.findPrime(p_min, p_max, BigInteger.ONE, subgroupOrder, r);

            if (prime != null)
                break;
        }

        // Compute 'g'.
        BigInteger exponent = prime.subtract(BigInteger.ONE).divide(subgroupOrder);
        // g = h^((p-1)/q) mod p, trying h = 2, 3, ... and keeping the first result above 1.
        for (BigInteger h = TWO; h.compareTo(prime.subtract(BigInteger.ONE)) < 0; h = h.add(BigInteger.ONE)) {
            generator = h.modPow(exponent, prime);

            if (generator.compareTo(BigInteger.ONE) > 0)
                break;
        }

        // Generate a private key, subject to 0 < x < q.
        privateKey = new BigInteger(subgroupBits, r);

        // new BigInteger(bits, r) yields 0 to 2^bits - 1, so values outside 0 < x < q are redrawn.
        while (privateKey.compareTo(BigInteger.ZERO) <= 0 || privateKey.compareTo(subgroupOrder) >= 0)
            privateKey = new BigInteger(subgroupBits, r);

        // Compute g^x mod p.
        publicValue = generator.modPow(privateKey, prime);
    }

    /** Exports the raw DSA parameters. */
    public DsaParameters exportParameters(boolean includePrivateParameters) throws ValidationException {

        // Check if DSA key generation is needed.
        if (generator == null)
            generateParameters();

        // Parameters are generated on first export when none were imported.
        DsaParameters result = new DsaParameters();

        result.prime = CryptoUtil.toByteArray(prime);
        result.subgroupOrder = CryptoUtil.toByteArray(subgroupOrder);
        result.generator = CryptoUtil.toByteArray(generator);

        if (publicValue != null)
            result.publicValue = CryptoUtil.toByteArray(publicValue);

        if (includePrivateParameters)
            result.privateValue = CryptoUtil.toByteArray(privateKey);

        return result;
    }

    /** Imports a set of DSA parameters. */
    public void importParameters(DsaParameters parameters) throws ValidationException {

        // Ensure that the minimally required values have been provided.
        if (parameters.prime == null ||
            new BigInteger(1, parameters.prime).intValue() == 0 ||
            parameters.subgroupOrder == null ||
            new BigInteger(1, parameters.subgroupOrder).intValue() == 0 ||
            parameters.generator == null ||
            (parameters.publicValue == null && parameters.privateValue == null))
            throw new ValidationException("Specified DSA parameters are invalid.");

        // The prime's bit length is checked against the legal sizes only when validation was
        // requested.
        if (validateParams && !CryptoUtil.isLegalKeySize(legalKeySizes, new BigInteger(1, parameters.prime).bitLength()))
            CryptoUtil.rejectKeySize(legalKeySizes);

        // Get the key size.
        keySize = new BigInteger(1, parameters.prime).bitLength();

        // Import the parameters.
        prime = new BigInteger(1, parameters.prime);
        subgroupOrder = new BigInteger(1, parameters.subgroupOrder);
        generator = new BigInteger(1, parameters.generator);

        // A value left out is not kept from an earlier import; the public value follows from x.
        publicValue = null;
        if (parameters.publicValue != null)
            publicValue = new BigInteger(1, parameters.publicValue);

        // The private key is cleared so that an import without one cannot leave a key from an
        // earlier import.
        privateKey = null;
        if (parameters.privateValue != null)
            privateKey = new BigInteger(1, parameters.privateValue);

        // With only x given, the public value is derived as y = g^x mod p.
        if (publicValue == null && privateKey != null)
            publicValue = generator.modPow(privateKey, prime);
    }

    /** Sign a hash with the specified algorithm. */
    public byte[] signWithAlgorithm(byte[] hash, String algorithmName) throws ValidationException {

        if (hash == null)
            throw new ArgumentNullException("rgbHash");

        // The name or OID only gates which hashes are accepted. The hash bytes pass to signHash
        // unchanged.
        if (algorithmName == null ||
            !(algorithmName.equals("SHA1") ||
              algorithmName.equals("1.3.14.3.2.26") ||
              algorithmName.equals("SHA256") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.1") ||
              algorithmName.equals("SHA384") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.2") ||
              algorithmName.equals("SHA512") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.3") ||
              algorithmName.equals("SHA224") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.4") ||
              algorithmName.equals("RIPEMD160")))
            throw new ValidationException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");

        return signHash(hash);
    }

    /** Verify a DSA signature. */
    public boolean verifyWithAlgorithm(byte[] hash, String algorithmName, byte[] signature) throws ValidationException {
        if (hash == null)
            throw new ArgumentNullException("rgbHash");

        // Same accepted names and OIDs as signWithAlgorithm. The name does not otherwise affect
        // verification.
        if (algorithmName == null ||
            !(algorithmName.equals("SHA1") ||
              algorithmName.equals("1.3.14.3.2.26") ||
              algorithmName.equals("SHA256") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.1") ||
              algorithmName.equals("SHA384") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.2") ||
              algorithmName.equals("SHA512") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.3") ||
              algorithmName.equals("SHA224") ||
              algorithmName.equals("2.16.840.1.101.3.4.2.4") ||
              algorithmName.equals("RIPEMD160")))
            throw new ValidationException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");

        return verifySignature(hash, signature);
    }

    /** Verify a DSA signature. */
    public boolean verifySignature(byte[] hash, byte[] signature) throws ValidationException {

        if (hash == null)
            throw new ArgumentNullException("rgbHash");

        if (signature == null)
            throw new ArgumentNullException("rgbSignature");

        if (generator == null)
            throw new ValidationException("DSA parameters not set.");

        // Parse the 'r' and 's' values from the signature.
        byte[] rBytes = null;
        byte[] sBytes = null;

        // A raw signature whose bytes also pass the DER shape check is read as DER.
        if (isDerEncoded(signature)) {

            // Get the length of the sequence.
            int sequenceLength = signature[1] & 0xff;

            // Skip the sequence header and the R integer tag.
            int index = 3;

            // Get the length of the R integer.
            rBytes = new byte[signature[index++] & 0xff];

            // Parse the R integer.
            System.arraycopy(signature, index, rBytes, 0, rBytes.length);

            // Advance the index past the R integer.
            index += rBytes.length + 1;

            // Get the length of the S integer.
            int sLen = signature[index++] & 0xff;

            // A zero-length S is rejected before it is copied.
            if (sLen <= 0)
                return false;

            // Parse the S integer.
            sBytes = new byte[sLen];
            System.arraycopy(signature, index, sBytes, 0, sBytes.length);

            // Validate the signature length.
            if (sequenceLength != sBytes.length + rBytes.length + 4)
                return false;
        }
        else {
            // Parse the raw signature: R and S have the same length.
            int rLen = signature.length / 2;
            // An odd length puts the extra byte in S. For example, 41 bytes split into a 20-byte R
            // and a 21-byte S.
            rBytes = new byte[rLen];
            System.arraycopy(signature, 0, rBytes, 0, rLen);

            // Parse the 'S' value of the signature.
            int sLen = signature.length - rLen;

            // An empty signature yields sLen 0 and is rejected. A 1-byte one gives an R of 0,
            // which the range check rejects.
            if (sLen <= 0)
                return false;

            sBytes = new byte[sLen];
            System.arraycopy(signature, rLen, sBytes, 0, signature.length - rLen);
        }

        // Assign the signature values.
        BigInteger r = new BigInteger(1, rBytes);
        // Both values are read as unsigned magnitudes, so the leading zero byte of a DER integer
        // has no effect.
        BigInteger s = new BigInteger(1, sBytes);

        // Verify that 0 < R < Q
        if (BigInteger.ZERO.compareTo(r) >= 0 || subgroupOrder.compareTo(r) <= 0)
            return false;

        // Verify that 0 < S < Q
        if (BigInteger.ZERO.compareTo(s) >= 0 || subgroupOrder.compareTo(s) <= 0)
            return false;

        // Get the message digest.
        BigInteger m = hashValue(hash);

        // w = s^-1 mod q. s is in 1..q-1 here, so it is invertible when q is prime.
        BigInteger w = s.modInverse(subgroupOrder);
        BigInteger u1 = m.multiply(w).mod(subgroupOrder);
        BigInteger u2 = r.multiply(w).mod(subgroupOrder);

        // v = ((g^u1 * y^u2) mod p) mod q. This needs a public value, which an import always sets
        // or derives.
        BigInteger v = generator.modPow(u1, prime).multiply(publicValue.modPow(u2, prime)).mod(prime).mod(subgroupOrder);

        return v.equals(r);
    }

    /** The leftmost |q| bits of the hash: the m of FIPS 186-4. */
    private BigInteger hashValue(byte[] hash) {
        // For a 32-byte hash and a 160-bit q, the value shifts right by 256 - 160 = 96 bits. A
        // hash no longer than q is used whole.
        return new BigInteger(1, hash).shiftRight(Math.max(0, hash.length * 8 - subgroupOrder.bitLength()));
    }

    /** Checks whether the signature is DER encoded. */
    private static boolean isDerEncoded(byte[] signature) {
        // Six bytes is the bare minimum for the sequence header and the two integer headers.
        if (signature == null || signature.length < 6)
            return false;

        // Lengths are single unsigned bytes. The S content must end inside the array, but no other
        // check is made on the total.
        int index = 0;

        // Check for the sequence value.
        if (signature[index++] != 0x30)
            return false;

        // Make sure the length of the sequence fits into the signature.
        if (index + (signature[index++] & 0xff) > signature.length)
            return false;

        // Check for the integer value for the R component.
        if (signature[index++] != BERTags.INTEGER)
            return false;

        // Advance past the length byte and the R integer.
        index += (signature[index] & 0xff) + 1;

        // Make sure there is enough space for another integer value.
        if (index >= signature.length)
            return false;

        // Check for the integer value for the S component.
        if (signature[index++] != BERTags.INTEGER)
            return false;

        // Make sure the length byte of the S integer is present.
        if (index >= signature.length)
            return false;

        // Make sure the S integer fits into the signature.
        return (index + (signature[index] & 0xff) < signature.length);
    }
}
