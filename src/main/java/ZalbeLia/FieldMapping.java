package ZalbeLia;

/**
 * A field reference read by StringHelper.lookupField: "x", "x#" (all values), "x#2" (the second
 * value) or "x*" (every name starting with x); paramName is the reference as written.
 */
public class FieldMapping {
    /**
     * The name without its reference suffix.
     */
    public String name;
    public String paramName;
    public boolean multiValued;
    public boolean prefixed;
    public boolean indexed;
    /**
     * The n of an "x#n" reference, such as 2 for "x#2".
     */
    public int index;
}
