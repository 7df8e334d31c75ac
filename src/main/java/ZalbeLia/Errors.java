package ZalbeLia;

public class Errors extends ErrorFactory
{
}
