package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * This class represents an HMAC secret key that is identified
 * by a CKDS key label.
 *
 */
public class HMACKey implements SecretKey
{
    private static final long serialVersionUID = -7066594197346167064L;

    private final String algorithm;
    private final String keyType;
    private byte[] ckdsLabel;

    private static Debug debug;
    private static String className;
    private static final String[] strings;
    
    /**
     * Constructs an HMAC secret key identified by a key label.
     * @param algorithm The key algorithm.
     * @param keyType The key type.
     * @param ckdsLabel The key label used to identify the key.
     */
    private HMACKey(final String algorithm, 
                      final String keyType, 
                      final byte[] ckdsLabel) 
                      throws InvalidKeyException 
    {
        if (debug != null) {
            Object[] methodParmArgs = new Object[] { algorithm, keyType, ckdsLabel };
            debug.entry(Debug.TYPE_PUBLIC, 
                        className, 
                        strings[23], 
                        methodParmArgs);
        }
        // Check key type
        if (! strings[24].equals(keyType)) {
            InvalidKeyException exception = new InvalidKeyException(strings[16]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], exception);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw exception;
        }
        if (null != ckdsLabel && 0 != ckdsLabel.length) {
            this.algorithm = algorithm;
            this.keyType = keyType;
            this.ckdsLabel = LabelUtils.padLabel(ckdsLabel, CharsetConverter.customCharset);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
        } else {
            InvalidKeyException exception = new InvalidKeyException(strings[29]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], exception);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw exception;
        }
    }

    /**
     * Constructs an HMAC secret key from a label.
     * @param algorithm The key algorithm.
     * @param ckdsLabel The key label used to identify the key.
     */
    static HMACKey fromLabel(final String algorithm, final String ckdsLabel) 
                             throws InvalidKeyException
    {
        return new HMACKey(algorithm, 
                             strings[24], 
                             ckdsLabel.getBytes(CharsetConverter.customCharset));
    }

    
    /**
     * Returns a copy of the key label bytes of this secret key.
     * @return The label bytes if the key type matches, otherwise null.
     */
    @Override
    public byte[] getEncoded()
    {
        byte[] keyMaterial = null;
        if (strings[24].equals(keyType)) {
            keyMaterial = ckdsLabel.clone();
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9], keyMaterial);
        }
        return keyMaterial;
    }

    
    /**
     * Returns the label associated with this secret key.
     * @return The label associated with this secret key.
     * @throws InvalidKeyException If the key type does not match.
     */
    public String getLabelString() throws InvalidKeyException
    {
        if (! strings[24].equals(keyType)) {
            InvalidKeyException exception = new InvalidKeyException(strings[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[18], exception);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
            }
            throw exception;
        }
        String ckdsLabel = new String(this.ckdsLabel, CharsetConverter.customCharset);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[0], ckdsLabel);
        }
        return ckdsLabel;
    }

    
    /**
     * Get the key algorithm.
     * @return The key algorithm, the same value used to create the key.
     */
    @Override
    public String getAlgorithm()
    {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[21], algorithm);
        }
        return algorithm;
    }

    
    /**
     * Returns the name of the key encoding format.
     * @return The key type of this key.
     */
    @Override
    public String getFormat()
    {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[11], keyType);
        }
        return keyType;
    }
    
    
    /**
     * Deletes the key entry identified by this key's label.
     * 
     * We delegate to the symmetric key utility class.
     */
    public void deleteCKDSEntry() throws InvalidKeyException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[14]);
        }
        SymmetricKeyUtils.deleteCKDSEntry(this);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[19]);
        }
    }
    
    
    /**
     * Returns a hash code value for this secret key.
     * @return A hash code value for this secret key.
     */
    @Override
    public int hashCode()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[26]);
        }
        int result = 0;
        byte[] encoded = getEncoded();
        for (int i = 1; i < encoded.length; i++) {
            result = result + (encoded[i] * i);
        }
        result = result ^ this.algorithm.toUpperCase().hashCode();
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10], result);
        }
        return result;
    }

    
    /**
     * Tests this key for equality with the specified object.
     * <p>Argument can be any object. Returns true only if the object
     * is an {@link HMACKey} object with the same algorithm, format
     * and encoded label.
     * <p>The algorithm comparison is not case sensitive.
     * @param other The object being tested for equality
     */
    @Override
    public boolean equals(final Object other)
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[3], other);
        }
        if (this == other) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[2], true);
            }
            return true;
        }
        if (! (other instanceof HMACKey)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[4], false);
            }
            return false;
        }
        // This cast is safe because of the preceding instanceof test.
        // The algorithm and the key type must match as well.
        String otherAlgorithm = ((HMACKey)other).getAlgorithm();
        if (!otherAlgorithm.equalsIgnoreCase(algorithm)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[1], false);
            }
            return false;
        }
        String otherKeyType = ((HMACKey)other).getFormat();
        if (!otherKeyType.equals(keyType)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[8], false);
            }
            return false;
        }
        boolean result = false;
        byte[] thisKeyBytes = null;
        byte[] otherKeyBytes = null;
        try {
            thisKeyBytes = this.getEncoded();
        } catch (Exception exception) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[17], exception);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[6], false);
            }
            return false;
        }
        try {
            otherKeyBytes = ((HMACKey) other).getEncoded();
        } catch (Exception exception) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[13], exception);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[28], false);
            }
            return false;
        }
        result = Arrays.equals(thisKeyBytes, otherKeyBytes);
        Arrays.fill(thisKeyBytes, (byte) 0);
        Arrays.fill(otherKeyBytes, (byte) 0);
        return result;
    }
    
    
    /**
     * Restores an HMACKey from a stream.
     * <p>The key type read from the stream must match or it throws an exception.
     */
    private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINER, className, strings[27], stream);
        }
        stream.defaultReadObject();
        if (strings[20].equals(keyType)) {
            ckdsLabel = ckdsLabel.clone();
        } else {
            InvalidObjectException invalidObjectException =
                new InvalidObjectException(strings[25]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[15], invalidObjectException);
                debug.exit(Debug.TYPE_FINER, className, strings[15]);
            }
            throw invalidObjectException;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINER, className, strings[15]);
        }
    }

    
    /**
     * Zeroize its array when its reference is no longer needed.
     */
    @Override
    protected void finalize()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[22]);
        }
        if (null != ckdsLabel) {
            Arrays.fill(ckdsLabel, (byte) 0);
            ckdsLabel = null;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[31]);
        }
    }

    // Decodes the string table of this class.
    static {
        String[] decoded = new String[32];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u000e';
        int position = -1;
        int seed = 83;
        boolean lastPart = false;
        for (;;) {
            position++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 115;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0007';
            position = -1;
            seed = 1;
            lastPart = true;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[12]);
        className = strings[5];
    }
}
