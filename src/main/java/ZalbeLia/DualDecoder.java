/*
 * Sequence element made of a header and a body, encoded in that order inside one tagged container
 * and decoded in that order, with decodeTail handling whatever follows the body.
 */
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
  public void encode(EncodeBuffer writer) throws BaseException
  {
    EncodeBuffer contents = new EncodeBuffer();
    header.encode(contents);
    body.encode(contents);
    
    contents.finish(tag);
    writer.write(contents.toByteArray()); 
  }

  @Override
  protected int decodeContent(byte[] data, int start)
  {
    // Decoding stops at the header or the body when it is not found, returning the offset reached
    // so far.
    int offset = header.decode(data, start);
    if (!header.found)
    {
      return offset;
    }
    
    int next = body.decode(data, offset);
    if (!body.found)
    {
      return next;
    }
    
    return decodeTail(data, next);
  }
}
