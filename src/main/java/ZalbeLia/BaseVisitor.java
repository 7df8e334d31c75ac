package ZalbeLia;

/**
 * The common type of the schema writers' visitors.
 */
public interface BaseVisitor {
}
