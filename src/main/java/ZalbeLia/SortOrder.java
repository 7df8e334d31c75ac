/*
 * The two sort directions, ascending and descending, as constants.
 */
package ZalbeLia;

public enum SortOrder {
    Asc, Desc
}
