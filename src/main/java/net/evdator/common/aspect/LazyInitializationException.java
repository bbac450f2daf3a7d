package net.evdator.common.aspect;

/**
 * Exception thrown when a lazy initialization error occurs on a lazy
 * object.
 */
public class LazyInitializationException extends Exception {

	/**
	 * Fixed serial version; keep it unchanged while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public LazyInitializationException(String message) {
		super(message);
	} // LazyInitializationException

} // LazyInitializationException
