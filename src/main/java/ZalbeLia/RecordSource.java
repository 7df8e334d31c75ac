/*
 * Declares a preparation step and a listing of Result items; both may throw.
 */
package ZalbeLia;

import java.util.List;

public interface RecordSource {

    void prepare() throws Exception;

    List<Result> listItems() throws Exception;
}
