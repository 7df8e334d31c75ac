package ZalbeLia;

/**
 * An element to build a field from (see the constructor that takes it).
 */
class ContentInfoOptions extends ContextElement {
}
