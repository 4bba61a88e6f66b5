// Stand-in for the maker's JIT hardware-crypto intrinsics com.ibm.jit.crypto.JITFullHardwareDigest: no such hardware
// here; nothing is supported, getDigest answers null, so no instance is ever made.
package com.ibm.jit.crypto;

public final class JITFullHardwareDigest {

    private JITFullHardwareDigest() {
    }

    public static boolean isSupportedByHardware(String algorithm) {
        return false;
    }

    /** Answers null: no hardware digest for any algorithm. */
    public static JITFullHardwareDigest getDigest(String algorithm) {
        return null;
    }

    public void init(byte[] state) {
        throw new UnsupportedOperationException("no hardware digest");
    }

    public void update(byte[] buffer, int len, int offset) {
        throw new UnsupportedOperationException("no hardware digest");
    }

    public void digestFinal(byte[] buffer, int len, int offset, long byteCount) {
        throw new UnsupportedOperationException("no hardware digest");
    }

    public void getState(byte[] out, int offset, int len) {
        throw new UnsupportedOperationException("no hardware digest");
    }
}
