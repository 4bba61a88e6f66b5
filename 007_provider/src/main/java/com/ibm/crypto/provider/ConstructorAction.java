/*
 * Privileged action that looks up a declared constructor of a given class with given parameter
 * types and makes it accessible. It returns the constructor, or null if the lookup or the
 * accessibility change throws anything.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;

class ConstructorAction implements PrivilegedAction {

	final Class constructorClass;
	final Class[] parameterTypes;
	final X509Factory factory;
	
	/*
	 * Privileged Reflection Action 
	 * 
	 */
	ConstructorAction(final X509Factory factory,
			final Class constructorClass,
			final Class[] parameterTypes) {
		this.factory = factory;
		this.constructorClass = constructorClass;
		this.parameterTypes = parameterTypes;
	}

	@Override
	public Object run() {
		Constructor constructor = null;

		try {
			// getDeclaredConstructor also finds non-public constructors, which is why
			// setAccessible follows.
			constructor = constructorClass.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return(constructor);
		} catch (Exception e) {
			// Swallow this up and continue.
			return(null);
		}
	}
}
