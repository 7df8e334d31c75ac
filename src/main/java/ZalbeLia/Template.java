package ZalbeLia;

/**
 * A template a request renders.
 */
public interface Template {
    TemplateResult getResult();

    void render(RequestContext context) throws ConfigException;
}
