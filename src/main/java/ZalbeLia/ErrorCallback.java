/*
 * Declares a single callback that receives an error code with its message.
 */
package ZalbeLia;

public interface ErrorCallback
{
	public void onError(int code,String message);
}
