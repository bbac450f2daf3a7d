package net.evdator.common.gdao.finder;

import org.hibernate.type.Type;

/**
 * Maps a finder argument to a Hibernate type for binding.
 */
public interface FinderArgumentTypeFactory {
	
	/**
	 * Resolves the {@code argument} to its proper type.
	 * 
	 * @param argument
	 * @return Null, if no Type can be found.
	 */
	public Type getArgumentType(Object argument);

}
