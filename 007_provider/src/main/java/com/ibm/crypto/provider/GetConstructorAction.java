/*
 * Finds the declared constructor of clazz that matches parameterTypes inside a privileged action
 * and makes it accessible, so non-public constructors can be invoked; any exception becomes a null
 * result that callers must check.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;

class GetConstructorAction implements PrivilegedAction {
    final Class clazz;
    final Class [] parameterTypes;
    final X509Factory factory;

    GetConstructorAction(X509Factory factory, Class clazz, Class [] parameterTypes) {
	this.factory = factory;
	this.clazz = clazz;
	this.parameterTypes = parameterTypes;
    }

    @Override
    public Object run() {
	try {
	    Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
	    constructor.setAccessible(true);
	    return constructor;
	}
	catch (Exception e) {
	    return null;
	}
    }
}
