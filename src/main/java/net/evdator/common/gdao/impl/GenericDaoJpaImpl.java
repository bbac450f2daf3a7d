/*
 * Provides the same generic CRUD and named-finder operations as the Hibernate DAO, but through
 * Spring's JpaTemplate and a JPA EntityManager. Each query method wraps its work in a JpaCallback,
 * so the EntityManager comes from the template. The `type` field, set by the constructor or by
 * setType, names the entity in the generated JPQL and selects the class for find and Criteria. The
 * finder methods ask the FinderNamingStrategy for a named query, bind the MethodArguments from
 * position 1, and then return a list, a single value or an update count. Either
 * setGlobalEntityManager (injected through @PersistenceContext) or setFactory must run before any
 * operation.
 */
package net.evdator.common.gdao.impl;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import net.evdator.common.aspect.MethodArguments;
import net.evdator.common.gdao.finder.DaoExecutor;
import net.evdator.common.gdao.finder.FinderArgumentTypeFactory;
import net.evdator.common.gdao.finder.FinderNamingStrategy;
import net.evdator.common.gdao.finder.impl.SimpleFinderArgumentTypeFactory;

import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;

public class GenericDaoJpaImpl<T, PK extends Serializable> extends JpaDaoSupport implements
		DaoExecutor<T, PK> {

	private FinderNamingStrategy namingStrategy;

	/**
	 * Defaults to a SimpleFinderArgumentTypeFactory and can be replaced through the setter.
	 */
	private FinderArgumentTypeFactory argumentTypeFactory = new SimpleFinderArgumentTypeFactory();

	private Class<T> type;

	public GenericDaoJpaImpl(Class<T> type) {
		super();
		this.setType(type);
	}

	public GenericDaoJpaImpl() {

	}

	public void setType(Class<T> type) {
		this.type = type;
	}

	@Override
	public void save(T o) {
		// Unlike merge, persist makes the given instance itself managed.
		getJpaTemplate().persist(o);

	}

	@Override
	public T merge(T o) {

		return getJpaTemplate().merge(o);
	}

	@Override
	public EntityManager getEntityManager() {

		// The callback only returns the EntityManager that the template hands it.
		return getJpaTemplate().execute(new JpaCallback<EntityManager>() {

			@Override
			public EntityManager doInJpa(EntityManager em) throws PersistenceException {

				return em;
			}
		});
	}

	@Override
	public T findById(PK id) {

		// JPA find returns null when no entity has this id.
		return getJpaTemplate().find(type, id);
	}

	@Override
	public List<T> findAll(final int... rowStartIdxAndCount) {
		// For a class Foo this builds "select model from Foo model", so the JPA entity name must
		// equal the simple class name.
		final String queryString = new StringBuilder().append("select model ").append("from ")
				.append(type.getSimpleName()).append(" model")
				.toString();
		return getJpaTemplate().execute(new JpaCallback<List<T>>() {

			@Override
			public List<T> doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery(queryString);

				// The same paging rules apply as in findByProperty. The first element is the start
				// row and the second is the maximum count, and values of 0 or less leave that
				// limit unset.
				if (null != rowStartIdxAndCount && rowStartIdxAndCount.length > 0) {
					int rowStartIdx = Math.max(0, rowStartIdxAndCount[0]);
					if (rowStartIdx > 0) {
						query.setFirstResult(rowStartIdx);
					}

					if (rowStartIdxAndCount.length > 1) {
						int rowCount = Math.max(0, rowStartIdxAndCount[1]);
						if (rowCount > 0) {
							query.setMaxResults(rowCount);
						}
					}
				}

				return query.getResultList();
			}
		});
	}

	@Override
	public List<T> findByExample(final T instance) {
		// Hibernate is the JPA provider, so the EntityManager's delegate is a Session; Example.create
		// matches on the non-null properties of the instance.
		return getJpaTemplate().execute(new JpaCallback<List<T>>() {

			@Override
			public List<T> doInJpa(EntityManager em) throws PersistenceException {
				return ((Session) em.getDelegate()).createCriteria(type).add(Example.create(instance)).list();
			}
		});
	}

	@Override
	public List<T> findByProperty(final String propertyName, final Object value,
			final int... rowStartIdxAndCount) {
		// The property name is concatenated into the JPQL, while the value is bound through the
		// named parameter :propertyValue.
		final String queryString = new StringBuilder().append("select model ").append("from ")
				.append(type.getSimpleName()).append(" model")
				.append(" where model.").append(propertyName).append("= :propertyValue").toString();
		return getJpaTemplate().execute(new JpaCallback<List<T>>() {

			@Override
			public List<T> doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery(queryString);

				query.setParameter("propertyValue", value);

				if (null != rowStartIdxAndCount && rowStartIdxAndCount.length > 0) {
					int rowStartIdx = Math.max(0, rowStartIdxAndCount[0]);
					if (rowStartIdx > 0) {
						query.setFirstResult(rowStartIdx);
					}

					if (rowStartIdxAndCount.length > 1) {
						int rowCount = Math.max(0, rowStartIdxAndCount[1]);
						if (rowCount > 0) {
							query.setMaxResults(rowCount);
						}
					}
				}

				return query.getResultList();
			}
		});
	}

	@Override
	public void update(T o) {
		// The managed copy that merge returns is discarded, so the caller's object stays detached
		// after the update.
		getJpaTemplate().merge(o);
	}

	@Override
	public void delete(T o) {
		// JPA's remove rejects detached instances, so the object is merged first and then the
		// managed copy is removed.
		getJpaTemplate().remove(getJpaTemplate().merge(o));
	}

	@Override
	public Integer executeUpdater(final Method method, final MethodArguments queryArgs) {

		// executeUpdate returns an int, which is boxed into the Object that this cast turns back
		// into an Integer.
		return (Integer) getJpaTemplate().execute(new JpaCallback<Object>() {

			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query namedQuery = prepareQuery(em, method, queryArgs);
				return namedQuery.executeUpdate();
			}
		});

	}

	@Override
	public Object executeScalar(final Method method, final MethodArguments queryArgs) {

		return getJpaTemplate().execute(new JpaCallback<Object>() {

			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query namedQuery = prepareQuery(em, method, queryArgs);
				// Unlike Hibernate's uniqueResult, getSingleResult throws NoResultException when
				// no row matches and NonUniqueResultException when several rows match.
				return namedQuery.getSingleResult();
			}
		});

	}

	@Override
	public List<T> executeFinder(final Method method, final MethodArguments queryArgs) {
		return getJpaTemplate().execute(new JpaCallback<List<T>>() {

			@Override
			public List<T> doInJpa(EntityManager em) throws PersistenceException {
				Query namedQuery = prepareQuery(em, method, queryArgs);
				return namedQuery.getResultList();
			}
		});
	}

	@Override
	public Integer executeUpdateQuery(final String query) {
		return getJpaTemplate().execute(new JpaCallback<Integer>() {

			@Override
			public Integer doInJpa(EntityManager em) throws PersistenceException {
				Query namedQuery = em.createQuery(query);
				return namedQuery.executeUpdate();
			}
		});
	}

	@Override
	public List executeFindQuery(final String query) {
		// Returns a raw List because an arbitrary JPQL string may select scalars or tuples rather
		// than entities of type T.
		return (List) getJpaTemplate().execute(new JpaCallback<Object>() {

			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query namedQuery = em.createQuery(query);
				return namedQuery.getResultList();
			}
		});

	}

	private Query prepareQuery(EntityManager em, Method method, MethodArguments queryArgs) {

		// The naming strategy must be set before any finder runs, or this call throws a
		// NullPointerException.
		String queryName = getNamingStrategy().queryNameFromMethod(type, method);

		final Query query = em.createNamedQuery(queryName);

		setPositionalParams(queryArgs, query);
		return query;
	}

	private void setPositionalParams(MethodArguments queryArgs, final Query namedQuery) {
		if (queryArgs != null) {
			// Parameters are bound by JPA position, from 1, in the order the method received them.
			for (int i = 0; i < queryArgs.getArgumentCount(); i++) {
				Object arg = queryArgs.getValue(i);

				// Adding 1 to the loop index turns it into a JPA position, so the first argument
				// fills ?1.
				namedQuery.setParameter(i + 1, arg);
			}
		}
	}

	@SuppressWarnings("unused")
	private void setNamedParams(String[] namedParameters, MethodArguments queryArgs, Query namedQuery) {

		if (queryArgs != null) {
			for (int i = 0; i < namedParameters.length; i++) {
				Object arg = queryArgs.getValue(namedParameters[i]);
				namedQuery.setParameter(namedParameters[i], arg);
			}
		}
	}

	@PersistenceContext
	public void setGlobalEntityManager(EntityManager entityManager) {
		super.setEntityManager(entityManager);
	}

	public FinderNamingStrategy getNamingStrategy() {
		return namingStrategy;
	}

	public void setNamingStrategy(FinderNamingStrategy namingStrategy) {
		this.namingStrategy = namingStrategy;
	}

	public FinderArgumentTypeFactory getArgumentTypeFactory() {
		return argumentTypeFactory;
	}

	public void setArgumentTypeFactory(FinderArgumentTypeFactory argumentTypeFactory) {
		this.argumentTypeFactory = argumentTypeFactory;
	}

	@Override
	public void setFactory(Object factory) {

		// The argument must be a JPA EntityManagerFactory, or this cast throws a
		// ClassCastException.
		super.setEntityManagerFactory((EntityManagerFactory) factory);
	}

}
