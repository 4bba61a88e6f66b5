/*
 * Holds a password-based-encryption salt and iteration count as an AlgorithmParametersSpi, and
 * converts them between a PBEParameterSpec, a DER encoding and a readable dump. Either engineInit
 * form fills the two fields. engineGetParameterSpec, engineGetEncoded and engineToString read
 * those fields, so they must come after an init. Message texts come from the strings table, which
 * the static block builds once through decode.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

import javax.crypto.spec.PBEParameterSpec;

public final class PBEParameters extends java.security.AlgorithmParametersSpi {
    private byte[] salt;
    private int iterationCount;

    public PBEParameters() {}

    protected void engineInit(
               java.security.spec.AlgorithmParameterSpec
                                         paramSpec)
             throws java.security.spec.InvalidParameterSpecException {

        if (!(paramSpec instanceof PBEParameterSpec)) {
            throw new java.security.spec.InvalidParameterSpecException(
                                        strings[1]);
        }

        // Cloning keeps later edits to the caller's salt array from changing these parameters.
        salt = (((PBEParameterSpec)paramSpec).getSalt()).clone();
        iterationCount = ((PBEParameterSpec)paramSpec).getIterationCount();
    }

    protected void engineInit(byte[] params)
             throws java.io.IOException {
        try {
            // Expects a DER SEQUENCE holding an OCTET STRING salt followed by an INTEGER iteration
            // count, the same layout engineGetEncoded writes.
            DerValue der = new DerValue(params);
            if (der.getTag() != DerValue.tag_Sequence) {
                throw new IOException(strings[3]);
            }
            der.getData().reset();

            salt = der.getData().getOctetString();
            // intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE arrives
            // altered rather than rejected.
            iterationCount = der.getData().getInteger().intValue();

            // Any bytes left after the two fields make the encoding invalid.
            if (der.getData().available() != 0) {
                throw new IOException(strings[4]);
            }
        } catch (java.lang.NumberFormatException e) {
            throw new IOException(strings[5]);
        }
    }

    protected void engineInit(byte[] params, String decodingMethod)
             throws java.io.IOException {
        // decodingMethod is ignored, and only the DER form is read.
        engineInit(params);
    }

    protected java.security.spec.AlgorithmParameterSpec
            engineGetParameterSpec(Class paramSpec)
             throws java.security.spec.InvalidParameterSpecException {

        try {
            Class pbeParameterSpecClass =
                  Class.forName(strings[0]);
            // Accepts the request when the class named by strings[0] is the requested class or a
            // supertype of it; a failed lookup of that name is reported as
            // InvalidParameterSpecException.
            if (pbeParameterSpecClass.isAssignableFrom(paramSpec)) {

                return new PBEParameterSpec(salt, iterationCount);

            } else {
                throw new java.security.spec.InvalidParameterSpecException(
                                        strings[1]);
            }
        } catch (ClassNotFoundException e) {
            throw new java.security.spec.InvalidParameterSpecException
                                       (strings[2] + e.getMessage());
        }
    }

    protected byte[] engineGetEncoded() throws java.io.IOException {
        DerOutputStream out = new DerOutputStream();

        DerOutputStream bytes = new DerOutputStream();

        // The field order must match the parse in engineInit(byte[]).
        bytes.putOctetString(salt);
        bytes.putInteger(BigInteger.valueOf(iterationCount));

        out.write(DerValue.tag_Sequence, bytes);

        return out.toByteArray();
    }

    protected byte[] engineGetEncoded(String decodeMethod)
             throws java.io.IOException {
        return engineGetEncoded();
    }

    protected String engineToString() {
        String s = strings[6];
        // The salt is dumped in hex, followed by the count in decimal on its own line.
        s += new HexDumpEncoder().encodeBuffer(salt);
        s += "";
        s += strings[7] +
             (BigInteger.valueOf(iterationCount)).toString() +
             "\n";
        return s;
    }

    private static final String[] strings;

    // Message texts are stored XOR-encoded and decoded once at class load
    static
    {
        // Each entry decodes to the message at the same index that the methods above use.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] values = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            values[index] = decode(encoded[index]);
        }
        strings = values;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters, so index 7 uses 7 % 5 = 2, which is key 66;
            // applying the same XOR twice gives back the input.
            switch (i % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 118;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical shared instance of each decoded text.
        return new String(chars).intern();
    }

}
