/*
 * Runs the library end to end in a fixed order: loads the Spring context, saves three persons
 * through the JPA DAO in one transaction and reads them back with each DAO query and each
 * named-query finder, saves and reads one more through the Hibernate DAO and finder, mails an HTML
 * body with a file attachment to an in-process SMTP server, then binds a name in an activated
 * naming context and looks it up. Writes go through inTransaction, while the JPA reads run outside
 * it. The tests call loadContext and inTransaction too.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import net.evdator.common.factory.FactoryBean;
import net.evdator.common.gdao.GenericDao;
import net.evdator.common.mail.bean.MailBean;
import net.evdator.common.mail.bean.MimeBean;
import net.evdator.common.mail.impl.MailServiceImpl;
import net.evdator.common.util.Log;
import net.evdator.common.util.ValueFormaterUtils;
import net.evdator.jboss.ejb3.client.JbossInitialContext;

import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A caller of the library: wires the DAO through FactoryBean, sends a mail to GreenMail on
 * loopback, looks up a name in a local naming context standing in for the remote JBoss.
 */
public class Example {

	/**
	 * Set only after refresh returns, so a refresh that throws leaves it false and the next call
	 * tries again; once it is true, later calls skip FactoryBean entirely.
	 */
	private static boolean loaded;

	/** Loads the example's context into FactoryBean, once. */
	public static void loadContext() {
		if (!loaded) {
			FactoryBean.setConfigLocations(new String[] { "example-context.xml" });
			FactoryBean.refresh();
			loaded = true;
		}
	}

	/** Runs the callback inside a transaction of the named manager. */
	public static void inTransaction(String manager, final Runnable work) {
		// The manager is fetched by bean name and cast, so a name bound to another type fails with
		// ClassCastException before work runs; a runtime exception from work makes
		// TransactionTemplate roll back and is rethrown to the caller.
		new TransactionTemplate((PlatformTransactionManager) FactoryBean.getBean(manager))
				.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						work.run();
					}
				});
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		loadContext();

		final GenericDao<Person, Long> dao = (GenericDao<Person, Long>) FactoryBean.getBean("personDao");
		// Two of the three share age 30, which the findByProperty and iterateByAge calls below
		// rely on; the iterator is advanced twice without a hasNext check.
		inTransaction("transactionManager", new Runnable() {
			public void run() {
				dao.save(new Person("Ana", 30));
				dao.save(new Person("Luis", 41));
				dao.save(new Person("Eva", 30));
			}
		});
		// The id is read back by name because save's result is not kept; get(0) throws if nothing
		// matches.
		Long anaId = dao.findByProperty("name", "Ana").get(0).getId();
		System.out.println("JPA findAll: " + dao.findAll());
		// The first argument is a zero-based start row and the second a row count, so (1, 1)
		// returns only the second row.
		System.out.println("JPA findAll(1, 1): " + dao.findAll(1, 1));
		System.out.println("JPA findByProperty(age, 30): " + dao.findByProperty("age", 30));
		System.out.println("JPA findById(" + anaId + "): " + dao.findById(anaId));
		// The null age places no restriction, so this matches by name alone.
		System.out.println("JPA findByExample(Luis): " + dao.findByExample(new Person("Luis", null)));
		System.out.println("JPA executeFindQuery: " + dao.executeFindQuery("select p.name from Person p order by p.name"));

		PersonFinder finder = (PersonFinder) FactoryBean.getBean("personFinder");
		System.out.println("JPA finder findByName(Eva): " + finder.findByName("Eva"));
		System.out.println("JPA finder findCountOlderThan(35): " + finder.findCountOlderThan(35));
		Iterator<Person> it = finder.iterateByAge(30);
		System.out.println("JPA finder iterateByAge(30): " + it.next() + ", " + it.next());

		final GenericDao<Person, Long> hibernateDao = (GenericDao<Person, Long>) FactoryBean.getBean("personHibernateDao");
		inTransaction("hibernateTransactionManager", new Runnable() {
			public void run() {
				hibernateDao.save(new Person("Sara", 25));
				System.out.println("Hibernate findByProperty(name, Sara): " + hibernateDao.findByProperty("name", "Sara"));
				PersonFinder hibernateFinder = (PersonFinder) FactoryBean.getBean("personHibernateFinder");
				System.out.println("Hibernate finder listByName(Sara): " + hibernateFinder.listByName("Sara"));
			}
		});

		// The server and the mail service must agree on port 3025, which is set on the service as
		// a string.
		GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			MailServiceImpl mailService = new MailServiceImpl("127.0.0.1");
			mailService.setPort("3025");
			MailBean mail = new MailBean();
			mail.setTitle("Report");
			mail.setFrom(new InternetAddress("app@example.org"));
			mail.setToAddress(new InternetAddress("ana@example.org"));
			MimeBean mime = new MimeBean();
			mime.addBodyContent("<h1>Report</h1>", MimeBean.HTML_TYPE);
			File attachment = File.createTempFile("report", ".txt");
			attachment.deleteOnExit();
			Files.write(attachment.toPath(), "numbers".getBytes("UTF-8"));
			mime.addAttachment(attachment.getPath());
			mailService.sendMessage(mail, mime);
			// One To address gives one delivered message, so index 0 exists; its multipart holds
			// the HTML body and the attachment, two parts.
			MimeMessage received = greenMail.getReceivedMessages()[0];
			System.out.println("Mail received: " + received.getSubject() + ", "
					+ ((MimeMultipart) received.getContent()).getCount() + " parts");
		} finally {
			greenMail.stop();
		}

		// The builder is activated before initContext, so the context that initContext creates
		// resolves the bound name.
		SimpleNamingContextBuilder naming = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		naming.bind("ejb/Greeting", "hello from JNDI");
		JbossInitialContext.initContext();
		System.out.println("JNDI lookup(ejb/Greeting): " + JbossInitialContext.lookup("ejb/Greeting"));

		Log.info("example done");
		// Worked value: a null currency prints a dollar sign, and grouping with two decimals gives
		// $1,234,567.89.
		System.out.println("money: " + ValueFormaterUtils.money(null, 1234567.891, true, 2));
	}
}
