/*
 * Holds the settings of a block cipher (key and block size in bits, key, IV, rounds, mode,
 * effective key bits) and builds encryptor and decryptor objects from them through abstract
 * factory methods that subclasses supply. The key and block size setters check each value against
 * the ranges in keySizes and blockSizes, so a subclass must fill those arrays before any setter is
 * called. createEncryptor generates a missing key or IV first. createDecryptor does not, so key
 * and IV must be set, or an encryptor created, before it is used.
 */
package ZalbeLia;

public abstract class AbstractCipherParams 
{
    protected int keySize;

    protected int blockSize;

    protected int effectiveKeyBits;

    protected byte[] iv = null;

    protected byte[] key = null;

    /**
     * Allowed key sizes in bits, as min/max/step ranges. isKeySizeValid reads this array, so it
     * must be non-null before setKeySize or setKey is called.
     */
    protected KeySizeRange[] keySizes;

    protected KeySizeRange[] blockSizes;

    protected int rounds;

    protected int mode;

    public int getKeySize() 
    {
        return keySize;
    }

    public void setKeySize(int numBits) throws CryptoException 
    {
        if(!isKeySizeValid(numBits)) 
        {
            throw new CryptoException("Key size is not valid for this algorithm.");
        }
        keySize = numBits;
    }

    public int getBlockSize() 
    {
        return blockSize;
    }

    public void setBlockSize(int numBits) throws CryptoException 
    {
        if(!isBlockSizeValid(numBits)) 
        {
            throw new CryptoException("Block size is not valid for this algorithm.");
        }
        blockSize = numBits;
    }

    public void setEffectiveKeyBits(int numBits) 
    {
        effectiveKeyBits = numBits;
    }

    /**
     * The array is cloned, so later changes by the caller have no effect.
     */
    public void setIv(byte[] newIv) 
    {
        iv = newIv.clone();
    }

    public void setKey(byte[] newKey) throws CryptoException 
    {
        // The size is validated before anything is stored, so a rejected key leaves both key and
        // keySize unchanged; e.g. a 16-byte array is checked as 128 bits.
        setKeySize(newKey.length * 8);
        key = newKey.clone();
    }

    public void setRounds(int newRounds) 
    {
        rounds = newRounds;
    }

    public void setMode(int newMode) 
    {
        mode = newMode;
    }

    public BlockMode createEncryptor() throws ValidationException 
    {
        if(key == null) 
        {
            // Generation only fills gaps, so a key or IV set earlier is reused.
            generateKey();
        }
        if(iv == null) 
        {
            generateIv();
        }
        return newEncryptor(key, iv);
    }

    public BlockMode createDecryptor() throws ValidationException 
    {
        // Passes key and iv as they stand; both are still null if neither the setters nor
        // createEncryptor has filled them.
        return newDecryptor(key, iv);
    }

    public abstract void generateKey() throws ValidationException;

    public abstract void generateIv() throws ValidationException;

    public abstract BlockMode newEncryptor(byte[] key, byte[] iv) throws ValidationException;

    public abstract BlockMode newDecryptor(byte[] key, byte[] iv) throws ValidationException;

    /**
     * Walks keySizes in steps from min to max. The loop only stops when size hits max exactly, so
     * max must be min plus a whole number of steps.
     */
    public boolean isKeySizeValid(int numBits) 
    {
        for(int index = 0; index < keySizes.length; index++) 
        {
            KeySizeRange range = keySizes[index];
            for(int size = range.getMin(); ; 
                    size += range.getStep()) 
            {
                // Example: a range of min 128, max 256 and step 64 checks 128, 192 and 256, so a
                // request for 160 finds no match and reaches the break.
                if(size == numBits) 
                {
                    return true;
                }
                if(size == range.getMax()) 
                {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Walks blockSizes in steps from min to max; a step of 0 gives the single size min.
     */
    private boolean isBlockSizeValid(int numBits) 
    {
        for(int index = 0; index < blockSizes.length; index++) 
        {
            KeySizeRange range = blockSizes[index];
            // Example: min 32, max 128 and step 32 test 32, 64, 96 and 128 in turn.
            for(int size = range.getMin(); size <= range.getMax(); 
                    size += Math.max(range.getStep(), 1)) 
            {
                if(size == numBits) 
                {
                    return true;
                }
            }
        }
        return false;
    }
}
