package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.DSAParameterSpec;
import java.security.spec.KeySpec;
import com.ibm.misc.Debug;

public class DSAPrivateHWKeySpec
    implements KeySpec
{
    private byte[] label;
    private DSAKeyHWAttributes attributes = null;
    private DSAParameterSpec dsaParamSpec;

    private static Debug debug = null;
    private static String className = null;
    private static final String[] stringTable;
    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 65;
                break;
            case 1:
                mask = 15;
                break;
            case 2:
                mask = 46;
                break;
            case 3:
                mask = 47;
                break;
            case 4:
                mask = 49;
                break;
            case 5:
                mask = 8;
                break;
            default:
                mask = 17;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }
    static {
        // The table is packed in two parts with their own keys; each entry is preceded by its length.
        String[] table = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '3';
        int pos = -1;
        int key = 105;
        boolean secondPart = false;
        for (;;) {
            pos++;
            if (packed.isEmpty()) break;
            String chunk = packed.substring(pos, pos + chunkLength);
            table[count++] = decodeString(chunk, key);
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000f';
            pos = -1;
            key = 78;
            secondPart = true;
        }
        stringTable = table;
        debug = Debug.getInstance(stringTable[1]);
        className = stringTable[0];
    }

    public DSAPrivateHWKeySpec(byte[] label, DSAParameterSpec paramSpec, byte SP) {
        if (DSAPrivateHWKeySpec.debug != null) {
            Object[] args = new Object[] { label, paramSpec, new Byte(SP) };
            DSAPrivateHWKeySpec.debug.entry(Debug.TYPE_PUBLIC, DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[2], args);
        }
        this.label = label.clone();
        // a non-zero SP value is not kept; the attributes are always created with 0
        if (SP != (byte) 0) {

            this.attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
        } else {
            this.attributes = new DSAKeyHWAttributes(SP, (byte) 3);
        }
        this.dsaParamSpec = paramSpec;
        if (DSAPrivateHWKeySpec.debug != null) {

            DSAPrivateHWKeySpec.debug.exit(Debug.TYPE_PUBLIC,DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[7]);
        }
    }


    public byte[] getLabel() {
        byte[] labelCopy = this.label.clone();

        if (DSAPrivateHWKeySpec.debug != null) {
            DSAPrivateHWKeySpec.debug.entry(Debug.TYPE_PUBLIC,DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[4]);
            DSAPrivateHWKeySpec.debug.exit(Debug.TYPE_PUBLIC, DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[6], labelCopy);
        }
        return labelCopy;
    }

    public DSAKeyHWAttributes getAttributes()
    {
        if (DSAPrivateHWKeySpec.debug != null) {
            DSAPrivateHWKeySpec.debug.entry(Debug.TYPE_PUBLIC,DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[5]);
            DSAPrivateHWKeySpec.debug.exit(Debug.TYPE_PUBLIC, DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[3], this.attributes);
        }
        return this.attributes;
    }

    public DSAParameterSpec getDSAParamSpec()
    {
        if (DSAPrivateHWKeySpec.debug != null) {
            DSAPrivateHWKeySpec.debug.entry(Debug.TYPE_PUBLIC,DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[9]);
            DSAPrivateHWKeySpec.debug.exit(Debug.TYPE_PUBLIC, DSAPrivateHWKeySpec.className, DSAPrivateHWKeySpec.stringTable[8], this.dsaParamSpec);
        }
        return this.dsaParamSpec;
    }
}
