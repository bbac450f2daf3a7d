/*
 * Checks VOPrinter's text form of objects and maps, and its setter call by property name.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import example.Person;

public class VOPrinterTest {

	@Test
	public void printsEachFieldWithItsGetter() {
		// Names are padded to the longest name plus two spaces, so the equals signs line up; null
		// prints {null Object} and an empty list prints nothing.
		assertEquals("\n{Person :}\n\n[\n id    = null\n name  = Ana\n age   = 30\n]\n", VOPrinter.toString(new Person("Ana", 30)));
		assertEquals("{null Object}", VOPrinter.toString(null));
		assertEquals("", VOPrinter.toString(new ArrayList<Object>()));
	}

	@Test
	public void printsMapsWithKeysThatAreNotStrings() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.put(7, "seven");
		// A key that is not a string prints through its string form, padded the same way.
		assertEquals("\n{HashMap :}\n\n[\n 7  = seven\n]\n", VOPrinter.toString(map));
		assertEquals(VOPrinter.toString(map), VOPrinter.toFullString(map));
	}

	@Test
	public void invokeSetterSetsProperty() throws Exception {
		Person person = new Person("Ana", 30);
		VOPrinter.invokeSetter("name", new Object[] { "Eva" }, person);
		assertEquals("Eva", person.getName());
	}
}
