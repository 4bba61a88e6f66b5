/*
 * Holds a derived master secret as a secret key, together with the protocol version numbers that
 * go with it. The constructor keeps the caller's array as given. getEncoded hands out a fresh copy
 * each time. The algorithm and format names come from a two-entry table that is filled once when
 * the class loads.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.interfaces.TlsMasterSecret;

final class TlsMasterSecretGenerator$TlsMasterSecretKey implements TlsMasterSecret
{
    /**
     * Not final, but only the constructor assigns it; the array always has the length the
     * generator produced.
     */
    private byte[] key;
    private final int majorVersion;
    private final int minorVersion;
    private static final String[] strings;
    
    /**
     * The version numbers may be -1 when the generator could not read a version from the premaster
     * secret.
     */
    TlsMasterSecretGenerator$TlsMasterSecretKey(final byte[] key, final int majorVersion, final int minorVersion) {
        super();
        this.key = key;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }
    
    public int getMajorVersion() {
        return this.majorVersion;
    }
    
    public int getMinorVersion() {
        return this.minorVersion;
    }
    
    @Override
    public String getAlgorithm() {
        return TlsMasterSecretGenerator$TlsMasterSecretKey.strings[1];
    }
    
    @Override
    public String getFormat() {
        return TlsMasterSecretGenerator$TlsMasterSecretKey.strings[0];
    }
    
    @Override
    public byte[] getEncoded() {
        // The clone means a caller that changes or clears the returned array leaves the stored
        // secret untouched.
        return this.key.clone();
    }
    
    static {
        // Runs once at class load. Index 1 feeds getAlgorithm and index 0 feeds getFormat, so both
        // getters depend on this order.
        final String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }
    
    // Strings are stored XOR-encoded with a five-value key cycle
    private static String decode(final String s) {
        // XOR undoes itself. Character i uses the key picked by i % 5; for example, index 7 gives
        // 7 % 5 = 2 and so uses 58. The result is interned.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 24;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
