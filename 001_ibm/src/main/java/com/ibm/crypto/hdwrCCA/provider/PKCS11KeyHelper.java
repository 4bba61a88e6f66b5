package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11Key;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.misc.Debug;

final class PKCS11KeyHelper {
    private static final String ownerName;
    private static Debug debug;
    private static String className;
    private static final String[] messages;
    static final int attrBooleanId = -2147483642;
    static final int attrStringId = -2147483639;


    /** 
     * Prevent the creation of an instance of <code>PKCS11KeyHelper</code>.
     */
    private PKCS11KeyHelper() {
    }

    /**
     * Method call to determine if this <code>PKCS11Key</code> has
     * the boolean <code>PKCS11Attribute</code> set to <code>true</code>.
     * <p>
     * @param   key <code>PKCS11Key</code> for which this method will
     *          return <code>true</code> if the <code>PKCS11Attribute</code>
     *          is set, <code>false</code> otherwise.
     */
    static boolean isAttributeSet(PKCS11Key key) {
        try {
            if (debug != null) {
                String methodName = messages[1];
                debug.entry(Debug.TYPE_PUBLIC, className, methodName, key);
            }

            Boolean supported = false;

            // Read the attribute from the key's object
            PKCS11Object object = key.getObject();
            if (object != null) {
                                try {
                    supported = (Boolean) object.getAttributeValue(attrBooleanId);
                } catch(PKCS11Exception e) {
                    // The attribute could not be read.
                    supported = false;
                }
            }

            if (debug != null) {
                String methodName = messages[2];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, supported);
            }

            return ((supported == true) ? true : false);

        } catch(PKCS11Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Method call to return the label associated with the
     * <code>PKCS11Key</code> passed in.
     * <p>
     * @param   key <code>PKCS11Key</code> from which
     *          to get the label associated with this <code>PKCS11Key</code>.
     */
    static String getKeyLabel(PKCS11Key key) {
        try {

            if (debug != null) {
                String methodName = messages[4];
                debug.entry(Debug.TYPE_PUBLIC, className, methodName, key);
            }

            String keyLabel = null;

            // Get the label for this object and return it
            PKCS11Object object = key.getObject();
            if (object != null) {
                try {
                    String label = ((String) object.getAttributeValue(attrStringId));
                    keyLabel = label + messages[5];
                } catch (PKCS11Exception e) {
                    // The attribute could not be read.
                    keyLabel = null;
                }
            }

            if (debug != null) {
                String methodName = messages[3];
                debug.exit(Debug.TYPE_PUBLIC, className, methodName, keyLabel);
            }

            return keyLabel;
        } catch(PKCS11Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the given exception unchanged so that it can be thrown.
     */
    private static PKCS11Exception rethrow(PKCS11Exception e) {
        return e;
    }

    // Decode the class's string table.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '!';
        int pos = -1;
        int key = 72;
        boolean secondPart = false;
        while (true) {
            pos++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 15;
            secondPart = true;
        }
        messages = decoded;
        ownerName = messages[7];
        debug = Debug.getInstance(messages[6]);
        className = messages[0];
    }
}
