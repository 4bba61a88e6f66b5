/*
 * Unblinds an RSA value. setA stores a blinding base, and decrypt raises it to the public exponent
 * modulo the modulus. It then derives a value from that with computeInverse, multiplies the input
 * by it modulo the modulus and returns the product as bytes. decrypt rewrites the instance fields
 * inverse and result on every call. Trace output is written only when a Debug instance exists and
 * tracing is set.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.util.Arrays;

class RsaBlinder {

    private BigInteger modulus;

    private BigInteger publicExponent;

    /**
     * Set from bytes by setA and null until then, so setA must be called before decrypt, whose
     * first modPow needs it.
     */
    private BigInteger base;

    /**
     * Written by computeInverse as a minus k times v; decrypt multiplies the input by it.
     */
    private BigInteger inverse;

    BigInteger factor;

    byte[] temp;

    /**
     * Holds the last product from decrypt and is overwritten on each call.
     */
    private BigInteger result;

    int offset;

    static byte[] EMPTY_BYTES;

    private static final BigInteger TWO;

    private static Debug debug;

    private static String className;

    private boolean tracing = false;

    private static final String[] strings;

    static {

        // By their use in the trace calls, index 0 labels isEven, 1 computeInverse, 2 the
        // constructor, 5 setA and 6 decrypt, while 3, 4 and 7 are passed as trace text.
        String[] tmp = new String[8];
        tmp[0] = decodeString(encodeChars(""));
        tmp[1] = decodeString(encodeChars(""));
        tmp[2] = decodeString(encodeChars(""));
        tmp[3] = decodeString(encodeChars(""));
        tmp[4] = decodeString(encodeChars(""));
        tmp[5] = decodeString(encodeChars(""));
        tmp[6] = decodeString(encodeChars(""));
        tmp[7] = decodeString(encodeChars(""));
        strings = tmp;

        TWO = new BigInteger("");
        EMPTY_BYTES = new byte[0];

        debug = Debug.getInstance(decodeString(encodeChars("")));
        className = decodeString(encodeChars(""));
    }

    public RsaBlinder(BigInteger keypublic, BigInteger modulus)
    {
        if ((debug != null) && tracing) {
            Object[] arguments = new Object [] {keypublic , modulus };
            debug.entry(Debug.TYPE_PUBLIC , className ,
 strings[2 ] , arguments );
            debug.text(Debug.TYPE_PUBLIC , className ,
 strings[2 ] , strings[4 ] );
            debug.text(Debug.TYPE_PUBLIC , className ,
 strings[2 ] , strings[3 ] );
        }

        this.publicExponent = keypublic;
        this.modulus = modulus;

        if ((debug != null) && tracing)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
        }
    }

    public byte[] decrypt(byte[] encryptedData) {

        if ((debug != null) && tracing) {
            Object[] arguments = new Object [] {encryptedData };
            debug.entry(Debug.TYPE_PUBLIC , className ,
 strings[6 ] , arguments );
            debug.text(Debug.TYPE_PUBLIC , className ,
 strings[6 ] , strings[4 ] );
            debug.text(Debug.TYPE_PUBLIC , className ,
 strings[6 ] , strings[3 ] );
        }

        byte[] zeroByte = new byte[] { 0, };

        // n1 is base^e mod modulus; computeInverse stores what it derives from n1 and the modulus
        // in inverse.
        BigInteger n1 = base.modPow(publicExponent, modulus);

        computeInverse(n1, modulus);

        BigInteger inputBI = ArrayUtils.toBigInteger(encryptedData);

        // BigInteger.mod needs a positive modulus, else it throws ArithmeticException, and it
        // leaves result in [0, modulus).
        result = inputBI.multiply(inverse);
        result = result.mod(modulus);

        byte[] outputBuf = result.toByteArray();

        // toByteArray strips leading zero bytes, so a block that starts with 2 gets its zero back;
        // a result of 0x02AB becomes [0x02,0xAB] and then [0x00,0x02,0xAB]. Other first bytes are
        // returned as they are.
        if (outputBuf[0] == 2) {

            if ((debug != null) && tracing) {
                debug.text(Debug.TYPE_PUBLIC , className ,
 strings[6 ] , strings[7 ] );
            }

            byte[] tmpBuf = ArrayUtils.concat(zeroByte, outputBuf);

            // Clears the shorter copy before it is dropped so its bytes do not stay in the
            // discarded array.
            Arrays.fill(outputBuf, (byte) 0);

            outputBuf = tmpBuf;
        }

        if ((debug != null) && tracing) {
            debug.exit(Debug.TYPE_PUBLIC , className ,
 strings[6 ] , outputBuf );
        }


        return outputBuf;
    }

    public void setA(byte[] a)
    {
        if ((debug != null) && tracing) {
            Object[] arguments = new Object [] {a };
            debug.entry(Debug.TYPE_PUBLIC , className ,
 strings[5 ] , arguments );
        }

        this.base = ArrayUtils.toBigInteger(a);

        if ((debug != null) && tracing) {
            debug.exit(Debug.TYPE_PUBLIC , className ,
 strings[5 ] );
        }
    }


    private boolean isEven(BigInteger value) {

        if(debug != null && tracing) {
          Object[] arr = new Object [] {value};
          debug.entry(Debug.TYPE_PUBLIC, className, strings[0], arr);
        }

        // getLowestSetBit gives 0 for odd values and -1 for zero, so zero counts as even. For 4
        // (binary 100) it gives 2, so true; for 5 it gives 0, so false.
        int lowestSetBit = value.getLowestSetBit();

        if(debug != null && tracing) {
          debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
        }

        return 0 != lowestSetBit;
    }

    // Binary extended GCD over the two values; the result goes to inverse.
    private void computeInverse(BigInteger a,
                                BigInteger b)
    {
        if ((debug != null) && tracing) {
            Object[] arguments = new Object [] {a , b };
            debug.entry(Debug.TYPE_PUBLIC , className ,
 strings[1 ] , arguments );
        }

        // Orders the pair so that a is not smaller than b.
        if (a.compareTo(b) == -1) {
            BigInteger tmpBI = a;
            a = b;
            b = tmpBI;
        }

        // k starts at 1 and gains one for each joint halving; a=12, b=8 halve twice to 3 and 2,
        // leaving k=3.
        BigInteger k = BigInteger.ONE;
        while ((isEven(a)) && (isEven(b)))
        {
            a = a.divide(TWO);
            b = b.divide(TWO);
            k = k.add(BigInteger.ONE);
        }

        BigInteger u = BigInteger.ONE;
        BigInteger v = BigInteger.ZERO;
        BigInteger x = a;
        BigInteger y = b;
        BigInteger z = a.subtract(BigInteger.ONE);
        BigInteger w = b;
        while (true)
        {
            // If x is even, adds b to u and a to v when either is odd, then halves u, v and x
            // together with truncating division.
            if (isEven(x)) {
                if ((!isEven(u)) || (!isEven(v))) {
                    u = u.add(b);
                    v = v.add(a);
                }
                u = u.divide(TWO);
                v = v.divide(TWO);
                x = x.divide(TWO);
            }

            // Swaps the triples (u,v,x) and (y,z,w) when w is even or x is below w.
            if ((isEven(w)) || (x.compareTo(w) == -1)) {
                BigInteger tmpU = u;
                u = y;
                y = tmpU;

                BigInteger tmpV = v;
                v = z;
                z = tmpV;

                BigInteger tmpX = x;
                x = w;
                w = tmpX;
            }

            if (isEven(x))
                continue;
            // Adds b and a until u and v reach y and z, so the subtractions below do not go
            // negative.
            while ((u.compareTo(y) == -1) || (v.compareTo(z) == -1)) {
                u = u.add(b);
                v = v.add(a);
            }
            u = u.subtract(y);
            v = v.subtract(z);
            x = x.subtract(w);
            // The loop exits only when w is not positive, and w changes only through the swap
            // above.
            if (w.compareTo(BigInteger.ZERO) != 1) {
                break;
            }
        }
        // Lowers u and v by b and a while both stay at or above them.
        while ((b.compareTo(u) != 1) && (a.compareTo(v) != 1)) {
            u = u.subtract(b);
            v = v.subtract(a);
        }

        u.multiply(k);
        BigInteger scaledV = v.multiply(k);
        x.multiply(k);

        // Uses a as left after the joint halvings, not the caller's value.
        inverse = a.subtract(scaledV);

        if ((debug != null) && tracing) {
            debug.exit(Debug.TYPE_PUBLIC , className ,
 strings[1 ] );
        }
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // A one-character string is XORed with 72. Any other length is returned unchanged.
            chars[0] ^= 72;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++i) {
            // Each char is XORed in place with a key chosen by its position mod 5; position 7
            // gives 7 % 5 = 2 and key 84. The interned String is returned.
            chars[i] ^= ((i % 5) == 0) ? 118
                    : ((i % 5) == 1) ? 43
                    : ((i % 5) == 2) ? 84
                    : ((i % 5) == 3) ? 119
                    : 72;
        }
        return new String(chars).intern();
    }
}
