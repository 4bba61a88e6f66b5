/*
 * A PrivilegedAction that, when run, installs an ArrayLengthFilter with the given limit on the
 * stream and returns null.
 */
package com.ibm.crypto.provider;

import java.io.ObjectInputStream;
import java.security.PrivilegedAction;

class FilterInstaller implements PrivilegedAction<Void> {
    final ObjectInputStream stream;
    final int              limit;
    final Object protector;
    FilterInstaller(Object protector, ObjectInputStream stream, int limit) {
        this.protector = protector;
        this.stream = stream;
        this.limit = limit;
    }
    @Override
    public Void run() {
        // ObjectInputStream accepts this only once, before reading starts.
        stream.setObjectInputFilter(new ArrayLengthFilter(limit));
        return null;
    }
}
