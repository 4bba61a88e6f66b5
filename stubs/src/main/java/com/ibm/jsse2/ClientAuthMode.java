// Stand-in for the TLS engine's com.ibm.jsse2.ClientAuthMode: whether a server asks the client for a certificate.
package com.ibm.jsse2;

enum ClientAuthMode {
    CLIENT_AUTH_NONE,
    CLIENT_AUTH_REQUESTED,
    CLIENT_AUTH_REQUIRED
}
