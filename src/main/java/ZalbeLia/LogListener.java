package ZalbeLia;

/**
 * Receiver for log output, with or without a source name and severity level.
 */
public interface LogListener 
{
	/**
	 * Writes the text to the output
	 */
	abstract public void log(String source, int severityLevel, String text);

	abstract public void log(int severityLevel, String text);
	
	abstract public void logFlags(long timeStart, int sourceType, int source, boolean[] texts);
		
	abstract public void log(String text);

	/**
	 * Writes the pattern with {0}, {1} ... replaced by the arguments.
	 */
	default void log(int severityLevel, String source, String pattern, String[] args)
	{
		log(source, severityLevel, FunctionUtils.format(pattern, (Object[]) args));
	}
}
