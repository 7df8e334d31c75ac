/*
 * Checks that a quarter range with a count of 2 starts at midnight on the first day of the next
 * quarter and ends six months later. Both ends are formatted with the connection's date-time
 * pattern.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import org.junit.jupiter.api.Test;

class NextQuarterDateTest
{
    @Test
    void startsAtTheNextQuarterAndEndsCountQuartersLater()
    {
        Connection connection = new Connection("quarters");
        connection.setProperty("DateTimeStringFormat", "yyyy-MM-dd HH:mm:ss");
        NextQuarterDate range = new NextQuarterDate(connection);
        range.count = 2;
        // Day 1 of the current quarter plus three months is day 1 of the next quarter; in the
        // second quarter, for example, this gives the first day of the third quarter.
        LocalDate start = LocalDate.now().with(IsoFields.DAY_OF_QUARTER, 1).plusMonths(3);
        assertEquals(start + " 00:00:00", range.getStart().evaluate().asString(null));
        // Two quarters after the start is six months later.
        assertEquals(start.plusMonths(6) + " 00:00:00", range.getEnd().evaluate().asString(null));
    }
}
