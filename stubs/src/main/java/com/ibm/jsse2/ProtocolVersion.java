// Stand-in for the TLS engine's com.ibm.jsse2.ProtocolVersion: the protocol versions by their standard names.
package com.ibm.jsse2;

import java.util.ArrayList;
import java.util.List;

enum ProtocolVersion {
    TLS13("TLSv1.3"),
    TLS12("TLSv1.2"),
    TLS11("TLSv1.1"),
    TLS10("TLSv1"),
    SSL30("SSLv3"),
    SSL20Hello("SSLv2Hello");

    final String name;

    ProtocolVersion(String name) {
        this.name = name;
    }

    boolean useTLS13PlusSpec() {
        return this == TLS13;
    }

    boolean useTLS12PlusSpec() {
        return this == TLS13 || this == TLS12;
    }

    boolean useTLS10PlusSpec() {
        return this == TLS13 || this == TLS12 || this == TLS11 || this == TLS10;
    }

    static String[] toNames(List<ProtocolVersion> versions) {
        String[] names = new String[versions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = versions.get(i).name;
        }
        return names;
    }

    static List<ProtocolVersion> fromNames(String[] names) {
        List<ProtocolVersion> versions = new ArrayList<>(names.length);
        next: for (String name : names) {
            for (ProtocolVersion version : values()) {
                if (version.name.equals(name)) {
                    versions.add(version);
                    continue next;
                }
            }
            throw new IllegalArgumentException("Unsupported protocol: " + name);
        }
        return versions;
    }
}
