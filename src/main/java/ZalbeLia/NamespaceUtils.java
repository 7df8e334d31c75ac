package ZalbeLia;

/**
 * Namespace declarations and helpers for operation and formatter names.
 */
public class NamespaceUtils {

    public static final String RSB_NS = "<ns prefix='rsb' name='http://www.vendor.example/ns?RsbOps/v2/'/>";

    public static final String INFO_NS = "<ns prefix='info' name='http://www.vendor.example/ns?RsbOps/v2/'/>";
    public static final String FILE_NS = "<ns prefix='file' name='http://www.vendor.example/ns?RsbOps/v2/'/>";
    public static final String FEED_NS = "<ns prefix='feed' name='http://www.vendor.example/ns?RsbOps/v2/'/>";

    public static final String DATE_NS_DECL = "<ns prefix='date' name=http://www.vendor.example/formatters/date />";
    public static final String HTML_NS_DECL = "<ns prefix=html name=http://www.vendor.example/formatters/html />";
    public static final String MISC_NS_DECL = "<ns prefix=misc name=http://www.vendor.example/formatters/misc />";
    public static final String MATH_NS_DECL = "<ns prefix=math name=http://www.vendor.example/formatters/math />";
    public static final String FORMAT_NS_DECL = "<ns prefix=format name=http://www.vendor.example/formatters/format />";
    public static final String STRING_NS_DECL = "<ns prefix=string name=http://www.vendor.example/formatters/string />";

    public static final String OP_LIST_FILE = "oplist.xml", EVAL_LIST_FILE = "evallist.xml";

    /**
     * Converts an undotted lower-case name at its first capital: "fooBar" gives "fooops.Bar".
     * Dotted, capitalized or all-lower-case names give null.
     */
    public static String toOpsName(String packageName) {
        if (packageName == null || packageName.length() == 0)
            return null;
        int i = packageName.lastIndexOf('.');
        char[] chars = packageName.toCharArray();
        if (i != -1 || (chars[0] >= 'A' && chars[0] <= 'Z')) {
            return null; // only undotted names starting in lower case are converted
        }
        i = -1;
        for (int j = 0; j < chars.length; j++) {
            if (chars[j] >= 'A' && chars[j] <= 'Z') {
                i = j;
                break;
            }
        }
        if (i == -1 || i == 0)
            return null;
        String prefix = new String(chars, 0, i);
        String name = packageName.substring(i);
        return prefix + "ops." + name;
    }

    /**
     * Extracts a long value from a given string. The operation performs
     * "STRING" to "LONG" conversion; a null string yields 0.
     * 
     * @param strLong
     *            string value to be converted
     * @return long numeric value
     * @throws ConfigException
     *             if the value cannot be parsed
     */
    public static long parseLongStrict(String strLong)
            throws ConfigException {
        if (strLong == null)
            return 0;
        try {
            return Long.parseLong(strLong.trim());
        } catch (Exception e) {
            throw new ConfigException("rsb:StrFormat",
                    "Error parsing long value [" + strLong + "]");
        }
    }

    /**
     * Extracts a long value from a given string.
     * The operation performs "STRING" to "LONG" conversion
     * 
     * @param strLong string value to be converted
     * @param defVal value returned for null or unparsable input
     * @return long numeric value
     */
    public static long parseLongOrDefault(String strLong, long defVal)
            throws ConfigException {
        if (strLong == null)
            return defVal;
        try {
            return Long.parseLong(strLong.trim());
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * "xops.Name" becomes "xName" when the prefix before "ops" has at least two characters and
     * starts lower case. Format 2, 3 or 4 then strips the matching formatter package and
     * lower-cases the rest.
     */
    static String stripFormatterPrefix(String ops, int format) {
        String ret = ops;
        int pos;

        String[] parts = ops.split("\\.");
        char[] opsPrefix = null;
        if (parts.length > 1) {
            pos = parts[(parts.length - 2)].indexOf("ops");
            if (pos != -1) {
                opsPrefix = parts[(parts.length - 2)].substring(0, pos).toCharArray();
                if (opsPrefix.length > 1 && opsPrefix[0] >= 'a' && opsPrefix[0] <= 'z') {
                    ret = new String(opsPrefix) + parts[parts.length - 1];
                }
            }
        }

        pos = 0;
        // formatter package prefix for the given kind
        String pattern = null;
        switch (format) {
        case 2:
            pattern = "rssbus.formatters.";
            break;
        case 3:
            pattern = "rssbus.itemformatters.";
            break;
        case 4:
            pattern = "rssbus.feedformatters.";
            break;
        default:
            break;
        }
        if (pattern != null && (pos = ret.indexOf(pattern)) != -1) {
            ret = ret.substring(pos + pattern.length()).toLowerCase();
        }
        return ret;
    }

    static String infoXmlOf(OperationInfo ops) {
        return ops.toInfoXml();
    }
}
