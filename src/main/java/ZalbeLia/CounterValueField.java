/*
 * Coded value holding one int. encode writes counter through IntegerCodec as type-8 data before
 * the base encoding, and decode reads the int back from the decoded data.
 */
package ZalbeLia;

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
    IntegerCodec codec = new IntegerCodec();
    codec.writeInt(counter);
    setType(8);
    setData(codec.toBytes());
    return super.encode();
  }

  @Override
  public void decode(byte[] arg) {
    super.decode(arg);
    IntegerCodec codec = new IntegerCodec(getData());
    counter = codec.readInt();
  }
}
