package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.x509.AlgIdRSA;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.DSAParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

/**
 * The KeyPairUtils class is used to create the HW key pair from either the
 * software key pair or the specified passed-in key.  
 */
public final class KeyPairUtils {
    // private debugging instance variable
    private static Debug debug = Debug.getInstance("ibmjcecca");
    // class name
    private static String className = 
        "com.ibm.crypto.hdwrCCA.provider.KeyPairUtils";

    // debugging instance variable used by instances of the KeyPairUtils class
    private static HexDumpEncoder encoder = 
        debug != null ? new HexDumpEncoder() : null;
        
    // Enum for key pair algorithm types
    protected enum KeyPairAlgorithm { EC, RSA, DSA, RSAPSS };

    // Return and reason codes of the most recent ICSF call.
    private hikmNativeInteger returnCode = new hikmNativeInteger(0);
    /**
     * Both holders are handed to each native call, which writes into them. Every calling method
     * reads them right after the call to decide whether to throw, so their values describe only
     * the latest call on this instance.
     */
    private hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    /**
     * Created by each initialize method and, if still null, by importExternalToken. generateToken,
     * generateKeysFromSkeletonToken and generateKeyPairFromInternalToken use it without a null
     * check, so one of the initialize methods has to run before them.
     */
    private HIKM hikm = null;
    // Set exit data length to 0, so that we do NOT return any
    // exit data.
    private byte[] exitData = new byte[0];
    // Buffer for the external token returned from CSNDPKB.
    private byte[] token = null;
    // Buffer for the generated key token returned from CSNDPKG.
    private byte[] genKeyToken = null;
    // Buffer for the public key token returned from CSNDPKX.
    private byte[] targetKeyToken = null;
    // Token buffer size; raised when 4096 bit RNGL is supported.
    private boolean longBuffers = false;
    /**
     * Besides the three output buffers, generateToken and importExternalToken size their per-call
     * work buffers with this value. A key value structure that outgrows it makes the
     * System.arraycopy in the builder throw before any native call.
     */
    private int maxTokenLength = 2500;
    /**
     * Holds the label as uppercase, padded ISO-8859-1 bytes, or null.
     * generateKeysFromSkeletonToken and generateToken(Key, Key) fill it with a generated label
     * when it is null. generateKeyPairFromInternalToken later names the private key with this same
     * field, so the stored record and the key object use one label.
     */
    private byte[] keyLabel;
    /**
     * Stays zero to match the empty exitData array; every native call receives the pair.
     */
    private hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
    /**
     * Set to the buffer capacity by the constructor. CSNDPKB writes the length it produced back
     * into it, and generateToken trims the token field to that value.
     */
    private hikmNativeInteger keyTokenLength = null;
    /**
     * Capacity of targetKeyToken when CSNDPKX is called; the call writes back the public token
     * length, which generateKeyPairFromInternalToken uses to trim and then to parse the token.
     */
    private hikmNativeInteger targetKeyTokenLength = null;
    /**
     * Reset in generateKeysFromSkeletonToken and generateKeyPairFromInternalToken to the length of
     * the array about to be passed, so it matches genKeyToken when each of those calls starts.
     */
    private hikmNativeInteger genKeyTokenLength = null;
    /**
     * Set by importExternalToken to the full length of the external token just before CSNDPKI.
     */
    private hikmNativeInteger sourceKeyIdentifierLength = null;

    // This is the parameters, such as BigIntegers p, g, and q, for this key 
    // pair.
    private DSAParameterSpec params;
    
    // RSA PSS key type AlgorithmId. This is only used for RSA PSS keys, and is 
    // used to allow the HIKM key classes to report the correct algorithm 
    // parameters. 
    private AlgorithmId rsaPssAlgId = null;

    // This is the algorithm type for a HW key. Values of DSA, RSA, EC and RSAPSS
    // are the only valid values.
    private KeyPairAlgorithm keyPairAlgorithm;
    // This is the size of the modulus for a key generated in HW.
    private int keySize;
    // This is a random number generator object to be used in the generation of 
    // keys.
    private java.security.SecureRandom random;
    /**
     * Supplies the key usage and key type that choose the rule array keywords. Usage 3 maps to
     * SIG-ONLY and usage 4 to KEY-MGMT. Type 0 maps to MASTER, 1 to RETAIN and 2 to CLEAR. Methods
     * that switch on these values throw InternalError for anything else. Type 0 also decides
     * whether a key is stored in the PKDS.
     */
    private KeyHWAttributes keyAttribs;
    /**
     * Set only by initializeEC. The EC structure builder writes its byte into the token, and the
     * EC branch of generateKeyPairFromInternalToken combines it with keySize to look up the curve.
     */
    private ECNamedCurve.CurveType curveType;

