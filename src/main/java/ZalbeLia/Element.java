package ZalbeLia;

/**
 * One member of a Triplet.
 */
class Element
{
}
