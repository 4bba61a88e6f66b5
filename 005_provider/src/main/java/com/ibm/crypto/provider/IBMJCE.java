/*
 * Registers the provider's digests, MACs, key generators and factories, signatures, key
 * agreements, parameters, random generators, key stores, certificate factory and ciphers. The
 * constructor does this by walking the SERVICES table and wrapping each row in a ProviderService.
 * getInstance keeps one shared provider, made lazily with double-checked locking on a volatile
 * field; the first provider built by any route becomes that shared one. isClassVerified tells
 * whether a class was loaded by this provider's class loader from the same code-source location.
 */
package com.ibm.crypto.provider;

import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.Provider;

/**
 * The IBMJCE software security provider. It registers each of its services
 * under the standard algorithm name through ProviderService.
 */
public final class IBMJCE extends Provider {

    private static final long serialVersionUID = 1L;

    private static final String NAME = "IBMJCE";
    private static final String VERSION = "1.8";
    private static final String INFO = "IBMJCE Provider implements the following: "
            + "message digest, MAC, key and key pair generators, key factories, "
            + "signatures, key agreement, algorithm parameters, secure random, "
            + "TLS key derivation";

    /**
     * Prefix that turns the class column of SERVICES into a name in this package. For example, the
     * MD4 digest row becomes com.ibm.crypto.provider.MD4, and entries with $ name nested classes
     * in binary form, such as PBKDF2Core$HmacSHA256.
     */
    private static final String P = "com.ibm.crypto.provider.";

