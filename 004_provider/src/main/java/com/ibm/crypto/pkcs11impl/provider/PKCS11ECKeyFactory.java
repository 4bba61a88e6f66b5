/*
 * Brings EC public and private keys into a PKCS#11 token through the JCA KeyFactory interface, and
 * turns keys back into standard key specs. Encoded specs are parsed into ECPublicKeyImpl or
 * ECPrivateKeyImpl and then translated. Translation and raw specs both reach generatePublic or
 * generatePrivate, which encode the point or scalar and the domain parameters and merge them with
 * IMPORT attributes from the provider configuration. The result is created as an object in a
 * session taken from the provider's SessionManager and wrapped in PKCS11ECPublicKey or
 * PKCS11ECPrivateKey. engineGetKeySpec goes the other way, and the static helpers pass curve and
 * point encoding through to ECParameters and NamedCurve.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.security.ec.ECParameters;
import com.ibm.security.ec.ECPrivateKeyImpl;
import com.ibm.security.ec.ECPublicKeyImpl;
import com.ibm.security.ec.NamedCurve;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// PKCS11ECKeyFactory provides factory methods for ECC keys
final class PKCS11ECKeyFactory extends KeyFactorySpi {

    /**
     * Source of the session in which every imported key object is created; taken from the provider
     * in the constructor.
     */
    private SessionManager sessionManager;
    private String algorithm;
    /**
     * Provider configuration whose IMPORT attributes are merged into each key template; it may be
     * null, and then only the fixed attributes are sent.
     */
    private Config config;
    /**
     * Tracing sink that may be null; every trace call in engineGetKeySpec is guarded by a null
     * check so tracing stays optional.
     */
    private static Debug debug1 = Debug
        .getInstance("pkcs11impl");
    private static String className = "com.ibm.crypto.pkcs11impl.provider.PKCS11ECKeyFactory";

    /**
     * The provider must be an IBMPKCS11Impl, because the cast fails for any other Provider; the
     * session manager and config are read once here and shared by every later call.
     */
    public PKCS11ECKeyFactory(Provider provider) {
        sessionManager = ((IBMPKCS11Impl) provider).getSessionManager();
        config = ((IBMPKCS11Impl) provider).getConfig();
    }
    /**
     * Looks the provider up by its registered name, so that provider must already be installed in
     * Security, or the lookup yields null and the delegated constructor cannot read its session
     * manager.
     */
    public PKCS11ECKeyFactory() {
         this(Security.getProvider("IBMPKCS11Impl"));
    }

    /**
     * Resolves a curve name to its domain parameters through NamedCurve.
     */
    static ECParameterSpec getECParameterSpec(String name) {
        return com.ibm.security.ec.NamedCurve.getECParameterSpec(name);
    }

    /**
     * Selects domain parameters by field size in bits through NamedCurve, for example 256.
     */
    static ECParameterSpec getECParameterSpec(int keySize) {
        return NamedCurve.getECParameterSpec(keySize);
    }

    /**
     * Maps arbitrary explicit parameters to the matching named curve, as
     * ECParameters.getNamedCurve determines it.
     */
    static ECParameterSpec getECParameterSpec(ECParameterSpec spec) {
        return ECParameters.getNamedCurve(spec);
    }

    /**
     * Parses an encoded parameters block, such as the EC params attribute, back into an
     * ECParameterSpec; malformed bytes raise IOException.
     */
    static ECParameterSpec decodeParameters(byte[] params) throws IOException {
        return ECParameters.decodeParameters(params);
    }

    static byte[] encodeParameters(ECParameterSpec params) {
        return ECParameters.encodeParameters(params);
    }

    /**
     * Decodes an encoded point against the given curve; malformed input raises IOException.
     */
    static ECPoint decodePoint(byte[] encoded, EllipticCurve curve)
            throws IOException {
        return ECParameters.decodePoint(encoded, curve);
    }

    /**
     * Yields the encoded EC point of a public key. The implementation class already holds it
     * encoded, any other ECPublicKey is encoded from W and its curve, and any other key type is
     * rejected.
     */
    static byte[] getEncodedPublicValue(PublicKey key)
            throws InvalidKeyException {
        if (key instanceof ECPublicKeyImpl) {
            return ((ECPublicKeyImpl)key).getEncodedPublicValue();
        } else if (key instanceof ECPublicKey) {
            ECPublicKey ecKey = ((ECPublicKey)key);
            ECPoint w = ecKey.getW();
            ECParameterSpec  params = ecKey.getParams();

            return ECParameters.encodePoint(w, params.getCurve());
        } else {
            throw new InvalidKeyException("Key class not yet supported: "
                                          + key.getClass().getName());
        }
    }

    @Override
    protected final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Dispatches on the key's interface; a key that is neither public nor private is rejected
        // instead of being returned unchanged.
        if (key instanceof PublicKey) {
            PublicKey publicKey = implTranslatePublicKey((PublicKey)key);
            return publicKey;
        } else if (key instanceof PrivateKey) {
            PrivateKey privateKey = implTranslatePrivateKey((PrivateKey) key);
            return privateKey;
        } else {
            throw new InvalidKeyException(
                "Key must be instance of PublicKey or PrivateKey");
        }
    }

    /**
     * A key that is already a PKCS11ECPublicKey is returned as is, so translating a token key
     * never creates a second object. Any other ECPublicKey is rebuilt on the token from W and its
     * parameters.
     */
    protected PublicKey implTranslatePublicKey(PublicKey key)
        throws InvalidKeyException {
        try {
            if (key instanceof ECPublicKey) {
                if (key instanceof PKCS11ECPublicKey) {
                    return key;
                }
                ECPublicKey ecKey = (ECPublicKey)key;
                return generatePublic(ecKey.getW(), ecKey.getParams());
            } else
                if ("X.509".equals(key.getFormat())) {
                    byte[] encoded = key.getEncoded();
                    key = new ECPublicKeyImpl(encoded);
                    return implTranslatePublicKey(key);
                } else {
                    throw
                        new InvalidKeyException(
                            "PublicKey must be instance of ECPublicKey or have X.509 encoding");
                }
        }
        catch (PKCS11Exception e) {
            // Token failures during object creation are reported as InvalidKeyException, the only
            // checked exception this SPI method may throw.
            throw new InvalidKeyException("Could not create EC public key", e);
        }
    }

    /**
     * Mirrors the public path. A token private key is returned unchanged, another ECPrivateKey is
     * imported from its scalar S and parameters, and a PKCS#8-encoded key is parsed and translated
     * again.
     */
    protected PrivateKey implTranslatePrivateKey(PrivateKey key)
        throws InvalidKeyException {
        try {
            if (key instanceof ECPrivateKey) {
                if (key instanceof PKCS11ECPrivateKey) {
                    return key;
                }
                ECPrivateKey ecKey = (ECPrivateKey)key;
                return generatePrivate(ecKey.getS(), ecKey.getParams());
            } else
                if ("PKCS#8".equals(key.getFormat())) {
                    byte[] encoded = key.getEncoded();
                    key = new ECPrivateKeyImpl(encoded);
                    return implTranslatePrivateKey(key);
                } else {
                    throw
                        new InvalidKeyException(
                            "PrivateKey must be instance of ECPrivateKey or have PKCS#8 encoding");
                }
        }
        catch (PKCS11Exception e) {
            throw new InvalidKeyException("Could not create EC private key", e);
        }
    }

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        // An X.509 spec is parsed and then goes through the same translation as
        // engineTranslateKey, so an encoded key and a key object yield the same token object.
        if (keySpec instanceof X509EncodedKeySpec) {
            try {
                byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();
                PublicKey key = new ECPublicKeyImpl(encoded);
                return implTranslatePublicKey(key);
            }
            catch (InvalidKeyException e) {
                throw
                    new InvalidKeySpecException("Could not create EC public key",
                                                e);
            }
        } else if (keySpec instanceof ECPublicKeySpec) {
            // A raw point spec skips parsing and goes straight to token import; any failure,
            // checked or not, becomes InvalidKeySpecException.
            try {
                ECPublicKeySpec ec = (ECPublicKeySpec)keySpec;
                return generatePublic(ec.getW(), ec.getParams());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Could not create EC public key",
                                                  e);
            }
        } else {
            throw new InvalidKeySpecException(
                "Only ECPublicKeySpec and X509EncodedKeySpec supported for EC public keys");
        }
    }

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        // A PKCS#8 spec is parsed and then translated like a key object; GeneralSecurityException
        // covers both parse and import errors, since InvalidKeyException is one of its subclasses.
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            try {
                byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
                PrivateKey key = new ECPrivateKeyImpl(encoded);
                return implTranslatePrivateKey(key);
            }
            catch (GeneralSecurityException e) {
                throw
                    new InvalidKeySpecException("Could not create EC private key",
                                                e);
            }
        } else if (keySpec instanceof ECPrivateKeySpec) {
            try {
                ECPrivateKeySpec ec = (ECPrivateKeySpec)keySpec;
                return generatePrivate(ec.getS(), ec.getParams());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Could not create EC private key",
                                                  e);
            }
        } else {
            throw new InvalidKeySpecException(
                "Only ECPrivateKeySpec and PKCS8EncodedKeySpec supported for EC private keys");
        }
    }

    /**
     * Builds a public key template and creates it on the token. The parameters are encoded first,
     * then the point is encoded against the curve of those same parameters, so both must describe
     * one curve.
     */
    private PublicKey generatePublic(ECPoint point, ECParameterSpec params) throws PKCS11Exception, InvalidKeyException
    {
        // converting java.security.spec.ECParameterSpec to
        // a byte[] containing the ASN.1 encoding
        byte[] encodedParams = ECParameters.encodeParameters(params);

        // converting the java.security.spec.ECPoint to an ASN.1 encoded byte[],
        // wrapped in an OCTET STRING
        byte[] pointdata = ECParameters.encodePoint(point, params.getCurve());
	// The EC point attribute receives the encoded point wrapped in a DER OCTET STRING, while the
	// key object keeps the unwrapped pointdata.
	DerValue der = new DerValue(DerValue.tag_OctetString, pointdata);
        byte[] encodedpoint = (byte[])null;
        try {
            encodedpoint = der.toByteArray();
        }
        catch (IOException ex) {
            throw new InvalidKeyException(ex);
        }

        // attribute types: 0 = class, 256 = key type, 385 = EC point, 384 = EC params
        Map<Integer, Object> attributes = new HashMap<Integer, Object>();
        attributes.put(PKCS11Object.CLASS, PKCS11Object.PUBLIC_KEY);
        attributes.put(PKCS11Object.KEY_TYPE, PKCS11Object.EC);
        attributes.put(PKCS11Object.EC_POINT, encodedpoint);
        attributes.put(384, encodedParams);
        // Configured attributes are merged after the fixed ones, so a configured value for class,
        // key type, point or params replaces the computed value.
        if (config != null) {
            // Get attributes from configuration file
            attributes.putAll(config.getAttributes("IMPORT",
                                               PKCS11Object.PUBLIC_KEY, PKCS11Object.EC));

        }
        // The map is flattened into parallel type and value arrays, since createObject takes two
        // arrays; HashMap order is arbitrary, so only the pairing of index i matters.
        int[] publicKeyTypes = new int[attributes.size()];
        Object[] publicKeyValues = new Object[attributes.size()];
        int i = 0;
        for (Iterator<Map.Entry<Integer,Object>> it = attributes.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<Integer,Object> entry = it.next();
            publicKeyTypes[i] = entry.getKey().intValue();
            publicKeyValues[i] = entry.getValue();
            i++;
        }

        Session session = (Session)null;
        try
        {
            session = sessionManager.getObjSession();
            PKCS11Object obj = null;

            // Creates the token object from the template; a token refusal surfaces as
            // PKCS11Exception and reaches the callers, which rewrap it.
            obj = session.createObject(publicKeyTypes, publicKeyValues);

            // ID, subject and label are found only if the configuration supplied them; otherwise
            // HashMap.get yields null for each.
            PKCS11ECPublicKey myPKCS11ECPublicKey =
                new PKCS11ECPublicKey(session, obj,
                    (byte[])attributes.get(Integer.valueOf(PKCS11Object.ID)),
                    (byte[])attributes.get(Integer.valueOf(PKCS11Object.SUBJECT)),
                    (String)attributes.get(Integer.valueOf(PKCS11Object.LABEL)),
                    encodedParams, pointdata);

            // attribute 1 is the token flag
            boolean temporaryObj = session.getBoolAttributeValue(obj, 1);

            // Only when the boolean read from the created object is false does the session record
            // the object and the key get bound to that session.
            if (!temporaryObj) {
                session.addObject();
                myPKCS11ECPublicKey.setSession(session);
            }

            return (PublicKey) myPKCS11ECPublicKey;
        }
        finally {
        }

    }

    /**
     * Builds a private key template. Unlike the public path, configured attributes are loaded
     * first, so the fixed class, key type, value and params entries written afterwards override
     * any configured value for those keys.
     */
    private PrivateKey generatePrivate(BigInteger s, ECParameterSpec params) throws PKCS11Exception, InvalidKeyException
    {
        Map<Integer, Object> attribs = new  HashMap<Integer, Object>();

        if (config != null)
        {
            // Get attributes from configuration file
            attribs.putAll(config.getAttributes("IMPORT",
                                                PKCS11Object.PRIVATE_KEY, PKCS11Object.EC));
        }

        // attribute types: 0 = class, 256 = key type, 17 = value
        attribs.put(PKCS11Object.CLASS, PKCS11Object.PRIVATE_KEY);
        attribs.put(PKCS11Object.KEY_TYPE, PKCS11Object.EC);
        // The scalar is stored as unsigned big-endian bytes; getMagnitude strips the sign byte
        // that BigInteger adds.
        attribs.put(PKCS11Object.VALUE, getMagnitude(s));

        // converting java.security.spec.ECParameterSpec to
        // a byte[] containing the ASN.1 encoding
        byte[] encodedParams = ECParameters.encodeParameters(params);

        // 384 = EC params
        attribs.put(384, encodedParams);

        // Flattened into parallel arrays exactly as in generatePublic; the array length equals the
        // map size after all puts.
        int[] privTypes = new int[attribs.size()];
        Object[] privValues = new Object[attribs.size()];
        int i = 0;
        for (Iterator<Map.Entry<Integer,Object>> it = attribs.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<Integer,Object> entry = it.next();
            privTypes[i] = entry.getKey().intValue();
            privValues[i] = entry.getValue();
            i++;
        }

        Session session = (Session)null;

        try
        {
            session = sessionManager.getObjSession();
            PKCS11Object obj = session.createObject(privTypes, privValues);

            // The key object keeps the original BigInteger s beside the token handle, together
            // with any configured ID, subject and label, each of which may be null.
            PKCS11ECPrivateKey myPKCS11ECPrivateKey =
                new PKCS11ECPrivateKey(session, obj,
                    (byte[])attribs.get(Integer.valueOf(PKCS11Object.ID)),
                        (byte[])attribs.get(Integer.valueOf(PKCS11Object.SUBJECT)),
                        (String)attribs.get(Integer.valueOf(PKCS11Object.LABEL)),
                        encodedParams, s );

            // attribute 1 is the token flag
            boolean temporaryObj = session.getBoolAttributeValue(obj, 1);

            // Same rule as the public path: a false result registers the object with the session
            // and binds the key to it.
            if (!temporaryObj) {
                session.addObject();
                myPKCS11ECPrivateKey.setSession(session);
            }
            return (PrivateKey) myPKCS11ECPrivateKey;
        }
        finally
        {
        }
    }

    /**
     * Exports a key as the requested spec class. The PKCS#11 key classes are tested before the
     * generic EC interfaces so their branch is taken first, and within each branch the requested
     * class is matched by isAssignableFrom, so the spec class itself or a subclass of it is
     * accepted.
     */
    @Override
    protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
        if (debug1 != null) {
            String keyString = key.toString();
            debug1.entry(16384L, className, "engineGetKeySpec", keyString, keySpec);
        }

        try {
            // For a token public key, ECPublicKeySpec is built from the key's point and
            // parameters, and X509EncodedKeySpec from its getEncoded bytes.
            if (key instanceof PKCS11ECPublicKey) {
                Class ecPubKeySpecClass = Class
                    .forName("java.security.spec.ECPublicKeySpec");
                Class x509KeySpecClass = Class
                    .forName("java.security.spec.X509EncodedKeySpec");
                if (ecPubKeySpecClass.isAssignableFrom(keySpec)) {
                    PKCS11ECPublicKey ecPubKey = (PKCS11ECPublicKey)key;
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec", "The input key is a PKCS11ECPublicKey.  Returning an ECPublicKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec ");
                    }
                    return (T) new ECPublicKeySpec(ecPubKey.getW(), ecPubKey.getParams());
                } else if (x509KeySpecClass.isAssignableFrom(keySpec)) {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_1", "The input key is a PKCS11ECPublicKey.  Returning an X509EncodedKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_1");
                    }
                    return (T) new X509EncodedKeySpec(key.getEncoded());
                } else {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_2", "Inappropriate key specification");
                        debug1.exit(16384L, className, "engineGetKeySpec_2");
                    }
                    throw new InvalidKeySpecException("Inappropriate key specification");
                }
            } else if (key instanceof ECPublicKey) {
                Class ecPubKeySpecClass = Class
                    .forName("java.security.spec.ECPublicKeySpec");
                Class x509KeySpecClass = Class
                    .forName("java.security.spec.X509EncodedKeySpec");
                if (ecPubKeySpecClass.isAssignableFrom(keySpec)) {
                    ECPublicKey ecPubKey = (ECPublicKey)key;

                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_3", "The input key is an ECPublicKey.  Returning an ECPublicKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_3");
                    }
                    return (T) new ECPublicKeySpec(ecPubKey.getW(), ecPubKey.getParams());
                } else if (x509KeySpecClass.isAssignableFrom(keySpec)) {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_4", "The input key is an ECPublicKey.  Returning an X509EncodedKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_4");
                    }
                    return (T) new X509EncodedKeySpec(key.getEncoded());
                } else {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_5", "Inappropriate key specification");
                        debug1.exit(16384L, className, "engineGetKeySpec_5");
                    }
                    throw new InvalidKeySpecException("Inappropriate key specification");
                }



            } else if (key instanceof PKCS11ECPrivateKey) {
                Class ecPrivKeySpecClass = Class
                    .forName("java.security.spec.ECPrivateKeySpec");
                Class pkcs8KeySpecClass = Class
                    .forName("java.security.spec.PKCS8EncodedKeySpec");

                if (ecPrivKeySpecClass.isAssignableFrom(keySpec)) {
                    PKCS11ECPrivateKey ecPrivKey = (PKCS11ECPrivateKey)key;
                    if (ecPrivKey.getSensitive()) {
                        if (debug1 != null) {
                            debug1.text(16384L, className, "engineGetKeySpec_6", "The input key is a PKCS11ECPrivateKey that is SENSITIVE.");
                            debug1.text(16384L, className, "engineGetKeySpec_6", "Private key value is not exportable.");
                            debug1.exit(16384L, className, "engineGetKeySpec_6");
                        }
                        throw new PKCS11Exception("Private key value is not exportable");
                    } else {
                        if (debug1 != null) {
                            debug1.text(16384L, className, "engineGetKeySpec_7", "The input key is a PKCS11ECPrivateKey.  Returning an ECPrivateKeySpec.");
                            debug1.exit(16384L, className, "engineGetKeySpec_7");
                        }
                        return (T) new ECPrivateKeySpec(ecPrivKey.getS(), ecPrivKey.getParams());
                    }
                } else if (pkcs8KeySpecClass.isAssignableFrom(keySpec)) {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_8", "The input key is a PKCS11ECPrivateKey.  Returning a PKCS8EncodedKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_8");
                    }
                    return (T) new PKCS8EncodedKeySpec(key.getEncoded());
                } else {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_9", "Inappropriate key specification");
                        debug1.exit(16384L, className, "engineGetKeySpec_9");
                    }
                    throw new InvalidKeySpecException("Inappropriate key specification");
                }



            } else if (key instanceof ECPrivateKey) {
                Class ecPrivKeySpecClass = Class
                    .forName("java.security.spec.ECPrivateKeySpec");
                Class pkcs8KeySpecClass = Class
                    .forName("java.security.spec.PKCS8EncodedKeySpec");
                if (ecPrivKeySpecClass.isAssignableFrom(keySpec)) {
                    ECPrivateKey ecPrivKey = (ECPrivateKey)key;

                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_10", "The input key is a ECPrivateKey.  Returning an ECPrivateKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_10");
                    }
                    return (T) new ECPrivateKeySpec(ecPrivKey.getS(), ecPrivKey.getParams());
                } else if (pkcs8KeySpecClass.isAssignableFrom(keySpec)) {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_11", "The input key is a ECPrivateKey.  Returning a PKCS8EncodedKeySpec.");
                        debug1.exit(16384L, className, "engineGetKeySpec_11");
                    }
                    return (T) new PKCS8EncodedKeySpec(key.getEncoded());
                } else {
                    if (debug1 != null) {
                        debug1.text(16384L, className, "engineGetKeySpec_12", "Inappropriate key specification");
                        debug1.exit(16384L, className, "engineGetKeySpec_12");
                    }
                    throw new InvalidKeySpecException("Inappropriate key specification");
                }
            } else {
                if (debug1 != null) {
                    debug1.text(16384L, className, "engineGetKeySpec_14", "Inappropriate key type");
                    debug1.exit(16384L, className, "engineGetKeySpec_14");
                }
                throw new InvalidKeySpecException("Inappropriate key type");
            }
        } catch(ClassNotFoundException e) {
            if (debug1 != null) {
                debug1.exception(16384L, className, "engineGetKeySpec", e);
                debug1.exit(16384L, className, "engineGetKeySpec");
            }
            throw new InvalidKeySpecException("Unsupported key specification: " + e.getMessage());
        }
    }

    /**
     * Drops the single leading zero that BigInteger.toByteArray adds to keep a positive value
     * positive. For example, 255 yields {0x00, 0xFF} and becomes {0xFF}, while 128 becomes {0x80}.
     */
    public static byte[] getMagnitude(BigInteger bi)
    {
        byte[] b = bi.toByteArray();
        // The length check keeps zero as the one byte {0x00} instead of an empty array. Only one
        // byte is removed, and a value whose encoding has no leading zero, such as 127 as {0x7F},
        // is returned unchanged.
        if( (b.length > 1) && (b[0]) == 0 )
        {
            int n = b.length - 1;
            byte[] newarray = new byte[n];
            System.arraycopy(b, 1, newarray, 0, n);
            b = newarray;
        }
        return b;
    }
}
