package net.evdator.common.util;

/**
 * Probes heap headroom by allocating one-megabyte blocks and reports what the runtime reached.
 */
public class MemoryTester {

	public static final int MEGABYTE = 1024 * 1024;

	/**
	 * Returns totalMemory after the loop, in bytes; the count of blocks actually held is only
	 * printed, not returned.
	 */
	public static long testMemory(int maximumMegabytesToTest) {
		long highWater = 0;

		Object holder[] = new Object[maximumMegabytesToTest];
		int i = 0;
		System.out.println("MAX MEMORY " + Runtime.getRuntime().maxMemory());
		try {
			for (i = 0; i < holder.length; i++) {
				System.out.println("TOTAL MEMORY " + Runtime.getRuntime().totalMemory());
				System.out.println("AVAILABLE MEMORY "
						+ (Runtime.getRuntime().freeMemory() + (Runtime.getRuntime().maxMemory() - Runtime
								.getRuntime().totalMemory())));
				// Available memory counts both free heap and heap the JVM may still grow into, so
				// this stays positive until totalMemory reaches maxMemory.
				if (getAvailableMemory() > 0) {
					holder[i] = new byte[MEGABYTE];
				} else {
					System.out.println("YA SE PASO");
					// Dropping the array releases every block held so far; with a length of one,
					// the loop condition ends the run on the next check.
					holder = null;
					holder = new Object[1];
				}

			}
			System.out.println(Runtime.getRuntime().totalMemory());
		} catch (OutOfMemoryError e) {
		}

		// Read after the catch so a value is returned even when an allocation threw
		// OutOfMemoryError.
		highWater = Runtime.getRuntime().totalMemory();

		System.out.println("Tamaño máximo en bytes: " + highWater);
		System.out.println("Tamaño reservable en megabytes: " + i);
		holder = null;
		return highWater;
	}

	/**
	 * Memoria disponible es la memoria libre para ocupar en un total de memoria
	 * que se puede ocupar, es decir es la memoria libre que la aplicación puede
	 * ocupar, tomando en cuenta la memoria que ya fué ocupada por la aplicación
	 */
	public static long getAvailableMemory() {
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		// Example: max 512 MB, total 256 MB, free 56 MB gives 56 + (512 - 256) = 312 MB still
		// obtainable.
		long availableMemory = freeMemory + (maxMemory - allocatedMemory);

		return availableMemory;
	}

	public static boolean hasAvailableMemory() {
		long availableMemory = getAvailableMemory();
		Runtime runtime = Runtime.getRuntime();
		long freeMemory = runtime.freeMemory();
		// True only while the heap can still grow, that is while totalMemory is below maxMemory.
		return availableMemory > freeMemory;
	}

	public static long getNumberOfRows() {
		long memory = MemoryTester.getAvailableMemory();

		// Maximo tamanio de un objeto
		return memory / 165000L;
	}

	public static void test() {
		// prints various snapshots on the comsumed memory
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		System.out.println("free memory: " + freeMemory / 1024);
		System.out.println("allocated memory: " + allocatedMemory / 1024);
		System.out.println("max memory: " + maxMemory / 1024);
		System.out.println("total free memory: " + (freeMemory + (maxMemory - allocatedMemory)) / 1024);
	}

}
