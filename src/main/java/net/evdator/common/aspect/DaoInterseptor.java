package net.evdator.common.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DaoInterseptor {
   
    /**
     * Matches execution of any protected method whose name ends in "DAO", in any declaring type.
     */
    @Pointcut("execution(protected * *DAO(..))")
    void daoOperation() {}

    @Around("daoOperation()")
    public Object aroundDaoOperation(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Returns what proceed returns, so advised methods of any return type keep their value.
		return thisJoinPoint.proceed();
    }
    
}
