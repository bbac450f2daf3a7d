package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SqlBatchBreakerTest {

	@Test
	public void splitsAtEachSemicolonAndDropsTheRest() {
		assertEquals(Arrays.asList("insert into A values (1)", " delete from B"),
				SqlBatchBreaker.breakSqlBatch("insert into A values (1); delete from B;select 1"));
	}
}
