/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package ZalbeLia;

public class ProcessingException extends Exception 
{
}
