/*
 * The tests share one context and database that are never cleared, so each test saves rows under
 * its own name prefix and ages and asserts only on those, or compares counts between DAOs over the
 * same table; no test needs another's rows or a run order. Writes go through Example.inTransaction
 * with the matching manager name.
 */
package net.evdator.common.gdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

import net.evdator.common.factory.FactoryBean;

import org.junit.BeforeClass;
import org.junit.Test;

import example.Example;
import example.Person;
import example.PersonFinder;

/**
 * The DAO jobs on the example's context, loaded through FactoryBean: H2 in memory, the JPA
 * GenericDao, the Hibernate GenericDao and the finder proxies over both executors.
 */
public class GenericDaoTest {

	private static GenericDao<Person, Long> dao;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void loadContext() {
		Example.loadContext();
		dao = (GenericDao<Person, Long>) FactoryBean.getBean("personDao");
	}

	/**
	 * All the people are saved in one transaction, committed when run returns.
	 */
	private static void saveAll(String manager, final GenericDao<Person, Long> target, final Person... people) {
		Example.inTransaction(manager, new Runnable() {
			public void run() {
				for (Person person : people) {
					target.save(person);
				}
			}
		});
	}

	@Test
	public void jpaDaoWritesAndReads() throws Exception {
		saveAll("transactionManager", dao, new Person("jpa-a", 70), new Person("jpa-b", 71), new Person("jpa-c", 70));
		final Person a = dao.findByProperty("name", "jpa-a").get(0);
		assertEquals("jpa-a", dao.findById(a.getId()).getName());
		// Expected in save order; two of the three saved are aged 70.
		assertEquals("[jpa-a(70), jpa-c(70)]", dao.findByProperty("age", 70).toString());
		// Skip one match, take one: the second of the two aged 70.
		assertEquals("[jpa-c(70)]", dao.findByProperty("age", 70, 1, 1).toString());
		// The null age is ignored, so only the name restricts.
		assertEquals("[jpa-b(71)]", dao.findByExample(new Person("jpa-b", null)).toString());

		// The entity was read outside a transaction, so update writes the change in a new one,
		// then a fresh read checks it.
		a.setAge(72);
		Example.inTransaction("transactionManager", new Runnable() {
			public void run() {
				dao.update(a);
			}
		});
		assertEquals(Integer.valueOf(72), dao.findById(a.getId()).getAge());
		Example.inTransaction("transactionManager", new Runnable() {
			public void run() {
				// Only the third person is still 70 once the first moved to 72, so the update
				// reports one row.
				assertEquals(Integer.valueOf(1), dao.executeUpdateQuery("update Person p set p.age = 80 where p.age = 70"));
			}
		});
		assertEquals("[jpa-c(80)]", dao.findByProperty("age", 80).toString());
		Example.inTransaction("transactionManager", new Runnable() {
			public void run() {
				dao.delete(a);
			}
		});
		// findById returns null for a removed id rather than throwing.
		assertNull(dao.findById(a.getId()));

		// Raw JDBC on the same database: after one of the three was deleted, two prefixed rows
		// remain.
		try (Connection connection = dao.getConnection();
				ResultSet rs = connection.createStatement().executeQuery("select count(*) from Person where name like 'jpa-%'")) {
			rs.next();
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	public void jpaFindAllPages() {
		saveAll("transactionManager", dao, new Person("page-a", 1), new Person("page-b", 2), new Person("page-c", 3));
		List<Person> all = dao.findAll();
		// Worked example: findAll(1, 2) must equal rows 1 and 2 of the full list, so the start is
		// zero-based and the second argument is a count; this test's three saves guarantee those
		// rows exist.
		assertEquals(all.subList(1, 3).toString(), dao.findAll(1, 2).toString());
		assertEquals(all.subList(0, 1).toString(), dao.findAll(0, 1).toString());
	}

	@Test
	public void jpaFindersRunNamedQueries() {
		saveAll("transactionManager", dao, new Person("finder-a", 90), new Person("finder-b", 90), new Person("finder-c", 95));
		final PersonFinder finder = (PersonFinder) FactoryBean.getBean("personFinder");
		assertEquals("[finder-b(90)]", finder.findByName("finder-b").toString());
		// Only the person aged 95 is over 92; the count comes back as a Long.
		assertEquals(Long.valueOf(1), finder.findCountOlderThan(92));
		Iterator<Person> it = finder.iterateByAge(90);
		assertEquals("finder-a", it.next().getName());
		assertEquals("finder-b", it.next().getName());
		assertFalse(it.hasNext());
		Example.inTransaction("transactionManager", new Runnable() {
			public void run() {
				// The update query runs inside a transaction and returns the changed row count as
				// an Integer.
				assertEquals(Integer.valueOf(1), finder.updateAge(91, "finder-a"));
			}
		});
		assertEquals("[finder-a(91)]", finder.findByName("finder-a").toString());
		// methods the executor implements itself run on it, not as named queries
		assertEquals(dao.findAll().size(), finder.findAll().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void hibernateDaoAndFinder() {
		final GenericDao<Person, Long> hibernateDao = (GenericDao<Person, Long>) FactoryBean.getBean("personHibernateDao");
		final PersonFinder finder = (PersonFinder) FactoryBean.getBean("personHibernateFinder");
		// Here the Hibernate reads run inside the same transaction as the saves.
		Example.inTransaction("hibernateTransactionManager", new Runnable() {
			public void run() {
				hibernateDao.save(new Person("hib-a", 20));
				hibernateDao.save(new Person("hib-b", 21));
				Person a = hibernateDao.findByProperty("name", "hib-a").get(0);
				assertEquals("hib-a", hibernateDao.findById(a.getId()).getName());
				assertEquals("[hib-b(21)]", hibernateDao.findByExample(new Person(null, 21)).toString());
				assertEquals("[hib-a(20)]", finder.listByName("hib-a").toString());
			}
		});
		// Both DAOs read one table, so their counts match once the Hibernate transaction commits.
		assertEquals(dao.findAll().size(), hibernateDao.findAll().size());
	}
}
