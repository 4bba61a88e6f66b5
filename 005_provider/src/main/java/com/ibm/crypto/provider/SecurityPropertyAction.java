/*
 * Reads one security property through Security.getProperty as a PrivilegedAction, so callers can
 * perform the read inside a privileged block.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Security;

class SecurityPropertyAction implements PrivilegedAction<String>
{
	private static final String propertyName = new String("".toCharArray()).intern();

	final ProviderSettings provider;

	SecurityPropertyAction(ProviderSettings provider) {
		this.provider = provider;
	}

	public String run() {
		return Security.getProperty(propertyName);
	}
}
