// Stand-in for the TLS engine's com.ibm.jsse2.AcceptedSocketImpl: the socket a server socket accepts into. After the
// accept, the JDK's TLS (SSLSocketFactory, server side) is layered over its plain connection with the settings
// of the server socket's ConnectionState; reads, writes and the session are the JDK socket's.
package com.ibm.jsse2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

final class AcceptedSocketImpl extends SSLSocket {

    private final SSLContextImpl context;
    private final ConnectionState state;
    private SSLSocket ssl;

    AcceptedSocketImpl(SSLContextImpl context, ConnectionState state) {
        this.context = context;
        this.state = state;
    }

    void afterAccept() throws IOException {
        SSLSocket layered = (SSLSocket) context.socketFactory().createSocket(new Plain(), null, true);
        synchronized (state) {
            layered.setSSLParameters(state.getParameters());
            layered.setEnableSessionCreation(state.enableSessionCreation);
            layered.setUseClientMode(state.clientMode);
        }
        ssl = layered;
    }

    // The accepted plain connection, seen by the JDK's TLS layer.
    private final class Plain extends Socket {

        Plain() throws SocketException {
            super((SocketImpl) null);
        }

        @Override
        public boolean isConnected() {
            return AcceptedSocketImpl.super.isConnected();
        }

        @Override
        public boolean isBound() {
            return AcceptedSocketImpl.super.isBound();
        }

        @Override
        public boolean isClosed() {
            return AcceptedSocketImpl.super.isClosed();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return AcceptedSocketImpl.super.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return AcceptedSocketImpl.super.getOutputStream();
        }

        @Override
        public void close() throws IOException {
            AcceptedSocketImpl.super.close();
        }

        @Override
        public InetAddress getInetAddress() {
            return AcceptedSocketImpl.super.getInetAddress();
        }

        @Override
        public int getPort() {
            return AcceptedSocketImpl.super.getPort();
        }

        @Override
        public InetAddress getLocalAddress() {
            return AcceptedSocketImpl.super.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return AcceptedSocketImpl.super.getLocalPort();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return AcceptedSocketImpl.super.getRemoteSocketAddress();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return AcceptedSocketImpl.super.getLocalSocketAddress();
        }

        @Override
        public int getSoTimeout() throws SocketException {
            return AcceptedSocketImpl.super.getSoTimeout();
        }

        @Override
        public void setSoTimeout(int timeout) throws SocketException {
            AcceptedSocketImpl.super.setSoTimeout(timeout);
        }

        @Override
        public void shutdownInput() throws IOException {
            AcceptedSocketImpl.super.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            AcceptedSocketImpl.super.shutdownOutput();
        }

        @Override
        public boolean isInputShutdown() {
            return AcceptedSocketImpl.super.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return AcceptedSocketImpl.super.isOutputShutdown();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return ssl.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return ssl.getOutputStream();
    }

    @Override
    public synchronized void close() throws IOException {
        if (ssl != null) {
            ssl.close();
        } else {
            super.close();
        }
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return ssl.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return ssl.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        ssl.setEnabledCipherSuites(suites);
    }

    @Override
    public String[] getSupportedProtocols() {
        return ssl.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return ssl.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        ssl.setEnabledProtocols(protocols);
    }

    @Override
    public SSLSession getSession() {
        return ssl.getSession();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        ssl.addHandshakeCompletedListener(listener);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        ssl.removeHandshakeCompletedListener(listener);
    }

    @Override
    public void startHandshake() throws IOException {
        ssl.startHandshake();
    }

    @Override
    public void setUseClientMode(boolean mode) {
        ssl.setUseClientMode(mode);
    }

    @Override
    public boolean getUseClientMode() {
        return ssl.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        ssl.setNeedClientAuth(need);
    }

    @Override
    public boolean getNeedClientAuth() {
        return ssl.getNeedClientAuth();
    }

    @Override
    public void setWantClientAuth(boolean want) {
        ssl.setWantClientAuth(want);
    }

    @Override
    public boolean getWantClientAuth() {
        return ssl.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        ssl.setEnableSessionCreation(flag);
    }

    @Override
    public boolean getEnableSessionCreation() {
        return ssl.getEnableSessionCreation();
    }
}
