// Stand-in for the maker's JIT hardware-crypto intrinsics com.ibm.jit.crypto.JITAESCryptInHardware: no such hardware
// here, so it answers "not supported" and does no work.
package com.ibm.jit.crypto;

public final class JITAESCryptInHardware {

    private static final JITAESCryptInHardware INSTANCE = new JITAESCryptInHardware();

    private JITAESCryptInHardware() {
    }

    public static JITAESCryptInHardware getCrypto() {
        return INSTANCE;
    }

    public boolean isAESSupportedByHardware() {
        return false;
    }

    /** Answers false: the block was not processed in hardware. */
    public boolean doAESInHardware(byte[] in, int inOffset, int len, byte[] out, int outOffset,
            int[] expandedKey, int rounds, boolean encrypt) {
        return false;
    }

    /** Answers false: the key was not expanded in hardware. */
    public boolean expandAESKeyInHardware(byte[] key, int[] expandedKey, int rounds) {
        return false;
    }
}
