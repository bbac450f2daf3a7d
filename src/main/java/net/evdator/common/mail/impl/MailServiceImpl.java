package net.evdator.common.mail.impl;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import net.evdator.common.mail.MailService;
import net.evdator.common.mail.bean.MailBean;
import net.evdator.common.mail.bean.MimeBean;

public class MailServiceImpl implements MailService {
  
  /**
   * This instance's own settings; values it doesn't set are read from the system properties.
   */
  private Properties props = new Properties( System.getProperties() );

  public final static String SMTP_PROTOCOL = "smtp";
  
  /**
   * The default constructor that accepts no arguments.
   * smtp protocol is set by default.
   */
  public MailServiceImpl() {
    this.setProtocol(SMTP_PROTOCOL);
  }
  
  /**
   * The constructor that sets the host server for this session.
   * smtp protocol is set by default.
   *
   * @param host The SMTP host server to be set.
   */
  public MailServiceImpl(String host) {
    this.setProtocol(SMTP_PROTOCOL);
    this.setHost(host);
  }
  
  /**
   * General constructor that requires both a host and protocol
   *
   * @param host The SMTP host server to be set.
   * @param protocol The SMTP Transport protocol to be set.
   */
  public MailServiceImpl(String host, String protocol) {
    this.setProtocol(protocol);
    this.setHost(host);
  }
  
  public void sendMessage( MailBean mailBean, MimeBean mimeBean ) throws MessagingException {
    // A new Session on every send, so it carries this instance's current settings.
    Session mailSession = Session.getInstance( props, null );
    MimeMessage mm = mailBean.getMimeMessage( mailSession, mimeBean );

    Transport transport = mailSession.getTransport();
    // Any failure in sendMessage skips close, leaving the connection open.
    transport.connect( props.getProperty( "mail.user" ), props.getProperty( "mail.password" ) );
    transport.sendMessage( mm, mm.getAllRecipients() );
    transport.close(); 

  }
  
  /**
   * Sets the transport protocol for this session
   *
   * @param protocol The transport protocol to be set.
   */
  public void setProtocol(String protocol) {
    props.put("mail.transport.protocol", protocol);
  }
  
  /**
   * Sets the host server for this session
   *
   * @param host The SMTP host server to be set.
   */
  public void setHost(String host) {
    props.put("mail.smtp.host", host);
  }
  
  /**
   * Sets the user for this session
   *
   * @param user The user to be set.
   */
  public void setUser(String user) {
    props.setProperty("mail.user", user);
  }
  
  /**
   * Sets the password for this session
   *
   * @param password The password to be set.
   */
  public void setPassword(String password) {
    props.setProperty("mail.password", password);
  }
  
  /**
   * The port is given as a string because it is stored as a mail property.
   */
  public void setPort(String port) {
    props.put("mail.smtp.port", port );
  }

}
