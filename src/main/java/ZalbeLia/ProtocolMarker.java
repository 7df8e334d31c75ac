package ZalbeLia;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface ProtocolMarker {
  // marker interface
}
