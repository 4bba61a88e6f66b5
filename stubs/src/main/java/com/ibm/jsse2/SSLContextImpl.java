// Stand-in for the TLS engine's com.ibm.jsse2.SSLContextImpl: the base context of the server sockets. The TLS work
// is the JDK's: it wraps a javax.net.ssl.SSLContext ("TLS") set up with the given key and trust managers.
package com.ibm.jsse2;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class SSLContextImpl {

    private final SSLContext context;

    SSLContextImpl(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random)
            throws KeyManagementException, NoSuchAlgorithmException {
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers, trustManagers, random);
    }

    List<CipherSuite> supportedSuites() {
        return CipherSuite.fromNames(context.getSupportedSSLParameters().getCipherSuites());
    }

    List<ProtocolVersion> supportedProtocols() {
        return ProtocolVersion.fromNames(context.getSupportedSSLParameters().getProtocols());
    }

    // The default protocols of the server side (true) or the client side (false).
    List<ProtocolVersion> protocolsFor(boolean server) {
        return ProtocolVersion.fromNames(engine(server).getEnabledProtocols());
    }

    List<CipherSuite> suitesFor(boolean server) {
        return CipherSuite.fromNames(engine(server).getEnabledCipherSuites());
    }

    // True when the list is a default one, so that it may be replaced by the other side's defaults.
    boolean canUseProtocols(List<ProtocolVersion> protocols) {
        return protocols.equals(protocolsFor(true)) || protocols.equals(protocolsFor(false));
    }

    boolean canUseSuites(List<CipherSuite> suites) {
        return suites.equals(suitesFor(true)) || suites.equals(suitesFor(false));
    }

    SSLSocketFactory socketFactory() {
        return context.getSocketFactory();
    }

    private SSLEngine engine(boolean server) {
        SSLEngine engine = context.createSSLEngine();
        engine.setUseClientMode(!server);
        return engine;
    }
}
