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
    public void aroundDaoOperation(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// The result of proceed is dropped and the advice returns void, so advised methods that
		// return a value yield no value through this advice.
		thisJoinPoint.proceed();
    }
    
}
