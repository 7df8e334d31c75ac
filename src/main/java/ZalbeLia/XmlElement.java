package ZalbeLia;

/**
 * The statement of a script element: it runs in a request and generates its code.
 */
public interface XmlElement {
    /**
     * Runs against the given request's context; configuration problems come out as
     * ConfigException.
     */
    void execute(RequestContext context) throws ConfigException;

    String getName();

    void generate(CodeGenerator generator) throws ConfigException;
}
