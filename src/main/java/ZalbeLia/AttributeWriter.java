package ZalbeLia;

/**
 * Writes into a TypedAttributeMap.
 */
public class AttributeWriter
{
	private final TypedAttributeMap target;

	public AttributeWriter(TypedAttributeMap target)
	{
		// Writes go to the map given, not to a copy.
		this.target = target;
	}
}
