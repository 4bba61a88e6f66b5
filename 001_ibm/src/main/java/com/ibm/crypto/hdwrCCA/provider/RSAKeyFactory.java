package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11PrivateKey;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import com.ibm.misc.Debug;
import com.ibm.security.rsa.RSAUtil;

/**
 * RSA KeyFactory implementation supporting hardware-backed private keys.
 */
final public class RSAKeyFactory extends KeyFactorySpi {

    private static final String[] strings;
    private static Debug debug;
    private static String className;
    static {
        // Decodes the string table from two encoded blocks of length-prefixed entries.
        String encoded = "";
        int length = encoded.length();
        int count = 0;
        String[] str = new String[44];
        int partLength = 3;
        int position = -1;
        int xorBase = 54;
        while (true) {
            position++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                char c0;
                switch (index % 7) {
                case 0:
                    c0 = '/';
                    break;

                case 1:
                    c0 = '\u0005';
                    break;

                case 2:
                    c0 = '\u0013';
                    break;

                case 3:
                    c0 = '\u0078';
                    break;

                case 4:
                    c0 = 'm';
                    break;

                case 5:
                    c0 = 'u';
                    break;

                default:
                    c0 = 'z';
                    break;
                }
                chars[index] = (char) (chars[index] ^ (xorBase ^ c0));
                index++;
            } while (index < chars.length);
            str[count++] = new String(chars).intern();
            position += partLength;
            if (position < length) {
                partLength = encoded.charAt(position);
            } else if (xorBase != 1) {
                // first block done, continue with the second block
                encoded = "";
                length = encoded.length();
                partLength = 47;
                position = -1;
                xorBase = 1;
            } else {
                break;
            }
        }
        strings = str;
        debug = Debug.getInstance(strings[37]);
        className = strings[29];
    }

    /** RSA or RSASSA-PSS: the algorithm of the keys this factory makes. */
    private final RSAUtil.KeyType keyType;

    public RSAKeyFactory() {
        this(RSAUtil.KeyType.RSA);
    }

    RSAKeyFactory(RSAUtil.KeyType keyType) {
        this.keyType = keyType;
    }

    /** The key-pair algorithm of the hardware keys this factory makes. */
    private KeyPairUtils.KeyPairAlgorithm pairAlgorithm() {
        return keyType == RSAUtil.KeyType.PSS ? KeyPairUtils.KeyPairAlgorithm.RSAPSS : KeyPairUtils.KeyPairAlgorithm.RSA;
    }

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keyspec) throws InvalidKeySpecException {

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[34], keyspec);
        }
        try {
            if (keyspec instanceof RSAPublicKeySpec) {
                RSAPublicKeySpec rsapublickeyspec = (RSAPublicKeySpec) keyspec;
                RSAPublicKey rsapublickey = new RSAPublicKey(rsapublickeyspec.getModulus(), rsapublickeyspec
                        .getPublicExponent());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[34], rsapublickey);
                }
                return rsapublickey;
            }

            /*
             * import label string
             */
            if (keyspec instanceof KeyLabelKeySpec) {
                KeyPairUtils keypairutils = new KeyPairUtils();
                RSAKeyHWAttributes rsakeyhwattributes = new RSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.KEY_MANAGEMENT);
                byte keyLabelAsBytes[] = ((KeyLabelKeySpec) keyspec).getLabelString().getBytes(CharsetConverter.latin1Charset);

                // the label is padded with spaces to 64 bytes
                byte keyLabel[] = new byte[64];
                Arrays.fill(keyLabel, (byte) 32);
                System.arraycopy(keyLabelAsBytes, 0, keyLabel, 0, keyLabelAsBytes.length);

                keypairutils.initializeRSA(0, null, rsakeyhwattributes, keyLabel, pairAlgorithm());
                if (debug != null) {
                    String labelDebug = new String(keyLabel, CharsetConverter.latin1Charset);
                    debug.text(Debug.TYPE_PUBLIC, className, strings[34], strings[43] + labelDebug);
                }
                KeyPair keypair = keypairutils.generateKeyPairFromInternalToken(keyLabel);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[34], keypair.getPublic());
                }
                return keypair.getPublic();
            }

            if (keyspec instanceof X509EncodedKeySpec) {
                RSAPublicKey encodedPublicKey = new RSAPublicKey(((X509EncodedKeySpec) keyspec).getEncoded());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[34], encodedPublicKey);
                }
                return encodedPublicKey;
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[34], strings[33]);
                    debug.exit(Debug.TYPE_FINE, className, strings[34]);
                }
                throw new InvalidKeySpecException(strings[2]);
            }
        } catch (InvalidKeyException invalidkeyexception) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[34], invalidkeyexception);
                debug.exit(Debug.TYPE_FINE, className, strings[34]);
            }
            throw new InvalidKeySpecException(strings[41] + invalidkeyexception.getMessage());
        }
    }

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keyspec) throws InvalidKeySpecException {

        PrivateKey privatekey;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[17], keyspec);
        }
        if (!(keyspec instanceof RSAPrivateCrtKeySpec) && !(keyspec instanceof RSAPrivateKeySpec)) {
            if (keyspec instanceof RSAPrivateHWKeySpec) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[12]);
                }
                RSAPrivateHWKeySpec rsaprivatehwkeyspec = (RSAPrivateHWKeySpec) keyspec;
                try {
                    RSAPrivateHWKey rsaprivatehwkey = new RSAPrivateHWKey(rsaprivatehwkeyspec.getToken(),
                            rsaprivatehwkeyspec.getAttributes());
                    return rsaprivatehwkey;
                } catch (InvalidKeyException invalidkeyexception) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, strings[24], invalidkeyexception);
                    }
                    throw new InvalidKeySpecException(strings[5] + invalidkeyexception.getMessage());
                }
            }
            if (keyspec instanceof KeyLabelKeySpec) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[14]);
                }
                KeyPairUtils keypairutils = new KeyPairUtils();
                RSAKeyHWAttributes rsakeyhwattributes = new RSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.KEY_MANAGEMENT);
                byte hexStringBuffer[] = CharsetConverter.convertCustomToLatin1(((KeyLabelKeySpec)keyspec).getLabelBytes());
                keypairutils.initializeRSA(0, null, rsakeyhwattributes, hexStringBuffer, pairAlgorithm());
                
                if (debug != null) {
                	String keylabellog = new String (hexStringBuffer, CharsetConverter.latin1Charset);
                    debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[28] + keylabellog);
                }
                KeyPair keypair = keypairutils.generateKeyPairFromInternalToken(hexStringBuffer);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[24], keypair.getPrivate());
                }

                return keypair.getPrivate();
            }
            
            if (keyspec instanceof PKCS8EncodedKeySpec) {
                try {               
                    KeyFactory keyfactory = KeyFactory.getInstance(strings[0], strings[10]);
                    PrivateKey pkcs8PrivateKey = keyfactory.generatePrivate((PKCS8EncodedKeySpec) keyspec);
                    BigInteger modulus = ((RSAPrivateKey) pkcs8PrivateKey).getModulus();
                    BigInteger publicExponent = pkcs8PrivateKey instanceof RSAPrivateCrtKey
                            ? ((RSAPrivateCrtKey) pkcs8PrivateKey).getPublicExponent() : BigInteger.valueOf(65537L);
                    PublicKey publickey = keyfactory.generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
                    KeyPairUtils keypairutils = new KeyPairUtils();
                    RSAKeyHWAttributes rsakeyhwattributes = new RSAKeyHWAttributes(KeyHWAttributeValues.ICSF_TOKEN, KeyHWAttributeValues.KEY_MANAGEMENT);
                    keypairutils.initializeRSA(((RSAPrivateKey) pkcs8PrivateKey).getPrivateExponent().bitLength(), null,
                            rsakeyhwattributes, null, pairAlgorithm());
                    return (RSAPrivateHWKey) keypairutils.generatePrivateHWKey(publickey, pkcs8PrivateKey);
                } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[9]);
                        debug.exit(Debug.TYPE_FINE, className, strings[24]);
                    }
                    throw new InvalidKeySpecException(strings[35]);
                } catch (NoSuchProviderException nosuchproviderexception) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[32]);
                        debug.exit(Debug.TYPE_FINE, className, strings[24]);
                    }
                    throw new InvalidKeySpecException(strings[22]);
                }
            }

            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[11]);
                debug.exit(Debug.TYPE_FINE, className, strings[24]);
            }
            throw new InvalidKeySpecException(strings[42]);
        }
        try {
            BigInteger modulus;
            PublicKey publickey;
            if (keyspec instanceof RSAPrivateCrtKeySpec) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[26]);
                }
                modulus = ((RSAPrivateCrtKeySpec) keyspec).getModulus();
                KeyFactory crtKeyFactory = KeyFactory.getInstance(strings[31], strings[4]);
                publickey = crtKeyFactory.generatePublic(new RSAPublicKeySpec(((RSAPrivateCrtKeySpec) keyspec)
                        .getModulus(), ((RSAPrivateCrtKeySpec) keyspec).getPublicExponent()));
                privatekey = crtKeyFactory.generatePrivate(keyspec);
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[24], strings[7]);
                }
                modulus = ((RSAPrivateKeySpec) keyspec).getModulus();
                BigInteger publicExponent = BigInteger.valueOf(65537L);
                KeyFactory keyfactory = KeyFactory.getInstance(strings[0], strings[10]);
                publickey = keyfactory.generatePublic(new RSAPublicKeySpec(((RSAPrivateKeySpec) keyspec)
                        .getModulus(), publicExponent));
                privatekey = keyfactory.generatePrivate(keyspec);
            }

            KeyPairUtils hwKeyPairUtils = new KeyPairUtils();
            byte modulusBytes[] = modulus.toByteArray();
            int bitSize = 0;
            if (modulusBytes[0] > 127)
                 bitSize = 8 * modulusBytes.length;
            else
                 bitSize = modulus.bitLength();
            hwKeyPairUtils.initializeRSA(bitSize, null, new RSAKeyHWAttributes(
                    (byte) 2, (byte) 4), null, pairAlgorithm());  
            return (RSAPrivateHWKey) hwKeyPairUtils.generatePrivateHWKey(publickey, privatekey);
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, strings[24], nosuchalgorithmexception);
            throw new InvalidKeySpecException(strings[1] + nosuchalgorithmexception.getMessage());
        } catch (NoSuchProviderException nosuchproviderexception) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, strings[24], nosuchproviderexception);
            throw new InvalidKeySpecException(strings[5] + nosuchproviderexception.getMessage());
        }
    }

    @Override
    protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> specClass) throws InvalidKeySpecException {

        RSAPrivateCrtKeySpec rsaprivatecrtkeyspec = null;
        if (debug != null) {
            Object args[] = { key, specClass };
            debug.entry(Debug.TYPE_FINE, className, strings[23], args);
        }
        if (key instanceof java.security.interfaces.RSAPublicKey) {

            if (specClass.isAssignableFrom(RSAPublicKeySpec.class)) {
                java.security.interfaces.RSAPublicKey rsapublickey = (java.security.interfaces.RSAPublicKey) key;
                RSAPublicKeySpec rsapublickeyspec = new RSAPublicKeySpec(rsapublickey.getModulus(), rsapublickey
                        .getPublicExponent());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[39], rsapublickeyspec);
                }
                return specClass.cast(rsapublickeyspec);
            }

            if (specClass.isAssignableFrom(X509EncodedKeySpec.class)) {
                X509EncodedKeySpec x509encodedkeyspec = new X509EncodedKeySpec(key.getEncoded());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[39], x509encodedkeyspec);
                }
                return specClass.cast(x509encodedkeyspec);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[15]);
            }

            throw new InvalidKeySpecException(strings[15]);
        }

        if (key instanceof RSAPrivateHWKey) {

            if (specClass.isAssignableFrom(RSAPrivateHWKeySpec.class)) {
                RSAPrivateHWKey rsaprivatehwkey = (RSAPrivateHWKey) key;
                RSAPrivateHWKeySpec rsaprivatehwkeyspec = new RSAPrivateHWKeySpec(rsaprivatehwkey.getToken(),
                        rsaprivatehwkey.getType(), rsaprivatehwkey.getUsage());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[39], rsaprivatehwkeyspec);
                }
                return specClass.cast(rsaprivatehwkeyspec);
            }
            if (specClass.isAssignableFrom(RSAPrivateCrtKeySpec.class)) {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[30]);
            
                rsaprivatecrtkeyspec = toCrtKeySpec((RSAPrivateHWKey) key);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[39], rsaprivatecrtkeyspec);
                }
                return specClass.cast(rsaprivatecrtkeyspec);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[15]);
            }
            throw new InvalidKeySpecException(strings[15]);
        }
        if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[13]);
        throw new InvalidKeySpecException(strings[27]);
    }

    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {

        Key translated = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[3], key);
        }
        try {
            if (key instanceof java.security.interfaces.RSAPublicKey) {
                translated = key instanceof RSAPublicKey ? key : engineGeneratePublic(engineGetKeySpec(key, java.security.spec.RSAPublicKeySpec.class));
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[16], translated);
                }
            } else
                if (key instanceof RSAPrivateCrtKey) {
                    if (key instanceof RSAPrivateHWKey) {
                        translated = key;
                    } else
                        if (key instanceof PKCS11PrivateKey && Boolean.TRUE.equals(((PKCS11PrivateKey)key).getSensitive())) {
                            InvalidKeyException invalidkeyexception = new InvalidKeyException(strings[38]);
                            if (debug != null) {
                                debug.exception(Debug.TYPE_PUBLIC, className, strings[16], invalidkeyexception);
                                debug.exit(Debug.TYPE_FINE, className, strings[16]);
                            }
                            throw invalidkeyexception;
                        } else {
                            RSAPrivateCrtKey rsaprivatecrtkey = (RSAPrivateCrtKey) key;
                            translated = engineGeneratePrivate(new RSAPrivateCrtKeySpec(rsaprivatecrtkey.getModulus(), rsaprivatecrtkey
                                    .getPublicExponent(), rsaprivatecrtkey.getPrivateExponent(), rsaprivatecrtkey
                                    .getPrimeP(), rsaprivatecrtkey.getPrimeQ(), rsaprivatecrtkey
                                    .getPrimeExponentP(), rsaprivatecrtkey.getPrimeExponentQ(), rsaprivatecrtkey
                                    .getCrtCoefficient()));
                        }
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, className, strings[16], translated);
                    }
                } else {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[16], strings[15]);
                    }
                    throw new InvalidKeySpecException(strings[15]);
                }
        } catch (InvalidKeySpecException invalidkeyspecexception) {
            InvalidKeyException invalidkeyexception = new InvalidKeyException(strings[40] + invalidkeyspecexception.getMessage(), invalidkeyspecexception);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[16], invalidkeyspecexception);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[16], invalidkeyexception);
                debug.exit(Debug.TYPE_FINE, className, strings[16]);
            }
            throw invalidkeyexception;
        }
        return translated;
    }

    private RSAPrivateCrtKeySpec toCrtKeySpec(RSAPrivateHWKey key) throws InvalidKeySpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[19], key);
        }
        if (key.getType() == 2) {
            RSAPrivateCrtKeySpec rsaprivatecrtkeyspec = null;
            byte externalKeyToken[] = key.getExternalKeyToken();
            if (externalKeyToken == null) {
                InvalidKeySpecException invalidkeyspecexception = new InvalidKeySpecException(strings[6]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className, strings[25], invalidkeyspecexception);
                    debug.exit(Debug.TYPE_FINE, className, strings[25]);
                }
                throw invalidkeyspecexception;
            }
            if (externalKeyToken[8] != 8) {
                InvalidKeySpecException invalidkeyspecexception = new InvalidKeySpecException(strings[36]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className, strings[25], invalidkeyspecexception);
                    debug.exit(Debug.TYPE_FINE, className, strings[25]);
                }
                throw invalidkeyspecexception;
            }

            CrtToken crtToken = new CrtToken(externalKeyToken, null);

            try {
                rsaprivatecrtkeyspec = crtToken.getRSAPrivateCrtKeySpec();
            } catch (IOException ioexception) {
                InvalidKeySpecException invalidkeyspecexception = new InvalidKeySpecException(strings[18], ioexception);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className, strings[25], ioexception);
                    debug.exception(Debug.TYPE_FINE, className, strings[25], invalidkeyspecexception);
                    debug.exit(Debug.TYPE_FINE, className, strings[25]);
                }
                throw invalidkeyspecexception;
            }
            if (rsaprivatecrtkeyspec == null) {
                InvalidKeySpecException invalidkeyspecexception = new InvalidKeySpecException(strings[21]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, className, strings[25], invalidkeyspecexception);
                    debug.exit(Debug.TYPE_FINE, className, strings[25]);
                }
                throw invalidkeyspecexception;
            } else {
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, className, strings[25], rsaprivatecrtkeyspec);
                }
                return rsaprivatecrtkeyspec;
            }
        } else {
            InvalidKeySpecException invalidkeyspecexception = new InvalidKeySpecException(strings[20]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, className, strings[25], invalidkeyspecexception);
                debug.exit(Debug.TYPE_FINE, className, strings[25]);
            }
            throw invalidkeyspecexception;
        }
    }
}
