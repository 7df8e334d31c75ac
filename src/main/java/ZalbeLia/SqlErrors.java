/*
 * Declares nothing; every member it has comes from ErrorFactory.
 */
package ZalbeLia;

public class SqlErrors extends ErrorFactory
{
}
