package com.ibm.security.jgss.mech.krb5;

/**
 * The protection of an RFC 1964 style MIC token: type 2 DES MAC MD5,
 * 4 HMAC MD5 (RC4-HMAC, RFC 4757), 5 HMAC SHA1 DES3-KD, with the sub-type
 * the QOP names; on the wire it is the two SGN_ALG bytes.
 */
class CryptoSpec {
    private final int type;
    private final int subType;

    CryptoSpec(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    int getType() {
        return type;
    }

    int getSubType() {
        return subType;
    }

    /** SGN_ALG: 00 00 DES MAC MD5, 11 00 HMAC MD5, 04 00 HMAC SHA1 DES3-KD. */
    byte[] getTypeBytes() {
        switch (type) {
        case 4:
            return new byte[] { 0x11, 0 };
        case 5:
            return new byte[] { 0x04, 0 };
        default:
            return new byte[] { 0, 0 };
        }
    }

    static int typeFromBytes(byte[] bytes) {
        if (bytes[1] == 0) {
            if (bytes[0] == 0x11) {
                return 4;
            }
            if (bytes[0] == 0x04) {
                return 5;
            }
            if (bytes[0] == 0) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "CryptoSpec(" + type + ", " + subType + ")";
    }
}
