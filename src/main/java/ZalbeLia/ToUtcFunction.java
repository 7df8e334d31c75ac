/*
 * Parses an attribute's date text using the default context and an optional input format, converts
 * it to UTC, and formats it with an optional output format. Any failure while parsing or
 * formatting is rethrown as a ConfigException carrying this function's name.
 */
package ZalbeLia;

public class ToUtcFunction extends BaseFunction implements Function
{
  @Override
  public String getDescription()
  {
    return "<rsb:info title='[rss:attr | toutc([outputformat][, inputformat])]' desc='Returns the date specified by the attribute value converted to UTC and formatted as specified by the outputformat parameter if one was provided.'><ns prefix='Date'           name=http://www.vendor.example/formatters/date /><input name='outputformat' desc='The optional format specifier. Valid specifiers include d (short date pattern), D (long date pattern), f (long date/short time pattern), F (long date/time pattern), g (general short date/time pattern), G (general short date/long time pattern), r or R (RFC1123 pattern), s (sortable date/time pattern), t (short time pattern), T (long time pattern), and file (Windows file time), MM/dd/yy, etc.' default=' ' /><output desc='The date converted to UTC and formatted as specified.'/></rsb:info>";
  }

  @Override
  public String formatValue(String value, String[] args)
    throws ConfigException
  {
    try
    {
      String inputFormat = null;
      String outputFormat = null;
      // When args is null, both formats stay null.
      if (args != null)
      {
        if (args.length > 0)
        {
          // The first argument is the output format and the second is the input format, matching
          // the order shown in the description's signature.
          outputFormat = args[0];
        }
        if (args.length > 1)
        {
          inputFormat = args[1];
        }
        // Without an output format, the input format is reused for the result.
        if (StringUtils.isNullOrEmpty(outputFormat))
        {
          outputFormat = inputFormat;
        }
      }
      return StringUtils.parseDate(value, ContextHolder.getDefault(), inputFormat).format(outputFormat, true);
    }
    catch (Exception e)
    {
      // Every exception is wrapped here, so callers receive only ConfigException with the original
      // message.
      throw new ConfigException(StringUtils.functionName(this), StringUtils.getMessage(e));
    }
  }
}
