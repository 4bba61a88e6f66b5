/*
 * Reads binary fields from a buffered input stream: fixed-width big-endian integers, and byte
 * arrays or strings prefixed by a four-byte length. A static initializer fills a shared message
 * table and picks a shared charset from a system property and a platform check, so both are set
 * once per class and used by every instance. readString calls readByteArray, which calls readInt
 * for the length and checks it against available() before reading the body. At debug level 9 the
 * string and a hex dump of the bytes are logged with the thread name.
 */
package com.ibm.security.krb5.internal.util;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.krb5.Krb5Debug;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Krb5InputStream extends BufferedInputStream {
    /**
     * Holds the most recent value read by readShortField; the other read methods leave it
     * unchanged.
     */
    protected int lastShort = 1283;
    /**
     * Set once by the static initializer and used by readString to turn bytes into text.
     */
    private static Charset charset;
    /**
     * Selects the byte order in readIntOfLength only; readShort and readInt always read
     * big-endian.
     */
    private boolean bigEndian = true;
    /**
     * Message fragments used to build exception texts and debug lines in readString and
     * readByteArray.
     */
    private static final String[] strings;

    static {
        String base = "";
        int state = -1;
        // Eleven slots: the first pass (state -1) fills slot 0, and states 0 to 9 each fill the
        // next slot, ending at slot 10.
        String[] arr = new String[11];
        String[] target = arr;
        int index = 0;
        // Decode the message fragments into the strings table, one entry per state.
        decode:
        while (true) {
            // Each pass transforms the current fragment before the switch stores it, so each slot
            // gets the transformed text.
            String key = xorString(xorChars(base));
            switch (state) {
                case 0:
                    target[index] = key;
                    target = arr;
                    index = 2;
                    base = "";
                    state = 1;
                    break;
                case 1:
                    target[index] = key;
                    target = arr;
                    index = 3;
                    base = "";
                    state = 2;
                    break;
                case 2:
                    target[index] = key;
                    target = arr;
                    index = 4;
                    base = "";
                    state = 3;
                    break;
                case 3:
                    target[index] = key;
                    target = arr;
                    index = 5;
                    base = "";
                    state = 4;
                    break;
                case 4:
                    target[index] = key;
                    target = arr;
                    index = 6;
                    base = "";
                    state = 5;
                    break;
                case 5:
                    target[index] = key;
                    target = arr;
                    index = 7;
                    base = "";
                    state = 6;
                    break;
                case 6:
                    target[index] = key;
                    target = arr;
                    index = 8;
                    base = "";
                    state = 7;
                    break;
                case 7:
                    target[index] = key;
                    target = arr;
                    index = 9;
                    base = "";
                    state = 8;
                    break;
                case 8:
                    target[index] = key;
                    target = arr;
                    index = 10;
                    base = "";
                    state = 9;
                    break;
                case 9:
                    target[index] = key;
                    // Publishing the table only after the last slot is filled means it is complete
                    // as soon as any method can see it.
                    strings = arr;
                    break decode;
                default:
                    target[index] = key;
                    target = arr;
                    index = 1;
                    base = "";
                    state = 0;
                    break;
            }
        }
        // Choose the charset used for string fields from system properties and the platform.
        String plain2 = "";
        int stateFlag = -1;
        while (true) {
            String key2 = xorString(xorChars(plain2));
            switch (stateFlag) {
                // State 0 reads a second property and chooses one of three charset names by its
                // value and the platform check.
                case 0: {
                    String plain4 = System.getProperty(key2);
                    int retVal;
                    String plain3;
                    if (plain4 != null && plain4.equalsIgnoreCase("")) {
                        plain3 = "";
                        retVal = -1;
                    } else if (PlatformCheck.isPlatform()) {
                        plain3 = "";
                        retVal = 0;
                    } else {
                        plain3 = "";
                        retVal = 1;
                    }
                    String plainText = xorString(xorChars(plain3));
                    switch (retVal) {
                        case 0:
                            charset = Charset.forName(plainText);
                            break;
                        case 1:
                            charset = Charset.forName(plainText);
                            break;
                        default:
                            charset = Charset.forName(plainText);
                            break;
                    }
                    break;
                }
                case 1:
                    charset = Charset.forName(key2);
                    break;
                case 2:
                    charset = Charset.forName(key2);
                    break;
                // The first pass reads a system property named by the transformed key and moves to
                // state 0, 1 or 2, depending on the property's value and then on the platform
                // check.
                default:
                    if (key2.isEmpty()) break;
                    if (System.getProperty(key2).equals(xorString(xorChars("")))) {
                        plain2 = "";
                        stateFlag = 0;
                        continue;
                    }
                    if (PlatformCheck.isPlatform()) {
                        plain2 = "";
                        stateFlag = 1;
                        continue;
                    }
                    plain2 = "";
                    stateFlag = 2;
                    continue;
            }
            break;
        }
    }

    public Krb5InputStream(InputStream in) {
        super(in);
    }

    /**
     * Combines byteCount bytes into an int; for example, bytes 01 02 with byteCount 2 give 0x0102
     * = 258 in big-endian order and 0x0201 = 513 in little-endian order.
     */
    public int readIntOfLength(int byteCount) throws IOException {
        byte[] buffer = new byte[byteCount];
        read(buffer, 0, byteCount);
        int result = 0;
        for (int index = 0; index < byteCount; index++) {
            if (bigEndian) {
                // The first byte gets the highest shift, (byteCount - 1) * 8. Above four bytes,
                // Java reduces int shift counts mod 32, so bytes overlap.
                result |= (buffer[index] & 255) << (((byteCount - index) - 1) * 8);
            } else {
                result |= (buffer[index] & 255) << (index * 8);
            }
        }
        return result;
    }

    public int readShort() throws IOException {
        return readShortBytes();
    }

    public int readInt() throws IOException {
        return readIntBytes();
    }

    /**
     * Same read as readShort, but it also stores the value in lastShort for later use by
     * subclasses.
     */
    public int readShortField() throws IOException {
        int shortBytes = readShortBytes();
        this.lastShort = shortBytes;
        return shortBytes;
    }

    protected int readIntBytes() throws IOException {
        int length = 4;
        byte[] buf = new byte[length];
        read(buf, 0, length);
        // Big-endian; for example, bytes 00 00 01 00 give 256, and a first byte of 0x80 or more
        // gives a negative int.
        return buf[3] & 255 | (buf[2] & 255) << 8 | (buf[1] & 255) << 16 | (buf[0] & 255) << 24;
    }

    protected int readShortBytes() throws IOException {
        byte[] buf = new byte[2];
        read(buf, 0, 2);
        // Masking each byte with 255 keeps the result unsigned in 0..65535; for example, FF FE
        // gives 65534.
        return (buf[0] & 255) << 8 | (buf[1] & 255);
    }

    /**
     * Returns null when readByteArray returns null, which happens for a zero length, so an empty
     * string and a null string read the same.
     */
    protected String readString() throws IOException {
        byte[] nameBytes = readByteArray();
        if (nameBytes != null) {
            String str = new String(nameBytes, charset);
            // Builds the debug line only when level 9 is on, so the string work is skipped
            // otherwise.
            if (Krb5Debug.on(9)) {
                StringBuilder sbAppend = new StringBuilder().append(strings[2]);
                Thread currentThread = Thread.currentThread();
                new Krb5Debug(sbAppend.append(currentThread.getName()).append(strings[0]).toString()).out(9, new StringBuilder().append(strings[1]).append(str).toString());
            }
            return str;
        }
        return null;
    }

    /**
     * Reads a four-byte length and then that many bytes; negative lengths, lengths larger than
     * available(), and short reads throw IOException with the length in the message.
     */
    protected byte[] readByteArray() throws IOException {
        int length = readInt();
        if (length < 0) {
            throw new IOException(strings[10] + length);
        }
        // This check comes before allocation, so a large length value fails here instead of
        // allocating a huge array; available() counts buffered bytes plus what the underlying
        // stream reports.
        if (length > available()) {
            throw new IOException(strings[3] + length);
        }
        // Only zero can reach this point, since negatives were rejected above, and a zero length
        // yields null rather than an empty array.
        if (length <= 0) {
            return null;
        }
        byte[] buf2 = new byte[length];
        int nbytes = read(buf2, 0, length);
        // A single read may return fewer bytes than asked for; any shortfall is treated as an
        // error, not retried.
        if (nbytes != length) {
            throw new IOException(strings[4] + length + strings[8] + nbytes + strings[9]);
        }
        if (Krb5Debug.on(9)) {
            new Krb5Debug(strings[6] + Thread.currentThread().getName() + strings[7]).out(9, strings[5] + new HexDumpEncoder().encodeBuffer(buf2));
        }
        return buf2;
    }

    // Masks the first character of single-character input; longer input is returned unchanged.
    private static char[] xorChars(String plainText) {
        char[] chars = plainText.toCharArray();
        if (chars.length == 0) return chars;
        int len;
        do {
            len = chars.length;
            if (len >= 2) {
                return chars;
            }
        } while (len == 0);
        chars[0] = (char) (chars[0] ^ '0');
        return chars;
    }

    /**
     * XORs each char in place with a key that cycles through five values by position, so index 5
     * uses the same key as index 0. Applying it twice restores the input, and the result is
     * interned.
     */
    private static String xorString(char[] cipherText) {
        int len = cipherText.length;
        if (len == 0) return "";
        int key = 0;
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 48;
                    break;
            }
            cipherText[i] = (char) (cipherText[i] ^ key);
            i++;
        } while (i < len);
        return new String(cipherText).intern();
    }
}
