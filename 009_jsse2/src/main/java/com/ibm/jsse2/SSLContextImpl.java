/*
 * Wraps a JDK SSLContext of the same protocol name, found at construction. Every SSLContextSpi
 * method except the server socket factory delegates to that context. The factory builds
 * SSLServerSocketImpl objects and hands each one this instance. The package-level helpers let
 * those sockets ask which protocols and cipher suites are supported, or enabled by default on
 * either side. Key and trust managers reach the wrapped context only through engineInit.
 */
package com.ibm.jsse2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The base context of the server sockets, the SSLContext service of Jsse2Provider. Its server socket factory
 * makes SSLServerSocketImpl; the rest, and the TLS work, is the JDK's SSLContext of the same protocol name.
 */
final class SSLContextImpl extends SSLContextSpi {

    /**
     * The JDK context that does all the TLS work; fixed once construction succeeds.
     */
    private final SSLContext context;

    SSLContextImpl(String protocol) throws NoSuchAlgorithmException {
        SSLContext found = null;
        // Providers come in preference order, or null when none offers the protocol. The first one
        // whose service class is not SSLContextImpl wins, so this provider never picks its own
        // service and wraps itself.
        Provider[] providers = Security.getProviders("SSLContext." + protocol);
        if (providers != null) {
            for (Provider provider : providers) {
                Provider.Service service = provider.getService("SSLContext", protocol);
                if (service != null && !SSLContextImpl.class.getName().equals(service.getClassName())) {
                    found = SSLContext.getInstance(protocol, provider);
                    break;
                }
            }
        }
        if (found == null) {
            throw new NoSuchAlgorithmException(protocol + " SSLContext not available");
        }
        context = found;
    }

    @Override
    protected void engineInit(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random)
            throws KeyManagementException {
        context.init(keyManagers, trustManagers, random);
    }

    @Override
    protected SSLServerSocketFactory engineGetServerSocketFactory() {
        return new SSLServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new SSLServerSocketImpl(SSLContextImpl.this);
            }

            @Override
            public ServerSocket createServerSocket(int port) throws IOException {
                // Without a backlog argument the socket is given a backlog of 50.
                return new SSLServerSocketImpl(SSLContextImpl.this, port, 50);
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) throws IOException {
                return new SSLServerSocketImpl(SSLContextImpl.this, port, backlog);
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
                return new SSLServerSocketImpl(SSLContextImpl.this, port, backlog, address);
            }

            @Override
            public String[] getDefaultCipherSuites() {
                // The default suites are those a fresh server-mode engine enables, so they follow
                // the wrapped context's server defaults.
                return CipherSuite.toNames(suitesFor(true));
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return CipherSuite.toNames(supportedSuites());
            }
        };
    }

    @Override
    protected SSLSocketFactory engineGetSocketFactory() {
        return context.getSocketFactory();
    }

    @Override
    protected SSLEngine engineCreateSSLEngine() {
        return context.createSSLEngine();
    }

    @Override
    protected SSLEngine engineCreateSSLEngine(String host, int port) {
        return context.createSSLEngine(host, port);
    }

    @Override
    protected SSLSessionContext engineGetServerSessionContext() {
        return context.getServerSessionContext();
    }

    @Override
    protected SSLSessionContext engineGetClientSessionContext() {
        return context.getClientSessionContext();
    }

    @Override
    protected SSLParameters engineGetDefaultSSLParameters() {
        return context.getDefaultSSLParameters();
    }

    @Override
    protected SSLParameters engineGetSupportedSSLParameters() {
        return context.getSupportedSSLParameters();
    }

    List<CipherSuite> supportedSuites() {
        return CipherSuite.fromNames(context.getSupportedSSLParameters().getCipherSuites());
    }

    List<ProtocolVersion> supportedProtocols() {
        return ProtocolVersion.fromNames(context.getSupportedSSLParameters().getProtocols());
    }

    // The default protocols of the server side (true) or the client side (false).
    List<ProtocolVersion> protocolsFor(boolean server) {
        // Each call builds a new SSLEngine, so the answer reflects the wrapped context's current
        // defaults rather than any socket's settings.
        return ProtocolVersion.fromNames(engine(server).getEnabledProtocols());
    }

    List<CipherSuite> suitesFor(boolean server) {
        return CipherSuite.fromNames(engine(server).getEnabledCipherSuites());
    }

    // True when the list is a default one, so that it may be replaced by the other side's defaults.
    boolean canUseProtocols(List<ProtocolVersion> protocols) {
        // List.equals compares order, so only an exact copy of the server or client default list
        // counts; a reordered or trimmed list gives false.
        return protocols.equals(protocolsFor(true)) || protocols.equals(protocolsFor(false));
    }

    boolean canUseSuites(List<CipherSuite> suites) {
        return suites.equals(suitesFor(true)) || suites.equals(suitesFor(false));
    }

    SSLSocketFactory socketFactory() {
        return context.getSocketFactory();
    }

    private SSLEngine engine(boolean server) {
        // A throwaway engine whose client mode is set from the flag, used only to read that side's
        // enabled defaults.
        SSLEngine engine = context.createSSLEngine();
        engine.setUseClientMode(!server);
        return engine;
    }
}
