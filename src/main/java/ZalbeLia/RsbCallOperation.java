/*
 * Lets a caller run operations on a RequestContext, by name or by Operation object, and exchange
 * items with the context's callback. The constructor wraps the context's input, output and
 * auxiliary output ParamSets as ResultItems. setParam, addParam and removeParam edit the input
 * item, and push hands it to the callback and then clears it. Most call overloads pass a null name
 * or operation and default arguments into the widest form, which checks the items and then calls
 * context.call. Items made by newResult are kept until flush sends them on. callForResults
 * resolves an operation against the name on top of the context's operation stack and wraps each
 * returned ParamSet.
 */
package ZalbeLia;

import java.util.Vector;

/**
 *
 * The RsbCallOperation class works on a {@link RequestContext} and its input,
 *   output and auxiliary output items.<br />
 * It lets callers run operations, synchronously or asynchronously, and
 *   pass input parameters to the calls.<br />
 *
 */
public class RsbCallOperation implements Context
{
    /**
     * Receives the items sent by push and flush; when it is null, both of them throw.
     */
    private ItemCallback callback     = null;
    private RequestContext context      = null;
    /**
     * Read by getOutputValue, getOutputValueAt and getOutputCount, which require this item to be
     * set.
     */
    private ResultItem outputItem    = null;
    private ResultItem auxOutputItem = null;
    private ResultItem inputItem     = null;
    /**
     * Items made by newResult; flush clears their params but keeps them in this list.
     */
    private final Vector<ResultItem> results = new Vector<ResultItem>();

    private static final String MISSING_OPERATION_MSG = "The operation must be specified.";

   /**
    * Instantiates an RsbCallOperation object.
    *
    * @param context The RequestContext
    *
    */
    public RsbCallOperation(RequestContext context)
    {
        // The input and aux items get the output flag, so they pass the isOutput checks when given
        // as output items to the call overloads; the wrapped output item does not get it.
        this.context = context;
        ParamSet p = context.getInputItem();
        if(p != null)
        {
            inputItem = new ResultItem(p);
            inputItem.setOutput(true);
        }
        p = context.getOutputItem();
        if(p != null)
        {
            outputItem = new ResultItem(p);
        }
        p = context.getAuxOutputItem();
        if(p != null)
        {
            auxOutputItem = new ResultItem(p);
            auxOutputItem.setOutput(true);
        }
        callback = context.getCallback();
    }

   /**
    * Instantiates the parametized RsbCallOperation object constructor.
    *
    * @param dataContext The RequestContext
    * @param output The output item.
    * @param input The input item.
    * @param auxOutput The auxiliary output item.
    * @param callback The item callback.
    */

    public RsbCallOperation(RequestContext dataContext, ResultItem output, ResultItem input, ResultItem auxOutput, ItemCallback callback)
    {
        // input and auxOutput must not be null, since each is flagged as output here; output and
        // callback are stored as given.
        context = dataContext;
        inputItem = input;
        inputItem.setOutput(true);
        outputItem = output;
        auxOutputItem = auxOutput;
        auxOutputItem.setOutput(true);
        this.callback = callback;
    }


    /**
     * Goes through the input item's add rather than set, which is what setParam uses.
     */
    public void addParam(String name, String value) throws ConfigException
    {
        inputItem.add(name, value);
    }


    @Override
    public void call(String opName) throws ConfigException  {

        // Passes null input params, callback, output and aux output to the context.
        if(opName == null) {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }
        context.call(opName, null, null, null, null);
    }

    @Override
    public void call(Operation operation) throws ConfigException {

        if(operation == null) {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }
        context.call(operation, null, null, null, null);
    }


    @Override
    public void callAsync(String opName) throws ConfigException {

        // The five-argument form passes null params for any item left null.
        callAsync(opName, null, null, null, null);
    }


    @Override
    public void call(Operation operation, Result result) throws ConfigException {

        // Passes a null name, so the three-argument form uses the Operation.
        call(null, operation, result);
    }


    @Override
    public void call(String opName, Result result) throws ConfigException {
        call(opName, null, result);
    }


    /**
     * When both a name and an operation are given, the name wins. A null result becomes a new
     * empty item, so call("x", null) reaches context.call("x", emptyParams, null, null, null).
     */
    public void call(String opName, Operation operation, Result result) throws ConfigException {

        if(opName == null && operation == null) {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }

        if(result == null) {
            result = new ResultItem(new ParamSet());
        }

        // Any other Result implementation is rejected before the context is called.
        if((result instanceof ResultItem))
        {
            ResultItem input = (ResultItem)result;
            if(opName != null) {
                context.call(opName, input.getParams(), null, null, null);
            } else {
                context.call(operation, input.getParams(), null, null, null);
            }
        } else {
            throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
        }
    }


