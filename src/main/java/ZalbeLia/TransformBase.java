package ZalbeLia;

/**
 * The base of the transforms: each carries the label it was made with.
 */
abstract class TransformBase {
  protected final Object label;

  TransformBase(Object label) {
    this.label = label;
  }
}
