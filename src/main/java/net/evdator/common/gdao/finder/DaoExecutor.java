/*
 * Extends the CRUD contract with query calls chosen from a reflected method, plus configuration
 * setters that GenericDao forwards.
 */
package net.evdator.common.gdao.finder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import net.evdator.common.aspect.MethodArguments;
import net.evdator.common.gdao.IGenericDao;

/**
 * Executor implementations are responsible for finders.
 * 
 * @param <T>
 *            domain class
 * @param <PK>
 *            id class
 */
public interface DaoExecutor<T, PK extends Serializable> extends IGenericDao<T, PK> {
		
	/**
	 * The interceptor sends find/list methods with non-List returns here, List returns and iterate
	 * methods to executeFinder, and create/update names to executeUpdater.
	 */
	public Object executeScalar(Method method, MethodArguments methodArguments);
	
	public List<T> executeFinder(Method method, MethodArguments methodArguments);
	
	public Integer executeUpdater(Method method, MethodArguments methodArguments);
	
	void setType(Class<T> type);
	
	void setFactory(Object factory);
		
	void setNamingStrategy(FinderNamingStrategy namingStrategy);

}
