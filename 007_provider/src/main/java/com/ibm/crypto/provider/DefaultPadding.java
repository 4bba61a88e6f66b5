package com.ibm.crypto.provider;

/**
 * The padding a block cipher uses when none is asked for: PKCS#5 padding.
 */
class DefaultPadding extends BlockPadding {

    DefaultPadding() {
        super();
    }

    DefaultPadding(int blockSize) {
        super(blockSize);
    }
}
