/*
 * Declares one operation that sends a message built from an address bean and a content bean.
 */
package net.evdator.common.mail;

import javax.mail.MessagingException;

import net.evdator.common.mail.bean.MailBean;
import net.evdator.common.mail.bean.MimeBean;

public interface MailService {

	public void sendMessage( MailBean mailBean, MimeBean mimeBean ) throws MessagingException;


}
