/*
 * Buffers key/value pairs and hands them to a ResultSink in insertion order on flush; add and
 * flush are serialized on a lock object the caller supplies, and state 1 marks pending pairs.
 */
package ZalbeLia;

import java.util.Vector;

class BatchBuffer {

    private ResultSink sink = null;
    private Object lock = null;
    private int state = 0;

    private Vector keys = new Vector();
    private Vector values = new Vector();

    BatchBuffer(ResultSink sink, Object lock) {
        this.sink = sink;
        this.lock = lock;
    }

    void add(String key, String data) {
        // State 1 marks pending data; the lock keeps a pair from being added while a flush runs.
        synchronized (lock) {
            this.state = 1;
            this.keys.add(key);
            this.values.add(data);
        }
    }

    void flush() {

        synchronized (lock) {
            // Reading and resetting state under the lock means each pair is written at most once;
            // waiters on the lock are notified even when nothing was pending.
            int localState = this.state;
            this.state = 0;

            switch (localState) {
                case 1:
                    for (int i = 0; i < this.values.size(); i++) {
                        sink.write(keys.get(i).toString(), values.get(i).toString());
                    }

                    values.clear();
                    keys.clear();
                    break;
            }

            FunctionUtils.notifyAllOn(lock);
        }
    }

    boolean isEmpty() {
        return (this.state == 0);
    }
}
