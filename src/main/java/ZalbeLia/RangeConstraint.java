/*
 * Comparison constraint on a range value, made of an operator, the value held by the ValueHolder
 * base, and an origin. combineWith merges two constraints by looking up a Combiner in a 6 by 6
 * table indexed by each side's operatorIndex. The chosen combiner returns the constraints that
 * still apply: both, one, a new EQUAL constraint, or none when the two bounds cannot hold
 * together. compareTo and the ORDERING comparator sort by different keys.
 */
package ZalbeLia;

import java.util.Comparator;

class RangeConstraint extends ValueHolder<RangeValue> implements Comparable<RangeConstraint>
{
  private CompareOp operator;
  private ConstraintOrigin origin;
  /**
   * Orders by operand first, then by ascending operatorIndex.
   */
  public static RangeComparator ORDERING = new RangeComparator();
  
  // Row: operator index of the first constraint, column: operator index of the second one.
  private static Combiner[][] COMBINERS = new Combiner[][] {
      // Smaller
      { LessEqualFirst.INSTANCE, GreaterEqualReversed.INSTANCE, LessThanReversed.INSTANCE, LessEqualReversed.INSTANCE, 
          GreaterThanReversed.INSTANCE, PassThrough.INSTANCE },
      
      // Smaller_equal 
      { MinPair.INSTANCE, MinCombiner.INSTANCE, LessEqualOnlyReversed.INSTANCE, EqualPairReversed.INSTANCE, 
          GreaterThanPair.INSTANCE, PassThrough.INSTANCE },
      
      // Equal
      { LessThanOnly.INSTANCE, LessEqualOnly.INSTANCE, EqualOnly.INSTANCE, GreaterEqualOnly.INSTANCE, 
          GreaterThanOnly.INSTANCE, PassThrough.INSTANCE },
      
      // Bigger_equal
      { LessThanStrict.INSTANCE, EqualPair.INSTANCE, GreaterEqualPairReversed.INSTANCE, MaxCombiner.INSTANCE, 
          MaxPair.INSTANCE, PassThrough.INSTANCE },
      
      // Bigger
      { LessThanPair.INSTANCE, GreaterThanPairReversed.INSTANCE, GreaterThanOnlyReversed.INSTANCE,
          LessEqualPairReversed.INSTANCE, LessFirst.INSTANCE, PassThrough.INSTANCE },
          
      // Other operators
      { PassThrough.INSTANCE, PassThrough.INSTANCE, PassThrough.INSTANCE, PassThrough.INSTANCE,
          PassThrough.INSTANCE, PassThrough.INSTANCE },
  }; 
  
  public RangeConstraint(RangeValue value, CompareOp operator, ConstraintOrigin origin)
  {
    super(value);
    this.operator = operator;
    this.origin = origin;
  }
  
  public CompareOp getOperator()
  {
    return this.operator;
  }

  public boolean admits(ConstraintOrigin value)
  {
    // True when this constraint's origin compares at or above the given origin.
    return origin.compareTo(value) >= 0;
  }
  
  @Override
  public int compareTo(RangeConstraint other)
  {
    // Sorts by descending operator ordinal, then by descending value. Example: this with ordinal 3
    // against other with ordinal 1 gives 1 - 3 = -2, so this one comes first.
    int order = (other.operator.ordinal() - this.operator.ordinal());
    if (order != 0)
    {
      return order;
    }
    
    return other.get().compareTo(this.get());
  }

  public RangeValue getValue()
  {
    return this.get();
  }
  
  public RangeConstraint[] combineWith(RangeConstraint other, int limit)
  {
    // Passing Integer.MIN_VALUE as limit skips both the limit and the table and returns the pair
    // unchanged.
    return Combiner.combine(this, other, limit);
  }

  public Expression toRange()
  {
    // Returns null when the operand holds no value; otherwise its own expression if it has one,
    // else a literal built from its value and type, or the null literal for a null operand.
    ValueOperand operand = getValue().getOperand();
    if (!operand.hasValue())
    {
      return null;
    }
    
    Expression expression = operand.getExpression();
    if (expression != null)
    {
      return expression;
    }

    return (operand.isNull()) ? new LiteralExpression(ConstantValue.nullValue()) :
      new LiteralExpression(new ConstantValue(operand.getValue(), operand.getType(), null));
  }
  
  public int operatorIndex()
  {
    // Index into COMBINERS; any operator other than the five comparisons maps to 5, whose row and
    // column pass both constraints through.
    switch(this.operator)
    {
    case SMALLER:
      return 0;
    case SMALLER_EQUAL:
      return 1;
    case EQUAL:
      return 2;
    case BIGGER_EQUAL:
      return 3;
    case BIGGER:
      return 4;
    }
    
    return 5;
  }
  
