/*
 * Holds a derived TLS master secret: the raw bytes plus the protocol major and minor version given
 * at construction. The algorithm and format names it reports are fixed strings, decoded once in
 * the static initializer. getEncoded hands out a clone, so callers cannot alter the stored array
 * through the returned copy.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.interfaces.TlsMasterSecret;

final class TlsMasterSecretGenerator$TlsMasterSecretKey implements TlsMasterSecret {
    private static final String[] strings;

    /* Undo the XOR masking applied to the string constants. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters; index 7, for example, takes the value chosen
            // for 7 % 5 = 2.
            switch (i % 5) {
                case 0: mask = 73; break;
                case 1: mask = 10; break;
                case 2: mask = 50; break;
                case 3: mask = 66; break;
                default: mask = 24; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        String[] s = new String[2];
        s[0] = unmask("");
        s[1] = unmask("");
        strings = s;
    }

    private static final long serialVersionUID = -2482619999063672417L;

    private byte[] key;

    private final int majorVersion;
    private final int minorVersion;

    /**
     * The array is kept as given, not copied. The generator passes -1 for both versions when the
     * premaster key's algorithm check fails.
     */
    TlsMasterSecretGenerator$TlsMasterSecretKey(byte[] key, int majorVer, int minorVer) {
        this.key = key;
        this.majorVersion = majorVer;
        this.minorVersion = minorVer;
    }

    public int getMajorVersion() {
        return majorVersion;
    }
    public int getMinorVersion() {
        return minorVersion;
    }

    @Override
    public String getAlgorithm() { return strings[0]; }
    @Override
    public String getFormat() { return strings[1]; }
    @Override
    public byte[] getEncoded() { return key.clone(); }
}
