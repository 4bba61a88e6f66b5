// Stand-in for the maker's com.ibm.security.krb5.internal.crypto.CryptoUtil: RC4-HMAC (RFC 4757) helpers, the HMAC and RC4 by the JDK's javax.crypto.
package com.ibm.security.krb5.internal.crypto;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /** RFC 4757: the signing key is HMAC(K, "signaturekey" with its terminating zero). */
    public static final byte[] CHECKSUM_KEY_INPUT = {
        's', 'i', 'g', 'n', 'a', 't', 'u', 'r', 'e', 'k', 'e', 'y', 0 };

    /** HMAC of data under key with the given (not yet keyed) Mac. */
    public static byte[] hmac(Mac mac, byte[] key, byte[] data) throws Exception {
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        return mac.doFinal(data);
    }

    /** RC4 of data[offset, offset + len) under key; RC4 is its own inverse. */
    public static byte[] cipher(byte[] key, byte[] data, int offset, int len, boolean encrypt) throws Exception {
        Cipher c = Cipher.getInstance("ARCFOUR");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        return c.doFinal(data, offset, len);
    }

    /** A key usage number as the 4 little-endian bytes RFC 4757 hashes. */
    public static byte[] usageBytes(int usage) {
        return new byte[] { (byte) usage, (byte) (usage >>> 8), (byte) (usage >>> 16), (byte) (usage >>> 24) };
    }
}
