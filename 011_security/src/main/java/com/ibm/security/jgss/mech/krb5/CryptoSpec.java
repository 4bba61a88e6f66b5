package com.ibm.security.jgss.mech.krb5;

/**
 * The protection of an RFC 1964 style MIC token: type 2 DES MAC MD5,
 * 4 HMAC MD5 (RC4-HMAC, RFC 4757), 5 HMAC SHA1 DES3-KD, with the sub-type
 * the QOP names (the sealing of a wrap token: 6 DES, 7 RC4, 8 DES3-KD, 9 by the
 * signing type); on the wire they are the SGN_ALG and SEAL_ALG bytes.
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

    /** SGN_ALG of a wrap token, as getTypeBytes. */
    byte[] getSignBytes() {
        return getTypeBytes();
    }

    /**
     * SEAL_ALG of a wrap token by the sub-type: 6 DES 00 00, 7 RC4 10 00,
     * 8 DES3-KD 02 00; 9 (QOP 9) follows the signing type.
     */
    byte[] getSealBytes() {
        int seal = subType;
        if (seal == 9) {
            seal = (type == 5) ? 8 : (type == 4) ? 7 : 6;
        }
        switch (seal) {
        case 7:
            return new byte[] { 0x10, 0 };
        case 8:
            return new byte[] { 0x02, 0 };
        default:
            return new byte[] { 0, 0 };
        }
    }

    /** SGN_ALG bytes to the type (2, 4, 5), -1 if unknown. */
    static int readSignAlg(byte[] bytes) {
        return typeFromBytes(bytes);
    }

    /** SEAL_ALG bytes to the sub-type (6, 7, 8), 9 for FF FF (no sealing), -1 if unknown. */
    static int readSealAlg(byte[] bytes) {
        if (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFF) {
            return 9;
        }
        if (bytes[1] == 0) {
            if (bytes[0] == 0) {
                return 6;
            }
            if (bytes[0] == 0x10) {
                return 7;
            }
            if (bytes[0] == 0x02) {
                return 8;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "CryptoSpec(" + type + ", " + subType + ")";
    }
}
