/*
 * A privileged action that makes a CertPath by reflectively calling the stored constructor with
 * the stored arguments. A null return means an Exception was thrown, whether by the constructor,
 * by reflection or by the cast.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;
import java.security.cert.CertPath;

class CertPathInstanceAction implements PrivilegedAction {
    final Constructor constructor;

    final Object[] arguments;

    final X509Factory factory;

    CertPathInstanceAction(X509Factory cf, Constructor ct, Object[] args) {
        this.factory = cf;
        this.constructor = ct;
        this.arguments = args;
    }

    public Object run() {
        try {
            return (CertPath) this.constructor.newInstance(this.arguments);
        } catch (Exception ex) {
            return null;
        }
    }
}
