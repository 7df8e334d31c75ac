package ZalbeLia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An input, output or data attribute of an operation info.
 */
public class InfoParam {
    public String name = "";
    public String title = "";
    public String description = "";
    /**
     * This starts as null, while the other texts start empty, so "no default" stays distinct from
     * an empty default.
     */
    public String defaultValue = null;
    public String source = "";
    public String style = "";
    public String group = "";
    public String dataType = "";
    public String other = "";
    public String alias = "";
    public String properties = "";
    public String columnSize = "";
    public String precision = "";
    public String scale = "";
    public String references = "";
    public String relationships = "";
    public boolean required;
    public boolean isKey;
    public boolean readOnly;
    public boolean normalized;
    /**
     * A column counts as nullable unless told otherwise.
     */
    public boolean nullable = true;
    /** The allowed values, or null for any. */
    public Vector values;
    /** -1 when not set, 1 to check the value for script, 0 not to. */
    public int validate = -1;
    /** The other:* attributes by name. */
    public Hashtable extras = new Hashtable();
}
