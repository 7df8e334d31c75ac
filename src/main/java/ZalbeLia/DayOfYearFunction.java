/*
 * Parses the attribute value as a date in the current context and returns its day of year as
 * formatted number text. Any failure, whether in parsing or formatting, is rethrown as a
 * ConfigException named after this formatter. getDescription returns the info markup that
 * describes the call.
 */
package ZalbeLia;

/**
 * Date formatter returning the day of year, 1 to 366. The optional first parameter is the
 * input format; without it the format is autodetected.
 */
public class DayOfYearFunction extends DateFormatterBase implements FunctionInfo 
{

	@Override
	public String getDescription() 
	{
		return "<rsb:info title='[rss:attr | " + StringUtils.nameOf(this) + "([inputformat])]' " +
				"desc='Returns the day of year expressed as a value between 1 and 366 for the date represented by the attribute value.'>" +
				"<ns prefix='Date'           name=http://www.vendor.example/formatters/date />" +
				"<input name='inputformat' desc='The optional input format specifier. Default is autodetected.'/>" +
				"<output desc='The number representation of the day of the year.' />" + "</rsb:info>";
	}

	@Override
	public String formatValue(String value, String[] params) throws ConfigException 
	{
		try 
		{
			String format = null;
			// Only the first parameter is read and any others are ignored; a null or empty params
			// array leaves the format null, so it is autodetected.
			if(params != null && params.length > 0) format = params[0];
			
			int dayOfYear = StringUtils.parseDate(value, ContextHolder.current(), format).getDayOfYear();
			return StringUtils.formatNumber(dayOfYear);
		} catch (Exception e) 
		{
			throw new ConfigException(StringUtils.nameOf(this), StringUtils.errorText(e));
		}
	}

}
