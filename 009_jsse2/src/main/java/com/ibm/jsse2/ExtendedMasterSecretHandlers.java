/*
 * Handles the extended master secret TLS extension on both sides of a handshake. The client
 * producer adds an empty body to ClientHello, and the server consumer checks that body and records
 * it in handshakeExtensions. The server producer answers only when its handshake session is
 * flagged, and the client consumer checks that reply against what the client sent. The two
 * checkers apply the static ConnectionState flags useExtendedMasterSecret, allowLegacyMasterSecret
 * and allowLegacyResumption; they either fail the handshake or clear isResumption and
 * resumingSession so a full handshake follows. The extension carries no data, so every handler
 * stores the one shared INSTANCE.
 */
package com.ibm.jsse2;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLProtocolException;

final class ExtendedMasterSecretHandlers {
    /**
     * Shared, stateless handler instances: the ch handlers act on the ClientHello side, the sh
     * handlers on the ServerHello side, and the stringifier turns a raw extension body into text.
     */
    static final HandshakeProducer chProducer
            = new ExtendedMasterSecretHandlers.ClientHelloExtendedMasterSecretProducer();
    static final SSLExtension.ExtensionConsumer chConsumer
            = new ExtendedMasterSecretHandlers.ClientHelloExtendedMasterSecretConsumer();
    static final HandshakeConsumer chChecker
            = new ExtendedMasterSecretHandlers.ClientHelloExtendedMasterSecretChecker();
    static final HandshakeProducer shProducer
            = new ExtendedMasterSecretHandlers.ServerHelloExtendedMasterSecretProducer();
    static final SSLExtension.ExtensionConsumer shConsumer
            = new ExtendedMasterSecretHandlers.ServerHelloExtendedMasterSecretConsumer();
    static final HandshakeConsumer shChecker
            = new ExtendedMasterSecretHandlers.ServerExtendedMasterSecretChecker();
    static final ErrorHandler stringifier
            = new ExtendedMasterSecretHandlers.ExtendedMasterSecretStringifier();

