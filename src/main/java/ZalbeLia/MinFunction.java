package ZalbeLia;

// MIN aggregate, min(colname) or min(*)
class MinFunction extends AggregateFunction 
{
  public MinFunction(boolean star)
  {
    // The type -99 means the type of the argument.
    super("MIN", -99, star); 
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
