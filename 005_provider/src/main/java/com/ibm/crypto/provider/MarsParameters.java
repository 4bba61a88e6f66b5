/*
 * Holds the 16-byte initialization vector for the MARS cipher as a JCA parameter provider. An IV
 * comes in through engineInit, either from an IvParameterSpec or from DER bytes holding one octet
 * string. It goes out as a new IvParameterSpec, as that same DER encoding, or as a hex dump. Both
 * init paths reject any length other than 16, so after a successful init the iv field is always 16
 * bytes. Message texts, a class name and the text framing come from the strings table, which the
 * static initializer fills once.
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

/**
 * This class implements the parameter (initialization vector) used with
 * the MARS algorithm.
 *
 */

public final class MarsParameters extends AlgorithmParametersSpi
{
    // the initialization vector (IV)
    private byte[] iv;
    /**
     * Lookup table for exception messages, the class name checked in engineGetParameterSpec, and
     * the engineToString prefix and suffix.
     */
    private static final String[] strings;
    // decode the obfuscated string table
    static {
        // Nine slots. The loop runs once per state from -1 through 7, so it makes nine passes and
        // fills one slot on each.
        String[] decoded = new String[9];
        String[] table = decoded;
        int tableIndex = 0;
        String part = "";
        int state = -1;
        decoding:
        while(true) {
            int current = state;
            String text = part;
            char[] chars = text.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            for(int pos=0; length > pos; pos++)
            {
                // The XOR key depends on the character position modulo 5. Positions 0 and 2 use
                // 68, 1 uses 81, 3 uses 76 and 4 uses 117, so position 7 (7 % 5 = 2) uses 68.
                int offset = pos % 5;
                int c = buffer[pos];
                switch(offset) {
                 case 0: // '\0'
                 case 2: // '\002'
                    offset = 68;
                    break;

                 case 1: // '\001'
                    offset = 81;
                    break;

                 case 3: // '\003'
                    offset = 76;
                    break;

                 default:
                    offset = 117;
                    break;
                }
                buffer[pos] = (char)(c ^ offset);
            }

            String value = new String(buffer).intern();
            // The state picks the next step. The default case (state -1) writes slot 0 and moves
            // to state 0 with index 1, and each later case writes the current slot and moves both
            // on by one.
            switch(current) {
            case 0: // '\0'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 2;
                part = "";
                state = 1;
                break;
            case 1: // '\001'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 3;
                part = "";
                state = 2;
                break;
            case 2: // '\002'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 4;
                part = "";
                state = 3;
                break;
            case 3: // '\003'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 5;
                part = "";
                state = 4;
                break;
            case 4: // '\004'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 6;
                part = "";
                state = 5;
                break;
            case 5: // '\005'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 7;
                part = "";
                state = 6;
                break;
            case 6: // '\006'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 8;
                part = "";
                state = 7;
                break;
            case 7: // '\007'
                table[tableIndex] = value;
                // The final field is published only in the last case, after slot 8 is written.
                strings = decoded;
                break decoding;
            default:
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 1;
                part = "";
                state = 0;
                break;
            }
        }
    }

    protected void engineInit(AlgorithmParameterSpec paramSpec)
    throws InvalidParameterSpecException
    {
        try {
            // A null spec also fails the instanceof test and gets this exception.
            if (!(paramSpec instanceof IvParameterSpec))
                throw new InvalidParameterSpecException(strings[7]);
        } catch (InvalidParameterSpecException exc) {
            throw exc;
        }
        IvParameterSpec ivSpec = (IvParameterSpec) paramSpec;
        byte[] ivValue = ivSpec.getIV();
        try {
            // MARS works on 16-byte blocks, so the IV must match the block length exactly.
            if (ivValue.length != 16)
                throw new InvalidParameterSpecException(strings[8]);
        } catch (InvalidParameterSpecException exc) {
            throw exc;
        }
        // clone it
        iv = ivValue.clone();
    }

    protected void engineInit(byte[] params)
    throws IOException
    {
        DerInputStream der;
        try
        {
            // Parse failures that surface as ArrayIndexOutOfBoundsException are turned into the
            // IOException this method declares.
            der = new DerInputStream(params);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new IOException(e.getMessage());
        }

        byte[] ivValue = der.getOctetString();

        // check for any remaining data
        try {
            // Bytes left after the octet string make the whole encoding invalid.
            if (der.available() != 0)
                throw new IOException(strings[2]);
        } catch (ArrayIndexOutOfBoundsException exc) {
            throw exc;
        }

        // check size
        try {
            // Same 16-byte rule as the spec-based init, so both paths leave iv in the same state.
            if (ivValue.length != 16) {
                throw new IOException(strings[3]);
            }
        } catch (ArrayIndexOutOfBoundsException exc) {
            throw exc;
        }
        // retrieve it
        iv = ivValue;
    }

    /**
     * The method name is ignored, and the bytes are read as the DER form.
     */
    protected void engineInit(byte[] params, String decodingMethod)
    throws IOException
    {
        // No support of any decoding method
        engineInit(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(
            Class<T> paramSpec) throws InvalidParameterSpecException {
        try {
            // The requested class must be the class named in the table or a subtype of it.
            if (!Class.forName(strings[4]).isAssignableFrom(paramSpec)) {
                throw new InvalidParameterSpecException(strings[5]);
            }
        } catch (ClassNotFoundException cnf) {
            // The loader's message is appended to the table's prefix text.
            throw new InvalidParameterSpecException(strings[6] + cnf.getMessage());
        }

        return paramSpec.cast(new IvParameterSpec(iv));
    }

    protected byte[] engineGetEncoded()
    throws IOException
    {
        // The output is a single DER octet string holding the IV, which is the form
        // engineInit(byte[]) accepts.
        DerOutputStream out = new DerOutputStream();

        out.putOctetString(this.iv);
        return out.toByteArray();
    }

    /**
     * The method name is ignored, and the result is the default DER form.
     */
    protected byte[] engineGetEncoded(String encodingMethod)
    throws IOException
    {
        // no support for any encoding method
        return engineGetEncoded();
    }

    protected String engineToString()
    {
        // The text is the table prefix, then the hex dump of iv, then the table suffix.
        String ivString = strings[0];
        HexDumpEncoder enc = new HexDumpEncoder();
        ivString += enc.encodeBuffer(iv);
        ivString += strings[1];
        return ivString;
    }
}