    /**
     * Restores masked string constants: every character is XORed with one of
     * five key values, chosen by its position modulo 5.
     */
    private static String[] unmask(int key0, int key1, int key2, int key3, int key4, String... masked) {
        String[] result = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Keys repeat every five characters; for example, the character at index 7 uses
                // key2 because 7 % 5 = 2.
                switch (i % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal restored constants share one String instance.
            result[n] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Runs in a client handshake context and enforces the client's policy on what the server
     * answered.
     */
    private static final class ServerExtendedMasterSecretChecker implements HandshakeConsumer {
        private static final String[] strings;

        static {
            strings = unmask(83, 41, 100, 59, 85, "", "", "");
        }

        @Override
        public void consume(ConnectionContext context, SSLHandshake.Consumer message) throws IOException {
            ClientHandshakeContext chc = (ClientHandshakeContext) context;
            // With the extension required and legacy master secrets refused, this check fails the
            // handshake at once, whether or not a session is being resumed.
            if (ConnectionState.useExtendedMasterSecret && !ConnectionState.allowLegacyMasterSecret) {
                throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                        strings[2]);
            } else {
                // Resuming a session that was recorded with the extended secret is fatal here. A
                // legacy session is also rejected when the secret is enabled, legacy resumption is
                // refused and the protocol follows the TLS 1.0+ spec.
                if (chc.isResumption && chc.resumingSession != null) {
                    if (chc.resumingSession.useExtendedMasterSecret) {
                        throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                                strings[0]);
                    } else if (ConnectionState.useExtendedMasterSecret && !ConnectionState.allowLegacyResumption
                            && chc.negotiatedProtocol.useTLS10PlusSpec()) {
                        throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                                strings[1]);
                    }
                }
            }
        }
    }

    private static final class ServerHelloExtendedMasterSecretConsumer implements SSLExtension.ExtensionConsumer {
        private static final String[] strings;

        static {
            strings = unmask(75, 39, 19, 67, 26, "", "");
        }

        @Override
        public void consume(ConnectionContext context, SSLHandshake.Consumer message, ByteBuffer buffer) throws IOException {
            ClientHandshakeContext chc = (ClientHandshakeContext) context;
            // The server may only echo the extension if the client sent it, and the client
            // producer records that under CH_EXTENDED_MASTER_SECRET; a missing entry is answered
            // with UNSUPPORTED_EXTENSION.
            ExtendedMasterSecretExtension spec = (ExtendedMasterSecretExtension) chc.handshakeExtensions.get(SSLExtension.CH_EXTENDED_MASTER_SECRET);
            if (spec == null) {
                throw chc.errorHandler.fatal(Alert.UNSUPPORTED_EXTENSION,
                        strings[0]);
            } else {
                try {
                    // The object is built only to check that the body is empty and is then
                    // discarded; a parse failure becomes an UNEXPECTED_MESSAGE alert.
                    new ExtendedMasterSecretExtension(buffer);
                } catch (IOException ex) {
                    throw chc.errorHandler.fatal(Alert.UNEXPECTED_MESSAGE, ex);
                }

                // The server must not confirm the extension when the session the client is
                // resuming was set up without it.
                if (chc.isResumption && chc.resumingSession != null && !chc.resumingSession.useExtendedMasterSecret) {
                    throw chc.errorHandler.fatal(Alert.UNSUPPORTED_EXTENSION,
                            strings[1]);
                } else {
                    // Recording the ServerHello entry lets later handshake steps see that both
                    // peers agreed on the extension.
                    chc.handshakeExtensions.put(SSLExtension.SH_EXTENDED_MASTER_SECRET, ExtendedMasterSecretExtension.INSTANCE);
                }
            }
        }
    }

    private static final class ServerHelloExtendedMasterSecretProducer implements HandshakeProducer {
        @Override
        public byte[] produce(ConnectionContext context, SSLHandshake.Consumer message) throws IOException {
            ServerHandshakeContext chc = (ServerHandshakeContext) context;
            // A null return leaves the extension out of ServerHello, while the empty array encodes
            // the extension's zero-length body.
            if (chc.handshakeSession.useExtendedMasterSecret) {
                byte[] extData = new byte[0];
                chc.handshakeExtensions.put(SSLExtension.SH_EXTENDED_MASTER_SECRET, ExtendedMasterSecretExtension.INSTANCE);
                return extData;
            } else {
                return null;
            }
        }
    }

    private static final class ClientHelloExtendedMasterSecretChecker implements HandshakeConsumer {
        private static final String[] strings;

        static {
            strings = unmask(114, 45, 33, 34, 80, "", "", "", "", "", "", "");
        }

        @Override
        public void consume(ConnectionContext context, SSLHandshake.Consumer message) throws IOException {
            ServerHandshakeContext chc = (ServerHandshakeContext) context;
            // When the extension is unavailable in the configuration or disabled globally, this
            // check only logs and lets the handshake go on.
            if (!chc.sslConfig.isAvailable(SSLExtension.CH_EXTENDED_MASTER_SECRET)
                    || !ConnectionState.useExtendedMasterSecret) {
                if (SSLLogger.isOn && SSLLogger.isOn(strings[6])) {
                    SSLLogger.fine(new StringBuilder(strings[3])
                            .append(SSLExtension.CH_EXTENDED_MASTER_SECRET.name).toString());
                }

            } else if (chc.negotiatedProtocol.useTLS10PlusSpec() && !ConnectionState.allowLegacyMasterSecret) {
                // A TLS 1.0+ handshake without legacy master secrets cannot go on on the server
                // side.
                throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                        strings[0]);
            } else if (chc.isResumption && chc.resumingSession != null) {
                // For resumption, a session recorded with the extended secret cannot be resumed
                // here, and a legacy session needs allowLegacyResumption.
                if (chc.resumingSession.useExtendedMasterSecret) {
                    throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                            strings[2]);
                } else if (!ConnectionState.allowLegacyResumption) {
                    throw chc.errorHandler.fatal(Alert.HANDSHAKE_FAILURE,
                            strings[4]);
                } else {
                    // Clearing both fields turns the attempted resumption into a full handshake
                    // instead of failing it.
                    chc.isResumption = false;
                    chc.resumingSession = null;
                    if (SSLLogger.isOn) {
                        if (SSLLogger.isOn(strings[5])) {
                            SSLLogger.fine(strings[1]);
                        }

                    }
                }
            }
        }
    }

    private static final class ClientHelloExtendedMasterSecretConsumer implements SSLExtension.ExtensionConsumer {
        private static final String[] strings;

        static {
            strings = unmask(38, 82, 123, 73, 16, "", "", "", "");
        }

        @Override
        public void consume(ConnectionContext context, SSLHandshake.Consumer message, ByteBuffer buffer) throws IOException {
            ServerHandshakeContext chc = (ServerHandshakeContext) context;
            // When the extension is unavailable, disabled or the protocol does not follow the TLS
            // 1.0+ spec, the received extension is ignored after logging and nothing is stored.
            if (!chc.sslConfig.isAvailable(SSLExtension.CH_EXTENDED_MASTER_SECRET)
                    || !ConnectionState.useExtendedMasterSecret
                    || !chc.negotiatedProtocol.useTLS10PlusSpec()) {
                if (SSLLogger.isOn && SSLLogger.isOn(strings[0])) {
                    SSLLogger.fine(new StringBuilder(strings[1])
                            .append(SSLExtension.CH_EXTENDED_MASTER_SECRET.name).toString());
                }

            } else {
                try {
                    new ExtendedMasterSecretExtension(buffer);
                } catch (IOException ex) {
                    throw chc.errorHandler.fatal(Alert.UNEXPECTED_MESSAGE, ex);
                }

                // The client offered the extension while asking to resume a legacy session, so
                // resumption is dropped and a full handshake with the extended secret follows.
                if (chc.isResumption && chc.resumingSession != null && !chc.resumingSession.useExtendedMasterSecret) {
                    chc.isResumption = false;
                    chc.resumingSession = null;
                    if (SSLLogger.isOn) {
                        if (SSLLogger.isOn(strings[3])) {
                            SSLLogger.fine(strings[2]);
                        }

                    }
                }
                // Storing the ClientHello entry marks the extension as received so that later
                // server-side steps can rely on it.
                chc.handshakeExtensions.put(SSLExtension.CH_EXTENDED_MASTER_SECRET, ExtendedMasterSecretExtension.INSTANCE);
            }
        }
    }

    private static final class ClientHelloExtendedMasterSecretProducer implements HandshakeProducer {
        private static final String[] strings;

        static {
            strings = unmask(6, 56, 29, 91, 79, "", "");
        }

        @Override
        public byte[] produce(ConnectionContext context, SSLHandshake.Consumer message) throws IOException {
            ClientHandshakeContext chc = (ClientHandshakeContext) context;
            // The version checked here comes from errorHandler.protocolVersion rather than from a
            // negotiated protocol.
            if (chc.sslConfig.isAvailable(SSLExtension.CH_EXTENDED_MASTER_SECRET)
                    && ConnectionState.useExtendedMasterSecret
                    && chc.errorHandler.protocolVersion.useTLS10PlusSpec()) {
                // When a handshake session exists but was not flagged for the extended secret, the
                // extension is left out of ClientHello.
                if (chc.handshakeSession != null && !chc.handshakeSession.useExtendedMasterSecret) {
                    return null;
                }
                // The zero-length array is the whole extension body; recording INSTANCE lets the
                // ServerHello consumer confirm the client offered it.
                byte[] extData = new byte[0];
                chc.handshakeExtensions.put(SSLExtension.CH_EXTENDED_MASTER_SECRET, ExtendedMasterSecretExtension.INSTANCE);
                return extData;
            } else {
                if (SSLLogger.isOn && SSLLogger.isOn(strings[0])) {
                    SSLLogger.fine(strings[1]);
                }

                return null;
            }
        }
    }

    private static final class ExtendedMasterSecretStringifier implements ErrorHandler {
        @Override
        public String toString(ByteBuffer buffer) {
            // A malformed body does not throw here; the parse error's message is returned as the
            // text.
            try {
                return (new ExtendedMasterSecretExtension(buffer)).toString();
            } catch (IOException ex) {
                return ex.getMessage();
            }
        }
    }

    /**
     * The extension has no payload, so the private no-argument constructor yields the single
     * INSTANCE used by all handlers.
     */
    static final class ExtendedMasterSecretExtension implements SSLExtension.ExtensionSpec {
        static final ExtendedMasterSecretExtension INSTANCE = new ExtendedMasterSecretExtension();
        private static final String[] strings;

        static {
            strings = unmask(10, 9, 92, 50, 40, "", "");
        }

        private ExtendedMasterSecretExtension() {
        }

        /**
         * The parsing constructor only accepts an empty buffer and does not consume anything; any
         * remaining byte raises SSLProtocolException, which the consumers turn into
         * UNEXPECTED_MESSAGE.
         */
        private ExtendedMasterSecretExtension(ByteBuffer buffer) throws IOException {
            if (buffer.hasRemaining()) {
                throw new SSLProtocolException(strings[0]);
            }
        }

        @Override
        public String toString() {
            return strings[1];
        }
    }
}
