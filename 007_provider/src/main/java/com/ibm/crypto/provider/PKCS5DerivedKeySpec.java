/*
 * Holds the inputs of a PKCS#5 derivation and validates them once, in its constructor. The checks
 * run in order: a non-empty password, a non-empty function name, a non-null salt whose allowed
 * length depends on the function, an iteration count of at least 1, then per-function caps on the
 * key length in bits. The key length is kept in bytes afterwards. PKCS5DerivedKey reads everything
 * through the getters, which hand out copies of the password and salt, and finalize blanks the
 * stored password.
 */
package com.ibm.crypto.provider;

import java.util.Arrays;

/**
 * This class specifies PKCS5 key.  See PKCS #5
 */

public class PKCS5DerivedKeySpec implements java.security.spec.KeySpec {

    private char []password;
    private byte []salt;
    private int iterationCount;
    private int keyLength;
    private String encryptionFunction;

    /**
     * Creates the key material for PKCS#5 key.
     */ 
    public PKCS5DerivedKeySpec(char []password, byte []salt, 
    int iterationCount, int keyLength, String encryptionFunction) {

        if (password == null || password.length == 0) {
           throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[2]);
        }
        this.password = password.clone(); 

        if (encryptionFunction == null || encryptionFunction.length() == 0) {
           throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[8]);
        }
        this.encryptionFunction = new String(encryptionFunction); 

        // A null salt skips every later check and ends at the final else with its own message.
        if (salt != null) {
            // The three listed functions need a salt of exactly 8 bytes; any other function needs
            // at least 8, so a 16-byte salt passes only on the else path.
            if (this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[6]) ||
                this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[3])||
                this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[10])) {
                if (salt.length != 8) {
                   throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[5]);
                }
            } else {
                 if (salt.length < 8) {
                    throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[7]);
                 }
            }
            // The salt array is kept by reference, so later changes by the caller show through;
            // getSalt hands out clones.
            this.salt = salt;
            // Zero and negative counts are rejected; 1 means a single hash or MAC round in
            // PKCS5DerivedKey.
            if (iterationCount >= 1) {
                this.iterationCount = iterationCount;
            } else {
                throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[1]);
            }

            // Check sizes for the Key length. If its too large, 
            // then throw error

            if (keyLength > 160 && this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[10]) ) {
               // The caps are checked in bits before conversion, so 168 bits fails here for this
               // function while 160 passes.
               throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[9] + keyLength + PKCS5DerivedKeySpec.strings[4]
                                +this.encryptionFunction + "");
            }

            // The other two fixed-salt functions get a 128-bit cap, checked the same way.
            if (keyLength > 128 && ((this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[6])) ||
                                    (this.encryptionFunction.equals(PKCS5DerivedKeySpec.strings[3])))) {
               throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[9] + keyLength + PKCS5DerivedKeySpec.strings[4]
                                + this.encryptionFunction + "");
            }
            // Integer division truncates: 128 bits become 16 bytes, while 100 bits become 12,
            // dropping the last 4 bits.
            this.keyLength = keyLength / 8; // Bits to Bytes
        } else {
            throw new IllegalArgumentException(PKCS5DerivedKeySpec.strings[0]);
        }
    }

    /**
     * Each call returns a fresh copy; PKCS5DerivedKey fills its copy with spaces once it has built
     * the byte form.
     */
    public final synchronized char[] getPassword() {
        return password.clone();
    }

    public final byte[] getSalt() {
        return salt.clone();
    }

    public final int getIterationCount() {
        return iterationCount;
    }

    /**
     * The value is in bytes, the unit PKCS5DerivedKey uses for its output array.
     */
    public final int getKeyLength() {
        return keyLength;
    }

    /**
     * Returns the name of the algorithm.
     * @return the name of the algorithm.
     */
    public final String getAlgorithm() {
        // Always null; the function name is available only through getEncryptionFunction.
        return null;
    }

    /**
     * Returns the name of the encryption function.
     * @return the name of the encryption function.
     */
    public final String getEncryptionFunction() {
        return new String(encryptionFunction);
    }

    @Override
    protected void finalize() {
        // Setting the field to null after blanking keeps a second finalize call from touching the
        // array again.
        if (password != null) {
           // fill the char[] array with blanks, rather than null
           Arrays.fill(this.password, ' ');
           password = null;
        }
    }

    private static final String[] strings;
    // Decode the obfuscated string table
    static {
        String[] table = new String[11];
        String apple;
        int index = 0;
        int next = -1;
        String shenandoah = "";
        // Same scheme as the other tables, with its own five XOR values: the default branch fills
        // slot 0, cases 0 to 8 fill slots 1 to 9, and case 9 fills slot 10 and leaves the switch.
        while (true) {
            apple = shenandoah;
            char[] watermelon = apple.toCharArray();
            int tomato;
            for (tomato = 0; (watermelon.length)>tomato; tomato++) {
                char pumpkin = watermelon[tomato];
                watermelon[tomato] = (char) (pumpkin ^ (tomato%5==0?0x72:tomato%5==1?43:tomato%5==2?52:tomato%5==3?37:85));
            }
            String radish = new String(watermelon);
            radish = radish.intern();
            switch( next ) {
            case 0: table[index] = radish;
                    shenandoah = "";
                    index= 2;
                    next= 1;
                    continue;
            case 1: table[index] = radish;
                    shenandoah = "";
                    index= 3;
                    next= 2;
                    continue;
            case 2: table[index] = radish;
                    shenandoah = "";
                    index= 4;
                    next= 3;
                    continue;
            case 3: table[index] = radish;
                    shenandoah = "";
                    index= 5;
                    next= 4;
                    continue;
            case 4: table[index] = radish;
                    shenandoah = "";
                    index= 6;
                    next= 5;
                    continue;
            case 5: table[index] = radish;
                    shenandoah = "";
                    index= 7;
                    next= 6;
                    continue;
            case 6: table[index] = radish;
                    shenandoah = "";
                    index= 8;
                    next= 7;
                    continue;
            case 7: table[index] = radish;
                    shenandoah = "";
                    index= 9;
                    next= 8;
                    continue;
            case 8: table[index] = radish;
                    shenandoah = "";
                    index= 10;
                    next= 9;
                    continue;
            case 9: table[index] = radish;
                    break;
            default:
                    table[index] = radish;
                    shenandoah = "";
                    index= 1;
                    next= 0;
                    continue;
            }
            // Reached only after case 9, ending the loop with all eleven slots set.
            break;
        }
        strings = table;
    }

}
