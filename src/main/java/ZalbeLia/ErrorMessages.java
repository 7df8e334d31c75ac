package ZalbeLia;

/**
 * The script engine's errors, made by ErrorFactory.
 */
public class ErrorMessages extends ErrorFactory
{
}
