package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.internal.crypto.CryptoUtil;

import javax.crypto.Mac;

/**
 * The RC4-HMAC sealing key of RFC 4757: HMAC-MD5(HMAC-MD5(key, usage), input),
 * where the caller gives the key already XOR-ed with F0 and the input is the
 * sequence number.
 */
class KeyDerivation {
    private final EncryptionKey key;
    private final byte[] input;
    private final int usage;

    KeyDerivation(EncryptionKey key, byte[] input, int usage) {
        this.key = key;
        this.input = input;
        this.usage = usage;
    }

    byte[] derive() throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        byte[] k = CryptoUtil.hmac(mac, key.getBytes(), CryptoUtil.usageBytes(usage));
        return CryptoUtil.hmac(mac, k, input);
    }
}
