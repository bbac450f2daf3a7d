/*
 * Pins the output of ValueFormaterUtils: thousands grouping, a fixed count of decimals, rounding
 * with carry, signs, and the money and percent markers.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class ValueFormaterUtilsTest {

	@Test
	public void separatesPadsAndTruncates() {
		// The second argument turns grouping on or off and the third sets the number of decimals.
		assertEquals("1,234,567.89", ValueFormaterUtils.numeric(1234567.891, true, 2));
		assertEquals("1234567.89", ValueFormaterUtils.numeric(1234567.891, false, 2));
		assertEquals("2.500", ValueFormaterUtils.numeric(2.5, true, 3));
		// With zero decimals 2.9 gives 2, while with two decimals 2.996 rounds up to 3.00.
		assertEquals("2", ValueFormaterUtils.numeric(2.9, true, 0));
		assertEquals("12,345,678.00", ValueFormaterUtils.numeric(12345678.0, true, 2));
		assertEquals("0.00", ValueFormaterUtils.numeric(0.0001, true, 2));
		// A BigDecimal in exponent form is printed in full.
		assertEquals("25,000,000.00", ValueFormaterUtils.numeric(new BigDecimal("2.5E+7"), true, 2));
		assertEquals("-500.00", ValueFormaterUtils.numeric(-500, true, 2));
		assertEquals("-123,456.50", ValueFormaterUtils.numeric(-123456.5, true, 2));
		assertEquals("-0.50", ValueFormaterUtils.numeric(-0.5, true, 2));
		assertEquals("-0.50", ValueFormaterUtils.numeric(new BigDecimal("-0.5"), true, 2));
	}

	@Test
	public void roundsWithCarry() {
		assertEquals("2.13", ValueFormaterUtils.numeric(2.125, true, 2));
		assertEquals("3.00", ValueFormaterUtils.numeric(2.996, true, 2));
		// Rounding carries into a new group, so 1999.996 becomes 2,000.00 for double and
		// BigDecimal alike.
		assertEquals("2,000.00", ValueFormaterUtils.numeric(1999.996, true, 2));
		assertEquals("2,000.00", ValueFormaterUtils.numeric(new BigDecimal("1999.996"), true, 2));
		assertEquals("5.130", ValueFormaterUtils.numeric(new BigDecimal("5.1295"), true, 3));
		assertEquals("7.00", ValueFormaterUtils.numeric(new BigDecimal("7"), true, 2));
		// The carry keeps the sign: -0.996 becomes -1.00.
		assertEquals("-1.00", ValueFormaterUtils.numeric(-0.996, true, 2));
	}

	@Test
	public void moneyAndPercentage() {
		// A null or empty currency prints a dollar sign; any other code is prefixed as given, with
		// no space.
		assertEquals("$1,000.50", ValueFormaterUtils.money(null, 1000.5, true, 2));
		assertEquals("$25,000,000.00", ValueFormaterUtils.money(null, 25000000, true, 2));
		assertEquals("$3", ValueFormaterUtils.money("", Integer.valueOf(3), true, 0));
		assertEquals("EUR12.00", ValueFormaterUtils.money("EUR", 12L, true, 2));
		assertEquals("12.5%", ValueFormaterUtils.percentage(12.5, true, 1));
		assertEquals("$2,000.00", ValueFormaterUtils.money(null, new BigDecimal("1999.999"), true, 2));
	}

	@Test
	public void lastNumberOfAccount() {
		assertEquals('9', ValueFormaterUtils.getLastNumberAcctNo("1147235-9"));
		// The last character of the account is returned; an empty string gives a space.
		assertEquals(' ', ValueFormaterUtils.getLastNumberAcctNo(""));
	}
}
