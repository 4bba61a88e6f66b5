/*
 * Holds an encryption AlgorithmId and the encrypted bytes, built either from a DER SEQUENCE of an
 * AlgorithmIdentifier followed by an OCTET STRING, or directly from those two values. Parsing
 * rejects a non-SEQUENCE tag and any trailing bytes, and keeps a copy of the input as the cached
 * encoding. For values built directly, getEncoded produces the same structure on first use and
 * caches it. equals compares these encodings byte by byte.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;

class EncryptedPrivateKeyInfo2 {

    private AlgorithmId algorithm;
    private byte[] encryptedData;
    /**
     * Once set, getEncoded returns copies of this array and never re-encodes.
     */
    private byte[] encodedCache;
    /**
     * Error messages: index 1 for null input, 2 for a wrong outer tag, and 0 for trailing data.
     */
    private static final String[] stringTable = new String[] { decode(""), decode(""), decode("") };

    // Strings are kept XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public EncryptedPrivateKeyInfo2(byte[] bytes) throws IOException {

        DerValue val;

        if (bytes == null) {
            throw new IllegalArgumentException(stringTable[1]);
        }

        // EncryptedPrivateKeyInfo ::= SEQUENCE {
        //      encryptionAlgorithm  AlgorithmIdentifier,
        //      encryptedData        OCTET STRING }
        val = new DerValue(bytes);
        if (val.getTag() != DerValue.tag_Sequence) {
            throw new IOException(stringTable[2]);
        }
        // Successive getData reads continue through the SEQUENCE contents, so the algorithm
        // identifier has to be read before the octet string.
        algorithm = AlgorithmId.parse(val.getData().getDerValue());

        encryptedData = val.getData().getOctetString();

        // Any bytes left after the two elements make the encoding invalid.
        if (val.getData().available() != 0) {
            throw new IOException(stringTable[0]);
        }

        // Save the DER encoding
        encodedCache = bytes.clone();
    }

    /**
     * encodedCache stays null here, so the first getEncoded call builds the encoding.
     */
    public EncryptedPrivateKeyInfo2(AlgorithmId algid,
            byte[] encryptedData) {
        algorithm = algid;
        this.encryptedData = encryptedData.clone();
    }

    public AlgorithmId getAlgorithmId() {
        return algorithm;
    }

    public byte[] getEncryptedData() {
        return encryptedData.clone();
    }

    public byte[] getEncoded() throws IOException {

        if (encodedCache != null) {
            return encodedCache.clone();
        }

        DerOutputStream out = new DerOutputStream();
        DerOutputStream tmp = new DerOutputStream();

        algorithm.encode(tmp);
        tmp.putOctetString(encryptedData);
        // Wraps the algorithm identifier and the octet string in an outer SEQUENCE, matching the
        // layout the byte-array constructor accepts.
        out.write(DerValue.tag_Sequence, tmp);
        encodedCache = out.toByteArray();

        return encodedCache.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EncryptedPrivateKeyInfo2 == false) {
            return false;
        }

        // If either side fails to encode, the two objects are treated as not equal.
        try {
            byte[] mine = this.getEncoded();
            byte[] other = ((EncryptedPrivateKeyInfo2) obj).getEncoded();

            int len = mine.length;
            if (other.length != len) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                if (mine[i] != other[i]) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
