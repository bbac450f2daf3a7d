/*
 * Checks that MemoryTester reports the runtime's current heap total and derives a row count from
 * available memory.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MemoryTesterTest {

	@Test
	public void testMemoryReturnsTheHeapTotal() {
		long total = MemoryTester.testMemory(4);
		assertEquals(Runtime.getRuntime().totalMemory(), total);
	}

	@Test
	public void numberOfRowsFollowsAvailableMemory() {
		long rows = MemoryTester.getNumberOfRows();
		long expected = MemoryTester.getAvailableMemory() / 165000L;
		// Expected is available memory divided by 165000, so 330,000,000 gives 2000; the two
		// memory reads can differ, so 100 rows of slack are allowed.
		assertTrue(rows + " rows for " + expected, Math.abs(rows - expected) <= 100);
	}
}
