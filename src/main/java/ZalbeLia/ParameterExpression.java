package ZalbeLia;

/**
 * A parameter of the SQL text: "?" or a named "@p" (and "@@IDENTITY"). It has no constant value.
 */
public class ParameterExpression extends NamedExpr {

    public ParameterExpression(String name) {
        // ParameterNodeFilter picks out nodes of this type.
        this.name = name;
    }
}
