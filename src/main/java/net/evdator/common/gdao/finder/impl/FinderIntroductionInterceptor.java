package net.evdator.common.gdao.finder.impl;

import java.lang.reflect.Method;
import java.util.List;

import net.evdator.common.aspect.MethodArguments;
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
		// Calls on targets that are not executors, and methods the target itself implements, pass
		// through unchanged.
		if (!(methodInvocation.getThis() instanceof DaoExecutor)
				|| methodInvocation.getMethod().getDeclaringClass().isInstance(methodInvocation.getThis())) {
			return methodInvocation.proceed();
		}

		DaoExecutor executor = (DaoExecutor) methodInvocation.getThis();

		Method method = methodInvocation.getMethod();
		String methodName = method.getName();
		// Arguments are bound by position, so they carry no names.
		Object[] values = methodInvocation.getArguments();
		MethodArguments arguments = new MethodArguments(new String[values.length], method.getParameterTypes(), values);

		// finder, iterator, creator and updater calls run the query named after the method
		if (methodName.startsWith("find") || methodName.startsWith("list")) {
			// A finder declared to return one entity or a count runs as a scalar query.
			if (List.class.isAssignableFrom(method.getReturnType())) {
				return executor.executeFinder(method, arguments);
			}
			return executor.executeScalar(method, arguments);
		} else if (methodName.startsWith("iterate")) {
			return executor.executeFinder(method, arguments).iterator();
		} else if ((methodName.startsWith("create") && methodName.length() > "create".length()) || (methodName.startsWith("update") && methodName.length() > "update".length() && !methodName.equals("updateObject"))) {
			return executor.executeUpdater(method, arguments);
		} else {
			// Any other method runs normally on the target.
			return methodInvocation.proceed();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.springframework.aop.IntroductionInterceptor#implementsInterface(java.lang.Class)
	 */
	@Override
	public boolean implementsInterface(Class intf) {
		// Only DaoExecutor and its subinterfaces count as introduced.
		return intf.isInterface() && DaoExecutor.class.isAssignableFrom(intf);
	}

}
