package ZalbeLia;

/**
 * A key of a TypedAttributeMap; keys are told apart by identity.
 */
public class AttributeKey
{
}
