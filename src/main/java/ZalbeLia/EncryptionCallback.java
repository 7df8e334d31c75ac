/*
 * Declares two callbacks that each take a byte array, user id and password, plus format or size
 * details.
 */
package ZalbeLia;

public interface EncryptionCallback {
	public void onEncrypted(byte[] data, String format, 
			String uid, String pwd, boolean configure);

	public void onEncryptedWithSizes(byte[] data, String uid, String pwd,
			String extraInfo, int nodeSize, int blobSize);
}
