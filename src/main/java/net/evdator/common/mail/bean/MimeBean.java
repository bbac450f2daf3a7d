/*
 * Collects MIME body parts in a map keyed by string and assembles them into a MimeMultipart on
 * request. Body text is stored under the key "body", attachments under their file path, embedded
 * images under their content id, and directly added parts under their hash code as text. The body,
 * attachment and image methods reject a key that is already present. getMimeMultipart can be
 * called at any time; it adds the current parts in HashMap iteration order, which is not insertion
 * order.
 */
package net.evdator.common.mail.bean;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class MimeBean {

  /**
   * All keys share one namespace. An image id equal to "body", or to an attachment path, blocks
   * the other addition. addPart silently replaces any part whose hash string matches.
   */
  private HashMap<String, MimeBodyPart>	content	= new HashMap<String, MimeBodyPart>();

  public static final String	HTML_TYPE					= "text/html";
  public static final String	PLAIN_TEXT_TYPE				= "text/plain";
  public static final String	ENHANCED_TEXT_TYPE			= "text/x-setext";
  public static final String	ENRICHED_TEXT_TYPE			= "text/enriched";
  public static final String	MS_EXCEL_TYPE				= "application/x-msexcel";
  public static final String	MS_WORD_TYPE				= "application/msword";
  public static final String	ADOBE_PDF_TYPE				= "application/pdf";

  public MimeMultipart getMimeMultipart() throws MessagingException {
    MimeMultipart mmp = new MimeMultipart();
    if( content.size() != 0 ) {
      Collection<MimeBodyPart> bodyParts = content.values();
      // Parts come out in HashMap order, so the body part is not guaranteed to come first in the
      // assembled multipart.
      for( Iterator<MimeBodyPart> iter = bodyParts.iterator(); iter.hasNext(); ) {
        MimeBodyPart part = iter.next();
        mmp.addBodyPart( part );
      }
    } else {
      // a multipart needs at least one part
      MimeBodyPart bp = new MimeBodyPart();
      bp.setContent( " ", PLAIN_TEXT_TYPE );
      mmp.addBodyPart( bp );
    }

    return mmp;
  }

  public void addPart( MimeBodyPart part ) {
    // The key is the hash code in decimal, so a hash of 42 gives "42". Adding the same part twice
    // replaces the entry instead of duplicating it.
    content.put( "" + part.hashCode(), part );
  }

  public void addBodyContent( String bodyContent, String mimeType ) throws MessagingException {
    // Only one body is allowed; a second call throws instead of replacing the first.
    if( content.containsKey( "body" ) ) throw new MessagingException( "Body already attached" );
    MimeBodyPart bodyPart = new MimeBodyPart();
    bodyPart.setContent( bodyContent, mimeType );
    content.put( "body", bodyPart );
  }

  public void addAttachment( String fileLocation ) throws MessagingException {
    File file = new File( fileLocation );
    if( !file.exists() || file.isDirectory() )
      throw new MessagingException( "File not found for attachment: " + fileLocation );
    else {
      // The duplicate check compares path strings as given, so two different strings that name the
      // same file are both attached.
      if( content.containsKey( fileLocation ) )
        throw new MessagingException( "File already attached: " + fileLocation );
      // lastIndexOf gives -1 when there is no separator, so start becomes 0 and the whole string
      // is used as the name. With "/" as separator, "/tmp/report.pdf" has its last separator at 4,
      // so start is 5 and the name is "report.pdf".
      int start = fileLocation.lastIndexOf( File.separator ) + 1;
      int end = fileLocation.length();
      String fileName = fileLocation.substring( start, end );
      MimeBodyPart bodyPart = new MimeBodyPart();
      DataSource source = new FileDataSource( fileLocation );
      bodyPart.setDataHandler( new DataHandler( source ) );
      // Only the bare file name goes into the part's header, not the local path.
      bodyPart.setFileName( fileName );
      content.put( fileLocation, bodyPart );
    }
  }

  public void addEmbeddedImage( String imageLocation, String imageId ) throws MessagingException {
    File file = new File( imageLocation );
    if( !file.exists() || file.isDirectory() )
      throw new MessagingException( "Image not found: " + imageLocation );
    else {
      // Image ids must be unique among all keys, because the id is also the map key.
      if( content.containsKey( imageId ) ) throw new MessagingException( "Image already embedded: "
          + imageId );
      MimeBodyPart bodyPart = new MimeBodyPart();
      DataSource source = new FileDataSource( imageLocation );
      bodyPart.setDataHandler( new DataHandler( source ) );
      // HTML content refers to the image as "cid:" + imageId; the header holds it in angle brackets.
      bodyPart.setHeader( "Content-ID", "<" + imageId + ">" );
      content.put( imageId, bodyPart );
    }
  }

}
