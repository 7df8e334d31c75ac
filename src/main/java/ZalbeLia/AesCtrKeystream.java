/*
 * Produces an AES keystream in counter mode: each block is the encryption of a 16-byte counter,
 * which then advances, and callers XOR that block into their data in place. Encrypting and
 * decrypting are the same call. Every block consumed moves the counter on, so both sides must
 * process the same sequence of blocks in the same order.
 */
package ZalbeLia;

import java.io.IOException;

class AesCtrKeystream {
    SymmetricCipher cipher = null;

    CipherEngine engine = null;

    byte[] counter = new byte[16];

    int blockSize = 16;

    public AesCtrKeystream(byte[] key) throws CryptoException {
        cipher = RandomBytes.create("aes");
        RandomBytes.setMode(cipher, 2);
        engine = cipher.newEncryptor(key, new byte[blockSize]);
        // The counter starts with 1 in byte 0 and zeros in all other bytes.
        for(int i = 1; i < counter.length; i++) {
            counter[i] = 0;
        }
        counter[0] = 1;
    }

    public int getBlockSize() {
        return blockSize;
    }

    private void incrementCounter() {
        // Byte 0 is the lowest, so the carry runs upward; e.g. bytes 0xFF,0x00 become 0x00,0x01.
        for(int i = 0; i < counter.length; i++) {
            counter[i] = (byte)((counter[i] + 1) & (255));
            if(counter[i] != 0) {
                break;
            }
        }
    }

    public byte[] nextKeystreamBlock() throws Exception {
        byte[] keystream = new byte[counter.length];
        engine.processBlock(counter, 0, blockSize, keystream, 0);
        incrementCounter();
        return keystream;
    }

    public void xorInPlace(byte[] data) throws IOException {
        if(data.length != counter.length) {
            throw new IOException("Wrong data size for AES encryption.");
        }
        try {
            byte[] keystream = nextKeystreamBlock();
            for(int i = 0; i < data.length; i++) {
                data[i] = (byte)(data[i] ^ keystream[i]);
            }
        } catch (Exception e) {
            throw new IOException("Unable to get keystream block.");
        }
    }

    public void xorInPlaceAll(byte[] data) throws IOException {
        xorRange(data, 0, data.length);
    }

    public void xorRange(byte[] data, int offset, int length) throws IOException {
        // The length must be a whole number of 16-byte blocks; e.g. 40 bytes is rejected, while 48
        // bytes runs three blocks.
        if((length % blockSize) != 0) {
            throw new IOException("EncryptData: Block size mismatch.");
        }
        try {
            while(length > 0) {
                byte[] keystream = nextKeystreamBlock();
                for(int k = 0; k < keystream.length; k++) {
                    data[offset + k] = (byte)(data[offset + k] ^ keystream[k]);
                }
                offset += blockSize;
                length -= blockSize;
            }
        } catch (Exception e) {
            throw new IOException("EncryptData: Unable to encrypt data.");
        }
    }
}
