package ZalbeLia;

class DualDecoder extends SequenceDecoder
{
  HeaderDecoder header;
  BodyDecoder body;
  
  public DualDecoder()
  {
    tag = 48;
    header = new HeaderDecoder();
    body = new BodyDecoder();
  }
  
  @Override
  public void encode(EncodeBuffer seq) throws BaseException
  {
    EncodeBuffer parent = new EncodeBuffer();
    header.encode(parent);
    body.encode(parent);
    
    parent.finish(tag);
    seq.write(parent.toByteArray()); 
  }

  /**
   * Decoding stops after the header or after the body when that part is not found, and returns the
   * offset reached so far.
   */
  @Override
  protected int decodeContent(byte[] bSrcSeq, int nStart)
  {
    int offset = header.decode(bSrcSeq, nStart);
    if (!header.found)
    {
      return offset;
    }
    
    int next = body.decode(bSrcSeq, offset);
    if (!body.found)
    {
      return next;
    }
    
    return decodeTail(bSrcSeq, next);
  }
}
