// Stand-in for the maker's com.ibm.security.krb5.internal.crypto.Des3EType: raw triple-DES CBC (no padding) of whole blocks with the given IV, by the JDK's DESede cipher.
package com.ibm.security.krb5.internal.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3EType {
    /** opmode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. */
    public static byte[] des3encrypt(byte[] data, byte[] iv, byte[] key, int opmode) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
        c.init(opmode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                new IvParameterSpec(iv));
        return c.doFinal(data);
    }
}
