package example;

import java.util.Iterator;
import java.util.List;

import net.evdator.common.gdao.finder.DaoExecutor;

/**
 * The caller's finders: each runs the named query Person.methodName.
 */
public interface PersonFinder extends DaoExecutor<Person, Long> {

	List<Person> findByName(String name);

	/**
	 * JPQL count() yields a Long, hence the return type.
	 */
	Long findCountOlderThan(Integer age);

	Iterator<Person> iterateByAge(Integer age);

	/**
	 * The update returns the changed row count and needs an active transaction.
	 */
	Integer updateAge(Integer age, String name);

	List<Person> listByName(String name);
}
