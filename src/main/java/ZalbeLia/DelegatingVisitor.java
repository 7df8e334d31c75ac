package ZalbeLia;

/**
 * Abstract base class for implementing the structure of a query execution visitor.
 */
public abstract class DelegatingVisitor<P> implements QueryVisitor<P>
{
  /**
   * Next visitor in the chain of responsability.
   */
  QueryVisitor<P> delegate;
  
  /**
   * Creates a new <code>DelegatingVisitor</code>. A <code>null</code> value for 
   * parameter <code>delegate</code> is allowed.
   * 
   * @param delegate Next visitor in the chain of responsibility.
   */
  public DelegatingVisitor(QueryVisitor<P> delegate)
  {
    this.delegate = delegate;
  }
  
  /**
   * A null callback is ignored and nothing runs, which is why doExecute never sees null.
   */
  @Override
  public <R> void visit( QueryCallback<R,P> callback ) throws Exception
  {
    try
    {
      if (callback != null)
      {
        doExecute(callback);
      }
    }
    catch(Exception ex)
    {
      // Exceptions are rethrown unchanged.
      throw ex;
    }
  }
  
  /**
   * Execute function of the visitor. This function is never called with a <code>null</code>
   * query callback.
   * 
   * @param callback Query callback to execute.
   */
  protected abstract <R>void doExecute(QueryCallback<R,P> callback) throws Exception;
  
  @Override
  public QueryVisitor<P> getDelegate() 
  {
    return this.delegate;
  }
}
