// Stand-in for the TLS engine's com.ibm.jsse2.HandshakeType: the TLS handshake message types (RFC 8446 4); only
// the one its callers name.
package com.ibm.jsse2;

enum HandshakeType {
    HELLO_REQUEST(0);

    final byte id;

    HandshakeType(int id) {
        this.id = (byte) id;
    }
}
