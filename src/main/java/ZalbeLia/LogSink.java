/*
 * Logging interface with calls for events, named values, byte payloads carrying an inbound flag,
 * warnings, errors, field pairs, flag arrays, connection details, whole records and plain
 * messages, plus flush.
 */
package ZalbeLia;

public interface LogSink {
	public void logEvent(int eventId, String filler);

	public void logNamed(String name, int kind, String value);

	public void logBytes(int kind, byte[] value, boolean inbound);

	public void logWarning(int warning, String message);

	public void logError(int errorCode, String errorMessage);

	public void logPair(String field, String value);

	public void flush();

	public void logFlags(String field, boolean[] flag);

	public void logConnection(String server, String port, String user, String payload, String avatar, boolean tls);

	public void logRecord(byte[] buffer, String field, String value, String status, boolean[] flag);

	public void logMessage(String message);
}
