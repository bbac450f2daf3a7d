/*
 * Delegates every IGenericDao operation to a DaoExecutor, by default a GenericDaoJpaImpl created
 * per instance. Spring autowiring supplies the entity manager factory and naming strategy, and
 * each is passed straight into the current executor. The entity type reaches the executor through
 * setType, or through the String constructor. The factory bean is also kept in a static field,
 * which getDataSource and getConnection read.
 */
package net.evdator.common.gdao;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import net.evdator.common.gdao.finder.DaoExecutor;
import net.evdator.common.gdao.finder.impl.SimpleFinderNamingStrategy;
import net.evdator.common.gdao.impl.GenericDaoJpaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

/**
 * Generic DAO that delegates its operations to a {@code DaoExecutor}.
 * 
 * @param <T> entity type
 * @param <PK> primary key type
 */
public class GenericDao<T, PK extends Serializable> implements IGenericDAOSupport, IGenericDao<T, PK> {

    /**
     * Each setter below configures whichever executor this field holds at the time of the call.
     */
    private DaoExecutor<T, PK> daoExecutor = new GenericDaoJpaImpl<T, PK>();
    
    /**
     * Static, so all GenericDao instances share the factory injected last, and getDataSource and
     * getConnection work only after some instance has been injected.
     */
    private static LocalContainerEntityManagerFactoryBean localContainerEMF;
    
    /**
     * No-args constructor.
     */ 
    public GenericDao() {
    }
    
    
    /**
     * This convenience constructor sets the entity type from its class name.
     * @param entityType fully qualified name of the entity class
     */
    public GenericDao(String entityType) {
    	Class clazz = null; 
    	// Class.forName needs the fully qualified class name.
    	try {
			clazz = Class.forName(entityType);
		} catch (ClassNotFoundException e) {
			// A missing class stops the DAO from being built.
			e.printStackTrace();
			// The checked exception is kept as the cause of an unchecked one, so the constructor
			// declares no throws clause.
			throw new IllegalArgumentException(e);
		}
        // The raw Class is passed unchecked, so nothing verifies it against T.
        setType(clazz);
    }
    
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#save(T)
	 */
    @Override
	public void save(T newEntity) {
		daoExecutor.save(newEntity);
	}
    
    
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#merge(T)
	 */
    @Override
	public T merge(T newEntity) {
		return daoExecutor.merge(newEntity);
	}
    
    

    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#getEntityManager()
	 */
    @Override
	public EntityManager getEntityManager() {
		return daoExecutor.getEntityManager();
	}

        
        /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#findById(PK)
	 */
        @Override
    public T findById(PK id) {
		return daoExecutor.findById(id);
    } // findById

    
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#findAll(int)
	 */
    @Override
	public List<T> findAll(int... rowStartIdxAndCount) {
		// The paging ints are handed on unchanged, and the executor decides what they mean.
		return daoExecutor.findAll(rowStartIdxAndCount);
	}
        
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#findByExample(T)
	 */
    @Override
	public List<T> findByExample(T instance) {
		return daoExecutor.findByExample(instance);
	}
    
    

    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#findByProperty(java.lang.String, java.lang.Object, int)
	 */
    @Override
	public List<T> findByProperty(String propertyName, Object value, int...  rowStartIdxAndCount) {
		return daoExecutor.findByProperty(propertyName, value, rowStartIdxAndCount);
	}
    
    

    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#update(T)
	 */
    @Override
	public void update(T transientObject) {
		daoExecutor.update(transientObject);
	}
    
    

    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#delete(T)
	 */
    @Override
	public void delete(T persistentObject) {
		daoExecutor.delete(persistentObject);
	}
    
    
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#executeFindQuery(java.lang.String)
	 */
    @Override
	public List<T> executeFindQuery(String query) {
		return daoExecutor.executeFindQuery(query);
	}
    
    
    
    /* (non-Javadoc)
	 * @see net.evdator.common.gdao.IGenericDao#executeUpdateQuery(java.lang.String)
	 */
    @Override
	public Integer executeUpdateQuery(String query){
    	return daoExecutor.executeUpdateQuery(query);
    }
    
    
    
    /**
     * Passes the object produced by the Spring factory bean (the EntityManagerFactory) to the
     * executor, and records the factory bean itself in the static field.
     */
    @Autowired(required=true)
    public void setEntityManagerFactory(LocalContainerEntityManagerFactoryBean fact){
    	localContainerEMF = fact;
    	this.daoExecutor.setFactory(fact.getObject());
    }
    
	/**
	 * The executor uses this strategy to name the queries it runs for finder methods.
	 */
	@Autowired(required=true)
	public void setNamingStrategy(SimpleFinderNamingStrategy namingStrategy) {
		this.daoExecutor.setNamingStrategy(namingStrategy);
	}
    
	/**
	 * A replacement executor gets no factory, naming strategy or type from the old one, so setType
	 * and the injection setters must run again after this.
	 */
	public void setDaoExecutor(DaoExecutor<T, PK> daoExecutor) {
		this.daoExecutor = daoExecutor;
	}

	public DaoExecutor<T, PK> getDaoExecutor() {
		return daoExecutor;
	}
    
	
	/**
	 * Forwarded only to the executor held now, not stored here.
	 */
	public void setType(Class<T> type) {
		this.daoExecutor.setType(type);
	}



	@Override
	public DataSource getDataSource() {
		return localContainerEMF.getDataSource(); 
	}


	@Override
	public Connection getConnection() {
		try {
			// The caller owns the returned Connection and must close it.
			return localContainerEMF.getDataSource().getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown unchecked because IGenericDAOSupport.getConnection declares no checked
			// exception.
			throw new IllegalStateException(e);
		}
		
	}
    
   
}
