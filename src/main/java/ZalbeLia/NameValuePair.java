package ZalbeLia;

/**
 *
 * The NameValuePair class stores a name, a value and the type of the pair.
 *
 */

public class NameValuePair extends NodeBase {
  private TextValue name;
  private TextValue value;
  private int type;


  /**
  * Initializes the NameValuePair object.
  **/
  public NameValuePair()    {
    // Both text holders always exist, so the getters and setters never meet a null holder.
    name = new TextValue();
    value = new TextValue();
    // 2 is the default type for the constructors that take no type.
    type = 2;
  }


  /**
  * Sets the name and the value of the pair.
  *
  * @param name The name.
  * @param value The value.
  **/
  public NameValuePair(String name, String value) {
    this.name = new TextValue();
    this.value = new TextValue();
    this.name.set(name);
    this.value.set(value);
    type = 2;
  }


  /**
  * Sets the name, the value and the type of the pair.
  *
  * @param name The name.
  * @param value The value.
  * @param type The type of pair.
  **/
  public NameValuePair(String name, String value, int type) {
    this.name = new TextValue();
    this.value = new TextValue();
    this.name.set(name);
    this.value.set(value);
    this.type = type;
  }


  /**
  * Returns the name.
  *
  * @return The name.
  **/
  public String getName()   {
    return name.get();
  }


  /**
  * Sets the name.
  *
  * @param name The name.
  **/
  public void setName(String name)  {
    this.name.set(name);
  }


  /**
  * Returns the value.
  *
  * @return The value.
  **/
  public String getValue()  {
    return value.get();
  }


  /**
  * Sets the value.
  *
  * @param value The value.
  **/
  public void setValue(String value)    {
    this.value.set(value);
  }


  /**
  * Returns the NameValuePair object type.
  *
  * @return type The type of pair.
  *
  **/
  public int getType()  {
    return type;
  }


  /**
  * Sets the NameValuePair object type.
  *
  * @param type The type of pair.
  *
  **/
  public void setType(int type) {
    this.type = type;
  }


  /**
  * Returns a NameValuePair object clone.
  *
  * @return A NameValuePair clone object.
  *
  **/
  @Override
  public Object clone()   throws CloneNotSupportedException
  {
    // The base copies fields only, so the clone gets text holders of its own.
    NameValuePair copy = (NameValuePair)super.clone();
    copy.name = new TextValue();
    copy.value = new TextValue();
    copy.name.set(name.getRaw());
    copy.value.set(value.getRaw());
    return copy;
  }


  /**
  * Returns boolean equality comparison of a NameValuePair object
  *   against another object.
  *
  * @return boolean equality comparison object.
  *
  **/
  @Override
  public boolean equals(Object obj)
  {
    // Two pairs are equal only if the name, the value and the type all match; any other object
    // falls back to the base comparison.
    if(obj instanceof NameValuePair)
      {
        NameValuePair other = (NameValuePair)obj;
        // The raw stored form is compared, not the text that get returns.
        return other.name.matches(name.getRaw()) && other.value.matches(value.getRaw()) && other.type == type;
      } else
    {
      return super.equals(obj);
    }
  }


  /**
  * Returns NameValuePair object hashcode value.
  *
  * @return hashcode value.
  **/
  @Override
  public int hashCode()   {
    // Hashes what equals compares, so equal pairs hash alike.
    return java.util.Objects.hash(name.getRaw(), value.getRaw(), type);
  }
}
