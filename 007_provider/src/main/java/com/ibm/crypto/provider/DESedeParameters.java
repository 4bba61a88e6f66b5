/*
 * Holds the 8-byte IV used as algorithm parameters for DESede. The IV can be set from an
 * IvParameterSpec or from a DER-encoded OCTET STRING, and it is read back as an IvParameterSpec,
 * as the same DER encoding, or as a hex dump. The iv field stays null until one of the init
 * methods succeeds, and the getters rely on that having happened.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public final class DESedeParameters extends AlgorithmParametersSpi {

    private byte iv[];

    private static final String[] strings;

    public DESedeParameters() {
    }

    protected void engineInit(AlgorithmParameterSpec paramSpec)
            throws InvalidParameterSpecException {
        if (!(paramSpec instanceof IvParameterSpec)) {
            throw new InvalidParameterSpecException(strings[4]);
        }

        byte[] ivBytes = ((IvParameterSpec) paramSpec).getIV();
        if (ivBytes.length != 8) {
            throw new InvalidParameterSpecException(strings[3]);
        }
        // The IV is kept as a private copy, so later changes to the array from getIV do not reach
        // the stored IV.
        iv = ivBytes.clone();
    }

    protected void engineInit(byte[] encodedParams)
            throws IOException {
        DerInputStream derinputstream = null;
        try {
            // A malformed buffer that overruns the decoder is reported as the IOException this
            // method declares.
            derinputstream = new DerInputStream(encodedParams);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException(e.getMessage());
        }

        byte ivBytes[] = derinputstream.getOctetString();
        // Bytes left after the OCTET STRING mean the encoding holds more than an IV, so it is
        // rejected.
        if (derinputstream.available() != 0) {
            throw new IOException(strings[2]);
        }

        // Exactly 8 bytes are accepted, the DES block size; for example a 16-byte octet string
        // fails here.
        if (ivBytes.length != 8) {
            throw new IOException(strings[3]);
        }
        iv = ivBytes;
    }

    protected void engineInit(byte[] encodedParams, String decodingMethod)
            throws IOException {
        // The format name is ignored; only the DER OCTET STRING form is understood.
        engineInit(encodedParams);
    }

    protected AlgorithmParameterSpec engineGetParameterSpec(Class spec)
            throws InvalidParameterSpecException {
        try {
            // The requested class must be the class named by strings[5] or a subtype of it;
            // otherwise no spec is returned.
            if (!Class.forName(strings[5]).isAssignableFrom(spec)) {
                throw new InvalidParameterSpecException(strings[4]);
            }
            return new IvParameterSpec(iv);
        } catch (ClassNotFoundException cnfe) {
            // A failure to load that class is turned into an InvalidParameterSpecException that
            // carries the loader's message.
            throw new InvalidParameterSpecException(strings[6] + cnfe.getMessage());
        }
    }

    protected byte[] engineGetEncoded() throws IOException {
        DerOutputStream derOS = new DerOutputStream();
        // For an 8-byte IV the DER output is 10 bytes: tag 0x04, length 0x08, then the IV.
        derOS.putOctetString(iv);
        return derOS.toByteArray();
    }

    protected byte[] engineGetEncoded(String encodingMethod)
            throws IOException {
        // The encoding name is ignored and the DER form is always returned.
        return engineGetEncoded();
    }

    protected String engineToString() {
        String s = strings[1];
        HexDumpEncoder encoder = new HexDumpEncoder();
        // The hex dump of the IV is placed between the prefix strings[1] and the suffix
        // strings[0].
        s = s + encoder.encodeBuffer(iv);
        return s + strings[0];
    }

    static {
        // Built once at class load; the array must cover the highest index used by the methods, 6.
        String[] decoded = new String[7];
        // Each entry is unmasked with a repeating five-value XOR key.
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char x = chars[i];
                switch (i % 5) {
                    case 0:
                        x = (char) (x ^ 0x78);
                        break;
                    case 1:
                        x = (char) (x ^ 0x22);
                        break;
                    case 2:
                        x = (char) (x ^ 0x1b);
                        break;
                    case 3:
                        x = (char) (x ^ 7);
                        break;
                    default:
                        x = (char) (x ^ 0x63);
                        break;
                }
                chars[i] = x;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