  /**
   * Used for x < a with y > b: both stay, y first, only when b is below a, so the open interval is
   * non-empty.
   */
  protected static class GreaterThanReversed extends LessThanPair
  {
    public static Combiner INSTANCE = new GreaterThanReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x < a with y <= b: keeps y when b is strictly below a, otherwise x. Example: < 10 and
   * <= 5 keep <= 5, while < 5 and <= 5 keep < 5.
   */
  protected static class GreaterEqualReversed extends MinPair
  {
    public static Combiner INSTANCE = new GreaterEqualReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x < a with y >= b: both stay, y first, only when b is below a.
   */
  protected static class LessEqualReversed extends LessThanStrict {
    public static Combiner INSTANCE = new LessEqualReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
}
  
  /**
   * Used for x < a with y = b: keeps y only when b is below a.
   */
  protected static class LessThanReversed extends LessThanOnly
  {
    public static Combiner INSTANCE = new LessThanReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x > a with y < b: both stay, in that order, only when a is below b.
   */
  protected static class LessThanPair extends PassThrough
  {
    public static Combiner INSTANCE = new LessThanPair();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) < 0)? 
          new RangeConstraint[] { x, y } : new RangeConstraint[] { };
    }
  }
  
  /**
   * Used for x > a with y <= b: both stay, y first, only when b is above a.
   */
  protected static class GreaterThanPairReversed extends GreaterThanPair
  {
    public static Combiner INSTANCE = new GreaterThanPairReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x > a with y = b: keeps y only when b is above a.
   */
  protected static class GreaterThanOnlyReversed extends GreaterThanOnly
  {
    public static Combiner INSTANCE = new GreaterThanOnlyReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x <= a with y > b: both stay only when a is above b.
   */
  protected static class GreaterThanPair extends PassThrough
  {
    public static Combiner INSTANCE = new GreaterThanPair();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) > 0)? 
          new RangeConstraint[] { x, y } : new RangeConstraint[] { };
    }
  }
  
  /**
   * Used for x <= a with y < b: keeps the smaller value, and y on ties, so <= 5 with < 5 keeps the
   * stricter < 5.
   */
  protected static class MinPair extends PassThrough
  {
    public static Combiner INSTANCE = new MinPair();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      int compare = x.getValue().compareTo(y.getValue());
      RangeConstraint min = (compare < 0)? x : y;
      return new RangeConstraint[] { min };
    }
  }
  
  /**
   * Used for x <= a with y >= b, with roles swapped so EqualPair sees the lower bound first.
   */
  protected static class EqualPairReversed extends EqualPair
  {
    public static Combiner INSTANCE = new EqualPairReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x <= a with y = b: keeps y when b is at most a.
   */
  protected static class LessEqualOnlyReversed extends LessEqualOnly
  {
    public static Combiner INSTANCE = new LessEqualOnlyReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x > a with y >= b: keeps y when b is above a, otherwise x, so a tie keeps the strict
   * bound.
   */
  protected static class LessEqualPairReversed extends MaxPair
  {
    public static Combiner INSTANCE = new LessEqualPairReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }
  
  /**
   * Used for x >= a with y < b: both stay only when a is below b; equal values leave none.
   */
  protected static class LessThanStrict extends PassThrough
  {
    public static Combiner INSTANCE = new LessThanStrict();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) < 0)? 
          new RangeConstraint[] { x, y } : new RangeConstraint[0];
    }
  }
  

  
  /**
   * Used for x >= a with y > b: keeps x when its value is greater, otherwise y, so >= 5 with > 5
   * keeps > 5.
   */
  protected static class MaxPair extends PassThrough
  {
    public static Combiner INSTANCE = new MaxPair();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) > 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[] { y };
    }
  }
  
  /**
   * When the bounds meet, as in >= 5 with <= 5, they collapse into a new EQUAL 5 constraint marked
   * ValuePropagation; a lower bound below the upper keeps both, and otherwise none remain.
   */
  protected static class EqualPair extends PassThrough
  {
    public static Combiner INSTANCE = new EqualPair();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      int compare = x.getValue().compareTo(y.getValue());
      if (compare == 0)
      {
        RangeConstraint equal = new RangeConstraint(x.getValue(), CompareOp.EQUAL, ConstraintOrigin.ValuePropagation);
        return new RangeConstraint[] { equal };
      }
      else
      {
        return (compare < 0)? 
            new RangeConstraint[] { x, y } : new RangeConstraint[0];
      }
    }
  }
  
  /**
   * Used for x >= a with y = b: keeps y when b is at least a.
   */
  protected static class GreaterEqualPairReversed extends GreaterEqualOnly
  {
    public static Combiner INSTANCE = new GreaterEqualPairReversed();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(super.apply(y, x));
    }
  }

  /**
   * Used for x = a with y < b: keeps x only when a is below b, so = 7 with < 5 leaves nothing.
   */
  protected static class LessThanOnly extends PassThrough
  {
    public static Combiner INSTANCE = new LessThanOnly();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) < 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[0];
    }
  }
  
  /**
   * Used for x = a with y > b: keeps x only when a is above b.
   */
  protected static class GreaterThanOnly extends PassThrough
  {
    public static Combiner INSTANCE = new GreaterThanOnly();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) > 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[0];
    }
  }
  
  /**
   * Used for x = a with y <= b: keeps x when a is at most b.
   */
  protected static class LessEqualOnly extends PassThrough
  {
    public static Combiner INSTANCE = new LessEqualOnly();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) <= 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[0];
    }
  }
  
  /**
   * Used for x = a with y >= b: keeps x when a is at least b.
   */
  protected static class GreaterEqualOnly extends PassThrough
  {
    public static Combiner INSTANCE = new GreaterEqualOnly();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return(x.getValue().compareTo(y.getValue()) >= 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[0];
    }
  }
  
  /**
   * Used for two < bounds: through MinCombiner the lower bound is kept, x on ties.
   */
  protected static class LessEqualFirst extends MinCombiner
  {
    public static Combiner INSTANCE = new LessEqualFirst();
  }
  
  /**
   * Used for two > bounds: through MaxCombiner the higher bound is kept, x on ties.
   */
  protected static class LessFirst extends MaxCombiner
  {
    public static Combiner INSTANCE = new LessFirst();
  }
  
  /**
   * Used for two <= bounds: keeps the lower one, x on ties.
   */
  protected static class MinCombiner extends PassThrough
  {
    public static Combiner INSTANCE = new MinCombiner();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      int compare = x.getValue().compareTo(y.getValue());
      return new RangeConstraint[] { (compare <= 0)? x : y };
    }
  }
  
  /**
   * Used for two >= bounds: keeps the higher one, x on ties.
   */
  protected static class MaxCombiner extends PassThrough
  {
    public static Combiner INSTANCE = new MaxCombiner();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      int compare = x.getValue().compareTo(y.getValue());
      return new RangeConstraint[] { (compare >= 0)? x : y };
    }
  }
  
  /**
   * Used for two equalities: keeps x when both values are equal, otherwise none.
   */
  protected static class EqualOnly extends Combiner
  {
    public static Combiner INSTANCE = new EqualOnly();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return (x.getValue().compareTo(y.getValue()) == 0)? 
          new RangeConstraint[] { x } : new RangeConstraint[0];
    }
  }
  
  /**
   * Base for most combiners and the choice for any other operator: both constraints come back
   * unchanged.
   */
  protected static class PassThrough extends Combiner
  {
    public static Combiner INSTANCE = new PassThrough();
    
    @Override
    protected RangeConstraint[] apply(RangeConstraint x, RangeConstraint y)
    {
      return new RangeConstraint[] { x, y };
    }
  }
  
  protected static abstract class Combiner 
  {
    protected abstract RangeConstraint[] apply(RangeConstraint x, RangeConstraint y);

    public static RangeConstraint[] combine(RangeConstraint x, RangeConstraint y, int limit)
    {
      if (limit == Integer.MIN_VALUE)
      {
        return new RangeConstraint[] { x, y };
      }
    
      // Both values get the limit before the lookup, so the combiner compares limited values.
      x.getValue().applyLimit(limit);
      y.getValue().applyLimit(limit);
      return COMBINERS[x.operatorIndex()][y.operatorIndex()].apply(x, y);
    }
  }
  
  public static class RangeComparator implements Comparator<RangeConstraint>
  {
    @Override
    public int compare(RangeConstraint x, RangeConstraint y)
    {
      if (x == y)
      {
        return 0;
      }
      
      ValueOperand first = x.getValue().getOperand();
      ValueOperand second = y.getValue().getOperand();
      
      // Only a zero operand comparison falls through to the operator index, so equal operands with
      // < and <= order the < constraint first, as 0 - 1 = -1.
      if (first.compareWith(second) != 0)
      {
        return first.compareWith(second);
      }

      return x.operatorIndex() - y.operatorIndex();
    }
  }
}
