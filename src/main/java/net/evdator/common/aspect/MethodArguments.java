package net.evdator.common.aspect;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the set of arguments of a method: their names,
 * types and values.
 */
public class MethodArguments {
	
	private Class[] types;
	private Object[] values;
	private String[] names;
	private Map arguments;
	private Method method;
	private Class methodClass;
	
	
	/**
	 * Constructs an empty method arguments space.
	 */
	public MethodArguments() {
	}// MethodArguments

    
    
	/**
	 * Constructs a method arguments space of a given method, type and values
	 * 
	 * @param names argument names
	 * @param types method arguments types
	 * @param values arguments values
	 */
	public MethodArguments(String[] names, Class[] types, Object[] values) {
        setArguments(names, types, values);
	}// MethodArguments


	
	/**
	 * Sets argument names type and values. Nothing is set if any of them is
	 * null or their lengths differ.
	 * 
	 * @param names argument names
	 * @param types argument types
	 * @param values argument values
	 */
	public void setArguments(String[] names, Class[] types, Object[] values) {
		if ((names == null) || (types == null) || (values == null))
			return;
		// All three arrays must be the same length; otherwise the earlier state is kept untouched.
		if ((names.length != types.length) || (names.length != values.length) || (types.length != values.length))
			return;
		
		// The arrays are stored by reference, so later changes by the caller show through the
		// getters.
		this.names = names;
		this.types = types;		
		this.values = values;
		// Maps each name to its position; with duplicate names the last index wins, e.g. names
		// {"a","a"} resolve "a" to 1.
		this.arguments = new HashMap();
		for (int i=0; i<values.length; i++)
		    arguments.put(names[i], new Integer(i));
	} // setArguments
	
	
	
	/**
	 * Returns the numbers of arguments in this method.
	 * 
	 * @return the numbers of arguments in this method.
	 */
	public int getArgumentCount() {
		// Before a valid setArguments call the arrays are null, so the count is 0 rather than an
		// exception.
		if (values != null)
		    return values.length;
		else
		    return 0;
	} // getArgumentCount


	
	/**
	 * Returna a boolean value indicating if an argument by the given name exists.
	 * 
	 * @param argName name of the argument to be checked
	 * @return a boolean value indicating if an argument by the given name exists.
	 */
	public boolean existsArgument(String argName) {
		return getArgumentIndex(argName) != -1;
	} // existsArgument
	

	
	
	/**
	 * Returns index of the given argument name, if it exists, -1 otherwise.
	 * 
	 * @param argName name of the argument to be looked for.
	 * @return index of the given argument name, if it exists, -1 otherwise.
	 */
	public int getArgumentIndex(String argName) {
	    // Guards lookups made before any arguments were set; a null name is also looked up in the
	    // HashMap and gives -1 if absent.
	    if (arguments == null)
	        return -1;
	    Integer i = (Integer)arguments.get(argName);
	    if(i != null)
	        return i.intValue();
	    else
			return -1;
	} // getArgumentIndex

	
	
	/**
	 * Returns the type of the argument with the given name, if it exists, null otherwise.
	 * 
	 * @param argName name of the argument being looked for.
	 * @return the type of the argument with the given name, if it exists, nul otherwise.
	 */
	public Class getType(String argName) {
		int ndx = getArgumentIndex(argName);
		
		// The bounds check keeps a stale or missing index from reaching the array; -1 falls
		// through to null.
		if ((ndx >= 0) && (ndx < getArgumentCount()))
			return types[ndx];
		else
			return null;
	} // getType
	
	
	
	/**
	 * Returns the value of the argument with the given name, if it exists, null otherwise.
	 * 
	 * @param argName name of the argument indicating its value.
	 * @return the value of the argument with the given name, if it exists, null otherwise. 
	 */
	public Object getValue(String argName) {
		int ndx = getArgumentIndex(argName);
		
		if ((ndx >= 0) && (ndx < getArgumentCount()))
			return values[ndx];
		else
			return null;
	} // getValue
	
	
	
	/**
	 * Returns the type of the argument with the given index, if it exists, null otherwise. 
	 * 
	 * @param ndx index of the argument being indicating its type. 
	 * @return the type of the argument with the given index, if it exists, null otherwise. 
	 */
	public Class getType(int ndx) {
		// Out-of-range indexes, including negatives, return null instead of throwing.
		if ((ndx >= 0) && (ndx < getArgumentCount()))
			return types[ndx];
		else
			return null;
	} // getType
	

	
	/**
	 * Returns the value of the argument with the given index, if it exists, null otherwise.
	 * 
	 * @param ndx index of the argument indicating its value.
	 * @return the value of the argument with the given index, if it exists, null otherwise. 
	 */
	public Object getValue(int ndx) {
		if ((ndx >= 0) && (ndx < getArgumentCount()))
			return values[ndx];
		else
			return null;
	} // getValue
	

	
	/**
	 * Returns all argument types.
	 * 
	 * @return all argument types.
	 */
	public Class[] getTypes() {
		// May be null when no arguments were set.
		return types;
	} //getTypes 
	
	

	/**
	 * Return all arguments values.
	 *  
	 * @return all arguments values.
	 */
	public Object[] getValues() {
		return values;
	} // getValues
	
	
	
	/**
	 * Returns all arguments names.
	 *  
	 * @return all arguments names.
	 */
	public String[] getNames() {
		return names;
	} // getNames
	
	
	
	/**
	 * Returns the method which wraps these method arguments. 
	 * 
	 * @return the method which wraps these method arguments.
	 */
	public Method getMethod() {
		return method;
	} // getMethod
	

	
	/**
	 * Sets the method which wraps these method arguments.
	 * 
	 * @param method the method wrapping these method arguments.
	 */
	public void setMethod(Method method) {
		this.method = method;
	} // setMethod
	
	
	
	/**
	 * Returns the class in which this method and its arguments were defined.
	 * 
	 * @return the class in which this method and its arguments were defined.
	 */
	public Class getMethodClass() {
		return methodClass;
	} // getMethodClass

	
	
	/**
	 * Sets the class in which this method and its arguments were defined.
	 * 
	 * @param methodClass the class in which this method and its arguments were defined.
	 */
	public void setMethodClass(Class methodClass) {
		this.methodClass = methodClass;
	} // setMethodClass
	
}
