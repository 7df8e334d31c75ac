package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class UserPrivilegesTableTest
{
    @Test
    void defaultRow() throws Exception
    {
        Result row = new UserPrivilegesTable().create();
        assertEquals("%", row.getValue("Host"));
        // The column name labels any failing assertion.
        for (String column : new String[] { "References_priv", "Index_priv", "Create_tmp_table_priv",
                "Create_view_priv", "Create_routine_priv", "Alter_routine_priv", "Event_priv", "Trigger_priv" })
            assertEquals("N", row.getValue(column), column);
        assertNull(row.getValue("Select_priv"));
    }
}
