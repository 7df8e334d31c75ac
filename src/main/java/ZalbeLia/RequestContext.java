package ZalbeLia;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The state of one request run by the script engine: the input item statements read, the output
 * and feed items, named items (the HTTP request is "_request"), the receiver of pushed items and
 * the stacks of running elements and operations.
 */
public class RequestContext implements RequestProvider {
    public ResponseInfo response = new ResponseInfo();
    public RequestOptions options = new RequestOptions();
    public ScriptEngine engine = new ScriptEngine();
    /** Saved feeds by URL: the feed's params, then one item per row. */
    public Hashtable savedFeeds = new Hashtable();
    /** The folders of the running scripts, innermost on top. */
    public Stack pathStack = new Stack();
    /** The names of the running operations, innermost on top. */
    public Stack operationStack = new Stack();
    public OutputStream responseStream;
    public int flags;
    /** Where the first failing element was, -1 when none failed. */
    public int errorPosition = -1;
    /** The items pushed when there is no callback. */
    public final Vector items = new Vector();

    private final HttpRequest request;
    private final Hashtable<String, ParamSet> namedItems;
    private final Hashtable<String, Object> attributes;
    private final Stack<ParamSet> metaItems = new Stack<ParamSet>();
    private final Stack<XmlElement> elements = new Stack<XmlElement>();
    private ParamSet input = new ParamSet("input");
    private ParamSet output = new ParamSet("output");
    private ParamSet auxOutput = new ParamSet("auxoutput");
    private ParamSet params = new ParamSet("params");
    private ItemCallback callback;
    private int position;

    /**
     * A request with the HTTP request it serves on this thread (ContextHolder.current()), or none;
     * pushed items go to the callback.
     */
    public RequestContext(HttpRequest request, ItemCallback callback) {
        this.request = request;
        this.callback = callback;
        this.namedItems = new Hashtable<String, ParamSet>();
        this.attributes = new Hashtable<String, Object>();
        // Only a context that serves an HTTP request is attached to the current thread.
        if (request != null)
            ContextHolder.attach(this);
        // findItem lower-cases the name it is given, so REQUEST_NAME must be lower-case for this
        // item to be found.
        namedItems.put(RequestVariables.REQUEST_NAME, new RequestVariables());
    }

