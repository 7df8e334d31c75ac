/*
 * Template whose constructor, render and close each throw a ConfigException reporting the feature
 * as not supported, while getResult returns null; since the constructor always throws, new never
 * yields an instance.
 */
package ZalbeLia;

class RichTemplate implements Template {
    public RichTemplate(String queryPath, String expression) throws ConfigException {
        throw new ConfigException("rsb:rich_template",
                "Not supported in this edition.");
    }

    @Override
    public TemplateResult getResult() {
        return null;
    }

    @Override
    public void render(RequestContext ctx) throws ConfigException {
        throw new ConfigException("rsb:rich_template",
                "Not supported in this edition.");
    }

    public void close() throws ConfigException {
        throw new ConfigException("rsb:rich_template",
                "Not supported in this edition.");

    }
}
