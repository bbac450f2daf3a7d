/*
 * Each test hooks a log4j appender with a %m%n layout onto the root logger, so the writer holds
 * only message text and line breaks, and removes it afterwards so its lines stay out of other
 * tests. The tracing helpers print each value as class@hex hash = value and each call as
 * class.method (args). Two tests open a Hibernate session from the example context and close it in
 * finally, where the static session setters are also reset to null.
 */
package net.evdator.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Vector;

import net.evdator.common.factory.FactoryBean;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import example.Example;
import example.Person;

/**
 * Log, LoggerUtils, HibernateLoggerUtils and ObjectUtils, their lines caught by a log4j appender.
 */
public class TraceLoggingTest {

	private final StringWriter out = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);

	@Before
	public void catchLines() {
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void release() {
		Logger.getRootLogger().removeAppender(appender);
	}

	@Test
	public void logLineStartsWithCallingMethod() {
		Log.info("hello");
		// Worked form: the fully qualified caller class, the method, then (TraceLoggingTest.java:
		// and the line number, then ) - and the message.
		assertTrue(out.toString(), out.toString().startsWith(getClass().getName() + ".logLineStartsWithCallingMethod(TraceLoggingTest.java:"));
		assertTrue(out.toString(), out.toString().trim().endsWith(") - hello"));
	}

	@Test
	public void tracingNamesEachElementAndClosesEmptyCall() throws Exception {
		// The hash code of Integer 7 is 7, hence @7 in the expected line.
		LoggerUtils.appendMethodReturn(Arrays.asList("a", 7).iterator());
		HibernateLoggerUtils.appendMethodReturn(Arrays.asList("b").iterator());
		// An empty argument array prints as a space and ().
		LoggerUtils.appendMethodCall(Object.class.getMethod("hashCode"), new Object[0]);
		HibernateLoggerUtils.appendMethodCall(Object.class.getMethod("toString"), new Object[0]);
		// A null argument prints as null.
		HibernateLoggerUtils.appendMethodCall(String.class.getMethod("valueOf", Object.class), new Object[] { null });
		String lines = out.toString();
		assertTrue(lines, lines.contains("java.lang.String@" + Integer.toHexString("a".hashCode()) + " = a"));
		assertTrue(lines, lines.contains("java.lang.Integer@7 = 7"));
		assertTrue(lines, lines.contains("java.lang.String@" + Integer.toHexString("b".hashCode()) + " = b"));
		assertTrue(lines, lines.contains("java.lang.Object.hashCode ()"));
		assertTrue(lines, lines.contains("java.lang.Object.toString ()"));
		assertTrue(lines, lines.contains("java.lang.String.valueOf (null)"));
	}

	@Test
	public void scrollableResultsLogTheColumnsOfTheCurrentRow() {
		Example.loadContext();
		Session session = ((SessionFactory) FactoryBean.getBean("sessionFactory")).openSession();
		try {
			ScrollableResults rows = session.createSQLQuery("select 'first', 'second'").scroll();
			// Before next there is no current row, so this call logs the return marker with no
			// column lines.
			HibernateLoggerUtils.appendMethodReturn(rows);
			rows.next();
			// After next both utilities log the current row's columns, so the row text appears
			// twice in the expected output.
			LoggerUtils.appendMethodReturn(rows);
			HibernateLoggerUtils.appendMethodReturn(rows);
		} finally {
			session.close();
		}
		// Each column sits on its own line, indented by two tabs.
		String row = "\t\tjava.lang.String@" + Integer.toHexString("first".hashCode()) + " = first\n\t\tjava.lang.String@"
				+ Integer.toHexString("second".hashCode()) + " = second\n";
		assertEquals("\treturn:\n\treturn:\n" + row + "\treturn:\n" + row, out.toString());
	}

	@Test
	public void entitiesPrintThroughHibernateSession() {
		Example.loadContext();
		Session session = ((SessionFactory) FactoryBean.getBean("sessionFactory")).openSession();
		try {
			ObjectUtils.setSession(session);
			HibernateLoggerUtils.setSession(session);
			Person ana = new Person("Ana", 30);
			// With a session set, both render the entity as its class name and braces holding name
			// and age, while a plain string prints as itself.
			for (String value : new String[] { ObjectUtils.getObjectValue(ana), HibernateLoggerUtils.getObjectValue(ana) }) {
				assertTrue(value, value.startsWith("example.Person{") && value.contains("name=Ana") && value.contains("age=30"));
			}
			assertEquals("plain", ObjectUtils.getObjectValue("plain"));
			assertEquals("plain", HibernateLoggerUtils.getObjectValue("plain"));
		} finally {
			ObjectUtils.setSession(null);
			HibernateLoggerUtils.setSession(null);
			session.close();
		}
		// With the sessions cleared, an entity falls back to its toString form.
		assertEquals("Ana(30)", ObjectUtils.getObjectValue(new Person("Ana", 30)));
	}

	@Test
	public void setterMethodsGiveNamesAndTypes() {
		// Two parallel Vectors: index 0 holds property names and index 1 the matching setter
		// parameter types, so the position of name in the first finds String in the second.
		Vector[] setters = ObjectUtils.getSetterMethods(Person.class);
		int name = setters[0].indexOf("name");
		assertArrayEquals(new Class[] { String.class }, (Class[]) setters[1].get(name));
		assertTrue(setters[0].contains("age"));
	}
}
