/*
 * Takes a serialized key block, has the native layer parse its header through one HIKM instance,
 * and keeps the header fields as strings along with a copy of the block trimmed to the reported
 * length. Optional data blocks are not read at construction. getOptDataBlocks first calls
 * fillOptData to learn each block's id and length in one native call, then calls buildOptDataBlock
 * once per block for its contents, and caches the results in the object's fields. toString depends
 * on that cache and triggers the fetch when needed. Each native call runs in the same order: build
 * in/out holders, log the inputs when debugging, call, log the outputs, then throw
 * JCECCARuntimeException on a nonzero return code before any output is read.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;
import com.ibm.misc.Debug;

/**
 * The constructor sets the header fields once; afterwards only the optional-data fields change,
 * when getOptDataBlocks runs.
 */
public class TR31KeyBlock {
    /**
     * Native interface used by the parse call in the constructor and by every later optional-data
     * call; each instance creates its own.
     */
    private HIKM hikm;
    /**
     * Copy of the input cut to the length the native parse reports; it is passed back to the
     * native layer on every optional-data lookup.
     */
    private byte[] keyBlockBytes;
    private String keyBlockVersion;
    /**
     * Set to -1 until parsing succeeds, then to the length reported by the native call, which also
     * sizes keyBlockBytes.
     */
    private int keyBlockLength;
    private String keyUsage;
    private String keyAlgorithm;
    private String keyMode;
    private String keyVersion;
    private String keyExportability;
    /**
     * Count reported by the parse; when zero, getOptDataBlocks returns an empty array without any
     * native call.
     */
    private int numOptDataBlocks;
    /**
     * Filled together by getOptDataBlocks and fillOptData; entries at the same index describe the
     * same optional block.
     */
    private String[] optDataIds;
    private int[] optDataLengths;
    /**
     * Cache set by getOptDataBlocks and read by toString; it stays null until the first fetch.
     */
    private TR31OptionalDataBlock[] optDataBlocks;
    /**
     * Null when debugging is off; every logging step checks it first, and the Base64 encoders used
     * for logging exist only when it is non-null.
     */
    private static Debug debug;
    private static String className;
    /**
     * Table filled by the static initializer; all log text, method names and code-to-description
     * lookups index into it.
     */
    private static final String[] strings;

