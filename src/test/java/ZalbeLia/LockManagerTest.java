/*
 * Two managers built with the same name compete for one lock. The second waits up to its timeout
 * and fails with a busy error while the first holds the lock, then succeeds once a background
 * thread releases it, after which the first is the one refused.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LockManagerTest
{
    @Test
    void aSecondAcquirerTimesOutWithoutTheLockAndGetsItAfterRelease() throws Exception
    {
        LockManager first = new LockManager("LockManagerTest");
        LockManager second = new LockManager("LockManagerTest");
        first.acquire(100);
        // The 200 ms wait runs out while the first manager still holds the lock.
        LockBusyException e = assertThrows(LockBusyException.class, () -> second.acquire(200));
        assertEquals("Replicate is busy.", e.getMessage());

        // Releases after 100 ms, well inside the second manager's 5000 ms wait, so that acquire
        // blocks and then succeeds instead of timing out.
        Thread releaser = new Thread(() -> {
            try
            {
                Thread.sleep(100);
                first.release();
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(ex);
            }
        });
        releaser.start();
        second.acquire(5000);
        // Joining before the next assertion makes sure the release has finished.
        releaser.join();
        assertThrows(LockBusyException.class, () -> first.acquire(50));
        second.release();
    }
}
