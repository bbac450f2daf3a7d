/*
 * Pins the Semaphore handoff: stop blocks until a signal, a signal sent first is kept, and the
 * timeouts turn a hang into a failure.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SemaphoreTest {

	@Test(timeout = 10000)
	public void signalBeforeStopIsKept() {
		Semaphore semaphore = new Semaphore();
		// The signal is remembered, so the following stop returns at once.
		semaphore.signal(null);
		semaphore.stop(null);
	}

	@Test(timeout = 10000)
	public void stopWaitsForSignalFromAnotherThread() throws Exception {
		final Semaphore semaphore = new Semaphore();
		Thread worker = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				// The message is set before the signal, so it is readable once stop returns.
				semaphore.setMessage("done");
				semaphore.signal(null);
			}
		};
		worker.start();
		semaphore.stop(null);
		assertEquals("done", semaphore.getMessage());
		worker.join();
	}

	@Test(timeout = 10000)
	public void interruptedStopTakesNoSignal() throws Exception {
		final Semaphore semaphore = new Semaphore();
		Thread waiter = new Thread() {
			@Override
			public void run() {
				semaphore.stop(null);
			}
		};
		waiter.start();
		// Polls until the waiter is blocked, so the interrupt lands inside stop.
		while (waiter.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		waiter.interrupt();
		waiter.join();
		// The interrupted stop took no signal, so this one is left for the next stop.
		semaphore.signal(null);
		semaphore.stop(null);
	}
}