    @Override
    public void callAsync(String opName, Result result) throws ConfigException {
        // Adds null output and aux output, which callAsync passes on as null params.
        callAsync(opName, result, null, null, null);
    }


    @Override
    public void call(String opName, Result result, OperationCallback callback) throws ConfigException  {
        // Passes a null operation, so the name is used.
        call(opName, null, result, callback);
    }


    @Override
    public void call(Operation operation, Result result, OperationCallback callback) throws ConfigException {
        call(null, operation, result, callback);
    }


    /**
     * Same checks as the three-argument form. The OperationCallback is wrapped in a
     * CallbackAdapter that becomes the context's callback, and the adapter is made even when the
     * callback is null.
     */
    public void call(String opName, Operation operation, Result result, OperationCallback callback) throws ConfigException {

        if(opName == null && operation == null)
        {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }

        if(result == null)
        {
            result = new ResultItem(new ParamSet());
        }

        if((result instanceof ResultItem))
        {
            ResultItem input = (ResultItem)result;
            CallbackAdapter adapter = new CallbackAdapter(callback);
            if(opName != null) {
                context.call(opName, input.getParams(), adapter, null, null);
            } else {
                context.call(operation, input.getParams(), adapter, null, null);
            }
        } else
        {
            throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
        }
    }


    @Override
    public void callAsync(String opName, Result result, OperationCallback callback) throws ConfigException
    {
        callAsync(opName, result, callback, null, null);
    }


    @Override
    public void call(String opName, Result result, OperationCallback callback, Result returnItem) throws ConfigException  {
        // The five-argument form gives a missing return item an empty output item of its own.
        call(opName, null, result, callback, returnItem);
    }


    @Override
    public void call(Operation operation, Result result, OperationCallback callback, Result returnItem) throws ConfigException  {
        call(null, operation, result, callback, returnItem);
    }


    /**
     * A null returnItem becomes a new empty item flagged as output, so whatever the operation
     * writes there is dropped. Every check runs before context.call, so nothing is invoked with a
     * bad item.
     */
    public void call(String opName, Operation operation, Result result, OperationCallback callback, Result returnItem) throws ConfigException  {

        if(opName == null && operation == null)
        {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }

        if(result == null)
        {
            result = new ResultItem(new ParamSet());
        }

        if(returnItem == null)
        {
            returnItem = new ResultItem(new ParamSet());
            ((ResultItem)returnItem).setOutput(true);
        }

        if((result instanceof ResultItem))
        {
            ResultItem input = (ResultItem)result;

            if((returnItem instanceof ResultItem))
            {
                ResultItem output = (ResultItem)returnItem;

                // A return item that does not carry the output flag is refused, for example one
                // built with new ResultItem(...) without setOutput(true).
                if(!output.isOutput())
                    throw new ConfigException("rsb:call", "Input item cannot be used as an output item for another operation.");
                CallbackAdapter adapter = new CallbackAdapter(callback);

                if(opName != null) {
                    context.call(opName, input.getParams(), adapter, output.getParams(), null);
                } else  {
                    context.call(operation, input.getParams(), adapter, output.getParams(), null);
                }
            } else {
                throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
            }
        } else {
            throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
        }
    }


    @Override
    public void callAsync(String opName, Result input, OperationCallback callback, Result output) throws ConfigException {
        // Passes a null aux output through to the five-argument callAsync.
        callAsync(opName, input, callback, output, null);
    }


    @Override
    public void call(String opName, Result result, OperationCallback callback, Result returnItem, Result auxOutput) throws ConfigException {
        // Passes a null operation, so the name is used.
        call(opName, null, result, callback, returnItem, auxOutput);
    }


    public void call(Operation operation, Result result, OperationCallback callback, Result output, Result auxOutput) throws ConfigException {
        // Passes a null name, so the six-argument form uses the Operation.
        call(null, operation, result, callback, output, auxOutput);
    }


