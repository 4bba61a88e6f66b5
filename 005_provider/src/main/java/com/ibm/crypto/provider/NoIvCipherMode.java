/*
 * A cipher mode without an IV: generateIv does nothing, so init(Key) draws no IV, and initKey
 * passes crypto only the direction and the key.
 */
package com.ibm.crypto.provider;

class NoIvCipherMode extends CipherModeBase {
    public NoIvCipherMode(String algorithm, String feedback) {
        super(algorithm, feedback);
    }

    protected void generateIv() {
    }

    public void initKey(boolean forEncryption) {
        this.encrypting = forEncryption;
        this.crypto.init(forEncryption, this.keyBytes);
    }
}
