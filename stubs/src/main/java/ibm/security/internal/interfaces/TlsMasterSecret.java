// Stand-in for the maker's ibm.security.internal.interfaces.TlsMasterSecret: a TLS master secret key with its
// protocol version (as the JDK's sun.security.internal.interfaces.TlsMasterSecret).
package ibm.security.internal.interfaces;

import javax.crypto.SecretKey;

public interface TlsMasterSecret extends SecretKey {

    int getMajorVersion();

    int getMinorVersion();
}
