/*
 * Checks how ProcedureParameterTable maps between ProcedureParameter objects, result records and
 * table rows. One test shows the defaults fromRecord fills in when fields are absent. The other
 * turns a parameter into a row, copies the row into a record by column name, and reads it back.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ProcedureParameterTableTest
{
    @Test
    void missingFieldsTakeTheDefaults() throws Exception
    {
        Result record = new ResultItem(new ParamSet());
        // Only the ordinal and the name are set, so every other getter below reports a default.
        record.set("Ordinal", "1");
        record.set("ParameterName", "id");
        ProcedureParameter p = new ProcedureParameterTable().fromRecord(record);
        assertEquals(1, p.getOrdinal());
        assertEquals("id", p.getParameterName());
        assertNull(p.getProcedureName());
        assertEquals(0, p.getParamType());
        // With no type information the parameter defaults to VARCHAR, with size and precision 255.
        assertEquals(Types.VARCHAR, p.getDataType());
        assertEquals(255, p.getColumnSize());
        assertEquals(255, p.getPrecision());
        assertEquals(0, p.getScale());
        assertTrue(p.isNullable());
        assertFalse(p.isRequired());
    }

    @Test
    void rowRoundTripKeepsIsRequired() throws Exception
    {
        ProcedureParameterTable table = new ProcedureParameterTable();
        ProcedureParameter p = new ProcedureParameter(2, "p2", "c", "s", "proc", "name", 1, Types.INTEGER, 10, 10, 0, false,
                true, "INTEGER", "d", null);
        // toRow gives 15 columns, and the last one is an AdvancedInfo fragment carrying
        // IsRequired.
        Vector row = table.toRow(p);
        assertEquals(15, row.size());
        assertEquals("<AdvancedInfo name=\"IsRequired\">True</AdvancedInfo>", row.get(14));

        Result record = new ResultItem(new ParamSet());
        for (int i = 0; i < row.size(); i++)
            record.set(table.getColumns()[i].name, String.valueOf(row.get(i)));
        ProcedureParameter back = table.fromRecord(record);
        // IsRequired is recovered from the AdvancedInfo text and can also be read as a property.
        assertTrue(back.isRequired());
        assertFalse(back.isNullable());
        assertEquals(Types.INTEGER, back.getDataType());
        assertEquals("True", back.getProperty("IsRequired"));
    }
}
