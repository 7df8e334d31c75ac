/*
 * Expression node holding an array of item expressions; it never reports itself as constant, so
 * getConstantValue yields the null constant.
 */
package ZalbeLia;

public final class ArrayValue extends Expression
{

  private final Expression[] items;

  public ArrayValue(final Expression[] items)
  {
    this.items = items;
  }

  public Expression[] getItems()
  {
    return this.items;
  }

  @Override
  public boolean isConstant()
  {
    return false;
  }

  @Override
  public ConstantValue getConstantValue()
  {
    return ConstantValue.nullValue();
  }

  @Override
  public Object clone()
  {
    // The clone gets the same items array reference, and copyFrom adds nothing here, so both
    // copies see the same elements.
    ArrayValue arrayValue = new ArrayValue(this.items);
    arrayValue.copyFrom(this);
    return arrayValue;
  }


  @Override
  protected void copyFrom(Expression expression)

  {
    return;
  }
}
