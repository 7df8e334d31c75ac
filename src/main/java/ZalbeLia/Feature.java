/*
 * Features that GlobalSettings.isEnabled answers for; ParseSql is the only one.
 */
package ZalbeLia;

public enum Feature {
    ParseSql
}
