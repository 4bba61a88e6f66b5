package com.ibm.crypto.hdwrCCA.provider;

import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.Provider;

/**
 * The security provider of a CCA cryptographic coprocessor. The card services (RSA cipher, key wraps, key
 * generators, key pairs, signatures, random numbers) reach the card through {@link HIKM}; the parameter
 * services run in software.
 */
public final class IBMJCECCA extends Provider {

    private static final long serialVersionUID = 1L;

    private static final String PACKAGE = "com.ibm.crypto.hdwrCCA.provider.";

    /** Where the provider's own classes are loaded from; its engines must come from the same place. */
    private static final URL PROVIDER_LOCATION = location(IBMJCECCA.class);

    private static final String[][] SERVICES = {
        { "Cipher", "RSA", "RSA" },
        { "Cipher", "AESWrap", "AESKeyWrap" },
        { "Cipher", "DESedeWrap", "DESedeKeyWrap" },
        { "Cipher", "TR31Wrap", "DESedeTR31KeyWrap" },
        { "KeyGenerator", "AES", "AESKeyGenerator" },
        { "KeyGenerator", "DES", "DESKeyGenerator" },
        { "KeyGenerator", "DESede", "DESedeKeyGenerator" },
        { "KeyGenerator", "HmacMD2", "HmacMD2KeyGenerator" },
        { "KeyPairGenerator", "RSA", "RSAKeyPairGenerator" },
        { "KeyPairGenerator", "DSA", "DSAKeyPairGenerator" },
        { "KeyPairGenerator", "EC", "ECKeyPairGenerator" },
        { "KeyFactory", "RSA", "RSAKeyFactory" },
        { "KeyFactory", "DSA", "DSAKeyFactory" },
        { "KeyFactory", "EC", "ECKeyFactory" },
        { "Signature", "MD2withRSA", "MD2withRSA" },
        { "Signature", "MD5withRSA", "MD5withRSA" },
        { "Signature", "NONEwithRSA", "DatawithRSA" },
        { "Signature", "SHA1withDSA", "SHA1withDSA" },
        { "Signature", "NONEwithDSA", "DatawithDSA" },
        { "Signature", "SHA1withECDSA", "SHA1withECDSA" },
        { "SecureRandom", "IBMSecureRandom", "SecureRandom" },
        { "AlgorithmParameters", "DES", "DESParameters" },
        { "AlgorithmParameters", "DESede", "DESedeParameters" },
        { "AlgorithmParameters", "DSA", "DSAParameters" },
        { "AlgorithmParameters", "EC", "ECParameters" },
        { "AlgorithmParameters", "PBE", "PBEParameters" },
        { "AlgorithmParameters", "PBES2", "PBES2Parameters$General" },
        { "AlgorithmParameterGenerator", "DSA", "DSAParameterGenerator" },
        { "AlgorithmParameterGenerator", "EC", "ECParameterGenerator" },
        { "Mac", "HmacMD2", "HmacMD2" },
        { "SecretKeyFactory", "HmacSHA1", "HMACSHA1KeyFactory" },
    };

    public IBMJCECCA() {
        super("IBMJCECCA", "1.0", "IBMJCECCA provider: CCA cryptographic coprocessor services");
        for (String[] service : SERVICES) {
            put(service[0] + "." + service[1], PACKAGE + service[2]);
        }
        put("Alg.Alias.AlgorithmParameters.DESEDE", "DESede");
        put("Alg.Alias.AlgorithmParameters.TripleDES", "DESede");
        put("Alg.Alias.KeyGenerator.TripleDES", "DESede");
        put("Alg.Alias.Signature.SHAwithDSA", "SHA1withDSA");
        put("Alg.Alias.Signature.DSA", "SHA1withDSA");
        put("Alg.Alias.Signature.ECDSA", "SHA1withECDSA");
    }

    /**
     * The provider's self-check, run by its engines before they do any work: the provider's classes must come
     * from a known code source.
     */
    static void ensureInitialized() {
        if (PROVIDER_LOCATION == null) {
            throw new SecurityException("IBMJCECCA: the provider's code source cannot be determined");
        }
    }

    /** Whether an engine class belongs to this provider: it comes from the provider's own code source. */
    static boolean isAllowedClass(Class<?> engineClass) {
        URL location = location(engineClass);
        return location != null && location.equals(PROVIDER_LOCATION);
    }

    private static URL location(Class<?> c) {
        ProtectionDomain domain = c.getProtectionDomain();
        CodeSource source = domain == null ? null : domain.getCodeSource();
        return source == null ? null : source.getLocation();
    }
}
