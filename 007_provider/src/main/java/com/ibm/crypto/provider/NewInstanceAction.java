/*
 * Invokes a constructor with the stored arguments inside a privileged action and casts the result
 * to CertPath; any failure, including a ClassCastException for a non-CertPath instance, yields
 * null.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;
import java.security.cert.CertPath;

class NewInstanceAction implements PrivilegedAction {
    final Constructor constructor;
    final Object[] args;
    final X509Factory factory;

    NewInstanceAction(X509Factory factory, Constructor constructor, Object[] args) {
	this.factory = factory;
	this.constructor = constructor;
	this.args = args;
    }

    @Override
    public Object run() {
	try {
	    CertPath certPath = (CertPath)constructor.newInstance(args);
	    return certPath;
	}
	catch (Exception e) {
	    return null;
	}
    }
}
