package ZalbeLia;

/**
 * A function call or an operator list (CASE, EXPR, NEGATE): a name and its arguments, with an
 * optional alias.
 */
public class AliasedColumn extends NamedExpr implements FunctionCall {
    private final ColumnFilter<Expression> arguments;
    private final Object context;

    public AliasedColumn(String name, ColumnFilter<Expression> arguments) {
        // No alias and no context.
        this(name, null, arguments, null);
    }

    public AliasedColumn(String name, String alias, ColumnFilter<Expression> arguments) {
        this(name, alias, arguments, null);
    }

    /**
     * Takes no alias or context; type is set after delegation, so only this constructor sets it.
     */
    public AliasedColumn(String name, DataType type, ColumnFilter<Expression> arguments) {
        this(name, null, arguments, null);
        this.type = type;
    }

    public AliasedColumn(String name, ColumnFilter<Expression> arguments, Object context) {
        this(name, null, arguments, context);
    }

    public AliasedColumn(String name, String alias, ColumnFilter<Expression> arguments, Object context) {
        // The only constructor that assigns fields; the others pass null for what they lack. name
        // and alias are inherited.
        this.name = name;
        this.alias = alias;
        this.arguments = arguments;
        this.context = context;
    }

    /**
     * The live argument list: changes to it change this call.
     */
    public ColumnFilter<Expression> getArguments() {
        return arguments;
    }

    public Object getContext() {
        return context;
    }

    public String getFunctionName() {
        return name;
    }
}
