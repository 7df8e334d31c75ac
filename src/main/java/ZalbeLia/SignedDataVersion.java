package ZalbeLia;

/**
 * The version INTEGER of a PKCS#7 SignedData.
 */
class SignedDataVersion extends IntegerField
{
}
