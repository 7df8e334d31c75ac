package ZalbeLia;

/**
 * An attribute value of a script element; "[name]" parts take values from the request's items.
 */
public class AttributeValue {
    final String text;

    public AttributeValue(String text, Node owner) {
        this.text = text;
    }

    public String evaluate(RequestContext context) throws ConfigException {
        // Evaluated on each call, so changed items give new text.
        return StringHelper.evaluate(context, text);
    }
}
