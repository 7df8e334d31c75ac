/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * every constructor sets the code, and setCode can change it later.
 */
package ZalbeLia;

/**
 * Exception carrying a numeric error code.
 */
public class CodedException extends Exception 
{
	private int code;

	public CodedException(int errorCode) 
	{
		code = errorCode;
	}

	public CodedException(int errorCode, String message) 
	{
		super(message);
		code = errorCode;
	}

	public CodedException(int errorCode, String message, Throwable cause) 
	{
		super(message, cause);
		code = errorCode;
	}
	
	public int getCode()
	{
		return code;
	}
	public void setCode(int code)
	{
		this.code = code;
	}
}
