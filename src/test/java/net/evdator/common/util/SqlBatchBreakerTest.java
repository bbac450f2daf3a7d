/*
 * Checks how breakSqlBatch splits a batch on semicolons.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SqlBatchBreakerTest {

	@Test
	public void splitsAtEachSemicolonAndKeepsAnUnterminatedLastStatement() {
		// Pieces keep their leading spaces and lose the semicolon; an unterminated last statement
		// is kept, and a blank piece after a final semicolon is dropped.
		assertEquals(Arrays.asList("insert into A values (1)", " delete from B", "select 1"),
				SqlBatchBreaker.breakSqlBatch("insert into A values (1); delete from B;select 1"));
		assertEquals(Arrays.asList("delete from B"), SqlBatchBreaker.breakSqlBatch("delete from B; "));
	}
}
