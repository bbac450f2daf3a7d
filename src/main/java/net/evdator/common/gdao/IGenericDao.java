package net.evdator.common.gdao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * This interface defines standard create, read, update, and delete operations.
 * 
 * @param <T> entity type
 * @param <PK> primary key type
 */
public interface IGenericDao<T, PK extends Serializable> {
	void save(T newEntity);

	T merge(T newEntity);

	EntityManager getEntityManager();

	T findById(PK id);

	/**
	 * The varargs optionally carry a start row and a row count for paging.
	 */
	List<T> findAll(int... rowStartIdxAndCount);

	/**
	 * Same optional paging pair as findAll, applied to results matching one property value.
	 */
	List<T> findByProperty(String propertyName, Object value, int... rowStartIdxAndCount);

	List<T> findByExample(T instance);

	void update(T transientObject);

	void delete(T persistentObject);

	List<T> executeFindQuery(String query);

	Integer executeUpdateQuery(String query);

}
