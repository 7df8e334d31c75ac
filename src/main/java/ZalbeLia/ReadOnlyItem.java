package ZalbeLia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Item that holds no attributes of its own. Reads and writes throw unless a subclass overrides
 * getAttr or setAttr.
 */
class ReadOnlyItem extends ItemBase {
    public String name = "_dyntemp";

    public void copyFrom(ItemBase src, boolean toCopy) throws ConfigException {
        throw new ConfigException("rsb:item", "CopyFrom operation is not supported by " + name);
    }

    @Override
    public String getAttr(String attrName, boolean includeSymbol, int valNum) throws ConfigException {
        // Only index 1 is accepted, because there is at most a single value per attribute.
        if(valNum == 1) {
            return getAttr(attrName, includeSymbol);
        }
        throw new ConfigException("rsb:item", "Invalid index, there is only a single value for the attribute " + attrName + " in item " + name);
    }

    @Override
    public int getAttrCount(String attrName, boolean includeSymbol) throws ConfigException {
        // Counts 0 or 1 values. This throws if getAttr is not overridden.
        return (getAttr(attrName, includeSymbol) == null ? 0 : 1);
    }

    @Override
    public String getAttr(String attrName, boolean includeSymbol) throws ConfigException {
        throw new ConfigException("rsb:item", "getAttr operation is not supported by " + name);
    }

    /**
     * Returns null, not an empty Vector, when there is no value. A failing getAttr counts as no
     * value.
     */
    @Override
    public Vector getAttrValues(String attrName, boolean includeSymbol) {
        Vector v = new Vector();
        String sv = null;
        try {
            sv = getAttr(attrName, includeSymbol);
        } catch(Exception e) {
        } ;
        if(sv != null) {
            v.add(sv);
        } else {
            v = null;
        }
        return v;
    }

    /**
     * Only the first element is used, and a failed setAttr is silently ignored.
     */
    @Override
    public void setAttrValues(String attrName, Vector v) {
        if(v != null && v.size() > 0) {
            try {
                setAttr(attrName, (String)v.elementAt(0));
            } catch(Exception e) {
            } 
        }
    }

    @Override
    public void putAttr(String attrName, String value) {
        try {
            setAttr(attrName, value);
        } catch(Exception e) {
        } 
    }

    @Override
    public Vector findAttrs(String attrName, boolean includeSymbol) {
        return new Vector();
    }

    @Override
    public void insertAttr(String attrName, String value) {
    }

    @Override
    public void removeAttr(String attrName, String value) {
    }

    /**
     * Reports success instead of throwing. With the base setAttr this always returns false.
     */
    @Override
    public boolean trySetAttr(String attrName, String value) {
        boolean result = true;
        try {
            setAttr(attrName, value);
        } catch(Exception e) {
            result = false;
        } 
        return result;
    }

    @Override
    public void setAttr(String attrName, String value) throws ConfigException {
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