    /**
     * The widest form. Input, output and aux output each default to a new empty item, and the two
     * outputs are flagged as output. The checks run in this order: input type, output type, aux
     * type, then the output flag of each. Only after all of them pass is the context called with
     * all three param sets.
     */
    public void call(String opName, Operation operation, Result result, OperationCallback operationCallback, Result output, Result auxOutput) throws ConfigException {

        if(opName == null && operation == null)
        {
            throw new ConfigException("rsb:call", MISSING_OPERATION_MSG);
        }

        if(result == null)
        {
            result = new ResultItem(new ParamSet());
        }

        if(output == null)
        {
            output = new ResultItem(new ParamSet());
            ((ResultItem)output).setOutput(true);
        }

        if(auxOutput == null)
        {
            auxOutput = new ResultItem(new ParamSet());
            ((ResultItem)auxOutput).setOutput(true);
        }


        if (!(result instanceof ResultItem)) {
            throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
        } else {
            ResultItem input = (ResultItem)result;
            if(!(output instanceof ResultItem)) {
                throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
            } else {
                ResultItem outputResult = (ResultItem)output;
                if(!(auxOutput instanceof ResultItem)) {
                    throw new ConfigException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
                } else {
                    ResultItem auxResult = (ResultItem)auxOutput;

                    if(!outputResult.isOutput())
                        throw new ConfigException("rsb:call", "Input item cannot be used as an output item for another operation.");
                    if(!auxResult.isOutput())
                        throw new ConfigException("rsb:call", "Input item cannot be used as an output item for another operation.");
                    CallbackAdapter adapter = new CallbackAdapter(operationCallback);

                    if(opName != null) {
                        context.call(opName, input.getParams(), adapter, outputResult.getParams(), auxResult.getParams());
                    } else {
                        context.call(operation, input.getParams(), adapter, outputResult.getParams(), auxResult.getParams());
                    }
                }
            }
        }
    }


    /**
     * Unlike call, this accepts only a name. Null items become null params rather than empty
     * items, non-null items are cast to ResultItem without a type check, and the OperationCallback
     * goes to the context unwrapped, with no CallbackAdapter.
     */
    @Override
    public void callAsync(String opName, Result result, OperationCallback callback, Result returnItem, Result auxOutput) throws ConfigException
    {
        if(opName == null)
            throw new ConfigException("rsb:callasync", "The operation must be specified.");

        ParamSet inParam = null, outParam = null, auxParam = null;

        if(result != null)
            inParam = ((ResultItem) result).getParams();
        if(returnItem != null)
            outParam = ((ResultItem) returnItem).getParams();
        if(auxOutput != null)
            auxParam = ((ResultItem) auxOutput).getParams();


        // The output-flag checks come after the params are read but before context.callAsync, so a
        // refused item starts nothing.
        if(returnItem != null && !((ResultItem)returnItem).isOutput())
            throw new ConfigException("rsb:call", "Input item cannot be used as an output item for another operation.");
        if(auxOutput != null && !((ResultItem)auxOutput).isOutput())
            throw new ConfigException("rsb:call", "Input item cannot be used as an output item for another operation.");

        context.callAsync(opName, inParam, callback, outParam, auxParam);
    }


    @Override
    public void removeParam(String name) throws ConfigException
    {
        // push calls this with "*" after handing the input item to the callback.
        inputItem.remove(name);
    }


    @Override
    public Result createItem()
    {
        // Flagged as output, so it can be passed as the output or aux output of the call
        // overloads.
        ResultItem item = new ResultItem(new ParamSet());
        item.setOutput(true);
        return item;
    }


    @Override
    public Result newResult()
    {
        // Also recorded in results, so a later flush sends it to the callback.
        ResultItem item = (ResultItem)createItem();
        results.add(item);
        return item;
    }


    @Override
    public void flush() throws ConfigException
    {
        // Unlike push, the null check comes first, so no item is touched when it fails.
        if(callback == null)
        {
            throw new ConfigException("rsb:push", "Callback can't be null.");
        }
        for(ResultItem item : results)
        {
            // An item with no params is skipped, so an item that was never filled, or was already
            // sent, is not sent again.
            if(item.getParams().getNames("*", false).isEmpty())
                continue;
            // When copyItems is set, the callback gets a copy made before the next line clears the
            // item, so what the callback keeps stays filled.
            callback.onItem(context, context.options.copyItems ? ParamSet.copy(item.getParams(), true) : item.getParams());
            item.remove("*");
        }
    }


    /**
     * The params of each non-null entry are copied, in array order, into one new ParamSet. A null
     * or empty array gives an empty output item.
     */
    public Result combineItems(Result results[]) throws ConfigException
    {
        ParamSet p = new ParamSet();
        // The params of each non-null result are merged into one new output item.
        if(results != null)
        {
            for(int i = 0; i < results.length; i++)
            {
                if(results[i] != null)
                {
                    p.copyFrom(((ResultItem)results[i]).getParams(), true);
                }
            }

        }
        ResultItem item = new ResultItem(p);
        item.setOutput(true);
        return item;
    }


    public RequestContext getRequestContext()
    {
        return context;
    }


    @Override
    public Result[] callForResults(String opName, Result input) throws ConfigException
    {
        // peek reads the current operation name without popping it, and the new OperationRef is
        // built relative to it.
        String operationName = (String)context.operationStack.peek();
        OperationRef operation = new OperationRef(context, operationName, opName);
        return callForResults(operation, input, null);
    }


