package net.evdator.common.factory;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class provides static access to a single shared application context
 * for bean creation.
 */
public final class FactoryBean {
	
    /**
     * One context shared by all callers; no locations are set at creation, so setConfigLocations
     * must run before refresh, and refresh before getBean.
     */
    private static ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext();
	
    /**
     * Refreshes the application context.
     */
    public static void refresh() {
		// Rebuilds the shared context from the current locations, affecting every caller at once.
		context.refresh();
	}

    /**
     * Get a Bean from the Factory
     * 
     * @param beanName name of the bean
     * @return the bean instance
     */
    public static Object getBean(String beanName) {
		return context.getBean(beanName);
	}


    /**
     * Set the files where the application context is defined.
     * 
     * @param cfgLocations names of the context files
     */
    public static void setConfigLocations(String[] cfgLocations){
    	context.setConfigLocations(cfgLocations);
    }

}
