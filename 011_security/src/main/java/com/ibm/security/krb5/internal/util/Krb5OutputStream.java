/*
 * Writes binary fields to a buffered output stream in the same big-endian layout that
 * Krb5InputStream reads: four-byte ints, two-byte shorts, single bytes, and strings with a
 * four-byte length prefix. A static initializer picks a shared charset from a system property and
 * a platform check, using the same state sequence as the reader, and writeString encodes with it.
 */
package com.ibm.security.krb5.internal.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Krb5OutputStream extends BufferedOutputStream {
    /**
     * Keeps its initial value unless the two-argument constructor supplies one; no write method in
     * this class reads it.
     */
    protected int flags = 1283;
    private static Charset charset;

    static {
        // Choose the charset used for string fields from system properties and the platform.
        String base = "";
        int state = -1;
        // The first pass (state -1) reads a system property and moves to state 0, 1 or 2; states 1
        // and 2 use the key as the charset name, and state 0 picks among three names.
        while (true) {
            String key = xorString(xorChars(base));
            switch (state) {
                case 0: {
                    String str = System.getProperty(key);
                    int choice;
                    String name;
                    if (str != null && str.equalsIgnoreCase("")) {
                        name = "";
                        choice = -1;
                    } else if (PlatformCheck.isPlatform()) {
                        name = "";
                        choice = 0;
                    } else {
                        name = "";
                        choice = 1;
                    }
                    String charsetName = xorString(xorChars(name));
                    switch (choice) {
                        case 0:
                            charset = Charset.forName(charsetName);
                            break;
                        case 1:
                            charset = Charset.forName(charsetName);
                            break;
                        default:
                            charset = Charset.forName(charsetName);
                            break;
                    }
                    break;
                }
                case 1:
                    charset = Charset.forName(key);
                    break;
                case 2:
                    charset = Charset.forName(key);
                    break;
                default:
                    if (key.isEmpty()) break;
                    if (System.getProperty(key).equals(xorString(xorChars("")))) {
                        base = "";
                        state = 0;
                        continue;
                    }
                    if (PlatformCheck.isPlatform()) {
                        base = "";
                        state = 1;
                        continue;
                    }
                    base = "";
                    state = 2;
                    continue;
            }
            break;
        }
    }

    public Krb5OutputStream(OutputStream out) {
        super(out);
    }

    public Krb5OutputStream(OutputStream out, int availFlags) {
        super(out);
        this.flags = availFlags;
    }

    /**
     * Always writes exactly four bytes, most significant first, which matches readInt in the
     * reader.
     */
    public void writeInt(int value) throws IOException {
        writeIntBytes(value);
    }

    public void writeShort(int value) throws IOException {
        writeShortBytes(value);
    }

    /**
     * Only the low 8 bits are written; for example, 0x1FF writes FF.
     */
    public void writeByte(int value) throws IOException {
        write(value & 255);
    }

    protected void writeIntBytes(int i) throws IOException {
        byte[] buf = new byte[4];
        // For example, 258 writes 00 00 01 02, which readIntBytes turns back into 258.
        buf[0] = (byte) ((i >>> 24) & 255);
        buf[1] = (byte) ((i >>> 16) & 255);
        buf[2] = (byte) ((i >>> 8) & 255);
        buf[3] = (byte) (i & 255);
        write(buf, 0, 4);
    }

    protected void writeShortBytes(int i) throws IOException {
        byte[] buf = new byte[2];
        // For example, 0x1234 writes 12 then 34; bits above the low 16 are dropped, so 0x12345
        // writes 23 45.
        buf[0] = (byte) ((i & 65280) >>> 8);
        buf[0] = (byte) (buf[0] & 255);
        buf[1] = (byte) (i & 255);
        write(buf, 0, 2);
    }

    protected void writeString(String s) throws IOException {
        // A null string writes nothing, not even a length, so the reader sees whatever field comes
        // next.
        if (s == null) {
            return;
        }
        byte[] bytes = s.getBytes(charset);
        // The prefix counts encoded bytes, not chars, so a multi-byte charset can make it larger
        // than s.length().
        writeInt(bytes.length);
        // An empty string writes only a zero length, which the reader turns into null.
        if (bytes.length > 0) {
            write(bytes);
        }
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
        chars[0] = (char) (chars[0] ^ 0x6d);
        return chars;
    }

    /**
     * Same scheme as the reader's helper but with its own five cycling keys: each char is XORed in
     * place by position mod 5, and the result is interned.
     */
    private static String xorString(char[] cipherText) {
        int len = cipherText.length;
        if (len == 0) return "";
        int key = 0;
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 109;
                    break;
            }
            cipherText[i] = (char) (cipherText[i] ^ key);
            i++;
        } while (i < len);
        return new String(cipherText).intern();
    }
}
