/*
 * JPA entity with a generated id whose named queries PersonFinder reaches by method name, as
 * Person.<method>; its toString form name(age) is what the tests compare result lists against.
 */
package example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * The caller's entity. Queries named for the JPA executor bind ?1, ?2 (JPA counts positions
 * from 1); those for the Hibernate executor bind plain ?.
 */
@Entity
@NamedQueries({
		// The updateAge query binds age to ?1 and name to ?2, the same order as the arguments of
		// PersonFinder.updateAge.
		@NamedQuery(name = "Person.findByName", query = "select p from Person p where p.name = ?1"),
		@NamedQuery(name = "Person.findCountOlderThan", query = "select count(p) from Person p where p.age > ?1"),
		@NamedQuery(name = "Person.iterateByAge", query = "select p from Person p where p.age = ?1"),
		@NamedQuery(name = "Person.updateAge", query = "update Person p set p.age = ?1 where p.name = ?2"),
		@NamedQuery(name = "Person.listByName", query = "from Person p where p.name = ?") })
public class Person {

	// Null until the entity is saved; VOPrinter prints it as null for a new instance.
	@Id
	@GeneratedValue
	private Long id;
	private String name;
	private Integer age;

	// No-argument constructor through which JPA and Hibernate instantiate loaded rows.
	public Person() {
	}

	public Person(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	@Override
	public String toString() {
		// Unset fields print as null, so a person built with no age prints name(null).
		return name + "(" + age + ")";
	}
}
