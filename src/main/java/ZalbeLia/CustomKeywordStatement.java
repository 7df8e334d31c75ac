/*
 * Runs a registered keyword as an XML element. The Operation is looked up by the owner's id when
 * the element is built. Each execute evaluates the owner's attribute conditions into a ParamSet
 * named by that id, then calls the operation with the context's callback and output items.
 */
package ZalbeLia;

import java.util.Enumeration;

/**
 * A registered custom keyword: its Operation runs with the element's attributes as input and
 * pushes to the script's receiver.
 */
public class CustomKeywordStatement implements XmlElement {
    private final Node owner;
    private final Operation operation;

    public CustomKeywordStatement(Node owner) {
        this.owner = owner;
        // The lookup happens once, at construction, so a keyword registered later is not seen by
        // this element.
        this.operation = KeywordRegistry.getKeywords().get(owner.getId());
    }

    @Override
    public void execute(RequestContext context) throws ConfigException {
        ParamSet input = new ParamSet(owner.getId());
        for (Enumeration e = owner.conditions.elements(); e.hasMoreElements();) {
            Condition attribute = (Condition) e.nextElement();
            // Attribute values are evaluated against the context of each run, not at construction.
            input.add(attribute.getName(), new AttributeValue(attribute.getValue(), owner).evaluate(context));
        }
        context.call(operation, input, context.getCallback(), context.getOutputItem(), context.getAuxOutputItem());
    }

    @Override
    public String getName() {
        return owner.getTitle();
    }

    @Override
    public void generate(CodeGenerator generator) throws ConfigException {
        // Writes only a reference to the owner's title, not the attributes.
        generator.writeReference(getName());
    }
}
