// Stand-in for the maker's com.ibm.security.krb5.internal.crypto.Decryptor: RFC 3961 decryption by the JDK's sun.security.krb5.internal.crypto.EType; the RFC 4121 callers pass AES keys only, so the type follows the key length (32 bytes aes256, else aes128).
package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.krb5.KrbException;

import sun.security.krb5.internal.crypto.EType;

public class Decryptor {
    private byte[] plain;

    public void decrypt(byte[] cipher, byte[] key, byte[] ivec, int usage) throws KrbException {
        try {
            EType etype = EType.getInstance(key.length == 32 ? 18 : 17);
            plain = ivec == null ? etype.decrypt(cipher, key, usage) : etype.decrypt(cipher, key, ivec, usage);
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    /** The plaintext of the last decrypt. */
    public byte[] decryptedData(byte[] data) {
        return plain;
    }
}