    /** The context of an operation called from the parent's request. */
    private RequestContext(RequestContext parent, ParamSet in, ItemCallback callback, ParamSet out, ParamSet aux) {
        this.request = parent.request;
        this.namedItems = parent.namedItems;
        this.attributes = parent.attributes;
        this.response = parent.response;
        this.options = parent.options;
        this.engine = parent.engine;
        this.savedFeeds = parent.savedFeeds;
        this.pathStack = parent.pathStack;
        this.operationStack = parent.operationStack;
        this.responseStream = parent.responseStream;
        this.flags = parent.flags;
        this.params = parent.params;
        this.callback = callback;
        // An input, output or aux that is not given is a new empty set, not the parent's.
        if (in != null)
            this.input = in;
        if (out != null)
            this.output = out;
        if (aux != null)
            this.auxOutput = aux;
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void enterElement(XmlElement element) {
        elements.push(element);
    }

    public void exitElement(XmlElement element) {
        // The element is removed by equality rather than popped, so elements may leave out of
        // order; with duplicates, the first occurrence goes.
        elements.remove(element);
    }

    public void onElementError(XmlElement element, ConfigException error) {
        // Only the position of the first failure is kept; later errors do not move it.
        if (errorPosition < 0)
            errorPosition = position;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public OutputStream getOutputStream() {
        return responseStream;
    }

    public void setOutputStream(OutputStream stream) {
        responseStream = stream;
    }

    /** A named item, or null. */
    public ParamSet findItem(String name) {
        // Names are matched without regard to case by lower-casing with the default locale.
        return namedItems.get(name.toLowerCase());
    }

    public ParamSet getNamedParams(String name) {
        return findItem(name);
    }

    public ParamSet getParams(String name) {
        return findItem(name);
    }

    public ParamSet createNamedParams(String name) {
        ParamSet item = findItem(name);
        if (item == null) {
            item = new ParamSet(name);
            // Stored under the lower-cased name, while the ParamSet keeps the name as given.
            namedItems.put(name.toLowerCase(), item);
        }
        return item;
    }

    public ParamSet getInputItem() {
        return input;
    }

    public ParamSet getInput() {
        return getInputItem();
    }

    public ParamSet getInputParams() {
        return getInputItem();
    }

    public ParamSet getInputs() {
        return getInputItem();
    }

    public ParamSet getRecord() {
        return getInputItem();
    }

    public ParamSet getOutputItem() {
        return output;
    }

    public ParamSet getOutputParams() {
        return getOutputItem();
    }

    public ParamSet getAuxOutputItem() {
        return auxOutput;
    }

    /** The feed's own params: its title, description, link. */
    public ParamSet getParams() {
        return params;
    }

    public ParamSet getRssParams() {
        return getParams();
    }

    public ParamSet getInfo() {
        return getParams();
    }

    public ItemCallback getCallback() {
        return callback;
    }

    /**
     * Hands an item to the callback, or keeps a copy without one. Under a meta item the item goes
     * out with the meta item's attributes it lacks.
     */
    public void pushItem(ParamSet item) throws ConfigException {
        if (!metaItems.isEmpty()) {
            ParamSet meta = metaItems.peek();
            // The item is copied so the meta attributes are not written into the caller's item.
            item = ParamSet.copy(item, true);
            for (Object name : meta.getNames("*", false))
                if (item.getValues((String) name, false) == null)
                    item.setValues((String) name, meta.getValues((String) name, false));
        }
        if (callback != null)
            callback.onItem(this, item);
        else
            items.add(ParamSet.copy(item, true));
    }

    public void addItem(ParamSet item) throws ConfigException {
        pushItem(item);
    }

    public void pushInputs(ParamSet item) throws ConfigException {
        pushItem(item);
    }

    public void pushRecord(ParamSet item) throws ConfigException {
        pushItem(item);
    }

    public void pushMetaItem(ParamSet meta) {
        metaItems.push(meta);
    }

    public void popMetaItem() {
        metaItems.pop();
    }

    public void call(String operation, ParamSet in, ItemCallback callback, ParamSet out, ParamSet aux)
            throws ConfigException {
        run(new OperationRef(this, current(), operation), in, callback, out, aux);
    }

    public void call(Operation operation, ParamSet in, ItemCallback callback, ParamSet out, ParamSet aux)
            throws ConfigException {
        run(new OperationRef(this, current(), operation), in, callback, out, aux);
    }

    /** Runs the operation on another thread; a failure there ends that thread. */
    public void callAsync(String operation, ParamSet in, OperationCallback callback, ParamSet out, ParamSet aux)
            throws ConfigException {
        OperationRef reference = new OperationRef(this, current(), operation);
        // The operation is resolved on the calling thread so an unknown operation fails here,
        // before the thread starts.
        reference.resolve();
        new Thread(() -> {
            try {
                run(reference, in, new CallbackAdapter(callback), out, aux);
            } catch (ConfigException e) {
                // The failure goes to the new thread's uncaught-exception handler and never
                // reaches the caller of callAsync.
                throw new IllegalStateException(e.getMessage(), e);
            }
        }).start();
    }

    /** The items the operation pushes. */
    public Vector invoke(OperationRef operation, ParamSet in, ParamSet out, ParamSet aux) throws ConfigException {
        Vector results = new Vector();
        run(operation, in, (context, item) -> results.add(ParamSet.copy(item, true)), out, aux);
        return results;
    }

    private void run(OperationRef reference, ParamSet in, ItemCallback callback, ParamSet out, ParamSet aux)
            throws ConfigException {
        Operation operation = reference.resolve();
        // Without a callback, pushed items are dropped, not kept in the called context's items.
        RequestContext called = new RequestContext(this, in, callback != null ? callback : (context, item) -> {
        }, out, aux);
        // The finally pops the name even when the operation fails, so current() always names the
        // innermost running operation.
        operationStack.push(reference.getName());
        try {
            operation.execute(new RsbCallOperation(called));
        } finally {
            operationStack.pop();
        }
    }

    private String current() {
        // Null at the top level, when no operation is running.
        return operationStack.isEmpty() ? null : (String) operationStack.peek();
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /** The attribute, else the input item's value of that name. */
    public Object resolveAttribute(String name) throws ConfigException {
        Object value = getAttribute(name);
        return value != null ? value : input.getValue(name, true);
    }

    public void setAttribute(String name, Object value) throws ConfigException {
        // A null value removes the attribute, since Hashtable rejects null values.
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }
}
