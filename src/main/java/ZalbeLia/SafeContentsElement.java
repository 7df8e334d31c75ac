/*
 * Sequence element with tag 48 whose children must all be SafeBagElement: encoding writes each bag
 * into a nested buffer, wraps it with the tag and appends it to the writer; createElement supplies
 * SafeBagElement instances for new children.
 */
package ZalbeLia;

class SafeContentsElement extends SequenceBase
{

  public SafeContentsElement()
  {
    this.tag = 48;
  }
  
  @Override
  public void encode(SequenceWriter writer) throws DecodeException
  {
    SequenceWriter body = new SequenceWriter();

    for (int i = 0; i < elements.size();i++)
    {
      if (elements.get(i) instanceof SafeBagElement)
      {
        SafeBagElement bag = (SafeBagElement)elements.get(i);
        bag.encode(body);
      }
      else
      {
        // Any other child type stops encoding with code 222 before anything reaches the outer
        // writer.
        throw new DecodeException(222,"Type validation error in SafeContents.");
      }
    }
    body.finish(this.tag);
    writer.write(body.toByteArray());
  }

  @Override
  protected AsnElement createElement()
  {
    return new SafeBagElement();
  }

}
