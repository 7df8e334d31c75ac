package ZalbeLia;

/**
 * An operation to call, given as an Operation or by name; a name without "/" is taken from the
 * folder of the calling operation.
 */
class OperationRef {
    private final RequestContext context;
    private final String name;
    private final Operation operation;

    OperationRef(RequestContext context, String current, String name) {
        this.context = context;
        // A leading "/", a null current, or a current without "/" gives -1 and keeps the name as
        // given.
        int folder = current == null || name.startsWith("/") ? -1 : current.lastIndexOf('/');
        // Keeps the current folder with its "/": current "a/b/get" and name "list" give
        // "a/b/list".
        this.name = folder < 0 ? name : current.substring(0, folder + 1) + name;
        this.operation = null;
    }

    OperationRef(RequestContext context, String current, Operation operation) {
        this.context = context;
        this.name = operation.getClass().getSimpleName();
        this.operation = operation;
    }

    String getName() {
        return name;
    }

    Operation resolve() throws ConfigException {
        // A given Operation is returned without a lookup, so the context is read only for names.
        Operation found = operation != null ? operation : context.engine.handlers.get(name);
        if (found == null)
            throw new ConfigException("rsb:call", "The operation '" + name + "' was not found.");
        return found;
    }
}
