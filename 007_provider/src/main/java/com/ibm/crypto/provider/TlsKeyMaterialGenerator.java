/*
 * Derives the per-direction MAC secrets, cipher keys and IVs for an SSL 3.0 or TLS session from a
 * master secret and the two hello randoms, as a JCE key generator. The caller must first call
 * engineInit with a TlsKeyMaterialParameterSpec, which stores the spec and packs the version into
 * protocolVersion; engineGenerateKey reads both later. deriveKeyMaterial expands the master secret
 * into a key block with one of three routines, chosen by version and cipher name. It then slices
 * that block in a fixed order: MAC secrets, then cipher keys, then IVs. Export suites further
 * expand their short keys and compute IVs outside the block.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.spec.TlsKeyMaterialParameterSpec;
import ibm.security.internal.spec.TlsKeyMaterialSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class generates the key material needed by a SSL session.
 * It takes as input the master secret from which it derives the key material
 * in accordance with the SSL 3.0 and TLS protocol specifications.
 */

public final class TlsKeyMaterialGenerator extends KeyGeneratorSpi
{
    /**
     * Shared message for every rejected init call and unsupported spec type.
     */
    private static final String errorMessage;
    /**
     * Indexed table of messages, algorithm names and the required key format, filled once by the
     * static block and read by index throughout.
     */
    private static final String[] strings;

    /**
     * Set by engineInit; engineGenerateKey treats null as "not initialised".
     */
    private TlsKeyMaterialParameterSpec parameterSpec;
    /**
     * Major version in the high byte, minor in the low byte, e.g. major 3 and minor 1 give 0x0301.
     */
    private int protocolVersion;