    /** Rows of type, algorithm, class (in this package), aliases... */
    private static final String[][] SERVICES = {
        { "MessageDigest", "MD4", "MD4" },
        { "Mac", "HmacMD2", "HmacMD2" },
        { "Mac", "HmacSHA1", "HmacSHA1", "Hmac-SHA1" },
        { "Mac", "HmacSHA224", "HmacSHA224" },
        { "Mac", "HmacSHA256", "HmacSHA256" },
        { "Mac", "HmacSHA384", "HmacSHA384" },
        { "Mac", "HmacSHA512", "HmacSHA512" },
        { "Mac", "PBM", "PBM" },
        { "KeyGenerator", "AES", "AESKeyGenerator" },
        { "KeyGenerator", "DES", "DESKeyGenerator" },
        { "KeyGenerator", "DESede", "DESedeKeyGenerator", "TripleDES", "3DES" },
        { "KeyGenerator", "Blowfish", "BlowfishKeyGenerator" },
        { "KeyGenerator", "RC4", "RC4KeyGenerator" },
        { "KeyGenerator", "ARCFOUR", "ARCFOURKeyGenerator" },
        { "KeyGenerator", "Seal", "SealKeyGenerator" },
        { "KeyGenerator", "HmacMD2", "HmacMD2KeyGenerator" },
        { "KeyGenerator", "HmacMD5", "HmacMD5KeyGenerator" },
        { "KeyGenerator", "HmacSHA1", "HmacSHA1KeyGenerator" },
        { "KeyGenerator", "HmacSHA224", "HmacSHA224KeyGenerator" },
        { "KeyGenerator", "HmacSHA256", "HmacSHA256KeyGenerator" },
        { "KeyGenerator", "HmacSHA384", "HmacSHA384KeyGenerator" },
        { "KeyGenerator", "HmacSHA512", "HmacSHA512KeyGenerator" },
        { "KeyGenerator", "SunTlsPrf", "TlsPrfGenerator$V10", "TlsPrf" },
        { "KeyGenerator", "SunTls12Prf", "TlsPrfGenerator$V12", "Tls12Prf" },
        { "KeyGenerator", "SunTlsMasterSecret", "TlsMasterSecretGenerator", "SunTls12MasterSecret", "SunTlsExtendedMasterSecret" },
        { "KeyGenerator", "SunTlsKeyMaterial", "TlsKeyMaterialGenerator", "SunTls12KeyMaterial" },
        { "KeyGenerator", "SunTlsRsaPremasterSecret", "TlsRsaPremasterSecretGenerator", "SunTls12RsaPremasterSecret" },
        { "SecretKeyFactory", "AES", "AESKeyFactory" },
        { "SecretKeyFactory", "DES", "DESKeyFactory" },
        { "SecretKeyFactory", "DESede", "DESedeKeyFactory", "TripleDES", "3DES" },
        { "SecretKeyFactory", "RC2", "RC2SecretKeyFactory" },
        { "SecretKeyFactory", "RC4", "RC4SecretKeyFactory", "ARCFOUR" },
        { "SecretKeyFactory", "Seal", "SealSecretKeyFactory" },
        { "SecretKeyFactory", "Mars", "MarsSecretKeyFactory" },
        { "SecretKeyFactory", "PBKDF2WithHmacSHA1", "PBKDF2Core$HmacSHA1" },
        { "SecretKeyFactory", "PBKDF2WithHmacSHA224", "PBKDF2Core$HmacSHA224" },
        { "SecretKeyFactory", "PBKDF2WithHmacSHA256", "PBKDF2Core$HmacSHA256" },
        { "SecretKeyFactory", "PBKDF2WithHmacSHA384", "PBKDF2Core$HmacSHA384" },
        { "SecretKeyFactory", "PBKDF2WithHmacSHA512", "PBKDF2Core$HmacSHA512" },
        { "SecretKeyFactory", "PKCS5Key", "PKCS5KeyFactory" },
        { "SecretKeyFactory", "PKCS5DerivedKey", "PKCS5DerivedKeyFactory" },
        { "KeyPairGenerator", "RSA", "RSAKeyPairGenerator" },
        { "KeyPairGenerator", "DSA", "DSAKeyPairGenerator" },
        { "KeyPairGenerator", "DiffieHellman", "DHKeyPairGenerator", "DH" },
        { "KeyPairGenerator", "EC", "ECKeyPairGenerator" },
        { "KeyFactory", "RSA", "RSAKeyFactory" },
        { "KeyFactory", "DSA", "DSAKeyFactory" },
        { "KeyFactory", "DiffieHellman", "DHKeyFactory", "DH" },
        { "KeyFactory", "EC", "ECKeyFactory" },
        { "Signature", "NONEwithDSA", "DSA$RawDSA", "RawDSA" },
        { "Signature", "SHA1withDSA", "DSA$SHA1withDSA", "DSA", "SHAwithDSA" },
        { "Signature", "SHA224withDSA", "DSA$SHA224withDSA" },
        { "Signature", "SHA256withDSA", "DSA$SHA256withDSA" },
        { "Signature", "NONEwithECDSA", "DatawithECDSA" },
        { "Signature", "SHA1withECDSA", "SHA1withECDSA", "ECDSA" },
        { "Signature", "SHA256withECDSA", "SHA2withECDSA" },
        { "Signature", "SHA384withECDSA", "SHA3withECDSA" },
        { "Signature", "SHA512withECDSA", "SHA5withECDSA" },
        { "Signature", "NONEwithRSA", "DatawithRSA" },
        { "Signature", "MD2withRSA", "RSASignature$MD2withRSA" },
        { "Signature", "MD5withRSA", "RSASignature$MD5withRSA" },
        { "Signature", "SHA1withRSA", "RSASignature$SHA1withRSA" },
        { "Signature", "SHA224withRSA", "RSASignature$SHA224withRSA" },
        { "Signature", "SHA256withRSA", "RSASignature$SHA256withRSA" },
        { "Signature", "SHA384withRSA", "RSASignature$SHA384withRSA" },
        { "Signature", "SHA512withRSA", "RSASignature$SHA512withRSA" },
        { "Signature", "SHA512/224withRSA", "RSASignature$SHA512_224withRSA" },
        { "Signature", "SHA512/256withRSA", "RSASignature$SHA512_256withRSA" },
        { "Signature", "RSASSA-PSS", "RSAPSSSignature", "RSAPSS" },
        { "KeyAgreement", "DiffieHellman", "DHKeyAgreement", "DH" },
        { "KeyAgreement", "ECDH", "ECDHKeyAgreement" },
        { "AlgorithmParameters", "AES", "AESParameters" },
        { "AlgorithmParameters", "Blowfish", "BlowfishParameters" },
        { "AlgorithmParameters", "DES", "DESParameters" },
        { "AlgorithmParameters", "DESede", "DESedeParameters", "TripleDES", "3DES" },
        { "AlgorithmParameters", "DSA", "DSAParameters" },
        { "AlgorithmParameters", "EC", "ECParameters" },
        { "AlgorithmParameters", "GCM", "GCMParameters" },
        { "AlgorithmParameters", "Mars", "MarsParameters" },
        { "AlgorithmParameters", "PBE", "PBEParameters" },
        { "AlgorithmParameters", "PBM", "PBMParameters" },
        { "AlgorithmParameters", "PBEWithHmacSHA1AndAES_128", "PBES2Parameters$HmacSHA1AndAES_128" },
        { "AlgorithmParameters", "PBEWithHmacSHA224AndAES_128", "PBES2Parameters$HmacSHA224AndAES_128" },
        { "AlgorithmParameters", "PBEWithHmacSHA256AndAES_128", "PBES2Parameters$HmacSHA256AndAES_128" },
        { "AlgorithmParameters", "PBEWithHmacSHA384AndAES_128", "PBES2Parameters$HmacSHA384AndAES_128" },
        { "AlgorithmParameters", "PBEWithHmacSHA512AndAES_128", "PBES2Parameters$HmacSHA512AndAES_128" },
        { "AlgorithmParameters", "PBEWithHmacSHA1AndAES_256", "PBES2Parameters$HmacSHA1AndAES_256" },
        { "AlgorithmParameters", "PBEWithHmacSHA224AndAES_256", "PBES2Parameters$HmacSHA224AndAES_256" },
        { "AlgorithmParameters", "PBEWithHmacSHA256AndAES_256", "PBES2Parameters$HmacSHA256AndAES_256" },
        { "AlgorithmParameters", "PBEWithHmacSHA384AndAES_256", "PBES2Parameters$HmacSHA384AndAES_256" },
        { "AlgorithmParameters", "PBEWithHmacSHA512AndAES_256", "PBES2Parameters$HmacSHA512AndAES_256" },
        { "AlgorithmParameterGenerator", "DSA", "DSAParameterGenerator" },
        { "AlgorithmParameterGenerator", "DiffieHellman", "DHParameterGenerator", "DH" },
        { "AlgorithmParameterGenerator", "GCM", "GCMParameterGenerator" },
        { "SecureRandom", "HASHDRBG", "HASHDRBG" },
        { "SecureRandom", "SHA5DRBG", "SHA5DRBG" },
        { "KeyStore", "JCEKS", "JceKeyStore" },
        { "KeyStore", "PKCS12", "PKCS12KeyStore" },
        { "KeyStore", "PKCS12S", "PKCS12KeyStoreS" },
        { "KeyStore", "PKCS12V2", "PKCS12KeyStoreV2" },
        { "KeyStore", "JKS", "JavaKeyStore$DualFormatJKS" },
        { "KeyStore", "JCERACFKS", "JceRACFKeyStore" },
        { "CertificateFactory", "X.509", "X509Factory", "X509" },
        { "Cipher", "AES", "AESCipher" },
        { "Cipher", "AES/GCM/NoPadding", "AESGCMCipher" },
        { "Cipher", "AESWrap", "AESWrapCipher" },
        { "Cipher", "DES", "DESCipher" },
        { "Cipher", "DESede", "DESedeCipher", "TripleDES", "3DES" },
        { "Cipher", "DCNP", "DCNP" },
        { "Cipher", "TDCNP", "TDCNP" },
        { "Cipher", "Blowfish", "BlowfishCipher" },
        { "Cipher", "RC2", "RC2" },
        { "Cipher", "RC4", "RC4" },
        { "Cipher", "ARCFOUR", "ARCFOUR" },
        { "Cipher", "Seal", "Seal" },
        { "Cipher", "RSA", "RSACipher" },
        { "Cipher", "RSA/SSL/PKCS1Padding", "RSACipher$RSAforSSL" },
        { "Cipher", "RSA/ECB/NoPadding", "RSACipher$RSAwithNoPad" },
        { "Cipher", "ElGamal", "ELGamalCipher" },
        { "Cipher", "PBEWithMD2AndDES", "PBEWithMD2AndDESCipher" },
        { "Cipher", "PBEWithMD2AndRC2", "PBEWithMD2AndRC2" },
        { "Cipher", "PBEWithMD2AndTripleDES", "PBEWithMD2AndTripleDESCipher" },
        { "Cipher", "PBEWithMD5AndDES", "PBEWithMD5AndDESCipher" },
        { "Cipher", "PBEWithMD5AndRC2", "PBEWithMD5AndRC2" },
        { "Cipher", "PBEWithMD5AndTripleDES", "PBEWithMD5AndTripleDESCipher" },
        { "Cipher", "PBEWithSHA1AndDES", "PBEWithSHA1AndDESCipher" },
        { "Cipher", "PBEWithSHA1AndRC2", "PBEWithSHA1AndRC2" },
        { "Cipher", "PBEWithSHA1AndTripleDES", "PBEWithSHA1AndTripleDESCipher" },
        { "Cipher", "PBEWithSHAAnd40BitRC2", "PBEWithSHAAnd40BitRC2", "PBEWithSHA1AndRC2_40" },
        { "Cipher", "PBEWithSHAAnd128BitRC2", "PBEWithSHAAnd128BitRC2", "PBEWithSHA1AndRC2_128" },
        { "Cipher", "PBEWithSHAAnd40BitRC4", "PBEWithSHAAnd40BitRC4", "PBEWithSHA1AndRC4_40" },
        { "Cipher", "PBEWithSHAAnd128BitRC4", "PBEWithSHAAnd128BitRC4", "PBEWithSHA1AndRC4_128" },
        { "Cipher", "PBEWithSHAAnd2KeyTripleDES", "PBEWithSHAAnd2KeyTripleDESCipher" },
        { "Cipher", "PBEWithSHAAnd3KeyTripleDES", "PBEWithSHAAnd3KeyTripleDESCipher", "PBEWithSHA1AndDESede" },
    };

