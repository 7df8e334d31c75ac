/*
 * Interface that takes byte ranges through update and reports a long value.
 */
package ZalbeLia;

interface ChecksumSink {
	void update(byte[] buffer, int offset, int len);

	long getValue();
}
