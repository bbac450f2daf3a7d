package net.evdator.jboss.ejb3.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.naming.NamingException;

import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * spring-test's SimpleNamingContextBuilder stands in for the remote JBoss naming service. The
 * context is static, so the steps stay in one method, in order.
 */
public class JbossInitialContextTest {

	@Test
	public void lookupNeedsInitContextAndKeepsTheFirstContext() throws Exception {
		try {
			// Before initContext there is no context, so lookup throws NamingException.
			JbossInitialContext.lookup("ejb/Greeting");
			fail("lookup before initContext");
		} catch (NamingException expected) {
		}
		// Every new InitialContext is backed by this in-memory context until deactivate.
		SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		builder.bind("ejb/Greeting", "hello");
		JbossInitialContext.initContext();
		assertEquals("hello", JbossInitialContext.lookup("ejb/Greeting"));

		// with no naming service left, a new context would fail to load the JBoss factory
		builder.deactivate();
		JbossInitialContext.initContext("http://127.0.0.1:1/invoker/JNDIFactory");
		// The first context still answers, so the URL given above was never used.
		assertEquals("hello", JbossInitialContext.lookup("ejb/Greeting"));
	}
}
