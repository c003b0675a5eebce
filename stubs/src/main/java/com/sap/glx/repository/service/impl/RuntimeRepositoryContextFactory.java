// Stand-in for the application server's JNDI naming service, as far as the runtime repository is
// concerned: an InitialContextFactory whose contexts answer the name GLXRR/RRService with the
// in-memory runtime repository of this JVM. Chosen through the standard property
// java.naming.factory.initial (set by tests and the example, never by the library itself).
package com.sap.glx.repository.service.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class RuntimeRepositoryContextFactory implements InitialContextFactory {

	private static final String RUNTIME_REPOSITORY_NAME = "GLXRR/RRService";

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (!method.getName().equals("lookup")) {
					throw new OperationNotSupportedException(method.getName());
				}
				if (RUNTIME_REPOSITORY_NAME.equals(String.valueOf(args[0]))) {
					return InMemoryRuntimeRepository.getInstance();
				}
				throw new NameNotFoundException(String.valueOf(args[0]));
			}
		};
		return (Context) Proxy.newProxyInstance(RuntimeRepositoryContextFactory.class.getClassLoader(), new Class<?>[] { Context.class }, handler);
	}
}
