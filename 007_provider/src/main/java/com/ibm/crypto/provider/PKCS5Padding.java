package com.ibm.crypto.provider;

/**
 * PKCS#5 padding: 1 to blockSize bytes, each holding the pad length.
 */
class PKCS5Padding extends BlockPadding {

    PKCS5Padding() {
        super();
    }

    PKCS5Padding(int blockSize) {
        super(blockSize);
    }
}
