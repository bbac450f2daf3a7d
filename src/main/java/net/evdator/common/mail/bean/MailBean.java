package net.evdator.common.mail.bean;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailBean {

  private String title;
  private Address from;
  private Address toAddress;
  private Address ccAddress;
  private Address bccAddress;

  /**
   * Builds the message without sending it; a null mimeBean yields a single blank plain-text part,
   * so the content is never empty.
   */
  public MimeMessage getMimeMessage(Session session, MimeBean mimeBean) throws MessagingException {
    MimeMultipart mp = null;
    MimeMessage mm = new MimeMessage(session);
    if (mimeBean != null)
      mp = mimeBean.getMimeMultipart();
    else
    {
      mimeBean = new MimeBean();
      mp = mimeBean.getMimeMultipart();
    }

    // Throws if from or toAddress is null, so no message is returned without both.
    assembleAddresses(mm);
    mm.setContent(mp);
    return mm;
  }

  private void assembleAddresses(Message message) throws MessagingException {
    // A null or empty title becomes the subject "No subject".
    if (title != null && !title.equals(""))
      message.setSubject(title);
    else
      message.setSubject("No subject");
    if (from == null)
      throw new MessagingException("From address is required");
    message.setFrom(from);
    if (toAddress != null)
      message.addRecipient(Message.RecipientType.TO, toAddress);
    else
      throw new MessagingException("To address is required");
    // Each recipient field holds one address; cc and bcc are added only when set.
    if (ccAddress != null)
      message.addRecipient(Message.RecipientType.CC, ccAddress);
    if (bccAddress != null)
      message.addRecipient(Message.RecipientType.BCC, bccAddress);
  }

  /**
   * @return Returns the title.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title The title to set.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return Returns the from.
   */
  public Address getFrom() {
    return from;
  }

  /**
   * @param from The from to set.
   */
  public void setFrom(Address from) {
    this.from = from;
  }

  /**
   * @return Returns the toAddress.
   */
  public Address getToAddress() {
    return toAddress;
  }

  /**
   * @param toAddress The toAddress to set.
   */
  public void setToAddress(Address toAddress) {
    this.toAddress = toAddress;
  }

  /**
   * @return Returns the ccAddress.
   */
  public Address getCcAddress() {
    return ccAddress;
  }

  /**
   * @param ccAddress The ccAddress to set.
   */
  public void setCcAddress(Address ccAddress) {
    this.ccAddress = ccAddress;
  }

  /**
   * @return Returns the bccAddress.
   */
  public Address getBccAddress() {
    return bccAddress;
  }

  /**
   * @param bccAddress The bccAddress to set.
   */
  public void setBccAddress(Address bccAddress) {
    this.bccAddress = bccAddress;
  }

}
