/*
 * Produces GCM AlgorithmParameters through the JCA parameter-generator API. One of the two
 * engineInit methods must run first to fill the parameters field, because engineGenerateParameters
 * only returns that field and gives null before any init. The size-based init builds a random
 * 16-byte IV with a 128-bit tag, while the spec-based init wraps the GCMParameterSpec the caller
 * supplies. Both look up the AlgorithmParameters implementation from the IBMJCE provider under
 * names the static initializer prepares, and a failed lookup leaves the field null instead of
 * throwing.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.GCMParameterSpec;

public class GCMParameterGenerator extends AlgorithmParameterGeneratorSpi implements CipherEngine, GCMConstants {
    /**
     * Written only by engineInit; it is null before init and after a failed provider lookup.
     */
    private AlgorithmParameters parameters;
    private static final String[] algorithmNames;

    public GCMParameterGenerator() {
    }

    @Override // java.security.AlgorithmParameterGeneratorSpi
    protected AlgorithmParameters engineGenerateParameters() {
        return this.parameters;
    }

    @Override // java.security.AlgorithmParameterGeneratorSpi
    protected void engineInit(int size, SecureRandom random) {
        byte[] ivBytes = new byte[16];
        SecureRandom sr = null;
        // With no SecureRandom supplied, a default instance is created, so the IV is random in
        // both cases.
        if (random == null) {
            sr = new SecureRandom();
        }
        if (random != null) {
            random.nextBytes(ivBytes);
        } else {
            sr.nextBytes(ivBytes);
        }
        // The first argument is the tag length in bits, so 128 gives a 16-byte tag.
        GCMParameterSpec aps = new GCMParameterSpec(128, ivBytes);
        AlgorithmParameters ap = null;
        boolean vReturn;
        try {
            ap = AlgorithmParameters.getInstance(algorithmNames[0], IBMJCE.getInstance());
            vReturn = false;
        } catch (NoSuchAlgorithmException ex) {
            this.parameters = null;
            // A true value means the lookup failed, which skips init and leaves parameters null
            // for engineGenerateParameters to return.
            vReturn = true;
        }
        if (!vReturn) {
            try {
                ap.init(aps);
            } catch (InvalidParameterSpecException ex2) {
                // This overload declares no checked exceptions, so the failure is rethrown
                // unchecked with the original message.
                throw new RuntimeException(ex2.getMessage());
            }
            this.parameters = ap;
        }
    }

    @Override // java.security.AlgorithmParameterGeneratorSpi
    protected void engineInit(AlgorithmParameterSpec algParamSpec, SecureRandom random) throws InvalidAlgorithmParameterException {
        // A spec of any other type is ignored without error and leaves parameters as it was; the
        // random argument is not used on this path.
        if (algParamSpec instanceof GCMParameterSpec) {
            AlgorithmParameters ap = null;
            boolean vReturn;
            try {
                ap = AlgorithmParameters.getInstance(algorithmNames[1], IBMJCE.getInstance());
                vReturn = false;
            } catch (NoSuchAlgorithmException ex) {
                this.parameters = null;
                vReturn = true;
            }
            if (!vReturn) {
                try {
                    ap.init(algParamSpec);
                } catch (InvalidParameterSpecException ex2) {
                    // Rethrown as the checked type this overload declares, without the original
                    // message.
                    throw new InvalidAlgorithmParameterException();
                }
                this.parameters = ap;
            }
        }
    }

    // Decodes the XOR-masked algorithm names.
    static {
        String[] strArr = new String[2];
        String[] encodedNames = {"", ""};
        // Both entries are decoded with the same five-character XOR key, chosen by character index
        // modulo 5.
        for (int index = 0; index < strArr.length; index++) {
            char[] charArray = encodedNames[index].toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                char key;
                switch (i % 5) {
                    case 0:
                        key = ')';
                        break;
                    case 1:
                        key = 'i';
                        break;
                    case 2:
                        key = 'O';
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = '{';
                        break;
                }
                charArray[i] = (char) (c ^ key);
            }
            strArr[index] = new String(charArray).intern();
        }
        algorithmNames = strArr;
    }
}
