/*
 * Provides reflection and logging helpers that turn methods and objects into strings. A Hibernate
 * session stored once through setSession is shared by every later getObjectValue call, so mapped
 * entities print through Hibernate's Printer only after it is set. getSetterMethods derives
 * property names from a class's public set methods.
 */
package net.evdator.common.util;

import java.lang.reflect.Method;
import java.util.Vector;

import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.pretty.Printer;
import org.springframework.util.ClassUtils;

public class ObjectUtils {

	/**
	 * Shared by all callers of this class; while it is null, getObjectValue falls back to the
	 * object's own toString.
	 */
	private static Session session;

	public static void setSession(Session s) {
		session = s;
	}

	public static String getQualifiedMethodName(Method method) {
		try {
			return ClassUtils.getQualifiedMethodName(method);
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up a public method by name and exact parameter types; when none matches, the failure
	 * is logged and the bare methodName is returned instead of a qualified name.
	 */
	public static String getQualifiedMethodName(Object invoker, String methodName, Class[] paramTypes) {
		try {
			return getQualifiedMethodName(invoker.getClass().getMethod(methodName, paramTypes));
		} catch (NoSuchMethodException e) {
			LoggerUtils.appendException(e);
		}
		return methodName;
	}

	public static String getObjectValue(Object o) {
		if (session != null && o != null) {
			SessionFactoryImplementor factory = (SessionFactoryImplementor) session.getSessionFactory();
			ClassMetadata cm = factory.getClassMetadata(o.getClass());
			if (cm == null) {
				return o.toString();
			}
			// Only classes that the session factory maps get Hibernate's property dump; any other
			// object prints through its own toString.
			return new Printer(factory).toString(o, EntityMode.POJO);
		} else {
			if (o != null) {
				return o.toString();
			} else {
				return "null";
			}
		}
	}

	public static String getObjectStandardValue(Object o) {
		if (o != null) {
			return o.getClass().getName() + "@" + Integer.toHexString(o.hashCode());
		}
		return null;
	}

	/**
	 * Returns two parallel vectors: index k of the first holds a property name and index k of the
	 * second holds that setter's parameter types.
	 */
	public static Vector[] getSetterMethods(Class clazz) {
		Vector setters = new Vector();
		Vector params = new Vector();
		Method m[] = clazz.getMethods();
		String methodName = null;
		int aux = 0;
		for (int i = 0; i < m.length; i++) {
			methodName = m[i].getName();
			if (methodName.startsWith("set")) {
				aux = "set".length();
				// Drops the prefix and lowercases the next letter, so setFirstName becomes
				// firstName.
				methodName = methodName.substring(aux, aux + 1).toLowerCase() + methodName.substring(aux + 1, methodName.length());
				setters.add(methodName);
				params.add(m[i].getParameterTypes());

			}
		}
		return new Vector[] { setters, params };
	}
}
