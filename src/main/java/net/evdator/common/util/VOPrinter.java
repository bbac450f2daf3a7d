/*
 * Renders objects as readable text by reflection, for debug output. toString and toFullString
 * write a short class-name header, then one padded "name = value" row per declared field of the
 * object's class, reading each value through a getX or isX method declared on that class; for a
 * Map the rows are its keys, read through the map's own get or getParameter method. Lists and Sets
 * render as empty strings, while arrays log each element's rendering at debug level before the
 * array itself is rendered. invokeSetter goes the other way and calls a setter by property name.
 */
package net.evdator.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VOPrinter {
    private static final boolean DONT_DISPLAY_HEAVY_OBJECTS = false;
    /**
     * Receives the per-element rendering of arrays passed to toString or toFullString.
     */
    private static final Log LOG = LogFactory.getLog(VOPrinter.class);

    public static String toString(Object o) {
	// Lists and Sets give an empty string. An array is not returned early: after its elements are
	// logged it still falls through to the header and field rendering of the array object itself.
	if (o instanceof List) return "";
	else if (o instanceof Object[]) {
	    LOG.debug(printList(Arrays.asList((Object[]) o)));
	} else if (o instanceof Set)
	    return "";

	StringBuffer sb = new StringBuffer();
	if (o != null) {
	    // Keeps only the text after the last dot of the class name, so for com.x.Foo the header is
	    // {Foo :}.
	    sb.append("\n{" + o.getClass().getName().substring(o.getClass().getName().lastIndexOf(".") + 1) + " :" + "}\n");
	    sb.append(toString(o.getClass(), o));
	} else
	    sb.append("{null Object}");
	return sb.toString();
    }

    private static String toString(Class clazz, Object o) {
	StringBuffer sb = new StringBuffer();

	ArrayList fields = getFields(clazz, o);
	Method method = null;
	int maximoTamanio = getMaximoTamanio(fields);

	sb.append("\n[\n");
	Field currentField = null;
	for (int i = 0; i < fields.size(); i++) {
	    try {
		currentField = clazz.getDeclaredField(String.valueOf(fields.get(i))) != null ? clazz.getDeclaredField(String.valueOf(fields.get(i)))
			: clazz.getField(String.valueOf(fields.get(i)));
	    } catch (SecurityException e) {

	    } catch (NoSuchFieldException e) {

	    }
	    if (currentField != null)
		currentField.getType().getName();

	    // A null method from getGetterMethod makes invoke throw NullPointerException, which the
	    // catch below turns into "No Getter Method".
	    method = getGetterMethod(o, String.valueOf(fields.get(i)));

	    String fieldName = String.valueOf(fields.get(i));
	    sb.append(" " + fields.get(i));
	    sb.append(appendSpaces(maximoTamanio, fieldName.length()));
	    String strToReturn = null;
	    try {
		// Each failure text carries its own newline and the row then gets another, so a failed row
		// is followed by a blank line.
		strToReturn = invoke(method, fields.get(i), o);
		sb.append(" = " + strToReturn);
	    } catch (IllegalArgumentException e) {
		sb.append(" = ????????\n");
	    } catch (IllegalAccessException e) {
		sb.append(" = ????????\n");
	    } catch (InvocationTargetException e) {
		sb.append(" = ????????\n");
	    } catch (NullPointerException e) {
		sb.append(" = No Getter Method\n");
	    } catch (Exception e) {
		sb.append(" !!Exception!! \n");
	    }
	    sb.append("\n");
	}
	sb.append("]\n");
	return sb.toString();
    }

    public static Object printSet(Object o) {
	// Copies the set so elements can be reached by index; each is rendered with toString, so
	// nested Lists or Sets add nothing.
	List list = new ArrayList((Set) o);
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < list.size(); i++) {
	    sb.append(VOPrinter.toString(list.get(i)));
	}
	return sb.toString();
    }

    private static String printList(Object o) {
	List list = (List) o;
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < list.size(); i++) {
	    sb.append(VOPrinter.toString(list.get(i)));
	}
	return sb.toString();
    }

    private static String invoke(Method method, Object key, Object o) throws IllegalArgumentException, IllegalAccessException,
	    InvocationTargetException {
	String result = null;
	// Map values are fetched by passing the key to the found method; other objects use a
	// no-argument getter.
	if (o instanceof Map) {
	    result = String.valueOf(method.invoke(o, new Object[] { key }));
	} else {
	    result = String.valueOf(method.invoke(o, null));
	}
	return result;
    }

    public static String invokeSetter(String property, Object[] parameter, Object o) throws IllegalArgumentException,
	    IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
	String result = null;

	// Uppercases the first letter, so property name gives setName; an empty property throws from
	// charAt.
	String methodName = String.valueOf(property.charAt(0));
	methodName = "set" + methodName.toUpperCase() + property.substring(1, property.length());
	Class[] argTypes = new Class[parameter.length];
	for (int i = 0; i < argTypes.length; i++) {
	    // The lookup uses each argument's runtime class, so it matches only a public method
	    // declared with exactly those types: a setter taking int is not found for an Integer
	    // argument, and a null argument throws here.
	    argTypes[i] = parameter[i].getClass();
	}
	Method method = o.getClass().getMethod(methodName, argTypes);
	method.invoke(o, parameter);
	// result is never assigned, so this returns null once the setter has run.
	return result;
    }

    private static Method getGetterMethod(Object o, String fieldName) {

	Method method = null;
	// getDeclaredMethod sees only methods declared on the concrete class. When it declares both
	// get(Object) and getParameter(String), the second lookup replaces the first; when it declares
	// neither, null is returned.
	if (o instanceof Map) {
	    try {
		method = o.getClass().getDeclaredMethod("get", new Class[] { Object.class });

	    } catch (SecurityException e) {
	    } catch (NoSuchMethodException e) {
	    }
	    try {
		method = o.getClass().getDeclaredMethod("getParameter", new Class[] { String.class });
	    } catch (SecurityException e) {
	    } catch (NoSuchMethodException e) {
	    }
	} else {
	    try {
		// Tries getX first and falls back to isX only when getX is not declared, so fields with
		// is-style getters still print.
		method = o.getClass().getDeclaredMethod("get" + capitalizeFirst(fieldName), new Class[] {});

	    } catch (SecurityException e) {
	    } catch (NoSuchMethodException e) {
		try {
		    method = o.getClass().getDeclaredMethod("is" + capitalizeFirst(fieldName), new Class[] {});

		} catch (SecurityException e1) {
		} catch (NoSuchMethodException e1) {
		}
	    }
	}
	return method;
    }

    private static ArrayList getFields(Class clazz, Object o) {
	ArrayList al = new ArrayList();

	// Plain objects list every declared field of the class, static ones included but not inherited
	// ones; a map lists its keys in iterator order.
	if (!(o instanceof Map)) {
	    Field[] fields = clazz.getDeclaredFields();
	    for (int i = 0; i < fields.length; i++) {
		al.add(fields[i].getName());
	    }
	    return al;
	} else {
	    if (o != null) {

		Iterator it = ((Map) o).keySet().iterator();
		while (it.hasNext()) {
		    al.add(it.next());
		}
		return al;
	    }
	    return al;
	}
    }

    private static String capitalizeFirst(String string) {
	// Needs at least one character, since substring(0, 1) throws on an empty string.
	return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    private static String appendSpaces(int maximoTamanio, int fieldLength) {
	StringBuffer spaces = new StringBuffer();
	// Pads names to one column: with fields id and name the width is 5, so id gets 3 spaces and
	// name gets 1.
	for (int count = maximoTamanio - fieldLength; count > 0; count--) {
	    spaces.append(' ');
	}
	return spaces.toString();
    }

    private static int getMaximoTamanio(ArrayList fields) {
	int max = 0;
	for (int i = 0; i < fields.size(); i++) {
	    if (String.valueOf(fields.get(i)).length() > max)
		max = String.valueOf(fields.get(i)).length();
	}
	// Adds one so even the longest name is followed by a space before " = ".
	return max + 1;
    }

    /**
     * Same dispatch as toString, including the empty result for Lists and Sets and the debug
     * logging of array elements.
     */
    public static String toFullString(Object o) {
	if (o instanceof List) return "";
	else if (o instanceof Object[]) {
	    LOG.debug(printList(Arrays.asList((Object[]) o)));
	} else if (o instanceof Set)
	    return "";

	StringBuffer sb = new StringBuffer();
	if (o != null) {
	    sb.append("\n{" + o.getClass().getName().substring(o.getClass().getName().lastIndexOf(".") + 1) + " :" + "}\n");
	    sb.append(toFullString(o.getClass(), o));
	} else
	    sb.append("{null Object}");
	return sb.toString();
    }

    /**
     * Produces the same rows, padding and failure texts as the private toString.
     */
    private static String toFullString(Class clazz, Object o) {
	StringBuffer sb = new StringBuffer();

	ArrayList fields = getFields(clazz, o);
	Method method = null;
	int maximoTamanio = getMaximoTamanio(fields);

	sb.append("\n[\n");
	for (int i = 0; i < fields.size(); i++) {
	    method = getGetterMethod(o, String.valueOf(fields.get(i)));

	    String fieldName = String.valueOf(fields.get(i));
	    sb.append(" " + fields.get(i));
	    sb.append(appendSpaces(maximoTamanio, fieldName.length()));
	    String strToReturn = null;
	    try {
		strToReturn = invoke(method, fields.get(i), o);
		sb.append(" = " + strToReturn);
	    } catch (IllegalArgumentException e) {
		sb.append(" = ????????\n");
	    } catch (IllegalAccessException e) {
		sb.append(" = ????????\n");
	    } catch (InvocationTargetException e) {
		sb.append(" = ????????\n");
	    } catch (NullPointerException e) {
		sb.append(" = No Getter Method\n");
	    } catch (Exception e) {
		sb.append(" !!Exception!! \n");
	    }
	    sb.append("\n");
	}
	sb.append("]\n");
	return sb.toString();
    }

}
