// Stand-in for the maker's com.ibm.security.util.ObjectIdentifier: wraps the JDK's sun.security.util.ObjectIdentifier.
package com.ibm.security.util;

import java.io.IOException;
import java.io.Serializable;

public final class ObjectIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private final sun.security.util.ObjectIdentifier oid;

    ObjectIdentifier(sun.security.util.ObjectIdentifier oid) {
        this.oid = oid;
    }

    public ObjectIdentifier(String dotted) throws IOException {
        this.oid = sun.security.util.ObjectIdentifier.of(dotted);
    }

    public ObjectIdentifier(int[] components) throws IOException {
        this(dotted(components));
    }

    /** Same as the int[] constructor, for values known to be valid; a bad value is an IllegalArgumentException. */
    public static ObjectIdentifier newInternal(int[] components) {
        try {
            return new ObjectIdentifier(components);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static String dotted(int[] components) throws IOException {
        if (components == null || components.length < 2) {
            throw new IOException("ObjectIdentifier needs at least two components");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < components.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(components[i]);
        }
        return sb.toString();
    }

    sun.security.util.ObjectIdentifier jdk() {
        return oid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectIdentifier && oid.equals(((ObjectIdentifier) other).oid);
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public String toString() {
        return oid.toString();
    }
}
