/*
 * Implements DATEPART, which returns one integer component of a date. A date-part string names the
 * component, and an optional third argument sets the first day of the week. A static table maps
 * each accepted alias to a part code. evaluate checks the part and datefirst arguments, converts
 * the date text through ValueConverter, then switches on the part code to read the field. A null
 * or empty date yields null, while a null or empty part, a bad datefirst or an unknown part raises
 * an error.
 */
package ZalbeLia;

import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;

public class DatePartFunction extends SqlFunction
{
    private static final int YEAR = 0;
    private static final int QUARTER = 1;
    private static final int MONTH = 2;
    private static final int DAY_OF_YEAR = 3;
    private static final int DAY = 4;
    private static final int WEEK = 5;
    private static final int WEEKDAY = 6;
    private static final int HOUR = 7;
    private static final int MINUTE = 8;
    private static final int SECOND = 9;
    private static final int MILLISECOND = 10;
    private static final int MICROSECOND = 11;
    private static final int NANOSECOND = 12;
    private static final int TZOFFSET = 13;
    private static final int ISO_WEEK = 14;
    private static final int ISO_DAY_OF_WEEK = 15;
    private static final int ISO_YEAR = 16;
    /**
     * Lowercase aliases mapped to part codes; the part argument is lower-cased before lookup, so
     * "YYYY" and "yyyy" both give YEAR, while "y" gives DAY_OF_YEAR and "n" gives MINUTE.
     */
    private static Hashtable DATE_PART_CODES;
    
    static {
        (DatePartFunction.DATE_PART_CODES = new Hashtable()).put("year", YEAR);
        DatePartFunction.DATE_PART_CODES.put("yy", YEAR);
        DatePartFunction.DATE_PART_CODES.put("yyyy", YEAR);
        DatePartFunction.DATE_PART_CODES.put("quarter", QUARTER);
        DatePartFunction.DATE_PART_CODES.put("qq", QUARTER);
        DatePartFunction.DATE_PART_CODES.put("q", QUARTER);
        DatePartFunction.DATE_PART_CODES.put("month", MONTH);
        DatePartFunction.DATE_PART_CODES.put("mm", MONTH);
        DatePartFunction.DATE_PART_CODES.put("m", MONTH);
        DatePartFunction.DATE_PART_CODES.put("dayofyear", DAY_OF_YEAR);
        DatePartFunction.DATE_PART_CODES.put("dy", DAY_OF_YEAR);
        DatePartFunction.DATE_PART_CODES.put("y", DAY_OF_YEAR);
        DatePartFunction.DATE_PART_CODES.put("day", DAY);
        DatePartFunction.DATE_PART_CODES.put("dd", DAY);
        DatePartFunction.DATE_PART_CODES.put("d", DAY);
        DatePartFunction.DATE_PART_CODES.put("week", WEEK);
        DatePartFunction.DATE_PART_CODES.put("wk", WEEK);
        DatePartFunction.DATE_PART_CODES.put("ww", WEEK);
        DatePartFunction.DATE_PART_CODES.put("weekday", WEEKDAY);
        DatePartFunction.DATE_PART_CODES.put("dw", WEEKDAY);
        DatePartFunction.DATE_PART_CODES.put("hour", HOUR);
        DatePartFunction.DATE_PART_CODES.put("hh", HOUR);
        DatePartFunction.DATE_PART_CODES.put("minute", MINUTE);
        DatePartFunction.DATE_PART_CODES.put("mi", MINUTE);
        DatePartFunction.DATE_PART_CODES.put("n", MINUTE);
        DatePartFunction.DATE_PART_CODES.put("second", SECOND);
        DatePartFunction.DATE_PART_CODES.put("ss", SECOND);
        DatePartFunction.DATE_PART_CODES.put("s", SECOND);
        DatePartFunction.DATE_PART_CODES.put("millisecond", MILLISECOND);
        DatePartFunction.DATE_PART_CODES.put("ms", MILLISECOND);
        DatePartFunction.DATE_PART_CODES.put("microsecond", MICROSECOND);
        DatePartFunction.DATE_PART_CODES.put("mcs", MICROSECOND);
        DatePartFunction.DATE_PART_CODES.put("nanosecond", NANOSECOND);
        DatePartFunction.DATE_PART_CODES.put("ns", NANOSECOND);
        DatePartFunction.DATE_PART_CODES.put("tzoffset", TZOFFSET);
        DatePartFunction.DATE_PART_CODES.put("tz", TZOFFSET);
        DatePartFunction.DATE_PART_CODES.put("iso_week", ISO_WEEK);
        DatePartFunction.DATE_PART_CODES.put("isowk", ISO_WEEK);
        DatePartFunction.DATE_PART_CODES.put("isoww", ISO_WEEK);
        DatePartFunction.DATE_PART_CODES.put("isoweek", ISO_WEEK);
        DatePartFunction.DATE_PART_CODES.put("isodow", ISO_DAY_OF_WEEK);
        DatePartFunction.DATE_PART_CODES.put("isoyear", ISO_YEAR);
    }
    
