package com.ibm.crypto.provider;

import java.io.ObjectInputStream;
import java.security.PrivilegedAction;

import sun.misc.ObjectInputFilter$Config;

class FilterInstaller implements PrivilegedAction<Void> {
    final ObjectInputStream stream;
    final int              limit;
    final SealedObjectForKeyProtector protector;
    FilterInstaller(SealedObjectForKeyProtector protector, ObjectInputStream stream, int limit) {
        this.protector = protector;
        this.stream = stream;
        this.limit = limit;
    }
    @Override
    public Void run() {
        ObjectInputFilter$Config.setObjectInputFilter(stream, new ArrayLengthFilter(limit, null));
        return null;
    }
}
