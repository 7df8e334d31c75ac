/*
 * Implements the TEA routines on 8-byte blocks read as two big-endian 32-bit words, with a
 * four-word key from loadKey, transforming each block in place for a caller-chosen number of
 * rounds.
 */
package ZalbeLia;

public class TeaCipher
    extends BlockCipherBase
{
    private static int readInt(byte[] source, int pos)
    {
        // The masks stop negative bytes from sign-extending: bytes 0x01 0x02 0x03 0x04 read as
        // 0x01020304.
        return source[pos] << 24 & 0xFF000000 | 
          source[(pos + 1)] << 16 & 0xFF0000 | 
          source[(pos + 2)] << 8 & 0xFF00 | 
          source[(pos + 3)] & 0xFF;
    }
    
    private static void writeInt(int value, byte[] output, int pos)
    {
        output[pos] = ((byte)(value >>> 24));
        output[(pos + 1)] = ((byte)(value >>> 16));
        output[(pos + 2)] = ((byte)(value >>> 8));
        output[(pos + 3)] = ((byte)value);
    }
    
    static void loadKey(byte[] source, int[] output)
    {
        for (int i = 0; i < 4; i++) {
            output[i] = readInt(source, i * 4);
        }
    }
    
    static void encryptBlock(byte[] block, int[] key, int rounds)
    {
        // TEA delta constant 0x9E3779B9
        int delta = -1640531527;
        int sum = 0;
        
        int v0 = readInt(block, 0);
        int v1 = readInt(block, 4);
        for (int i = 0; i < rounds; i++)
        {
            sum += delta;
            // Addition binds tighter than XOR, so this is ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1
            // >>> 5) + key[1]).
            v0 += (v1 << 4) + key[0] ^ v1 + sum ^ (v1 >>> 5) + key[1];
            v1 += (v0 << 4) + key[2] ^ v0 + sum ^ (v0 >>> 5) + key[3];
        }
        writeInt(v0, block, 0);
        writeInt(v1, block, 4);
    }
    
    static void decryptBlock(byte[] block, int[] key, int rounds)
    {
        int delta = -1640531527;
        // Decryption starts from encryption's final sum. -957401312 equals delta * 32 after int
        // wraparound, so both branches agree.
        int sum = rounds == 32 ? -957401312 : delta * rounds;
        
        int v0 = readInt(block, 0);
        int v1 = readInt(block, 4);
        for (int i = 0; i < rounds; i++)
        {
            // The rounds run in reverse: v1 is undone before v0, and sum is lowered only after
            // both.
            v1 -= (v0 << 4) + key[2] ^ v0 + sum ^ (v0 >>> 5) + key[3];
            v0 -= (v1 << 4) + key[0] ^ v1 + sum ^ (v1 >>> 5) + key[1];
            sum -= delta;
        }
        writeInt(v0, block, 0);
        writeInt(v1, block, 4);
    }
}
