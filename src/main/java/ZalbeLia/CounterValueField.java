package ZalbeLia;

/**
 * Integer counter carried inside a coded value of type 8.
 */
class CounterValueField extends CodedValue {

  private int counter = 0;

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public int getCounter() {
    return this.counter;
  }

  @Override
  public byte[] encode() {
    IntegerCodec temp = new IntegerCodec();
    temp.writeInt(counter);
    // The type and data must be set before super.encode, which serialises them.
    setType(8);
    setData(temp.toBytes());
    return super.encode();
  }

  @Override
  public void decode(byte[] arg) {
    // The base class parses the data before it is read as an integer.
    super.decode(arg);
    IntegerCodec temp = new IntegerCodec(getData());
    counter = temp.readInt();
  }
}
