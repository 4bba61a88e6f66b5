package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/**
 * This class implements the parameter set used by the
 * Triple DES (DESede) algorithm.
 * <p>
 * The only parameter is an Initialization Vector (IV).
 *
 * @see IvParameterSpec
 */
public final class DESedeParameters extends AlgorithmParametersSpi {

    /**
     * the initialization vector.
     */
    private byte[] iv;

    /**
     * Inherits doc comments from superclass.
     *
     * @see AlgorithmParametersSpi#engineInit(AlgorithmParameterSpec)
     */
    protected void engineInit(AlgorithmParameterSpec paramSpec)
            throws InvalidParameterSpecException {
        if (!(paramSpec instanceof IvParameterSpec))
            throw new InvalidParameterSpecException(strings[2]);

        byte[] tmp = ((IvParameterSpec)paramSpec).getIV();

        // Since DES uses a 64 bit IV. It cannot be more or less than that.
        if (tmp.length != 8)
            throw new InvalidParameterSpecException(strings[3]);

        iv = tmp.clone();
    }

    /**
     * Inherits doc comments from superclass.
     *
     * @see AlgorithmParametersSpi#engineInit(byte[])
     */
    protected void engineInit(byte[] params) throws IOException {
        DerInputStream dis;
        try {
            dis = new DerInputStream(params);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException(e.getMessage());
        }

        byte[] tmp = dis.getOctetString();
        if (dis.available() != 0)
            throw new IOException(strings[1]);

        // Since DES uses a 64 bit IV. It cannot be more or less than that.
        if (tmp.length != 8)
            throw new IOException(strings[0]);

        iv = tmp;
    }

    /**
     * Inherits doc comments from superclass.
     */
    protected void engineInit(byte[] params, String format) throws IOException {
        // no more than ASN.1 DER encoding
        engineInit(params);
    }


    /**
     * Inherits doc comments from superclass.
     *
     * @see AlgorithmParametersSpi#engineGetParameterSpec(Class)
     */
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
            throws InvalidParameterSpecException {
        try {
            if (Class.forName(strings[8]).isAssignableFrom(paramSpec))
                return paramSpec.cast(new IvParameterSpec(iv));
            else
                throw new InvalidParameterSpecException(strings[6]);
        } catch (ClassNotFoundException e) {
            throw new InvalidParameterSpecException(strings[7] + e.getMessage());
        }
    }

    /**
     * Inherits doc comments from superclass.
     *
     * @see AlgorithmParametersSpi#engineGetEncoded()
     */
    protected byte[] engineGetEncoded() throws IOException {
        DerOutputStream dos = new DerOutputStream();
        dos.putOctetString(iv);
        return dos.toByteArray();
    }

    /**
     * Inherits doc comments from superclass.
     */
    protected byte[] engineGetEncoded(String format) throws IOException {
        // no support for non-default format
        return engineGetEncoded();
    }

    /**
     * Inherits doc comments from superclass.
     *
     * @see AlgorithmParametersSpi#engineToString()
     */
    protected String engineToString() {
        String s = strings[4];
        HexDumpEncoder hde = new HexDumpEncoder();
        s += hde.encodeBuffer(iv) + strings[5];
        return s;
    }

    /**
     * String table used by this class.
     */
    private static final String strings[];

    // Decodes the string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
