package com.ibm.crypto.provider;

/**
 * A cipher mode or a raw block cipher of this provider: the 005 type
 * BlockCipherMode under the name the ciphers of 007 use. Modes are linked to
 * their raw cipher with setUnderlyingCipher and run by the cipher classes
 * through init, encrypt/decrypt and encryptBlocks/decryptBlocks.
 */
abstract class CipherMode extends BlockCipherMode {
}
