/*
 * A BaseStatement under its own name, adding no members.
 */
package ZalbeLia;

public class StoredProcedureStatement extends BaseStatement {
}
