package com.ibm.crypto.hdwrCCA.provider;

import java.util.Locale;

/**
 * Signature generation and verification on the card: the CCA verbs CSNDDSG and CSNDDSV through {@link HIKM}.
 */
final class Crypto {

    /** The signature algorithm of the key. */
    enum Algorithm {
        RSA("PKCS-1.1"), DSA("DSS"), ECDSA("ECDSA");

        private final String ruleKeyword;

        Algorithm(String ruleKeyword) {
            this.ruleKeyword = ruleKeyword;
        }
    }

    private static final int MAX_SIGNATURE_LENGTH = 1024;

    private final HIKM hikm = new HIKM();

    /**
     * Signs data (a hash when isHash, else the message itself) with a private key token or label.
     * algorithmName (e.g. "SHA256withRSA") names the hash the card puts into a PKCS#1 signature.
     */
    byte[] sign(byte[] keyToken, byte[] data, int offset, int length, Algorithm algorithm, boolean isHash,
                String algorithmName) {
        byte[] ruleArray = ruleArray(algorithm, isHash, algorithmName);
        byte[] text = copy(data, offset, length);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikmNativeInteger signatureLength = new hikmNativeInteger(MAX_SIGNATURE_LENGTH);
        hikmNativeInteger signatureBitLength = new hikmNativeInteger(0);
        byte[] signature = new byte[MAX_SIGNATURE_LENGTH];
        hikm.CSNDDSGJ(returnCode, reasonCode, new hikmNativeInteger(0), new byte[4],
                      new hikmNativeInteger(ruleArray.length / 8), ruleArray,
                      new hikmNativeInteger(keyToken.length), keyToken,
                      new hikmNativeInteger(text.length), text,
                      signatureLength, signatureBitLength, signature);
        check("CSNDDSG", returnCode, reasonCode);
        return copy(signature, 0, signatureLength.getValue());
    }

    /** Verifies a signature over data (a hash when isHash) with a public key token or label. */
    boolean verify(byte[] keyToken, byte[] data, int offset, int length, byte[] signature, int sigOffset,
                   int sigLength, Algorithm algorithm, boolean isHash, String algorithmName) {
        byte[] ruleArray = ruleArray(algorithm, isHash, algorithmName);
        byte[] text = copy(data, offset, length);
        byte[] sig = copy(signature, sigOffset, sigLength);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikm.CSNDDSVJ(returnCode, reasonCode, new hikmNativeInteger(0), new byte[4],
                      new hikmNativeInteger(ruleArray.length / 8), ruleArray,
                      new hikmNativeInteger(keyToken.length), keyToken,
                      new hikmNativeInteger(text.length), text,
                      new hikmNativeInteger(sig.length), sig);
        // return code 4, reason code 429: the signature does not verify
        if (returnCode.getValue() == 4 && reasonCode.getValue() == 429) {
            return false;
        }
        check("CSNDDSV", returnCode, reasonCode);
        return true;
    }

    private static void check(String verb, hikmNativeInteger returnCode, hikmNativeInteger reasonCode) {
        if (returnCode.getValue() != 0) {
            throw new JCECCARuntimeException(1, verb, "Hardware error from call " + verb + " returnCode "
                + returnCode.getValue() + " reasonCode " + reasonCode.getValue(),
                returnCode.getValue(), reasonCode.getValue());
        }
    }

    /** The rule array: the signature scheme, the hash method for PKCS#1, and HASH or MESSAGE. */
    private static byte[] ruleArray(Algorithm algorithm, boolean isHash, String algorithmName) {
        StringBuilder rules = new StringBuilder(keyword(algorithm.ruleKeyword));
        if (algorithm == Algorithm.RSA && algorithmName != null) {
            String name = algorithmName.toUpperCase(Locale.ROOT);
            int with = name.indexOf("WITH");
            String hash = with > 0 ? name.substring(0, with) : "";
            if (hash.startsWith("SHA") && !hash.startsWith("SHA-")) {
                hash = "SHA-" + hash.substring(3);
            }
            if (!hash.isEmpty() && !hash.equals("NONE")) {
                rules.append(keyword(hash));
            }
        }
        rules.append(keyword(isHash ? "HASH" : "MESSAGE"));
        return CharsetConverter.encodeString(rules.toString());
    }

    /** A rule keyword: 8 characters, padded with blanks. */
    private static String keyword(String word) {
        StringBuilder sb = new StringBuilder(word);
        while (sb.length() < 8) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        return out;
    }
}
