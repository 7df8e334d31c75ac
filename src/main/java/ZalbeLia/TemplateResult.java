package ZalbeLia;

/**
 * The info keyword: the operation info a script declares. Run for an info request (a response
 * format is set) it writes the info; otherwise it applies the declared inputs to the input item.
 * It stays on engine.templateStack until its ScriptBlock ends.
 */
public class TemplateResult implements XmlElement {
    static final NameMapper INFO_KEYWORD = new NameMapper("info", "rsb:info", "api:info", "arc:info");
    private final String name;
    private final OperationInfo operation;

    public TemplateResult(Node owner) {
        // The name is whichever of the four spellings in INFO_KEYWORD the owner resolves to.
        this.name = INFO_KEYWORD.resolve(owner);
        this.operation = new OperationInfo(NameMapper.mapName(name, "info_check"), "");
        operation.parseInfoText(owner.context.textOf(owner));
    }

    public OperationInfo getOperation() {
        return operation;
    }

    @Override
    public void execute(RequestContext context) throws ConfigException {
        // The push comes before either branch, so this stays on the stack even when writing the
        // response or preparing the input throws.
        context.engine.templateStack.push(this);
        // A set response format marks an info request; in that case the input item is left
        // untouched.
        if (context.response.format != null)
            operation.writeResponse(context);
        else
            context.getInputItem().copyFrom(operation.prepareOperation(context.getInputItem(), context), false);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void generate(CodeGenerator generator) throws ConfigException {
        generator.writeReference(getName());
    }
}
