package ZalbeLia;

/**
 * The options a provider declares; a connection setting of the same name overrides one.
 */
public enum ProviderOption
{
    /**
     * ProviderOptions keeps these in an EnumMap, so declaration order is the order in which
     * options are iterated.
     */
    ExpandCatalogSchemas, SortTables, CustomizedTableTypeExtension, IdentifierOpenQuote, IdentifierCloseQuote,
    StringFunctions, NumericFunctions, TimeDateFunctions, ReplicationSkipTables, ReplicationTimeCheckColumns,
    IdentifierPattern, SupportTransaction, Dialect, KeyProperties, SupportsMultipleSchemas, SupportsMultipleCatalogs,
    PreferredCacheOptions, EnableEFAdvancedQuery, CustomizedSysCatalogs, CustomizedSysTables, CustomizedSysViews,
    CustomizedSysTableColumns, CustomizedSysViewColumns
}
