/*
 * A privileged action that finds the constructor of targetClass taking exactly parameterTypes and
 * makes it accessible. Because getDeclaredConstructor is used, the constructor may be non-public
 * but is never inherited. A missing constructor or a refused setAccessible gives null.
 */
package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;

class ConstructorLookupAction implements PrivilegedAction {
    final Class targetClass;

    final Class[] parameterTypes;

    final X509Factory factory;

    ConstructorLookupAction(X509Factory cf, Class cl, Class[] pt) {
        this.factory = cf;
        this.targetClass = cl;
        this.parameterTypes = pt;
    }

    public Object run() {
        try {
            Constructor ctor = this.targetClass
                    .getDeclaredConstructor(this.parameterTypes);
            ctor.setAccessible(true);
            return ctor;
        } catch (Exception ex) {
            return null;
        }
    }
}
