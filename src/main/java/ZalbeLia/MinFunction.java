package ZalbeLia;

// MIN aggregate, min(colname) or min(*)
class MinFunction extends AggregateFunction 
{
  public MinFunction(boolean fStar)
  {
    // Passes -99 to the aggregate base class together with the star flag.
    super("MIN", -99, fStar); 
  }

  @Override
  public Object evaluate(Object[] args) throws Exception 
  {
    // Arguments may be null or empty
    if (args != null && args.length > 0)
      return args[0];
    return null;
  }
}
