package ZalbeLia;

/**
 * The empty cloneable base of nodes, settings and pairs; clone() is Object's field copy.
 */
public abstract class NodeBase implements Cloneable {
}
