package net.evdator.common.util;

/**
 * Clase que simula funcionamiento de un semaforo para sincronizar dos threads
 */
public class Semaphore {

	private int value;

	private Object message;

	public Semaphore() {
		value = 0;
	}

	/**
	 * Both arguments are ignored. Waits only while no signal is pending, then takes one, so a
	 * signal sent before anyone waits is kept. An interrupt ends the wait without taking a signal.
	 */
	public synchronized void stop(Object object) {

		try {
			while (value <= 0)
				wait();
			value--;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public synchronized void signal(Object object) {

		value++;
		// notify wakes at most one waiting thread.
		notify();
	}

	/**
	 * Holds this monitor while sleeping, so signal and stop block for the whole duration.
	 */
	public synchronized void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// if something wrong happened, we WILL continue
		}
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

}
