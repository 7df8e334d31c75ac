/*
 * STARTSWITH scalar returning whether the first argument's text begins with the second, ignoring
 * case by uppercasing both; a null argument gives false, and an empty second text gives true.
 */
package ZalbeLia;

import java.sql.Types;

/**
 * STARTSWITH (strValue, text)
 * 
 *
 */
public class StartsWithFunction extends ScalarFunction
{
  public StartsWithFunction()
  {
    super("STARTSWITH",Types.BOOLEAN,2,2);
  }

  @Override
  public Object evaluate(Object[] params) throws Exception
  {
	  checkArguments(params);
    // NULL case
    if (isNull(params[0])|| isNull(params[1]))
      return false;
    
    String phrase = StringConverter.toText(params[0],"").toUpperCase();
    String searchTerm = StringConverter.toText(params[1],"").toUpperCase();
    
    return phrase.startsWith(searchTerm);
  }

}
