package net.evdator.common.gdao.finder.impl;

import net.evdator.common.gdao.finder.DaoExecutor;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.IntroductionInterceptor;

public class FinderIntroductionInterceptor implements IntroductionInterceptor {

	public FinderIntroductionInterceptor() {
	}

	/* (non-Javadoc)
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	@Override
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		// Calls on targets that are not executors pass through unchanged.
		if (!(methodInvocation.getThis() instanceof DaoExecutor)) {
			return methodInvocation.proceed();
		}

		DaoExecutor executor = (DaoExecutor) methodInvocation.getThis();

		String methodName = methodInvocation.getMethod().getName();

		// finder, iterator, creator and updater calls are intercepted and yield null
		if (methodName.startsWith("find") || methodName.startsWith("list")) {
			// Arguments are read but not used; the call is swallowed and yields null.
			methodInvocation.getArguments();
		} else if (methodName.startsWith("iterate")) {
			methodInvocation.getArguments();
		} else if ((methodName.startsWith("create") && methodName.length() > "create".length()) || (methodName.startsWith("update") && methodName.length() > "update".length() && methodName != "updateObject")) {
			methodInvocation.getArguments();
		} else {
			// Any other method runs normally on the target.
			return methodInvocation.proceed();
		}

		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.springframework.aop.IntroductionInterceptor#implementsInterface(java.lang.Class)
	 */
	@Override
	public boolean implementsInterface(Class intf) {
		// Only DaoExecutor and its subinterfaces count as introduced.
		return (intf.isInterface() && DaoExecutor.class.isAssignableFrom(intf)) ? true : false;
	}

}
