/*
 * Answers whether a table name is one of a fixed set of lowercase sys_ names; the lookup is exact,
 * so callers must lowercase the name first.
 */
package ZalbeLia;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The sys_ tables that CassandraMetadataProvider answers.
 */
class SystemTables {
    /**
     * Built once; membership is a hash lookup.
     */
    private static final Set<String> NAMES = new HashSet<String>(Arrays.asList("sys_catalogs", "sys_schemas", "sys_tables",
            "sys_views", "sys_tablesviews", "sys_tablecolumns", "sys_viewcolumns", "sys_indexes", "sys_procedures",
            "sys_procedureparameters", "sys_keycolumns", "sys_foreignkeys", "sys_connection_props",
            "sys_connection_properties", "sys_sqlinfo", "sys_identity", "sys_information", "sys_options",
            "sys_querystats", "sys_syncstatus"));

    /**
     * Case-sensitive: "SYS_TABLES" gives false, and so does null for a HashSet.
     */
    static boolean contains(String lowerName) {
        return NAMES.contains(lowerName);
    }
}
