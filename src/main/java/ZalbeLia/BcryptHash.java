package ZalbeLia;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * OpenBSD's bcrypt_hash, the block function of bcrypt_pbkdf (OpenSSH key files): Blowfish keyed
 * by the expensive key schedule with a password and salt, enciphering a fixed text 64 times.
 * Blowfish starts from the hex digits of pi, computed here once.
 */
class BcryptHash {
    /**
     * 18 P words, then 1024 S words in four boxes of 256, from the consecutive 32-bit words of
     * pi's fraction.
     */
    private static final int[] PI_WORDS = piWords(18 + 1024);
    /**
     * Each instance works on its own copies, so the shared table never changes.
     */
    private final int[] p = Arrays.copyOf(PI_WORDS, 18);
    private final int[] s = Arrays.copyOfRange(PI_WORDS, 18, 18 + 1024);

    // The hash of the SHA-512 digests of password and salt, 32 bytes into out.
    static void hash(byte[] password, byte[] salt, byte[] out) {
        BcryptHash state = new BcryptHash();
        // Salt and password first, then 64 rounds that alternate salt and password with no salt:
        // the expensive schedule.
        state.expand(salt, password);
        for (int i = 0; i < 64; i++) {
            state.expand(null, salt);
            state.expand(null, password);
        }
        // 32 ASCII bytes, read as eight big-endian words.
        byte[] text = "OxychromaticBlowfishSwatDynamite".getBytes(StandardCharsets.US_ASCII);
        int[] data = new int[8];
        int[] position = {0};
        for (int i = 0; i < 8; i++) {
            data[i] = word(text, position);
        }
        // Each of the 64 rounds enciphers the four 64-bit blocks of the text in place.
        for (int i = 0; i < 64; i++) {
            for (int j = 0; j < 8; j += 2) {
                state.encipher(data, j);
            }
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 4; j++) {
                // Each word goes out low byte first: 0x11223344 gives 44 33 22 11. out must hold
                // 32 bytes.
                out[4 * i + j] = (byte) (data[i] >>> (8 * j));
            }
        }
    }

    // The key schedule: the key into P, then P and S from enciphering the salt (none: zeros).
    private void expand(byte[] salt, byte[] key) {
        int[] position = {0};
        for (int i = 0; i < 18; i++) {
            // Key bytes cycle, so a short key repeats across the 18 P words.
            p[i] ^= word(key, position);
        }
        int[] block = {0, 0};
        position[0] = 0;
        // Each encipher fills two slots: i up to 16 goes to P, the rest to S at i - 18.
        for (int i = 0; i < 18 + 1024; i += 2) {
            if (salt != null) {
                // Salt words are XORed into the running block before each encipher, and the salt
                // cycles too.
                block[0] ^= word(salt, position);
                block[1] ^= word(salt, position);
            }
            encipher(block, 0);
            int[] table = i < 18 ? p : s;
            int at = i < 18 ? i : i - 18;
            table[at] = block[0];
            table[at + 1] = block[1];
        }
    }

    private void encipher(int[] data, int at) {
        // p[0] and p[17] whiten input and output; the loop runs 16 rounds, two per iteration.
        int left = data[at] ^ p[0];
        int right = data[at + 1];
        for (int round = 1; round < 17; round += 2) {
            right ^= f(left) ^ p[round];
            left ^= f(right) ^ p[round + 1];
        }
        data[at] = right ^ p[17];
        data[at + 1] = left;
    }

    private int f(int x) {
        // The four bytes of x, high first, index boxes 0 to 3; int additions wrap mod 2^32.
        return ((s[x >>> 24] + s[256 | (x >>> 16) & 0xFF]) ^ s[512 | (x >>> 8) & 0xFF]) + s[768 | x & 0xFF];
    }

    // The next 4 bytes of data, big-endian, from position on and round again at the end.
    private static int word(byte[] data, int[] position) {
        int word = 0;
        for (int i = 0; i < 4; i++) {
            word = word << 8 | data[position[0]] & 0xFF;
            // position wraps to 0 at the end: a 5-byte key gives bytes 0-3, then 4, 0, 1, 2.
            position[0] = (position[0] + 1) % data.length;
        }
        return word;
    }

    // The first 32-bit words of the fraction of pi: pi = 16 atan(1/5) - 4 atan(1/239).
    private static int[] piWords(int count) {
        // 64 guard bits beyond the words absorb the rounding of the series.
        int bits = 32 * count + 64;
        BigInteger one = BigInteger.ONE.shiftLeft(bits);
        BigInteger pi = arctan(5, one).shiftLeft(4).subtract(arctan(239, one).shiftLeft(2));
        // Subtracting 3 leaves the fraction; dropping the guard bits leaves 32 * count bits.
        BigInteger fraction = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
        int[] words = new int[count];
        for (int i = 0; i < count; i++) {
            // intValue keeps the low 32 bits of each shift, so words[0] holds the first 32
            // fraction bits.
            words[i] = fraction.shiftRight(32 * (count - 1 - i)).intValue();
        }
        return words;
    }

    // atan(1/x) times one.
    private static BigInteger arctan(int x, BigInteger one) {
        BigInteger square = BigInteger.valueOf((long) x * x);
        BigInteger power = one.divide(BigInteger.valueOf(x));
        BigInteger sum = power;
        // Terms alternate in sign, each power divided by x squared, until the power rounds to
        // zero.
        for (int k = 1; power.signum() != 0; k++) {
            power = power.divide(square);
            BigInteger term = power.divide(BigInteger.valueOf(2L * k + 1));
            sum = k % 2 == 1 ? sum.subtract(term) : sum.add(term);
        }
        return sum;
    }
}
