package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Checksum;
import com.ibm.security.krb5.EncryptionKey;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.ietf.jgss.GSSException;

/**
 * The checksum of a MIC token over header | data, by the session key's type:
 * HMAC SHA1 DES3-KD (20 bytes) for DES3, HMAC MD5 of RFC 4757 (first 8 bytes)
 * for RC4-HMAC, DES MAC MD5 of RFC 1964 (8 bytes) for DES.
 */
class TokenEncryptor {
    private final byte[] header;
    private final byte[] data;
    private final EncryptionKey key;
    private final int usage;
    private final boolean sign;
    private byte[] checksum;

    TokenEncryptor(byte[] header, byte[] data, EncryptionKey key, int usage, boolean sign) {
        this.header = header;
        this.data = data;
        this.key = key;
        this.usage = usage;
        this.sign = sign;
    }

    /** The checksum to send. */
    byte[] encrypt() throws GSSException {
        byte[] in = new byte[header.length + data.length];
        System.arraycopy(header, 0, in, 0, header.length);
        System.arraycopy(data, 0, in, header.length, data.length);
        try {
            int etype = key.getEType();
            if (etype == 16) {
                return new Checksum(12, in, key, usage).getBytes();
            }
            if (etype == 23 || etype == 24) {
                byte[] sum = sun.security.krb5.internal.crypto.ArcFourHmac.calculateChecksum(
                        key.getBytes(), 15, in, 0, in.length); // RFC 4757: the MIC's checksum has key usage 15
                return Arrays.copyOf(sum, 8);
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(in);
            Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, Krb5TokenBase.toDesKey(key.getBytes()), new IvParameterSpec(new byte[8]));
            byte[] mac = des.doFinal(md5);
            return Arrays.copyOfRange(mac, mac.length - 8, mac.length);
        } catch (GSSException e) {
            throw e;
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "checksum", new String[] { e.toString() });
            return null;
        }
    }

    /** The checksum of a received token's header and data, for verify. */
    TokenEncryptor decrypt() throws GSSException {
        TokenEncryptor t = new TokenEncryptor(header, data, key, usage, sign);
        t.checksum = encrypt();
        return t;
    }

    boolean verify(byte[] received) {
        return checksum != null && received != null && MessageDigest.isEqual(checksum, received);
    }
}
