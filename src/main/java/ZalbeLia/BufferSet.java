/*
 * Groups four WorkBuffer objects as public fields, each allocated once by the constructor.
 */
package ZalbeLia;

/**
 * A buffer set.
 *
 */
class BufferSet {
  public WorkBuffer first;

  public WorkBuffer second;

  public WorkBuffer third;

  public WorkBuffer fourth;

  public BufferSet() {
    first = new WorkBuffer();
	second = new WorkBuffer();
	third = new WorkBuffer();
	fourth = new WorkBuffer();
  }
}
