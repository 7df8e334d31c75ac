/*
 * Callback told when a property is set or removed, given its name and value.
 */
package ZalbeLia;

interface PropertyListener
{

  void onSet(String sProp, String sValue);
  void onRemove(String sProp, String sValue);

}
