package ZalbeLia;

class CheckCacheStatement extends StatementBase
{
    @Override
    protected void validate() throws Exception
    {
        super.validate();

        // Refused up front when the provider lacks capability 64, before execute runs.
        if (checkCache && !provider.supports(64)) throw StatementErrors.create("CheckCacheStatement", "The provider does not allow the \"{0}\" operation.",
                new Object[]{"CACHECACHE"});
    }

    @Override
    protected ParentNode execute() throws Exception
    {
        return new CacheChecker(provider).check(getTable(), query.getCacheOptions());
    }
}
