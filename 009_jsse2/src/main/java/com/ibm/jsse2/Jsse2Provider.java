package com.ibm.jsse2;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * The TLS part's provider: an SSLContext (SSLContextImpl) whose server sockets are SSLServerSocketImpl, for
 * "TLS" and the protocol names of the JDK's TLS contexts.
 */
public final class Jsse2Provider extends Provider {

    private static final long serialVersionUID = 1L;

    public Jsse2Provider() {
        super("Jsse2", "1.0", "Jsse2 Provider (TLS server sockets)");
        for (String protocol : new String[] { "TLS", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" }) {
            putService(new Service(this, "SSLContext", protocol, SSLContextImpl.class.getName(), null, null) {
                @Override
                public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
                    return new SSLContextImpl(getAlgorithm());
                }
            });
        }
    }
}
