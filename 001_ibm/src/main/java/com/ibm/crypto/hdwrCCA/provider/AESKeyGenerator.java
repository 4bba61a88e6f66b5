package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import com.ibm.crypto.hdwrCCA.provider.SymmetricKeyConstants.KeyUsage;
import com.ibm.misc.Debug;

public final class AESKeyGenerator extends KeyGeneratorSpi
{
    private static final int DEFAULT_KEY_SIZE = 128;
    private static final KeyUsage DEFAULT_KEY_USAGE = KeyUsage.OP_DATA;
    private java.security.SecureRandom random = null;
    private int keySize = DEFAULT_KEY_SIZE;
    private boolean keyFromSpec = false;
    private boolean wrappedByKek = false;
    private KeyUsage keyUsage = null;
    private boolean tokenFlag = true;
    private boolean useLabel = false;
    private String label = null;
    private SecretKey keyEncryptingKey = null;
    private static Debug debug;
    private static String debugSource;
    private static final String[] strings;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[80];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0012';
        int offset = -1;
        int key = 127;
        boolean lastPart = false;
        while (true) {
            offset++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0012';
            offset = -1;
            key = 91;
            lastPart = true;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[30]);
        debugSource = strings[24];
    }

    public AESKeyGenerator()
    {
        // Only allowed classes may create instances.
        if(!IBMJCECCA.isAllowedClass(this.getClass())) {
            throw new SecurityException(strings[26]);
        }
    }

    /**
     * <p>Initializes the AES key generator to randomly generate an AES key.</p>
     *
     * <p>Resets the key size to the default value of 128 and clears the
     * key usage, label and key encrypting key.</p>
     *
     * @param random The random number generator used to generate random bytes
     * that will form the key material.
     */
    @Override
    protected void engineInit(java.security.SecureRandom random)
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[67], random);
        }

        // Reset the state of our AESKeyGenerator.
        this.random = random;
        this.keySize = DEFAULT_KEY_SIZE;
        this.keyFromSpec = false;
        this.wrappedByKek = false;
        this.keyUsage = null;
        this.tokenFlag = true;
        this.useLabel = false;
        this.label = null;
        this.keyEncryptingKey = null;

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
        }
    }

    /**
     * <p>Initializes the AES key generator using the specified
     * <tt>CCAAlgorithmParameterSpec</tt>.</p>
     *
     * <p>A key size of 0 selects the default of 128 and a <tt>null</tt> key
     * usage selects <tt>KeyUsage.OP_DATA</tt>. For the exporter/importer key
     * usages the key encrypting key from the parameters is validated and kept
     * for wrapping the generated key.</p>
     *
     * @param params The AlgorithmParameterSpec that this method
     * uses to populate (some of) the internal state of the AES key
     * generator.
     *
     * @param random The random number generator used to generate random bytes
     * that will form the key material. It must be <tt>null</tt> when the key
     * is generated by the hardware.
     *
     * @exception InvalidAlgorithmParameterException if the parameters are not
     * a <code>CCAAlgorithmParameterSpec</code> or a random number generator is
     * given for a hardware generated key.
     * @exception InvalidParameterException if the key size or key usage is
     * not supported.
     */
    @Override
    protected void engineInit(AlgorithmParameterSpec params,
                              java.security.SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        int tempKeySize;
        KeyUsage tempKeyUsage;
        byte tempHwType;
        SecretKey tempKeyEncryptingKey;
        byte tempTokenWrappingMode;

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[15],
                        params, random);
        }

        String errorMessage = null;

        // Input parameters passed to the method call are validated.
        if (!(params instanceof CCAAlgorithmParameterSpec)) {
            InvalidAlgorithmParameterException invalidApEx;
            invalidApEx = new InvalidAlgorithmParameterException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15],
                                invalidApEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
            }
            throw invalidApEx;
        }

        CCAAlgorithmParameterSpec ccaParams = (CCAAlgorithmParameterSpec) params;

        // Set the key size value after checking if it is the default value and setting it accordingly.
        tempKeySize = ccaParams.getKeySize();
        if (tempKeySize == 0) {
            tempKeySize = DEFAULT_KEY_SIZE;
        }

        // Set the key usage value after checking if it is the default value and setting it accordingly.
        tempKeyUsage = ccaParams.getKeyUsage();
        if (tempKeyUsage == null) {
            tempKeyUsage = DEFAULT_KEY_USAGE;
        }

        tempHwType = ccaParams.getHwType();
        tempTokenWrappingMode = ccaParams.getTokenWrappingMode();
        tempKeyEncryptingKey  = ccaParams.getKey2KeyEncryptingKey();

        // Only token wrapping mode 10 is supported.
        if (tempTokenWrappingMode != 10) {
            RuntimeException runEx = new RuntimeException(strings[17]);
            if (null != debug) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource,
                                strings[15], runEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
            }
            throw runEx;
        }

        if (ccaParams.usesSecureHwType()) {
            this.random = null;
            this.keySize = tempKeySize;
            this.keyFromSpec = true;
            this.keyUsage = tempKeyUsage;
            this.tokenFlag = true;
            this.useLabel = false;
            this.label = null;
        
            switch (this.keyUsage) {
                case OP_DATA :
                    this.wrappedByKek = false;
                    this.keyEncryptingKey = null;
                    break;

                case OPEX_EXPORTER_IMPORTER :
                case OPEX_IMPORTER_EXPORTER :
                    this.wrappedByKek = true;
                    this.keyEncryptingKey = validateKey(tempKeyEncryptingKey);
                    break;
                default:
                    errorMessage = strings[55] + tempKeyUsage;
                    InvalidParameterException invalidParamEx = new InvalidParameterException(errorMessage);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], invalidParamEx);
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
                    }
                    throw invalidParamEx;
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[15], strings[71]);
            }

        } else if (tempHwType == 0) {
            this.random = null;
            this.keySize = tempKeySize;
            this.keyFromSpec = true;
            this.keyUsage = tempKeyUsage;
            this.tokenFlag = true;
            this.useLabel = true;
            this.label = ccaParams.getLabel();
        
            switch (this.keyUsage) {
                case OP_DATA :
                    this.wrappedByKek = false;
                    this.keyEncryptingKey = null;
                    break;

                case OPEX_EXPORTER_IMPORTER :
                case OPEX_IMPORTER_EXPORTER :
                    this.wrappedByKek = true;
                    this.keyEncryptingKey = validateKey(tempKeyEncryptingKey);
                    break;
                default:
                    errorMessage = strings[75] + tempKeyUsage;
                    InvalidParameterException invalidParamEx = new InvalidParameterException(errorMessage);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], invalidParamEx);
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
                    }
                    throw invalidParamEx;
            }
            if (debug != null) {
                String labelString = strings[72];
                if (null != this.label && !"".equals(this.label)) {
                    labelString = strings[7] + this.label;
                }
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[15], strings[5] + labelString);
            }
        } else {
            this.random = random;
            this.keySize = tempKeySize;
            this.keyFromSpec = false;
            this.wrappedByKek = false;
            this.keyUsage = null;
            this.tokenFlag = true;
            this.useLabel = false;
            this.label = null;
            this.keyEncryptingKey = null;
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[15], strings[76]);
            }
        }


        if(tempKeySize != 128 && tempKeySize != 192 && tempKeySize != 256) {
            InvalidParameterException invalidParamEx;
            invalidParamEx = new InvalidParameterException(strings[37]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                debugSource, strings[15],
                                invalidParamEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
            }
            throw invalidParamEx;
        }

        if (null != random && this.keyFromSpec) {
            InvalidAlgorithmParameterException invalidAlgoParmEx;
            invalidAlgoParmEx = new InvalidAlgorithmParameterException(strings[69]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                debugSource, strings[15],
                                invalidAlgoParmEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
            }
            throw invalidAlgoParmEx;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
        }
    }

    /**
     * <p>Initializes the AES key generator to generate a key of the specified
     * size.</p>
     *
     * <p>If <tt>keysize</tt> equals 128, 192, or 256, the generator is reset
     * with <tt>random</tt> and the key size is stored for later use.
     * Otherwise, an <tt>InvalidParameterException</tt> is thrown.</p>
     *
     * @param keysize The size (<b>in bits</b>) of the key that is
     * to be generated.
     *
     * @param random The random number generator used to generate random bytes
     * that will form the key material.
     *
     * @exception InvalidParameterException if the keysize is not
     * one of the three valid values: 128, 192, or 256 bits
     */
    @Override
    protected void engineInit(int keysize,
                              java.security.SecureRandom random)
   {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[15],
                        Integer.valueOf(keysize), random);
        }

        // The input parameter to the method call, keysize, is validated.
        if (!(keysize == 128 || keysize == 192 || keysize == 256)) {
            InvalidParameterException paramEx;
            paramEx = new InvalidParameterException(strings[58]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                debugSource, strings[15],
                                paramEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
            }
            throw paramEx;
        }

        engineInit(random);
        this.keySize = keysize;

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
        }
    }

    /**
     * <p>Validates the provided key encrypting key.</p>
     *
     * <p>The key must be non-null, an instance of <tt>AESKey</tt> and must
     * not have the rejected key format.</p>
     *
     * @param key The key encrypting key.
     *
     * @return The validated key.
     *
     * @exception InvalidParameterException if the key encrypting
     * key is null or of an invalid format/type.
     */
    private static final SecretKey validateKey(SecretKey key) {
        String errorMessage = null;

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource,
                        strings[68], key);
        }

        if (key == null) {
            errorMessage = strings[16];
        } else if (!(key instanceof AESKey)) {
            errorMessage = strings[60];
        } else if (key.getFormat().equalsIgnoreCase(strings[39])) {
            errorMessage = strings[57];
        }

        if (errorMessage != null) {
            InvalidParameterException paramEx;
            paramEx = new InvalidParameterException(errorMessage);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE,
                                debugSource, strings[4],
                                paramEx);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[4]);
            }
            throw paramEx;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[4], key);
        }

        return key;
    }

    /**
     * <p>Generates an AES key object.</p>
     *
     * <p>If the key is generated by the hardware, the key material is either
     * derived under the key encrypting key or generated by the hardware, and
     * the key is labelled when a label was given. Otherwise the key is formed
     * from secure random bytes of <tt>keySize/8</tt> length.</p>
     *
     * @return The generated AES key.
     *
     * @exception RuntimeException if there was a problem generating
     * the AES key.
     */
    @Override
    protected SecretKey engineGenerateKey()
    {
        AESKey key = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[56]);
        }
        if (keyFromSpec) {
            if (wrappedByKek) {
                KeyMaterial keyMaterial = this.deriveKeyParts();
                byte[] validationData = keyMaterial.getValidationData();
                byte[] exportedKey = keyMaterial.getExportedKey();
                try {
                    key = new AESKey(strings[22], validationData, exportedKey);
                } catch (InvalidKeyException e1) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e1);
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[46]);
                    }
                    throw new RuntimeException(strings[33] + e1.getMessage(), e1);
                } finally {
                    Arrays.fill(validationData, (byte)0);
                    Arrays.fill(exportedKey, (byte)0);
                }
                if (useLabel) {
                    try {
                        key = AESKey.ofLabel(SymmetricKeyUtils.storeInCkds(key, label), key.getPairedExternalToken());
                    } catch (InvalidKeyException e1) {
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e1);
                            debug.exit(Debug.TYPE_FINE, debugSource, strings[46]);
                        }
                        throw new RuntimeException(strings[49] + e1.getMessage(), e1);
                    }
                }
            } else {
                byte[] rawkey = this.generateKeyMaterial();
                boolean canBeStored = this.tokenFlag;
                this.tokenFlag = true;
                try {
                    key = new AESKey(strings[61], rawkey);
                    key.setCanBeStored(canBeStored);
                } catch (InvalidKeyException e1) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e1);
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[46]);
                    }
                    throw new RuntimeException(strings[8] + e1.getMessage(), e1);
                } finally {
                    Arrays.fill(rawkey, (byte)0);
                }
                if (useLabel) {
                    try {
                        key = AESKey.ofLabel(SymmetricKeyUtils.storeInCkds(key, label));
                    } catch (Exception e1) {
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e1);
                            debug.exit(Debug.TYPE_FINE, debugSource, strings[46]);
                        }
                        throw new RuntimeException(strings[35] +
                                                   label +
                                                   strings[54] +
                                                   e1.getMessage(),
                                                   e1);
                    }
                }
            }
        } else {
        	if (this.random == null) {
        		try {
	                java.security.SecureRandom instance = java.security.SecureRandom.getInstance(strings[27], strings[1]);
	                this.random = instance;
        		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
        			if (debug != null) {
        	            debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e);
        	         }
        			this.random = new java.security.SecureRandom();
        		}
        	}
            byte[] rawkey = new byte[this.keySize/8];
            this.random.nextBytes(rawkey);
            try {
                key = new AESKey(rawkey);
            } catch (InvalidKeyException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[46], e);
                    debug.exit(Debug.TYPE_FINE, debugSource, strings[46]);
                }
                throw new RuntimeException(e.getMessage());
            } finally {
                Arrays.fill(rawkey, (byte)0);
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[46], key);
        }
        return key;
    }

    /**
     * <p>Generates the key material with the hardware.</p>
     *
     * <p>The rule array and key length rule (chosen by the key size) are
     * passed to the native key generation call. A return code of 8 with
     * reason code 2093 is accepted when the returned token is not all zero;
     * the key is then marked as not storable. Any other non-zero return code
     * leads to a <tt>JCECCARuntimeException</tt>.</p>
     *
     * @return The generated AES key material of specified size.
     *
     * @exception RuntimeException if there was a problem generating
     * the AES key.
     */
    private byte[] generateKeyMaterial() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource,
                        strings[64]);
        }        

        Base64Encoder myEncoder = debug != null ? new Base64Encoder() : null;
        HIKM hikm = new HIKM();

        hikmNativeInteger retcode = new hikmNativeInteger(0);
        hikmNativeInteger reascode = new hikmNativeInteger(0);

        hikmNativeInteger ruleCount = new hikmNativeInteger(0);
        byte[] optionalParmsList = new byte[0];

        byte[] tokenA = new byte[64];
        byte[] tokenB = new byte[64];

        byte[] ruleArray = CharsetConverter.encodeString(strings[34]);
        byte[] keyLengthRule;
        if (this.keySize==256) {
            keyLengthRule = CharsetConverter.encodeString(strings[59]);
        } else if (this.keySize==192) {
            keyLengthRule = CharsetConverter.encodeString(strings[43]);
        } else {
            keyLengthRule = CharsetConverter.encodeString(strings[50]);
        }

        byte[] keyEncryptionRule = CharsetConverter.encodeString(strings[2]);

        byte[] reserved = new byte[8];

        byte[] resultVerbCode = new byte[64];
        byte[] alteredKeyBlockOrCVPAddr = resultVerbCode.clone();

        byte[] result = null;

        // Diagnostic debug prior to call
        if (null != debug) {
            String a = myEncoder.encodeBuffer(optionalParmsList);
            String b = myEncoder.encodeBuffer(tokenA);
            String c = myEncoder.encodeBuffer(tokenB);
            String d = myEncoder.encodeBuffer(ruleArray);
            String e = myEncoder.encodeBuffer(keyLengthRule);
            String f = myEncoder.encodeBuffer(keyEncryptionRule);
            String g = myEncoder.encodeBuffer(reserved);
            String h = myEncoder.encodeBuffer(resultVerbCode);
            String i = myEncoder.encodeBuffer(alteredKeyBlockOrCVPAddr);
            String hText =
                strings[9] + ruleCount.getValue()
                + strings[73] + a
                + strings[25] + b
                + strings[23] + c
                + strings[62] + d
                + strings[42] + e
                + strings[36] + f
                + strings[48] + g
                + strings[29] + h
                + strings[52] + i
                + "\n";
            debug.text(Debug.TYPE_FINEST,
                       debugSource, strings[0],
                       hText);
        }

        try {
            hikm.CSNBKGNJ( retcode,
                          reascode,
                          ruleCount,
                          optionalParmsList,
                          ruleArray,
                          keyLengthRule,
                          keyEncryptionRule,
                          reserved,
                          tokenA,
                          tokenB,
                          resultVerbCode,
                          alteredKeyBlockOrCVPAddr);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                debugSource,
                                strings[0], e);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[0]);
            }
            throw new RuntimeException(strings[44]
                                       + e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, debugSource,
                       strings[0],
                       strings[66]
                       + retcode.getValue() + strings[47] + reascode.getValue());
        }

        // Diagnostic debug after return from call
        if (null != debug) {
            String a = myEncoder.encodeBuffer(optionalParmsList);
            String b = myEncoder.encodeBuffer(tokenA);
            String c = myEncoder.encodeBuffer(tokenB);
            String h = myEncoder.encodeBuffer(resultVerbCode);
            String i = myEncoder.encodeBuffer(alteredKeyBlockOrCVPAddr);
            String hText =
                strings[51] + retcode.getValue()
                + strings[32] + reascode.getValue()
                + strings[38] + ruleCount.getValue()
                + strings[6] + a
                + strings[78] + b
                + strings[31] + c
                + strings[77] + h
                + strings[53] + i
                + "\n";
            debug.text(Debug.TYPE_FINEST,
                       debugSource, strings[0],
                       hText);
        }

        // Return code 8 with reason code 2093 is accepted when a non-zero token was returned;
        // such a key is marked as not storable.
        if (retcode.getValue() == 0) {
            
            result = resultVerbCode;

        } else if (retcode.getValue() == 8 && reascode.getValue() == 2093 && !isAllZero(resultVerbCode)) {

            result = resultVerbCode;
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource,
                           strings[0], strings[3]
                           + retcode.getValue()
                           + strings[65]
                           + reascode.getValue());
            }
            this.tokenFlag = false;
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource,
                           strings[0], strings[10]
                           + retcode.getValue()
                           + strings[79]
                           + reascode.getValue());
                debug.exit(Debug.TYPE_FINE, debugSource, strings[0]);
            }

            throw new JCECCARuntimeException(1, strings[45],
                                             strings[12]
                                             + retcode.getValue()
                                             + strings[74] + reascode.getValue(),
                                             retcode.getValue(), reascode.getValue());
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource,
                       strings[0], result);
        }
        return result;
    }

    /**
     * <p>Derives the key material under the key encrypting key.</p>
     *
     * <p>Requires an HCR7790 or later card. The key usage and key management
     * names are chosen by the key usage, and the encoded key encrypting key is
     * converted first when required by its format.</p>
     *
     * @return The derived key material.
     *
     * @throws UnsupportedOperationException if not running on HCR7790 or later
     */
    private final KeyMaterial deriveKeyParts() {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource,
                        strings[41]);
        }
        
        if (!HardwareCapabilities.getIsHCR7790OrLaterPresent()) {
            UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException(strings[28]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, debugSource, strings[63], unsupportedOperationException);
                debug.exit(Debug.TYPE_FINE, debugSource, strings[63]);
            }
            throw unsupportedOperationException;
        }
    
        byte[] internalExportedKeyBytes = null;

        String keyUsageName;
        String keyManagementName;
        switch (keyUsage) {
            case OPEX_EXPORTER_IMPORTER :
                keyUsageName = strings[19];
                keyManagementName = strings[18];
                break;

            default :
                keyUsageName = strings[40];
                keyManagementName = strings[70];
        }

        int keyTypeNum = 2;
        String keyType = strings[20];
        int keyValueLength = keySize;
        byte[] ivBytes = null;
        byte[] kekBytes = keyEncryptingKey.getEncoded();
        if (CharsetConverter.getLatin1Ok() &&
            keyEncryptingKey.getFormat().equals(strings[13])) {
            kekBytes = CharsetConverter.convertCustomToLatin1(kekBytes);
        }
        internalExportedKeyBytes = kekBytes;

        KeyMaterial result = SymmetricKeyUtils.deriveKeyMaterial(keyTypeNum,
                                                        keyType,
                                                        keyValueLength,
                                                        keyUsageName,
                                                        keyManagementName,
                                                        ivBytes,
                                                        internalExportedKeyBytes);

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource,
                       strings[63], result);
        }

        return result;
    }

    /**
     * <p>Checks the provided byte array to ensure all elements are zero.</p>
     *
     * @param in The byte array to be checked.
     *
     * @return <i>true</i> if all elements are zero, <i>false</i>
     * otherwise.
     */
    private static final boolean isAllZero(byte[] in) {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource,
                        strings[21], in);
        }

        for (int i = 0; i < in.length; i++) {
            if (in[i] != 0) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, debugSource,
                               strings[14], false);
                }

                return false;
            }
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource,
                       strings[14], true);
        }

        return true;
    }
}