    @Override
    public Result[] callForResults(String opName, Result input, Result output) throws ConfigException
    {
        String operationName = (String)context.operationStack.peek();
        OperationRef operation = new OperationRef(context, operationName, opName);
        return callForResults(operation, input, output);
    }


    @Override
    public String getOutputValue(String name) throws ConfigException
    {
        // outputItem is only set when the context had an output item or the five-argument
        // constructor was given one.
        return outputItem.getValue(name);
    }


    @Override
    public String getOutputValueAt(String name, int index) throws ConfigException
    {
        return outputItem.getValueAt(name, index);
    }


    @Override
    public int getOutputCount(String name) throws ConfigException
    {
        return outputItem.getCount(name);
    }


    @Override
    public Result getOutputItem()
    {
        return outputItem;
    }


    @Override
    public Result getAuxOutputItem()
    {
        return auxOutputItem;
    }


    @Override
    public Result getInputItem()
    {
        return inputItem;
    }


    @Override
    public String evaluate(String expression) throws ConfigException
    {
        // A null expression returns null without evaluating anything.
        return expression != null ? StringHelper.evaluate(context, expression) : null;
    }


    @Override
    public void push() throws ConfigException
    {
        // The finally block clears the input item even when onItem throws, so the next push starts
        // from an empty item. The copy made under copyItems is taken before that clearing.
        if(callback != null)
        {
            try
            {
                ParamSet inputParams = inputItem.getParams();
                if(context.options.copyItems)
                    inputParams = ParamSet.copy(inputParams, true);
                callback.onItem(context, inputParams);
            }
            finally
            {
                removeParam("*");
            }
        } else
        {
            throw new ConfigException("rsb:push", "Callback can't be null.");
        }
    }


    @Override
    public void push(String title, String description) throws ConfigException
    {
        // These values are cleared along with all other input params once push returns.
        inputItem.set("rss:title", title);
        inputItem.set("rss:description", description);
        push();
    }


    @Override
    public void setParam(String name, String value) throws ConfigException
    {
        inputItem.set(name, value);
    }


    @Override
    public void setParamAt(String name, String value, int index) throws ConfigException
    {
        // Writes the value at the given index of the name, unlike setParam.
        inputItem.setAt(name, value, index);
    }


    @Override
    public Object getAttribute(String name)
    {
        return context.getAttribute(name);
    }


    @Override
    public Object resolveAttribute(String name) throws ConfigException
    {
        return context.resolveAttribute(name);
    }


    @Override
    public void setAttribute(String name, Object obj) throws ConfigException
    {
        context.setAttribute(name, obj);
    }


    @Override
    public Result[] callForResults(Operation operation, Result result) throws ConfigException
    {
        // Same resolution as the name overloads, with the Operation object wrapped in the
        // reference.
        String current = (String)context.operationStack.peek();
        OperationRef reference = new OperationRef(context, current, operation);
        return callForResults(reference, result, null);
    }


    @Override
    public Result[] callForResults(Operation operation, Result result, Result output) throws ConfigException
    {
        String current = (String)context.operationStack.peek();
        OperationRef reference = new OperationRef(context, current, operation);
        return callForResults(reference, result, output);
    }


    /**
     * Null input or output gives null params. The aux output is always the wrapped auxOutputItem,
     * never one supplied by the caller. Each ParamSet that invoke returns is wrapped in order, so
     * a vector of three sets yields an array of three ResultItems.
     */
    private Result[] callForResults(OperationRef operation, Result input, Result output)
        throws ConfigException
    {
        ParamSet inputParams = null;
        if(input != null)
        {
            inputParams = ((ResultItem)input).getParams();
        }
        ParamSet outputParams = null;
        if(output != null)
        {
            outputParams = ((ResultItem)output).getParams();
        }
        ParamSet auxoutput = null;
        if(auxOutputItem != null)
            auxoutput = auxOutputItem.getParams();
        Vector vector = context.invoke(operation, inputParams, outputParams, auxoutput);
        Result results[] = new Result[vector.size()];
        for(int i = 0; i < vector.size(); i++)
        {
            results[i] = new ResultItem((ParamSet)vector.get(i));
        }

        return results;
    }


    @Override
    public ResultEnumerator enumerate(Operation operation, Result input) throws ConfigException
    {
        // The enumerator is built on this object, together with the operation and input it is
        // given.
        return new OperationEnumerator(this, operation, input);
    }


    @Override
    public ResultEnumerator enumerate(String opName, Result input) throws ConfigException
    {
        return new OperationEnumerator(this, opName, input);
    }

}
