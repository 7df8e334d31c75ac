package ZalbeLia;

import java.util.Hashtable;

/**
 * Named lock shared across instances through a static table keyed by name.
 */
class LockManager extends AbstractLock {
	class Waiter {
		public Object lock;
		public boolean signaled;

		public Waiter() {
			lock = new Object();
			// A new waiter starts signaled, so the first acquirer gets the lock at once.
			signaled = true;
		}
	}

	private String name;

	private final static Object LOCK = new Object();
	private final static Hashtable<String, Waiter> waiters = new Hashtable<String, Waiter>();

	public LockManager(String name) throws ConfigException {
		this.name = name;
	}

	@Override
	public void acquire(int timeout) throws Exception {
		Waiter waiter = null;

		synchronized (LOCK) {
			if (waiters.containsKey(name)) {
				waiter = waiters.get(name);
			} else {
				waiter = new Waiter();
				waiters.put(name, waiter);
			}

			// The waiter's monitor guards signaled, as in the wait below, so a woken waiter and a
			// new acquirer cannot both take the same release.
			synchronized (waiter) {
				if (waiter.signaled) {
					waiter.signaled = false;
					return;
				}
			}
		}

		// Waits until a release signals the waiter; when the timeout (0 = none) runs out first, the
		// caller gets LockBusyException and never the lock.
		synchronized (waiter) {
			long deadline = System.currentTimeMillis() + timeout;
			while (!waiter.signaled) {
				long left = deadline - System.currentTimeMillis();
				if (timeout != 0 && left <= 0)
					throw new LockBusyException("Replicate is busy.");
				waitFor(waiter, timeout == 0 ? 0 : (int) left);
			}
			waiter.signaled = false;
		}
	}

	@Override
	public void release() throws Exception {
		synchronized (LOCK) {
			if (waiters.containsKey(name)) {
				Waiter waiter = waiters.get(name);

				// The waiter is marked available before one thread is woken.
				waiter.signaled = true;

				synchronized (waiter) {
					notifyWaiters(waiter);
				}
			}
		}
	}

	private static void waitFor(Object target, int timeout) throws Exception {
		try {
			target.wait(timeout);
		} catch (InterruptedException e) {
			// an interrupted caller gets no lock and keeps its interrupt status
			Thread.currentThread().interrupt();
			throw e;
		}
	}

	private static void notifyWaiters(Object target) throws Exception {
		target.notify();
	}
}
