/*
 * Checks that aroundDaoOperation hands back exactly what proceed returns, using a JDK dynamic
 * proxy as the join point.
 */
package net.evdator.common.aspect;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;

public class DaoInterseptorTest {

	@Test
	public void adviceReturnsWhatProceedReturns() throws Throwable {
		ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ProceedingJoinPoint.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only proceed answers; every other method returns null, which would throw
						// if its return type were primitive.
						return method.getName().equals("proceed") ? Integer.valueOf(42) : null;
					}
				});
		// 42 is boxed to Integer and compared with equals, so the advice must return an Integer.
		assertEquals(42, new DaoInterseptor().aroundDaoOperation(joinPoint));
	}
}
