package ZalbeLia;

import java.util.Date;
import java.util.TimeZone;

/**
 * This class represents a date time value
 */
public class DateTimeValue extends ContextHolder {

	private Date date;
	private TimeZone timeZone;

	public DateTimeValue() {
	}

	public DateTimeValue(Date date) {
		this.date = date;
	}

	public DateTimeValue(Date date, TimeZone timeZone) {
		this.date = date;
		this.timeZone = timeZone;
	}

	/**
	 * Returns the current date time in UTC
	 * 
	 * @return a date time value
	 */
	public static ContextHolder nowUtc() {
		// Creates a throwaway instance only to call currentValue(). The result never depends on
		// instance state.
		return new DateTimeValue().currentValue();
	}
	
	/**
	 * Returns a new value holding the current date time in UTC
	 * 
	 * @return a date time value
	 */
	@Override
	public ContextHolder currentValue() {
		return createNowUtc(null);
	}
	
	/**
	 * Creates a new value holding the current date time in UTC
	 * 
	 * @param arg
	 *            not used
	 * @return a date time value
	 */
	public DateTimeValue createNowUtc(Object arg) {
		TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
		long millis = new Date().getTime();
		return new DateTimeValue(new Date(millis), utcTimeZone);
	}
	
	/**
	 * Formats the internal value with the specified pattern.
	 * 
	 * @param pattern
	 *            the format pattern to apply
	 * @return the formatted value
	 */
	@Override
	public String format(String pattern) {
		java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat(pattern);
		// With the no-argument or single-Date constructor, timeZone is null: the default zone stays.
		if (timeZone != null) fmt.setTimeZone(timeZone);
		return fmt.format(date);
	}
}
