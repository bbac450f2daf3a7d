/*
 * Logs traced method calls and return values through a commons-logging logger, at a level chosen
 * by a static setting. Each value is printed as a class-name@hex-hash identity followed by a
 * rendering. Once a Hibernate session has been set with setSession, mapped entities are rendered
 * by Hibernate's Printer; all other values, and every value when no session is set, use
 * toString(). The level and the session are static and shared by every caller, so setSession must
 * run before entity rendering is needed.
 */
package net.evdator.common.util;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import net.evdator.common.gdao.impl.GenericDaoJpaImpl;

import org.apache.commons.logging.LogFactory;
import org.hibernate.EntityMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.pretty.Printer;
import org.springframework.util.ClassUtils;

public class HibernateLoggerUtils
{

  public static transient org.apache.commons.logging.Log logger = LogFactory.getLog( GenericDaoJpaImpl.class );

  /**
   * Static and shared by all callers; while it is null, getObjectValue renders every object with
   * toString().
   */
  private static Session                                 session;
  
  public static final int INFO = 0;
  public static final int ERROR = 1;
  public static final int DEBUG = 2;
  public static final int WARN = 3;
  public static final int FATAL = 4;
  public static final int TRACE = 5;
  
  /**
   * Starts at INFO. A value outside 0–5 makes isLoggerEnabled return false and makes appendLog
   * fall back to info.
   */
  private static int rootCategory = INFO;

  public static void setRootCategory( int r )
  {
    rootCategory = r;
  }

  public static void setSession( Session s )
  {
    session = s;
  }

  public static boolean isLoggerEnabled()
  {
    // The tracers emit nothing unless the logger reports the chosen level as enabled.
    switch( rootCategory )
    {
      case INFO:
        return logger.isInfoEnabled();
      case ERROR:
        return logger.isErrorEnabled();
      case DEBUG:
        return logger.isDebugEnabled();
      case WARN:
        return logger.isWarnEnabled();
      case FATAL:
        return logger.isFatalEnabled();
      case TRACE:
        return logger.isTraceEnabled();
      default:
        return false;
    }
  }

  public static void appendLog( String message )
  {
    switch( rootCategory )
    {
      case INFO:
        logger.info( message );
        break;
      case ERROR:
        logger.error( message );
        break;
      case DEBUG:
        logger.debug( message );
        break;
      case WARN:
        logger.warn( message );
        break;
      case FATAL:
        logger.fatal( message );
        break;
      case TRACE:
        logger.trace( message );
        break;
      default:
        logger.info( message );
        break;
    }
  }

  /**
   * paramValues must not be null; a null element is logged as null.
   */
  public static void appendMethodCall( Method method, Object[] paramValues )
  {
    // Each parameter gets its own "identity = value" line, while methodId collects the identities.
    // The loop stops one short so that the last identity is closed with ")" instead of ", ". For
    // an object whose hash is 42 as the only argument, methodId ends "(java.lang.Object@2a)"; with
    // no arguments it ends "()". There is no try/catch here, so rendering exceptions reach the
    // caller.
    if( isLoggerEnabled() )
    {
      appendLog( "Method call: " );
      appendLog( "\tparam values:" );
      String methodId = getQualifiedMethodName( method ) + " (";
      for( int i = 0; i < paramValues.length - 1; i++ )
      {
        methodId += getObjectStandardValue( paramValues[i] ) + ", ";
        appendLog( "\t\t" + getObjectStandardValue( paramValues[i] ) + " = " + getObjectValue( paramValues[i] ) );
      }
      if( paramValues.length != 0 )
      {
        methodId += getObjectStandardValue( paramValues[paramValues.length - 1] ) + ")";
        appendLog( "\t\t" + getObjectStandardValue( paramValues[paramValues.length - 1] ) + " = "
            + getObjectValue( paramValues[paramValues.length - 1] ) );
      }
      else
        methodId += ")";
      appendLog( "\texecutes:" );
      appendLog( "\t\t" + methodId );
    }
  }

  public static void appendMethodCall( Object invoker, String methodName, Class[] paramTypes, Object[] paramValues )
  {
    try
    {
      // getMethod finds public methods only, inherited ones included. On failure the exception is
      // printed to stderr and nothing is logged.
      appendMethodCall( invoker.getClass().getMethod( methodName, paramTypes ), paramValues );
    }
    catch( SecurityException e )
    {
      e.printStackTrace();
    }
    catch( NoSuchMethodException e )
    {
      e.printStackTrace();
    }
  }

