/*
 * Builds a CertPath by calling a stored reflective constructor with stored arguments, wrapped as a
 * PrivilegedAction whose run method does the construction.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;
import java.security.cert.CertPath;

class CertPathInstantiator implements PrivilegedAction
{
	final Constructor constructor;
	final Object arguments[];
	final X509Factory factory;
	
	CertPathInstantiator(X509Factory factory, Constructor constructor, Object arguments[])
	{
		this.factory = factory;
		this.constructor = constructor;
		this.arguments = arguments;
	}
	public Object run()
	{
		try
		{
			return (CertPath) constructor.newInstance(arguments);
		}
		catch (Exception exception)
		{
			// Any failure gives null instead of an exception, including a constructor whose result
			// is not a CertPath, so callers must check for null.
			return null;
		}
	}
}
