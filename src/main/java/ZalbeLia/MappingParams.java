package ZalbeLia;

/**
 * An element to build a field from (see the constructor that takes it).
 */
class MappingParams extends ContextElement {
}
