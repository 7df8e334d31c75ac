/*
 * Function errors made with the inherited ErrorFactory helpers; it adds none.
 */
package ZalbeLia;

public class FunctionErrors extends ErrorFactory
{
}
