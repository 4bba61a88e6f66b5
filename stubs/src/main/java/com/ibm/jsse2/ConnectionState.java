// Stand-in for the TLS engine's com.ibm.jsse2.ConnectionState: the settings a server socket hands to the
// connections it accepts (protocols, suites, client authentication, mode, session creation).
package com.ibm.jsse2;

import java.util.List;

import javax.net.ssl.SSLParameters;

final class ConnectionState {

    List<CipherSuite> enabledSuites;
    List<ProtocolVersion> enabledProtocols;
    ClientAuthMode clientAuth = ClientAuthMode.CLIENT_AUTH_NONE;
    boolean clientMode;
    boolean enableSessionCreation = true;
    private SSLParameters parameters = new SSLParameters();

    ConnectionState(SSLContextImpl context, boolean clientMode) {
        this.clientMode = clientMode;
        enabledProtocols = context.protocolsFor(!clientMode);
        enabledSuites = context.suitesFor(!clientMode);
    }

    // Starts the state over for the other side: client mode becomes server mode and back.
    void reset() {
        clientMode = !clientMode;
    }

    SSLParameters getParameters() {
        SSLParameters params = new SSLParameters(CipherSuite.toNames(enabledSuites),
                ProtocolVersion.toNames(enabledProtocols));
        if (clientAuth == ClientAuthMode.CLIENT_AUTH_REQUIRED) {
            params.setNeedClientAuth(true);
        } else if (clientAuth == ClientAuthMode.CLIENT_AUTH_REQUESTED) {
            params.setWantClientAuth(true);
        }
        params.setAlgorithmConstraints(parameters.getAlgorithmConstraints());
        params.setEndpointIdentificationAlgorithm(parameters.getEndpointIdentificationAlgorithm());
        params.setSNIMatchers(parameters.getSNIMatchers());
        params.setUseCipherSuitesOrder(parameters.getUseCipherSuitesOrder());
        params.setApplicationProtocols(parameters.getApplicationProtocols());
        return params;
    }

    void setParameters(SSLParameters params) {
        if (params.getCipherSuites() != null) {
            enabledSuites = CipherSuite.fromNames(params.getCipherSuites());
        }
        if (params.getProtocols() != null) {
            enabledProtocols = ProtocolVersion.fromNames(params.getProtocols());
        }
        if (params.getNeedClientAuth()) {
            clientAuth = ClientAuthMode.CLIENT_AUTH_REQUIRED;
        } else if (params.getWantClientAuth()) {
            clientAuth = ClientAuthMode.CLIENT_AUTH_REQUESTED;
        } else {
            clientAuth = ClientAuthMode.CLIENT_AUTH_NONE;
        }
        parameters = params;
    }
}
