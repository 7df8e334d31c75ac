/*
 * Declares nothing itself; every behaviour is inherited from BaseStatement.
 */
package ZalbeLia;

public class SetStatement extends BaseStatement {
}
