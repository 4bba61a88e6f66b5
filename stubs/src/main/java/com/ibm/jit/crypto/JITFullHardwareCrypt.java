// Stand-in for the maker's JIT hardware-crypto intrinsics com.ibm.jit.crypto.JITFullHardwareCrypt: no such hardware
// here; nothing is supported, getCrypto answers null, so no instance is ever made.
package com.ibm.jit.crypto;

public final class JITFullHardwareCrypt {

    private JITFullHardwareCrypt() {
    }

    public static boolean isSupportedByHardware(String algorithm, String feedback) {
        return false;
    }

    /** Answers null: no hardware cipher for any algorithm, mode or key size. */
    public static JITFullHardwareCrypt getCrypto(String algorithm, String feedback, int keyBits) {
        return null;
    }

    public int getBlockSize() {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public void init(boolean encrypt, byte[] key) {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public void init(boolean encrypt, byte[] key, byte[] iv) {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public void init(boolean encrypt, byte[] key, byte[] iv, int blockLength) {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public int cipher(byte[] in, int inLen, int inOff, byte[] out, int outOff) {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public int cipherFinal(byte[] in, int inLen, int inOff, byte[] out, int outOff, byte[] key, int keyLen,
            int aadLen, int keyBits, int dataBits) {
        throw new UnsupportedOperationException("no hardware cipher");
    }

    public byte[] getTag() {
        throw new UnsupportedOperationException("no hardware cipher");
    }
}
