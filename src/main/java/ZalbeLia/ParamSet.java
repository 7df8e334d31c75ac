package ZalbeLia;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A script item: attributes named "prefix:name" or "prefix:name@sub", each with a list of values,
 * plus namespace declarations. Names are matched ignoring case. With includeSymbol a name may end
 * in "#" (all values) or "#n" (the n-th value, from 1).
 */
public class ParamSet {
    public String name;
    /**
     * Keys are lowercased names. spellings keeps the last spelling set and, being a LinkedHashMap,
     * the order in which names were first added.
     */
    private final LinkedHashMap<String, String> spellings = new LinkedHashMap<String, String>();
    /**
     * Uses the same lowercased keys as spellings, and each value is a Vector of Strings.
     */
    private final Hashtable<String, Vector> values = new Hashtable<String, Vector>();
    private final Hashtable<String, String> namespaces = new Hashtable<String, String>();
    private String defaultPrefix = "";
    private boolean postMode;

    public ParamSet() {
        this("");
    }

    public ParamSet(String name) {
        this.name = name;
    }

    public static ParamSet copy(ParamSet source, boolean deep) {
        // newInstance lets a subclass copy into its own type; global is always false here.
        ParamSet copy = source.newInstance(source.name, false);
        copy.copyValues(source, deep);
        return copy;
    }

    public ParamSet newInstance(String name, boolean global) {
        return new ParamSet(name);
    }

    /** Copies the other item's namespaces and attributes in, replacing values of the same names. */
    public void copyFrom(ParamSet source, boolean deep) throws ConfigException {
        copyValues(source, deep);
    }

    private void copyValues(ParamSet source, boolean deep) {
        // Merges rather than replaces: same keys are overwritten, other keys stay, and
        // defaultPrefix takes the source's value.
        namespaces.putAll(source.namespaces);
        defaultPrefix = source.defaultPrefix;
        for (String key : source.spellings.keySet()) {
            Vector list = source.values.get(key);
            spellings.put(key, source.spellings.get(key));
            // Without deep, both items share one Vector, so an add on one shows in the other.
            values.put(key, deep ? new Vector(list) : list);
        }
    }

    private static String key(String name) {
        return name.toLowerCase();
    }

    /** The attribute name without a "#" suffix when includeSymbol is set. */
    private static String baseName(String name, boolean includeSymbol) {
        int hash = includeSymbol ? name.lastIndexOf('#') : -1;
        // The check is hash > 0, so a name starting with "#" is taken whole.
        return hash > 0 ? name.substring(0, hash) : name;
    }

    /** The index a "#n" suffix asks for, 0 when there is none. */
    private static int symbolIndex(String name, boolean includeSymbol) {
        int hash = includeSymbol ? name.lastIndexOf('#') : -1;
        // With no "#", or with includeSymbol false, the index is 0, meaning all values.
        return hash > 0 ? FunctionUtils.toInt(name.substring(hash + 1), 0) : 0;
    }

    /** The values of an attribute, or null when it has none. */
    public Vector getValues(String name, boolean includeSymbol) {
        Vector list = values.get(key(baseName(name, includeSymbol)));
        int index = symbolIndex(name, includeSymbol);
        // Index 0 returns the stored Vector itself, so changing it changes the item.
        if (list == null || index == 0)
            return list;
        // "#3" on two values gives null; otherwise the result is a new one-element Vector.
        if (index > list.size())
            return null;
        Vector one = new Vector();
        one.add(list.get(index - 1));
        return one;
    }

    /** The first value, or null. */
    public String getValue(String name, boolean includeSymbol) throws ConfigException {
        return getFirst(name, includeSymbol);
    }

    public String getString(String name, boolean includeSymbol) throws ConfigException {
        return getValue(name, includeSymbol);
    }

    public String lookup(String name, boolean includeSymbol) throws ConfigException {
        return getValue(name, includeSymbol);
    }

    public String getFirst(String name) {
        // Reads "#n" suffixes, unlike getValueAt and countValues(name).
        return getFirst(name, true);
    }