    public DatePartFunction() {
        // Takes two or three arguments (part, date and an optional datefirst) and returns SQL type
        // INTEGER.
        super("DATEPART", Types.INTEGER, 2, 3);
    }
    
    @Override
    public Object evaluate(final Object[] args) throws Exception {
        this.checkArguments(args);
        // The part is checked before the date, so a null part raises an error even when the date
        // is also null.
        if (this.isNull(args[0]) || ValueConverter.toText(args[0], null).length() <= 0) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("The date part cannot be null."), new Object[0]);
        }
        if (this.isNull(args[1])) {
            return null;
        }
        final String dateText = ValueConverter.toText(args[1], null);
        if (StringUtils.isNullOrEmpty(dateText)) {
            return null;
        }
        String dateFirstText = "";
        int valid = 0;
        final String partName = ValueConverter.toText(args[0], null).toLowerCase();
        if (args.length > 2) {
            dateFirstText = ValueConverter.toText(args[2], null);
        }
        final ContextHolder date = ValueConverter.toDate(dateText, null);
        // dateFirst stays 7 when the third argument is absent, null or empty; non-numeric text
        // makes parseInt throw, and the catch below treats that as invalid.
        int dateFirst = 7;
        try {
            if (dateFirstText != null) {
                if (dateFirstText.length() > 0) {
                    dateFirst = Integer.parseInt(dateFirstText);
                }
                else {
                    dateFirst = 7;
                }
            }
            else {
                dateFirst = 7;
            }
            if (dateFirst >= 1 && dateFirst <= 7) {
                valid = 1;
            }
            else {
                valid = 0;
            }
        }
        catch (Exception ex) {
            valid = 0;
        }
        if (valid == 0) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("The datefirst parameter must be an integer from 1 to 7."), new Object[0]);
        }
        // Maps datefirst onto Calendar day numbers where Sunday is 1: datefirst 7 gives 1
        // (Sunday), 1 gives 2 (Monday), 6 gives 7 (Saturday).
        final int firstDayOfWeek = 1 + dateFirst % 7;
        // Unknown part names map to -1, which falls to the default branch and raises an error.
        final int partCode = (DatePartFunction.DATE_PART_CODES.containsKey(partName) ? ((Integer)DatePartFunction.DATE_PART_CODES.get(partName)) : -1);
        switch (partCode) {
            case YEAR: {
                return date.getYear();
            }
            case QUARTER: {
                // Months 1 to 3 give quarter 1 and 4 to 6 give quarter 2; for month 11, (10 / 3) +
                // 1 = 4.
                return (date.getMonth() - 1) / 3 + 1;
            }
            case MONTH: {
                return date.getMonth();
            }
            case DAY_OF_YEAR: {
                return date.getDayOfYear();
            }
            case DAY: {
                return date.getDay();
            }
            case WEEK: {
                // The calendar uses the default time zone and locale; only the first day of the
                // week is overridden.
                final Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(firstDayOfWeek);
                calendar.setTime(date.toDate());
                // Weeks start on the datefirst day.
                return calendar.get(Calendar.WEEK_OF_YEAR);
            }
            case WEEKDAY: {
                // Shifts getDayOfWeek up by one, then counts days from the week start with
                // wrap-around: dayOfWeek 2 with firstDayOfWeek 2 gives 1, and dayOfWeek 1 with
                // firstDayOfWeek 2 gives 1 - 2 + 8 = 7.
                final int dayOfWeek = 1 + date.getDayOfWeek();
                if (dayOfWeek >= firstDayOfWeek) {
                    return dayOfWeek - firstDayOfWeek + 1;
                }
                return dayOfWeek - firstDayOfWeek + 8;
            }
            case HOUR: {
                return date.getHour();
            }
            case MINUTE: {
                return date.getMinute();
            }
            case SECOND: {
                return date.getSecond();
            }
            case MILLISECOND: {
                return date.getMillisecond();
            }
            case MICROSECOND: {
                // The number is parsed from the formatted fraction text; text that cannot be
                // parsed gives 0.
                return StringUtils.toInt(date.format("ffffff"), 0);
            }
            case NANOSECOND: {
                return StringUtils.toInt(date.format("fffffff00"), 0);
            }
            case TZOFFSET: {
                // TZOFFSET is accepted as a part name but always raises an error.
                throw ErrorFactory.create("Function", ErrorFactory.localize("TZoffset is not yet supported."), new Object[0]);
            }
            case ISO_WEEK: {
                return date.getIsoWeek();
            }
            case ISO_DAY_OF_WEEK: {
                return date.getIsoDayOfWeek();
            }
            case ISO_YEAR: {
                return date.getIsoYear();
            }
            default: {
                throw ErrorFactory.create("Function", ErrorFactory.localize("Invalid date-part string."), new Object[0]);
            }
        }
    }
}
