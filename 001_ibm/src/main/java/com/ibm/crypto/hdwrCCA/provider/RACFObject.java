package com.ibm.crypto.hdwrCCA.provider;

/**
 * One record of a RACF key ring, as {@link RACF#getRecords} puts it into the table of
 * {@link RACF#getRACFHashtable} under its label: the certificate, its owner and usage, and the private key
 * (or its label) with its type.
 */
class RACFObject {

    private byte[] cert;
    private String certOwner;
    private int usage;
    private byte[] key;
    private int keyType;
    private int keyLength;

    byte[] getCert() {
        return cert;
    }

    String getCertOwner() {
        return certOwner;
    }

    int getUsage() {
        return usage;
    }

    byte[] getKey() {
        return key;
    }

    int getKeyType() {
        return keyType;
    }

    int getKeyLength() {
        return keyLength;
    }
}
