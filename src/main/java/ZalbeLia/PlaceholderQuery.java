package ZalbeLia;

/**
 * The version INTEGER of a PKCS#7 SignedData.
 */
class PlaceholderQuery extends IntegerField
{
}
