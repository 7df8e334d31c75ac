/*
 * Runs a cache check on the statement's table using the query's cache options. When checkCache is
 * set, validation first requires the connection to support capability 64 and throws if it does
 * not.
 */
package ZalbeLia;

class CheckCacheStatement extends BaseStatement
{
    @Override
    protected void validate() throws Exception
    {
        super.validate();

        if (checkCache && !connection.supports(64)) throw StatementErrors.create("CheckCacheStatement", "The provider does not allow the \"{0}\" operation.",
                new Object[]{"CHECKCACHE"});
    }

    @Override
    protected StatementResult execute() throws Exception
    {
        return new CacheChecker(connection).check(getTable(), query.getCacheOptions());
    }
}
