/*
 * Each test gets an SMTP server on a fixed loopback port and a fresh temp file from start, both
 * released in stop, so received messages never carry from one test to the next; JUnit builds a new
 * instance per test, so the service is new too. Tests build a MailBean with mail, optionally a
 * MimeBean, call sendMessage and inspect what the server received. The fixed port keeps these
 * tests from running beside each other or beside Example.main.
 */
package net.evdator.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.mail.AuthenticationFailedException;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import net.evdator.common.mail.bean.MailBean;
import net.evdator.common.mail.bean.MimeBean;
import net.evdator.common.mail.impl.MailServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * MailServiceImpl against GreenMail, an SMTP server on loopback.
 */
public class MailServiceImplTest {

	/**
	 * Port 3025 must match the port that start sets on the service.
	 */
	private GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
	private MailServiceImpl service = new MailServiceImpl("127.0.0.1");
	private File attachment;

	@Before
	public void start() throws Exception {
		greenMail.start();
		service.setPort("3025");
		attachment = File.createTempFile("report", ".txt");
		Files.write(attachment.toPath(), "numbers".getBytes("UTF-8"));
	}

	@After
	public void stop() {
		greenMail.stop();
		attachment.delete();
	}

	/**
	 * A null from or to leaves that address unset, which the error test needs.
	 */
	private static MailBean mail(String title, String from, String to) throws Exception {
		MailBean mail = new MailBean();
		mail.setTitle(title);
		mail.setFrom(from == null ? null : new InternetAddress(from));
		mail.setToAddress(to == null ? null : new InternetAddress(to));
		return mail;
	}

	@Test
	public void deliversAddressesBodyAndAttachment() throws Exception {
		MailBean mail = mail("Report", "app@example.org", "to@example.org");
		mail.setCcAddress(new InternetAddress("cc@example.org"));
		mail.setBccAddress(new InternetAddress("bcc@example.org"));
		MimeBean mime = new MimeBean();
		mime.addBodyContent("<b>numbers</b>", MimeBean.HTML_TYPE);
		mime.addAttachment(attachment.getPath());
		service.sendMessage(mail, mime);

		MimeMessage[] received = greenMail.getReceivedMessages();
		// one copy for each of to, cc and bcc
		assertEquals(3, received.length);
		assertEquals("Report", received[0].getSubject());
		assertEquals("app@example.org", received[0].getFrom()[0].toString());
		assertEquals("to@example.org", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("cc@example.org", received[0].getRecipients(Message.RecipientType.CC)[0].toString());
		MimeMultipart parts = (MimeMultipart) received[0].getContent();
		// Body and attachment make two parts; their order is not assumed, hence the loop.
		assertEquals(2, parts.getCount());
		String found = "";
		for (int i = 0; i < parts.getCount(); i++) {
			BodyPart part = parts.getBodyPart(i);
			// Parts with a file name contribute that name and others their content, each followed
			// by a bar, so the contains checks match whole entries.
			found += (part.getFileName() == null ? part.getContent() : part.getFileName()) + "|";
		}
		assertTrue(found, found.contains("<b>numbers</b>|") && found.contains(attachment.getName() + "|"));
	}

	@Test
	public void embeddedImageIsReferencedByBracketedContentId() throws Exception {
		MimeBean mime = new MimeBean();
		mime.addEmbeddedImage(attachment.getPath(), "logo");
		service.sendMessage(mail("Logo", "app@example.org", "to@example.org"), mime);
		MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
		// The content id passed as logo arrives wrapped in angle brackets, and with no body the
		// image is the first part.
		assertEquals("<logo>", parts.getBodyPart(0).getHeader("Content-ID")[0]);
	}

	@Test
	public void eachServiceSendsWithItsOwnHostPortAndCredentials() throws Exception {
		// A second instance set to port 1 must leave this service's port alone; if it did not, the
		// sends below would fail to connect.
		new MailServiceImpl("127.0.0.1").setPort("1");
		greenMail.setUser("to@example.org", "ana", "secret");
		service.setUser("ana");
		service.setPassword("wrong");
		try {
			// A null MimeBean is accepted; the wrong password fails authentication.
			service.sendMessage(mail("x", "app@example.org", "to@example.org"), null);
			fail("wrong password");
		} catch (AuthenticationFailedException expected) {
		}
		service.setPassword("secret");
		service.sendMessage(mail("Signed in", "app@example.org", "to@example.org"), null);
		// The failed attempt delivered nothing, so the signed-in message is first.
		assertEquals("Signed in", greenMail.getReceivedMessages()[0].getSubject());
	}

	@Test
	public void emptyTitleArrivesAsNoSubject() throws Exception {
		// An empty title is sent with the subject No subject.
		service.sendMessage(mail("", "app@example.org", "to@example.org"), null);
		assertEquals("No subject", greenMail.getReceivedMessages()[0].getSubject());
	}

	@Test
	public void missingOrRepeatedPartsThrow() throws Exception {
		try {
			// Missing from and to addresses fail with MessagingException during sendMessage.
			service.sendMessage(mail("x", null, "to@example.org"), null);
			fail("no from address");
		} catch (MessagingException expected) {
		}
		try {
			service.sendMessage(mail("x", "app@example.org", null), null);
			fail("no to address");
		} catch (MessagingException expected) {
		}
		MimeBean mime = new MimeBean();
		mime.addBodyContent("one", MimeBean.PLAIN_TEXT_TYPE);
		try {
			// MimeBean rejects a second body, an absent file and a repeated attachment path when
			// they are added, not when the mail is sent.
			mime.addBodyContent("two", MimeBean.PLAIN_TEXT_TYPE);
			fail("second body");
		} catch (MessagingException expected) {
		}
		try {
			mime.addAttachment(attachment.getPath() + ".missing");
			fail("missing attachment file");
		} catch (MessagingException expected) {
		}
		mime.addAttachment(attachment.getPath());
		try {
			mime.addAttachment(attachment.getPath());
			fail("same attachment twice");
		} catch (MessagingException expected) {
		}
		// None of the failed cases delivered anything.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
