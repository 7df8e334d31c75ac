/*
 * A function type adding nothing to FunctionInfo, so it only requires getDescription.
 */
package ZalbeLia;

public interface Function extends FunctionInfo
{
}
