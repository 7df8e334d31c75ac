/*
 * Wraps an attribute value in an HTML span whose style attribute is the first parameter.
 * getDescription returns an rsb:info markup string that names the function through FunctionUtils.
 */
package ZalbeLia;

public class StyleFormatter extends BaseFunction implements Function {

  @Override
  public String getDescription() {
	String desc = "";
	desc += "<rsb:info title='[rss:attr | " + FunctionUtils.getFunctionName(this) + "(style)]' desc='Adds style to the string represented by the attribute value.'>";
	desc += "<ns prefix=HTML             name=http://www.formats.example/formatters/html />";
    desc += "<input  name='style' desc='The style to apply to the string represented by the attribute value.' required='true' />";
	desc += "<output desc='The string after the style was added.' />";
	desc += "</rsb:info>";
	return desc;
  }

  @Override
  public String formatValue(String attributeValue, String[] parameters) throws ConfigException {
	  // Fewer than one parameter throws ConfigException, and any parameters past the first are
	  // ignored.
	  if(parameters.length < 1)
		  throw new ConfigException(FunctionUtils.getFunctionName(this), "You must set one parameter.");
	  
      // Example: value "Hi" with parameter "color:red" returns "<span
      // style='color:red'>Hi</span>".
      String s = "<span style='" + parameters[0] + "'>";
      s += attributeValue;
      s += "</span>";

	  return s;
  }
}
