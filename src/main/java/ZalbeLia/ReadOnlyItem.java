package ZalbeLia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Item that holds no attributes of its own. Reads and writes throw unless a subclass overrides
 * getValue or setValue.
 */
class ReadOnlyItem extends ParamSet {
    public String name = "_dyntemp";

    public void copyFrom(ParamSet source, boolean deep) throws ConfigException {
        throw new ConfigException("rsb:item", "CopyFrom operation is not supported by " + name);
    }

    @Override
    public String getValue(String attrName, boolean includeSymbol, int valNum) throws ConfigException {
        // Only index 1 is accepted, because there is at most a single value per attribute.
        if(valNum == 1) {
            return getValue(attrName, includeSymbol);
        }
        throw new ConfigException("rsb:item", "Invalid index, there is only a single value for the attribute " + attrName + " in item " + name);
    }

    @Override
    public int countValues(String attrName, boolean includeSymbol) throws ConfigException {
        // Counts 0 or 1 values. This throws if getValue is not overridden.
        return (getValue(attrName, includeSymbol) == null ? 0 : 1);
    }

    @Override
    public String getValue(String attrName, boolean includeSymbol) throws ConfigException {
        throw new ConfigException("rsb:item", "getAttr operation is not supported by " + name);
    }

    /**
     * Returns null, not an empty Vector, when there is no value. A failing getValue counts as no
     * value.
     */
    @Override
    public Vector getValues(String attrName, boolean includeSymbol) {
        Vector values = new Vector();
        String value = null;
        try {
            value = getValue(attrName, includeSymbol);
        } catch(Exception e) {
        } ;
        if(value != null) {
            values.add(value);
        } else {
            values = null;
        }
        return values;
    }

    /**
     * Only the first element is used, and a failed setValue is silently ignored.
     */
    @Override
    public void setValues(String attrName, Vector values) {
        if(values != null && values.size() > 0) {
            try {
                setValue(attrName, (String)values.elementAt(0));
            } catch(Exception e) {
            } 
        }
    }

    @Override
    public void putValue(String attrName, String value) {
        try {
            setValue(attrName, value);
        } catch(Exception e) {
        } 
    }

    @Override
    public Vector getNames(String attrName, boolean includeSymbol) {
        return new Vector();
    }

    @Override
    public void add(String attrName, String value) {
    }

    @Override
    public void remove(String attrName, String value) {
    }

    /**
     * Reports success instead of throwing. With the base setValue this always returns false.
     */
    @Override
    public boolean trySetValue(String attrName, String value) {
        boolean result = true;
        try {
            setValue(attrName, value);
        } catch(Exception e) {
            result = false;
        } 
        return result;
    }

    @Override
    public void setValue(String attrName, String value) throws ConfigException {
        throw new ConfigException("rsb:item", "setAttr operation is not supported by " + name);
    }

    public void appendAttr(String attrName, String value) throws ConfigException {
        throw new ConfigException("rsb:item", "AppendAttr operation is not supported by " + name);
    }

    public String getAttrValue(String attrName) {
        return null;
    }

    public void clearAttr(String attrName) throws ConfigException {
        throw new ConfigException("rsb:item", "ClearAttr operation is not supported by " + name);
    }

    public Hashtable getAttributes() {
        return new Hashtable();
    }
}
