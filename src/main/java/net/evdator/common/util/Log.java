package net.evdator.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Layout;

/**
 * The Log class gives simple wrappers around log4j.
 * The log messages will contain an extra prefix wrapping the actual message.
 * The prefix contains the owner of the message, taken from the stack trace.
 * For instance: (method or variable)
 * <code>
 *  public xxxType addXXXMethod(xxxTyep xxx){
 *  Log.info("message");
 *  ...
 *  }
 * 
 *  public xxxType addXXXMethod(xxxTyep ... xxx){
 *  Log.info("message");
 *  ...
 *  }
 *  void addXXXMethod(){
 *  Log.info("message");
 *  ...
 *  }
 *  void addXXXMethod(xxxtype var){
 *  Log.info("message");
 *  ...
 *  }
 * </code>
 *
 * The ouput will contains - * ("xxxType addXXXMethod(xxxTyep xxx)- message)
 */
public class Log {
  /** Used to find the caller's frame in the stack trace. */
  private static String FULL_QUALIFIED_NAME = Log.class.getName();

  private static boolean       inVisualAge = false;

  public Log() {
    if( FULL_QUALIFIED_NAME == null ) FULL_QUALIFIED_NAME = getClass().getName();
  }

  /** 
   * return the prefix name of log.
   * @return - prefix 
   */
  private static String getPrefix() {
    // Finds the last stack frame belonging to this class and returns the frame after it, i.e. the
    // caller, followed by " - ". On any failure only " - " is returned.
    String prefix = " - ";
    try {
      //Throwable.printStackTrace() will be used.
      final Throwable throwable = new Throwable();
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter( sw );
      throwable.printStackTrace( pw );
      final String s = sw.toString();
      sw.getBuffer().setLength( 0 );
      int ibegin = s.lastIndexOf( FULL_QUALIFIED_NAME );
      if( ibegin == -1 ) return prefix;

      ibegin = s.indexOf( Layout.LINE_SEP, ibegin );
      if( ibegin == -1 ) return prefix;

      ibegin = ibegin + Layout.LINE_SEP_LEN;
      final int iend = s.indexOf( Layout.LINE_SEP, ibegin );
      if( iend == -1 ) return prefix;

      //Varible inVisualAge is used for removing the white space
      if( !inVisualAge )
        ibegin += 3;
      return s.substring( ibegin, iend ).trim() + prefix;
    } catch( final Exception e ) {}
    return prefix;
  }

  /**
   * log the info message.
   *
   * @param obj
   */
  public static void info( Object obj ) {
    // getPrefix runs on every call, even when the level is disabled, so each call builds a stack
    // trace.
    LoggerUtils.logger.info( getPrefix() + obj );
  }

  /**
   * log the error message
   *
   * @param obj
   */
  public static void error( Object obj ) {
    LoggerUtils.logger.error( getPrefix() + obj );
  }

  public static void debug( Object obj ) {
    LoggerUtils.logger.debug( getPrefix() + obj );
  }

  public static void warn( Object obj ) {
    LoggerUtils.logger.warn( getPrefix() + obj );
  }

  public static void fatal( Object obj ) {
    LoggerUtils.logger.fatal( getPrefix() + obj );
  }

  public static void trace( Object obj ) {
    LoggerUtils.logger.trace( getPrefix() + obj );
  }
}
