package com.ibm.security.jgss.mech.krb5;

/**
 * The 64-bit big-endian sequence number field of the RFC 4121 tokens,
 * carrying a 32-bit sequence number.
 */
class IntByteCodec {
    byte[] toBytes(int value) {
        byte[] low = new byte[4];
        Krb5TokenBase.writeIntBigEndian(value, low);
        byte[] bytes = new byte[8];
        System.arraycopy(low, 0, bytes, 4, 4);
        return bytes;
    }

    int toInt(byte[] bytes) {
        byte[] low = new byte[4];
        System.arraycopy(bytes, bytes.length - 4, low, 0, 4);
        return Krb5TokenBase.readIntBigEndian(low);
    }
}
