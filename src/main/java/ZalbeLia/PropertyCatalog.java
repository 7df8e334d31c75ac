package ZalbeLia;

/**
 * The connection-property table of an edition that answers to an OData key.
 */
abstract class PropertyCatalog extends ConnectionProperties
{
    /**
     * This returns false for every name; an edition that overrides it decides which names count.
     */
    protected boolean isOdataKey(String propertyName)
    {
        return false;
    }
}
