package com.ibm.crypto.provider;

import com.ibm.jit.crypto.JITAESCryptInHardware;

/**
 * AES cipher whose key expansion and block operations are done by
 * JITAESCryptInHardware.
 */
class HardwareAESCipher extends AESCipherBase implements AESKeySized
{
    private static final JITAESCryptInHardware hardware;
    private static final boolean hardwareSupported;

    /**
     * Perform key expansion and initialization operations
     * @param encrypting True if encrypting.
     */
    @Override
    protected void initKey(boolean encrypting)
    {
        int nRounds = 0;
        int size = this.keyBytes.length / 4;
        if (size == 4)
        {
            nRounds = 10;
        }
        else if (size == 6)
        {
            nRounds = 12;
        }
        else
        {
            nRounds = 14;
        }
        this.expandedKey = new int[(4 * (nRounds + 1) * 2)];

        hardware.expandAESKeyInHardware(this.keyBytes, this.expandedKey, nRounds);
    }

    /**
     * Perform the block ciphering operations
     * @param encrypting True if encrypting.
     * @param input The input text.
     * @param inOffset The offset in the input text.
     * @param output The result text.
     * @param outOffset The offset in the result text.
     */
    @Override
    protected void cryptBlock(boolean encrypting, byte[] input,
                              int inOffset, byte[] output, int outOffset)
    {
        hardware.doAESInHardware(input, inOffset, 16, output, outOffset,
                                 expandedKey, expandedKey.length / 2 / 4 - 1, encrypting);
    }

    /** Determines if the AES operations are supported in hardware
     * @return true if the AES operations are supported in hardware
     */
    public static final boolean isAESSupportedByHardware()
    {
        return hardwareSupported && hardware.isAESSupportedByHardware();
    }

    private static final String cryptClassName;

    static
    {
        char[] cs = "".toCharArray();

        for (int i = 0, l = cs.length; i < l; i++)
        {
            cs[i] ^= (i%5) == 1 ? 0x0f : (i%5) == 2 ? 0x1a : (i%5) == 3 ? 0x30 : (i%5) == 4 ? 0x75 : 0x40;
        }

        cryptClassName = new String(cs).intern();
    }

    static
    {
        boolean hwSupported;
        // Hardware support is available when the class can be loaded
        try
        {
            hwSupported = Class.forName(cryptClassName) != null;
        }
        catch (Exception e)
        {
            hwSupported = false;
        }
        hardwareSupported = hwSupported;
        hardware = hardwareSupported ? JITAESCryptInHardware.getCrypto() : null;
    }
}
