/*
 * Provides a TLS server socket that keeps one ConnectionState of per-listener settings (enabled
 * cipher suites and protocols, client-auth mode, client mode and session creation), built from the
 * SSLContextImpl at construction. The getters and setters convert between string names and
 * internal values through CipherSuite and ProtocolVersion. They run synchronized on the socket so
 * that changes to the shared state don't interleave. Each accept call builds an AcceptedSocketImpl
 * from the same context and state, lets the base class attach the incoming connection, then calls
 * afterAccept before returning it. Two message strings, used for an error and by toString, are
 * rebuilt once in a static initializer.
 */
package com.ibm.jsse2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;

/**
 * Server socket implementation class.
 */
final class SSLServerSocketImpl extends SSLServerSocket {

    /**
     * Reference to base SSL context.
     */
    private final SSLContextImpl context;

    /**
     * Connection state.
     */
    private final ConnectionState state;

    /**
     * Encoded message strings, decoded once at class load.
     */
    private static final String[] messages;

    static {
        // Two-slot array filled over two passes of the labeled loop: the first pass, with next
        // starting at -1, writes slot 0, and the second, with next set to 0, writes slot 1 and
        // then publishes the array as messages.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Strings of length 0 or 1 start in the transform phase; longer ones start by checking
            // whether the position has reached the end.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        if (limit == 0) break;
                        char c = work[at];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the key cycle repeats every five characters; for example,
                        // position 7 takes the key of case 2 because 7 % 5 is 2.
                        switch (pos % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 89;
                                break;
                            case 2:
                                key = 106;
                                break;
                            case 3:
                                key = 1;
                                break;
                            default:
                                key = 58;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once the position reaches the length, the transformed buffer becomes an interned
                // string and is stored in the current slot.
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int remaining = limit;
                    // current holds the value next had at the start of this pass: -1 goes to
                    // default, which fills slot 0 and sets up the second pass, while 0 fills slot
                    // 1 and ends the loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            messages = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            source = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Unbound socket constructor.
     *
     * @param context the base context.
     *
     * @exception IOException if the socket cannot be created.
     */
    SSLServerSocketImpl(SSLContextImpl context) throws IOException {
        // All three constructors build the state from the same context with false as its second
        // argument.
        this.context = context;
        state = new ConnectionState(context, false);
    }

    /**
     * Simple bound constructor.
     *
     * @param context the base context.
     * @param port the port to bind to.
     * @param backlog number of waiting connections.
     *
     * @exception IOException if the socket cannot be created.
     */
    SSLServerSocketImpl(SSLContextImpl context, int port, int backlog)
        throws IOException {

        // The base class binds to the port with the given backlog before the context and state are
        // stored.
        super(port, backlog);

        this.context = context;
        state = new ConnectionState(context, false);
    }

    /**
     * Address bound constructor.
     *
     * @param context the base context.
     * @param port the port to bind to.
     * @param backlog number of waiting connections.
     * @param address the address to bind to.
     *
     * @exception IOException if the socket cannot be created.
     */
    SSLServerSocketImpl(SSLContextImpl context, int port, int backlog,
        InetAddress address)
        throws IOException {

        super(port, backlog, address);

        this.context = context;
        state = new ConnectionState(context, false);
    }

    /*
     * Methods from base class.
     */
    @Override
    public synchronized String[] getEnabledCipherSuites() {
        // The internal suite list held in state is converted to names again on each call.
        return CipherSuite.toNames(state.enabledSuites);
    }

    @Override
    public synchronized void setEnabledCipherSuites(String[] suites) {
        state.enabledSuites = CipherSuite.fromNames(suites);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Not synchronized, since it reads only the context and not the per-socket state.
        return CipherSuite.toNames(context.supportedSuites());
    }

    @Override
    public String[] getSupportedProtocols() {
        return ProtocolVersion.toNames(context.supportedProtocols());
    }

    @Override
    public synchronized String[] getEnabledProtocols() {
        return ProtocolVersion.toNames(state.enabledProtocols);
    }

    @Override
    public synchronized void setEnabledProtocols(String[] protocols) {

        if (protocols == null) {
            // A null list is refused with the first message string before any name conversion.
            throw new IllegalArgumentException(messages[0]);
        }

        state.enabledProtocols = ProtocolVersion.fromNames(protocols);
    }

    @Override
    public synchronized void setNeedClientAuth(boolean flag) {
        // Need and want share the single clientAuth field, so setNeedClientAuth(false) after
        // setWantClientAuth(true) leaves CLIENT_AUTH_NONE and clears the earlier request.
        state.clientAuth = flag
            ? ClientAuthMode.CLIENT_AUTH_REQUIRED
            : ClientAuthMode.CLIENT_AUTH_NONE;
    }

    @Override
    public synchronized boolean getNeedClientAuth() {
        // Returns true only for REQUIRED; a mode that is only requested reports false here.
        return state.clientAuth == ClientAuthMode.CLIENT_AUTH_REQUIRED;
    }

    @Override
    public synchronized void setWantClientAuth(boolean flag) {
        state.clientAuth = flag
            ? ClientAuthMode.CLIENT_AUTH_REQUESTED
            : ClientAuthMode.CLIENT_AUTH_NONE;
    }

    @Override
    public synchronized boolean getWantClientAuth() {
        return state.clientAuth == ClientAuthMode.CLIENT_AUTH_REQUESTED;
    }

    @Override
    public synchronized void setUseClientMode(boolean flag) {

        // Asking for the mode already held leaves the enabled lists and the state untouched.
        if (state.clientMode == flag) {
            return;
        }

        // The enabled protocols are replaced with the context's list for !flag only when
        // canUseProtocols accepts the current list; otherwise they stay as they were set.
        if (context.canUseProtocols(state.enabledProtocols)) {
            state.enabledProtocols = context.protocolsFor(!flag);
        }

        if (context.canUseSuites(state.enabledSuites)) {
            state.enabledSuites = context.suitesFor(!flag);
        }

        // The reset runs only after both lists have been chosen.
        state.reset();
    }

    @Override
    public synchronized boolean getUseClientMode() {
        return state.clientMode;
    }

    @Override
    public synchronized void setEnableSessionCreation(boolean flag) {
        state.enableSessionCreation = flag;
    }

    @Override
    public synchronized boolean getEnableSessionCreation() {
        return state.enableSessionCreation;
    }

    @Override
    public synchronized SSLParameters getSSLParameters() {
        return state.getParameters();
    }

    @Override
    public synchronized void setSSLParameters(SSLParameters params) {
        state.setParameters(params);
    }

    /**
     * Accept method.
     *
     * Accepts a connection and returns the SSL socket for it.
     *
     * @return socket as described.
     *
     * @exception IOException if the socket could not be accepted.
     */
    @Override
    public Socket accept() throws IOException {

        // The accepted socket is given this socket's context and its state object, so it starts
        // from the settings configured here.
        AcceptedSocketImpl sock = new AcceptedSocketImpl(context, state);

        // afterAccept is called only after implAccept returns, so it runs on a connected socket;
        // if implAccept throws, no socket is returned.
        implAccept(sock);
        sock.afterAccept();

        return sock;
    }

    /**
     * Returns a printable representation of this object.
     *
     * @return the printable string.
     */
    @Override
    public String toString() {
        // Prefixes the base class's description with the second message string.
        return messages[1] + super.toString() + "";
    }

}
