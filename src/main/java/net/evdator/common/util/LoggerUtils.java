/*
 * Writes log4j messages at a level chosen by a shared static setting, and provides helpers that
 * trace a reflected method call and its return value. The static initialiser binds the logger to
 * the Log class's category and sets the level to INFO. setRootCategory changes the level for every
 * caller. isLoggerEnabled gates the trace helpers, appendLog sends each line to the matching
 * logger method, and ObjectUtils formats every value.
 */
package net.evdator.common.util;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;

public class LoggerUtils {

	static transient Logger	logger;
	static {
		if( logger == null ) {
			logger = Logger.getLogger( Log.class );
		}

		// Assigning before the declaration below is legal, and because that declaration has no
		// initialiser, INFO stays in effect.
		rootCategory = LoggerUtils.INFO;
	}

	protected LoggerUtils() {
	}

	public static final int	INFO	= 0;
	public static final int	ERROR	= 1;
	public static final int	DEBUG	= 2;
	public static final int	WARN	= 3;
	public static final int	FATAL	= 4;
	public static final int	TRACE	= 5;

	private static int		rootCategory;

	public static void setRootCategory( int r ) {
		rootCategory = r;
	}

	public static boolean isLoggerEnabled() {
		// log4j's own threshold is consulted only for INFO, DEBUG and TRACE; ERROR, WARN and FATAL
		// return true directly. Any value outside 0–5 turns tracing off.
		switch ( rootCategory ) {
		case INFO:
			return logger.isInfoEnabled();
		case ERROR:
			return true;
		case DEBUG:
			return logger.isDebugEnabled();
		case WARN:
			return true;
		case FATAL:
			return true;
		case TRACE:
			return logger.isTraceEnabled();
		default:
			return false;
		}
	}

	public static void appendLog( String message ) {
		switch ( rootCategory ) {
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
		// The trace helpers never reach this branch, because isLoggerEnabled is false for unknown
		// values; only direct calls to appendLog do.
		default:
			logger.info( message );
			break;
		}
	}

	/**
	 * Logs at error level regardless of rootCategory.
	 */
	public static void appendError( String message ) {
		logger.error( message );
	}

	public static void appendWarning( String message ) {
		logger.warn( message );
	}

	/**
	 * The layout matches the HibernateLoggerUtils version: one line per parameter, then the
	 * signature, with the last identity closed by ")". Any exception, including a null paramValues
	 * array failing at length, is printed to stderr instead of being thrown.
	 */
	public static void appendMethodCall( Method method, Object[] paramValues ) {
		try {
			if( isLoggerEnabled() ) {
				appendLog( "Method call: " );
				appendLog( "\tparam values:" );
				String methodId = ObjectUtils.getQualifiedMethodName( method ) + " (";
				for( int i = 0; i < paramValues.length - 1; ++i ) {
					methodId += ObjectUtils.getObjectStandardValue( paramValues[i] ) + ", ";
					appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( paramValues[i] ) + " = "
							+ ObjectUtils.getObjectValue( paramValues[i] ) );
				}
				if( paramValues.length != 0 ) {
					methodId += ObjectUtils.getObjectStandardValue( paramValues[paramValues.length - 1] ) + ")";
					appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( paramValues[paramValues.length - 1] ) + " = "
							+ ObjectUtils.getObjectValue( paramValues[paramValues.length - 1] ) );
				} else
					methodId += ")";
				appendLog( "\texecutes:" );
				appendLog( "\t\t" + methodId );
			}
		} catch( Exception exc ) {
			exc.printStackTrace( );
		}
	}

	public static void appendMethodCall( Object invoker, String methodName, Class[] paramTypes, Object[] paramValues ) {
		try {
			// Only public methods are found. On lookup failure the exception is printed to stderr
			// and nothing is logged.
			appendMethodCall( invoker.getClass( ).getMethod( methodName, paramTypes ), paramValues );
		} catch( SecurityException e ) {
			e.printStackTrace( );
		} catch( NoSuchMethodException e ) {
			e.printStackTrace( );
		}
	}

	/**
	 * Prints "\treturn:", then a List element by element, an Iterator by draining it, a
	 * ScrollableResults by its current row, or any other value on one line. Exceptions from
	 * rendering are caught and printed to stderr.
	 */
	public static void appendMethodReturn( Object o ) {
		if( isLoggerEnabled() ) {
			appendLog( "\treturn:" );
			try {
				if( o != null ) {
					if( o instanceof List ) {
						for( int i = 0; i < ((List) o).size( ); ++i ) {
							appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( ((List) o).get( i ) ) + " = "
									+ ObjectUtils.getObjectValue( ((List) o).get( i ) ) );
						}
					}

					else if( o instanceof Iterator ) {
						// As in the HibernateLoggerUtils version, each element is printed and the
						// iterator is exhausted.
						while( ((Iterator) o).hasNext( ) ) {
							Object element = ((Iterator) o).next( );
							appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( element ) + " = " + ObjectUtils.getObjectValue( element ) );
						}
					}

					else if( o instanceof ScrollableResults ) {
						// Walks the columns of the current row; nothing is read when no row is current.
						for( int i = 0; ((ScrollableResults) o).get( ) != null && i < ((ScrollableResults) o).get( ).length; ++i )
							appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( ((ScrollableResults) o).get( i ) )
									+ " = " + ObjectUtils.getObjectValue( ((ScrollableResults) o).get( i ) ) );
					} else {
						appendLog( "\t\t" + ObjectUtils.getObjectStandardValue( o ) + " = "
								+ ObjectUtils.getObjectValue( o ) );
					}
				} else {
					appendLog( "\t\tnull" );
				}
			} catch( Exception exc ) {
				exc.printStackTrace( );
			}
		}
	}

	/**
	 * Always logs at error level, without the enabled check that HibernateLoggerUtils applies: one
	 * line for the exception, then one line per stack frame.
	 */
	public static void appendException( Exception e ) {
		logger.error( e.toString( ) );
		StackTraceElement elements[] = e.getStackTrace( );
		for( int i = 0; i < elements.length; ++i )
			logger.error( "\t" + elements[i].toString( ) );
	}

}
