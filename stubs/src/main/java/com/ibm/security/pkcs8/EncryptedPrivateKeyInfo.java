// Stand-in for the maker's com.ibm.security.pkcs8.EncryptedPrivateKeyInfo: PKCS#8 EncryptedPrivateKeyInfo
// (algid + encrypted octets); decrypt(password) hands the password-based decryption to the JDK's JCE.
package com.ibm.security.pkcs8;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class EncryptedPrivateKeyInfo {

    private final AlgorithmId algid;
    private final byte[] encryptedData;
    private byte[] encoded;

    public EncryptedPrivateKeyInfo(byte[] encoding) throws IOException {
        DerValue val = new DerValue(encoding);
        if (val.getTag() != DerValue.tag_Sequence) {
            throw new IOException("invalid EncryptedPrivateKeyInfo");
        }
        DerInputStream in = val.getData();
        algid = AlgorithmId.parse(in.getDerValue());
        encryptedData = in.getOctetString();
        if (in.available() != 0) {
            throw new IOException("excess data in EncryptedPrivateKeyInfo");
        }
        encoded = val.toByteArray();
    }

    public EncryptedPrivateKeyInfo(AlgorithmId algid, byte[] encryptedData) {
        this.algid = algid;
        this.encryptedData = encryptedData.clone();
    }

    public AlgorithmId getAlgorithmId() {
        return algid;
    }

    public byte[] getEncryptedData() {
        return encryptedData.clone();
    }

    /** Decrypts with the password under the algorithm (and parameters) of algid: answers the PKCS#8 encoding. */
    public byte[] decrypt(char[] password) throws IOException, GeneralSecurityException {
        String algorithm = algid.getName();
        SecretKey secret = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password));
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secret, algid.getAlgParameters());
        return cipher.doFinal(encryptedData);
    }

    public void encode(DerOutputStream out) throws IOException {
        byte[] bytes = encode();
        out.write(bytes, 0, bytes.length);
    }

    public byte[] encode() throws IOException {
        if (encoded == null) {
            DerOutputStream tmp = new DerOutputStream();
            algid.encode(tmp);
            tmp.putOctetString(encryptedData);
            DerOutputStream out = new DerOutputStream();
            out.write(DerValue.tag_Sequence, tmp);
            encoded = out.toByteArray();
        }
        return encoded.clone();
    }

    @Override
    public boolean equals(Object other) {
        try {
            return other instanceof EncryptedPrivateKeyInfo
                    && Arrays.equals(encode(), ((EncryptedPrivateKeyInfo) other).encode());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encryptedData);
    }
}
