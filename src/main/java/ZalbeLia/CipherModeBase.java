/*
 * Runs a block cipher in one of several modes over caller-supplied buffers, while a subclass
 * supplies cipherBlock, which transforms workingBlock in place. doFinal is the entry point: it
 * checks bounds, sends stream ciphers to processStream and mode 5 to encryptCts, pads other input
 * where the mode and padding setting need it, then calls dispatch. Each chaining mode starts its
 * register from iv and writes the register back to iv on exit, so consecutive calls continue one
 * chain.
 */
package ZalbeLia;

abstract class CipherModeBase
  extends BlockCipherMode
{
  protected CipherModeBase(byte[] iv, int blockSize, int outputBlockSize, int cipherMode, int padding, int feedbackBits)
  {
    super(iv, blockSize, outputBlockSize, cipherMode, padding, feedbackBits);
  }
  
  @Override
  protected void processEcb(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) throws Exception
  {
    // Each pass moves exactly blockSize bytes, so count is expected to be a whole number of
    // blocks.
    while (count > 0)
    {
      System.arraycopy(input, inputOffset, this.workingBlock, 0, this.blockSize);
      inputOffset += this.blockSize;
      cipherBlock();
      System.arraycopy(this.workingBlock, 0, output, outputOffset, this.blockSize);
      outputOffset += this.blockSize;
      count -= this.blockSize;
    }
  }
  
  @Override
  protected void processCbc(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    System.arraycopy(this.iv, 0, this.workingBlock, 0, this.blockSize);
    while (count > 0)
    {
      // workingBlock holds iv on the first pass and the previous output block after that, so each
      // input block is XORed with it before cipherBlock.
      for (int i = 0; i < this.blockSize; i++) {
        this.workingBlock[i] = ((byte)(this.workingBlock[i] ^ input[(inputOffset++)]));
      }
      cipherBlock();
      System.arraycopy(this.workingBlock, 0, output, outputOffset, this.blockSize);
      outputOffset += this.blockSize;
      count -= this.blockSize;
    }
    // Saving the last output block into iv lets the next call chain from it, as the second
    // processCbc in encryptCts does.
    System.arraycopy(this.workingBlock, 0, this.iv, 0, this.blockSize);
  }
  
  @Override
  protected void processOfb(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    System.arraycopy(this.iv, 0, this.workingBlock, 0, this.blockSize);
    while (count > 0)
    {
      cipherBlock();
      // A trailing partial block uses only the first bytes of the keystream block. With blockSize
      // 16 and count 20, the passes use 16 and then 4 bytes.
      int copyCount = Math.min(count, this.blockSize);
      for (int i = 0; i < copyCount; i++)
      {
        output[(outputOffset++)] = ((byte)(this.workingBlock[i] ^ input[(inputOffset++)]));
        count--;
      }
    }
    System.arraycopy(this.workingBlock, 0, this.iv, 0, this.blockSize);
  }
  
  @Override
  protected void processOfb8(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    System.arraycopy(this.iv, 0, this.workingBlock, 0, this.blockSize);
    
    byte[] sourceCopy = new byte[this.blockSize];
    while (count > 0)
    {
      System.arraycopy(this.workingBlock, 0, sourceCopy, 0, this.blockSize);
      cipherBlock();
      output[(outputOffset++)] = ((byte)(this.workingBlock[0] ^ input[(inputOffset++)]));
      count--;
      // Must come before the shift below, which overwrites workingBlock[0]. Together the two steps
      // shift the register left one byte and append the keystream byte.
      this.workingBlock[(this.blockSize - 1)] = this.workingBlock[0];
      System.arraycopy(sourceCopy, 1, this.workingBlock, 0, this.blockSize - 1);
    }
    System.arraycopy(this.workingBlock, 0, this.iv, 0, this.blockSize);
  }
  
  @Override
  protected void processCfb(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    System.arraycopy(this.iv, 0, this.workingBlock, 0, this.blockSize);
    while (count > 0)
    {
      cipherBlock();
      int copyCount = Math.min(count, this.blockSize);
      for (int i = 0; i < copyCount; i++)
      {
        byte b = (byte)(this.workingBlock[i] ^ input[(inputOffset++)]);
        // The result byte replaces the keystream byte, so the next cipherBlock runs over output
        // bytes. On a partial last block only the first copyCount bytes are replaced.
        this.workingBlock[i] = b;
        output[(outputOffset++)] = b;
        count--;
      }
    }
    System.arraycopy(this.workingBlock, 0, this.iv, 0, this.blockSize);
  }
  
  @Override
  protected void processCfb8(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    System.arraycopy(this.iv, 0, this.workingBlock, 0, this.blockSize);
    
    byte[] sourceCopy = new byte[this.blockSize];
    while (count > 0)
    {
      System.arraycopy(this.workingBlock, 0, sourceCopy, 0, this.blockSize);
      cipherBlock();
      byte b = (byte)(this.workingBlock[0] ^ input[(inputOffset++)]);
      // Unlike processOfb8, the byte appended to the register is the output byte, not the raw
      // cipherBlock byte.
      this.workingBlock[(this.blockSize - 1)] = b;
      output[(outputOffset++)] = b;
      count--;
      System.arraycopy(sourceCopy, 1, this.workingBlock, 0, this.blockSize - 1);
    }
    System.arraycopy(this.workingBlock, 0, this.iv, 0, this.blockSize);
  }
  
  @Override
  protected void processStream(byte[] input, int inputOffset, int count, byte[] output, int outputOffset)
    throws Exception
  {
    // The whole count is transformed in one cipherBlock call, so workingBlock must be exactly
    // count bytes long. It is reallocated only when that size changes.
    if ((this.workingBlock == null) || (this.workingBlock.length != count)) {
      this.workingBlock = new byte[count];
    }
    System.arraycopy(input, inputOffset, this.workingBlock, 0, count);
    cipherBlock();
    System.arraycopy(this.workingBlock, 0, output, outputOffset, count);
  }
  
  protected byte[] encryptCts(byte[] input, int offset, int length)
    throws Exception
  {
    byte[] localOutput = new byte[length + this.bufferedLength];
    
    int processedLength = bufferAndProcess(input, offset, length, localOutput, 0);
    // Checked after bufferAndProcess has run. bufferedLength must exceed one block so there is a
    // full block plus a tail.
    if (this.bufferedLength <= this.blockSize) {
      throw new Exception("CTS require the plaintext to be longer than one block.");
    }
    byte[] nextBlock = new byte[this.blockSize];
    processCbc(this.buffer, 0, this.blockSize, nextBlock, 0);
    
    // Example: blockSize 16 and bufferedLength 20 give lastBlockSize 4, and the loop below
    // zero-fills buffer from index 20 on.
    int lastBlockSize = this.bufferedLength - this.blockSize;
    for (int i = this.bufferedLength; i < this.buffer.length; i++) {
      this.buffer[i] = 0;
    }
    byte[] lastBlock = new byte[this.blockSize];
    // Chains from nextBlock, because the first processCbc stored it in iv.
    processCbc(this.buffer, this.blockSize, this.blockSize, lastBlock, 0);
    
    // the last two blocks are swapped and the final one is truncated
    byte[] result = new byte[processedLength + nextBlock.length + lastBlockSize];
    System.arraycopy(localOutput, 0, result, 0, processedLength);
    System.arraycopy(lastBlock, 0, result, processedLength, lastBlock.length);
    System.arraycopy(nextBlock, 0, result, processedLength + lastBlock.length, lastBlockSize);
    
    return result;
  }
  
  protected abstract void cipherBlock()
    throws Exception;
  
  public byte[] doFinal(byte[] input, int offset, int length)
    throws Exception
  {
    if (offset + length > input.length) {
      throw new Exception("Offset and length combination goes beyond bounds of array.");
    }
    if (this.isStream)
    {
      byte[] finalOutput = new byte[length];
      processStream(input, offset, length, finalOutput, 0);
      return finalOutput;
    }
    if (this.cipherMode == 5) {
      return encryptCts(input, offset, length);
    }
    int totalSize = length;
    
    // Modes other than 3 and 4 need whole blocks. With padding 1 a remainder is an error; any
    // other padding setting adds pad bytes.
    int extra = length % this.blockSize;
    if ((this.cipherMode != 4) && (this.cipherMode != 3))
    {
      if ((extra > 0) && (this.padding == 1)) {
        throw new Exception("Length is not a multiple of InputBlockSize and Padding is set to None.");
      }
      if (this.padding != 1)
      {
        // Always between 1 and blockSize, so aligned input gains a full block. blockSize 8 and
        // length 13 give extra 5 and paddedSize 3; length 16 gives 8.
        int paddedSize = this.blockSize - extra;
        if (paddedSize > 0)
        {
          byte[] paddedInput = new byte[totalSize + paddedSize];
          System.arraycopy(input, offset, paddedInput, 0, totalSize);
          
          // padVal stays 0 for padding 3 and for any padding value the switch does not list.
          byte padVal = 0;
          switch (this.padding)
          {
          case 2: 
          case 4: 
          case 5: 
            padVal = (byte)paddedSize;
            break;
          case 3: 
            padVal = 0;
          }
          byte[] rand = RandomBytes.generate(this.blockSize);
          for (int i = totalSize; i < totalSize + paddedSize; i++)
          {
            byte b = padVal;
            // Only the last pad byte is sure to carry padVal. With paddedSize 3, padding 2 writes
            // 3,3,3, padding 4 writes 0,0,3, and padding 5 writes two random bytes and then 3.
            if (i < totalSize + paddedSize - 1)
            {
              if (this.padding == 4) {
                b = 0;
              }
              if (this.padding == 5) {
                b = rand[(i % this.blockSize)];
              }
            }
            paddedInput[i] = b;
          }
          input = paddedInput;
          offset = 0;
          totalSize += paddedSize;
        }
      }
    }
    byte[] output = new byte[totalSize];
    dispatch(input, offset, totalSize, output, 0);
    return output;
  }
}