    // Decodes the packed string table: each part is a sequence of length-prefixed, XOR-masked segments
    static {
        // Fixed capacity of 124 entries, which covers the highest index used in the class, 123.
        String[] decoded = new String[124];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 7;
        int pos = -1;
        int key = 62;
        boolean lastPart = false;
        // pos starts at -1 and is advanced here so that each pass steps past the length character
        // that comes before a segment.
        while (true) {
            pos++;
            if (packed.isEmpty()) break;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                // The mask cycles through seven constants by character position and is combined
                // with the current part's key, so each character's transform depends on both its
                // position and its part.
                switch (idx % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            // Interning lets identical entries share one instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // While characters remain, the one at pos gives the next segment's length; the
            // increment at the top of the loop then skips it.
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            // Stop after the second part; otherwise switch to it with its own first-segment length
            // and key, and reset the position.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '@';
            pos = -1;
            key = 101;
            lastPart = true;
        }
        strings = decoded;
        // The debug handle and class name are assigned only after the table is stored, because
        // both are looked up in it.
        debug = Debug.getInstance(strings[116]);
        className = strings[45];
    }

    /**
     * Validates the block, parses its header with one native call and stores the fields; optional
     * data is left for getOptDataBlocks. Throws InvalidParameterException for null, empty or
     * out-of-range input, and RuntimeException when the capability check fails or the native layer
     * rejects its arguments. Throws JCECCARuntimeException, carrying both codes, on a nonzero
     * return code.
     */
    public TR31KeyBlock(byte[] keyBlock) {
        this.hikm = new HIKM();
        this.keyBlockBytes = null;
        this.keyBlockVersion = null;
        this.keyBlockLength = -1;
        this.keyUsage = null;
        this.keyAlgorithm = null;
        this.keyMode = null;
        this.keyVersion = null;
        this.keyExportability = null;
        this.numOptDataBlocks = 0;
        this.optDataIds = null;
        this.optDataLengths = null;
        this.optDataBlocks = null;
        // Created only when debugging is on, and used only inside the same guard.
        Base64Encoder encoder = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[40]);
            encoder = new Base64Encoder();
        }
        if (null == keyBlock || 0 == keyBlock.length) {
            InvalidParameterException iae = new InvalidParameterException(strings[62]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[114], iae);
            }
            throw iae;
        }
        // The accepted range is 16 to 9992 bytes inclusive: 15 or 9993 bytes are rejected, while
        // 16 and 9992 go on to the hardware check.
        int KEY_BLOB_MIN_LEN = 16;
        int KEY_BLOB_MAX_LEN = 9992;
        int keyBlob_len = keyBlock.length;
        if (KEY_BLOB_MIN_LEN > keyBlob_len || KEY_BLOB_MAX_LEN < keyBlob_len) {
            InvalidParameterException iae2 = new InvalidParameterException(strings[32] + keyBlob_len + strings[2]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[114], iae2);
            }
            throw iae2;
        }
        // Nothing native is called unless the capability check reports a new enough coprocessor.
        if (!HardwareCapabilities.getIsHCR7790OrLaterPresent()) {
            RuntimeException rte = new RuntimeException(strings[22]);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[114], rte);
            }
            throw rte;
        }
        // Each hikmNativeInteger is an in/out holder: keyBlockLen carries the input size in, while
        // the others start at zero and are read back after the call.
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        // Zero-length key token and key-parameter arrays, with a zero buffer length, pass no key
        // material; only the block itself is parsed.
        byte[] keyToken = new byte[0];
        hikmNativeInteger bufferLen = new hikmNativeInteger(0);
        hikmNativeInteger keyBlockLen = new hikmNativeInteger(keyBlob_len);
        hikmNativeInteger keyLength = new hikmNativeInteger(0);
        byte[] keyParm = new byte[0];
        // Output byte arrays match the field widths the call fills: one byte for version,
        // algorithm, mode and exportability, and two for usage and key version.
        byte[] keyBlockVersionBytes = new byte[1];
        hikmNativeInteger keyBlockLength = new hikmNativeInteger(0);
        byte[] keyUsageBytes = new byte[2];
        byte[] keyAlgorithmBytes = new byte[1];
        byte[] keyModeBytes = new byte[1];
        byte[] keyVersionBytes = new byte[2];
        byte[] keyExportabilityBytes = new byte[1];
        hikmNativeInteger numOptDataBlocks = new hikmNativeInteger(0);
        if (null != debug) {
            String keyParmAsString = strings[7];
            if (null != keyParm) {
                keyParmAsString = encoder.encodeBuffer(keyParm);
            }
            String keyBlockAsString = encoder.encodeBuffer(keyBlock);
            debug.text(Debug.TYPE_FINEST, className, strings[114], new StringBuilder().append(strings[55]).append(returnCode.getValue()).append(strings[11]).append(reasonCode.getValue()).append(strings[93]).append(keyLength.getValue()).append(strings[44]).append(keyParmAsString).append(strings[23]).append(keyBlockLen.getValue()).append(strings[47]).append(keyBlockAsString).append("\n").toString());
        }
        try {
            // Arguments are positional and must keep this order; the call writes its results into
            // the holders and output arrays passed here.
            this.hikm.CSNBT31PJ(returnCode, reasonCode, bufferLen, keyToken, keyLength, keyParm, keyBlockLen, keyBlock, keyBlockVersionBytes, keyBlockLength, keyUsageBytes, keyAlgorithmBytes, keyModeBytes, keyVersionBytes, keyExportabilityBytes, numOptDataBlocks);
        } catch (IllegalArgumentException iae3) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[114], iae3);
            }
            // Only the text of the IllegalArgumentException goes into the new message; it is not
            // attached as a cause.
            throw new RuntimeException(strings[51] + iae3);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[114], strings[42] + returnCode.getValue() + strings[107] + reasonCode.getValue());
        }
        if (null != debug) {
            String keyTokenAsString = strings[7];
            if (null != keyToken) {
                keyTokenAsString = encoder.encodeBuffer(keyToken);
            }
            String keyParmAsString2 = strings[7];
            if (null != keyBlockVersionBytes) {
                keyParmAsString2 = encoder.encodeBuffer(keyBlockVersionBytes);
            }
            String keyUsageAsString = strings[7];
            if (null != keyUsageBytes) {
                keyUsageAsString = encoder.encodeBuffer(keyUsageBytes);
            }
            String keyAlgorithmAsString = strings[7];
            if (null != keyAlgorithmBytes) {
                keyAlgorithmAsString = encoder.encodeBuffer(keyAlgorithmBytes);
            }
            String keyModeAsString = strings[7];
            if (null != keyModeBytes) {
                keyModeAsString = encoder.encodeBuffer(keyModeBytes);
            }
            String keyVersionAsString = strings[7];
            if (null != keyVersionBytes) {
                keyVersionAsString = encoder.encodeBuffer(keyVersionBytes);
            }
            String keyExportabilityAsString = strings[7];
            if (null != keyExportabilityBytes) {
                keyExportabilityAsString = encoder.encodeBuffer(keyExportabilityBytes);
            }
            debug.text(Debug.TYPE_FINEST, className, strings[114], new StringBuilder().append(strings[66]).append(returnCode.getValue()).append(strings[19]).append(reasonCode.getValue()).append(strings[10]).append(bufferLen.getValue()).append(strings[85]).append(keyTokenAsString).append(strings[78]).append(keyParmAsString2).append(strings[64]).append(keyBlockLength.getValue()).append(strings[65]).append(keyUsageAsString).append(strings[57]).append(keyAlgorithmAsString).append(strings[89]).append(keyModeAsString).append(strings[38]).append(keyVersionAsString).append(strings[75]).append(keyExportabilityAsString).append(strings[63]).append(numOptDataBlocks.getValue()).append("\n").toString());
        }
        // A nonzero return code means no output is ever read; both codes go into the exception,
        // and the log exit is recorded before throwing.
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException jcee = new JCECCARuntimeException(1, strings[68], new StringBuilder(strings[88]).append(returnCode.getValue()).append(strings[96]).append(reasonCode.getValue()).toString(), returnCode.getValue(), reasonCode.getValue());
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, className, strings[114], jcee);
                debug.exit(Debug.TYPE_FINE, className, strings[114]);
            }
            throw jcee;
        }
        // Every output field is converted with CharsetConverter into local values before anything
        // is assigned to the object's fields.
        String version = CharsetConverter.decodeBytes(keyBlockVersionBytes);
        int keyBlockLengthInt = keyBlockLength.getValue();
        String encodedKeyUsage = CharsetConverter.decodeBytes(keyUsageBytes);
        String encodedKeyAlgorithm = CharsetConverter.decodeBytes(keyAlgorithmBytes);
        String encodedKeyMode = CharsetConverter.decodeBytes(keyModeBytes);
        String encodedKeyVersion = CharsetConverter.decodeBytes(keyVersionBytes);
        String encodedKeyExportability = CharsetConverter.decodeBytes(keyExportabilityBytes);
        int numOptionalDataBlocks = numOptDataBlocks.getValue();
        this.keyBlockVersion = version;
        this.keyBlockLength = keyBlockLengthInt;
        this.keyUsage = encodedKeyUsage;
        this.keyAlgorithm = encodedKeyAlgorithm;
        this.keyMode = encodedKeyMode;
        this.keyVersion = encodedKeyVersion;
        this.keyExportability = encodedKeyExportability;
        this.numOptDataBlocks = numOptionalDataBlocks;
        // Keeps only the reported length: with a 100-byte input and a reported length of 96, bytes
        // 0 through 95 are copied and the last four are dropped.
        this.keyBlockBytes = new byte[this.keyBlockLength];
        for (int i = 0; i < this.keyBlockLength; i++) {
            this.keyBlockBytes[i] = keyBlock[i];
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[114]);
        }
    }

    public String getKeyBlockVersion() {
        return this.keyBlockVersion;
    }

    public int getKeyBlockLength() {
        return this.keyBlockLength;
    }

    public String getKeyUsage() {
        return this.keyUsage;
    }

    /**
     * Compares the raw usage code with two known values from the table and returns the matching
     * description; any other code, including null, gets the fallback description.
     */
    public String getKeyUsageAsString() {
        if (strings[61].equals(this.keyUsage)) {
            return strings[24];
        }
        if (strings[18].equals(this.keyUsage)) {
            return strings[13];
        }
        return strings[36];
    }

    public String getKeyAlgorithm() {
        return this.keyAlgorithm;
    }

    /**
     * Checks the algorithm code against fixed values in order and returns the description of the
     * first match, or the last, default description.
     */
    public String getKeyAlgorithmAsString() {
        if ("".equals(this.keyAlgorithm)) {
            return strings[39];
        }
        if ("".equals(this.keyAlgorithm)) {
            return strings[70];
        }
        return strings[28];
    }

    public String getKeyMode() {
        return this.keyMode;
    }

    /**
     * Same lookup pattern for the mode code: three checks in order, then a default description.
     */
    public String getKeyModeAsString() {
        if ("".equals(this.keyMode)) {
            return strings[3];
        }
        if ("".equals(this.keyMode)) {
            return strings[49];
        }
        if ("".equals(this.keyMode)) {
            return strings[76];
        }
        return strings[80];
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public String getKeyExportability() {
        return this.keyExportability;
    }

    /**
     * Same lookup pattern for the exportability code, with a default description when nothing
     * matches.
     */
    public String getKeyExportabilityAsString() {
        if ("".equals(this.keyExportability)) {
            return strings[48];
        }
        if ("".equals(this.keyExportability)) {
            return strings[58];
        }
        if ("".equals(this.keyExportability)) {
            return strings[9];
        }
        return strings[87];
    }

    public int getNumOptDataBlocks() {
        return this.numOptDataBlocks;
    }

    /**
     * Rereads the optional blocks from the native layer on every call: one fillOptData call for
     * ids and lengths, then one buildOptDataBlock call per block. So n blocks cost up to n+1
     * native calls, fewer when some have length 4.
     */
    public TR31OptionalDataBlock[] getOptDataBlocks() {
        if (0 == this.numOptDataBlocks) {
            return new TR31OptionalDataBlock[0];
        }
        // The cached array is replaced on each call; toString reads it afterwards.
        this.optDataBlocks = new TR31OptionalDataBlock[this.numOptDataBlocks];
        // fillOptData replaces both arrays with its own before filling them.
        this.optDataIds = new String[this.numOptDataBlocks];
        this.optDataLengths = new int[this.numOptDataBlocks];
        fillOptData();
        // i starts at -1 and is visible in the catch, so the message can name the failing index,
        // id and length.
        int i = -1;
        try {
            for (i = 0; i < this.numOptDataBlocks; i++) {
                this.optDataBlocks[i] = buildOptDataBlock(this.optDataIds[i], this.optDataLengths[i]);
            }
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(strings[112] + i + strings[30] + this.optDataIds[i] + strings[113] + this.optDataLengths[i], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[108], re);
            }
            throw re;
        }
        // Returns new TR31OptionalDataBlock objects built from each cached block's id and data, so
        // the caller's array and entries are separate objects from the cache.
        TR31OptionalDataBlock[] optDataBlocks = new TR31OptionalDataBlock[this.numOptDataBlocks];
        for (int block = 0; block < this.numOptDataBlocks; block++) {
            optDataBlocks[block] = new TR31OptionalDataBlock(this.optDataBlocks[block].getOptDataID(), this.optDataBlocks[block].getOptData());
        }
        return optDataBlocks;
    }

    /**
     * Asks the native layer, in one call, for the id and length of every optional block in
     * keyBlockBytes, then stores them by index in optDataIds and optDataLengths. Needs
     * keyBlockLength, numOptDataBlocks and keyBlockBytes from the constructor. Returns
     * numOptDataBlocks, which getOptDataBlocks ignores.
     */
    private int fillOptData() {
        Base64Encoder encoder = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[50]);
            encoder = new Base64Encoder();
        }
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] keyToken = new byte[0];
        // keyBlockToken and keyToken are empty outputs here; the call serves only to list the
        // optional blocks.
        hikmNativeInteger keyBlockToken = new hikmNativeInteger(0);
        hikmNativeInteger keyBlockLength = new hikmNativeInteger(this.keyBlockLength);
        hikmNativeInteger numOptionalDataBlocks = new hikmNativeInteger(this.numOptDataBlocks);
        // One header-rule entry is passed, taken from the table.
        hikmNativeInteger keyBlockHeaderCount = new hikmNativeInteger(1);
        byte[] keyBlockHeader = CharsetConverter.encodeString(strings[4]);
        // One two-byte id slot per block, zeroed and then overwritten by the call.
        byte[][] optDataIds = new byte[this.numOptDataBlocks][];
        for (int i = 0; i < optDataIds.length; i++) {
            optDataIds[i] = new byte[2];
            optDataIds[i][0] = 0;
            optDataIds[i][1] = 0;
        }
        // Lengths come back as Java chars, unsigned 16-bit values from 0 to 65535, and are widened
        // to int when stored.
        char[] optDataLengths = new char[this.numOptDataBlocks];
        for (int block = 0; block < this.numOptDataBlocks; block++) {
            optDataLengths[block] = 0;
        }
        // These buffers fill the remaining positional slots of the call; nothing is read from them
        // afterwards.
        byte[] clearKeyBlockHeader = new byte[2];
        clearKeyBlockHeader[0] = 0;
        clearKeyBlockHeader[1] = 0;
        hikmNativeInteger clearKeyBlockLength = new hikmNativeInteger(0);
        byte[] clearKeyBlock = new byte[0];
        if (null != debug) {
            String hdr = encoder.encodeBuffer(keyBlockHeader);
            String kb = encoder.encodeBuffer(this.keyBlockBytes);
            String ids = strings[77];
            // The log before the call shows the zeroed ids and lengths; any failure while
            // formatting is logged and swallowed, so logging never stops the lookup.
            if (0 < this.numOptDataBlocks) {
                StringBuilder builder = new StringBuilder();
                int block = -1;
                try {
                    for (block = 0; block < this.numOptDataBlocks; block++) {
                        byte[] odid = new byte[2];
                        odid[0] = optDataIds[block][0];
                        odid[1] = optDataIds[block][1];
                        builder.append(strings[118]).append(strings[0]).append(CharsetConverter.decodeBytes(odid)).append(strings[120]).append((int) optDataLengths[block] + "");
                    }
                } catch (Exception e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, strings[90], new RuntimeException(strings[1] + block, e));
                    }
                }
                ids = builder.toString();
            }
            debug.text(Debug.TYPE_FINEST, className, strings[90], new StringBuilder().append(strings[122]).append(returnCode.getValue()).append(strings[21]).append(reasonCode.getValue()).append(strings[101]).append(keyBlockHeaderCount.getValue()).append(strings[12]).append(hdr).append(strings[43]).append(numOptionalDataBlocks.getValue()).append(strings[109]).append(keyBlockLength.getValue()).append(strings[82]).append(kb).append(strings[74]).append(ids).append("\n").toString());
        }
        try {
            this.hikm.CSNBT31RJ(returnCode, reasonCode, keyBlockToken, keyToken, keyBlockHeaderCount, keyBlockHeader, keyBlockLength, this.keyBlockBytes, clearKeyBlockHeader, numOptionalDataBlocks, optDataIds, optDataLengths, clearKeyBlockLength, clearKeyBlock);
        } catch (IllegalArgumentException iae) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[90], iae);
            }
            throw new RuntimeException(strings[119] + iae);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[90], strings[54] + returnCode.getValue() + strings[72] + reasonCode.getValue());
        }
        // Same listing after the call, now showing the values the native layer returned.
        if (null != debug) {
            String keyTkn = strings[7];
            if (null != keyToken) {
                keyTkn = encoder.encodeBuffer(keyToken);
            }
            String ids2 = "";
            StringBuilder builder2 = new StringBuilder();
            int block = -1;
            try {
                for (block = 0; block < this.numOptDataBlocks; block++) {
                    byte[] odid2 = new byte[2];
                    odid2[0] = optDataIds[block][0];
                    odid2[1] = optDataIds[block][1];
                    builder2.append(strings[110]).append(strings[73]).append(CharsetConverter.decodeBytes(odid2)).append(strings[37]).append((int) optDataLengths[block] + "");
                }
            } catch (Exception e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[90], new RuntimeException(strings[102] + block, e));
                }
            }
            String ids3 = builder2.toString();
            debug.text(Debug.TYPE_FINEST, className, strings[90], new StringBuilder().append(strings[15]).append(returnCode.getValue()).append(strings[19]).append(reasonCode.getValue()).append(strings[20]).append(keyBlockToken.getValue()).append(strings[46]).append(keyTkn).append(strings[63]).append(numOptionalDataBlocks.getValue()).append(strings[91]).append(ids3).append("\n").toString());
        }
        // On a nonzero return code nothing is copied into the fields.
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException jcee = new JCECCARuntimeException(1, strings[92], new StringBuilder(strings[52]).append(returnCode.getValue()).append(strings[86]).append(reasonCode.getValue()).toString(), returnCode.getValue(), reasonCode.getValue());
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, className, strings[90], jcee);
                debug.exit(Debug.TYPE_FINE, className, strings[90]);
            }
            throw jcee;
        }
        // Fresh arrays sized from numOptDataBlocks; an id that cannot be decoded aborts with a
        // RuntimeException naming its index.
        this.optDataIds = new String[this.numOptDataBlocks];
        this.optDataLengths = new int[this.numOptDataBlocks];
        int block = -1;
        try {
            for (block = 0; block < this.numOptDataBlocks; block++) {
                this.optDataIds[block] = CharsetConverter.decodeBytes(optDataIds[block]);
                // For example, a returned char of 20 becomes the int 20, which buildOptDataBlock
                // then uses to size its buffer.
                this.optDataLengths[block] = optDataLengths[block];
            }
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(strings[59] + block + strings[67], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINER, className, strings[90], re);
            }
            throw re;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[90]);
        }
        return this.numOptDataBlocks;
    }

    /**
     * Fetches the contents of one optional block by id with its own native call, then wraps id and
     * data in a TR31OptionalDataBlock. length is the value recorded by fillOptData.
     */
    private TR31OptionalDataBlock buildOptDataBlock(String id, int length) {
        Base64Encoder encoder = null;
        // A length of 4 is answered without calling the native layer; the block is built from the
        // id and a constant data string.
        if (4 == length) {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, strings[29], id, Integer.valueOf(length));
            }
            TR31OptionalDataBlock od = new TR31OptionalDataBlock(id, "");
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[81], od);
            }
            return od;
        }
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[26], id, Integer.valueOf(length));
            encoder = new Base64Encoder();
        }
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] keyToken = new byte[0];
        hikmNativeInteger keyBlockToken = new hikmNativeInteger(0);
        hikmNativeInteger keyBlockLength = new hikmNativeInteger(this.keyBlockLength);
        hikmNativeInteger numOptionalDataBlocks = new hikmNativeInteger(1);
        byte[] keyBlockHeader = CharsetConverter.encodeString(strings[79]);
        // The buffer is four times the recorded length: a length of 20 gives 80 bytes, and
        // optionalDataLength tells the call that capacity.
        hikmNativeInteger optionalDataLength = new hikmNativeInteger(length * 4);
        byte[] optionalData = new byte[length * 4];
        byte[] optionalDataID = CharsetConverter.encodeString(id);
        // Empty id and length arrays fill the listing slots, which this lookup does not use.
        byte[][] localOptDataIDs = new byte[0][0];
        char[] localOptDataLengths = new char[0];
        hikmNativeInteger clearKeyBlockLength = new hikmNativeInteger(0);
        if (null != debug) {
            String hdr = encoder.encodeBuffer(keyBlockHeader);
            String kb = encoder.encodeBuffer(this.keyBlockBytes);
            String odid = encoder.encodeBuffer(optionalDataID);
            debug.text(Debug.TYPE_FINEST, className, strings[83], new StringBuilder().append(strings[121]).append(returnCode.getValue()).append(strings[14]).append(reasonCode.getValue()).append(strings[123]).append(numOptionalDataBlocks.getValue()).append(strings[35]).append(hdr).append(strings[17]).append(keyBlockLength.getValue()).append(strings[104]).append(kb).append(strings[115]).append(optionalDataLength.getValue()).append(strings[6]).append(odid).append("\n").toString());
        }
        try {
            // Same native routine as in fillOptData, with other values in its slots. The count
            // slot carries 1, the header slot the table entry, and the clear-header slot the
            // requested id. The slot that carries the block count in fillOptData gets a zero
            // holder, and the last two slots take the data length and bytes.
            this.hikm.CSNBT31RJ(returnCode, reasonCode, keyBlockToken, keyToken, numOptionalDataBlocks, keyBlockHeader, keyBlockLength, this.keyBlockBytes, optionalDataID, clearKeyBlockLength, localOptDataIDs, localOptDataLengths, optionalDataLength, optionalData);
        } catch (IllegalArgumentException iae) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[90], iae);
            }
            throw new RuntimeException(strings[5] + iae);
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[95], strings[99] + returnCode.getValue() + strings[107] + reasonCode.getValue());
        }
        if (null != debug) {
            String odid2 = encoder.encodeBuffer(optionalDataID);
            String od2 = encoder.encodeBuffer(optionalData);
            debug.text(Debug.TYPE_FINEST, className, strings[95], new StringBuilder().append(strings[84]).append(returnCode.getValue()).append(strings[14]).append(reasonCode.getValue()).append(strings[56]).append(keyBlockLength.getValue()).append(strings[94]).append(odid2).append(strings[16]).append(optionalDataLength.getValue()).append(strings[111]).append(od2).append("\n").toString());
        }
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException jcee = new JCECCARuntimeException(1, strings[27], new StringBuilder(strings[60]).append(returnCode.getValue()).append(strings[96]).append(reasonCode.getValue()).toString(), returnCode.getValue(), reasonCode.getValue());
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, className, strings[95], jcee);
                debug.exit(Debug.TYPE_FINE, className, strings[95]);
            }
            throw jcee;
        }
        // Copies only the length written back by the call: if it reports 16 for an 80-byte buffer,
        // just the first 16 bytes are kept.
        int optionalDataOutputLength = optionalDataLength.getValue();
        byte[] optionalDataOutput = new byte[optionalDataOutputLength];
        for (int i = 0; i < optionalDataOutputLength; i++) {
            optionalDataOutput[i] = optionalData[i];
        }
        // Both id and data are turned into strings through CharsetConverter.
        TR31OptionalDataBlock od3 = new TR31OptionalDataBlock(CharsetConverter.decodeBytes(optionalDataID), CharsetConverter.decodeBytes(optionalDataOutput));
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
        }
        return od3;
    }

    @Override // java.lang.Object
    public String toString() {
        // Optional blocks are fetched on first use because the loop below reads the cached
        // optDataBlocks array, which only getOptDataBlocks sets; without this it would still be
        // null when blocks exist.
        if (0 < this.numOptDataBlocks && null == this.optDataBlocks) {
            getOptDataBlocks();
        }
        String LINESEP = "\n";
        String INDENT = strings[106];
        // The initial capacity is only a sizing hint; it is doubled when optional blocks will be
        // appended.
        StringBuilder buff = 0 < this.numOptDataBlocks ? new StringBuilder(1024) : new StringBuilder(512);
        buff.append(strings[100]).append(LINESEP).append(INDENT).append(strings[71]).append(getKeyBlockVersion()).append(LINESEP).append(INDENT).append(strings[41]).append(getKeyBlockLength()).append(LINESEP).append(INDENT).append(strings[117]).append(getKeyUsage()).append(strings[69]).append(getKeyUsageAsString()).append(strings[105]).append(LINESEP).append(INDENT).append(strings[25]).append(getKeyAlgorithm()).append(strings[34]).append(getKeyAlgorithmAsString()).append(strings[31]).append(LINESEP).append(INDENT).append(strings[8]).append(getKeyMode()).append(strings[97]).append(getKeyModeAsString()).append(strings[31]).append(LINESEP).append(INDENT).append(strings[98]).append(getKeyVersion()).append(LINESEP).append(INDENT).append(strings[103]).append(getKeyExportability()).append(strings[97]).append(getKeyExportabilityAsString()).append(strings[31]).append(LINESEP).append(INDENT).append(strings[53]).append(getNumOptDataBlocks());
        for (int i = 0; i < this.numOptDataBlocks; i++) {
            // Each block renders itself with an argument of 2, after the header fields.
            buff.append(LINESEP).append(this.optDataBlocks[i].toString(2));
        }
        return buff.toString();
    }
}
