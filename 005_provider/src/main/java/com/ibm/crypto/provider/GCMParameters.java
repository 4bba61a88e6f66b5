/*
 * Holds GCM parameters, an IV and a tag length, for the JCA AlgorithmParameters API. They can be
 * filled only from a GCMParameterSpec and read back only as one. The byte-array init and
 * getEncoded methods always throw IOException, and their format variants just delegate to them, so
 * these parameters cannot be decoded from or encoded to bytes. Exception messages come from the
 * four-entry messages array, which the static initializer builds at class load.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.GCMParameterSpec;

public class GCMParameters extends AlgorithmParametersSpi implements CipherEngine, GCMConstants {
    /**
     * A private clone of the spec's IV, so later changes to the caller's array cannot alter it.
     */
    private byte[] iv;
    private byte[] encoded;
    /**
     * -1 means no tag length has been set yet, and engineGetParameterSpec then reports 128 bits.
     */
    private int tagLength = -1;
    private static final String[] messages;

    public GCMParameters() {
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        if (!(paramSpec instanceof GCMParameterSpec)) {
            throw new InvalidParameterSpecException(messages[0]);
        }
        this.iv = ((GCMParameterSpec) paramSpec).getIV().clone();
        this.tagLength = ((GCMParameterSpec) paramSpec).getTLen();
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(byte[] params) throws IOException {
        // Byte-encoded input is always rejected; the only way to set state is a GCMParameterSpec.
        throw new IOException(messages[1]);
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(byte[] params, String format) throws IOException {
        engineInit(params);
    }

    @Override // java.security.AlgorithmParametersSpi
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
        // The requested type must be GCMParameterSpec or a class assignable to it; otherwise
        // messages[2] is thrown.
        if (!GCMParameterSpec.class.isAssignableFrom(paramSpec)) {
            throw new InvalidParameterSpecException(messages[2]);
        } else if (this.encoded == null) {
            if (this.tagLength != -1) {
                return paramSpec.cast(new GCMParameterSpec(this.tagLength, this.iv));
            }
            return paramSpec.cast(new GCMParameterSpec(128, this.iv));
        } else if (this.tagLength != -1) {
            return paramSpec.cast(new GCMParameterSpec(this.tagLength, this.iv));
        } else {
            return paramSpec.cast(new GCMParameterSpec(128, this.iv));
        }
    }

    @Override // java.security.AlgorithmParametersSpi
    protected byte[] engineGetEncoded() throws IOException {
        // No encoded form is produced, so callers of getEncoded always get IOException.
        throw new IOException(messages[3]);
    }

    @Override // java.security.AlgorithmParametersSpi
    protected byte[] engineGetEncoded(String format) throws IOException {
        return engineGetEncoded();
    }

    @Override // java.security.AlgorithmParametersSpi
    protected String engineToString() {
        // No string form is given, so callers receive null.
        return null;
    }

    // Decodes the XOR-masked message strings.
    static {
        String[] strArr = new String[4];
        String[] encodedMessages = {"", "", "", ""};
        for (int index = 0; index < strArr.length; index++) {
            char[] charArray = encodedMessages[index].toCharArray();
            int length = charArray.length;
            // Each message is decoded with a five-character XOR key, chosen by character index
            // modulo 5.
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                char key;
                switch (i % 5) {
                    case 0:
                        key = '\b';
                        break;
                    case 1:
                        key = 'n';
                        break;
                    case 2:
                        key = 'R';
                        break;
                    case 3:
                        key = 'N';
                        break;
                    default:
                        key = 'V';
                        break;
                }
                charArray[i] = (char) (c ^ key);
            }
            strArr[index] = new String(charArray).intern();
        }
        messages = strArr;
    }
}
