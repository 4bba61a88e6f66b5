/*
 * Checks a block of result codes and either returns quietly or throws an IOException whose message
 * is built from those codes. checkResults reads four big-endian ints from resultsBytes: function,
 * return, reason and service return codes. Non-zero codes first pick a message fragment from a
 * general table. A switch on the function code can then replace that fragment. The userid and
 * alias bytes are turned into text by zByteArrayToString using the code page named in
 * CodePage_Cp1047. All text, the debug component and the code page name come from the static
 * initializer through toChars and decrypt, so they are ready before any method runs.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RACFResults {

    /**
     * Read by checkResults as function, return, reason and service return codes, each a 4-byte
     * big-endian int; when null, checkResults returns without checking anything.
     */
    private byte[] resultsBytes = null;
    /**
     * Converted by zByteArrayToString and added to the error message only when non-null.
     */
    private byte[] useridBytes  = null;
    private byte[] aliasBytes   = null;

    /**
     * These function codes select which extra code table checkResults applies after the general
     * one.
     */
    private static final int functionNewRing = 7;
    private static final int functionDataPut = 8;
    private static final int functionDataRemove = 9;
    private static final int functionDataRefresh = 11;
    private static Debug debug;
    private static String className;
    private static String CodePage_Cp1047;
    private static final String[] strings;

    // Decode the message table first, then the debug component, class name and code page.
    static {
        // The table holds 55 entries, and the code reads indices 0 through 54.
        String[] r = new String[55];
        for (int i = 0; i < r.length; i++) {
            r[i] = decrypt(toChars(""));
        }
        strings = r;
        debug = Debug.getInstance(decrypt(toChars("")));
        className = decrypt(toChars(""));
        CodePage_Cp1047 = decrypt(toChars(""));
    }

    /**
     * Only traces entry and exit and sets no state.
     */
    public RACFResults() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[54]);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[54]);
    }

