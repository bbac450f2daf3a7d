/*
 * Builds a Spring introduction advisor around a new FinderIntroductionInterceptor, which routes
 * finder-named calls to a DaoExecutor.
 */
package net.evdator.common.gdao.finder.impl;

import org.springframework.aop.support.DefaultIntroductionAdvisor;

public class FinderIntroductionAdvisor extends DefaultIntroductionAdvisor {

	private static final long serialVersionUID = 2943222897095248233L;

	public FinderIntroductionAdvisor() {
		super(new FinderIntroductionInterceptor());
	}

}
