/*
 * Holds the four optional fields of a SPNEGO target negotiation token and converts them to and
 * from DER. One constructor takes the values directly and copies the byte arrays. The other reads
 * a DER sequence whose elements are context tagged 0 to 3. encode writes the non-null fields back
 * under the same tag numbers inside one SEQUENCE. When GSSUtil.useMSInterop() is true, an incoming
 * tag 3 is skipped, and if no MIC is set the response token is written a second time under tag 3.
 */
package com.ibm.security.jgss.mech.spnego;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSUtil;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

class TargNegToken {
    public static final int ACCEPT_COMPLETED = 0;

    public static final int ACCEPT_INCOMPLETE = 1;

    public static final int REJECT = 2;

    private static Debug debug;

    /**
     * Read once per instance from the shared Debug at level 4. The static initializer has already
     * assigned debug when any instance is built, so this is safe to read here, but an existing
     * token does not see later level changes.
     */
    private boolean debugEnabled = debug.on(4);

    private static HexDumpEncoder hexEncoder;

    /**
     * Each of the four fields may be null, meaning absent: encode and toString skip null fields,
     * and parse leaves a field null when its tag does not occur.
     */
    private Integer negState;

    private Oid supportedMech;

    private byte[] responseToken;

    private byte[] mechListMIC;

    private static final String[] strings;

    static {
        // Texts for the debug output, the toString labels and the IOException for an unknown tag;
        // the array indices are fixed by the uses below.
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

        debug = new Debug();

        hexEncoder = new HexDumpEncoder();
    }

    // Reverses the per-character XOR obfuscation of the message strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so character 7 uses the same key as character
            // 2.
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public TargNegToken(Integer negState, Oid supportedMech,
        byte[] responseToken, byte[] mechListMIC) {
        this.negState = negState;

        this.supportedMech = supportedMech;

        // Arrays are cloned so that later changes to the caller's arrays do not alter this token;
        // a null argument leaves the field null.
        if (responseToken != null) {
            this.responseToken = responseToken.clone();
        }

        if (mechListMIC != null) {
            this.mechListMIC = mechListMIC.clone();
        }
    }

    /**
     * Reads a token from the stream; fields whose tags are missing stay null.
     */
    public TargNegToken(DerInputStream token) throws IOException,
        GSSException {
        parse(token);
    }

    private void parse(DerInputStream token) throws IOException,
        GSSException {
        // Each element is one context-tagged field; an empty sequence leaves all four fields null.
        DerValue[] vals = token.getSequence(3);

        if (vals.length > 0) {
            for (int i = 0; i < vals.length; i++) {
                byte tag = vals[i].getTag();

                // The low five bits of the identifier octet give the tag number, so 0xA2 (context
                // specific, constructed, number 2) reaches case 2, the response token.
                int next = tag & 0x1F;

                switch (next) {
                    case 0:
                        // The ENUMERATED value is boxed as it is; parse does not check it against
                        // the ACCEPT_ and REJECT constants.
                        this.negState = new Integer(vals[i].getData()
                            .getEnumerated().intValue());

                        break;
                    case 1:
                        String checkStr = vals[i].getData().getOID()
                            .toString();

                        this.supportedMech = new Oid(checkStr);

                        break;
                    case 2:
                        this.responseToken = vals[i].getData()
                            .getOctetString();

                        break;
                    case 3:
                        // In MS interop mode the tag 3 element is dropped and mechListMIC stays
                        // null, which pairs with encode placing the response token under tag 3 in
                        // that mode.
                        if (GSSUtil.useMSInterop()) {
                            break;
                        }

                        this.mechListMIC = vals[i].getData()
                            .getOctetString();

                        if (this.debugEnabled) {
                            debug.out(
                                4,
                                strings[0]
                                    + hexDump(this.mechListMIC));
                        }

                        break;
                    default:
                        // Any tag number above 3 ends parsing with an IOException; fields from
                        // earlier elements have already been set by then.
                        throw new IOException(strings[1]);
                }
            }
        }
    }