/**
 * Check the return codes held in the results bytes.
 *
 * If any of the return, reason or service codes is non-zero, throw an IOException.
 */
    public void checkResults() throws IOException {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[32]);
        if (resultsBytes == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[32], strings[3]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[32]);
            }
            return;
        }

        // readInt is big-endian, so the first 16 bytes must hold the four codes in order; any
        // bytes after them are ignored.
        ByteArrayInputStream bais = new ByteArrayInputStream(resultsBytes);
        DataInputStream dis = new DataInputStream(bais);

        int functionCode = 0;
        int returnCode = 0;
        int reasonCode = 0;
        int serviceReturnCode = 0;

        try {
            functionCode = dis.readInt();
            returnCode = dis.readInt();
            reasonCode = dis.readInt();
            serviceReturnCode = dis.readInt();
            dis.close();
        } catch (IOException ioe) {
            if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[32], ioe);
            throw new IOException(strings[28] + ioe.getMessage());
        }

        // Success depends only on these three codes; the function code is not checked here.
        if ((returnCode == 0) &&
            (reasonCode == 0) &&
            (serviceReturnCode == 0)) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[32], strings[40]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[32]);
            }
            return;
        }

        // The three codes are joined with strings[20] and printed in decimal; for example 8, 8 and
        // 0x24 give "8", strings[20], "8", strings[20], "36".
        String codes = "";
        codes += returnCode + strings[20];
        codes += reasonCode + strings[20];
        codes += serviceReturnCode + "";

        // A null byte array gives null here, so the matching detail below becomes an empty string;
        // an unsupported code page throws IOException before any message is built.
        String userid = zByteArrayToString(useridBytes);
        String alias = zByteArrayToString(aliasBytes);
        String aliasDetail;
        String useridDetail;
        aliasDetail = (alias == null) ? "" : strings[4] + alias + "";
        useridDetail = (userid == null) ? "" : strings[14] + userid + "";
        String commandName = null;
        // strings[48] is the default main message, and only function code 11 replaces it.
        String mainMsg = new String(strings[48]);
        if ((returnCode == 4) && (reasonCode == 0) &&
            (serviceReturnCode == 0)) {
            commandName = new String(strings[49]);
        }
        else if ((returnCode == 8) && (reasonCode == 8)) {
            switch (serviceReturnCode) {
                case 0x04: commandName = new String(strings[31]);
                    break;
                case 0x08: commandName = new String(strings[23]);
                    break;
                case 0x0C: commandName = new String(strings[26]);
                    break;
                case 0x10: commandName = new String(strings[22]);
                    break;
                case 0x14: commandName = new String(strings[17]);
                    break;
                case 0x18: commandName = new String(strings[30]);
                    break;
                case 0x1C: commandName = new String(strings[11]);
                    break;
                case 0x48: commandName = new String(strings[8]);
                    break;
            }
        }
        // This switch runs after the general mapping, so a match here overwrites the earlier
        // choice. For example, function 8 with codes 8, 8, 0x04 keeps strings[31] because this
        // table has no 0x04 case. Function codes outside these four keep the general result.
        switch (functionCode) {
            case functionNewRing:
            if ((returnCode == 8) && (reasonCode == 8)) {
                switch (serviceReturnCode) {
                    case 0x20: commandName = new String(strings[10]);
                    break;
                    case 0x24: commandName = new String(strings[46]);
                    break;
                    case 0x28: commandName = new String(strings[47]);
                    break;
                    case 0x2C: commandName = new String(strings[2]);
                    break;
                }
            }
            break;
            case functionDataPut:
            if ((returnCode == 4) && (reasonCode == 4)) {
        switch (serviceReturnCode) {
                case 0x00: commandName = new String(strings[39]);
                    break;
                case 0x04: commandName = new String(strings[24]);
                    break;
                case 0x08: commandName = new String(strings[45]);
                    break;
                case 0x0C: commandName = new String(strings[27]);
                    break;
                case 0x10: commandName = new String(strings[9]);
                    break;
                } // switch nested in if

            } else if ((returnCode == 8) && (reasonCode == 8)) {
                switch (serviceReturnCode) {
                case 0x20: commandName = new String(strings[37]);
                    break;
                case 0x24: commandName = new String(strings[42]);
                    break;
                case 0x28: commandName = new String(strings[21]);
                    break;
                case 0x2C: commandName = new String(strings[7]);
                    break;
                case 0x30: commandName = new String(strings[36]);
                    break;
                case 0x34: commandName = new String(strings[43]);
                    break;
                case 0x38: commandName = new String(strings[1]);
                    break;
                case 0x3C: commandName = new String(strings[15]);
                    break;
                case 0x40: commandName = new String(strings[13]);
                    break;
                case 0x44: commandName = new String(strings[44]);
                    break;
                case 0x4C: commandName = new String(strings[41]);
                    break;
                case 0x50: commandName = new String(strings[38]);
                    break;
                case 0x54: commandName = new String(strings[50]);
                    break;
                case 0x5C: commandName = new String(strings[18]);
                    break;
                } // switch nested in if
            }
            break;
            case functionDataRemove:
                if ((returnCode == 4) && (reasonCode == 4)) {
                switch (serviceReturnCode) {
                    case 0x00: commandName = new String(strings[35]);
                    break;
                    case 0x04: commandName = new String(strings[25]);
                    break;
                    case 0x08: commandName = new String(strings[29]);
                    break;
                    case 0x0C: commandName = new String(strings[5]);
                    break;
                }
            } else if ((returnCode == 8) && (reasonCode == 8)) {
                switch (serviceReturnCode) {
                    case 0x20: commandName = new String(strings[37]);
                    break;
                    case 0x24: commandName = new String(strings[6]);
                    break;
                    case 0x28: commandName = new String(strings[50]);
                    break;
                }
            }
            break;

            // The refresh case changes the main message whatever the codes are, and names a
            // command only for codes 4, 4, 0.
            case functionDataRefresh:
                mainMsg = new String(strings[34]);
                if ((returnCode == 4) && (reasonCode == 4) &&
                    (serviceReturnCode == 0)) {
                    commandName = new String(strings[19]);
                }
            break;
        }

        // Code combinations that no table matches fall back to strings[12].
        if (commandName == null) {
            commandName = new String(strings[12]);
        }
        // The message has this order: prefix, main message, command text, function code, alias and
        // userid details, then the joined codes.
        String finalMessage = new String(strings[33] + mainMsg +
            commandName + strings[16] +
                functionCode + "" + aliasDetail + useridDetail +
                strings[0] + codes);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[32], finalMessage);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[32]);
        }
        // Every path that reaches this line has at least one non-zero code, so it always throws.
        throw new IOException(finalMessage);
    }

/**
 * Turn a byte array into a String using the code page held in CodePage_Cp1047.
 *
 * If the array is null, return null.
 */
    public static String zByteArrayToString(byte[] bytes) throws IOException {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[52]);
        String newString = null;

        if (bytes == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[52], strings[51]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[52]);
            }
            return null;
        }
        
        try {
            // The String constructor throws UnsupportedEncodingException when the runtime does not
            // support the named charset.
            newString = new String(bytes, CodePage_Cp1047);
        } catch (UnsupportedEncodingException uee) {
            if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[52], uee);
            // That failure is wrapped as an IOException, so callers handle only one exception
            // type.
            throw new IOException(strings[53] + uee);
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[52], newString);

        return newString;
    }
    /**
     * Only a one-character array is XORed with 18 here. Since decrypt then XORs index 0 with 21,
     * the net change for such a string is XOR 7. Longer arrays pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] r = s.toCharArray();
        int l = r.length;
        if (l == 1)
            r[0] ^= 18;
        return r;
    }
    /**
     * Each char is XORed in place with a key that cycles every five positions. For example, index
     * 7 gives 7 % 5 = 2 and key 20. XOR undoes itself, so applying the same keys again restores
     * the input.
     */
    private static String decrypt(char[] s) {
        for (int i = 0, l = s.length; i < l; i++) {
            int k = 0;
            switch (i % 5) {
                case 0: k = 21; break;
                case 1: k = 14; break;
                case 2: k = 20; break;
                case 3: k = 26; break;
                default: k = 18; break;
            }
            s[i] ^= k;
        }
        // intern returns the shared canonical instance of the result.
        return new String(s).intern();
    }
}
