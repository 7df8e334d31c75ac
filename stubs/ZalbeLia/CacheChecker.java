package ZalbeLia;

/**
 * Stand-in for the cache subsystem (the cache database that CacheLocation, CacheConnection and
 * CacheProvider name), which is not in this build. With no cache database, no table is cached:
 * checking one reports that, naming the table and the options it was asked with.
 */
class CacheChecker {
    private final Connection provider;

    CacheChecker(Connection provider) {
        this.provider = provider;
    }

    StatementResult check(String table, String cacheOptions) throws ConfigException {
        throw ErrorFactory.create("CacheChecker", "The table '{0}' of the connection '{1}' is not in the cache (options: {2}).",
                new Object[] { table, provider.getName(), cacheOptions });
    }
}