    static
    {
        errorMessage = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // reverses the XOR masking of the embedded strings
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            // The mask depends only on the index modulo 5, so it repeats every five characters;
            // XOR with the same mask undoes itself, and an empty input gives an empty result.
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public TlsKeyMaterialGenerator()
    {
        super();

        // Construction fails with a SecurityException unless the provider reports this class as
        // verified, so no unverified instance can be used.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[11]);
    }

    @Override
    protected void engineInit (SecureRandom random)
    {
        // Only the spec-based init is supported, because key material cannot be derived without
        // the master secret and randoms.
        throw new InvalidParameterException(errorMessage);
    }

    @Override
    protected void engineInit (AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException
    {
        if (!(spec instanceof TlsKeyMaterialParameterSpec))
            throw new InvalidAlgorithmParameterException(errorMessage);

        parameterSpec = (TlsKeyMaterialParameterSpec) spec;

        // The master secret must report the expected encoding format, since its getEncoded bytes
        // are fed directly to the PRF or digests later.
        if (!strings[8].equals(parameterSpec.getMasterSecret().getFormat()))
            throw new InvalidAlgorithmParameterException(strings[7]);

        // For example, major 3 and minor 3 give 0x0303.
        protocolVersion = (parameterSpec.getMajorVersion() << 8) | parameterSpec.getMinorVersion();

        // Accepts 0x0300 through 0x0303 inclusive; each value in that range is handled by one of
        // the derivation branches below.
        if (protocolVersion < 0x0300 || protocolVersion > 0x0303)
            throw new InvalidAlgorithmParameterException(strings[9]);
    }

    @Override
    protected void engineInit (int i, SecureRandom random)
    {
        // Key-size init is rejected for the same reason as the random-only overload.
        throw new InvalidParameterException(errorMessage);
    }

    @Override
    protected SecretKey engineGenerateKey()
    {
        // Calling generate before a successful spec init is a state error, not a parameter error.
        if (parameterSpec == null)
            throw new IllegalStateException(strings[10]);

        try
        {
            return deriveKeyMaterial();
        }
        catch (GeneralSecurityException gse)
        {
            // Checked exceptions are wrapped because engineGenerateKey cannot declare them.
            throw new ProviderException(gse);
        }
    }

    private SecretKey deriveKeyMaterial() throws GeneralSecurityException
    {
        byte[] masterSecret = parameterSpec.getMasterSecret().getEncoded();
        byte[] clientRandom = parameterSpec.getClientRandom();
        byte[] serverRandom = parameterSpec.getServerRandom();

        SecretKeySpec clientMACSecret = null;
        SecretKeySpec serverMACSecret = null;
        SecretKeySpec clientCipherKey = null;
        SecretKeySpec serverCipherKey = null;
        IvParameterSpec clientIV = null;
        IvParameterSpec serverIV = null;
        byte[] keyBlock;
        byte[] keyMaterial;

        int macKeyLength = parameterSpec.getMacKeyLength();
        int expandedCipherKeyLength = parameterSpec.getExpandedCipherKeyLength();
        // A nonzero expanded length is what marks a suite as export.
        boolean export = (expandedCipherKeyLength != 0);
        int cipherKeyLength = parameterSpec.getCipherKeyLength();
        // For example, a 20-byte MAC key, 16-byte cipher key and 16-byte IV in a non-export suite
        // give (20+16+16)*2 = 104 bytes of key block.
        int ivLength = parameterSpec.getIvLength();
        // export ciphers take no IVs from the key block
        keyBlock = new byte[(macKeyLength + cipherKeyLength + (export ? 0 : ivLength)) << 1];

        MessageDigest primaryDigest = null;
        MessageDigest secondaryDigest = null;

        String cipherAlgorithm = parameterSpec.getCipherName();

        // TLS 1.2 and later use the PRF with the hash named by the spec; the seed is server random
        // followed by client random.
        if (protocolVersion >= 0x0303)
        {                        
            byte[] seed = TlsPrf.concatenate(serverRandom, clientRandom);

            keyMaterial = TlsPrf.prf(masterSecret,
                                     TlsPrf.LABEL_KEY_EXPANSION,
                                     seed,
                                     keyBlock.length,
                                     parameterSpec.getPRFHashAlg(),
                                     parameterSpec.getPRFHashLength(),
                                     parameterSpec.getPRFBlockSize());
        }
        else if (protocolVersion >= 0x0301 || cipherAlgorithm.toString().equals(strings[1]) || cipherAlgorithm.toString().equals(strings[6]))
        {
            // Both digests are kept in these fields because the TLS 1.0 export path below reuses
            // them.
            primaryDigest = MessageDigest.getInstance(strings[2]);
            secondaryDigest = MessageDigest.getInstance(strings[4]);

            byte[] seed = TlsPrf.concatenate(serverRandom, clientRandom);

            keyMaterial = TlsPrf.legacyPrf(masterSecret,
                                           TlsPrf.LABEL_KEY_EXPANSION,
                                           seed,
                                           keyBlock.length,
                                           primaryDigest,
                                           secondaryDigest);
        }
        else // protocolVersion == SSL3_VERSION
        {
            // SSL 3.0 output is written straight into keyBlock, so keyMaterial and keyBlock are
            // the same array.
            keyMaterial=keyBlock;
            // Scratch buffer for the inner hash; digest(buf, 0, 20) requires the secondary
            // digest's output to fit in 20 bytes.
            byte[] keyMaterialBlock = new byte[20];

            primaryDigest = MessageDigest.getInstance(strings[2]);
            secondaryDigest = MessageDigest.getInstance(strings[4]);

            // Each round adds 16 bytes at offset i*16 and uses salt i; for a 104-byte block there
            // are seven rounds, and the last one has 104-96 = 8 bytes remaining.
            for (int i=0, remaining=keyBlock.length;
                 remaining > 0;
                 i++, remaining-=16)
            {
                // The inner hash covers the round's salt, the master secret, the server random and
                // the client random, in that order.
                secondaryDigest.update(TlsPrf.SSL_SALTS[i]);
                secondaryDigest.update(masterSecret);
                secondaryDigest.update(serverRandom);
                secondaryDigest.update(clientRandom);
                secondaryDigest.digest(keyMaterialBlock,0,keyMaterialBlock.length);

                // The outer hash covers the master secret and the inner result.
                primaryDigest.update(masterSecret);
                primaryDigest.update(keyMaterialBlock);
                if (remaining>= 16)
                    primaryDigest.digest(keyMaterial,i<<4,16);
                else
                {
                    // The last partial round hashes into the scratch buffer and copies only the
                    // remaining bytes, so writing never runs past the end of keyMaterial.
                    primaryDigest.digest(keyMaterialBlock,0,16);
                    System.arraycopy(keyMaterialBlock,0,keyMaterial,i<<4,remaining);
                }
            }
        }
        // pos advances through keyMaterial in the fixed order, so each slice below depends on
        // every length before it.
        int pos = 0;
        byte[] keyMaterialBlock = null;

        // When the cipher name contains strings[0], no MAC secrets are taken, and the cipher keys
        // start at offset 0.
        if (!cipherAlgorithm.toString().contains(strings[0]))
        {
            // first, clientMACSecret
            keyMaterialBlock = new byte[macKeyLength];
            System.arraycopy(keyMaterial, pos, keyMaterialBlock, 0, macKeyLength);
            pos += macKeyLength;
            // strings[3] is used as the algorithm name for both MAC secrets.
            clientMACSecret = new SecretKeySpec(keyMaterialBlock, strings[3]);

            // now serverMACSecret
            System.arraycopy(keyMaterial, pos, keyMaterialBlock, 0, macKeyLength);
            pos += macKeyLength;
            serverMACSecret = new SecretKeySpec(keyMaterialBlock, strings[3]);

            // ciphers without a cipher key have nothing else to do
            if (cipherKeyLength == 0)
                return new TlsKeyMaterialSpec(clientMACSecret, serverMACSecret);
        }

        // now clientCipherKey, serverCipherKey, and IVs
        cipherAlgorithm = parameterSpec.getCipherAlgorithm();

        // The client write key is sliced first and the server write key straight after it.
        keyMaterialBlock = new byte[cipherKeyLength];

        System.arraycopy(keyMaterial, pos, keyMaterialBlock, 0, cipherKeyLength);
        pos += cipherKeyLength;
        byte[] server_write_key = new byte[cipherKeyLength];
        System.arraycopy(keyMaterial, pos, server_write_key, 0, cipherKeyLength);
        pos += cipherKeyLength;

        // In non-export suites the raw slices are used directly as the final keys.
        if (!export)
        {
            clientCipherKey = new SecretKeySpec(keyMaterialBlock, cipherAlgorithm);
            serverCipherKey = new SecretKeySpec(server_write_key, cipherAlgorithm);

            if (ivLength != 0)
            {
                // The IVs follow both cipher keys in the block, client first and then server.
                keyMaterialBlock = new byte[ivLength];

                System.arraycopy(keyMaterial, pos, keyMaterialBlock, 0, ivLength);
                pos += ivLength;
                clientIV = new IvParameterSpec(keyMaterialBlock);
                System.arraycopy(keyMaterial, pos, keyMaterialBlock, 0, ivLength);
                pos += ivLength;
                serverIV = new IvParameterSpec(keyMaterialBlock);
            }
        }
        else // export suites
        {
            // export ciphers are rejected from TLS 1.1 on
            if (protocolVersion >= 0x0302)
                throw new RuntimeException(strings[5]);

            else if (protocolVersion == 0x0301) // TLS 1.0
            {
                // The export seed puts the client random first, the reverse of the key-expansion
                // seed.
                byte[] seed = TlsPrf.concatenate(clientRandom, serverRandom);

                // Each short write key is used as the PRF secret with a per-direction label,
                // expanding it to expandedCipherKeyLength bytes.
                keyMaterialBlock = TlsPrf.legacyPrf(keyMaterialBlock,
                                                     TlsPrf.CLIENT_KEY_LABEL,
                                                     seed,
                                                     expandedCipherKeyLength,
                                                     primaryDigest,
                                                     secondaryDigest);

                clientCipherKey = new SecretKeySpec(keyMaterialBlock,
                                                    cipherAlgorithm);

                server_write_key = TlsPrf.legacyPrf(server_write_key,
                                                    TlsPrf.SERVER_KEY_LABEL,
                                                    seed,
                                                    expandedCipherKeyLength,
                                                     primaryDigest,
                                                     secondaryDigest);

                serverCipherKey = new SecretKeySpec(server_write_key,
                                                    cipherAlgorithm);               

                if (ivLength != 0)
                {
                    byte[] iv = new byte[ivLength];

                    // Both IVs come from one PRF call with a null secret and twice the IV length;
                    // with an 8-byte IV, bytes 0-7 are the client IV and bytes 8-15 the server IV.
                    keyMaterialBlock = TlsPrf.legacyPrf(null,
                                                        TlsPrf.IV_LABEL,
                                                        seed,
                                                        ivLength << 1,
                                                        primaryDigest,
                                                        secondaryDigest);

                    System.arraycopy(keyMaterialBlock, 0, iv, 0, ivLength);
                    clientIV = new IvParameterSpec(iv);
                    System.arraycopy(keyMaterialBlock, ivLength, iv, 0, ivLength);
                    serverIV = new IvParameterSpec(iv);
                }
            }
            else // SSL_VERSION
            {
                // In SSL 3.0 export suites, each final key is the first expandedCipherKeyLength
                // bytes of a primary-digest hash of the write key and the two randoms.
                byte[] client_write_key = keyMaterialBlock;
                keyMaterialBlock = new byte[expandedCipherKeyLength];

                primaryDigest.update(client_write_key);
                primaryDigest.update(clientRandom);
                primaryDigest.update(serverRandom);
                // digest() resets the digest, so the server-key hash below starts fresh; the
                // digest output must be at least expandedCipherKeyLength bytes or the copy throws.
                System.arraycopy(primaryDigest.digest(), 0, keyMaterialBlock, 0, expandedCipherKeyLength);

                clientCipherKey = new SecretKeySpec(keyMaterialBlock, cipherAlgorithm);

                // The server key hashes the server random before the client random, the mirror of
                // the client order.
                primaryDigest.update(server_write_key);
                primaryDigest.update(serverRandom);
                primaryDigest.update(clientRandom);
                System.arraycopy(primaryDigest.digest(), 0, keyMaterialBlock, 0, expandedCipherKeyLength);

                serverCipherKey = new SecretKeySpec(keyMaterialBlock,cipherAlgorithm);

                if (ivLength != 0)
                {
                    keyMaterialBlock = new byte[ivLength];

                    // The IVs hash only the two randoms, in opposite orders for the client and the
                    // server.
                    primaryDigest.update(clientRandom);
                    primaryDigest.update(serverRandom);
                    System.arraycopy(primaryDigest.digest(), 0, keyMaterialBlock, 0, ivLength);
                    clientIV = new IvParameterSpec(keyMaterialBlock);
                    primaryDigest.update(serverRandom);
                    primaryDigest.update(clientRandom);
                    System.arraycopy(primaryDigest.digest(), 0, keyMaterialBlock, 0, ivLength);
                    serverIV = new IvParameterSpec(keyMaterialBlock);
                }
            }
        }

        // The MAC secrets are null when the strings[0] check skipped them, and both IVs are null
        // when ivLength is 0.
        return new TlsKeyMaterialSpec(clientMACSecret, serverMACSecret,
            clientCipherKey, clientIV, serverCipherKey, serverIV);
    }
}
