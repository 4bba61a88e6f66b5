/*
 * A KeyGeneratorSpi that derives a 48-byte TLS/SSL master secret from the premaster secret carried
 * in a TlsMasterSecretParameterSpec. engineInit must be called first with such a spec. It checks
 * the premaster key's format, may mark a PKCS11 key for re-wrapping, and packs and range-checks
 * the protocol version. engineGenerateKey then chooses a derivation: the TLS 1.2 PRF, the TLS 1.0
 * PRF, or a three-round nested-digest scheme. It wraps the bytes in the nested key class, together
 * with version bytes read from the premaster secret when its algorithm matches.
 */
package com.ibm.crypto.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11SecretKey;

import ibm.security.internal.spec.TlsMasterSecretParameterSpec;

import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class TlsMasterSecretGenerator extends KeyGeneratorSpi
{
    private static final String invalidParameterMessage;
    private static final String[] strings;
    
    /**
     * Set only in engineInit, when the premaster key is a PKCS11SecretKey whose encoding,
     * re-wrapped in a SecretKeySpec, reports the expected format. engineGenerateKey repeats that
     * re-wrap.
     */
    private boolean convertPremasterSecret = false;
    /**
     * Major version in the high byte, minor in the low byte; for example 3 and 3 give 0x0303 =
     * 771.
     */
    private int protocolVersion;
    /**
     * Stays null until engineInit accepts a spec; engineGenerateKey refuses to run without it.
     */
    private TlsMasterSecretParameterSpec spec;
    
    public TlsMasterSecretGenerator() {
        super();
        // Construction fails with SecurityException unless IBMJCE reports this class as verified.
        if (!IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(TlsMasterSecretGenerator.strings[0]);
        }
    }
    
    @Override
    protected final void engineInit(final SecureRandom secureRandom) {
        // Only the spec-based engineInit can configure this generator; this overload and the
        // key-size one always throw.
        throw new InvalidParameterException(TlsMasterSecretGenerator.invalidParameterMessage);
    }
    
    @Override
    protected final void engineInit(final AlgorithmParameterSpec params, final SecureRandom secureRandom) throws InvalidAlgorithmParameterException {
        if (!(params instanceof TlsMasterSecretParameterSpec)) {
            throw new InvalidAlgorithmParameterException(TlsMasterSecretGenerator.invalidParameterMessage);
        }
        this.spec = (TlsMasterSecretParameterSpec)params;
        // A premaster key that already reports the expected format is used directly. Any other key
        // must be a PKCS11SecretKey whose raw bytes, once re-wrapped, report that format. Every
        // failure here, including an exception from getEncoded, becomes the same
        // InvalidAlgorithmParameterException.
        if (!TlsMasterSecretGenerator.strings[8].equals(this.spec.getPremasterSecret().getFormat())) {
            final SecretKey premasterSecret = this.spec.getPremasterSecret();
            if (!(premasterSecret instanceof PKCS11SecretKey)) {
                throw new InvalidAlgorithmParameterException(TlsMasterSecretGenerator.strings[9]);
            }
            try {
                final SecretKeySpec secretKeySpec = new SecretKeySpec(premasterSecret.getEncoded(), premasterSecret.getAlgorithm());
                if (!TlsMasterSecretGenerator.strings[8].equals(secretKeySpec.getFormat())) {
                    throw new InvalidAlgorithmParameterException(TlsMasterSecretGenerator.strings[9]);
                }
                this.convertPremasterSecret = true;
            }
            catch (Exception ex) {
                throw new InvalidAlgorithmParameterException(TlsMasterSecretGenerator.strings[9]);
            }
        }
        // For example, major 3 and minor 1 give 0x0301 = 769. Only 768 through 771 are accepted,
        // so 2.0 (512) or 3.4 (772) is rejected.
        this.protocolVersion = (this.spec.getMajorVersion() << 8 | this.spec.getMinorVersion());
        if (this.protocolVersion < 768 || this.protocolVersion > 771) {
            throw new InvalidAlgorithmParameterException(TlsMasterSecretGenerator.strings[7]);
        }
    }
    
    @Override
    protected final void engineInit(final int keySize, final SecureRandom secureRandom) {
        throw new InvalidParameterException(TlsMasterSecretGenerator.invalidParameterMessage);
    }
    
    @Override
    protected final SecretKey engineGenerateKey() {
        if (this.spec == null) {
            throw new IllegalStateException(TlsMasterSecretGenerator.strings[6]);
        }
        SecretKey premasterSecret;
        // The re-wrap exposes the PKCS11 key's bytes as a plain SecretKeySpec. If that fails, the
        // original key object is used.
        if (this.convertPremasterSecret && this.spec.getPremasterSecret() instanceof PKCS11SecretKey) {
            try {
                premasterSecret = new SecretKeySpec(this.spec.getPremasterSecret().getEncoded(), this.spec.getPremasterSecret().getAlgorithm());
            }
            catch (Exception ignored) {
                premasterSecret = this.spec.getPremasterSecret();
            }
        }
        else {
            premasterSecret = this.spec.getPremasterSecret();
        }
        final byte[] encoded = premasterSecret.getEncoded();
        int major;
        int minor;
        // When the algorithm matches, the first two premaster bytes are taken as the version,
        // which needs an encoding of at least two bytes. Otherwise both version numbers become -1.
        if (premasterSecret.getAlgorithm().equals(TlsMasterSecretGenerator.strings[4])) {
            major = (encoded[0] & 0xFF);
            minor = (encoded[1] & 0xFF);
        }
        else {
            minor = (major = -1);
        }
        try {
            final String cipherName = this.spec.getCipherName();
            byte[] masterSecret;
            // Versions 769 to 771 always use a PRF. Version 768 uses the PRF only for the two
            // named ciphers and otherwise falls through to the nested-digest branch.
            if (this.protocolVersion >= 769 || cipherName.toString().equals(TlsMasterSecretGenerator.strings[3]) || cipherName.toString().equals(TlsMasterSecretGenerator.strings[2])) {
                final byte[] sessionHash = this.spec.getExtendedMasterSecretSessionHash();
                byte[] seed;
                byte[] label;
                // A non-empty session hash selects the extended-master-secret label, with the hash
                // alone as seed. Otherwise the seed is the client random followed by the server
                // random, in that order.
                if (sessionHash.length != 0) {
                    label = TlsPrf.EXTENDED_MASTER_SECRET_LABEL;
                    seed = sessionHash;
                }
                else {
                    final byte[] clientRandom = this.spec.getClientRandom();
                    final byte[] serverRandom = this.spec.getServerRandom();
                    label = TlsPrf.masterSecretLabel;
                    seed = TlsPrf.concat(clientRandom, serverRandom);
                }
                // 771 uses the TLS 1.2 PRF with the spec's hash name, hash length and block size.
                // Lower versions reaching this branch use the TLS 1.0 PRF. Both produce 48 bytes.
                if (this.protocolVersion >= 771) {
                    masterSecret = TlsPrf.doTls12Prf(encoded, label, seed, 48, this.spec.getPRFHashAlg(), this.spec.getPRFHashLength(), this.spec.getPRFBlockSize());
                }
                else {
                    masterSecret = TlsPrf.doTls10Prf(encoded, label, seed, 48);
                }
            }
            else {
                // SSL 3.0 derivation: three rounds of nested digests, 16 bytes each
                final byte[] output = new byte[48];
                // The inner digest writes into a 20-byte buffer and the outer into 16-byte slices.
                // If either algorithm's output does not fit its space, digest throws
                // DigestException, which is wrapped below.
                final MessageDigest outerDigest = MessageDigest.getInstance(TlsMasterSecretGenerator.strings[5]);
                final MessageDigest innerDigest = MessageDigest.getInstance(TlsMasterSecretGenerator.strings[1]);
                final byte[] clientRandom = this.spec.getClientRandom();
                final byte[] serverRandom = this.spec.getServerRandom();
                final byte[] innerHash = new byte[20];
                // Round i hashes pad[i], premaster, client random and server random with the inner
                // digest. It then hashes premaster plus that result with the outer digest into
                // offset i << 4, that is 0, 16 and 32, which fills all 48 bytes. Each digest call
                // resets its digest, so every round starts fresh.
                for (int i = 0; i < 3; ++i) {
                    innerDigest.update(TlsPrf.ssl3Pad[i]);
                    innerDigest.update(encoded);
                    innerDigest.update(clientRandom);
                    innerDigest.update(serverRandom);
                    innerDigest.digest(innerHash, 0, innerHash.length);
                    outerDigest.update(encoded);
                    outerDigest.update(innerHash);
                    outerDigest.digest(output, i << 4, 16);
                }
                masterSecret = output;
            }
            return new TlsMasterSecretGenerator$TlsMasterSecretKey(masterSecret, major, minor);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new ProviderException((Throwable)ex);
        }
        catch (DigestException ex) {
            throw new ProviderException((Throwable)ex);
        }
    }
    
    static {
        // Runs once at class load. The indexes used by the methods above must keep matching the
        // order filled here.
        invalidParameterMessage = decode("");
        final String[] decoded = new String[10];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        strings = decoded;
    }
    
    // Strings are stored XOR-encoded with a five-value key cycle
    private static String decode(final String s) {
        // Character i is XORed with the key picked by i % 5; for example, index 9 gives 9 % 5 = 4
        // and so uses 99. The result is interned.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 99;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
