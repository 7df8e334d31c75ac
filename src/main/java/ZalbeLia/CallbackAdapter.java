package ZalbeLia;

/**
 * Hands pushed items to an OperationCallback as Results; without a callback they are dropped.
 */
class CallbackAdapter implements ItemCallback {
    /**
     * May be null; onItem then does nothing.
     */
    private final OperationCallback callback;

    CallbackAdapter(OperationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItem(RequestContext context, ParamSet item) throws ConfigException {
        if (callback != null)
            callback.onItem(new RsbCallOperation(context), new ResultItem(item));
    }
}