    /**
     * Creates the token buffers.  See the javadoc for each "initialize"
     * method for the algorithm specific setup.
     */
    public KeyPairUtils()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "KeyPairUtils");
        }
        // Token buffers are sized once here: 2500 bytes, or 3500 when HardwareCapabilities reports
        // 4096-bit RNGL support. Every later builder and native call uses maxTokenLength as its
        // capacity.
        longBuffers = HardwareCapabilities.getIs4096RNGLSupported();

        if (true == longBuffers) {
            maxTokenLength = 3500;
        }

        // The three buffers receive the outputs of CSNDPKB, CSNDPKG and CSNDPKX. Their length
        // holders start at the capacity because each call gets the holder together with its buffer
        // and writes back the length it produced.
        token              = new byte[maxTokenLength];
        genKeyToken        = new byte[maxTokenLength];            
        targetKeyToken     = new byte[maxTokenLength];
        keyTokenLength     = new hikmNativeInteger(maxTokenLength);
        targetKeyTokenLength = new hikmNativeInteger(maxTokenLength);
        genKeyTokenLength  = new hikmNativeInteger(maxTokenLength);
        
        if (debug != null) {
            String info = 
                new String(HardwareCapabilities.getICSFlevel() + ": " + 
                           "4096RNGLSupported = " + longBuffers);
            debug.exit(Debug.TYPE_PUBLIC, className, "KeyPairUtils", info);
        }
    }
        
    /**
     * This method initializes the DSA specific parameters to be used in
     * the construction of the DSA HW private key.
     *
     * @param keySize   the modulus size of the key value to be generated.
     * @param random    the random number generator to use to generate a key pair.
     * @param attribs   the key attributes for the HW private key.
     * @param keyLabel  the name of the key label to be used in the DSA HW private key.
     * @param params    the parameters used for this DSA key pair.
     *
     * @exception InvalidParameterException Parameter passed in was invalid.
     */
    void initializeDSA(int keySize, java.security.SecureRandom random, 
                       DSAKeyHWAttributes attribs, byte[] keyLabel, 
                       DSAParameterSpec params)
        throws InvalidParameterException
    {
        if (debug != null) {
            Object[] parms = { new Integer(keySize), random, attribs, keyLabel, 
                               params };
            debug.entry(Debug.TYPE_PUBLIC, className, "initializeDSA", parms);
        }

        // Accepts 512 to 1024 bits in steps of 64. For example, 768 passes, 1000 fails because
        // 1000 % 64 is 40, and 1088 fails the upper bound. The check comes before any field is
        // assigned, so a rejected call leaves the earlier state of the instance unchanged.
        if (keySize < 512 || keySize > 1024 || keySize % 64 != 0) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "initializeDSA", 
                           "Modulus size must be from 512 to 1024 and be a multiple of 64");
            }
            throw new InvalidParameterException(
                "Modulus size must range from 512 to 1024 and be a multiple of 64");
        }

        // keySize is stored only after the check passes. Both DSA builders write it as the modulus
        // bit length and use it to size the copy of p.
        this.keySize = keySize;

        // A null generator is replaced by a new SecureRandom, so the field is non-null after any
        // of the initialize methods.
        if (random == null) {
            this.random = new java.security.SecureRandom();
        } else {
            this.random = random;
        }

        // The label bytes are decoded with ISO-8859-1, which maps each byte to one char, so
        // toUpperCase works on one character per byte. The result is encoded back with the same
        // charset and handed to LabelUtils.padLabel. A null label stays null so that one can be
        // generated later.
        if (keyLabel == null) {
            this.keyLabel = null;
        } else {
            String upperCaseKeyLabel = 
                (new String(keyLabel, PlatformUtilities.CHARSET_ISO_8859_1)).
                toUpperCase();
            this.keyLabel = LabelUtils.padLabel(upperCaseKeyLabel.
                 getBytes(PlatformUtilities.CHARSET_ISO_8859_1), 
                 PlatformUtilities.CHARSET_ISO_8859_1);
        }
        
        // params is set only here. Both DSA token builders, and the DSA private key constructions
        // in generateKeyPairFromInternalToken and generatePrivateHWKey, read p, q and g from it,
        // so the DSA paths depend on initializeDSA.
        this.params = params;
        // Each initialize call creates a new HIKM handle, replacing any earlier one.
        hikm            = new HIKM();
        keyAttribs      = attribs;
        // This value sends generateToken and generateKeyPairFromInternalToken down their DSA
        // branches.
        keyPairAlgorithm = KeyPairAlgorithm.DSA;
        
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "initializeDSA");
        }
    }

    /**
     * This method initializes the RSA specific parameters to be used in
     * the construction of the RSA HW private key.
     *
     * @param keySize the modulus size of the key value to be generated.
     * @param random the random number generator to use to generate a key pair.
     * @param attribs the key attributes for the HW private key.
     * @param keyLabel the name of the key label to be used in the RSA HW private key.
     */
    void initializeRSA(int keySize, java.security.SecureRandom random, 
                       RSAKeyHWAttributes attribs, byte[] keyLabel)
    {
        if (debug != null) {
            Object parms[] = { keySize, random, attribs, keyLabel };
            debug.entry(Debug.TYPE_PUBLIC, className, "initializeRSA", parms);
        }
        // Plain RSA: delegates with KeyPairAlgorithm.RSA, so rsaPssAlgId ends up as an AlgIdRSA.
        // Unlike initializeDSA, neither RSA overload checks the key size.
        initRsaAndPss(keySize, random, attribs, keyLabel, 
                      KeyPairAlgorithm.RSA);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "initializeRSA");
        }
    }
    
    /**
     * This method initializes the RSA or RSAPSS specific parameters to be used in
     * the construction of the RSA or RSAPSS HW private key.
     *
     * @param keySize the modulus size of the key value to be generated.
     * @param random the random number generator to use to generate a key pair.
     * @param attribs the key attributes for the HW private key.
     * @param keyLabel the name of the key label to be used in the RSA HW private key.
     * @param keyPairAlgorithm The algorithm for this keypair. Valid values are
     * RSA and RSAPSS.
     */
    void initializeRSA(int keySize, java.security.SecureRandom random, 
                       RSAKeyHWAttributes attribs, byte[] keyLabel,
                       KeyPairAlgorithm keyPairAlgorithm)
    {
        if (debug != null) {
            Object parms[] = { keySize, random, attribs, keyLabel, keyPairAlgorithm };
            debug.entry(Debug.TYPE_PUBLIC, className, "initializeRSA", parms);
        }
        // The algorithm is passed on without a check. initRsaAndPss stores it as given and uses it
        // only to choose between the PSS and the plain RSA AlgorithmId.
        initRsaAndPss(keySize, random, attribs, keyLabel, keyPairAlgorithm);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "initializeRSA");
        }
    }

    /**
     * Shared body of both initializeRSA overloads. It stores the size, generator, label,
     * attributes and algorithm, clears params, and chooses the AlgorithmId that each RSA key built
     * later on this instance carries.
     */
    private void initRsaAndPss(int keySize, java.security.SecureRandom random, 
                               RSAKeyHWAttributes attribs, byte[] keyLabel,
                               KeyPairAlgorithm keyPairAlgorithm) {
        
        if (debug != null) {
            Object parms[] = { keySize, random, attribs, keyLabel, keyPairAlgorithm };
            debug.entry(Debug.TYPE_PUBLIC, className, "initRsaAndPss", parms);
        }
        
        this.keySize = keySize;
        
        if (random == null) {
            this.random = new java.security.SecureRandom();
        } else {
            this.random = random;
        }

        // Same label handling as initializeDSA: an ISO-8859-1 round trip around toUpperCase, then
        // LabelUtils.padLabel; null stays null.
        if (keyLabel == null) {
            this.keyLabel = null;
        } else {
            String upperCaseKeyLabel = 
                (new String(keyLabel, PlatformUtilities.CHARSET_ISO_8859_1)).
                toUpperCase();
            this.keyLabel = LabelUtils.padLabel(upperCaseKeyLabel.
                 getBytes(PlatformUtilities.CHARSET_ISO_8859_1), 
                 PlatformUtilities.CHARSET_ISO_8859_1);
        }
        
        hikm                = new HIKM();
        keyAttribs          = attribs;
        // The stored value steers the RSA branches of both generateToken methods and of
        // generateKeyPairFromInternalToken. In those branches RSA and RSAPSS share code and differ
        // only in their keywords and AlgorithmId.
        this.keyPairAlgorithm = keyPairAlgorithm;
        // The following variables only need to be set for DSA keys.
        params = null;
        
        // RSAPSS gets a PSS AlgorithmId built from RSAUtil with null parameters, and every other
        // value gets a plain AlgIdRSA. Either way the field is non-null afterwards, and both
        // generateKeyPairFromInternalToken and generatePrivateHWKey pass it to each RSA key they
        // construct.
        if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
            rsaPssAlgId = RSAUtil.createAlgorithmId(RSAUtil.KeyType.PSS, null);
        } else {
            rsaPssAlgId = new AlgIdRSA();
        }
        
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "initRsaAndPss");
        }

    }
        
    /**
     * This method initializes the EC specific parameters to be used in
     * the construction of the EC HW private key.
     *
     * @param curveType the elliptic curve type.
     * @param keySize the size of the key value to be generated.
     * @param random the random number generator to use to generate a key pair.
     * @param attribs the key attributes for the HW private key.
     * @param keyLabel the name of the key label to be used in the EC HW private
     *                 key.
     */
    void initializeEC(ECNamedCurve.CurveType curveType, int keySize, 
                      java.security.SecureRandom random, 
                      ECHWKeyAttributes attribs, String keyLabel)
    {
        if (debug != null) {
            Object params[] = { curveType, new Integer(keySize), random, 
                                attribs, keyLabel };
            debug.entry(Debug.TYPE_PUBLIC, className, "initializeEC", params);
        }

        // Neither curveType nor keySize is checked here. They are first used together when
        // ECNamedCurve.getECParameterSpec is called while building the structure or the key pair.
        this.curveType = curveType;
        this.keySize = keySize;
        keyAttribs = attribs;

        if (random == null) {
            this.random = new java.security.SecureRandom();
        } else {
            this.random = random;
        }

        if (keyLabel == null) {
            this.keyLabel = null;
        } else {
            // This label arrives as a String, so it is uppercased directly and then encoded as
            // ISO-8859-1 before padding. The DSA and RSA setups start from byte arrays instead.
            String upperCaseKeyLabel = keyLabel.toUpperCase();
            this.keyLabel = LabelUtils.padLabel(
                upperCaseKeyLabel.getBytes(PlatformUtilities.CHARSET_ISO_8859_1),
                PlatformUtilities.CHARSET_ISO_8859_1);
        }

        hikm            = new HIKM();
        keyPairAlgorithm = KeyPairAlgorithm.EC;
        // The following variables only need to be set for DSA keys.
        params = null;

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "initializeEC");	
        }
    }
    
    /**
     * Generate a DSA external token using the passed in parameters.
     *
     * @param token the token byte array. 
     * @param key the DSA public key from which to generate an external key
     *            token; this parameter may be null.  If this parameter is null,
     *            then only the domain parameters (p, q, and g) are used to
     *            generate a skeleton key token.
     *
     * @return The number of bytes that were written to "token".
     */
    private hikmNativeInteger generateExternalTokenDSA(byte[] token, 
                                                       DSAPublicKey key)
    {
        // The structure has six 2-byte big-endian fields: modulus bits, then the byte lengths of
        // p, q, g, y and a private value. The values p, q, g and y follow in that order. For
        // keySize 1024 with a 20-byte q and 128-byte g and y, it is 12 + 128 + 20 + 128 + 128 =
        // 416 bytes, the count returned.
        int i                       = 0;
        BigInteger y                = BigInteger.ZERO;
        BigInteger p, q, g;
        int modLenBytes             = 0;
        int qLenBytes               = 0;
        int gLenBytes               = 0;
        int yLenBytes               = 0; 
        
        if (debug != null) {
            Object params[] = { token, key };
            debug.entry(Debug.TYPE_FINE, className, 
                        "generateExternalTokenDSA", params);
        }

        // With a null key, y stays zero and is neither measured nor written, so only the domain
        // parameters go in and the result is a skeleton.
        if (key != null) {
            y = key.getY();
        }

        // p, q and g come from the params field, not from the key, so initializeDSA must have
        // supplied them; the key contributes only y.
        p = params.getP();
        g = params.getG();
        q = params.getQ();

        // Bit length of the modulus.
        copyShortToArray((short) keySize, token, i);
        i += 2;

        // Byte lengths are rounded up to whole bytes.
        modLenBytes = (keySize + 7) / 8;
        copyShortToArray((short) modLenBytes, token, i);
        i += 2;

        // q and g use their own bit lengths, but p uses keySize. p must therefore have keySize
        // bits, or the copy below starts at the wrong offset.
        qLenBytes = (q.bitLength() + 7) / 8;
        copyShortToArray((short) qLenBytes, token, i);
        i += 2;

        gLenBytes = (g.bitLength() + 7) / 8;
        copyShortToArray((short) gLenBytes,token,i);
        i += 2;

        // A zero y length marks the skeleton case, and the private value length after it is always
        // written as zero in this builder.
        if (key ==null ) {
            copyShortToArray((short) 0, token, i);
        } else {
            yLenBytes = (y.bitLength() + 7) / 8;
            copyShortToArray((short) yLenBytes, token, i);
        }
        i += 2;

        // The private value length is always zero here.
        copyShortToArray((short) 0, token, i);
        i += 2;

        // p, q and g values
        System.arraycopy(p.toByteArray(), (p.toByteArray()).length - modLenBytes, 
                         token, i, modLenBytes);
        // Each copy takes the last N bytes of toByteArray(), which drops the leading sign byte
        // BigInteger adds when the top bit is set. A 1024-bit p gives 129 bytes, and the copy
        // starts at index 1.
        i += modLenBytes;
        System.arraycopy(q.toByteArray(), (q.toByteArray()).length - qLenBytes, 
                         token, i, qLenBytes);
        i += qLenBytes;
        System.arraycopy(g.toByteArray(), (g.toByteArray()).length - gLenBytes, 
                         token, i, gLenBytes);
        i += gLenBytes;

        if (key != null) {
            // (key == null) implies that we want a skeleton token to be generated.
            System.arraycopy(y.toByteArray(), (y.toByteArray()).length - yLenBytes, 
                             token, i, yLenBytes);
            i += yLenBytes;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "generateExternalTokenDSA", 
                       new hikmNativeInteger(i));
        }
        // generateToken uses the returned count to trim its work buffer and passes it to CSNDPKB
        // as the structure length.
        return new hikmNativeInteger(i);
    }

    /**
     * Generate a RSA external token using the passed in parameters.
     *
     * @param token the token byte array. 
     * @param key the RSA public key from which to generate an external key
     *            token; this parameter may be null.  If this parameter is null,
     *            then a skeleton key token with the public exponent 65537
     *            is generated.
     *
     * @return The number of bytes that were written to "token".
     */
    private hikmNativeInteger generateExternalTokenRSA(byte[] token, 
                                                       RSAPublicKey key)
    {
        // With a key, the structure has four 2-byte fields: modulus bits, modulus bytes, exponent
        // bytes and a zero private exponent length. The modulus and the public exponent follow.
        // For keySize 2048 and e = 65537 it is 8 + 256 + 3 = 267 bytes.
        int i               = 0;
        BigInteger modulus;
        BigInteger p;
        
        if (debug != null) {
            Object params[] = { token, key };
            debug.entry(Debug.TYPE_FINE, className, 
                        "generateExternalTokenRSA", params);
        }

        if (key != null) {
            // Build the token from the public key.
            p      = key.getPublicExponent();
            modulus = key.getModulus();
            // write out the bit length of the modulus
            copyShortToArray((short) keySize, token, i);
            i += 2;
        
            // write out the byte length of the modulus, rounded up
            int modLenBytes = (keySize + 7) / 8;
            copyShortToArray((short) modLenBytes, token, i);
            i += 2;

            // The next 4 bytes are used to store the length of the public and
            // private exponents.
            int expLenBytes = (p.bitLength() + 7) / 8;
            copyShortToArray((short) expLenBytes, token, i);
            i += 2;

            // The private exponent length is zero.
            copyShortToArray((short) 0, token, i);
            i += 2;

            // As in the DSA builder, the last modLenBytes bytes of toByteArray are copied,
            // dropping the sign byte; the modulus must have keySize bits for the offset to line
            // up.
            System.arraycopy(modulus.toByteArray(), 
                             (modulus.toByteArray()).length - modLenBytes, 
                             token, i, modLenBytes);
            i += modLenBytes;
            System.arraycopy(p.toByteArray(), 
                             (p.toByteArray()).length - expLenBytes, 
                             token, i, expLenBytes);
            i += expLenBytes;

        } else {
            // If the key is null, we want to generate a "skeleton" token
            // holding the key bit length, length fields and a public
            // exponent value of "65537".
            
            copyShortToArray((short) keySize, token, i);
            i += 2;
            // The skeleton header has nine 2-byte fields: keySize, a zero modulus length, 3 as the
            // exponent length, then six zeros. That is 18 bytes before the exponent.
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 3, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            copyShortToArray((short) 0, token, i);
            i += 2;
            
            // Public exponent 65537.
            System.arraycopy(new BigInteger("65537").toByteArray(), 0, token, i, 3);
            // The integer 65537 is 0x010001, and its toByteArray() is exactly 3 bytes, matching
            // the length field written above. The skeleton is 18 + 3 = 21 bytes.
            i += 3;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "generateExternalTokenRSA",
                       new hikmNativeInteger(i));
        }
        return new hikmNativeInteger(i);
    }


    /**
     * Builds the EC key value structure. It starts with the curve byte, a zero byte and the key
     * size. A public key then adds the encoded point length and the point itself; a null key adds
     * zero public and private lengths instead.
     */
    private hikmNativeInteger generateKeyValueStructureEC(byte[] structure, ECPublicKey key) {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, 
                        "generateKeyValueStructureEC", structure, key);
        }
        int i = 0;
        if (key != null) {
            // ByteBuffer is big-endian by default, so getShort(0) puts the curve byte in the high
            // half and zero in the low half. copyShortToArray writes back those same two bytes:
            // for curve byte 1 the value is 256, written as 01 00.
            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.put(curveType.toByte());
            bb.put((byte) 0);
            copyShortToArray(bb.getShort(0), structure, i);
            i += 2;
            // key length
            copyShortToArray((short) keySize, structure, i);
            i += 2;
            // Convert public key into byte string
            ECPoint w = key.getW();

            byte[] qVal = null;
            try {
                // The point is encoded against the curve of the named spec for curveType and
                // keySize. An IOException is wrapped in a RuntimeException that aborts the token
                // build.
                qVal = ECParameters.encodePoint(w, ECNamedCurve.getECParameterSpec(curveType, keySize).getCurve());
            } catch (IOException e) {
                RuntimeException re = new RuntimeException("Unable to constructs key value structure for Elliptic Curve PKA key", e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className,
                                "generateKeyValueStructureEC", e);
                    debug.exception(Debug.TYPE_FINE, className, 
                                "generateKeyValueStructureEC", re);
                    debug.exit(Debug.TYPE_FINE, className, 
                              "generateKeyValueStructureEC");
                }
                throw re;
            }
            // public key length
            copyShortToArray((short) qVal.length, structure, i);
            i += 2;
            // public key
            System.arraycopy(qVal, 0, structure, i, qVal.length);
            // For example, a 65-byte encoded point gives a structure of 2 + 2 + 2 + 65 = 71 bytes.
            i += qVal.length;
        } else {
            // If key is null, we are generating a "skeleton" key.
            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.put(curveType.toByte());
            bb.put((byte) 0);
            copyShortToArray(bb.getShort(0), structure, i);
            i += 2;
            // key length
            copyShortToArray((short) keySize, structure, i);
            i += 2;
            // length of public value 
            copyShortToArray((short) 0, structure, i);
            i += 2;
            // length of private value
            copyShortToArray((short) 0, structure, i);
            i += 2; 
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, 
                       "generateKeyValueStructureEC", new hikmNativeInteger(i));
        }
        return new hikmNativeInteger(i);
    }

    /**
     * Generate a "skeleton" external token or an external token using the
     * passed in parameters.  "generateToken" should be called before calling
     * "generateKeysFromSkeletonToken" or "generateKeyPairFromInternalToken".
     *
     * @param key A Key. If this is set to null, then we want to create a 
     *        "skeleton" token. Otherwise, this is the public key to be used
     *        in the construction of the external token.
     *
     * @return A byte array representing an DSA/RSA/EC external token.
     *
     * @exception InternalError General exception.
     */
    protected byte[] generateToken(Key key)  throws InternalError, RuntimeException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "generateToken", key);
        }
        hikmNativeInteger ruleArrayCount    = null;
        byte ruleArray[]                = null;
        hikmNativeInteger keyValueStructureLength = null;
        byte[] keyValueStructure;
        hikmNativeInteger privateKeyNameLength    = new hikmNativeInteger(0);
        byte[] privateKeyName;
        hikmNativeInteger userDefDataLen          = new hikmNativeInteger(0);
        byte[] userDefData;
        hikmNativeInteger reserved2Length         = new hikmNativeInteger(0);
        byte[] reserved2;
        hikmNativeInteger reserved3Length         = new hikmNativeInteger(0);
        byte[] reserved3;
        hikmNativeInteger reserved4Length         = new hikmNativeInteger(0);
        byte[] reserved4;
        hikmNativeInteger reserved5Length         = new hikmNativeInteger(0);
        byte[] reserved5;

        // Every optional CSNDPKB input is sent as an empty array with a zero length. Only the rule
        // array, key value structure and output token carry data.
        ruleArrayCount    = new hikmNativeInteger(1);
        privateKeyName    = new byte[0];
        userDefData       = new byte[0];
        reserved2         = new byte[0];
        reserved3         = new byte[0];
        reserved4         = new byte[0];
        reserved5         = new byte[0];
        // Work buffer of maxTokenLength bytes. It is trimmed to the builder's count before the
        // call, so its array length and the length argument agree.
        keyValueStructure = new byte[maxTokenLength];
        
        // If key is null, we want to create a "skeleton" 
        // token, else, we use the key to fill in the token.

        if (keyPairAlgorithm == KeyPairAlgorithm.DSA) {
            // A null key asks for a DSS-PRIV skeleton, and a public key for a DSS-PUBL token. Each
            // is one 8-character keyword, so the count stays 1. The cast targets this package's
            // DSAPublicKey, so any other key class throws ClassCastException.
            if (key == null) {
                ruleArray = PlatformUtilities.getBytesPlatform("DSS-PRIV");
            } else {
                ruleArray = PlatformUtilities.getBytesPlatform("DSS-PUBL");
            }
            keyValueStructureLength = generateExternalTokenDSA(keyValueStructure, 
                                                               (DSAPublicKey) key);
        } else if (keyPairAlgorithm == KeyPairAlgorithm.RSA 
                   || keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
            
            // For a skeleton, the usage picks a second keyword: 3 gives SIG-ONLY and 4 gives
            // KEY-MGMT. It follows RSA-CRT, or RSA-AESC for RSAPSS. The 16-character string holds
            // two 8-character keywords, which is why the count is set to 2 below.
            if (key == null) {
                if (keyAttribs.getKeyUsage() == 3) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESCSIG-ONLY");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-CRT SIG-ONLY");
                    }
                } else if (keyAttribs.getKeyUsage() == 4)
                {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESCKEY-MGMT");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-CRT KEY-MGMT");
                    }
                } else {
                    // Any usage other than 3 or 4 stops here, before any buffer is filled or
                    // native call made.
                    throw new InternalError("Unknown RSA key usage value: " +
                                            keyAttribs.getKeyUsage());
                }
                
                ruleArrayCount.setValue(2);
                
            } else {
                // A public key gives the single RSA-PUBL keyword with count 1, and the builder
                // below writes its modulus and exponent.
                ruleArray = PlatformUtilities.getBytesPlatform("RSA-PUBL");
            }
            
            keyValueStructureLength = 
                generateExternalTokenRSA(keyValueStructure, (RSAPublicKey) key);
        } else {
            // This must be an EC key
            if (key == null) {
                // EC skeletons follow the same pattern: ECC-PAIR followed by SIG-ONLY or KEY-MGMT,
                // two 8-character keywords.
                if (keyAttribs.getKeyUsage() == 3) {
                    ruleArray = PlatformUtilities.getBytesPlatform("ECC-PAIRSIG-ONLY");
                } else if (keyAttribs.getKeyUsage() == 4) {
                    // EC key usage 4 is refused up front, before any token is built, when
                    // HardwareCapabilities reports no ECC Diffie-Hellman support.
                    if (!HardwareCapabilities.getIsECCDiffieHellmanSupported()) {
                        InternalError ie = new InternalError("Key management functionalities "+
                            "are not supported for Elliptic Curve keys on current level of ICSF");
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, className, "generateToken", ie);
                            debug.exit(Debug.TYPE_PUBLIC, className, "generateToken");
                        }
                        throw ie;
                    }
                    ruleArray = PlatformUtilities.getBytesPlatform("ECC-PAIRKEY-MGMT");
                } else {
                    InternalError ie = new InternalError("Unknown EC key usage value: " +
                                                         keyAttribs.getKeyUsage());
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "generateToken", ie);
                        debug.exit(Debug.TYPE_PUBLIC, className, "generateToken");
                    }
                    throw ie;
                }
                ruleArrayCount.setValue(2);
            } else {
                // An EC public key gives the single ECC-PUBL keyword. The cast needs this
                // package's ECPublicKey.
                ruleArray = PlatformUtilities.getBytesPlatform("ECC-PUBL");
            }
            keyValueStructureLength = 
                generateKeyValueStructureEC(keyValueStructure, (ECPublicKey) key);

        }
        // Skeleton and public tokens carry no private key name, so both values stay empty and zero
        // for CSNDPKB.
        privateKeyNameLength = new hikmNativeInteger(0);
        privateKeyName = new byte[0];
        
        // After trimming, the array length equals the length argument passed to CSNDPKB. trimToken
        // returns the full buffer unchanged only when the count is 0.
        keyValueStructure = trimToken(keyValueStructure, keyValueStructureLength.getValue());
        
        if (null != debug) {
            String ruleArrayString = "\n"+encoder.encodeBuffer(ruleArray);
            String keyValStructString = 
                    "\n"+encoder.encodeBuffer(keyValueStructure);
            String privKeyNameString = 
                    "\n"+encoder.encodeBuffer(privateKeyName);
            String userDefDataString =
                    encoder.encodeBuffer(userDefData);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKB INPUT PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    ruleArrayCount : " +ruleArrayCount.getValue() + "\n" +
                    "    ruleArray      : " +ruleArrayString + "\n" +
                    "    keyValStructLen: " +
                          keyValueStructureLength.getValue() + "\n" +
                    "    keyValStruct   : " + keyValStructString + "\n" +
                    "    privKeyNameLen : " +
                          privateKeyNameLength.getValue() + "\n" +
                    "    privKeyName    : " + privKeyNameString + "\n" +
                    "    keyTokenLength : " +keyTokenLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateToken", parmsReport);
        }

        // make the call to CSNDPKB (generate external token)
        try {
            // keyTokenLength is passed with the token field as the output area; CSNDPKB writes the
            // produced length into it, and that value drives the trim that follows.
            hikm.CSNDPKBJ(returnCode, reasonCode, exitDataLength, exitData, 
                         ruleArrayCount, ruleArray, keyValueStructureLength, 
                         keyValueStructure, privateKeyNameLength, privateKeyName, 
                         userDefDataLen, userDefData, reserved2Length, reserved2, 
                         reserved3Length, reserved3, reserved4Length, reserved4, 
                         reserved5Length, reserved5, keyTokenLength, token);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "generateToken", e);
            }
            // Only an IllegalArgumentException from the wrapper is converted here. A nonzero
            // return code is detected after the result dump below.
            throw new RuntimeException("Hardware error from call CSNDPKB " + e, e);
        }

        // Truncate the byte array, returned from CSNDPKB, to the size of the
        // actual data.
        token = trimToken(token, keyTokenLength.getValue());

        if (null != debug) {
            String tokenString = 
                    "\n"+encoder.encodeBuffer(token);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKB RETURN PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    keyTokenLength : " +keyTokenLength.getValue() + "\n" +
                    "    token          : " + tokenString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateToken", parmsReport);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "generateToken", 
                       "CSNDPKB Rtn = " + returnCode.getValue() + ", reason = " + 
                       reasonCode.getValue());
        }

        // Any nonzero return code becomes a JCECCARuntimeException that carries the return and
        // reason codes.
        if (returnCode.getValue() != 0) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "generateToken", 
                           "Hardware error from call CSNDPKB, returnCode = " +
                           returnCode.getValue() + ", reasonCode = " +
                           reasonCode.getValue());
            }
            throw new JCECCARuntimeException(1, "CSNDPKB", 
                                             "Hardware error from call CSNDPKB " +
                                             "returnCode " + returnCode.getValue() + 
                                             " reasonCode " + reasonCode.getValue(), 
                                             returnCode.getValue(), reasonCode.getValue());
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "generateToken", token);
        }
        // The token field itself is returned rather than a copy, so the caller's array and this
        // instance's token buffer are the same object.
        return token;
    }

    /**
     * Generates the key pair token from a skeleton token with CSNDPKG and,
     * for secure keys, stores it in the PKDS with CSNDKRC.
     *
     * @param token the skeleton token.
     * @return the generated key token.
     */
    protected byte[] generateKeysFromSkeletonToken(byte[] token) throws InternalError
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                       token);
        }
        // Regeneration data is sent as an empty array with zero length.
        hikmNativeInteger regenerationDataLength = new hikmNativeInteger(0);
        byte[] regenerationData;
        byte[] newLabelName;
        byte ruleArray[] = new byte[0];
        byte[] transportKeyIdentifier;
        newLabelName = new byte[64];

        regenerationData       = new byte[0];

        // Key type selects one space-padded 8-character keyword: 1 gives RETAIN, 0 gives MASTER
        // and 2 gives CLEAR. Anything else throws before the hardware is called.
        if (keyAttribs.getKeyType() == 1) {
            ruleArray = PlatformUtilities.getBytesPlatform("RETAIN  ");
        } else if (keyAttribs.getKeyType() == 0) {
            ruleArray = PlatformUtilities.getBytesPlatform("MASTER  ");
        } else if (keyAttribs.getKeyType() == 2) {
            ruleArray = PlatformUtilities.getBytesPlatform("CLEAR   ");
        } else {
            throw new InternalError("Unknown key type value: " +
                                     keyAttribs.getKeyType());
        }
        // The capacity offered is the length of the array genKeyToken holds now. trimToken and
        // generateKeyPairFromInternalToken both replace that array.
        genKeyTokenLength      = new hikmNativeInteger(genKeyToken.length);
        transportKeyIdentifier = new byte[64];

        arrayFill(transportKeyIdentifier, (byte)0);

        // For PKG the ruleArrayCount is 1
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(1);

        // The skeleton is passed with its own array length; generateToken(null) returns it already
        // trimmed to the length CSNDPKB reported.
        hikmNativeInteger tokenLength = new hikmNativeInteger(token.length);

        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String ruleArrayString =
                    "\n"+encoder.encodeBuffer(ruleArray);
            String regenDataString =
                    "\n"+encoder.encodeBuffer(regenerationData);
            String tokenString =
                    "\n"+encoder.encodeBuffer(token);
            String transKeyIdString =
                    "\n"+encoder.encodeBuffer(transportKeyIdentifier);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKG INPUT PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                    "    exitData       : " +exitDataString + "\n" +
                    "    ruleArrayCount : " +ruleArrayCount.getValue() + "\n" +
                    "    ruleArray      : " +ruleArrayString + "\n" +
                    "    regenDataLength: " +
                                    regenerationDataLength.getValue() + "\n" +
                    "    regenData      : " +regenDataString + "\n" +
                    "    tokenLen       : " +tokenLength.getValue() + "\n" +
                    "    tokenData      : " +tokenString + "\n" +
                    "    transportKeyId : " +transKeyIdString + "\n" +
                    "    genKeyTokenLen : " +genKeyTokenLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateKeysFromSkeletonToken", parmsReport);
        }

        try {
            // CSNDPKG reads the skeleton and writes the generated token into genKeyToken, with its
            // length in genKeyTokenLength.
            hikm.CSNDPKGJ(returnCode, reasonCode, exitDataLength, exitData, 
                         ruleArrayCount, ruleArray, regenerationDataLength, 
                         regenerationData, tokenLength, token, 
                         transportKeyIdentifier, genKeyTokenLength, 
                         genKeyToken);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, 
                                "generateKeysFromSkeletonToken", e);
            }
            throw new RuntimeException("Hardware error from call CSNDPKG " + e, e);
        }

        // Trimming replaces genKeyToken with a copy of exactly the generated length and zero-fills
        // the larger buffer.
        genKeyToken = trimToken(genKeyToken, genKeyTokenLength.getValue());

        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String gentokenString =
                    "\n"+encoder.encodeBuffer(genKeyToken);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKG RETURN PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                    "    exitData       : " +exitDataString + "\n" +
                    "    genKeyTokenLen : " +genKeyTokenLength.getValue() + "\n" +
                    "    genKeyToken    : "+ gentokenString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateKeysFromSkeletonToken", parmsReport);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "generateKeysFromSkeletonToken", 
                       "CSNDPKG Rtn = " + returnCode.getValue() + " reason " +
                       reasonCode.getValue());
        }

        // Return code 8 with reason 16036 is reported as a label that already exists; any other
        // nonzero return code gets a general message. Both cases throw JCECCARuntimeException
        // carrying the two codes.
        if (returnCode.getValue() == 8 && reasonCode.getValue() == 16036) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                           "Hardware error from call CSNDPKG a key label name " +
                           "already exists returnCode=" +
                           returnCode.getValue() + " reasonCode=" +
                           reasonCode.getValue());

            }
            throw new JCECCARuntimeException(1,
                                             "CSNDPKG", "Hardware error from call " +
                                             "CSNDPKG a key label name already " +
                                             "exists. returnCode " +
                                             returnCode.getValue() + 
                                             " reasonCode " + reasonCode.getValue(),
                                             returnCode.getValue(),
                                             reasonCode.getValue());
        } else if (returnCode.getValue() != 0) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                           "Hardware error from call CSNDPKG returnCode=" +
                           returnCode.getValue() + " reasonCode=" +
                           reasonCode.getValue());
            }

            throw new JCECCARuntimeException(1,
                                             "CSNDPKG", "Hardware error from call " +
                                             "CSNDPKG returnCode " +
                                             returnCode.getValue() + 
                                             " reasonCode " + reasonCode.getValue(),
                                             returnCode.getValue(),
                                             reasonCode.getValue());
        }
        
        // Secure keys are stored in the PKDS under the key label.
        if (keyAttribs.getKeyType() == 0) {
            // If no label was given, LabelUtils generates one and it is stored in the keyLabel
            // field. generateKeyPairFromInternalToken then names the private key with the same
            // label.
            if (keyLabel == null) {
                keyLabel = LabelUtils.generateLabel().getBytes(PlatformUtilities.CHARSET_ISO_8859_1);
            }

            // The 64-byte name is filled with spaces, and the label is copied over its start. For
            // a 10-byte label, bytes 10 to 63 stay 0x20. A label longer than 64 bytes makes
            // arraycopy throw.
            arrayFill(newLabelName, (byte) 0x20); // Must pad label name with 0x20 bytes
            System.arraycopy(keyLabel, 0, newLabelName, 0, keyLabel.length);
            // CSNDKRC gets a rule array count of 0, so no keyword is passed, although the PKG
            // keyword array is still supplied as the argument.
            ruleArrayCount = new hikmNativeInteger(0);

            // Only the copy sent to CSNDKRC is converted on z/OS; the keyLabel field keeps the
            // unconverted bytes that the key object later uses.
            if (PlatformUtilities.isZOS()) {
                newLabelName = PlatformUtilities.convertBytesIfKeyLabelATOE(newLabelName);
            }

            if (null != debug) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String newLabelNameString =
                        "\n"+encoder.encodeBuffer(newLabelName);
                String gentokenString =
                        "\n"+encoder.encodeBuffer(genKeyToken);
                String parmsReport = 
                        "\nKeyPairUtils: CSNDKRC INPUT PARAMETERS \n" + 
                        "    returnCode     : " +returnCode.getValue() + "\n" +
                        "    reasonCode     : " +reasonCode.getValue() + "\n" +
                        "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                        "    exitData       : " +exitDataString + "\n" +
                        "    newLabelName   : " +newLabelNameString + "\n" +
                        "    genKeyTokenLen : " +genKeyTokenLength.getValue() + "\n" +
                        "    genKeyToken    : "+ gentokenString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "generateKeysFromSkeletonToken", parmsReport);
            }

            try {
                // The trimmed genKeyToken and its length are stored under newLabelName.
                hikm.CSNDKRCJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount,
                        ruleArray, newLabelName, genKeyTokenLength, genKeyToken);
            } catch (IllegalArgumentException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, 
                                    "generateKeysFromSkeletonToken", e);
                }
                throw new RuntimeException("Hardware error from call CSNDKRC " + e, e);
            }

            if (null != debug) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String parmsReport = 
                        "\nKeyPairUtils: CSNDKRC RETURN PARAMETERS \n" + 
                        "    returnCode     : " +returnCode.getValue() + "\n" +
                        "    reasonCode     : " +reasonCode.getValue() + "\n" +
                        "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                        "    exitData       : " +exitDataString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "generateKeysFromSkeletonToken", parmsReport);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "generateKeysFromSkeletonToken", 
                           "CSNDKRC Rtn = " + returnCode.getValue() + " reason " +
                           reasonCode.getValue());
            }

            // Return code 8 with reason 16036 or 44 is reported as an existing label. Other
            // nonzero codes fall through to the general error below.
            if (returnCode.getValue() == 8 && 
                (reasonCode.getValue() == 16036 || reasonCode.getValue() == 44)) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                               "Hardware error from call CSNDKRC key label name " +
                               "already exists returnCode=" +
                               returnCode.getValue() + " reasonCode=" +
                               reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1,
                                                 "CSNDKRC", "Hardware error from call " +
                                                 "CSNDKRC key label name already " +
                                                 "exists. returnCode " +
                                                 returnCode.getValue() + 
                                                 " reasonCode " + reasonCode.getValue(),
                                                 returnCode.getValue(),
                                                 reasonCode.getValue());
            }
            if (returnCode.getValue() != 0) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                                "Hardware error from call CSNDPKG returnCode=" +
                                returnCode.getValue() + " reasonCode=" +
                                reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1,
                                                 "CSNDKRC", "Hardware error from call " +
                                                 "CSNDKRC returnCode " +
                                                 returnCode.getValue() + 
                                                 " reasonCode " + reasonCode.getValue(),
                                                 returnCode.getValue(),
                                                 reasonCode.getValue());
            }
        }
        
        // The result is copied out, and then genKeyToken is zero-filled, so the instance buffer no
        // longer holds the generated token bytes.
        byte[] tempToken = new byte[genKeyTokenLength.getValue()];
        System.arraycopy(genKeyToken, 0, tempToken, 0, genKeyTokenLength.getValue());
        arrayFill(genKeyToken, (byte)0);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "generateKeysFromSkeletonToken", 
                       tempToken);
        }

        return tempToken;
    }
        
    /**
     * Extracts the public key from the generated token with CSNDPKX and
     * builds the HW key pair.
     *
     * @param token the generated key token.
     * @return the key pair.
     */
    protected KeyPair generateKeyPairFromInternalToken(byte[] token) throws RuntimeException
    {
        PublicKey pub = null;
        PrivateKey priv = null;
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);
        byte ruleArray[] = new byte[0];
        // Two-byte scratch array used to read the big-endian length fields of the public token.
        byte[] temp1Array = new byte[2];
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                       token);	
        }

        // The input is cloned, so the z/OS conversion and the later zero-fill affect only the
        // copy. The caller's token stays intact, and the CLEAR branches below pass it on to
        // importExternalToken and the key constructors.
        genKeyToken = token.clone();
        genKeyTokenLength = new hikmNativeInteger(token.length);

        if (PlatformUtilities.isZOS()) {
            genKeyToken = PlatformUtilities.convertBytesIfKeyLabelATOE(genKeyToken);
        }
        
        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String ruleArrayString =
                    "\n"+encoder.encodeBuffer(ruleArray);
            String gentokenString =
                    "\n"+encoder.encodeBuffer(genKeyToken);
            String targettokenString =
                    "\n"+encoder.encodeBuffer(targetKeyToken);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKX INPUT PARAMETERS \n" + 
                    "    returnCode        : " +returnCode.getValue() + "\n" +
                    "    reasonCode        : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen       : " +exitDataLength.getValue() + "\n" +
                    "    exitData          : " +exitDataString + "\n" +
                    "    ruleArrayCount    : " +ruleArrayCount.getValue() + "\n" +
                    "    ruleArray         : " +ruleArrayString + "\n" +
                    "    genKeyTokenLen    : " +genKeyTokenLength.getValue() + "\n" +
                    "    genKeyToken       : "+ gentokenString + "\n" +
                    "    targetKeyTokenLen : " +
                       targetKeyTokenLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateKeyPairFromInternalToken", parmsReport);
        }
        
        try {
            // targetKeyTokenLength enters as the capacity of targetKeyToken and returns the public
            // token length used for the trim below.
            hikm.CSNDPKXJ(returnCode, reasonCode,  exitDataLength, exitData, 
                         ruleArrayCount, ruleArray, genKeyTokenLength, 
                         genKeyToken, targetKeyTokenLength, targetKeyToken);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, 
                                "generateKeyPairFromInternalToken", e);
            }
            throw new RuntimeException("Hardware error from call CSNDPKX " + e, e);
        }

        targetKeyToken = trimToken(targetKeyToken, targetKeyTokenLength.getValue());

        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String gentokenString =
                    "\n"+encoder.encodeBuffer(genKeyToken);
            String targettokenString =
                    "\n"+encoder.encodeBuffer(targetKeyToken);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKX RETURN PARAMETERS \n" + 
                    "    returnCode        : " +returnCode.getValue() + "\n" +
                    "    reasonCode        : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen       : " +exitDataLength.getValue() + "\n" +
                    "    exitData          : " +exitDataString + "\n" +
                    "    genKeyTokenLen    : " +genKeyTokenLength.getValue() + "\n" +
                    "    genKeyToken       : "+ gentokenString + "\n" +
                    "    targetKeyTokenLen : " +
                       targetKeyTokenLength.getValue() + "\n" +
                    "    targetKeyToken    : "+ targettokenString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateKeyPairFromInternalToken", parmsReport);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "generateKeyPairFromInternalToken", 
                       "CSNDPKX Rtn = " + returnCode.getValue() + " reason " + 
                       reasonCode.getValue());
        }

        if (returnCode.getValue() != 0) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                           "Hardware error from call CSNDPKX returnCode=" +
                           returnCode.getValue() + " reasonCode=" +
                           reasonCode.getValue());
            }
            
            throw new JCECCARuntimeException(1,
                                             "CSNDPKX", "Hardware error from call " + 
                                             "CSNDPKX returnCode " + returnCode.getValue() +
                                             " reasonCode " + reasonCode.getValue(),
                                             returnCode.getValue(), reasonCode.getValue());
        }

        // The private token copy is zero-filled only after a successful call; the error path above
        // throws first.
        arrayFill(genKeyToken, (byte)0);

        // From here the CSNDPKX output is parsed at fixed offsets. Bytes 8 and 9 are the type id
        // and version reported in the errors, and the length fields after them locate the public
        // values.
        if (keyPairAlgorithm == KeyPairAlgorithm.DSA) {
            if (targetKeyToken[8] != 3 && targetKeyToken[9] != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                               "Public key token is of unknown type id=" +
                                targetKeyToken[8] + " version=" + targetKeyToken[9]);
                }
                throw new RuntimeException("Public key token is of unknown type. id = " +
                                           targetKeyToken[8] + " version = " + targetKeyToken[9]);
            }

            // Bytes 10-11 are read as a signed big-endian 16-bit length, and secLen + 8 is taken
            // as the end of y. With secLen 420 and yLen 128, y is copied from offset 300 through
            // 427.
            temp1Array[0] = targetKeyToken[10];
            temp1Array[1] = targetKeyToken[11];

            // A two-byte BigInteger is signed, so shortValue returns the stored length for values
            // up to 32767.
            BigInteger temp = new BigInteger(temp1Array);
            short secLen = temp.shortValue();
			
            // Bytes 20-21 give the length of y in bytes, which sizes the array y is copied into.
            temp1Array[0] = targetKeyToken[20];
            temp1Array[1] = targetKeyToken[21];
            temp = new BigInteger(temp1Array);
            short yLen = temp.shortValue();

            byte[] temp2Array = new byte[yLen];
            System.arraycopy(targetKeyToken, secLen+8-yLen, temp2Array, 0, yLen);
                       
            // The sign argument 1 keeps y positive even when its first byte has the top bit set.
            BigInteger y = new BigInteger(1, temp2Array);

            try {
                // The private key is named by keyLabel and takes p, q and g from params; only the
                // public key carries y.
                priv = new DSAPrivateHWKey(keyLabel, params.getP(), 
                                           params.getQ(), params.getG(), (DSAKeyHWAttributes) keyAttribs);
                pub = new DSAPublicKey(y, params.getP(), 
                                       params.getQ(), params.getG());
            } catch(InvalidKeyException e) {
                // The exception is logged and rethrown as a RuntimeException.
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", e);
                }
                throw new RuntimeException("Invalid DSA key", e);
            }
            
        } else if (keyPairAlgorithm == KeyPairAlgorithm.RSA 
                   || keyPairAlgorithm == KeyPairAlgorithm.RSAPSS){
            if (targetKeyToken[8] != 4 && 
                targetKeyToken[9] != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                               "Public key token is of unknown type id=" +
                               targetKeyToken[8] + " version=" + targetKeyToken[9]);
                }
                throw new RuntimeException("Public key token is of unknown type. id = " +
                                           targetKeyToken[8] + " version = " + targetKeyToken[9]);
            }

            // Bytes 14-15 give the public exponent length and bytes 18-19 the modulus length. The
            // exponent starts at offset 20, and the modulus follows it. With pubLen 3 and modLen
            // 256, the exponent is bytes 20-22 and the modulus bytes 23-278.
            temp1Array[0] = targetKeyToken[14];
            temp1Array[1] = targetKeyToken[15];
            BigInteger temp = new BigInteger(temp1Array);
            short pubLen = temp.shortValue();

            temp1Array[0] = targetKeyToken[18];
            temp1Array[1] = targetKeyToken[19];
            temp = new BigInteger(temp1Array);
            short modLen = temp.shortValue();

            // Each array gets one extra leading zero byte, so new BigInteger(byte[]) reads it as
            // positive; without it, a modulus whose top bit is set would come out negative.
            byte[] exp = new byte[pubLen + 1];
            
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                           "publen " + pubLen);
                debug.text(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", 
                           "modlen " + modLen);
            }

            exp[0] = 0;
            System.arraycopy(targetKeyToken, 20, exp, 1, pubLen);

            byte[] mod = new byte[modLen+1];
            mod[0] = 0;
            System.arraycopy(targetKeyToken, 20+pubLen, mod, 1, modLen);
            
            try {
                // Key type 2 (CLEAR) imports the caller's token into an internal token, and the
                // key keeps both tokens. Other types refer to the key by keyLabel.
                // importExternalToken is given RSA even for RSAPSS, which selects the same
                // keyword.
                if (keyAttribs.getKeyType() == 2) {
                    // Converting the token to an internal token
                    byte[] iToken = 
                        importExternalToken(token, KeyPairAlgorithm.RSA);
                    priv = new RSAPrivateHWKey(rsaPssAlgId, iToken, token, 
                                               (RSAKeyHWAttributes) keyAttribs);
                } else {
                    priv = new RSAPrivateHWKey(rsaPssAlgId, keyLabel, 
                                               (RSAKeyHWAttributes) keyAttribs);
                }
                // Both halves carry rsaPssAlgId, so a PSS pair reports PSS on the private and the
                // public side.
                pub = new RSAPublicKey(rsaPssAlgId, new BigInteger(mod), new BigInteger(exp));

            } catch(InvalidKeyException e) {
                // As in the DSA branch, the exception is logged and rethrown as a
                // RuntimeException.
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, 
                                    "generateKeyPairFromInternalToken", e);
                }
                throw new RuntimeException("Invalid RSA key", e);
            }

        } else {  // The algorithm must be EC.
            // The EC branch requires type id 33 and version 0 together; any other pair throws
            // before parsing.
            if (keyPairAlgorithm == KeyPairAlgorithm.EC) {
                if (targetKeyToken[8] != 33 || 
                    targetKeyToken[9] != 0) {
                    RuntimeException re = new RuntimeException("Public key token is of unknown " +
                                               "type. id = " + targetKeyToken[8] +
                                               " version = " + targetKeyToken[9]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", re);
                        debug.exit(Debug.TYPE_PUBLIC, className,
                                   "generateKeyPairFromInternalToken");
                    }
                    throw re;
                }
                
                // copy the two length bytes into a short.
                ByteBuffer bb = ByteBuffer.allocate(2);
                bb.put(targetKeyToken[20]).put(targetKeyToken[21]);
                short qLen = bb.getShort(0);
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className,
                               "generateKeyPairFromInternalToken", "qLen "+qLen);
                }
                byte[] qVal = new byte[qLen];
                // The encoded point starts at offset 22, right after its 2-byte length at 20-21. A
                // qLen of 65, for example, covers bytes 22 to 86.
                System.arraycopy(targetKeyToken, 22, qVal, 0, qLen);
                // The curve spec comes from curveType and keySize set by initializeEC. decodePoint
                // turns the bytes into a point on that curve, and an IOException becomes a
                // RuntimeException.
                ECParameterSpec parameterSpec = ECNamedCurve.getECParameterSpec(curveType, keySize);
                ECPoint w;
                try {
                    w = ECParameters.decodePoint(qVal, parameterSpec.getCurve());
                } catch (IOException ioe) {
                    RuntimeException re = new RuntimeException("Invalid Elliptic Curve key", ioe);
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className,
                                   "generateKeyPairFromInternalToken",
                                   "Invalid Elliptic Curve key, public key Q field : " +
                                   encoder.encodeBuffer(qVal));
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", ioe);
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", re);
                        debug.exit(Debug.TYPE_PUBLIC, className,
                                   "generateKeyPairFromInternalToken");
                    }
                    throw re;
                }
                try {
                    // As for RSA, key type 2 imports the token, and the key keeps both tokens;
                    // other types use the label. The public key also keeps the whole public token
                    // along with the decoded point.
                    if (keyAttribs.getKeyType() == 2) {
                        byte[] iToken;
                        iToken = importExternalToken(token, KeyPairAlgorithm.EC);
                        priv = new ECPrivateHWKey(token, iToken, parameterSpec, (ECHWKeyAttributes) keyAttribs);
                       
                    } else {
                        priv = new ECPrivateHWKey(keyLabel, parameterSpec, (ECHWKeyAttributes) keyAttribs);
                    }
                    pub = new ECPublicKey(targetKeyToken, w, parameterSpec);
                } catch (InvalidKeyException ike) {
                    RuntimeException re = new RuntimeException("Invalid Elliptic Curve key", ike);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", ike);
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", re);
                        debug.exit(Debug.TYPE_PUBLIC, className,
                                   "generateKeyPairFromInternalToken");
                    }
                    throw re;
                } catch (InvalidParameterSpecException ipse) {
                    RuntimeException re = new RuntimeException("Invalid Elliptic Curve parameters", ipse);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", ipse);
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        "generateKeyPairFromInternalToken", re);
                        debug.exit(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken");
                    }
                    throw re;
                   
                }
            }
        }
        
        // Creating the new KeyPair.
        KeyPair result = new KeyPair(pub, priv);
        
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "generateKeyPairFromInternalToken", result);
        }

        return result;
    }

    /**
     * Writes s as two big-endian bytes at offset. BigInteger.toByteArray gives one byte for 0 to
     * 127 and two bytes for 128 to 32767, so a one-byte result gets a zero written in front of it.
     * For example, 3 becomes 00 03, 1024 becomes 04 00, and 128 becomes 00 80.
     */
    private void copyShortToArray(short s, byte[] array, int offset) {
        int i = 0;
        Short sTemp = new Short(s);
        BigInteger temp = new BigInteger(sTemp.toString());

        if (temp.toByteArray().length != 2) {
            array[offset] = 0;
            i = offset+1;
        } else {
            i = offset;
        }

        System.arraycopy(temp.toByteArray(), 0, array, i, temp.toByteArray().length);
    }

    
    /**
     * Overwrites every byte with ch. It is used to zero buffers that held token data and to
     * space-pad 64-byte label names.
     */
    private void arrayFill(byte[] array, byte ch) {
        for (int x = 0; x < array.length; x++) {
            array[x] = ch;
        }
    }

    /**
     * Generate a DSA external token using the passed in parameters.
     *
     * @param token the token byte array. 
     * @param publickey the DSA public key from which to generate an external
     *            key token; this parameter may be null.  
     * @param privatekey the DSA private key from which to generate an external
     *            key token; this parameter may be null.  
     *
     * @return The number of bytes that were written to "token".
     */
    private hikmNativeInteger generateExternalTokenDSA(byte[] token, 
                                                       java.security.interfaces.DSAPublicKey publickey,
                                                       DSAPrivateKey privatekey)
    {
        // Same layout as the two-argument builder, except that the sixth header field holds the
        // byte length of x and x follows y. Either key may be null; its length field is then 0 and
        // its value is omitted. With 128-byte p, g and y, a 20-byte q and a 20-byte x, the
        // structure is 12 + 128 + 20 + 128 + 128 + 20 = 436 bytes.
        int i                       = 0;
        BigInteger y                = BigInteger.ZERO;
        BigInteger x                = BigInteger.ZERO;
        BigInteger p, q, g;
        int modLenBytes             = 0;
        int qLenBytes               = 0;
        int gLenBytes               = 0;
        int yLenBytes               = 0; 
        int xLenBytes               = 0;
        
        if (debug != null) {
            Object params[] = { token, publickey, privatekey };
            debug.entry(Debug.TYPE_FINE, className, 
                        "generateExternalTokenDSA", params);
        }

        if (publickey != null) {
            y = publickey.getY();
        }
        if (privatekey != null) {
            x = privatekey.getX();
        }

        p = params.getP();
        g = params.getG();
        q = params.getQ();

        // Bit length of the modulus.
        copyShortToArray((short) keySize, token, i);
        i += 2;

        // Byte lengths are rounded up to whole bytes.
        modLenBytes = (keySize + 7) / 8;
        copyShortToArray((short) modLenBytes, token, i);
        i += 2;

        qLenBytes = (q.bitLength() + 7) / 8;
        copyShortToArray((short) qLenBytes, token, i);
        i += 2;

        gLenBytes = (g.bitLength() + 7) / 8;
        copyShortToArray((short) gLenBytes,token,i);
        i += 2;

        if (publickey ==null ) {
            copyShortToArray((short) 0, token, i);
        } else {
            yLenBytes = (y.bitLength() + 7) / 8;
            copyShortToArray((short) yLenBytes, token, i);
        }
        i += 2;

        if (privatekey ==null) {
            copyShortToArray((short) 0, token, i);
        } else {
            xLenBytes = (x.bitLength() + 7) / 8;
            copyShortToArray((short) xLenBytes, token, i);
        }
        i += 2;

        // p, q and g values
        System.arraycopy(p.toByteArray(), (p.toByteArray()).length - modLenBytes, 
                         token, i, modLenBytes);
        i += modLenBytes;
        System.arraycopy(q.toByteArray(), (q.toByteArray()).length - qLenBytes, 
                         token, i, qLenBytes);
        i += qLenBytes;
        System.arraycopy(g.toByteArray(), (g.toByteArray()).length - gLenBytes, 
                         token, i, gLenBytes);
        i += gLenBytes;

        if (publickey != null) {
            System.arraycopy(y.toByteArray(), (y.toByteArray()).length - yLenBytes, 
                             token, i, yLenBytes);
            i += yLenBytes;
        }
        
        // x is written last, after y, or directly after g when no public key is given.
        if (privatekey != null) {
            System.arraycopy(x.toByteArray(), (x.toByteArray()).length - xLenBytes, 
                             token, i, xLenBytes);
            i += xLenBytes;
        }
        
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, 
                       "generateExternalToken", i);
        }
        return new hikmNativeInteger(i);
    }
    /**
     * Builds a structure with both exponents. It has four 2-byte fields: modulus bits from
     * keySize, modulus bytes, e bytes and d bytes. The modulus, e and d follow. Unless both keys
     * are given, it returns a zero count and writes nothing.
     */
    private hikmNativeInteger generateExternalTokenRSA(byte[] token, 
                                                       java.security.interfaces.RSAPublicKey publickey,
                                                       RSAPrivateKey privatekey)
    {
        int i               = 0;
        BigInteger p;
        // d is the private key exponent.
        BigInteger d;
        BigInteger modulus;
        
        if (publickey == null || privatekey==null) {
            return new hikmNativeInteger(i);
        }

        p = publickey.getPublicExponent();
        modulus = publickey.getModulus();
        d = privatekey.getPrivateExponent();
        // write out the bit length of the modulus
        copyShortToArray((short) keySize, token, i);
        i += 2;

        // write out the byte length of the modulus, rounded up
        int modLenBytes = (keySize + 7) / 8;
        copyShortToArray((short) modLenBytes, token, i);
        i += 2;

        // The next 4 bytes are used to store the length of the public and
        // private exponents.
        int expLenBytes = (p.bitLength() + 7) / 8;
        copyShortToArray((short) expLenBytes, token, i);
        i += 2;
        // expLenBytes is reused: it holds e's length for the first header field, then d's length,
        // and it is recomputed before each copy below.
        expLenBytes = (d.bitLength() + 7) / 8;
        copyShortToArray((short) expLenBytes, token, i);
        i += 2;

        System.arraycopy(modulus.toByteArray(), 
                         (modulus.toByteArray()).length - modLenBytes, 
                          token, i, modLenBytes);
        i += modLenBytes;

        // Public and private exponents.
        expLenBytes = (p.bitLength() + 7) / 8;
        System.arraycopy(p.toByteArray(), 
                         (p.toByteArray()).length - expLenBytes, 
                         token, i, expLenBytes);
        i += expLenBytes;
        expLenBytes = (d.bitLength() + 7) / 8;

        // With keySize 2048, e = 65537 and a 256-byte d, the structure is 8 + 256 + 3 + 256 = 523
        // bytes.
        System.arraycopy(d.toByteArray(), 
                         (d.toByteArray()).length - expLenBytes, 
                         token, i, expLenBytes);
        i += expLenBytes;

        return new hikmNativeInteger(i);

    }

    /**
     * Builds the CRT structure. It has nine 2-byte fields: modulus bits, modulus bytes, e bytes, a
     * zero, then the byte lengths of p, q, dP, dQ and the coefficient U. The modulus, e, p, q, dP,
     * dQ and U follow in that order. A missing key gives a zero count with nothing written.
     */
    private hikmNativeInteger generateExternalTokenRSACRT(byte[] token, 
                                                       java.security.interfaces.RSAPublicKey publickey,
                                                       RSAPrivateCrtKey privatekey)
    {
        int i               = 0;
        BigInteger p, primeP, primeQ;
        // d is the private key exponent.
        BigInteger d;
        BigInteger modulus, pexpP, pexpQ, U;
        
        if (publickey == null || privatekey==null) {
            return new hikmNativeInteger(i);
        }

        p = publickey.getPublicExponent();
        modulus = publickey.getModulus();
        d = privatekey.getPrivateExponent();
        // The modulus is taken from the private key, replacing the public key's. The bit length
        // written below comes from it, not from keySize.
        modulus = privatekey.getModulus();

        // write out the bit length of the modulus
        copyShortToArray((short) modulus.bitLength(), token, i);
        i += 2;

        // write out the byte length of the modulus, rounded up
        int modLenBytes = (modulus.bitLength() + 7) / 8;
        copyShortToArray((short) modLenBytes, token, i);
        i += 2;

        // Lengths of the public exponent, a zero field, and the CRT parts.
        int expLenBytes = (p.bitLength() + 7) / 8;
        copyShortToArray((short) expLenBytes, token, i);
        i += 2;
        // The fourth field is 0, so no private exponent is written in this CRT form.
        copyShortToArray((short) 0, token, i);
        i += 2;
        primeP = privatekey.getPrimeP();
        int primePLenBytes = (primeP.bitLength() + 7) / 8;
        copyShortToArray((short) primePLenBytes, token, i);
        i += 2;
        primeQ = privatekey.getPrimeQ();
        int primeQLenBytes = (primeQ.bitLength() + 7) / 8;
        copyShortToArray((short) primeQLenBytes, token, i);
        i += 2;
        pexpP = privatekey.getPrimeExponentP();
        int pexpPLenBytes = (pexpP.bitLength() + 7) / 8;
        copyShortToArray((short) pexpPLenBytes, token, i);
        i += 2;
        pexpQ = privatekey.getPrimeExponentQ();
        int pexpQLenBytes = (pexpQ.bitLength() + 7) / 8;
        copyShortToArray((short) pexpQLenBytes, token, i);
        i += 2;
        U = privatekey.getCrtCoefficient();
        int ULenBytes = (U.bitLength() + 7) / 8;
        copyShortToArray((short) ULenBytes, token, i);
        i += 2;

        // For a 2048-bit modulus with e = 65537 and with p, q, dP, dQ and U each filling 128
        // bytes, the structure is 18 + 256 + 3 + 5 × 128 = 917 bytes.
        System.arraycopy(modulus.toByteArray(), 
                         (modulus.toByteArray()).length - modLenBytes, 
                          token, i, modLenBytes);
        i += modLenBytes;

        // Public exponent
        expLenBytes = (p.bitLength() + 7) / 8;
        System.arraycopy(p.toByteArray(), 
                         (p.toByteArray()).length - expLenBytes, 
                         token, i, expLenBytes);
        i += expLenBytes;

        System.arraycopy(primeP.toByteArray(), 
                         (primeP.toByteArray()).length - primePLenBytes, 
                         token, i, primePLenBytes);
        i += primePLenBytes;

        System.arraycopy(primeQ.toByteArray(), 
                         (primeQ.toByteArray()).length - primeQLenBytes, 
                         token, i, primeQLenBytes);
        i += primeQLenBytes;

        System.arraycopy(pexpP.toByteArray(), 
                         (pexpP.toByteArray()).length - pexpPLenBytes, 
                         token, i, pexpPLenBytes);
        i += pexpPLenBytes;
        
        System.arraycopy(pexpQ.toByteArray(), 
                         (pexpQ.toByteArray()).length - pexpQLenBytes, 
                         token, i, pexpQLenBytes);
        i += pexpQLenBytes;

        System.arraycopy(U.toByteArray(), 
                         (U.toByteArray()).length - ULenBytes, 
                         token, i, ULenBytes);
        i += ULenBytes;

        return new hikmNativeInteger(i);

    }

    /**
     * This method generates a token from the public and private keys provided.
     */
    protected byte[] generateToken(Key publickey, Key privatekey)  throws InternalError, RuntimeException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "generateToken", publickey, 
                       privatekey);
        }
        hikmNativeInteger ruleArrayCount    = null;
        byte ruleArray[]                = null;
        hikmNativeInteger keyValueStructureLength = null;
        byte[] keyValueStructure;
        hikmNativeInteger privateKeyNameLength    = new hikmNativeInteger(0);
        byte[] privateKeyName;
        hikmNativeInteger userDefDataLen          = new hikmNativeInteger(0);
        byte[] userDefData;
        hikmNativeInteger reserved2Length         = new hikmNativeInteger(0);
        byte[] reserved2;
        hikmNativeInteger reserved3Length         = new hikmNativeInteger(0);
        byte[] reserved3;
        hikmNativeInteger reserved4Length         = new hikmNativeInteger(0);
        byte[] reserved4;
        hikmNativeInteger reserved5Length         = new hikmNativeInteger(0);
        byte[] reserved5;

        // As in the one-argument generateToken, each optional input is sent empty with zero
        // length.
        ruleArrayCount    = new hikmNativeInteger(1);
        privateKeyName    = new byte[0];
        userDefData       = new byte[0];
        reserved2         = new byte[0];
        reserved3         = new byte[0];
        reserved4         = new byte[0];
        reserved5         = new byte[0];
        keyValueStructure = new byte[maxTokenLength];
        
        if (keyPairAlgorithm == KeyPairAlgorithm.DSA) {
            // A DSS private key token is built only when a private key is given.
            if (privatekey != null) {
                ruleArray = PlatformUtilities.getBytesPlatform("DSS-PRIV");
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "generateToken", 
                               "ruleArray=" + (new String(ruleArray)));
                }
                keyValueStructureLength = 
                    generateExternalTokenDSA(keyValueStructure, 
                                             (java.security.interfaces.DSAPublicKey) publickey,
                                             (DSAPrivateKey) privatekey);
            } 
        } else if ((keyPairAlgorithm == KeyPairAlgorithm.RSA 
                   || keyPairAlgorithm == KeyPairAlgorithm.RSAPSS)
                   && privatekey != null && publickey != null
                   && !(privatekey instanceof RSAPrivateHWKey)) {
            // Construct the import rule array for RSA based on
            // the private key type and the key usage.
            if (privatekey instanceof RSAPrivateCrtKey) {
                // The CRT test comes first because RSAPrivateCrtKey extends RSAPrivateKey and
                // would otherwise take the modulus-exponent branch. The usage then adds SIG-ONLY
                // (3) or KEY-MGMT (4) after RSA-CRT, or after RSA-AESC for RSAPSS.
                if (keyAttribs.getKeyUsage() == 3) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESCSIG-ONLY");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-CRT SIG-ONLY");
                    }
                } else if (keyAttribs.getKeyUsage() == 4) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESCKEY-MGMT");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-CRT KEY-MGMT");
                    }
                } else {
                    throw new InternalError("Unknown RSA key usage value: " +
                                            keyAttribs.getKeyUsage());
                }
                
                ruleArrayCount.setValue(2);
                keyValueStructureLength = 
                    generateExternalTokenRSACRT(keyValueStructure,
                                                (java.security.interfaces.RSAPublicKey) publickey,
                                                (RSAPrivateCrtKey) privatekey);
            } else if (privatekey instanceof RSAPrivateKey) {
                // Without attributes, a single keyword is used, RSA-PRIV or RSA-AESM for RSAPSS,
                // with count 1. With attributes, usage 3 or 4 appends SIG-ONLY or KEY-MGMT, and
                // the count is 2.
                if (keyAttribs == null) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESM");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-PRIV");
                    }
                    ruleArrayCount.setValue(1);
                } else if (keyAttribs.getKeyUsage() == 3) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESMSIG-ONLY");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-PRIVSIG-ONLY");
                    }
                    ruleArrayCount.setValue(2);
                } else if (keyAttribs.getKeyUsage() == 4) {
                    if (keyPairAlgorithm == KeyPairAlgorithm.RSAPSS) {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-AESMKEY-MGMT");
                    } else {
                        ruleArray = PlatformUtilities.getBytesPlatform("RSA-PRIVKEY-MGMT");
                    }
                    ruleArrayCount.setValue(2);
                } else {
                    throw new InternalError("Unknown RSA key usage value: " +
                                             keyAttribs.getKeyUsage());
                }
                keyValueStructureLength = 
                    generateExternalTokenRSA(keyValueStructure,
                                                (java.security.interfaces.RSAPublicKey) publickey,
                                                (RSAPrivateKey) privatekey);
            }
        } 

            
        // A label goes in the private key name only when attributes exist and the key type is
        // neither 0 nor 2, as with type 1. If keyLabel is absent, one is generated and kept in the
        // field.
        if (keyAttribs != null && keyAttribs.getKeyType() != 0 &&
            keyAttribs.getKeyType() != 2) {
            if (keyLabel == null) {
                keyLabel = LabelUtils.generateLabel().getBytes(PlatformUtilities.CHARSET_ISO_8859_1);
            }
            
            // The key label is passed as the private key name.
            privateKeyName = new byte[64];

            // The name buffer is 64 zero bytes with the label copied to its start. The length
            // field gets the label's own length, not 64, so a 10-byte label sends length 10.
            System.arraycopy(keyLabel, 0, privateKeyName, 0, keyLabel.length);
            privateKeyNameLength.setValue(keyLabel.length);
            
        } else {
            privateKeyName = new byte[0];
        }


        // Trimmed to the builder's count, as in the one-argument generateToken.
        keyValueStructure = trimToken(keyValueStructure, keyValueStructureLength.getValue());
        
        // On z/OS the private key name is converted with convertBytesIfKeyLabelATOE before it is
        // passed to CSNDPKB.
        if (PlatformUtilities.isZOS()) {
            privateKeyName = PlatformUtilities.convertBytesIfKeyLabelATOE(privateKeyName);
        }
        
        if (null != debug) {
            String ruleArrayString = "\n"+encoder.encodeBuffer(ruleArray);
            // The key value structure holds private key material and is not dumped.
            String keyValStructString = 
                    "<" + keyValueStructure.length + " bytes not shown>";
            String privKeyNameString = 
                    "\n"+encoder.encodeBuffer(privateKeyName);
            String userDefDataString =
                    encoder.encodeBuffer(userDefData);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKB INPUT PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    ruleArrayCount : " +ruleArrayCount.getValue() + "\n" +
                    "    ruleArray      : " +ruleArrayString + "\n" +
                    "    keyValStructLen: " +
                          keyValueStructureLength.getValue() + "\n" +
                    "    keyValStruct   : " + keyValStructString + "\n" +
                    "    privKeyNameLen : " +
                          privateKeyNameLength.getValue() + "\n" +
                    "    privKeyName    : " + privKeyNameString + "\n" +
                    "    userDefDataLen : " + userDefDataLen + "\n" +
                    "    userDefData    : " + userDefDataString + "\n" +
                    "    keyTokenLength : " +keyTokenLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateToken", parmsReport);
        }

        // make the call to CSNDPKB (generate external token)
        try {
            hikm.CSNDPKBJ(returnCode, reasonCode, exitDataLength, exitData, 
                         ruleArrayCount, ruleArray, keyValueStructureLength, 
                         keyValueStructure, privateKeyNameLength, privateKeyName, 
                         userDefDataLen, userDefData, reserved2Length, reserved2, 
                         reserved3Length, reserved3, reserved4Length, reserved4, 
                         reserved5Length, reserved5, keyTokenLength, token);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "generateToken", e);
            }
            throw new RuntimeException("Hardware error from call CSNDPKB " + e, e);
        }
        if (null != debug) {
            // The external token holds private key material and is not dumped.
            String tokenString = 
                    "<" + keyTokenLength.getValue() + " bytes not shown>";
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKB RETURN PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    keyTokenLength : " +keyTokenLength.getValue() + "\n" +
                    "    token          : " + tokenString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "generateToken", parmsReport);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "generateToken", 
                       "CSNDPKB Rtn = " + returnCode.getValue() + " reason " + 
                       reasonCode.getValue());
        }

        if (returnCode.getValue() != 0) {
            throw new JCECCARuntimeException(1,
                                             "CSNDPKB", "Hardware error from call CSNDPKB " +
                                             "returnCode " + returnCode.getValue() + 
                                             " reasonCode " + reasonCode.getValue(), 
                                             returnCode.getValue(), reasonCode.getValue());
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "generateToken");
        }
        // Unlike generateToken(Key), this token is returned without trimming; keyTokenLength holds
        // the length CSNDPKB reported.
        return token;
    }

    /**
     * This method converts a external token or external skeleton token 
     * to an internal token, using CSNDPKI.  This is for RSA, DSA and EC.
     *
     * @param eToken The external token
     * @param alg The key pair algorithm
     * @return The internal token from the external token
     * @exception RuntimeException
     */
    public byte[] importExternalToken(byte[] eToken, KeyPairAlgorithm alg) {
        // The importer key identifier is 64 zero bytes. internalToken is a fresh, zeroed buffer of
        // maxTokenLength whose length holder starts at that capacity.
        byte importerKeyIdentifier[] = new byte[64];
        byte[] internalToken = new byte[maxTokenLength];
        hikmNativeInteger internalTokenLength = new hikmNativeInteger(0);
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, "importExternalToken", "<" + eToken.length + " bytes not shown>");

        // Only 1 rule array keyword is supported.  It is RSA, ECC or DSA, depending on the key type
        hikmNativeInteger ruleArrayCount  = new hikmNativeInteger(1);
        byte ruleArray[] = null;

        // RSA and RSAPSS both use the RSA keyword and EC uses ECC; any other value uses DSA. Each
        // keyword is padded to 8 characters.
        if (alg == KeyPairAlgorithm.RSA || alg == KeyPairAlgorithm.RSAPSS) {
            ruleArray = PlatformUtilities.getBytesPlatform("RSA     ");
        } else if (alg == KeyPairAlgorithm.EC) {
            ruleArray = PlatformUtilities.getBytesPlatform("ECC     ");
        } else {
            ruleArray = PlatformUtilities.getBytesPlatform("DSA     ");
        }

        arrayFill(internalToken, (byte) 0);        
        internalTokenLength = new hikmNativeInteger(internalToken.length);

        // The whole of eToken is offered as the source, so its array length is the length CSNDPKI
        // is told.
        sourceKeyIdentifierLength = new hikmNativeInteger(eToken.length);

        arrayFill(importerKeyIdentifier, (byte) 0);
        
        // A missing HIKM handle is created here, so this method also works on an instance that no
        // initialize method has set up.
        if (null == hikm) {
            hikm = new HIKM();
        }
        
        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            // The external token may hold private key material and is not dumped.
            String eTokenString = 
                    "<" + eToken.length + " bytes not shown>";
            String ruleArrayString =
                    "\n"+encoder.encodeBuffer(ruleArray);
            String importerKeyIdentifierString =
                    "\n"+encoder.encodeBuffer(importerKeyIdentifier);
            String internalTokenString =
                    "\n"+encoder.encodeBuffer(internalToken);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKI INPUT PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                    "    exitData       : " +exitDataString + "\n" +
                    "    ruleArrayCount : " +ruleArrayCount.getValue() + "\n" +
                    "    ruleArray      : " +ruleArrayString + "\n" +
                    "    sourceKeyIdLen : " +
                            sourceKeyIdentifierLength.getValue() + "\n" +
                    "    eToken         : " + eTokenString + "\n" +
                    "    importerKeyId  : " + importerKeyIdentifierString + "\n" +
                    "    internalTokLen : " +
                            internalTokenLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "importExternalToken", parmsReport);
        }
        try {
            hikm.CSNDPKIJ(returnCode, reasonCode, exitDataLength, exitData, 
                         ruleArrayCount, ruleArray, sourceKeyIdentifierLength, 
                         eToken, importerKeyIdentifier, internalTokenLength, 
                         internalToken);
        } catch(Exception ex) {
            // Any exception from the native call is logged and rethrown as a RuntimeException.
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "importExternalToken", ex);
            }
            throw new RuntimeException("Hardware error from call CSNDPKI " + ex, ex);
        }
        
        // Truncating the token
        internalToken = trimToken(internalToken, internalTokenLength.getValue());
 
        if (null != debug) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String importerKeyIdentifierString =
                    "\n"+encoder.encodeBuffer(importerKeyIdentifier);
            String internalTokenString =
                    "\n"+encoder.encodeBuffer(internalToken);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDPKI RETURN PARAMETERS \n" + 
                    "    returnCode     : " +returnCode.getValue() + "\n" +
                    "    reasonCode     : " +reasonCode.getValue() + "\n" +
                    "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                    "    exitData       : " +exitDataString + "\n" +
                    "    importerKeyId  : " + importerKeyIdentifierString + "\n" +
                    "    internalTokLen : " +
                            internalTokenLength.getValue() + "\n" +
                    "    internalToken  : " + internalTokenString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "importExternalToken", parmsReport);
        }
            
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "importExternalToken", 
                       "CSNDPKI Rtn = " + returnCode.getValue() + " reason " + 
                       reasonCode.getValue());
        }

        // A nonzero return code throws JCECCARuntimeException with both codes, after the trim and
        // the debug dump above.
        if (returnCode.getValue() != 0) {
             throw new JCECCARuntimeException(1,
                                              "CSNDPKI", "Hardware error from call CSNDPKI " +
                                              "returnCode " + returnCode.getValue() + 
                                              " reasonCode " + reasonCode.getValue(), 
                                              returnCode.getValue(), reasonCode.getValue());
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "importExternalToken", 
                       internalToken);
        }

        return internalToken;
    }
    
    /**
     * Imports the given key pair into the hardware and returns the private
     * portion as a HW key.
     *
     * @param publickey the public portion of the key pair.
     * @param privatekey the private portion of the key pair.
     * @return the new HW key.
     */
    
    public Key generatePrivateHWKey(PublicKey publickey, PrivateKey privatekey) {
        // labelName is 64 bytes. ruleArray stays empty, and ruleArrayCount is set to 0 before each
        // CSNDKRC call.
        byte[] labelName = new byte[64];
        PrivateKey phwk  = null; // return value
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(1);
        byte ruleArray[] = new byte[0];
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "generatePrivateHWKey", publickey, 
                       privatekey);
        }
        // The external token is built from both key values by generateToken(Key, Key). The branch
        // below depends on the private key's class, not on keyPairAlgorithm.
        byte[] externalToken = generateToken(publickey, privatekey);
        if (privatekey instanceof DSAPrivateKey) {
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, 
                           "generatePrivateHWKey", "The private key is a DSA key.");
            }            
            // A DSA key is imported with the DSA keyword and stored under a freshly generated
            // label, regardless of what keyLabel holds.
            byte[] token = importExternalToken(externalToken, KeyPairAlgorithm.DSA);

            byte[] label = LabelUtils.generateLabel().getBytes(PlatformUtilities.CHARSET_ISO_8859_1);

            arrayFill(labelName, (byte) 0x20); // Must pad label name with 0x20 bytes
            System.arraycopy(label, 0, labelName, 0, label.length);
            ruleArrayCount = new hikmNativeInteger(0);
            
            // The length passed to CSNDKRC is that of the imported internal token, which
            // importExternalToken has already trimmed.
            hikmNativeInteger tokenLength = new hikmNativeInteger(token.length);
            
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, 
                           "generatePrivateHWKey", "Calling hikm.CSNDKRCJ() to create a pkds record.");
            }

            // Only the copy sent to CSNDKRC is converted on z/OS; the label bytes given to the key
            // object stay ISO-8859-1.
            if (PlatformUtilities.isZOS()) {
                labelName = PlatformUtilities.convertBytesIfKeyLabelATOE(labelName);
            }        

            if (null != debug) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String labelNameString =
                        "\n"+encoder.encodeBuffer(labelName);
                String tokenString =
                        "\n"+encoder.encodeBuffer(token);
                String parmsReport = 
                        "\nKeyPairUtils: CSNDKRC INPUT PARAMETERS \n" +
                        "    returnCode     : " +returnCode.getValue() + "\n" +
                        "    reasonCode     : " +reasonCode.getValue() + "\n" +
                        "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                        "    exitData       : " +exitDataString + "\n" +
                        "    labelName      : " +labelNameString + "\n" +
                        "    tokenLength    : " +tokenLength.getValue() + "\n" +
                        "    token          : " + tokenString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "generatePrivateHWKey", parmsReport);
            }
            
            try {
                // Stores the imported DSA internal token in the PKDS under labelName; any nonzero
                // return code throws JCECCARuntimeException below.
                hikm.CSNDKRCJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount,
                       ruleArray, labelName, tokenLength, token);
            } catch (IllegalArgumentException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className, "generatePrivateHWKey", e);
                }
                throw new RuntimeException("Hardware error from call CSNDKRC " + e, e);
            }
            if (null != debug) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String parmsReport = 
                        "\nKeyPairUtils: CSNDKRC RETURN PARAMETERS \n" + 
                        "    returnCode     : " +returnCode.getValue() + "\n" +
                        "    reasonCode     : " +reasonCode.getValue() + "\n" +
                        "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                        "    exitData       : " +exitDataString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "generatePrivateHWKey", parmsReport);
            } 

            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "generatePrivateHWKey", 
                           "hikm.CSNKDRCJ() returnCode = " +
                           returnCode +
                           "  reasonCode = "+
                           reasonCode);
            }
            if (returnCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "generatePrivateHWKey", 
                               "Hardware error from call CSNDKRC returnCode=" +
                               returnCode.getValue() + " reasonCode=" + reasonCode.getValue());
                }

                throw new JCECCARuntimeException(1,
                                                 "CSNDKRC", "Hardware error from call " + 
                                                 "CSNDKRC returnCode " +
                                                 returnCode.getValue() +
                                                 " reasonCode " + reasonCode.getValue(),
                                                 returnCode.getValue(), reasonCode.getValue());
            }

            // Construct the new HWKey
            try {
                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, 
                               "generatePrivateHWKey", 
                               "Creating the private key as a Secure key");
                }
                // The DSA key is named by the generated label and takes p, q and g from params, so
                // initializeDSA must have run with matching parameters.
                phwk = new DSAPrivateHWKey(label, params.getP(), 
                                           params.getQ(), params.getG(), (DSAKeyHWAttributes) keyAttribs);
                
            } catch(InvalidKeyException ike) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className,
                                    "generatePrivateHWKey", ike);
                }
                throw new RuntimeException("Invalid Key error from new DSAPrivateHWKey " + ike, ike);
            }
         } else {
            
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, 
                           "generatePrivateHWKey", "The private key is an RSA key.");
            }            
            // Every private key that is not a DSAPrivateKey takes this path and is imported with
            // the RSA keyword.
            byte[] token = 
                importExternalToken(externalToken, KeyPairAlgorithm.RSA);

            // Only key type 0 creates a PKDS record; other types keep the imported internal token
            // inside the key object instead.
            if (keyAttribs.getKeyType() == 0) {
                // Secure keys are stored in the PKDS under a generated label.
                byte[] label = LabelUtils.generateLabel().getBytes(PlatformUtilities.CHARSET_ISO_8859_1);

                arrayFill(labelName, (byte) 0x20); // Must pad label name with 0x20 bytes
                System.arraycopy(label, 0, labelName, 0, label.length);
                ruleArrayCount = new hikmNativeInteger(0);

                hikmNativeInteger tokenLength = new hikmNativeInteger(token.length);

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, 
                               "generatePrivateHWKey", 
                               "Calling hikm.CSNDKRCJ() to create a pkds record.");
                }

                if (PlatformUtilities.isZOS()) {
                    labelName = PlatformUtilities.convertBytesIfKeyLabelATOE(labelName);
                }        

                if (null != debug) {
                    String exitDataString = 
                            "\n"+encoder.encodeBuffer(exitData);
                    String labelNameString =
                            "\n"+encoder.encodeBuffer(labelName);
                    String tokenString =
                            "\n"+encoder.encodeBuffer(token);
                    String parmsReport = 
                            "\nKeyPairUtils: CSNDKRC INPUT PARAMETERS \n" +
                            "    returnCode     : " +returnCode.getValue() + "\n" +
                            "    reasonCode     : " +reasonCode.getValue() + "\n" +
                            "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                            "    exitData       : " +exitDataString + "\n" +
                            "    labelName      : " +labelNameString + "\n" +
                            "    tokenLength    : " +tokenLength.getValue() + "\n" +
                            "    token          : " +tokenString + "\n";

                    debug.text(Debug.TYPE_FINEST, className, 
                               "generatePrivateHWKey", parmsReport);
                }
                try {
                    // Same store as in the DSA branch, with the RSA internal token under a new
                    // generated label.
                    hikm.CSNDKRCJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount,
                           ruleArray, labelName, tokenLength, token);
                } catch (IllegalArgumentException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_FINE, className, "generatePrivateHWKey", e);
                    }
                    throw new RuntimeException("Hardware error from call CSNDKRC (1) " + e, e);
                }
                if (null != debug) {
                    String exitDataString = 
                            "\n"+encoder.encodeBuffer(exitData);
                    String parmsReport = 
                            "\nKeyPairUtils: CSNDKRC RETURN PARAMETERS \n" + 
                            "    returnCode     : " +returnCode.getValue() + "\n" +
                            "    reasonCode     : " +reasonCode.getValue() + "\n" +
                            "    exitDataLen    : " +exitDataLength.getValue() + "\n" +
                            "    exitData       : " +exitDataString + "\n";

                    debug.text(Debug.TYPE_FINEST, className, 
                               "generatePrivateHWKey", parmsReport);
                } 

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "generatePrivateHWKey", 
                               "CSNDKRC Rtn = " + returnCode.getValue() + " reason " + 
                               reasonCode.getValue());
                }
                if (returnCode.getValue() != 0) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "generatePrivateHWKey", 
                                   "Hardware error from call CSNDKRC returnCode=" +
                                   returnCode.getValue() + " reasonCode=" + reasonCode.getValue());
                    }

                    throw new JCECCARuntimeException(1,
                                                     "CSNDKRC", "Hardware error from call " + 
                                                     "CSNDKRC returnCode " +
                                                     returnCode.getValue() +
                                                     " reasonCode " + reasonCode.getValue(),
                                                     returnCode.getValue(), reasonCode.getValue());
                }

                // Construct the new HWKey
                try {
                    if (keyAttribs.getKeyType() == 2) {
                        if (debug != null) {
                            debug.text(Debug.TYPE_FINE, className, 
                                       "generatePrivateHWKey", 
                                       "Creating the private key as a CLEAR key");
                               
                        }
                        phwk = new RSAPrivateHWKey(rsaPssAlgId, label, externalToken, 
                                                   (RSAKeyHWAttributes) keyAttribs);
                    } else {
                        if (debug != null) {
                            debug.text(Debug.TYPE_FINE, className, 
                                       "generatePrivateHWKey", 
                                       "Creating the private key as a Secure key");
                               
                        }
                        // The key refers to the stored record by the generated label, not by the
                        // token bytes.
                        phwk = new RSAPrivateHWKey(rsaPssAlgId, label, 
                                                   (RSAKeyHWAttributes) keyAttribs);
                    }
                } catch(InvalidKeyException ike) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_FINE, className,
                                                            "generatePrivateHWKey", ike);
                    }
                    throw new RuntimeException("InvalidKey error from new RSAPrivateHWKey (1) " + ike, ike);
                }
            } else {
                // Construct the new HWKey
                try {
                        // Key type 2 keeps both the internal and the external token; other types
                        // keep only the internal one.
                        if (keyAttribs.getKeyType() == 2) {
                            if (debug != null) {
                                debug.text(Debug.TYPE_FINE, className, 
                                           "generatePrivateHWKey", 
                                           "Creating the private key as a CLEAR key");
                               
                            }
                            phwk = new RSAPrivateHWKey(rsaPssAlgId, token, externalToken, (RSAKeyHWAttributes) keyAttribs);
                        } else {
                            if (debug != null) {
                                debug.text(Debug.TYPE_FINE, className, 
                                           "generatePrivateHWKey", 
                                           "Creating the private key as a Secure key");
                               
                            }
                            phwk = new RSAPrivateHWKey(rsaPssAlgId, token, (RSAKeyHWAttributes) keyAttribs);
                        }

                } catch(InvalidKeyException ike) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_FINE, className, 
                                        "generatePrivateHWKey", ike);
                    }
                    throw new RuntimeException("InvalidKey error from new RSAPrivateHWKey " + ike, ike);
                }
            }
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "generatePrivateHWKey", phwk);
        }
        return phwk;
    }

    /**
    * <p>This method calls the ICSF CSNDKRD method, which deletes a 
    *            DSA, RSA, or Elliptic Curve record from a PKDS.</p>
    *
    * @param pkdsLabel -- the PKDS label of the key to be deleted. 
    *
    * <p>This is a public method with no return value.</p>
    */

    public static void icsfDeletePKDSEntry(byte[] pkdsLabel) {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntry");
        }
        
        // Delete the entry and throw if the return code is not zero.
        int[] rcrsn = icsfDeletePKDSEntryWithRC(pkdsLabel);
        
        // rcrsn[0] is the return code and rcrsn[1] the reason code. A nonzero return code becomes
        // a plain RuntimeException, not a JCECCARuntimeException.
        int deleteReturnCode = rcrsn[0];
        int deleteReasonCode = rcrsn[1];
        if (deleteReturnCode != 0) {
            RuntimeException newException = 
                new RuntimeException("Hardware error from call CSNDKRD returnCode " +
                        deleteReturnCode + " reasonCode " + deleteReasonCode);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, 
                           "icsfDeletePKDSEntry", "Error from call CSNDKRD returnCode=" +
                           deleteReturnCode + " reasonCode=" + deleteReasonCode);
                debug.exception(Debug.TYPE_PUBLIC, className, 
                                "icsfDeletePKDSEntry", newException);
            }
            throw newException;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntry");
        }
        
    }

    /**
    * <p>This method calls the ICSF CSNDKRD method, which deletes a 
    *            DSA, RSA, or Elliptic Curve record from a PKDS.</p>
    *
    * @param pkdsLabel -- the PKDS label of the key to be deleted. 
    *
    * @return an array holding the return code and the reason code.
    */
    public static int[] icsfDeletePKDSEntryWithRC(byte[] pkdsLabel) {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntryWithRC");
        }
        
        // Unlike the instance methods, this static method builds its own HIKM and code holders, so
        // it reads and changes no instance state and needs no initialized KeyPairUtils.
        int[] result = { 0, 0 };
        
        HIKM hikm                                 = new HIKM();
        hikmNativeInteger returnCode              = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode              = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength          = new hikmNativeInteger(0);
        hikmNativeInteger ruleArrayCount          = new hikmNativeInteger(1);
        byte[] exitData                           = new byte[0];
        byte[] ruleArray                          = null;

        // the only rule array keyword supported at this time...
        ruleArray = PlatformUtilities.getBytesPlatform("LABEL-DL");
        
        // LABEL-DL is the single keyword. On z/OS the label is converted before the call, and the
        // converted array is the one CSNDKRD receives.
        if (PlatformUtilities.isZOS()) {
            pkdsLabel = PlatformUtilities.convertBytesIfKeyLabelATOE(pkdsLabel);
        }
        
        try {
            if (debug != null) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String ruleArrayString = 
                        "\n"+encoder.encodeBuffer(ruleArray);
                String pkdsLabelString = 
                        "\n"+encoder.encodeBuffer(pkdsLabel);
                String parmsReport = 
                        "\n KeyPairUtils: CSNDKRD INPUT PARAMETERS \n" +
                        "   returnCode       : " +returnCode.getValue() + "\n" +
                        "   reasonCode       : " +reasonCode.getValue() + "\n" +
                        "   exitDataLength   : " +exitDataLength.getValue() + "\n" +
                        "   exitData         : " + exitDataString + "\n" +
                        "   ruleArrayCount   : " +ruleArrayCount.getValue() + "\n" +
                        "   ruleArray        : " + ruleArrayString + "\n" +
                        "   pkdsLabel        : " + pkdsLabelString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "icsfDeletePKDSEntryWithRC", parmsReport);
            }
            hikm.CSNDKRDJ(returnCode, reasonCode, exitDataLength, exitData,
                    ruleArrayCount, ruleArray, pkdsLabel);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, 
                                "icsfDeletePKDSEntryWithRC", e);
            }
            // Only an IllegalArgumentException from the wrapper throws; nonzero return codes are
            // handed back in the result for the caller to judge.
            throw new RuntimeException("Hardware error from call CSNDKRD " + e, e);
        }
        
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "icsfDeletePKDSEntryWithRC", 
                       "CSNDKRD: return code = " + returnCode.getValue() +
                       " reason code = " + reasonCode.getValue());
        }
        
        if (debug != null) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDKRD RETURN PARAMETERS \n" + 
                    "   returnCode       : " +returnCode.getValue() + "\n" +
                    "   reasonCode       : " +reasonCode.getValue() + "\n" +
                    "   exitDataLength   : " +exitDataLength.getValue() + "\n" +
                    "   exitData         : " + exitDataString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "icsfDeletePKDSEntryWithRC", parmsReport);
        } 
        
        // Index 0 holds the return code and index 1 the reason code.
        result[0] =  returnCode.getValue();
        result[1] =  reasonCode.getValue();
        
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntryWithRC");
        }

        return result;
    }

    /**
     * Deletes the labelled record the same way as icsfDeletePKDSEntryWithRC, with its own HIKM and
     * holders. Instead of returning the codes, it throws RuntimeException itself on a nonzero
     * return code.
     */
    protected static void deletePKDSEntry(byte[] pkdsLabel) {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, "deletePKDSEntry");
        }
        
        HIKM hikm                                 = new HIKM();
        hikmNativeInteger returnCode              = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode              = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength          = new hikmNativeInteger(0);
        hikmNativeInteger ruleArrayCount          = new hikmNativeInteger(1);
        byte[] exitData                           = new byte[0];
        byte[] ruleArray                          = null;

        // make the call to CSNDKRD (delete a PKDS entry.)
        try {
            // the only rule array keyword supported at this time...
            ruleArray = PlatformUtilities.getBytesPlatform("LABEL-DL");

            
            if (PlatformUtilities.isZOS()) {
                pkdsLabel = PlatformUtilities.convertBytesIfKeyLabelATOE(pkdsLabel);
            }
        
            if (debug != null) {
                String exitDataString = 
                        "\n"+encoder.encodeBuffer(exitData);
                String ruleArrayString = 
                        "\n"+encoder.encodeBuffer(ruleArray);
                String pkdsLabelString = 
                        "\n"+encoder.encodeBuffer(pkdsLabel);
                String parmsReport = 
                        "\n KeyPairUtils: CSNDKRD INPUT PARAMETERS \n" +
                        "   returnCode       : " +returnCode.getValue() + "\n" +
                        "   reasonCode       : " +reasonCode.getValue() + "\n" +
                        "   exitDataLength   : " +exitDataLength.getValue() + "\n" +
                        "   exitData         : " + exitDataString + "\n" +
                        "   ruleArrayCount   : " +ruleArrayCount.getValue() + "\n" +
                        "   ruleArray        : " + ruleArrayString + "\n" +
                        "   pkdsLabel        : " + pkdsLabelString + "\n";

                debug.text(Debug.TYPE_FINEST, className, 
                           "deletePKDSEntry", parmsReport);
            }

            hikm.CSNDKRDJ(returnCode, reasonCode, exitDataLength, exitData,
                    ruleArrayCount, ruleArray, pkdsLabel);
            
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "deletePKDSEntry", e);
            }
            throw new RuntimeException("Hardware error from call CSNDKRD " + e, e);
        }
        
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, 
                       "deletePKDSEntry", "CSNDKRD: return code = " + returnCode.getValue() +
                       " reason code = " + reasonCode.getValue());
        }
        
        if (debug != null) {
            String exitDataString = 
                    "\n"+encoder.encodeBuffer(exitData);
            String ruleArrayString = 
                    "\n"+encoder.encodeBuffer(ruleArray);
            String pkdsLabelString = 
                    "\n"+encoder.encodeBuffer(pkdsLabel);
            String parmsReport = 
                    "\nKeyPairUtils: CSNDKRD RETURN PARAMETERS \n" + 
                    "   returnCode       : " +returnCode.getValue() + "\n" +
                    "   reasonCode       : " +reasonCode.getValue() + "\n" +
                    "   exitDataLength   : " +exitDataLength.getValue() + "\n" +
                    "   exitData         : " + exitDataString + "\n";

            debug.text(Debug.TYPE_FINEST, className, 
                       "deletePKDSEntry", parmsReport);
        } 
        
        int retCode = returnCode.getValue();
        int reasCode = reasonCode.getValue();
        if (retCode != 0) {
            RuntimeException newException = 
                new RuntimeException("Hardware error from call CSNDKRD returnCode " +
                        retCode + " reasonCode " + reasCode);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntry", 
                           "Error from call CSNDKRD returnCode=" +
                           retCode + " reasonCode=" + reasCode);
                debug.exception(Debug.TYPE_PUBLIC, className, "icsfDeletePKDSEntry", newException);
            }
            throw newException;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "deletePKDSEntry");
        }
    }

    /**
     * Returns a new array holding the first length bytes and zero-fills the original, so token
     * data does not remain in the larger buffer. A length above the array size or below zero
     * throws RuntimeException. For example, a 2500-byte buffer trimmed to 267 yields a 267-byte
     * copy and leaves 2500 zero bytes behind.
     */
    private byte[] trimToken(byte[] byteArray, int length) {
        if (debug != null) {
            Object parms[] = { byteArray, new Integer(length) };
            debug.entry(Debug.TYPE_FINE, className, "trimToken", parms);
        }
        if (length > byteArray.length || length < 0) {
            RuntimeException runtimeException = 
                new RuntimeException("Invalid length for token trim: current token length: " +
                                     byteArray.length + ". Real token length: " + length);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "trimToken", runtimeException);
            }
            throw runtimeException;
        }

        // For length 0, nothing is copied or cleared; the caller gets the original full-size array
        // back.
        if (length == 0) { 
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "trimToken", 
                           "Trim length is 0 so we are returning the old array.");
                debug.exit(Debug.TYPE_PUBLIC, className, "trimToken", byteArray);
            }
            return byteArray;
        }

        byte[] newByteArray = new byte[length];
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, "trimToken",
                       "byteArray size before trim: " + byteArray.length);
        }
        System.arraycopy(byteArray, 0, newByteArray, 0, length);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, "trimToken",
                    "newByteArray size after trim: " + newByteArray.length);
        }
        arrayFill(byteArray, (byte)0);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, "trimToken", newByteArray);
        }
        return newByteArray;
    }
}
