// Stand-in for the TLS engine's com.ibm.jsse2.HandshakeType: the TLS handshake message types (RFC 8446 4).
package com.ibm.jsse2;

enum HandshakeType {
    HELLO_REQUEST(0),
    CLIENT_HELLO(1),
    SERVER_HELLO(2),
    NEW_SESSION_TICKET(4),
    END_OF_EARLY_DATA(5),
    ENCRYPTED_EXTENSIONS(8),
    CERTIFICATE(11),
    SERVER_KEY_EXCHANGE(12),
    CERTIFICATE_REQUEST(13),
    SERVER_HELLO_DONE(14),
    CERTIFICATE_VERIFY(15),
    CLIENT_KEY_EXCHANGE(16),
    FINISHED(20),
    KEY_UPDATE(24),
    MESSAGE_HASH(254);

    final byte id;

    HandshakeType(int id) {
        this.id = (byte) id;
    }
}
