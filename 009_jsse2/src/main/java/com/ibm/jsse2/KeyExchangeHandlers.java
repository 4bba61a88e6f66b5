/*
 * Handles the RSA client key exchange handshake message on both ends of a connection. The producer
 * runs with a client handshake context. It picks an RSA public key from the client credentials,
 * generates a premaster secret, encrypts it into a message, then writes and flushes the message.
 * The consumer runs with a server handshake context. It picks an RSA private key, parses the
 * message and decrypts the premaster secret. Both then derive the master secret and the traffic
 * key context the same way, using the context's cipher suite and protocol version, which must
 * already be set.
 */
package com.ibm.jsse2;

import com.ibm.misc.HexDumpEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.MessageFormat;
import java.util.Locale;

import javax.crypto.SecretKey;

/**
 * Holds one shared consumer instance and one shared producer instance. Neither nested handler
 * keeps per-connection fields, so the same instance serves every handshake.
 */
final class KeyExchangeHandlers {
    static final HandshakeConsumer2 consumer = new RsaClientKeyExchangeConsumer();
    static final HandshakeProducer producer = new RsaClientKeyExchangeProducer();

    // Strings are stored XOR-masked with a repeating key
    private static String[] decodeStrings(final String[] encoded, final int[] key) {
        // Returns a new array of the same length. Each character is XORed with the key element at
        // its position modulo the key length, so position 7 with a five-element key uses key[2].
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
            }
            // Interning lets equal decoded strings share one instance across the tables of all
            // three nested classes.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    // Consumes the RSA client key exchange message and derives the master secret from the decrypted premaster secret
    private static final class RsaClientKeyExchangeConsumer implements HandshakeConsumer2 {
        /**
         * Decoded once when the class initializes. Entries are used by index below, so reordering
         * the table means updating every use.
         */
        private static final String[] strings = decodeStrings(new String[] { "", "", "", "", "", "", "", "", "" }, new int[] { 30, 74, 61, 90, 7 });

