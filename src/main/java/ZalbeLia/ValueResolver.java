package ZalbeLia;

/**
 * Reads an input's source: an attribute of the named item (the entity) of the current request.
 */
public class ValueResolver {
    private final String entityId;

    public ValueResolver(String entityId) {
        this.entityId = entityId;
    }

    /** The attribute's first value, or null. */
    public String resolve(String source) {
        RequestProvider context = ContextHolder.current();
        // Outside a RequestContext, or when no item has the entity id, the result is null.
        ParamSet entity = context instanceof RequestContext ? ((RequestContext) context).findItem(entityId) : null;
        return entity == null ? null : entity.getFirst(source);
    }
}
