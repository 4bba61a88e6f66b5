// Stand-in for the maker's com.ibm.security.x509.X509Key: base class of X.509 SubjectPublicKeyInfo keys
// (algid + key bits; subclasses parse the bits in parseKeyBits), DER work done by the JDK through com.ibm.security.util.
package com.ibm.security.x509;

import com.ibm.security.util.BitArray;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Arrays;

public class X509Key implements PublicKey {

    private static final long serialVersionUID = 1L;

    /** The algorithm of the key. */
    protected AlgorithmId algid;

    /** The key bits (contents of the subjectPublicKey BIT STRING). */
    protected byte[] key;

    /** The SubjectPublicKeyInfo encoding, once made. */
    protected byte[] encodedKey;

    public X509Key() {
    }

    protected void setKey(BitArray key) {
        this.key = key.toByteArray();
    }

    protected BitArray getKey() {
        return new BitArray(key.length * 8, key);
    }

    /** Subclasses parse {@link #key} here; the base class only re-encodes. */
    protected void parseKeyBits() throws IOException, InvalidKeyException {
        encode();
    }

    public String getAlgorithm() {
        return algid.getName();
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        try {
            return encode().clone();
        } catch (InvalidKeyException e) {
            return null;
        }
    }

    public final void encode(DerOutputStream out) throws IOException {
        DerOutputStream tmp = new DerOutputStream();
        algid.encode(tmp);
        tmp.putBitString(key);
        out.write(DerValue.tag_Sequence, tmp);
    }

    /** Makes (once) and answers the SubjectPublicKeyInfo encoding. */
    public byte[] encode() throws InvalidKeyException {
        if (encodedKey == null) {
            try {
                DerOutputStream out = new DerOutputStream();
                encode(out);
                encodedKey = out.toByteArray();
            } catch (IOException e) {
                throw new InvalidKeyException("IOException : " + e.getMessage());
            }
        }
        return encodedKey;
    }

    public void decode(InputStream in) throws InvalidKeyException {
        try {
            decode(new DerValue(in));
        } catch (IOException e) {
            throw new InvalidKeyException("IOException: " + e.getMessage());
        }
    }

    public void decode(byte[] encoded) throws InvalidKeyException {
        try {
            decode(new DerValue(encoded));
        } catch (IOException e) {
            throw new InvalidKeyException("IOException: " + e.getMessage());
        }
    }

    private void decode(DerValue val) throws IOException, InvalidKeyException {
        if (val.getTag() != DerValue.tag_Sequence) {
            throw new InvalidKeyException("invalid key format");
        }
        algid = AlgorithmId.parse(val.getData().getDerValue());
        // This stub reads the key with getBitString, which takes only whole-byte bit strings, and
        // it checks for excess data before parseKeyBits; the library's X509Key reads the bits
        // unaligned, so any bit length is accepted, and it checks for excess data after
        // parseKeyBits.
        key = val.getData().getBitString();
        if (val.getData().available() != 0) {
            throw new InvalidKeyException("excess key data");
        }
        // This stub keeps the input bytes as the encoding, so the base parseKeyBits answers them
        // unchanged; the library class does not store the input and re-encodes from algid and key.
        encodedKey = val.toByteArray();
        parseKeyBits();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof java.security.Key)) {
            return false;
        }
        byte[] mine = getEncoded();
        byte[] theirs = ((java.security.Key) obj).getEncoded();
        return mine != null && Arrays.equals(mine, theirs);
    }

    @Override
    public int hashCode() {
        byte[] encoded = getEncoded();
        return encoded == null ? 0 : Arrays.hashCode(encoded);
    }

    @Override
    public String toString() {
        return "algorithm = " + algid + ", unparsed keybits = \n"
                + new sun.security.util.HexDumpEncoder().encodeBuffer(key);
    }
}
