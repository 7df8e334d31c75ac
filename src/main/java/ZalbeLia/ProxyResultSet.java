/*
 * Result set wrapper that forwards reads to a delegate while notifying listeners: onNext sees each
 * row as it is reached, and onClose is finished with true on a normal close or with false when the
 * row listener fails. Moving back or to an absolute row is not offered; both calls return false.
 */
package ZalbeLia;

class ProxyResultSet implements DataTypeResultSet
{
  private DataTypeResultSet delegate;
  private ResultSetListener onNext;
  private ResultSetListener onClose;
  private ResultSetListener onFailure;

  public ProxyResultSet(DataTypeResultSet resultset, ResultSetListener onNext, ResultSetListener onClose) throws Exception
  {
    this.delegate = resultset;
    this.onNext = onNext;
    this.onClose = onClose;
    // Failure notices go to the same listener as closing.
    this.onFailure = onClose;
  }

  private ProxyResultSet()
  {
    //empty ProxyResultSet is not allowed to be constructed. A resultSet has to be bound
  }

  @Override
  public boolean previous() throws Exception
  {
    return false;
  }

  @Override
  public boolean next() throws Exception
  {
    boolean hasRow = this.delegate.next();
    try
    {
      if (hasRow && onNext != null)
      {
        // The listener receives the delegate itself, already positioned on the new row.
        onNext.onRow(this.delegate);
      }
    }
    catch (Exception e)
    {
      // Errors from the failure notice are ignored, so the row listener's own exception is the one
      // wrapped and thrown.
      try
      {
        if(onFailure != null)
          onFailure.finish(false);
      }
      catch (Exception exc)
      {
        //Do nothing
      }
      throw new ConfigException("ProxyResultSet", BaseException.describe(e), e);
    }
    return hasRow;
  }

  @Override
  public boolean absolute(int row) throws Exception
  {
    return false;
  }

  @Override
  public void close() throws Exception
  {
    try
    {
      // The listener is finished before the delegate closes; the delegate closes even if it throws.
      try
      {
        if(onClose != null)
          onClose.finish(true);
      }
      finally
      {
        this.delegate.close();
      }
    }
    catch (Exception e)
    {
      // Any error from finishing the listener or closing the delegate surfaces as a
      // ConfigException wrapping the cause.
      throw new ConfigException("ProxyResultSet", BaseException.describe(e), e);
    }
  }

  @Override
  public ColumnInfo[] getColumns() throws Exception
  {
    return this.delegate.getColumns();
  }

  @Override
  public Object getObject(int column) throws Exception
  {
    return delegate.getObject(column);
  }

  @Override
  public Object getObject(int column, int sqlType) throws Exception
  {
    return delegate.getObject(column, sqlType);
  }

  @Override
  public int getFetchSize()
  {
    return delegate.getFetchSize();
  }

  @Override
  public int getRowCount() throws Exception
  {
    return delegate.getRowCount();
  }

  @Override
  public void setEngine(Engine engine)
  {
    delegate.setEngine(engine);
  }

}
