package ZalbeLia;

/**
 * NodeBase under the name the components use.
 */
public abstract class ComponentBase extends NodeBase
{
}
