package net.evdator.common.gdao.finder.impl;

import net.evdator.common.gdao.finder.FinderArgumentTypeFactory;

import org.hibernate.type.Type;

/**
 * Argument type factory that resolves no types.
 */
public class SimpleFinderArgumentTypeFactory implements FinderArgumentTypeFactory {

	/**
	 * Returns the {@code Type} of a passed argument. This implementation
	 * resolves no type.
	 * 
	 * @return always <code>null</code>.
	 */
	@Override
	public Type getArgumentType(Object argument) {
		
		// Callers must handle null, since this factory never resolves a type.
		return null;
	}
}
