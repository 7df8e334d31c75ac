package ZalbeLia;

/**
*
* The DigestAlgorithmIdentifiers set: every element must be a
* DigestAlgorithmIdentifier, and the elements are encoded as one DER set.
*
**/

class DigestAlgorithmList extends DerSet
{

  /**
  * Initializes the list with the DER set tag.
  **/
  public DigestAlgorithmList()
  {
    // 49 is the DER tag byte for a constructed SET (universal tag 17 with the constructed bit 0x20
    // set); changing it changes what a decoder sees.
    tag = 49;
  }


  /**
  * Checks the type of each element, encodes the elements and writes them,
  *   wrapped in the set tag, to the given writer.
  *
  * @param enc The Distinguished Encoding Rules writer.
  **/
  @Override
  public void encode(DerWriter enc) throws DriverException
  {
    // Elements go into a separate writer first so the set header can be wrapped around the
    // finished content, whose length is known only after encoding.
    DerWriter temp = new DerWriter();
    for(int i = 0;i < elements.size();i++)
      {
        // A single element of the wrong type fails the whole encode, and nothing is written to the
        // caller's writer, since the write happens only after the loop.
        if (!(elements.get(i) instanceof DigestAlgorithmIdentifier) )
        {
          throw new   DriverException(222,"Type validation error in DigestAlgorithmIdentifiers.");
        }
        ((DigestAlgorithmIdentifier) elements.get(i)).encode(temp);
      }
    // An empty list still gives a well-formed empty set.
    temp.wrap(tag);
    enc.write(temp.toByteArray());
  }


  /**
  * Creates a new element of this list.
  *
  * @return A new DigestAlgorithmIdentifier object.
  **/
   @Override
   protected DerElement createElement()
   {
     return new DigestAlgorithmIdentifier();
   }
}
