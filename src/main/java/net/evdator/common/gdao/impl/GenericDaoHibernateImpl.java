/*
 * Provides generic create, read, update, delete and query operations for one entity class through
 * the Hibernate Session that HibernateDaoSupport supplies. The `type` field is set by the
 * constructor or by setType, and it must be set before any query method runs. It picks the table
 * for findById, the HQL entity name in findByProperty and findAll, and the Criteria root in
 * findByExample. The executeFinder, executeScalar and executeUpdater methods turn a reflected
 * Method into a named query through the FinderNamingStrategy, bind the MethodArguments by
 * position, and run inside HibernateTemplate callbacks. A SessionFactory must be supplied through
 * setFactory before any session is used.
 */
package net.evdator.common.gdao.impl;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.EntityManager;

import net.evdator.common.aspect.MethodArguments;
import net.evdator.common.gdao.IGenericDao;
import net.evdator.common.gdao.finder.DaoExecutor;
import net.evdator.common.gdao.finder.FinderNamingStrategy;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Serves both as the plain generic DAO and as the executor that runs named finder queries for
 * intercepted interface methods.
 */
public class GenericDaoHibernateImpl<T, PK extends Serializable> extends HibernateDaoSupport implements
		IGenericDao<T, PK>, DaoExecutor<T, PK> {

	private FinderNamingStrategy namingStrategy;

	private Class<T> type;

	public GenericDaoHibernateImpl() {}

	public GenericDaoHibernateImpl(Class<T> type) {
		this.type = type;
	}

	@Override
	public void save(T newInstance) {
		super.getSession().save(newInstance);

	}

	@Override
	public T merge(T newInstance) {
		// Hibernate's merge copies the state onto a persistent instance and returns that instance,
		// so callers must use the returned object and not the argument.
		return (T) super.getSession().merge(newInstance);
	}

	@Override
	public EntityManager getEntityManager() {
		return (EntityManager) super.getSession();
	}

	@Override
	public void update(T transientObject) {

		super.getSession().update(transientObject);
	}

	@Override
	public void delete(T persistentObject) {

		super.getSession().delete(persistentObject);
	}

	@Override
	public T findById(PK id) {

		// Session.get returns null when no row has this id, rather than throwing.
		return (T) super.getSession().get(type, id);
	}

	@Override
	public List<T> findByProperty(String propertyName, Object value, int... rowStartIdxAndCount) {

		// The entity is named by its simple class name and the property name is pasted into the
		// HQL as is, so for a class Foo and the property "status" the query becomes "from Foo as
		// model where model.status= ? ".
		Query query = super.getSession().createQuery(
				new StringBuilder().append("from ").append(type.getSimpleName()).append(" as model where model.")
						.append(propertyName).append("= ? ").toString());
		// Hibernate numbers positional "?" parameters from 0.
		query.setParameter(0, value);

		// The varargs hold an optional start row and then an optional row count, each clamped at
		// 0. For example, (10, 5) returns rows 10 to 14. A value of 0 or less leaves that limit
		// unset, so (-3) or no arguments fetch every row.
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

		return query.list();
	}

	@Override
	public List<T> findAll(int... rowStartIdxAndCount) {

		Query query = super.getSession().createQuery("from " + type.getSimpleName());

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

		return query.list();

	}

	@Override
	public List<T> findByExample(T instance) {
		// The Criteria is rooted at the fully qualified class name, and Example.create builds its
		// restrictions from the property values of the instance.
		return getSession().createCriteria(type.getName()).add(Example.create(instance)).list();
	}

	@Override
	public List<T> executeFindQuery(String query) {
		return super.getSession().createQuery(query).list();
	}

	@Override
	public Integer executeUpdateQuery(String query) {

		return super.getSession().createQuery(query).executeUpdate();
	}

	@Override
	public List<T> executeFinder(final Method method, final MethodArguments queryArgs) {

		// Running through HibernateTemplate lets Spring supply the Session and translate Hibernate
		// exceptions into its own data-access exceptions.
		return (List<T>) getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query namedQuery = prepareQuery(session, method, queryArgs);
				return namedQuery.list();
			}
		});

	}

	@Override
	public Object executeScalar(final Method method, final MethodArguments queryArgs) {
		return getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query namedQuery = prepareQuery(session, method, queryArgs);
				// uniqueResult returns null for no row and throws when more than one row matches.
				return namedQuery.uniqueResult();
			}
		});
	}

	@Override
	public Integer executeUpdater(final Method method, final MethodArguments queryArgs) {

		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query namedQuery = prepareQuery(session, method, queryArgs);
				return namedQuery.executeUpdate();
			}
		});

	}

	/**
	 * The naming strategy must be set first, because the query name comes from the entity type
	 * together with the invoked method. The name must match a named query declared in the mapping.
	 */
	private Query prepareQuery(Session session, Method method, MethodArguments queryArgs) {
		
		String queryName = getNamingStrategy().queryNameFromMethod(type, method);
		final Query query = session.getNamedQuery(queryName);

		setPositionalParams(queryArgs, query);
		return query;
	}

	private void setPositionalParams(MethodArguments queryArgs, final Query namedQuery) {
		
		if (queryArgs != null) {
			for (int i = 0; i < queryArgs.getArgumentCount(); i++) {
				Object arg = queryArgs.getValue(i);
				// Arguments are bound to positional parameters from index 0, in the order the
				// method received them.
				namedQuery.setParameter(i, arg);
			}
		}
	}

	@Override
	public void setFactory(Object factory) {
		// Any object other than a Hibernate SessionFactory fails this cast with a
		// ClassCastException.
		super.setSessionFactory((SessionFactory) factory);
	}

	public void setType(Class<T> entityType) {
		this.type = entityType;
	}

	public FinderNamingStrategy getNamingStrategy() {
		return namingStrategy;
	}

	public void setNamingStrategy(FinderNamingStrategy namingStrategy) {
		this.namingStrategy = namingStrategy;
	}
}