    /**
     * The shared provider. It is volatile, so a thread that sees it non-null also sees the
     * services its constructor registered before storing it.
     */
    private static volatile IBMJCE instance;

    /**
     * Each construction registers every table row anew, so separate IBMJCE objects each hold their
     * own service objects.
     */
    public IBMJCE() {
        // Passes NAME, VERSION and INFO to the Provider superclass as the provider's name, version
        // and description.
        super(NAME, VERSION, INFO);
        // Provider.putService checks the putProviderProperty permission when a security manager is
        // installed. Running privileged lets this provider's own permissions decide, whatever code
        // triggered the construction.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            public Void run() {
                // Rows are registered in table order. A row repeating an earlier row's type and
                // algorithm would replace that service in the provider.
                for (String[] s : SERVICES) {
                    String[] aliases = null;
                    // Columns from index 3 on are aliases, and a three-column row gets null.
                    // Example: the DESede key generator row has five columns, so aliases =
                    // {TripleDES, 3DES}.
                    if (s.length > 3) {
                        aliases = new String[s.length - 3];
                        // Copies only the alias columns and leaves the table row unchanged.
                        System.arraycopy(s, 3, aliases, 0, aliases.length);
                    }
                    // Passes the type, the standard algorithm name and the full class name.
                    // Example: the SHA1withDSA signature row yields class
                    // com.ibm.crypto.provider.DSA$SHA1withDSA with aliases DSA and SHAwithDSA.
                    putService(new ProviderService(IBMJCE.this, s[0], s[1],
                            P + s[2], aliases));
                }
                return null;
            }
        });
        // The first provider constructed, whether through getInstance or directly, becomes the
        // shared instance; providers built later leave it in place.
        if (instance == null) {
            instance = this;
        }
    }

    /** The provider object the package's own services ask for. */
    public static IBMJCE getInstance() {
        // Reads the volatile field once on the fast path, so an existing provider is returned
        // without locking.
        IBMJCE p = instance;
        if (p == null) {
            synchronized (IBMJCE.class) {
                // Checks again under the class lock, so threads that race past the first check
                // build only one provider between them.
                p = instance;
                if (p == null) {
                    p = new IBMJCE();
                    // Stores the new provider whether or not its constructor already did, so the
                    // shared instance is the one this call returns.
                    instance = p;
                }
            }
        }
        // The result may be a provider that was built directly, not by this method.
        return p;
    }

    /**
     * The provider's self-check: whether the class comes from this provider's
     * own code source.
     */
    static boolean isClassVerified(final Class<?> c) {
        // A null class is never verified.
        if (c == null) {
            return false;
        }
        // getProtectionDomain needs a runtime permission under a security manager, and
        // getClassLoader may need one as well, so both run with this provider's own permissions.
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean run() {
                // Both tests must pass: the class loader, and the code-source location, must each
                // match those of IBMJCE itself.
                return c.getClassLoader() == IBMJCE.class.getClassLoader()
                        && sameLocation(c.getProtectionDomain().getCodeSource(),
                                IBMJCE.class.getProtectionDomain().getCodeSource());
            }
        });
    }

    private static boolean sameLocation(CodeSource a, CodeSource b) {
        // Two null code sources count as the same; one null and one non-null count as different.
        if (a == null || b == null) {
            return a == b;
        }
        // getLocation can be null for a code source that has no URL.
        URL la = a.getLocation();
        URL lb = b.getLocation();
        // Locations are compared by their string forms, so they must be spelled alike; unlike
        // URL.equals, this resolves no host names. Two null locations count as equal.
        return la == null ? lb == null : lb != null && la.toString().equals(lb.toString());
    }
}
