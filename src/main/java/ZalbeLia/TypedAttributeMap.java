/*
 * Stores values of mixed types under AttributeKey in a Hashtable and reads them back through typed
 * getters, which return a default when the key is missing or holds another type. putValue only
 * adds missing keys, while putAll overwrites.
 */
package ZalbeLia;

import java.util.Enumeration;
import java.util.Hashtable;

public class TypedAttributeMap
{
    private Hashtable<AttributeKey, Object> values = new Hashtable<AttributeKey, Object>();

	// an existing value for the key is kept
	public TypedAttributeMap putValue(AttributeKey key, Object def)
	{
		// Returns this for chaining; for example putValue(a, x).putValue(a, y) leaves x stored
		// under a.
		putIfAbsent(key, def);
		return this;
	}

	// typed getters

	public String getString(AttributeKey key)
	{
		return getString(key, "");
	}

	public String getString(AttributeKey key, String def)
	{
		Object ret = lookup(key);
		// instanceof fails for other types, so an Integer stored under the key read as a String
		// returns def.
		if (ret instanceof String)
			return (String)ret;
		return def;
	}

	public String[] getStringArray(AttributeKey key)
	{
		return getStringArray(key, new String[0]);
	}

	public String[] getStringArray(AttributeKey key, String[] def)
	{
		Object ret = lookup(key);
		if (ret instanceof String[])
			return (String[])ret;
		return def;
	}

	public boolean getBoolean(AttributeKey key)
	{
		return getBoolean(key, false);
	}

	public boolean getBoolean(AttributeKey key, boolean def)
	{
		Object ret = lookup(key);
		if (ret instanceof Boolean)
			return ((Boolean)ret).booleanValue();
		return def;
	}

	public int getInt(AttributeKey key)
	{
		// The int getter without a default returns -1, so a stored -1 cannot be told apart from a
		// missing key.
		return getInt(key, -1);
	}

	public int getInt(AttributeKey key, int def)
	{
		Object ret = lookup(key);
		if (ret instanceof Integer)
			return ((Integer)ret).intValue();
		return def;
	}

	public AttributeWriter createWriter()
	{
		return new AttributeWriter(this);
	}

	public void clear()
	{
		values.clear();
	}

	public void putAll(TypedAttributeMap source)
	{
		Enumeration keys = source.values.keys();
		while (keys.hasMoreElements())
		{
			AttributeKey key = (AttributeKey)keys.nextElement();
			// Entries from source replace existing ones with the same key, unlike putValue.
			values.put(key, source.values.get(key));
		}
	}

    private void putIfAbsent(AttributeKey key, Object value)
    {
        // Hashtable rejects null values, so a null default here throws NullPointerException.
        if (!values.containsKey(key))
            values.put(key, value);
    }

    private Object lookup(AttributeKey key)
    {
        if (values.containsKey(key))
            return values.get(key);
        return null;
    }

}