  /**
   * A List is printed element by element, an Iterator is drained, and a ScrollableResults prints
   * its current row. Any other value is printed on one line, and null is printed as "null".
   */
  public static void appendMethodReturn( Object o )
  {
    if( isLoggerEnabled() )
    {
      appendLog( "\treturn:" );
      if( o != null )
      {
        if( o instanceof List )
        {
          for( int i = 0; i < ((List) o).size(); i++ )
            appendLog( "\t\t" + getObjectStandardValue( ((List) o).get( i ) ) + " = "
                + getObjectValue( ((List) o).get( i ) ) );
          return;
        }

        if( o instanceof Iterator )
        {
          // Each line prints the element just read; the iterator is consumed by this call.
          while( ((Iterator) o).hasNext() )
          {
            Object element = ((Iterator) o).next();
            appendLog( "\t\t" + getObjectStandardValue( element ) + " = " + getObjectValue( element ) );
          }

          return;
        }

        if( o instanceof ScrollableResults )
        {
          // Walks the columns of the current row; nothing is read when no row is current.
          for( int i = 0; ((ScrollableResults) o).get() != null && i < ((ScrollableResults) o).get().length; i++ )
            appendLog( "\t\t" + getObjectStandardValue( ((ScrollableResults) o).get( i ) ) + " = "
                + getObjectValue( ((ScrollableResults) o).get( i ) ) );

          return;
        }
        else
        {
          // Any other object, arrays included, is printed as a single identity and value line.
          appendLog( "\t\t" + getObjectStandardValue( o ) + " = " + getObjectValue( o ) );
        }
      }
      else
      {
        appendLog( "\t\tnull" );
      }
    }
  }

  public static String getQualifiedMethodName( Method method )
  {
    try
    {
      // Spring's ClassUtils builds the declaring class name joined to the method name.
      return ClassUtils.getQualifiedMethodName( method );
    }
    catch( SecurityException e )
    {
      e.printStackTrace();
    }
    // Reached only when a SecurityException was caught; callers then concatenate "null" into their
    // text.
    return null;
  }

  public static String getQualifiedMethodName( Object invoker, String methodName, Class[] paramTypes )
  {
    try
    {
      // A failed lookup is logged through appendException, printed to stderr, and returns null.
      return getQualifiedMethodName( invoker.getClass().getMethod( methodName, paramTypes ) );
    }
    catch( NoSuchMethodException e )
    {
      appendException( e );
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Prints mapped entities through Hibernate's printer when a session is set,
   * otherwise falls back to toString().
   */
  public static String getObjectValue( Object o )
  {
    if( session != null && o != null )
    {
      // The cast requires the session's factory to implement SessionFactoryImplementor; the
      // metadata lookup depends on it.
      SessionFactoryImplementor factory = (SessionFactoryImplementor) session.getSessionFactory();
      ClassMetadata cm = factory.getClassMetadata( o.getClass() );
      // getClassMetadata returns null for a class that is not mapped, so non-entities take the
      // toString() path.
      if( cm == null )
        return o.toString();
      Printer p = new Printer( factory );
      return p.toString( o, EntityMode.POJO );
    }
    else
    {
      if( o != null )
        return o.toString();
      else
        return "null";
    }
  }

  /**
   * Returns null for null input; callers pass list elements and parameters unchecked.
   */
  public static String getObjectStandardValue( Object o )
  {
    // Has the same shape as Object's default toString: an object whose hash code is 42 gives
    // "java.lang.Object@2a".
    return o == null ? null : o.getClass().getName() + "@" + Integer.toHexString( o.hashCode() );
  }

  public static void appendException( Exception e )
  {
    // Logs only when error level is enabled. It writes one line for the exception, then one
    // tab-indented line per stack frame.
    if( logger.isErrorEnabled() )
    {
      logger.error( e.toString() );
      StackTraceElement elements[] = e.getStackTrace();
      for( int i = 0; i < elements.length; i++ )
        logger.error( "\t" + elements[i].toString() );
    }
  }

}
