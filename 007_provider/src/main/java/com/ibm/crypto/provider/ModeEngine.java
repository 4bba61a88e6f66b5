package com.ibm.crypto.provider;

/**
 * The mode engines and raw block ciphers the cipher classes hold in their
 * ModeEngine fields; one hierarchy with CipherMode.
 */
abstract class ModeEngine extends CipherMode {
}
