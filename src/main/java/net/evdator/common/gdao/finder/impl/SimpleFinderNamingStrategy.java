package net.evdator.common.gdao.finder.impl;

import java.lang.reflect.Method;

import net.evdator.common.gdao.finder.FinderNamingStrategy;

/**
 * The simple strategy just appends "." and the name of the method to the type. So for {@code User#countUsers} the result would be
 * {@code User.countUsers}.
 */
public class SimpleFinderNamingStrategy implements FinderNamingStrategy {

	/* (non-Javadoc)
	 * @see net.evdator.common.gdao.finder.FinderNamingStrategy#queryNameFromMethod(java.lang.Class, java.lang.reflect.Method)
	 */
	@Override
	public String queryNameFromMethod(Class findTargetType, Method finderMethod) {
		// Uses the simple class name, so entities with the same simple name in different packages
		// map to the same query name.
		return new StringBuilder(findTargetType.getSimpleName()).append(".").append(finderMethod.getName()).toString();
	}

}
