package ZalbeLia;

/**
 * The results of one operation call, read in turn.
 */
class OperationEnumerator implements ResultEnumerator {
    private final Result[] results;
    private int next;

    OperationEnumerator(RsbCallOperation caller, String operation, Result input) throws ConfigException {
        // All results are gathered when the enumerator is made, not as it is read.
        results = caller.callForResults(operation, input);
    }

    OperationEnumerator(RsbCallOperation caller, Operation operation, Result input) throws ConfigException {
        results = caller.callForResults(operation, input);
    }

    @Override
    public boolean hasMoreElements() {
        return next < results.length;
    }

    @Override
    public Result nextElement() {
        // Reading past the last result throws ArrayIndexOutOfBoundsException, so check
        // hasMoreElements first.
        return results[next++];
    }
}