        @Override
        public void consume(final ConnectionContext context, final ByteBuffer message) throws IOException {
            // The cast assumes this consumer only runs on the server side; any other context type
            // throws ClassCastException.
            final ServerHandshakeContext clientHelloContext = (ServerHandshakeContext) context;
            RsaKeyExchange.RsaPrivateKeyCredentials rsaPrivateKeyCredentials = null;
            Authentication.PrivateKeyCredentials privateKeyCredentials = null;
            // Scans the server credentials in order and stops at the first RSA-specific
            // credential. A generic private-key credential is kept as a fallback, and a later
            // generic one overwrites an earlier one.
            for (final ServerCredential credential : clientHelloContext.serverCredentials) {
                if (credential instanceof RsaKeyExchange.RsaPrivateKeyCredentials) {
                    rsaPrivateKeyCredentials = (RsaKeyExchange.RsaPrivateKeyCredentials) credential;
                    break;
                }
                else {
                    if (!(credential instanceof Authentication.PrivateKeyCredentials)) {
                        continue;
                    }
                    privateKeyCredentials = (Authentication.PrivateKeyCredentials) credential;
                    if (rsaPrivateKeyCredentials != null) {
                        break;
                    }
                    continue;
                }
            }
            // With neither kind present there is no key to decrypt with, so the handshake is
            // aborted. The fatal call builds the exception that is thrown here.
            if (rsaPrivateKeyCredentials == null && privateKeyCredentials == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[4]);
            }
            // An RSA-specific credential wins whenever one was found, even if a generic credential
            // appeared earlier in the list.
            final PrivateKey rsaPrivateKey = (rsaPrivateKeyCredentials != null) ? rsaPrivateKeyCredentials.privateKey : privateKeyCredentials.privateKey;
            // A generic credential may carry a key of another algorithm, so its algorithm name is
            // checked before any decryption is attempted.
            if (!rsaPrivateKey.getAlgorithm().equals(KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[5])) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[7]);
            }
            // The message is parsed only after the key is validated, so a bad credential is
            // reported ahead of a malformed message.
            final RsaClientKeyExchangeMessage rsaClientKeyExchange = new RsaClientKeyExchangeMessage(clientHelloContext, message);
            if (SSLLogger.isOn && SSLLogger.isOn(KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[2])) {
                SSLLogger.fine(KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[3], rsaClientKeyExchange);
            }
            try {
                // The decrypted premaster secret is added to the context's client credentials
                // before the key derivation is created from that same context. A
                // GeneralSecurityException from decryption becomes an ILLEGAL_PARAMETER alert with
                // the cause attached.
                final RsaKeyExchange.RsaPremasterSecret premasterSecret = RsaKeyExchange.RsaPremasterSecret.decrypt(clientHelloContext, rsaPrivateKey, rsaClientKeyExchange.encryptedPreMaster);
                clientHelloContext.clientCredentials.add(premasterSecret);
            }
            catch (GeneralSecurityException gse) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[6], gse);
            }
            // The key exchange is looked up from the negotiated suite and version. A null result
            // means no implementation exists for that pair, which is reported as an internal error
            // rather than as a peer fault.
            final KeyExchange sslKeyDerivationGenerator = KeyExchange.from(clientHelloContext.cipherSuite.keyExchange, clientHelloContext.protocolVersion);
            if (sslKeyDerivationGenerator == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.INTERNAL_ERROR, KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[8]);
            }
            final SSLKeyDerivation masterKeyDerivation = sslKeyDerivationGenerator.createKeyDerivation(clientHelloContext);
            // The master secret is stored in the context first and then fed to the traffic key
            // derivation, so keyContext is only assigned once a master secret exists.
            final SecretKey masterSecret = masterKeyDerivation.deriveKey(KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[0], null);
            clientHelloContext.keys.set(masterSecret);
            final TrafficKeyDerivation trafficKeyDerivation = TrafficKeyDerivation.from(clientHelloContext.protocolVersion);
            // The protocol version is appended to the alert text to show which version lacks a
            // traffic key derivation.
            if (trafficKeyDerivation == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.INTERNAL_ERROR, KeyExchangeHandlers.RsaClientKeyExchangeConsumer.strings[1] + clientHelloContext.protocolVersion);
            }
            clientHelloContext.keyContext = trafficKeyDerivation.createKeyDerivation(clientHelloContext, masterSecret);
        }
    }

    // Produces the RSA client key exchange message and derives the master secret from a freshly generated premaster secret
    private static final class RsaClientKeyExchangeProducer implements HandshakeProducer {
        private static final String[] strings = decodeStrings(new String[] { "", "", "", "", "", "", "", "", "" }, new int[] { 41, 10, 84, 22, 53 });

        @Override
        public byte[] produce(final ConnectionContext context, final HandshakeType.Invocation invocation) throws IOException {
            // The cast assumes this producer only runs on the client side; any other context type
            // throws ClassCastException.
            final ClientHandshakeContext clientHelloContext = (ClientHandshakeContext) context;
            RsaKeyExchange.RsaPublicKeyCredentials rsaPublicKeyCredentials = null;
            Authentication.PublicKeyCredentials publicKeyCredentials = null;
            // Unlike the consumer's scan, this one keeps going after an RSA-specific credential
            // until a generic public-key credential has also been seen. A later RSA-specific
            // credential therefore replaces an earlier one, and the loop ends early only once both
            // kinds are set.
            for (final ClientCredential credential : clientHelloContext.clientCredentials) {
                if (credential instanceof RsaKeyExchange.RsaPublicKeyCredentials) {
                    rsaPublicKeyCredentials = (RsaKeyExchange.RsaPublicKeyCredentials) credential;
                    if (publicKeyCredentials != null) {
                        break;
                    }
                    continue;
                }
                else {
                    if (!(credential instanceof Authentication.PublicKeyCredentials)) {
                        continue;
                    }
                    publicKeyCredentials = (Authentication.PublicKeyCredentials) credential;
                    if (rsaPublicKeyCredentials != null) {
                        break;
                    }
                    continue;
                }
            }
            if (rsaPublicKeyCredentials == null && publicKeyCredentials == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[0]);
            }
            // As in the consumer, the RSA-specific credential takes precedence over the generic
            // one.
            final PublicKey rsaPublicKey = (rsaPublicKeyCredentials != null) ? rsaPublicKeyCredentials.publicKey : publicKeyCredentials.publicKey;
            if (!rsaPublicKey.getAlgorithm().equals(KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[8])) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[2]);
            }
            RsaClientKeyExchangeMessage rsaClientKeyExchange;
            try {
                // The premaster secret is generated and recorded in the context's server
                // credentials, then encrypted under the public key with the context's
                // SecureRandom. A failure in either step maps to ILLEGAL_PARAMETER.
                final RsaKeyExchange.RsaPremasterSecret premasterSecret = RsaKeyExchange.RsaPremasterSecret.generate(clientHelloContext);
                clientHelloContext.serverCredentials.add(premasterSecret);
                rsaClientKeyExchange = new RsaClientKeyExchangeMessage(clientHelloContext, premasterSecret, rsaPublicKey);
            }
            catch (GeneralSecurityException gse) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.ILLEGAL_PARAMETER, KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[3], gse);
            }
            if (SSLLogger.isOn && SSLLogger.isOn(KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[4])) {
                SSLLogger.fine(KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[5], rsaClientKeyExchange);
            }
            // The message is written and flushed before key derivation, so it is already pushed
            // out if a later lookup fails.
            rsaClientKeyExchange.send(clientHelloContext.output);
            clientHelloContext.output.flush();
            final KeyExchange sslKeyDerivationGenerator = KeyExchange.from(clientHelloContext.cipherSuite.keyExchange, clientHelloContext.protocolVersion);
            if (sslKeyDerivationGenerator == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.INTERNAL_ERROR, KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[6]);
            }
            final SSLKeyDerivation masterKeyDerivation = sslKeyDerivationGenerator.createKeyDerivation(clientHelloContext);
            final SecretKey masterSecret = masterKeyDerivation.deriveKey(KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[1], null);
            clientHelloContext.keys.set(masterSecret);
            final TrafficKeyDerivation trafficKeyDerivation = TrafficKeyDerivation.from(clientHelloContext.protocolVersion);
            if (trafficKeyDerivation == null) {
                throw clientHelloContext.fatalAlerts.fatal(Alert.INTERNAL_ERROR, KeyExchangeHandlers.RsaClientKeyExchangeProducer.strings[7] + clientHelloContext.protocolVersion);
            }
            clientHelloContext.keyContext = trafficKeyDerivation.createKeyDerivation(clientHelloContext, masterSecret);
            // The message bytes have already gone out through the output stream, so nothing is
            // returned for the caller to send.
            return null;
        }
    }

    // RSA client key exchange message carrying the encrypted premaster secret
    private static final class RsaClientKeyExchangeMessage extends HandshakeType.Invocation {
        final int protocolVersion;
        /**
         * Derived from the version. When true, the encrypted block is framed with a two-byte
         * length; otherwise it fills the rest of the message body.
         */
        final boolean hasLengthPrefix;
        final byte[] encryptedPreMaster;
        private static final String[] strings = decodeStrings(new String[] { "", "", "" }, new int[] { 61, 41, 55, 15, 117 });

        /**
         * Builds the message on the sending side by encrypting the premaster secret under the
         * peer's public key. It throws GeneralSecurityException if encryption fails.
         */
        RsaClientKeyExchangeMessage(final HandshakeContext context, final RsaKeyExchange.RsaPremasterSecret premasterSecret, final PublicKey publicKey) throws GeneralSecurityException {
            super(context);
            this.protocolVersion = context.versionNumber;
            this.encryptedPreMaster = premasterSecret.encrypt(publicKey, context.sslContext.getSecureRandom());
            this.hasLengthPrefix = ProtocolVersions.hasLengthPrefix(this.protocolVersion);
        }

        RsaClientKeyExchangeMessage(final HandshakeContext context, final ByteBuffer message) throws IOException {
            super(context);
            // At least two bytes are required before any parsing, even in the unprefixed form.
            // Shorter input aborts with HANDSHAKE_FAILURE.
            if (message.remaining() < 2) {
                throw context.fatalAlerts.fatal(Alert.HANDSHAKE_FAILURE, RsaClientKeyExchangeMessage.strings[0]);
            }
            this.protocolVersion = context.versionNumber;
            this.hasLengthPrefix = ProtocolVersions.hasLengthPrefix(this.protocolVersion);
            // With a prefix, the block is read as a length-prefixed vector. Without one, every
            // remaining byte of the buffer is taken as the encrypted secret.
            if (this.hasLengthPrefix) {
                this.encryptedPreMaster = Record1.readLengthPrefixed(message);
            }
            else {
                message.get(this.encryptedPreMaster = new byte[message.remaining()]);
            }
        }

        @Override
        public HandshakeType type() {
            return HandshakeType.CLIENT_KEY_EXCHANGE;
        }

        @Override
        public int length() {
            // Counts the two length bytes only when prefixed: a 256-byte encrypted block gives
            // 258, or 256 without a prefix.
            if (this.hasLengthPrefix) {
                return 2 + this.encryptedPreMaster.length;
            }
            return this.encryptedPreMaster.length;
        }

        @Override
        public void write(final HandshakeOutputStream out) throws IOException {
            // Must stay consistent with length(). putVector is used for the prefixed form that
            // accounts for the two extra bytes, while the plain write emits only the block.
            if (this.hasLengthPrefix) {
                out.putVector(this.encryptedPreMaster);
            }
            else {
                out.write(this.encryptedPreMaster);
            }
        }

        @Override
        public String toString() {
            // Formats with a fixed English locale so the output does not depend on the default
            // locale. The hex dump of the encrypted block is normalized before it is inserted.
            final MessageFormat messageFormat = new MessageFormat(RsaClientKeyExchangeMessage.strings[2], Locale.ENGLISH);
            final HexDumpEncoder hexEncoder = new HexDumpEncoder();
            final Object[] messageFields = { ProtocolVersions.name(this.protocolVersion), CryptoUtil.normalize(hexEncoder.encodeBuffer(this.encryptedPreMaster), RsaClientKeyExchangeMessage.strings[1]) };
            return messageFormat.format(messageFields);
        }
    }
}
