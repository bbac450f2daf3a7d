package net.evdator.jboss.ejb3.client;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Este objeto es una clase helper para obtener objetos JNDI desde una instancia de JBoss remota.
 */
public class JbossInitialContext {
	/**
	 * Fabrica de contextos para JBoss.
	 */
	public static final String HTTP_CONTEXT = "org.jboss.naming.HttpNamingContextFactory";
	
	/**
	 * Direccion y puerto por defecto donde se encuentra el servidor HTTP JBoss.
	 */
	public static final String DEFAULT_SERVER = "http://localhost:8080/invoker/JNDIFactory";
	
	/**
	 * Contexto de nombramiento inicializado.
	 */
	private static InitialContext initContext = null;
	
	/**
	 * Inicia el contexto de nombramiento, utilizando la direccion por defecto.
	 * 
	 * @throws NamingException 
	 */
	public static void initContext() throws NamingException {
		initContext(DEFAULT_SERVER);
	}
	
	/**
	 * Inicia el contexto de nombramiento, utilizando la direccion provista.
	 * 
	 * @param jBossServer Direccion donde esta el servidor HTTP JBoss
	 * @throws NamingException 
	 */
	public static void initContext(String jBossServer) throws NamingException {
		// Only the first call builds the context. Later calls, even with a different address, are
		// ignored and keep the original server.
		if (initContext == null) {
			Properties p = new Properties();		
			// Configures an HTTP-based JBoss naming context pointed at the given invoker URL.
			p.put(Context.PROVIDER_URL, jBossServer);
			p.put(Context.INITIAL_CONTEXT_FACTORY, HTTP_CONTEXT);
			p.put(Context.URL_PKG_PREFIXES, "org.jboss.naming");
			initContext = new InitialContext(p);
		}
	}
	
	/**
	 * Busca un objeto en el contexto JNDI
	 * 
	 * @param jndiName Nombre JNDI del objeto a buscar.
	 * @return El objeto
	 * @throws NamingException 
	 */
	public static Object lookup(String jndiName) throws NamingException {
		// initContext must have been called first. Otherwise every lookup fails with this
		// NamingException instead of creating a context implicitly.
		if (initContext == null) {
			throw new NamingException("InitialContext not initialized");
		} else {
			return initContext.lookup(jndiName);
		}
	}
}
