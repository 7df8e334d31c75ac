package ZalbeLia;

/**
 * One buffer of a BufferSet.
 */
class WorkBuffer
{
}
