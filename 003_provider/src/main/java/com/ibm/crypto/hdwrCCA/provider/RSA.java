package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

// This class is a low level class that is called by the Cipher class.
public final class RSA extends CipherSpi {

    // Input collected for the final operation
    private byte[] buffer = null;

    private ByteArrayOutputStream bArray;

    // true if decrypting or unwrapping (private key), false if encrypting or wrapping (public key)
    private boolean decrypting = false;

    // reference to Key token
    private byte[] token = null;
    private byte[] externalToken = null;

    // Native method parameters
    private hikmNativeInteger returnCode = new hikmNativeInteger(0);
    private hikmNativeInteger reasonCode = new hikmNativeInteger(0);

    // reference to the HIKM native support class.
    private HIKM hikm = null;

    // Native Interface parameters
    private byte[] exitData = new byte[0];
    private byte[] pkaEncipheredkey;
    private int paddingIndicator = 0;   // 0 = PKCS1Padding
    // set via setPadding method

    private hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
    private hikmNativeInteger pkaEncipheredKeyBitLength = new hikmNativeInteger(0);
    private hikmNativeInteger pkaEncipheredKeyLength = new hikmNativeInteger(0);

    // If the CCA supports the 4096 new RSA key handling
    private boolean longBuffers = false;
    private int maxEncipheredKeyLength = 256;    // 256 bytes for a 2048-bit pka key

    private static Debug debug = Debug.getInstance("ibmjcecca");
    private static String className = "com.ibm.crypto.hdwrCCA.provider.RSA";

    // Public key used for encrypting and wrapping
    private PublicKey pubKey = null;

    // Private key. The HW private key has an internal representation and
    // an external represention (as returned by the CCA ICSF call)
    private PrivateKey privKey = null;

    //specifies whether engineUnwrap() returns the unwrapped key as a secret hardware key (AES or DES token)
    //instead of a clear key. This is set through CCAAlgorithmParameterSpec.
    private boolean genAESHWkeyToken = false;
    private boolean genDESHWkeyToken = false;
    private boolean canBeStored = true;  //if the key unwrapping call was successful and was able to store the unwrapped key
    //in an internal token, this means that the key can be stored in the CKDS through the AESKey.java class.
    private boolean storeInCKDS = false;   //if the key unwrapping call should store the unwrapped key in the CKDS
    private String CKDSLabel = null;       //this specifies the label of the key to store in the CKDS
    private byte keyTokenWrapMode = 10; //token wrapping mode for an unwrapped secret CCA key, set using the CCAAlgorithmParameterSpec class
    
    //OAEP support
    private String oaepHash = null;        //this specifies the hash algorithm to be used for padding; SHA-1 or SHA-256
    private OAEPParameterSpec oaepSpec = null;   //the OAEP specification from the padding name, an OAEPParameterSpec or a CCAAlgorithmParameterSpec
    private CCAAlgorithmParameterSpec ccaSpec = null; //base CCA specification
    private boolean oaepPadding = false; //whether OAEP was set with the OAEPPADDINGSHA-1 or OAEPPADDINGSHA-256 padding name
    
