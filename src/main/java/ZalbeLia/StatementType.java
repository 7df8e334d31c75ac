/*
 * The kinds a statement can be, with OTHER for any other kind.
 */
package ZalbeLia;

public enum StatementType
{
    SELECT, INSERT, UPDATE, DELETE, UPSERT, CREATE, DROP, OTHER
}
