/*
 * Represents one PKCS#12 attribute as an object identifier name, a display value and a DER
 * encoding. The string constructor builds the encoding from the name and value, and the byte
 * constructor builds the name and value by parsing the encoding. Either way, all three fields are
 * set once in the constructor. The encoding is a SEQUENCE of the identifier followed by a SET of
 * values, and equals and hashCode compare only those encoded bytes.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.Debug;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Implementation of KeyStore.Entry.Attribute.
 */

public final class PKCS12Attribute implements KeyStore.Entry.Attribute {

    private String name, value;

    private byte[] encoded;

    /**
     * -1 marks the hash as not yet computed; if the array hash itself is -1, it is recomputed on
     * each call, with the same result.
     */
    private int hashCache = -1;

    private static final Pattern hexPattern = Pattern.compile(decode(""));

    /**
     * Entries 0, 2 and 3 are exception messages, and entry 1 is the regex used to split a
     * bracketed value list.
     */
    private static final String strings[] = new String[] {
            decode(""), decode(""),
            decode(""),
            decode("") };

    public PKCS12Attribute(String name, String value) {
        if ((name == null) || (value == null)) {
            throw new NullPointerException();
        }

        ObjectIdentifier type = null;
        try {
            // The name must parse as an object identifier; the parsed form is used only to build
            // the encoding, and the original string is kept as the name.
            type = new ObjectIdentifier(name);
        } catch (IOException e) {
            throw new IllegalArgumentException(strings[0], e);
        }

        this.name = name;

        String[] values;
        int n = value.length();
        // A value wrapped in brackets is read as a list whose inner text is split into separate
        // values. An empty value throws StringIndexOutOfBoundsException at charAt(0).
        if ((value.charAt(0) == '[') && (value.charAt(n - 1) == ']')) {
            values = value.substring(1, n - 1).split(strings[1]);
        } else {
            values = new String[] { value };
        }

        this.value = value;

        try {
            this.encoded = encodeAttribute(type, values);
        } catch (IOException ex) {
            throw new IllegalArgumentException(strings[2], ex);
        }
    }

    public PKCS12Attribute(byte[] encoded) {
        if (encoded == null) {
            throw new NullPointerException();
        }
        // The stored copy keeps the attribute independent of later changes to the caller's array;
        // the caller's array is what gets parsed.
        this.encoded = encoded.clone();
        try {
            decodeAttribute(encoded);
        } catch (IOException ex) {
            throw new IllegalArgumentException(strings[3], ex);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /*
     * Returns the attribute value.  If there are multiple values
     * associated with this attribute, they are returned in a single
     * string.
     */
    @Override
    public String getValue() {
        return value;
    }

    public byte[] getEncoded() {
        // A copy is returned so callers cannot change the bytes that equals and hashCode depend
        // on.
        return encoded.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PKCS12Attribute))
            return false;
        // The other attribute's bytes come through getEncoded, so the comparison reads a copy.
        return Arrays.equals(encoded, ((PKCS12Attribute) obj).getEncoded());
    }

    @Override
    public int hashCode() {
        if (hashCache == -1) {
            hashCache = Arrays.hashCode(encoded);
        }
        return hashCache;
    }

    /*
     * Returns a string representation of this attribute.
     */
    @Override
    public String toString() {
        return name + "" + value;
    }

    /*--------------------Encode attribute----------------------------*/
    /**
     * Encode the attribute to ASN.1 encoding.
     */
    private byte[] encodeAttribute(ObjectIdentifier type, String[] values) throws IOException {
        DerOutputStream temp = new DerOutputStream();
        temp.putOID(type);

        DerOutputStream attrContent = new DerOutputStream();
        for (String s : values) {
            // Values matching hexPattern become OCTET STRINGs; all other values become
            // UTF8Strings.
            if (hexPattern.matcher(s).matches()) {
                byte[] bytes = new BigInteger(s.replace("", ""), 16).toByteArray();
                // BigInteger.toByteArray adds a zero sign byte when the top bit is set, which is
                // removed here. For example, "ff" gives {0x00, 0xff}, which becomes {0xff}.
                if (bytes[0] == 0x00) bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
                attrContent.putOctetString(bytes);
            } else {
                attrContent.putUTF8String(s);
            }
        }
        // constructed SET
        temp.write((byte) 0x31, attrContent);

        DerOutputStream derEncodedAttr = new DerOutputStream();
        // constructed SEQUENCE
        derEncodedAttr.write(DerValue.tag_Sequence, temp);

        return derEncodedAttr.toByteArray();
    }

    /*---------------------Parsing and decoding attribute---------------------*/

    private void decodeAttribute(byte[] encoded) throws IOException {
        DerInputStream derIn = new DerInputStream(encoded);
        DerValue[] attrSeq = derIn.getSequence(2);

        ObjectIdentifier type = attrSeq[0].getOID();

        // The second element is rewrapped in its own stream so that it can be read as a SET.
        DerInputStream in = new DerInputStream(attrSeq[1].toByteArray());

        DerValue[] attrSet = in.getSet(1);

        int numValues = attrSet.length;
        String[] sValues = new String[attrSet.length];
        for (int i = 0; i < attrSet.length; i++) {
            // An OCTET STRING is checked first and rendered through Debug.toString, so it never
            // reaches the string-type checks below.
            if (attrSet[i].getTag() == DerValue.tag_OctetString) {
                sValues[i] = (Debug.toString(attrSet[i].getOctetString()));
                continue;
            }

            // check the various choices for the DER string type
            String s = attrSet[i].getAsString();
            // A null result means the tag is not a string type, so the tag checks that follow are
            // tried in order.
            if (s != null) {
                sValues[i] = s;
                continue;
            }
            if (attrSet[i].getTag() == DerValue.tag_ObjectId) {
                sValues[i] = attrSet[i].getOID().toString();
                continue;
            }

            if (attrSet[i].getTag() == DerValue.tag_GeneralizedTime) {
                sValues[i] = attrSet[i].getGeneralizedTime().toString();
                continue;
            }

            if (attrSet[i].getTag() == DerValue.tag_UtcTime) {
                sValues[i] = attrSet[i].getUTCTime().toString();
                continue;
            }

            if (attrSet[i].getTag() == DerValue.tag_Integer) {
                sValues[i] = attrSet[i].getBigInteger().toString();
                continue;
            }

            if (attrSet[i].getTag() == DerValue.tag_Boolean) {
                sValues[i] = String.valueOf(attrSet[i].getBoolean());
                continue;
            }
            // If we can't process them just store them as octet strings
            sValues[i] = Debug.toString(attrSet[i].getDataBytes());
        }

        this.name = type.toString();
        // A single value is stored bare; several values are joined by Arrays.toString, so "x" and
        // "y" become "[x, y]". This matches the bracketed list form the string constructor
        // accepts.
        this.value = (numValues == 1) ? sValues[0] : Arrays.toString(sValues);
    }

    /*
     * XOR-deobfuscates a string constant.
     */
    private static String decode(String s) {
        // Each character is XORed with a mask chosen by its index modulo 5. The result is
        // interned, so equal constants share one String instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
