/*
 * Chains two DelegatingVisitor subclasses, the outer one passing each callback to its delegate. It
 * checks that a callback reaches the inner doExecute while a null callback is dropped.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DelegatingVisitorTest {
    @Test
    void runsCallbacksAndSkipsNull() throws Exception {
        List<Object> results = new ArrayList<Object>();
        QueryVisitor<String> first = new DelegatingVisitor<String>(null) {
            @Override
            protected <R> void doExecute(QueryCallback<R, String> callback) throws Exception {
                results.add(callback.execute(null, "p"));
            }
        };
        DelegatingVisitor<String> second = new DelegatingVisitor<String>(first) {
            @Override
            protected <R> void doExecute(QueryCallback<R, String> callback) throws Exception {
                getDelegate().visit(callback);
            }
        };
        // Only one result is recorded, so visit skips doExecute for null. The other callback turns
        // the inner parameters p into p!.
        second.visit(null);
        second.visit((template, parameters) -> parameters + "!");
        assertEquals(List.of("p!"), results);
    }
}