    /**
     * Constructor: The superclass CipherSpi is implicitly constructed.
     */
    public RSA() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "RSA");
        }

        hikm = new HIKM();
        longBuffers = HardwareCapabilities.getIs4096RNGLSupported();

        if (true == longBuffers) {
            maxEncipheredKeyLength = 512;    // for a 4096 bit key
        }
        pkaEncipheredkey = new byte[maxEncipheredKeyLength];

        if (debug != null) {
            String info = new String(HardwareCapabilities.getICSFlevel()+": 4096RNGLSupported = "+longBuffers);
            debug.exit(Debug.TYPE_FINE, className, "RSA", info);
        }

    }

    /**
     * Sets the mode of this cipher.
     *
     * @param mode the cipher mode.
     *
     * @exception NoSuchAlgorithmException  ECB mode is the only one supported
     */
    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineSetMode", mode);
        }

        if ((mode != null) && (mode.equals(" "))) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "engineSetMode");
            }
            return;
        }
        if ((mode != null) && (!mode.equals("ECB"))) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineSetMode", "Mode: " + mode + " not implemented");
                debug.exit(Debug.TYPE_FINE, className, "engineSetMode");
            }
            throw new NoSuchAlgorithmException("Mode: " + mode + " not implemented");
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineSetMode");
        }
    }

    /**
     * Sets the padding mechanism of this cipher.
     *
     * @param paddingScheme the padding mechanism.
     * @exception NoSuchPaddingException
     */
    @Override
    protected void engineSetPadding(String paddingScheme) throws NoSuchPaddingException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineSetPadding", paddingScheme);
        }

        if (paddingScheme == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineSetPadding", "null padding");
                debug.exit(Debug.TYPE_FINE, className, "engineSetPadding");
            }
            throw new NoSuchPaddingException("null padding");
        }
        if (paddingScheme.equalsIgnoreCase("PKCS1Padding")) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "engineSetPadding1");
            }
            paddingIndicator = 0;
            return;
        }
        if (paddingScheme.equalsIgnoreCase("ZeroPadding")) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineSetPadding", "null padding");
                debug.exit(Debug.TYPE_FINE, className, "engineSetPadding2");
            }
            paddingIndicator = 1;
            return;
        }
        if (paddingScheme.equalsIgnoreCase("OAEPPADDINGSHA-1")) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "OAEPPADDINGSHA-1");
            }
            oaepPadding = true;
            oaepHash = "SHA-1";
            oaepSpec = new OAEPParameterSpec(oaepHash, "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

            return;
        }
        if (paddingScheme.equalsIgnoreCase("OAEPPADDINGSHA-256")) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "OAEPPADDINGSHA-256");
            }
            oaepPadding = true;
            oaepHash = "SHA-256";
            oaepSpec = new OAEPParameterSpec(oaepHash, "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

            return;
        }
        if (paddingScheme.equalsIgnoreCase("OAEPPadding")
                || paddingScheme.equalsIgnoreCase("OAEPWithSHA1AndMGF1Padding")
                || paddingScheme.equalsIgnoreCase("OAEPWithSHA-1AndMGF1Padding")) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "OAEPWithSHA-1AndMGF1Padding");
            }
            oaepHash = "SHA-1";
            oaepSpec = new OAEPParameterSpec(oaepHash, "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            paddingIndicator = 2;
            return;
        } else if (paddingScheme.equalsIgnoreCase("OAEPWithSHA256AndMGF1Padding")
                || paddingScheme.equalsIgnoreCase("OAEPWithSHA-256AndMGF1Padding")) {
            if (debug != null) {
                debug.exit(Debug.TYPE_FINE, className, "OAEPWithSHA-256AndMGF1Padding");
            }
            oaepHash = "SHA-256";
            oaepSpec = new OAEPParameterSpec(oaepHash, "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
            paddingIndicator = 2;
            return;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, "engineSetPadding", "Padding: " + paddingScheme + " not implemented");
            debug.exit(Debug.TYPE_FINE, className, "engineSetPadding");
        }
        throw new NoSuchPaddingException("Padding: " + paddingScheme + " not implemented");
    }

    /**
     * Returns the block size (in bytes).
     *
     * @return the block size (in bytes), or 0 is the underlying block cipher
     * is a stream cipher.
     */
    @Override
    protected int engineGetBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineGetBlockSize");
            debug.exit(Debug.TYPE_FINE, className, "engineGetBlockSize", 0);
        }
        return (0);
    }

    /**
     * Returns the length (in bytes) of an output buffer required for a given
     * update operation.
     *
     * @param inputLen the input length (in bytes)
     *
     * @return the required output buffer size (in bytes), the maximum
     * enciphered key length
     */
    @Override
    protected int engineGetOutputSize(int inputLen) {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineGetOutputSize");
            debug.exit(Debug.TYPE_FINE, className, "engineGetOutputSize", maxEncipheredKeyLength);
        }
        return maxEncipheredKeyLength;
    }

    /**
     * Returns the initialization vector (IV) identifying the algorithm 
     * parameters used to initialize the cipher initially, or 
     * <code>null</code> if this algorithm does not use an IV.
     *
     * @return the initialization vector which is always null because the 
     * parameters are not needed here
     */
    @Override
    protected byte[] engineGetIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineGetIV");
            debug.exit(Debug.TYPE_FINE, className, "engineGetIV", null);
        }
        return (null);

    }

    /**
     * Returns the algorithm parameters used to initialize the cipher by
     * a previous call to <code>engineInit</code>, or
     * <code>null</code> if no parameters were used in the initialization of
     * this cipher.
     * @return algorithm parameters which is always null because the 
     * parameters are not needed here
     */
    @Override
    protected AlgorithmParameters engineGetParameters() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineGetParameters");
            debug.exit(Debug.TYPE_FINE, className, "engineGetParameters", null);
        }

        return (null);
    }

    /**
     * Initializes this cipher with a key for the given operation mode.
     * The padding is applied or removed at engineDoFinal time.
     */
    @Override
    protected void engineInit(int opmode, Key key, java.security.SecureRandom random)
            throws InvalidKeyException {

        if (debug != null) {
            Object parms[] = {
                new Integer(opmode),
                key,
                random};
            debug.entry(Debug.TYPE_FINE, className, "engineInit", parms);
        }
        
        // A new instance of the keyTokenWrapMode will be used for every cipher created from the RSA Cipher object.
        // If a wrapping method is known and chosen via a flag on the CCAAlgorithmParameterSpec class, the engineInit
        // method for the CCAAlgorithmParameterSpec will be used.
        // If an incorrect wrapping method is chosen and an exception occurs, the keyTokenWrapMode value will reset to be 
        // to use the default method upon the next call to the RSA cipher.    
        keyTokenWrapMode = 10;    
        
        commonInit(opmode, key, random);

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineInit");

        }
    }

    private void commonInit(int opmode, Key key, java.security.SecureRandom random) throws InvalidKeyException {
        if (debug != null) {
            Object parms[] = {
                new Integer(opmode),
                key,
                random};
            debug.entry(Debug.TYPE_FINE, className, "commonInit", parms);
        }
        // Initialize the environmet
        buffer = null;
        bArray = new ByteArrayOutputStream();
        externalToken = null;
        token = null;
        // Check the arguments
        if (key == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "No key given");
                debug.exit(Debug.TYPE_FINE, className, "commonInit");
            }
            throw new InvalidKeyException("No key given");
        }
        
        if (oaepSpec != null) {
            if (!HardwareCapabilities.getIsHCR7790OrLaterPresent()) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "System Error: OAEP is only supported on HCR7790 or later version.");
                    debug.exit(Debug.TYPE_FINE, className, "commonInit");
                }
                throw new InvalidParameterException("System Error: OAEP is only supported on HCR7790 or later version.");
            }
        }

        if ((opmode == Cipher.DECRYPT_MODE)
                || (opmode == Cipher.UNWRAP_MODE)) {
            decrypting = true;
        } else {
            decrypting = false;
        }

        // Check for proper key type
        if (!(key instanceof RSAKey)) {
            // Not an RSA key
            String pszkey = key.getAlgorithm();
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "Not a RSA key.  Key algorithm is " + pszkey + ".");
                debug.exit(Debug.TYPE_FINE, className, "commonInit");
            }
            throw new InvalidKeyException("Not a RSA key.  Key algorithm is " + pszkey + ".");
        }
        // get Key token.
        if (key instanceof PublicKey) {
            // Public Key
            if (decrypting) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "Public Key cannot be used to decrypt.");
                    debug.exit(Debug.TYPE_FINE, className, "commonInit");
                }
                throw new InvalidKeyException("Public Key cannot be used to decrypt.");
            }
            if (key instanceof RSAPublicKey) {
                pubKey = (PublicKey) key;
                try {
                    token = ((RSAPublicKey) key).getToken();
                } catch (Exception ex) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ex);
                        debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "Bad key encoding.");
                        debug.exit(Debug.TYPE_FINE, className, "commonInit");
                    }
                    throw new InvalidKeyException("Bad key encoding.");
                }
            } // Other java.security.interfaces RSA public keys are
            // converted into a RSAPublicKey of this provider.
            else if (key instanceof java.security.interfaces.RSAPublicKey) {
                pubKey = (PublicKey) key;
                RSAPublicKey migKey = new RSAPublicKey(key.getEncoded());
                token = migKey.getToken();
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "commonInit", "Bad key encoding.");
                    debug.exit(Debug.TYPE_FINE, className, "commonInit");
                }
                throw new InvalidKeyException("Bad key encoding");
            }
        } else if (key instanceof PrivateKey) {
            // Private Key
            if (decrypting == false) {
                // Private keys only decrypt
                InvalidKeyException ike =
                        new InvalidKeyException("Private key cannot be used to encrypt.");
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ike);
                    debug.exit(Debug.TYPE_FINE, className, "commonInit");
                }
                throw ike;
            }
            if (key instanceof RSAPrivateHWKey) {
                privKey = (PrivateKey) key;

                RSAPrivateHWKey priv = (RSAPrivateHWKey)key;
                token = priv.getToken();
                externalToken = priv.getExternalKeyToken();
            } else if (key instanceof PKCS11RSAPrivateKey && 
                         (Boolean.TRUE.equals(((PKCS11RSAPrivateKey) key).getSensitive()))) {
                if (PKCS11Utils.isSecureKey((PKCS11RSAPrivateKey) key) == false) {
                    InvalidKeyException ike = 
                            new InvalidKeyException("Private key is a sensitive key, but not a secure key");
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ike);
                        debug.exit(Debug.TYPE_FINE, className, "commonInit");
                    }
                    throw ike;
                }
                String p11Label = PKCS11Utils.getSecureKeyLabel((PKCS11RSAPrivateKey) key);
                if (p11Label == null) {
                    InvalidKeyException ike = 
                            new InvalidKeyException("Bad RSA private key, unable to retrieve secure key label");
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ike);
                        debug.exit(Debug.TYPE_FINE, className, "commonInit");
                    }
                    throw ike;
                }
                privKey = (PrivateKey) key;
                token = p11Label.getBytes(StandardCharsets.ISO_8859_1);
                externalToken = null;
            } else if (key instanceof RSAPrivateKey) {
                privKey = (PrivateKey) key;

                // Convert the software RSA private key into a RSAPrivateHWKey
                // and use its tokens.
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "commonInit",
                                    "Do automatic migration of IBMJCE private key to IBMJCECCA");
                }
                try {
                    // Convert this key to a RSAPrivateHWKey object.
                    RSAPrivateHWKey migKey = new RSAPrivateHWKey(key.getEncoded());

                    token = migKey.getToken();
                    externalToken = migKey.getExternalKeyToken();
                } catch (Exception ex) {
                    InvalidKeyException ike =
                                    new InvalidKeyException(ex.getMessage());
                    if (debug != null) {
                    	debug.exception(Debug.TYPE_PUBLIC, className,
							"commonInit", ex);
                    	debug.exception(Debug.TYPE_PUBLIC, className,
							"commonInit", ike);
                    	debug.exit(Debug.TYPE_FINE, className, "commonInit");
                    }
                    throw ike;
                }

            } else {
                InvalidKeyException ike =
                                new InvalidKeyException(
                                                "Bad RSA private key encoding");
                if (debug != null) {
                	debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ike);
                	debug.exit(Debug.TYPE_FINE, className, "commonInit");
                }
                throw ike;
            }
        } else {
            InvalidKeyException ike =
                            new InvalidKeyException(
                                            "Must be either public key or private key.");
            if (debug != null) {
            	debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ike);
            	debug.exit(Debug.TYPE_FINE, className, "commonInit");
            }
            throw ike;
        }

        //check for proper key usage if using zero-padding
        if (key instanceof RSAPrivateHWKey) {
            if (((RSAPrivateHWKey) key).getUsage() != 3) {
                if (paddingIndicator == 1) {
                    InvalidParameterException ipe = new InvalidParameterException("Key usage must be SIGNATURE when using zero-padding");
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "commonInit", ipe);
                        debug.exit(Debug.TYPE_FINE, className, "commonInit");
                    }
                    throw ipe;
                }
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "commonInit");
        }

    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
                              java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
   
        // A new instance of the keyTokenWrapMode will be used for every cipher created. If a wrapping method is known and chosen via a flag on the
        // CCAAlgorithmParameterSpec, the engineInit method for the CCAAlgorithmParameterSpec will be used.
        // If an incorrect wrapping method is chosen and an exception occurs, the keyTokenWrapMode value will reset the the default method
        // when using the standard engineInit method without using OAEP or a CCAAlgorithmParameterSpec.    
        keyTokenWrapMode = 10;     
        
        // Save the OAEP Parameter Spec for the current state of the RSA Cipher object
        if (params instanceof OAEPParameterSpec) {
            if (oaepPadding) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "OAEP has already been defined");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("OAEP has already been defined");
            }
            oaepSpec = (OAEPParameterSpec) params;
            
            
        } else if (params instanceof CCAAlgorithmParameterSpec) {
            
            //this OAEPSpec is used for either the wrapped clear key case or unwrapping case
            ccaSpec = (CCAAlgorithmParameterSpec)params;         
            if (oaepPadding) {
               if (ccaSpec.getOAEPParameterSpec() != null) {
                  if (debug != null) {
                     debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "OAEP has already been defined");
                     debug.exit(Debug.TYPE_FINE, className, "engineInit");
                  }
                  throw new InvalidAlgorithmParameterException("OAEP has already been defined");
               }                
            }else {
               oaepSpec = ccaSpec.getOAEPParameterSpec();
            }
            
            
            byte keyType = ccaSpec.getHwType();
            if (ccaSpec.getHwType() == CCAAlgorithmParameterSpec.SECURE_INTERNAL_TOKEN) {
                //the unwrap() method will use specific types of tokens that correspond to the hardware token type
                genAESHWkeyToken = true;
                genDESHWkeyToken = true;
                storeInCKDS = false;
                CKDSLabel = null;
               
                //find out which token wrapping mode will be used for the final wrapped key if the flag is set
                byte mode = ((CCAAlgorithmParameterSpec)params).getTokenWrappingMode();
                if ( (( mode == 11 ) || ( mode == 12))
                     && (!HardwareCapabilities.getIsEnhancedWrappingPresent()) ) {
                    RuntimeException e = new RuntimeException("WRAPPING_MODE_ECB and WRAPPING_MODE_CBC wrapping modes not supported on this combination of ICSF and/or hardware.");
                    if (null != debug) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "engineInit", e);
                        debug.exit(Debug.TYPE_FINE, className, "engineInit");
                    }
                    throw e;
                
                }    
                if (mode == 11) {
                    keyTokenWrapMode = 11; 
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is SECURE_INTERNAL_TOKEN and wrapping mode is ECB. Any keys unwrapped will now be protected as a secret hardware key using the ECB token wrapping mode.");
                    }
            
                }else if (mode == 12) {
                    keyTokenWrapMode = 12; 
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is SECURE_INTERNAL_TOKEN and wrapping mode is CBC. Any keys unwrapped will now be protected as a secret hardware key using the CBC token wrapping mode.");
                    }
               
                }
                else {                    
                    keyTokenWrapMode = 10; 
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is SECURE_INTERNAL_TOKEN. Any keys unwrapped will now be protected as a secret hardware key using the default token wrapping mode.");
                    }
                }
                    
                
            } else if (keyType == 0) {
                genAESHWkeyToken = true;
                genDESHWkeyToken = true;
                storeInCKDS = true;
                CKDSLabel = ((CCAAlgorithmParameterSpec)params).getLabel();
                
                //find out which wrapping mode will be used for the final wrapped key if the flag is set
                byte mode = ((CCAAlgorithmParameterSpec)params).getTokenWrappingMode();
                if ( (( mode == 11 ) || ( mode == 12))
                     && (!HardwareCapabilities.getIsEnhancedWrappingPresent()) ) {
                    RuntimeException e = new RuntimeException("WRAPPING_MODE_ECB and WRAPPING_MODE_CBC wrapping modes not supported on this combination of ICSF and/or hardware.");
                    if (null != debug) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "engineInit", e);
                        debug.exit(Debug.TYPE_FINE, className, "engineInit");
                    }
                    throw e;
                
                }    
                if (mode == 11) {
                    keyTokenWrapMode = 11; 
                    String labelInfo = "A CKDS label will be generated for the new entry.";
                    if (null != CKDSLabel && !"".equals(CKDSLabel)) {
                        labelInfo = "The following user-specified CKDS label will be used: " + CKDSLabel;  
                    }
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is CKDS. Any keys unwrapped will now be protected as a secret hardware key using the ECB token wrapping mode and stored in the CKDS. " + labelInfo);
                    }
            
                }else if (mode == 12) {
                    keyTokenWrapMode = 12;
                    String labelInfo = "A CKDS label will be generated for the new entry.";
                    if (null != CKDSLabel && !"".equals(CKDSLabel)) {
                        labelInfo = "The following user-specified CKDS label will be used: " + CKDSLabel;  
                    }
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is CKDS. Any keys unwrapped will now be protected as a secret hardware key using the CBC token wrapping mode and stored in the CKDS. " + labelInfo);
                    }
               
                }else {
                    keyTokenWrapMode = 10;
                    String labelInfo = "A CKDS label will be generated for the new entry.";
                    if (null != CKDSLabel && !"".equals(CKDSLabel)) {
                        labelInfo = "The following user-specified CKDS label will be used: " + CKDSLabel;  
                    }
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is CKDS. Any keys unwrapped will now be protected as a secret hardware key using the default token wrapping mode and stored in the CKDS. " + labelInfo);
                    }    
                }
                 
            } else {
                genAESHWkeyToken = false;
                genDESHWkeyToken = false;
                storeInCKDS = false;
                CKDSLabel = null;
                if (debug != null) {
                   debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "A CCAAlgorithmParameterSpec is specified, keyType is CLEAR. \nAny keys unwrapped will be a clear key value.");
                }
          
            }
        }
            
        if (oaepSpec != null) {     

            if (!HardwareCapabilities.getIsHCR7790OrLaterPresent()) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "System Error: OAEP is only supported on HCR7790 or later version.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidParameterException("System Error: OAEP is only supported on HCR7790 or later version.");
            }

            this.oaepHash = oaepSpec.getDigestAlgorithm().toUpperCase( );  
            
            String mgfName = oaepSpec.getMGFAlgorithm();
            AlgorithmParameterSpec mgfSpec = oaepSpec.getMGFParameters();             
            PSource pSource = oaepSpec.getPSource();
            if (!(oaepHash.equalsIgnoreCase("SHA-1")) && !(oaepHash.equalsIgnoreCase("SHA1")) &&
                !(oaepHash.equalsIgnoreCase("SHA-256")) && !(oaepHash.equalsIgnoreCase("SHA256"))) {      
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Padding: " + oaepHash + " not implemented.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("Padding: " + oaepHash + " not implemented.");
            } else if (!mgfName.equalsIgnoreCase("MGF1") ) { 
                 if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Unsupported mgf " + mgfName + "; MGF1 only.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("Unsupported mgf " + mgfName + "; MGF1 only.");
            } else if (!(mgfSpec instanceof MGF1ParameterSpec)) { 
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Inappropriate mgf parameters; non-null MGFParameterSpec only.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("Inappropriate mgf parameters; non-null MGFParameterSpec only.");
            } else if ((oaepHash.equalsIgnoreCase("SHA-1") || oaepHash.equalsIgnoreCase("SHA1")) && !MGF1ParameterSpec.SHA1.getDigestAlgorithm().equals(((MGF1ParameterSpec) mgfSpec).getDigestAlgorithm())) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Invalid MGF1ParameterSpec. MGF1ParameterSpec.SHA1 should be used for SHA-1.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                } 
                throw new InvalidAlgorithmParameterException("Invalid MGF1ParameterSpec. MGF1ParameterSpec.SHA1 should be used for SHA-1.");  
            } else if ((oaepHash.equalsIgnoreCase("SHA-256") || oaepHash.equalsIgnoreCase("SHA256")) && !MGF1ParameterSpec.SHA256.getDigestAlgorithm().equals(((MGF1ParameterSpec) mgfSpec).getDigestAlgorithm())) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Invalid MGF1ParameterSpec. MGF1ParameterSpec.SHA256 should be used for SHA-256.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                
                throw new InvalidAlgorithmParameterException("Invalid MGF1ParameterSpec. MGF1ParameterSpec.SHA256 should be used for SHA-256."); 
            } else if (!pSource.getAlgorithm().equals("PSpecified")) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Unsupported pSource " + pSource.getAlgorithm() + "; pSpecified only.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("Unsupported pSource " + pSource.getAlgorithm() + "; pSpecified only.");
            } else if (pSource instanceof PSource.PSpecified && ((PSource.PSpecified) pSource).getValue().length != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "Unsupported pSource label; empty label only.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidAlgorithmParameterException("Unsupported pSource label; empty label only.");
            }

        }
        
        commonInit(opmode, key, random);
        
    }

    
    
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
                              java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // OAEP is only supported on HCR7790 or later version.
        if (oaepSpec != null) {     
            if (!HardwareCapabilities.getIsHCR7790OrLaterPresent()) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineInit", "System Error: OAEP is only supported on HCR7790 or later version.");
                    debug.exit(Debug.TYPE_FINE, className, "engineInit");
                }
                throw new InvalidParameterException("System Error: OAEP is only supported on HCR7790 or later version.");
            }
        }

        if (params != null && "OAEP".equalsIgnoreCase(params.getAlgorithm())) {
            try {
                engineInit(opmode, key, params.getParameterSpec(OAEPParameterSpec.class), random);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("Wrong parameter type: OAEP expected", e);
            }
            return;
        }

        // Other parameters are ignored.
        engineInit(opmode, key, random);
    }

    /**
     * Buffers the input for a multiple-part encryption or decryption
     * operation. The data is processed at engineDoFinal time.
     *
     * @return an empty array
     */
    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        if (debug != null) {
            Object parms[] = {
                input,
                new Integer(inputOffset),
                new Integer(inputLen)};
            debug.entry(Debug.TYPE_FINE, className, "engineUpdate", parms);
        }
        if (input != null) {
            bArray.write(input, inputOffset, inputLen);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineUpdate", new byte[0]);
        }
        return new byte[0];
    }

    /**
     * Buffers the input for a multiple-part encryption or decryption
     * operation. The data is processed at engineDoFinal time, so nothing
     * is stored in <code>output</code>.
     *
     * @return 0, the number of bytes stored in <code>output</code>
     */
    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
                               byte[] output, int outputOffset)
            throws ShortBufferException {
        if (debug != null) {
            Object parms[] = {
                input,
                new Integer(inputOffset),
                new Integer(inputLen),
                output,
                new Integer(outputOffset)};
            debug.entry(Debug.TYPE_FINE, className, "engineUpdate", parms);
        }
        if (input != null) {
            bArray.write(input, inputOffset, inputLen);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineUpdate", 0);
        }
        return 0;
    }

    /**
     * Encrypts or decrypts data in a single-part operation, or finishes a
     * multiple-part operation. The data is encrypted or decrypted, depending
     * on how this cipher was initialized.
     *
     * <p>The first <code>inputLen</code> bytes in the <code>input</code>
     * buffer, starting at <code>inputOffset</code> inclusive, and any input
     * bytes that may have been buffered during a previous <code>update</code>
     * operation, are processed, with padding (if requested) being applied.
     * The result is stored in a new buffer.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     *
     * @return the new buffer with the result
     *
     * @exception IllegalBlockSizeException if this cipher is a block cipher,
     * no padding has been requested (only in encryption mode), and the total
     * input length of the data processed by this cipher is not a multiple of
     * block size; or if this encryption algorithm is unable to
     * process the input data provided.
     * @exception BadPaddingException if this cipher is in decryption mode,
     * and (un)padding has been requested, but the decrypted data is not
     * bounded by the appropriate padding bytes
     */
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        if (debug != null) {
            Object parms[] = {
                input,
                new Integer(inputOffset),
                new Integer(inputLen)};
            debug.entry(Debug.TYPE_FINE, className, "engineDoFinal", parms);
        }
        byte result[] = null;

        if (input != null) {
            bArray.write(input, inputOffset, inputLen);
        }
        buffer = bArray.toByteArray();
        result = this.rsa(buffer, buffer.length);

        if (result == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineDoFinal", "Unknown padding specified");
                debug.exit(Debug.TYPE_FINE, className, "engineDoFinal");
            }
            throw new BadPaddingException("Unknown padding specified");
        }
        buffer = null;
        bArray = new ByteArrayOutputStream();
        if (debug != null) {
            // only the length is traced, the result may be decrypted data
            debug.exit(Debug.TYPE_FINE, className, "engineDoFinal", result.length);
        }
        return result;

    }

    /**
     * Encrypts or decrypts data in a single-part operation, or finishes a
     * multiple-part operation. The data is encrypted or decrypted, depending
     * on how this cipher was initialized.
     *
     * <p>The first <code>inputLen</code> bytes in the <code>input</code>
     * buffer, starting at <code>inputOffset</code> inclusive, and any input
     * bytes that may have been buffered during a previous <code>update</code>
     * operation, are processed, with padding (if requested) being applied.
     * The result is stored in the <code>output</code> buffer, starting at
     * <code>outputOffset</code> inclusive.
     *
     * <p>If the <code>output</code> buffer is too small to hold the result,
     * a <code>ShortBufferException</code> is thrown.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     * @param output the buffer for the result
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored
     *
     * @return the number of bytes stored in <code>output</code>
     *
     * @exception IllegalBlockSizeException if this cipher is a block cipher,
     * no padding has been requested (only in encryption mode), and the total
     * input length of the data processed by this cipher is not a multiple of
     * block size; or if this encryption algorithm is unable to
     * process the input data provided.
     * @exception ShortBufferException if the given output buffer is too small
     * to hold the result
     * @exception BadPaddingException if this cipher is in decryption mode,
     * and (un)padding has been requested, but the decrypted data is not
     * bounded by the appropriate padding bytes
     */
    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
                                byte[] output, int outputOffset)
            throws IllegalBlockSizeException, ShortBufferException,
            BadPaddingException {

        if (debug != null) {
            Object parms[] = {
                input,
                new Integer(inputOffset),
                new Integer(inputLen),
                output,
                new Integer(outputOffset)};
            debug.entry(Debug.TYPE_FINE, className, "engineDoFinal", parms);
        }

        byte result[] = null;

        if (input != null) {
            bArray.write(input, inputOffset, inputLen);
        }
        buffer = bArray.toByteArray();
        result = this.rsa(buffer, buffer.length);

        if (result == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineDoFinal", "Unknown padding specified");
                debug.exit(Debug.TYPE_FINE, className, "engineDoFinal");
            }
            throw new BadPaddingException("Unknown padding specified");
        }
        // compare with the space left after outputOffset
        if (result.length > (output.length - outputOffset)) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, "engineDoFinal", "Output buffer too short: " + (output.length - outputOffset) + " bytes given, " + result.length + " bytes needed");
                debug.exit(Debug.TYPE_FINE, className, "engineDoFinal");
            }
            throw new ShortBufferException("Output buffer too short: " + (output.length - outputOffset) + " bytes given, " + result.length + " bytes needed");
        }

        System.arraycopy(result, 0, output, outputOffset, result.length);

        buffer = null;
        bArray = new ByteArrayOutputStream();
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineDoFinal", result.length);
        }
        return result.length;
    }

    private byte[] rsa(byte[] data,
                       int len) throws RuntimeException {

        // Input paramters to the Native call

        // For sign
        // Length of rule array followed by rule array
        hikmNativeInteger ruleArrayCount = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(len);

        hikmNativeInteger tokenLength = null;

        hikmNativeInteger internalTokenLength = null;

        // Length of the data structure void dataStructure
        hikmNativeInteger dataStructureLength = new hikmNativeInteger(0);
        int offset = -1;
        byte[] dataStructure = new byte[0];

        // For Encipher and Decipher (data is user data).  For Sign and Verify it is a hash.
        byte[] tokenData = null;
        byte[] internalTokenData = null;
        String ruleText = null;
        HexDumpEncoder encoder = null;

        if ((externalToken != null) && (externalToken.length > 0)) {
            tokenLength = new hikmNativeInteger(externalToken.length);
            tokenData = externalToken.clone();
            internalTokenLength = new hikmNativeInteger(token.length);
            internalTokenData = token.clone();
        } else {
            tokenLength = new hikmNativeInteger(token.length);
            tokenData = token.clone();
            internalTokenLength = tokenLength;
            internalTokenData = tokenData;
        }

        if (PlatformUtilities.isZOS()) {
            //convert the key label from Ascii to Ebcdic
            tokenData = PlatformUtilities.convertBytesIfKeyLabelATOE(tokenData);
            internalTokenData = PlatformUtilities.convertBytesIfKeyLabelATOE(internalTokenData);
        }

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "rsa", data, new Integer(len));
            encoder = new HexDumpEncoder();
        }
        pkaEncipheredKeyBitLength.setValue(0);

        if (oaepSpec != null) {
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "rsa: this.oaepHash = ", this.oaepHash);
            }
            if (oaepHash.equals("SHA1") || oaepHash.equals("SHA-1")) {
                ruleText = new String("PKCSOAEPSHA-1   ");
            } else if ( (oaepHash.equals("SHA256")) || (oaepHash.equals("SHA-256")) ) {
                ruleText = new String("PKCSOAEPSHA-256 ");
            } else {
                RuntimeException re = new RuntimeException("Invalid Padding: " + this.oaepHash);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", re);
                    debug.exit(Debug.TYPE_FINE, className, "wrapKey");
                }
                throw re;
            }

            ruleArrayCount = new hikmNativeInteger(2);  //1st is the padding, 2nd is the hash method
        } else if (paddingIndicator == 0) {
            ruleText = new String("PKCS-1.2");
            ruleArrayCount = new hikmNativeInteger(1);
        } else if (paddingIndicator == 1) {
            ruleText = new String("ZERO-PAD");
            ruleArrayCount = new hikmNativeInteger(1);
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "rsa", "Padding set to an unknown value = " + paddingIndicator + ".");
                debug.exit(Debug.TYPE_FINE, className, "rsa_1");
            }
            throw new RuntimeException("Padding set to an unknown value = " + paddingIndicator + ".");
        }
        byte[] ruleArray = PlatformUtilities.getBytesPlatform(ruleText);

        // Output parameters from the Java call
        pkaEncipheredKeyLength.setValue(pkaEncipheredkey.length);
        pkaEncipheredKeyBitLength.setValue(this.pkaEncipheredkey.length * 8);

        // Zero-pad
        if (paddingIndicator == 1) {
            if (decrypting != true) {
                if (debug != null) {
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String ruleArrayString = encoder.encodeBuffer(ruleArray);
                    String dataString = encoder.encodeBuffer(data);
                    String tokenDataString = encoder.encodeBuffer(tokenData);
                    String parmsReport = "\nRSA: CSNDPKE INPUT PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    ruleArrayCount: "
                            + ruleArrayCount.getValue()
                            + "\n    ruleArray     : \n" + ruleArrayString
                            + "\n    dataLength  : " + dataLength.getValue()
                            + "\n    data     : \n" + dataString
                            + "\n    dataStructureLength: "
                            + dataStructureLength.getValue()
                            + "\n    tokenLength  : " + tokenLength.getValue()
                            + "\n    tokenData     : \n" + tokenDataString
                            + "\n    pkaEncipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa",
                               parmsReport);
                }
                try {
                    hikm.CSNDPKEJ(returnCode,
                                  reasonCode,
                                  exitDataLength,
                                  exitData,
                                  ruleArrayCount,
                                  ruleArray,
                                  dataLength,
                                  data,
                                  dataStructureLength,
                                  dataStructure,
                                  tokenLength,
                                  tokenData,
                                  pkaEncipheredKeyLength,
                                  pkaEncipheredkey); // OUT
                } catch (IllegalArgumentException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "rsa", e);
                        debug.text(Debug.TYPE_PUBLIC, className, "rsa", "Hardware error from call CSNDPKE " + e);
                        debug.exit(Debug.TYPE_FINE, className, "rsa_9");
                    }
                    throw new RuntimeException("Hardware error from call CSNDPKE " + e);
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKE: return code = "
                    + returnCode.getValue() + " reason code = "
                    + reasonCode.getValue());
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKE Rtn = "
                    + returnCode.getValue()
                    + " reason "
                    + reasonCode.getValue());
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String parmsReport =
                            "\nRSA: CSNDPKE RETURN PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    pkaEncipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n    pkaEncipheredkey     : "
                            + "\n\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa", parmsReport);
                }

                // Get back the correct exception
                // return code 8
                // reason code 11008 The data to be encrypted is too long. The
                // data must be the size of the modulus or smaller in bytes.
                if ((returnCode.getValue() == 8)
                    && (reasonCode.getValue() == 11008)) {
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, className, "rsa_10");
                    }
                    throw new JCECCARuntimeException(1, "CSNDPKE",
                                                        "Hardware error from call CSNDPKE. The data to be encrypted is too long. The data must be the size of the modulus or smaller in bytes.",
                                                        returnCode.getValue(),
                                                        reasonCode.getValue());
                } else if (returnCode.getValue() != 0) {
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, className, "rsa_11");
                    }
                    throw new JCECCARuntimeException(1, "CSNDPKE",
                                                        "Hardware error from call CSNDPKE returnCode "
                                                        + returnCode.getValue()
                                                        + " reasonCode "
                                                        + reasonCode.getValue(),
                                                        returnCode.getValue(),
                                                        reasonCode.getValue());
                }

                byte[] result = new byte[(pkaEncipheredKeyLength.getValue())];
                System.arraycopy(pkaEncipheredkey,
                                 0,
                                 result,
                                 0,
                                 pkaEncipheredKeyLength.getValue());

                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, "rsa_12", result);
                }
                return result;
            } else { // decrypting

                byte[] ruleArrayZeroPad = ruleArray.clone();

                if (debug != null) {
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String ruleArrayString = encoder.encodeBuffer(ruleArray);
                    String dataString = encoder.encodeBuffer(data);
                    String tokenDataString =
                            encoder.encodeBuffer(internalTokenData);
                    String parmsReport =
                            "\nRSA: CSNDDSG INPUT PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    ruleArrayCount: "
                            + ruleArrayCount.getValue()
                            + "\n    ruleArray     : \n" + ruleArrayString
                            + "\n    keyLength     : "
                            + internalTokenLength.getValue()
                            + "\n    key           : \n" + tokenDataString
                            + "\n    hashLength    : " + dataLength.getValue()
                            + "\n    hash          : \n" + dataString
                            + "\n    sigFieldLength: "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa", parmsReport);
                }
                try {

                    hikm.CSNDDSGJ(returnCode, reasonCode, exitDataLength, exitData,
                                  ruleArrayCount, ruleArray,
                                  internalTokenLength, internalTokenData, // Don't use the external form
                                  dataLength, data,
                                  pkaEncipheredKeyLength,
                                  pkaEncipheredKeyBitLength, pkaEncipheredkey); // OUT 
                } catch (IllegalArgumentException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "rsa", e);
                        debug.text(Debug.TYPE_PUBLIC, className, "rsa", "Hardware error from call CSNDDSG " + e);
                        debug.exit(Debug.TYPE_FINE, className, "rsa_13");
                    }
                    throw new RuntimeException("Hardware error from call CSNDDSG "
                            + e);
                }

                if (debug != null) {
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String pkaEncipheredkeyString =
                            encoder.encodeBuffer(pkaEncipheredkey);
                    String parmsReport =
                            "\nRSA: CSNDDSG RETURN PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    sigFieldLength: "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n    sigBitLength  : "
                            + pkaEncipheredKeyBitLength.getValue()
                            + "\n    signature     : \n"
                            + pkaEncipheredkeyString
                            + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa", parmsReport);
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa", "CSNDDSG Rtn = "
                               + returnCode.getValue()
                               + " reason "
                               + reasonCode.getValue());
                }

                // Handle refresh
                if (returnCode.getValue() != 0) {
                    // Only a master key verification pattern error (8/48) with an
                    // external token that can be imported again is retried once.
                    if (returnCode.getValue() != 8
                        || reasonCode.getValue() != 48
                        || internalTokenData.length <= 64) {
                        if (debug != null) {
                            debug.exit(Debug.TYPE_FINE, className, "rsa_14");
                        }
                        throw new JCECCARuntimeException(1, "CSNDDSG",
                                                            "Hardware error from call CSNDDSG returnCode "
                                                            + returnCode.getValue()
                                                            + " reasonCode "
                                                            + reasonCode.getValue(),
                                                            returnCode.getValue(),
                                                            reasonCode.getValue());
                    }

                    if (debug != null) {
                        debug.text(Debug.TYPE_FINE, className, "rsa",
                                   "One or more keys has a master key verification pattern that is not valid");
                        debug.text(Debug.TYPE_FINE, className, "rsa",
                                   "Refreshing internal token representation of CLEAR key and trying sign again");
                    }
                    KeyPairUtils util = new KeyPairUtils();
                    internalTokenData =
                            util.importExternalToken(tokenData,
                                                     KeyPairUtils.KeyPairAlgorithm.RSA);
                    internalTokenLength =
                            new hikmNativeInteger(internalTokenData.length);
                    ruleArray = ruleArrayZeroPad.clone();
                    if (debug != null) {
                        String exitDataString =
                                encoder.encodeBuffer(exitData);
                        String ruleArrayString =
                                encoder.encodeBuffer(ruleArray);
                        String dataString = encoder.encodeBuffer(data);
                        String tokenDataString =
                                encoder.encodeBuffer(internalTokenData);
                        String parmsReport =
                                "\nRSA: CSNDDSG INPUT PARAMETERS: \n"
                                + "    returnCode    : "
                                + returnCode.getValue()
                                + "\n    reasonCode    : "
                                + reasonCode.getValue()
                                + "\n    exitDataLen   : "
                                + exitDataLength.getValue()
                                + "\n    exitData      : \n"
                                + exitDataString
                                + "\n    ruleArrayCount: "
                                + ruleArrayCount.getValue()
                                + "\n    ruleArray     : \n"
                                + ruleArrayString + "\n    keyLength     : "
                                + internalTokenLength.getValue()
                                + "\n    key           : \n"
                                + tokenDataString + "\n    hashLength    : "
                                + dataLength.getValue()
                                + "\n    hash          : \n" + dataString
                                + "\n    sigFieldLength: "
                                + pkaEncipheredKeyLength.getValue()
                                + "\n";
                        debug.text(Debug.TYPE_FINEST, className, "rsa",
                                   parmsReport);
                    }
                    try {

                        hikm.CSNDDSGJ(returnCode, reasonCode,
                                      exitDataLength, exitData,
                                      ruleArrayCount, ruleArray,
                                      internalTokenLength,
                                      internalTokenData, dataLength, data,
                                      pkaEncipheredKeyLength,
                                      pkaEncipheredKeyBitLength,
                                      pkaEncipheredkey); // OUT
                    } catch (IllegalArgumentException e) {
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, className, "rsa", e);
                            debug.text(Debug.TYPE_PUBLIC, className, "rsa", "Hardware error from call CSNDDSG " + e);
                            debug.exit(Debug.TYPE_FINE, className, "rsa_13");
                        }
                        throw new RuntimeException(
                                                "Hardware error from call CSNDDSG "
                                                + e);
                    }

                    if (debug != null) {
                        String exitDataString =
                                encoder.encodeBuffer(exitData);
                        String pkaEncipheredkeyString =
                                encoder.encodeBuffer(pkaEncipheredkey);
                        String parmsReport =
                                "\nRSA: CSNDDSG RETURN PARAMETERS: \n"
                                + "    returnCode    : "
                                + returnCode.getValue()
                                + "\n    reasonCode    : "
                                + reasonCode.getValue()
                                + "\n    exitDataLen   : "
                                + exitDataLength.getValue()
                                + "\n    exitData      : \n"
                                + exitDataString
                                + "\n    sigFieldLength: "
                                + pkaEncipheredKeyLength.getValue()
                                + "\n    sigBitLength  : "
                                + pkaEncipheredKeyBitLength.getValue()
                                + "\n    signature     : \n"
                                + pkaEncipheredkeyString + "\n";
                        debug.text(Debug.TYPE_FINEST, className, "rsa",
                                   parmsReport);
                    }

                    if (debug != null) {
                        debug.text(Debug.TYPE_FINE, className, "rsa",
                                   "CSNDDSG Rtn = "
                                   + returnCode.getValue()
                                   + " reason "
                                   + reasonCode.getValue());
                    }

                    // The retry failed as well
                    if (returnCode.getValue() != 0) {
                        if (debug != null) {
                            debug.exit(Debug.TYPE_FINE, className, "rsa_17");
                        }
                        throw new JCECCARuntimeException(1, "CSNDDSG",
                                                            "Hardware error from call CSNDDSG returnCode "
                                                            + returnCode.getValue()
                                                            + " reasonCode "
                                                            + reasonCode.getValue(),
                                                            returnCode.getValue(),
                                                            reasonCode.getValue());
                    }
                }

                // Find the start of the data, skipping the leading zero bytes
                for (int i = 0; i < pkaEncipheredKeyLength.getValue()
                                    && offset == -1; i++) {
                    if (pkaEncipheredkey[i] != '\u0000') {
                        offset = i;
                    }
                }

                byte[] result = new byte[pkaEncipheredKeyLength.getValue()
                                         - offset];
                System.arraycopy(pkaEncipheredkey, offset, result, 0,
                                 pkaEncipheredKeyLength.getValue() - offset);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, "rsa_15", result);
                }
                return result;
            }

        } // End of Zero Pad

        else if (paddingIndicator == 0 || paddingIndicator == 2) {
            // PKCS-1.2 padding, or OAEP padding with the rule chosen above
            if (decrypting != true) {
                if (debug != null) {
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String ruleArrayString = encoder.encodeBuffer(ruleArray);
                    String tokenDataString = encoder.encodeBuffer(tokenData);
                    String parmsReport =
                            "\nRSA: CSNDPKE INPUT PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    ruleArrayCount: "
                            + ruleArrayCount.getValue()
                            + "\n    ruleArray     : \n" + ruleArrayString
                            + "\n    dataLength  : " + dataLength.getValue()
                            + "\n    data     : \n"
                            + "\n    dataStructureLength: "
                            + dataStructureLength.getValue()
                            + "\n    tokenLength  : " + tokenLength.getValue()
                            + "\n    tokenData     : \n" + tokenDataString
                            + "\n    pkaEncipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa",
                               parmsReport);
                }
                try {
                    hikm.CSNDPKEJ(returnCode,
                                  reasonCode,
                                  exitDataLength,
                                  exitData,
                                  ruleArrayCount,
                                  ruleArray,
                                  dataLength,
                                  data,
                                  dataStructureLength,
                                  dataStructure,
                                  tokenLength,
                                  tokenData,
                                  pkaEncipheredKeyLength,
                                  pkaEncipheredkey); // OUT
                } catch (IllegalArgumentException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "rsa", e);
                        debug.text(Debug.TYPE_PUBLIC, className, "rsa", "Hardware error from call CSNDPKE " + e);
                        debug.exit(Debug.TYPE_FINE, className, "rsa_3");
                    }
                    throw new RuntimeException("Hardware error from call CSNDPKE " + e);
                }
                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKE: return code = "
                    + returnCode.getValue() + " reason code = "
                    + reasonCode.getValue());
                }
                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKE Rtn = "
                    + returnCode.getValue()
                    + " reason "
                    + reasonCode.getValue());
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String pkaEncipheredkeyString =
                            encoder.encodeBuffer(pkaEncipheredkey);
                    String parmsReport =
                            "\nRSA: CSNDPKE RETURN PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    pkaEncipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n    pkaEncipheredkey     : \n"
                            + pkaEncipheredkeyString + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa", parmsReport);
                }
                if (returnCode.getValue() != 0) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_FINE, className, "rsa",
                                   "Hardware error from call CSNDPKE returnCode "
                        + returnCode.getValue()
                        + " reasonCode "
                        + reasonCode.getValue());
                        debug.exit(Debug.TYPE_FINE, className, "rsa_4");
                    }
                    throw new JCECCARuntimeException(1, "CSNDPKE",
                                                        "Hardware error from call CSNDPKE returnCode "
                                                        + returnCode.getValue()
                                                        + " reasonCode "
                                                        + reasonCode.getValue(),
                                                        returnCode.getValue(),
                                                        reasonCode.getValue());
                }

                byte[] result = new byte[(pkaEncipheredKeyLength.getValue())];
                System.arraycopy(pkaEncipheredkey,
                                 0,
                                 result,
                                 0,
                                 pkaEncipheredKeyLength.getValue());

                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, "rsa_5", result);
                }
                return result;
            } else { // decrypting
                if (debug != null) {
                    String exitDataString = encoder.encodeBuffer(exitData);
                    String ruleArrayString = encoder.encodeBuffer(ruleArray);
                    String dataString = encoder.encodeBuffer(data);
                    String tokenDataString = encoder.encodeBuffer(tokenData);
                    String parmsReport =
                            "\nRSA: CSNDPKD INPUT PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    ruleArrayCount: "
                            + ruleArrayCount.getValue()
                            + "\n    ruleArray     : \n" + ruleArrayString
                            + "\n    dataLength  : " + dataLength.getValue()
                            + "\n    data     : \n" + dataString
                            + "\n    dataStructureLength: "
                            + dataStructureLength.getValue()
                            + "\n    tokenLength  : " + tokenLength.getValue()
                            + "\n    tokenData     : \n" + tokenDataString
                            + "\n    pkaDecipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa",
                               parmsReport);
                }

                try {
                    hikm.CSNDPKDJ(returnCode,
                                  reasonCode,
                                  exitDataLength,
                                  exitData,
                                  ruleArrayCount,
                                  ruleArray,
                                  dataLength,
                                  data,
                                  dataStructureLength,
                                  dataStructure,
                                  tokenLength,
                                  tokenData,
                                  pkaEncipheredKeyLength,
                                  pkaEncipheredkey); // OUT
                } catch (IllegalArgumentException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, "rsa", e);
                        debug.text(Debug.TYPE_PUBLIC, className, "rsa", "Hardware error from call CSNDPKD " + e);
                        debug.exit(Debug.TYPE_FINE, className, "rsa_6");
                    }
                    throw new RuntimeException("Hardware error from call CSNDPKD " + e);
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKD: return code = "
                    + returnCode.getValue() + " reason code = "
                    + reasonCode.getValue());
                }
                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, "rsa",
                               "CSNDPKD Rtn = "
                    + returnCode.getValue()
                    + " reason "
                    + reasonCode.getValue());
                    String exitDataString = encoder.encodeBuffer(exitData);
                    // the deciphered data is not traced
                    String parmsReport =
                            "\nRSA: CSNDPKD RETURN PARAMETERS: \n"
                            + "    returnCode    : " + returnCode.getValue()
                            + "\n    reasonCode    : " + reasonCode.getValue()
                            + "\n    exitDataLen   : "
                            + exitDataLength.getValue()
                            + "\n    exitData      : \n" + exitDataString
                            + "\n    pkaDecipheredKeyLength  : "
                            + pkaEncipheredKeyLength.getValue()
                            + "\n    pkaDecipheredkey     : "
                            + "\n\n";
                    debug.text(Debug.TYPE_FINEST, className, "rsa",
                               parmsReport);
                }
                if (returnCode.getValue() != 0) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_FINE, className, "rsa",
                                   "Hardware error from call CSNDPKD returnCode "
                        + returnCode.getValue()
                        + " reasonCode "
                        + reasonCode.getValue());
                        debug.exit(Debug.TYPE_FINE, className, "rsa_7");
                    }
                    throw new JCECCARuntimeException(1, "CSNDPKD",
                                                        "Hardware error from call CSNDPKD returnCode "
                                                        + returnCode.getValue()
                                                        + " reasonCode "
                                                        + reasonCode.getValue(),
                                                        returnCode.getValue(),
                                                        reasonCode.getValue());
                }
                byte[] result = new byte[(pkaEncipheredKeyLength.getValue())];
                System.arraycopy(pkaEncipheredkey,
                                 0,
                                 result,
                                 0,
                                 pkaEncipheredKeyLength.getValue());

                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, "rsa_8");
                }
                return result;
            } // End decrypt
        }
        else {
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "rsa", "Padding set to an unknown value = " + paddingIndicator + ".");
                debug.exit(Debug.TYPE_FINE, className, "rsa_16");
            }
            throw new RuntimeException("Padding set to an unknown value = " + paddingIndicator + ".");
        }

    }

    /**
     * Returns the key size in number of bits, which is the maximum
     * allowed key length for RSA, or 1024 if it cannot be determined.
     *
     * @return the key size in number of bits
     */
    @Override
    protected int engineGetKeySize(Key key) {
        int keySize = 1024;

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineGetKeySize", key);
        }   

        try {
            keySize = Cipher.getMaxAllowedKeyLength ("RSA");
        } catch (NoSuchAlgorithmException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "engineGetKeySize", e);
            }
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineGetKeySize", keySize);
        }
        return keySize;
    }                        

    /**
     * Wrap a key
     * @param key the key object this providers cipher object is to wrap 
     * @return the wrapped key as a byte array
     */
    @Override
    protected byte[] engineWrap(Key key)
            throws IllegalBlockSizeException, InvalidKeyException {

        // variables to specify token type that will be used to retrieve the input parameters of the wrapped key and the wrapping key in the ICSF wrapping call
        byte[] keyToken = null;
        byte[] keyLabel = null;
        String algorithm = "";    

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "engineWrap", key);
        }
 
         if (key instanceof DESKey) {
            String form = ((DESKey) key).getFormat();
            algorithm = "DES"; 

            if ("ICSFToken".equals(form)) {
                keyToken = ((DESKey) key).getToken();
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DES ICSFToken key type");
                }
                
            } else if ("CKDSLabel".equals(form)) {
               byte[] tmp = ((DESKey) key).getLabelString().getBytes(PlatformUtilities.CHARSET_IBM_1047);
               keyLabel = new byte[64];
               java.util.Arrays.fill( keyLabel, (byte) 0x40);

               System.arraycopy(tmp, 0, keyLabel, 0, tmp.length); 
               if (debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DES CKDSLabel key type");
               }
               
            } else if ("RAW".equals(form)) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DES RAW key");
                }
                
                if (oaepSpec != null) {
                   if (debug != null) {
                       debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "(1)OAEP padding is not supported for CLEAR keys.");
                       debug.exit(Debug.TYPE_FINE, className, "engineWrap");
                  }
                  throw new RuntimeException(new InvalidAlgorithmParameterException("(1)OAEP padding is not supported for CLEAR keys."));            
                }
                try {
                    String provider = null;
                    if (Security.getProvider("IBMJCECCA") == null)
                        provider = "IBMJCE4758";
                    else
                        provider = "IBMJCECCA";

                    Cipher ci = Cipher.getInstance("RSA/ /PKCS1Padding", provider);
                    ci.init(Cipher.ENCRYPT_MODE, pubKey);

                    byte[] encodedKey = key.getEncoded();
                    if (encodedKey == null || encodedKey.length == 0) {
                        throw new InvalidKeyException("Cannot get encoding of the DESKey being wrapped.");
                    }
                    ci.update(encodedKey);

                    byte[] encrypted_key = ci.doFinal();
                    return encrypted_key;

                } catch (Exception e) {
                    throw new InvalidKeyException("Error wrapping DES key.", e);
                }
            }
        } else if (key instanceof DESedeKey) {
            String form = ((DESedeKey) key).getFormat();
            algorithm = "DESede";           
             
            if ("ICSFToken".equals(form)) {
                keyToken = ((DESedeKey) key).getToken();
                if (debug != null) {
                   debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DESede ICSFToken key type");
                }
                
            } else if ("CKDSLabel".equals(form)) {
               byte[] tmp = ((DESedeKey) key).getLabelString().getBytes(PlatformUtilities.CHARSET_IBM_1047);
               keyLabel = new byte[64];
               java.util.Arrays.fill( keyLabel, (byte) 0x40);

               
               System.arraycopy(tmp, 0, keyLabel, 0, tmp.length); 
                if (debug != null) {
                   debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DESede CKDSLabel key type");
                }
                

            } else if ("RAW".equals(form)) {
                if (debug != null) {
                   debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping DESede RAW key");
                }
                
                if (oaepSpec != null) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "(2)OAEP padding is not supported for CLEAR keys.");
                        debug.exit(Debug.TYPE_FINE, className, "engineWrap");
                    }
                   throw new RuntimeException(new InvalidAlgorithmParameterException("(2)OAEP padding is not supported for CLEAR keys.")); 
                }
                try {
                    String provider = null;
                    if (Security.getProvider("IBMJCECCA") == null)
                        provider = "IBMJCE4758";
                    else
                        provider = "IBMJCECCA";

                    Cipher ci = Cipher.getInstance("RSA/ /PKCS1Padding", provider);
                    ci.init(Cipher.ENCRYPT_MODE, pubKey);

                    byte[] encodedKey = key.getEncoded();
                    if (encodedKey == null || encodedKey.length == 0) {
                        throw new InvalidKeyException("Cannot get encoding of the DESedeKey being wrapped.");
                    }
                    ci.update(encodedKey);

                    byte[] encrypted_key = ci.doFinal();
                    return encrypted_key;

                } catch (Exception e) {
                    throw new InvalidKeyException("Error wrapping DESede key.", e);
                }
            }
        } else if (key instanceof AESKey) {
            String form = ((AESKey) key).getFormat();
            algorithm = "AES"; 

            if ("ICSFToken".equals(form)) {
                keyToken = ((AESKey) key).getToken();
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping AES ICSFToken key type");
                }
                
            } else if ("CKDSLabel".equals(form)) {
               byte[] tmp = ((AESKey) key).getLabelString().getBytes(PlatformUtilities.CHARSET_IBM_1047);
               keyLabel = new byte[64];
               java.util.Arrays.fill( keyLabel, (byte) 0x40);
               
               System.arraycopy(tmp, 0, keyLabel, 0, tmp.length); 
               if (debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping AES CKDSLabel key type");
               }
               
            } else if ("RAW".equals(form)) {
                if (debug != null) {
                   debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping AES RAW key");
                }
                
                if (oaepSpec != null) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "(3)OAEP padding is not supported for CLEAR keys.");
                        debug.exit(Debug.TYPE_FINE, className, "engineWrap");
                    }
                   throw new RuntimeException(new InvalidAlgorithmParameterException("(3)OAEP padding is not supported for CLEAR keys."));	
                }
                try {
                    String provider = null;
                    if (Security.getProvider("IBMJCECCA") == null)
                        provider = "IBMJCE4758";
                    else
                        provider = "IBMJCECCA";

                    Cipher ci = Cipher.getInstance("RSA/ /PKCS1Padding", provider);
                    ci.init(Cipher.ENCRYPT_MODE, pubKey);

                    byte[] encodedKey = key.getEncoded();
                    if (encodedKey == null || encodedKey.length == 0) {
                        throw new InvalidKeyException("Cannot get encoding of the AESKey being wrapped.");
                    }
                    ci.update(encodedKey);

                    byte[] encrypted_key = ci.doFinal();
                    return encrypted_key;

                } catch (Exception e) {
                    throw new InvalidKeyException("Error wrapping AES key.", e);
                }
            } 
        } else if (key instanceof Key) {    
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Wrapping Software Key");
            }
            
            if (oaepSpec != null) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "(4)OAEP padding is not supported for CLEAR keys.");
                    debug.exit(Debug.TYPE_FINE, className, "engineWrap");
                }       
                throw new RuntimeException(new InvalidAlgorithmParameterException("(4)OAEP padding is not supported for CLEAR keys."));   
            }
            try {
                String provider = null;
                if (Security.getProvider("IBMJCECCA") == null)
                    provider = "IBMJCE4758";
                else
                    provider = "IBMJCECCA";

                Cipher ci = Cipher.getInstance("RSA/ /PKCS1Padding", provider);
                ci.init(Cipher.ENCRYPT_MODE, pubKey);

                byte[] encodedKey = key.getEncoded();
                if (encodedKey == null || encodedKey.length == 0) {
                    throw new InvalidKeyException("Cannot get an encoding of the the Key being wrapped.");
                } 
                ci.update(encodedKey);

                byte[] encrypted_key = ci.doFinal();
                return encrypted_key;
            } catch (Exception e) {
                throw new InvalidKeyException("Error wrapping software key.", e);
            }
        }

        //if the token type for the specified key is unknown, throw an exception.
        if (null == keyToken && null == keyLabel) {
           if (debug != null) {
              debug.text(Debug.TYPE_PUBLIC, className, "engineWrap", "Key wrapping is not supported for the given key algorithm or format.");
              debug.exit(Debug.TYPE_FINE, className, "engineWrap");
           }
           throw new InvalidKeyException("Key wrapping is not supported for the given key algorithm or format.");
        }
        
        byte[] wrappedKey = wrapKey(keyToken, keyLabel, algorithm);
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineWrap", wrappedKey);
        }

        return wrappedKey;

    }

    /**
     * Method wrapKey() uses the CSNDSYX ICSF call to wrap a secret hardware key (containing either a token or CKDS label)
     * @param keyToken the token for the key to be wrapped or null if the label should be used.
     * @param keyLabel the CKDS label for the key to be wrapped or null if the token should be used.
     * @param algorithm the cryptographic algorithm for the key to be wrapped.
     * @return the enciphered key that has been wrapped.
     */
    
    private byte[] wrapKey(byte[] keyToken, byte[] keyLabel, String algorithm) {
        HexDumpEncoder encoder = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "wrapKey");
            encoder = new HexDumpEncoder();
        }

        // check if we can support AES wrapping operations
        boolean allAES_supported = false;
        if (   ("AES".equalsIgnoreCase(algorithm)) && (true == HardwareCapabilities.getIsAES128CryptoAssistPresent())
            && (true == HardwareCapabilities.getIsAES192CryptoAssistPresent())
            && (true == HardwareCapabilities.getIsAES256CryptoAssistPresent()) ) {
            allAES_supported = true;
        }
        
        //check if a token or key label will be used for the key to be wrapped
        boolean isKeyToken; 
        byte[] keyTokenOrLabel;
        if (null != keyToken) {
           isKeyToken = true;
           keyTokenOrLabel = keyToken;     
        } else {
           isKeyToken = false;
           keyTokenOrLabel = keyLabel;   
        }
        
        // Native method parameters
        returnCode = new hikmNativeInteger(0);
        reasonCode = new hikmNativeInteger(0);

        // Native Interface parameters
        exitDataLength = new hikmNativeInteger(0);
        exitData = new byte[0];

        // Number of rule array elements
        hikmNativeInteger ruleArrayCount = null;

        byte[] rsaPublicId = token.clone();
        hikmNativeInteger rsaPublicIdLength = new hikmNativeInteger(rsaPublicId.length);

        //set the padding type
        String ruleText = null;
        if ( oaepSpec != null ) {
            // select the rule for the algorithm of the key to be wrapped
            if ("DES".equals(algorithm) || "DESede".equals(algorithm) ) {
               ruleText = "DES     PKCSOAEP";
            } else if (isKeyToken && !SymmetricKeyUtils.isAESInternalDataKeyToken(keyTokenOrLabel) )  {
               ruleText = "AES     PKOAEP2 ";
            } else {
               ruleText = "AES     PKCSOAEP";          
            }
            // assign the hash to be used for padding
            if (oaepHash.equals("SHA-1") || oaepHash.equals("SHA1")) {
                ruleText = ruleText + "SHA-1   ";
            } else if (oaepHash.equals("SHA-256") || oaepHash.equals("SHA256")) {
                ruleText = ruleText + "SHA-256 ";
            } else {
                RuntimeException re = new RuntimeException("Invalid Padding: " + this.oaepHash);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", re);
                    debug.exit(Debug.TYPE_FINE, className, "wrapKey");
                }
                throw re;
            }
            ruleArrayCount = new hikmNativeInteger(3);  //this signifies the length of the array (3 elements)
        } else {
           if ( "DES".equals(algorithm) || "DESede".equals(algorithm) ) {
              ruleText = "PKCS-1.2"; // DES or DESede key.
              ruleArrayCount = new hikmNativeInteger(1);
            }else {
               ruleText = "AES     PKCS-1.2"; // AES key
               ruleArrayCount = new hikmNativeInteger(2);
            }
        }

        byte[] ruleArray = PlatformUtilities.getBytesPlatform(ruleText);
        
        if (PlatformUtilities.isZOS()) {
           rsaPublicId = PlatformUtilities.convertBytesIfKeyLabelATOE(rsaPublicId);            
        }

        // set the data/key identifier to be the key to be wrapped
        hikmNativeInteger dataKeyIdLength = new hikmNativeInteger(keyTokenOrLabel.length);
        byte[] dataKeyId = keyTokenOrLabel.clone(); 
        if (PlatformUtilities.isLinux()) {
           dataKeyId = PlatformUtilities.convertBytesIfKeyLabelETOA(dataKeyId);
        }

        // Output parameter from the Java call
        hikmNativeInteger encipheredKeyLength = new hikmNativeInteger(this.maxEncipheredKeyLength);

        byte[] encipheredKey = new byte[this.maxEncipheredKeyLength];

        boolean z31Bit = false;
        boolean z64Bit = false;
        
        // ICSF CSNDSYX wrapping call is only supported under AMODE(31) and AMODE(64)
        if ( HardwareCapabilities.getIs64Bit() ) {
          z64Bit = true; // running under 64-bit JRE  
        } else {
          z31Bit = true; // running under 31-bit JRE
        }

        // print out debugging information
        if (debug != null) {
           String osReport =  "\n    64 Bit        : "+ HardwareCapabilities.getIs64Bit() +
                              "\n    HCR7770 plus  : "+ HardwareCapabilities.getIsHCR7770OrLaterPresent()+"\n";
           debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", osReport);
        }
        
        // only attempt the CSNDSYX call if running under AMODE(31) or under AMODE(64) with HCR7770 or later
        if ( !(z31Bit) && !((z64Bit) && (HardwareCapabilities.getIsHCR7770OrLaterPresent())) ) {
           if (debug != null) {
              debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "Hardware call to CSNDSYX not supported");
           }
           throw new IllegalArgumentException("System Error: Key wrapping is not supported in AMODE(64).");
        }

        if (debug != null) {
            String exitDataString = encoder.encodeBuffer(exitData);
            String ruleArrayString = encoder.encodeBuffer(ruleArray);
            String dataKeyIdString = encoder.encodeBuffer(dataKeyId);
            String rsaPublicIdString = encoder.encodeBuffer(rsaPublicId);
            String parmsReport =
                    "\nRSA: CSNDSYX INPUT PARAMETERS: \n"
                    + "    returnCode    : " + returnCode.getValue()
                    + "\n    reasonCode    : " + reasonCode.getValue()
                    + "\n    exitDataLen   : " + exitDataLength.getValue()
                    + "\n    exitData      : " + exitDataString
                    + "\n    ruleArrayCount: " + ruleArrayCount.getValue()
                    + "\n    ruleArray     : " + ruleArrayString 
                    + "\n    dataKeyIdLen  : " + dataKeyIdLength.getValue()
                    + "\n    dataKeyId     : \n" + dataKeyIdString
                    + "\n    rsaPublicIdLen: " + rsaPublicIdLength.getValue()
                    + "\n    rsaPublicId   : \n" + rsaPublicIdString 
                    + "\n    enciphKeyLen  : " + encipheredKeyLength.getValue()
                    + "\n"; 

            debug.text(Debug.TYPE_FINEST, className, "wrapKey", parmsReport);
        }

        try {
          // invoke the ICSFJNI native CSNDSYX wrapping ICSF call
          hikm.CSNDSYXJ(returnCode,
                        reasonCode,
                        exitDataLength,
                        exitData,
                        ruleArrayCount,
                        ruleArray,
                        dataKeyIdLength,
                        dataKeyId,
                        rsaPublicIdLength,
                        rsaPublicId,
                        encipheredKeyLength,
                        encipheredKey); // OUT
        } catch (IllegalArgumentException e) {
           if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", e);
              debug.text(Debug.TYPE_PUBLIC, className, "wrapKey", "Hardware error from call CSNDSYX " + e);
              debug.exit(Debug.TYPE_FINE, className, "wrapKey");
           }
           throw new RuntimeException("Hardware error from call CSNDSYX " + e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "wrapKey",
                    "CSNDSYX: return code = "
                    + returnCode.getValue() + " reason code = "
                    + reasonCode.getValue());
        }
        if (debug != null) {
            String exitDataString = encoder.encodeBuffer(exitData);
            String dataKeyIdString = encoder.encodeBuffer(dataKeyId);
            String encipheredKeyString = encoder.encodeBuffer(encipheredKey);
            if (encipheredKeyString == null) encipheredKeyString = "";
            String parmsReport =
                    "\nRSA: CSNDSYX RETURN PARAMETERS: \n"
                    + "    returnCode    : " + returnCode.getValue()
                    + "\n    reasonCode    : " + reasonCode.getValue()
                    + "\n    exitDataLen   : " + exitDataLength.getValue()
                    + "\n    exitData      : " + exitDataString
                    + "\n    dataKeyIdLen  : " + dataKeyIdLength.getValue()
                    + "\n    dataKeyId     : \n" + dataKeyIdString 
                    + "\n    enciphKeyLen  : " + encipheredKeyLength.getValue()
                    + "\n    enciphKey     : \n" + encipheredKeyString
                    + "\n";
            debug.text(Debug.TYPE_FINEST, className, "wrapKey", parmsReport);
        }

        byte[] returnValue = null; // Return Value is copied from the encipheredKey byte array
        
        int currentRetCode = returnCode.getValue();
        switch (currentRetCode) {
           // error code  0
           case 0:
              if (debug != null) {
                 debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "Good return code from CSNDSYX. Key wrapped.");
              }
              break;
           // error code  8
           case 8:  
              if ( (reasonCode.getValue() == 2093) && !HardwareCapabilities.getIsHCR7770OrLaterPresent() ) {        
                  if (debug != null) {
                      debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "CSNDSYXJ return/reason code 8/2093 is an expected result");
                  }
                  
              }
              //we are on HCR7770 or later and the token or key label could not be found 
              else if ( ((reasonCode.getValue() == 3052) || (reasonCode.getValue() == 10068)) && HardwareCapabilities.getIsHCR7770OrLaterPresent() ) {
                 if (debug != null) {
                    debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "CSNDSYXJ return/reason code 8/3052 or 10068");
                 }                  
            	 encipheredKey = wrapCKDSLabelClearKey(keyTokenOrLabel);				                             
                 encipheredKeyLength.setValue(encipheredKey.length); 
              }
              // an AES key given by its label failed with OAEP padding
              else if ( (reasonCode.getValue() == 2016 || reasonCode.getValue() == 34) 
                        && oaepSpec != null && algorithm.equals("AES") 
                        && !isKeyToken ) {
                 // retry using the PKOAEP2 RSA mechanism that is specific for AES 
                 if (debug != null) {
                     debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "CSNDSYX return/reason code 8/"+reasonCode.getValue()+". Retry RSA OAEP with PKOAEP2 formatting method");
                 }
                 
                 String retryRuleArray;
                 switch (this.oaepHash) {
                     case "SHA256":
                     case "SHA-256":
                         retryRuleArray = "AES     PKOAEP2 SHA-256 ";
                         break;
                     case "SHA-1":
                         retryRuleArray = "AES     PKOAEP2 SHA-1   ";
                         break;
                     default:
                         retryRuleArray = "AES     PKOAEP2 SHA-1   ";
                         break;
                 }
                 encipheredKey = SymmetricKeyUtils.symmetricKeyExport(3, retryRuleArray, dataKeyId, rsaPublicId);
                 encipheredKeyLength.setValue(encipheredKey.length);
              }
              // attempt to handle special exception cases related to RSA
              else if (reasonCode.getValue() == 39 && (algorithm.equals("DES") || algorithm.equals("DESede")) ) {
                  // the DES or DESede key cannot be wrapped with RSA
                  JCECCARuntimeException jre = new JCECCARuntimeException(1, "CSNDSYX",
                          "Hardware error from call CSNDSYX returnCode " + returnCode.getValue() +
                          " reasonCode " + reasonCode.getValue() + ", this DES or DESede key cannot be wrapped using a RSA cipher",
                          returnCode.getValue(), reasonCode.getValue());
                  if (debug != null) {
                      debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", jre);
                      debug.exit(Debug.TYPE_PUBLIC, className, "wrapKey");
                  }
                  throw jre;
              } else {
                  if (debug != null) {
                      debug.text(Debug.TYPE_PUBLIC, className, "wrapKey", "Hardware call to CSNDSYX not supported");
                  }
                  throw new JCECCARuntimeException(1, "CSNDSYX",
                                                      "Hardware error from call CSNDSYX returnCode "
                                                      + returnCode.getValue()
                                                      + " reasonCode "
                                                      + reasonCode.getValue(),
                                                      returnCode.getValue(),
                                                      reasonCode.getValue());
              }
              break;
           // error code  12
           case 12:
              //we are trying to wrap AES key with only certain features supported and the environment does not have them all
              if ( (reasonCode.getValue() == 0) && ("AES".equalsIgnoreCase(algorithm)) && (false == allAES_supported) ) {
                String ex_msg = "Hardware error from call CSNDSYX returnCode=" + returnCode.getValue() + " reasonCode=" + reasonCode.getValue() + ".\nThe current environment does not support AES  keys of this size and type SECURE_INTERNAL_TOKEN or CKDS.";
                JCECCARuntimeException ike =
                             new JCECCARuntimeException(1, "CSNDSYX",
                                                          ex_msg,
                                                          returnCode.getValue(),
                                                          reasonCode.getValue());
                if (debug != null) {                                      
                   debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", ike);
                   debug.exit(Debug.TYPE_FINE, className, "wrapKey");
                }
                throw ike;                                    
                                      
              } else {
                //we have an unexpected error 
                JCECCARuntimeException re = new JCECCARuntimeException(1, "CSNDSYX",
                   "Hardware error from call CSNDSYX returnCode " + returnCode.getValue()
                   + " reasonCode " + reasonCode.getValue(),
                   returnCode.getValue(), reasonCode.getValue());
                if (debug != null) {                                      
                   debug.exception(Debug.TYPE_PUBLIC, className, "wrapKey", re);
                   debug.exit(Debug.TYPE_FINE, className, "wrapKey");
                }
                throw re;
              }
              
           default:
              //Some other unexpected error.
              String Msg = "Hardware error from call CSNDSYX returnCode=" + returnCode.getValue() + " reasonCode=" + reasonCode.getValue() + ".";
              if (debug != null) {  
                 debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", Msg);
              }
              throw new JCECCARuntimeException(1, "CSNDSYX", Msg,
                 returnCode.getValue(), reasonCode.getValue());
         }
        
        if (encipheredKeyLength.getValue() == encipheredKey.length) {
            returnValue = encipheredKey;
        } else {
            //size returned by the CSNDSYX ICSF call.
            returnValue = new byte[(encipheredKeyLength.getValue())];
            System.arraycopy(encipheredKey, 0, returnValue, 0, encipheredKeyLength.getValue());
        }
        
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "wrapKey", returnValue);
        }

        return (returnValue);

    }
    
    /**
     * Method wrapCKDSLabelClearKey() uses the ICSF CSNDPKE call to RSA encipher a clear key using its CKDS label and the specified public RSA key as the input parameters.
     * This method is invoked when running on HCR7770 or later.
     * @param keyTokenOrLabel the DES, DESede, or AES key to wrap using the RSA public key
     * @return the enciphered key that has been wrapped by the RSA public key.
     */
    private byte[] wrapCKDSLabelClearKey(byte[] keyTokenOrLabel) {

        // Number of rule array strings hardcoded to be 2
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(2);
        byte[] KeyTokenData = null; //CKDSLabel token data for the clear key
        HexDumpEncoder encoder = null;
        // native method parameters
        returnCode = new hikmNativeInteger(0);
        reasonCode = new hikmNativeInteger(0);

        // native interface parameters
        exitDataLength = new hikmNativeInteger(0);
        exitData = new byte[0];

        //PKCS-1.2 padding, the data is a key identifier
        byte[] ruleArray = PlatformUtilities.getBytesPlatform("PKCS-1.2KEYIDENT");
       
        //the key identifier to be enciphered by the CSNDPKE call
        hikmNativeInteger KeyTokenLength = new hikmNativeInteger(keyTokenOrLabel.length);
        KeyTokenData = keyTokenOrLabel.clone(); 

        // the RSA public key token
        byte[] pkaKeyId = token.clone();
        hikmNativeInteger pkaKeyIdLength = new hikmNativeInteger(pkaKeyId.length);

        hikmNativeInteger dataStructureLength = new hikmNativeInteger(0);
        byte[] dataStructure = new byte[0];

        // Output parameters from the Java call

        pkaEncipheredKeyLength.setValue(pkaEncipheredkey.length);
        pkaEncipheredKeyBitLength.setValue(0);
        pkaEncipheredKeyBitLength.setValue(this.pkaEncipheredkey.length * 8);

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey");
            encoder = new HexDumpEncoder();
        }


        if (debug != null) {
            String exitDataString = encoder.encodeBuffer(exitData);
            String ruleArrayString = encoder.encodeBuffer(ruleArray);
            String data = encoder.encodeBuffer(KeyTokenData);
            String tokenDataString = encoder.encodeBuffer(pkaKeyId);
            String parmsReport = "\nRSA: CSNDPKE INPUT PARAMETERS: \n"
                    + "    returnCode    : " + returnCode.getValue()
                    + "\n    reasonCode    : " + reasonCode.getValue()
                    + "\n    exitDataLen   : "
                    + exitDataLength.getValue()
                    + "\n    exitData      : \n" + exitDataString
                    + "\n    ruleArrayCount: "
                    + ruleArrayCount.getValue()
                    + "\n    ruleArray     : \n" + ruleArrayString
                    + "\n    dataLength    : " + KeyTokenLength.getValue()
                    + "\n    data          : \n" + data
                    + "\n    tokenLength  : " + pkaKeyIdLength.getValue()
                    + "\n    tokenData     : \n" + tokenDataString
                    + "\n    pkaEncipheredKeyLength  : "
                    + pkaEncipheredKeyLength.getValue()
                    + "\n";
            debug.text(Debug.TYPE_FINEST, className, "wrapCKDSLabelClearKey", parmsReport);
        }

        try {
            hikm.CSNDPKEJ(returnCode,
                          reasonCode,
                          exitDataLength,
                          exitData,
                          ruleArrayCount,
                          ruleArray,
                          KeyTokenLength,
                          KeyTokenData,
                          dataStructureLength,
                          dataStructure,
                          pkaKeyIdLength,
                          pkaKeyId,
                          pkaEncipheredKeyLength,
                          pkaEncipheredkey); // OUT
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "wrapCKDSLabelClearKey", e);
                debug.text(Debug.TYPE_PUBLIC, className, "wrapCKDSLabelClearKey", "Hardware error from call CSNDPKE " + e);
                debug.exit(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey_2");
            }
            throw new RuntimeException("Hardware error from call CSNDPKE "
                    + e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey",
                       "CSNDPKE Rtn = "
            + returnCode.getValue()
            + " reason "
            + reasonCode.getValue());
            String exitDataString = encoder.encodeBuffer(exitData);
            String pkaEncipheredkeyString =
                    encoder.encodeBuffer(pkaEncipheredkey);
            if (pkaEncipheredkeyString == null) pkaEncipheredkeyString = "";
            String parmsReport =
                    "\nRSA: CSNDPKE RETURN PARAMETERS: \n"
                    + "    returnCode    : " + returnCode.getValue()
                    + "\n    reasonCode    : " + reasonCode.getValue()
                    + "\n    exitDataLen   : "
                    + exitDataLength.getValue()
                    + "\n    exitData      : \n" + exitDataString
                    + "\n    pkaEncipheredKeyLength  : "
                    + pkaEncipheredKeyLength.getValue()
                    + "\n    pkaEncipheredkey     : \n"
                    + pkaEncipheredkeyString + "\n";

            debug.text(Debug.TYPE_FINEST, className, "wrapCKDSLabelClearKey",
                       parmsReport);
        }
        if (returnCode.getValue() != 0) {
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey",
                           "Hardware error from call CSNDPKE returnCode "
                + returnCode.getValue()
                + " reasonCode" + reasonCode.getValue());
                debug.exit(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey_3");
            }
            throw new JCECCARuntimeException(1, "CSNKPKE",
                                                "Hardware error from call CSNDPKE returnCode "
                                                + returnCode.getValue()
                                                + " reasonCode "
                                                + reasonCode.getValue(),
                                                returnCode.getValue(),
                                                reasonCode.getValue());
        }

        byte[] returnValue = new byte[(pkaEncipheredKeyLength.getValue())];
        System.arraycopy(pkaEncipheredkey,
                         0,
                         returnValue,
                         0,
                         pkaEncipheredKeyLength.getValue());

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "wrapCKDSLabelClearKey_4", returnValue);
        }
        return returnValue;
    }             
    
    
    /**
     * Unwrap a key
     *
     @param wrappedKey a byte array with the enciphered key to be unwrapped.
     @param wrappedKeyAlgorithm a String indicating the cryptographic algorithm of the enciphered key to be unwrapped.
     @param wrappedKeyType indicate whether the wrapped key is a public, private or a secret key. Only a secret key can be unwrapped.
     @return the unwrapped key.     
     */
    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType
                               ) throws InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = ""; //the cryptographic algorithm of the key to be unwrapped can be DES, DESede, or AES
        byte[] keyToken = null;

        if (debug != null) {
            Object parms[] = {
                wrappedKey, wrappedKeyAlgorithm, new Integer(wrappedKeyType)};
            debug.entry(Debug.TYPE_FINE, className, "engineUnwrap", parms);
        }

        //Unwrapping requires that the type of key to be unwrapped is a secret key
        if (Cipher.SECRET_KEY != wrappedKeyType) {
           if (debug != null) {
              debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "Key unwrapping is not supported for the given key type.");
              debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
           }
           throw new InvalidKeyException("Key unwrapping is not supported for the given key type.");
         
        }
    
        // true if the key is unwrapped as a clear key through the provider with PKCS1Padding
        boolean useRawProvider = false;
        
        if ("DESede".equalsIgnoreCase(wrappedKeyAlgorithm) || "TripleDES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
            if (genDESHWkeyToken) {
               if (debug != null) {
                  debug.text( Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping DESede ICSFToken key type");
               }
               
               algorithm = "DESede";
            } else {
               
               //OAEP padding cannot be used when unwrapping to a CLEAR key
               if (oaepSpec != null) {
                  if (ccaSpec == null) {
                     //default to returning a CLEAR key (no CCAAlgorithmParameterSpec specified and using OAEP padding to unwrap)
                     if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(1)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                        debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                     }
                     throw new RuntimeException(new InvalidAlgorithmParameterException("(1)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                  
                  } else { //ccaSpec != null
                     //CLEAR keys are not supported for an unwrapped key cipher, if the CCAAlgorithmParameterSpec 's parameter is set to keyType CLEAR
                     if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(1)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                        debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                     }
                     throw new RuntimeException(new InvalidAlgorithmParameterException("(1)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                  }
               }
               
               //pass the unwrapping of a CLEAR key onto the provider with only PKCS1Padding.
               useRawProvider = true;
            }
        } else if ("DES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
            if (genDESHWkeyToken) {
               if (debug != null) {
                  debug.text( Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping DES ICSFToken key type");
               }
               
               algorithm = "DES";
            } else {       
                //OAEP padding cannot be used when unwrapping to a CLEAR key
                if (oaepSpec != null) {
                   if (ccaSpec == null) {
                      if (debug != null) {
                         debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(2)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                         debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                      }
                      throw new RuntimeException(new InvalidAlgorithmParameterException("(2)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                   } else {
                      if (debug != null) {
                         debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(2)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                         debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                      }
                      throw new RuntimeException(new InvalidAlgorithmParameterException("(2)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                   }
                }
                
                //pass the unwrapping of a CLEAR key onto the provider with only PKCS1Padding.
                useRawProvider = true;
            }
        } else if ("AES".equalsIgnoreCase(wrappedKeyAlgorithm)) {       
            if (genAESHWkeyToken) {
                if (debug != null) {
                    debug.text( Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping AES ICSFToken key type");
                }
                
                algorithm = "AES";

            } else {
                //OAEP padding cannot be used when unwrapping to a CLEAR key
                if (oaepSpec != null) {
                   if (ccaSpec == null) {
                      if (debug != null) {
                         debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(3)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                         debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                      }
                      throw new RuntimeException(new InvalidAlgorithmParameterException("(3)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                   } else {
                      if (debug != null) {
                         debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(3)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                         debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                      }
                      throw new RuntimeException(new InvalidAlgorithmParameterException("(3)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
                   }
                }
                
                //pass the unwrapping of a CLEAR key onto the provider with only PKCS1Padding.
                useRawProvider = true;
            }
        } else if ("TlsRsaPremasterSecret".equalsIgnoreCase(wrappedKeyAlgorithm)) {
            //OAEP padding cannot be used when unwrapping to a CLEAR key
            if (oaepSpec != null) {
               if (ccaSpec == null) {
                  if (debug != null) {
                     debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(4)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                     debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                  }
                  throw new RuntimeException(new InvalidAlgorithmParameterException("(4)The default type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
               } else {
                  if (debug != null) {
                     debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "(4)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys.");              
                     debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                  }
                  throw new RuntimeException(new InvalidAlgorithmParameterException("(4)The requested returned type for an unwrapped key is CLEAR. OAEP padding is not supported for CLEAR keys."));
               }
            }
                
            //pass the unwrapping of a CLEAR secret key onto the provider with only PKCS1Padding.
            useRawProvider = true;
            
        } else {
            if (debug != null) {
                debug.text( Debug.TYPE_PUBLIC, className, "engineUnwrap", "Key unwrapping is not supported for the given key algorithm.");
                debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
            }
            
            throw new InvalidKeyException("Key unwrapping is not supported for the given key algorithm.");
        } 
        
        if (useRawProvider) {          
            try {
                String provider = null;
                if (Security.getProvider("IBMJCECCA") == null) {
                    provider = "IBMJCE4758";
                } else {
                    provider = "IBMJCECCA";
                }
                Cipher ci = Cipher.getInstance("RSA/ /PKCS1Padding", provider);
                ci.init(Cipher.DECRYPT_MODE, privKey);           

                byte encrypted_keybytes[] = wrappedKey;
                byte keybytes[] = ci.doFinal(encrypted_keybytes);
                
                //return a CLEAR key
                if ("DES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping DES RAW key");
                    }
                    
                    return new DESKey("RAW", keybytes);
                } else if ("DESede".equalsIgnoreCase(wrappedKeyAlgorithm) || "TripleDES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping DESede RAW key");
                    }
                    
                    return new DESedeKey("RAW", keybytes);
                } else if ("AES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping AES RAW key");
                    }
                    
                    return new AESKey(keybytes);
                } else {
                    //TLS RSA premaster secret
                    if (debug != null) {
                        debug.text( Debug.TYPE_PUBLIC, className, "engineUnwrap", "Unwrapping TlsRsaPremasterSecret key type");
                    }    
                    
                    return new SecretKeySpec(keybytes, "TlsRsaPremasterSecret");
                }   
            } catch (Exception e) {
                if ("DES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    //error while unwrapping a CLEAR DES key
                    throw new InvalidKeyException("Error unwrapping DES key.", e);
                } else if ("DESede".equalsIgnoreCase(wrappedKeyAlgorithm) || "TripleDES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    //error while unwrapping a CLEAR DESede key
                    throw new InvalidKeyException("Error unwrapping DESede key.", e);
                } else if ("AES".equalsIgnoreCase(wrappedKeyAlgorithm)) {
                    //error while unwrapping a CLEAR AES key     
                    throw new InvalidKeyException("Error unwrapping AES key.", e);
                } else {
                    //error while unwrapping a TLS RSA premaster secret
                    throw new InvalidKeyException("Error unwrapping TlsRsaPremasterSecret key.", e);        
                }
            }
        }

        keyToken = unwrapKey(wrappedKey, algorithm);
        
        //the unwrapped key is a SecretKey
        SecretKey unwrappedKey;
        
        if ("DES".equals(algorithm)) {               
           unwrappedKey = new DESKey("ICSFToken", keyToken);
           if (storeInCKDS) {
              try {
                 String actualLabel = SymmetricKeyUtils.storeInCkds(unwrappedKey, CKDSLabel);
                 unwrappedKey = DESKey.fromLabel(actualLabel);
              } catch (Exception ex) {
                 if (debug != null) {
                     debug.exception(Debug.TYPE_PUBLIC, className, "engineUnwrap", ex); 
                     debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                 }
                 //error while storing the DES key in the CKDS  
                 throw new RuntimeException("Error storing DES key " + CKDSLabel + " in the CKDS. "  + ex.getMessage(), ex);
              }
           }
           
        } else if ("DESede".equals(algorithm)) {
           unwrappedKey = new DESedeKey("ICSFToken", keyToken);
           if (storeInCKDS) {
              try {
                 String actualLabel = SymmetricKeyUtils.storeInCkds(unwrappedKey, CKDSLabel);
                 unwrappedKey = DESedeKey.fromLabel(actualLabel);
              } catch (Exception ex) {
                 if (debug != null) {
                     debug.exception(Debug.TYPE_PUBLIC, className, "engineUnwrap", ex); 
                     debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                 }
                 //error while storing the DESede key in the CKDS
                 throw new RuntimeException("Error storing DESede key " + CKDSLabel + " in the CKDS. "  + ex.getMessage(), ex);
              }
           }          
           
        } else { //the key is AES
           unwrappedKey = new AESKey("ICSFToken", keyToken);
           ((AESKey)unwrappedKey).setCanBeStored(canBeStored);
           canBeStored = true;
           if (storeInCKDS) {
              try {
                 String actualLabel = SymmetricKeyUtils.storeInCkds(unwrappedKey, CKDSLabel);
                 unwrappedKey = AESKey.ofLabel(actualLabel);
              } catch (Exception ex) {
                 if (debug != null) {
                     debug.exception(Debug.TYPE_PUBLIC, className, "engineUnwrap", ex);
                     debug.exit(Debug.TYPE_FINE, className, "engineUnwrap");
                 }
                 //error while storing the AES key in the CKDS
                 throw new RuntimeException("Error storing AES key " + CKDSLabel + " in the CKDS. "  + ex.getMessage(), ex);
              }
           }
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, "engineUnwrap", unwrappedKey);
        }
        
        return unwrappedKey;


    }
    
    /**
     * Method unwrapKey() uses the CSNDSYI ICSF call to unwrap an enciphered key to a secret hardware key (containing a token)
     * @param keyToken the key to be unwrapped that is in an enciphered form.
     * @param algorithm the cryptographic algorithm for the key to be unwrapped.
     * @return an AES or DES token, where the unwrapped key was stored as a byte array of token data.
     */
    private byte[] unwrapKey(byte[] keyToken, String algorithm) {

        HexDumpEncoder encoder = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, "unwrapKey", keyToken);
            encoder = new HexDumpEncoder();
        }
        boolean allAES_supported = false;
        if ( "AES".equalsIgnoreCase(algorithm) ) {  
            // check if we can support AES unwrapping operations
            if (   (true == HardwareCapabilities.getIsAES128CryptoAssistPresent())
                && (true == HardwareCapabilities.getIsAES192CryptoAssistPresent())
                && (true == HardwareCapabilities.getIsAES256CryptoAssistPresent()) ) {
                allAES_supported = true;
            }
            
            //don't allow enhanced wrapping for unwrapping AES keys
            if (keyTokenWrapMode != 10) {
                RuntimeException e = new RuntimeException("Only the WRAPPING_MODE_DEFAULT wrapping mode can be used when unwrapping an AES key.");
                if (debug != null) {                                      
                   debug.exception(Debug.TYPE_PUBLIC, className, "unwrapKey", e);
                   debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
                }
                throw e;
            }
            
        }
        
        // Native method parameters
        returnCode = new hikmNativeInteger(0);
        reasonCode = new hikmNativeInteger(0);

        // Native Interface parameters
        exitDataLength = new hikmNativeInteger(0);
        exitData = new byte[0];

        // Number of rule array elements
        hikmNativeInteger ruleArrayCount = null;

        String ruleText = null;
        int ruleArrayNum = 0;
        
        if ( oaepSpec != null ) {
            // select the rule for the algorithm of the key to be unwrapped
            if ("DES".equals(algorithm) || "DESede".equals(algorithm) ) {
               ruleText = "DES     ";
            } else {
               ruleText = "AES     ";              
            }
            
            // assign the hash to be used for padding
            if (oaepHash.equals("SHA-1") || oaepHash.equals("SHA1")) {
               ruleText = ruleText + "PKCSOAEPSHA-1   ";
            } else if (oaepHash.equals("SHA-256") || oaepHash.equals("SHA256")) {
               ruleText = ruleText + "PKCSOAEPSHA-256 ";
            }else {
               if (debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, className, "unwrapKey", "Invalid Padding: " + this.oaepHash);
                  debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
               }
               throw new RuntimeException("Invalid Padding: " + this.oaepHash);
            }          
            
            ruleArrayNum = 3; //a wrapping mode adds one more rule array element
        } else {
            if ( "DES".equals(algorithm) || "DESede".equals(algorithm) ) {
                ruleText = "PKCS-1.2";
                ruleArrayNum = 1;
            } else{
                ruleText = "AES     PKCS-1.2";
                ruleArrayNum = 2;
            }
        }
        
        //if using ECB or CBC, set the correct wrapping mode
        if (keyTokenWrapMode != 10) { 
           if (keyTokenWrapMode == 12) {
              ruleText = ruleText + "WRAP-ENH";
              ruleArrayNum++; 
            } else if (keyTokenWrapMode == 11) {
              ruleText = ruleText + "WRAP-ECB";
              ruleArrayNum++; 
            } else {
              //impossible to get here
              RuntimeException e = new RuntimeException("Unrecognized token wrapping mode.");
              if (null != debug) {
                 debug.exception(Debug.TYPE_PUBLIC, className, "unwrapKey", e);
                 debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
              }
              throw e;
              
            }

        }
        
        ruleArrayCount = new hikmNativeInteger(ruleArrayNum);
        byte[] ruleArray = PlatformUtilities.getBytesPlatform(ruleText);

        // RSA private key token or label
        hikmNativeInteger rsaPrivateIdLen;
        byte[] rsaPrivateId;
        if(null != token && 0 < token.length) {
          rsaPrivateIdLen = new hikmNativeInteger(token.length);
          rsaPrivateId = token.clone();
          if (PlatformUtilities.isZOS()) {
            rsaPrivateId = PlatformUtilities.convertBytesIfKeyLabelATOE(rsaPrivateId);
          }
        } else {
          rsaPrivateIdLen = new hikmNativeInteger(externalToken.length);
          rsaPrivateId = externalToken.clone();
          if (PlatformUtilities.isZOS()) {
            rsaPrivateId = PlatformUtilities.convertBytesIfKeyLabelATOE(rsaPrivateId);
          }
        }

        hikmNativeInteger encryptedKeyLen = new hikmNativeInteger(keyToken.length);
        byte[] encryptedKey = keyToken.clone();

        // Output parameter from the Java call        
        hikmNativeInteger targetKeyIdLength = new hikmNativeInteger(64);         
        byte[] targetKeyId = new byte[64];
        
        boolean z31Bit = false;
        boolean z64Bit = false;
        
        // ICSF CSNDSYI unwrapping call is only supported under AMODE(31) or AMODE(64)
        if ( (HardwareCapabilities.getIs64Bit()) ) {
          z64Bit = true; // running under 64-bit JRE  
        } else {
          z31Bit = true; // running under 31-bit JRE
        }

        // print out debugging information
        if (debug != null) {
           String osReport =  "\n    64 Bit        : "+ HardwareCapabilities.getIs64Bit() +
                              "\n    HCR7770 plus  : "+ HardwareCapabilities.getIsHCR7770OrLaterPresent()+"\n";
           debug.text( Debug.TYPE_FINE, className, "unwrapKey", osReport); 
        }       

        // only attempt the CSNDSYI call if running under AMODE(31) or under AMODE(64) with HCR7770 or later
        if ( !(z31Bit) && !((z64Bit) && (HardwareCapabilities.getIsHCR7770OrLaterPresent())) ) { 
           if (debug != null) {
              debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", "Hardware call to CSNDSYI not supported");
           }
           throw new IllegalArgumentException("System Error: Key unwrapping is not supported in AMODE(64).");
        }
        
        if (debug != null) {
            String exitDataString = encoder.encodeBuffer(exitData);
            String ruleArrayString = encoder.encodeBuffer(ruleArray);
            String encryptedKeyString = encoder.encodeBuffer(encryptedKey);
            String rsaPrivateIdString = encoder.encodeBuffer(rsaPrivateId);
            String parmsReport =
                    "\nRSA: CSNDSYI INPUT PARAMETERS: \n"
                    + "    exitDataLen    : " + exitDataLength.getValue()
                    + "\n    exitData       : " + exitDataString
                    + "\n    ruleArrayCount : " + ruleArrayCount.getValue()
                    + "\n    ruleArray      : " + ruleArrayString
                    + "\n    encryptedKeyLen: " + encryptedKeyLen.getValue()
                    + "\n    encryptedKey   : \n" + encryptedKeyString
                    + "\n    rsaPrivateIdLen: " + rsaPrivateIdLen.getValue()
                    + "\n    rsaPrivateId   : \n" + rsaPrivateIdString
                    + "\n    targetKeyIdLen : " + targetKeyIdLength.getValue()
                    + "\n";
            debug.text(Debug.TYPE_FINEST, className, "unwrapKey", parmsReport);
        }       

        try {
          // invoke the ICSFJNI native CSNDSYI unwrapping ICSF call
          hikm.CSNDSYIJ(returnCode,
                        reasonCode,
                        exitDataLength,
                        exitData,
                        ruleArrayCount,
                        ruleArray,
                        encryptedKeyLen,
                        encryptedKey,
                        rsaPrivateIdLen,
                        rsaPrivateId,
                        targetKeyIdLength,
                        targetKeyId); // OUT
        } catch (IllegalArgumentException e) {
           if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, className, "unwrapKey", e);
              debug.text(Debug.TYPE_PUBLIC, className, "unwrapKey", "Hardware error from call CSNDSYI " + e);
              debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
           }
           throw new RuntimeException("Hardware error from call CSNDSYI " + e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, "unwrapKey",
                    "CSNDSYI: return code = "
                    + returnCode.getValue() + " reason code = "
                    + reasonCode.getValue());
        }
        if (debug != null) {
            String exitDataString = encoder.encodeBuffer(exitData);
            String targetKeyIdString = encoder.encodeBuffer(targetKeyId);
            String parmsReport =
                    "\nRSA: CSNDSYI RETURN PARAMETERS: \n"
                    + "    returnCode     : " + returnCode.getValue()
                    + "\n    reasonCode     : " + reasonCode.getValue()
                    + "\n    exitDataLen    : " + exitDataLength.getValue()
                    + "\n    exitData       : " + exitDataString
                    + "\n    targetKeyIdLen : " + targetKeyIdLength.getValue()
                    + "\n    targetKeyId    : \n" + targetKeyIdString                   
                    + "\n";
            debug.text(Debug.TYPE_FINEST, className, "unwrapKey", parmsReport);
        }
       
       int current_retCode = returnCode.getValue();
       switch (current_retCode) {
          // error code  0
          case 0:
             if (debug != null) {
                debug.text( Debug.TYPE_PUBLIC, className, "unwrapKey", "Good return code from CSNDSYI. Key unwrapped.");
             }
             break;
          // error code  8
          case 8:
             if (reasonCode.getValue() == 2093) {
                //this is an expected error for unwrapping a key; the key cannot be stored
                if (debug != null) {
                   debug.text( Debug.TYPE_PUBLIC, className, "unwrapKey", "Expected error from ICSF key unwrapping call using CSNDSYI returnCode=" + returnCode.getValue() + " reasonCode=" + reasonCode.getValue());
                }
                canBeStored = false;
                
             } else if ( (reasonCode.getValue() == 72) && (oaepSpec != null) && algorithm.equals("AES") ) {
                // retry the unwrapping using the PKOAEP2 RSA mechanism that is specific for AES
                if (debug != null) {
                   debug.text( Debug.TYPE_PUBLIC, className, "unwrapKey", "CSNDSYI return/reason code 8/72. Retry RSA OAEP with PKOAEP2 formatting method");
                }
                
                targetKeyId = SymmetricKeyUtils.symmetricKeyImport(2, "AES     PKOAEP2 ", keyToken, rsaPrivateId);
                targetKeyIdLength.setValue(targetKeyId.length);                     
             } else {            
                
	            if (debug != null) {
	               debug.text( Debug.TYPE_PUBLIC, className, "unwrapKey", "Hardware call to CSNDSYI not supported");
	            }
	            throw new JCECCARuntimeException(1, "CSNDSYI",
	                                                "Hardware error from call CSNDSYI returnCode "
	                                                + returnCode.getValue()
	                                                + " reasonCode "
	                                                + reasonCode.getValue(),
	                                                returnCode.getValue(),
	                                                reasonCode.getValue());
             }
             break;
          // error code  12
          case 12:
             //we are trying to unwrap an AES key with only certain features supported and the environment does not have them all
             if ( (reasonCode.getValue() == 0) && ("AES".equalsIgnoreCase(algorithm)) && (false == allAES_supported) ) {
                String ex_msg = "Hardware error from call CSNDSYI returnCode=" + returnCode.getValue() + " reasonCode=" + reasonCode.getValue() + ".\nThe current environment does not support  AES keys of this size and type SECURE_INTERNAL_TOKEN or CKDS.";
                JCECCARuntimeException ike =
                             new JCECCARuntimeException(1, "CSNDSYI",
                                                          ex_msg,
                                                          returnCode.getValue(),
                                                          reasonCode.getValue());
                if (debug != null) {                                      
                   debug.exception(Debug.TYPE_PUBLIC, className, "unwrapKey", ike);
                   debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
                }
                throw ike;                                    
                                      
             } else {
               //we have an unexpected error 
               JCECCARuntimeException re = new JCECCARuntimeException(1, "CSNDSYI",
                  "Hardware error from call CSNDSYI returnCode " + returnCode.getValue()
                  + " reasonCode " + reasonCode.getValue(),
                  returnCode.getValue(), reasonCode.getValue());
               if (debug != null) {                                      
                  debug.exception(Debug.TYPE_PUBLIC, className, "unwrapKey", re);
                  debug.exit(Debug.TYPE_FINE, className, "unwrapKey");
               }
               throw re;
             }
          default:
             //Some other unexpected error.
             String Msg = "Hardware error from call CSNDSYI returnCode=" + returnCode.getValue() + " reasonCode=" + reasonCode.getValue() + ".";
             if (debug != null) {     
                debug.text( Debug.TYPE_PUBLIC, className, "wrapKey", Msg);
             }
             throw new JCECCARuntimeException(1, "CSNDSYI", Msg,
                returnCode.getValue(), reasonCode.getValue());
       }
       
       if (debug != null) {
          debug.exit(Debug.TYPE_FINE, className, "unwrapKey", targetKeyId);
       }
       
       return targetKeyId;
    }
    
}