    private String getFirst(String name, boolean includeSymbol) {
        Vector list = getValues(name, includeSymbol);
        return list == null || list.isEmpty() ? null : (String) list.get(0);
    }

    /** The index-th value, from 1, or null. */
    public String getValue(String name, boolean includeSymbol, int index) throws ConfigException {
        Vector list = getValues(name, includeSymbol);
        // index counts from 1. With a "#n" name, it applies to the single value that suffix
        // leaves.
        return list == null || index < 1 || index > list.size() ? null : (String) list.get(index - 1);
    }

    public String getValueAt(String name, int index) throws ConfigException {
        return getValue(name, false, index);
    }

    public int countValues(String name, boolean includeSymbol) throws ConfigException {
        Vector list = getValues(name, includeSymbol);
        return list == null ? 0 : list.size();
    }

    public int countValues(String name) throws ConfigException {
        return countValues(name, false);
    }

    public int count(String name) throws ConfigException {
        return countValues(name, false);
    }

    /** Replaces the values of an attribute with one; null removes the attribute. */
    public void setValue(String name, String value) throws ConfigException {
        putValue(name, value);
    }

    public void set(String name, String value) throws ConfigException {
        setValue(name, value);
    }

    public boolean trySetValue(String name, String value) {
        putValue(name, value);
        return true;
    }

    public void putValue(String name, String value) {
        Vector list = new Vector();
        list.add(value);
        // A null value removes the attribute instead of storing null.
        setValues(name, value == null ? null : list);
    }

    public void put(String name, String value) {
        putValue(name, value);
    }

    /** Replaces the values of an attribute; null removes it. */
    public void setValues(String name, Vector list) {
        String key = key(name);
        if (list == null) {
            spellings.remove(key);
            values.remove(key);
        } else {
            // The list is copied in and the latest spelling kept. A name already present keeps its
            // place in the order.
            spellings.put(key, name);
            values.put(key, new Vector(list));
        }
    }

    /** Appends a value to an attribute. */
    public void add(String name, String value) throws ConfigException {
        addInfo(name, value);
    }

    public void addInfo(String name, String value) {
        Vector list = values.get(key(name));
        if (list == null)
            setValues(name, new Vector());
        // Appends straight to the stored list, which a shallow copy may share with another item.
        values.get(key(name)).add(value);
    }

    /** Removes the attributes whose names match the pattern ("*" for all). */
    public void remove(String pattern) throws ConfigException {
        // getNames builds a new Vector, so removing inside the loop does not disturb it.
        for (Object name : getNames(pattern, false))
            setValues((String) name, null);
    }

    public void removeMatching(String pattern) throws ConfigException {
        remove(pattern);
    }

    public void reset(String pattern) throws ConfigException {
        remove(pattern);
    }

    /** Removes one value of an attribute. */
    public void remove(String name, String value) {
        Vector list = values.get(key(name));
        // Only the first equal value is removed, and an attribute left empty is dropped.
        if (list != null && list.remove(value) && list.isEmpty())
            setValues(name, null);
    }

    /** The attribute names matching a wildcard pattern, in the order they were set. */
    public Vector getNames(String pattern, boolean prefixed) {
        Vector names = new Vector();
        for (String spelling : spellings.values())
            if (StringHelper.matches(spelling, pattern))
                names.add(spelling);
        return names;
    }

    public Vector getNamesMatching(String pattern, boolean prefixed) {
        return getNames(pattern, prefixed);
    }

    public Vector names(String pattern) {
        return getNames(pattern, false);
    }

    public Vector listNames(String pattern) {
        return getNames(pattern, false);
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    public void declarePrefix(String prefix, String uri) {
        addNamespace(prefix, uri);
    }

    public String getNamespace(String prefix) {
        return namespaces.get(prefix);
    }

    public void setDefaultPrefix(String prefix) {
        defaultPrefix = prefix;
    }

    public void setPostMode(boolean postMode) {
        this.postMode = postMode;
    }
}
