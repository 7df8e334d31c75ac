package ZalbeLia;

/**
 * The raw XML of one element value as it is read: its start tag (when withTag), attributes, text
 * and nested markup; toString gives what was captured so far.
 */
public class ValueSegment
{
	private final StringBuilder xml = new StringBuilder();
	private final String tag;
	private final boolean withTag;
	private boolean startTagOpen;

	public ValueSegment(String tag, boolean withTag)
	{
		this.tag = tag;
		this.withTag = withTag;
		// Without the tag only the content is captured, and close adds no end tag.
		if (withTag)
		{
			xml.append('<').append(tag);
			startTagOpen = true;
		}
	}

	// Attributes go into the start tag while it is open; later ones have no place and are dropped.
	public void addAttribute(String name, String value)
	{
		if (startTagOpen)
			xml.append(' ').append(name).append("=\"").append(FunctionUtils.escapeXml(value)).append('"');
	}

	public void addValue(String value)
	{
		append(FunctionUtils.escapeXml(value));
	}

	// raw markup, copied as it is
	public void append(String text)
	{
		// Any content closes the start tag first, so attributes added after it are dropped.
		finish();
		xml.append(text);
	}

	// ends the start tag
	public void finish()
	{
		if (startTagOpen)
		{
			xml.append('>');
			startTagOpen = false;
		}
	}

	/**
	 * An element with no content gives <tag></tag>, never <tag/>.
	 */
	public void close()
	{
		finish();
		if (withTag)
			xml.append("</").append(tag).append('>');
	}

	@Override
	public String toString()
	{
		return xml.toString();
	}
}