    /**
     * Wraps each present field's own DER encoding in an explicit context tag, in tag order 0 to 3,
     * then puts them all in one SEQUENCE; with every field null the result is an empty SEQUENCE.
     */
    public byte[] encode() throws IOException {
        ArrayList v = new ArrayList();

        if (this.negState != null) {
            DerOutputStream tmpOut = new DerOutputStream();

            // The Integer passes through its decimal text into BigInteger, so a negState of 1 is
            // written as ENUMERATED 1.
            tmpOut.putEnumerated(new BigInteger(this.negState
                .toString()));

            // createTag with class Byte.MIN_VALUE (0x80, context specific) and the constructed
            // flag (0x20) gives 0xA0 for tag 0; the same pattern gives 0xA1 to 0xA3 below.
            DerValue tmpDerVal = new DerValue(
                DerValue.createTag(Byte.MIN_VALUE, true,
                    (byte) 0), tmpOut.toByteArray());

            v.add(tmpDerVal);
        }

        if (this.supportedMech != null) {
            DerOutputStream tmpOut = new DerOutputStream();

            ObjectIdentifier tmpOId = new ObjectIdentifier(
                this.supportedMech.toString());

            tmpOut.putOID(tmpOId);

            DerValue tmpDerVal = new DerValue(
                DerValue.createTag(Byte.MIN_VALUE, true,
                    (byte) 1), tmpOut.toByteArray());

            v.add(tmpDerVal);
        }

        if (this.responseToken != null) {
            DerOutputStream tmpOut = new DerOutputStream();

            tmpOut.putOctetString(this.responseToken);

            DerValue tmpDerVal = new DerValue(
                DerValue.createTag(Byte.MIN_VALUE, true,
                    (byte) 2), tmpOut.toByteArray());

            v.add(tmpDerVal);
        }

        if (this.mechListMIC != null) {
            DerOutputStream tmpOut = new DerOutputStream();

            tmpOut.putOctetString(this.mechListMIC);

            DerValue tmpDerVal = new DerValue(
                DerValue.createTag(Byte.MIN_VALUE, true,
                    (byte) 3), tmpOut.toByteArray());

            v.add(tmpDerVal);
        } else {
            // With no MIC, MS interop mode repeats the response token bytes as the tag 3 element;
            // outside that mode tag 3 is left out.
            if (GSSUtil.useMSInterop()
                && this.responseToken != null) {
                if (debugEnabled) {
                    debug.out(4, strings[8]);
                }

                DerOutputStream tmpOut = new DerOutputStream();

                tmpOut.putOctetString(this.responseToken);

                DerValue tmpDerVal = new DerValue(
                    DerValue.createTag(Byte.MIN_VALUE, true,
                        (byte) 3), tmpOut.toByteArray());

                v.add(tmpDerVal);
            }
        }

        // v holds the elements in the order they were added, which is ascending tag order.
        DerValue[] combined = new DerValue[v.size()];

        v.toArray(combined);

        DerOutputStream tmpOut = new DerOutputStream();

        tmpOut.putSequence(combined);

        return tmpOut.toByteArray();
    }

    public Integer getNegState() {
        return this.negState;
    }

    public Oid getSupportedMech() {
        return this.supportedMech;
    }

    /**
     * This getter and getMechListMIC return the stored arrays themselves, not copies, so changes
     * the caller makes show up in this token.
     */
    public byte[] getResponseToken() {
        return this.responseToken;
    }

    public byte[] getMechListMIC() {
        return this.mechListMIC;
    }

    /**
     * Appends a label and value for each non-null field between a fixed opening and closing text,
     * with byte arrays shown as hex dumps.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(strings[5]);

        if (this.negState != null) {
            strBuf.append(strings[4] + this.negState.toString());
        }

        if (this.supportedMech != null) {
            strBuf.append(strings[3] + this.supportedMech.toString());
        }

        if (this.responseToken != null) {
            strBuf.append(strings[2] + hexDump(this.responseToken));
        }

        if (this.mechListMIC != null) {
            strBuf.append(strings[6] + hexDump(this.mechListMIC));
        }

        strBuf.append(strings[7]);

        return strBuf.toString();
    }

    /**
     * Formats bytes through the one static HexDumpEncoder that every token shares.
     */
    private String hexDump(byte[] dataIn) {
        return hexEncoder.encode(dataIn).toString();
    }
}
