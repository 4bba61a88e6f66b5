/*
 * Produces DSA domain parameters (p, q, g) as a provider-side AlgorithmParameterGenerator and
 * hands them back wrapped in an AlgorithmParameters object. Either engineInit fixes a key size and
 * a SecureRandom, or the spec form builds parameters from a supplied spec.
 * engineGenerateParameters returns the cached params field or, when it is null, calls
 * generateParams. generateParams searches for a prime q from hashed random seeds, derives
 * candidates p with q dividing p-1, picks g with findGenerator, and stores the result through
 * initFromValues and initParams. Algorithm, provider and digest names come from a string table
 * built once in the static initializer.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * The fields random, params and keySize are shared, unsynchronized state, so one instance should
 * not be initialized and used from several threads at once.
 */
public class DSAParameterGenerator extends AlgorithmParameterGeneratorSpi {

    /**
     * Modulus length L in bits, used when engineGenerateParameters runs without a prior size-based
     * engineInit; only 2048 selects the 256-bit q path in generateParams.
     */
    private int keySize = 2048;
    /**
     * Twelve constants parsed in the static block; none of the methods shown read them.
     */
    static final BigInteger defaultValueD;
    static final BigInteger defaultValueE;
    static final BigInteger defaultValueF;
    static final BigInteger defaultValueG;
    static final BigInteger defaultValueH;
    static final BigInteger defaultValueI;
    static final BigInteger defaultValueJ;
    static final BigInteger defaultValueK;
    static final BigInteger defaultValueL;
    static final BigInteger defaultValueM;
    static final BigInteger defaultValueN;
    static final BigInteger defaultValueO;
    /**
     * Seventeen entries. Indexes 0 and 1 are digest names, 2 the provider name, 3 an exception
     * message, 4 the parameters algorithm name, and 5 to 16 the hex texts for the constants.
     */
    private static final String[] stringTable;

    /**
     * Supplies seed bytes for q and candidate bases for g; generateParams calls it directly, so an
     * engineInit must have stored one first.
     */
    private SecureRandom random;
    /**
     * Cached result: null means engineGenerateParameters must generate fresh values on its next
     * call.
     */
    private AlgorithmParameters params;

    static {
        // Decode the string table, then build the constant values from it
        int stringTable_state = -1;
        // Index in stringTable_all where the string decoded in the current pass is stored.
        int stringTable_pos = 0;
        String stringTable_inc = "";
        String stringTable_all[] = new String[17], stringTable_var[] = stringTable_all;
        // Each pass decodes stringTable_inc, stores it at stringTable_pos, then sets the next
        // position, input and state; the labelled break ends the loop after the last slot.
        decode:
        while (true) {
            char stringTable_tmpchs[] = stringTable_inc.toCharArray();
            for (int stringTable_i = 0;
                    stringTable_tmpchs.length > stringTable_i;
                    stringTable_i++) {
                char stringTable_ch = stringTable_tmpchs[stringTable_i];
                // Each char is XORed with a key that repeats every five chars, chosen by its index
                // modulo 5, so char 7 uses the same key as char 2.
                switch (stringTable_i % 5) {
                    case 0:
                        stringTable_ch ^= 0x68;
                        break;
                    case 1:
                        stringTable_ch ^= 0x4e;
                        break;
                    case 2:
                        stringTable_ch ^= 0x35;
                        break;
                    case 3:
                        stringTable_ch ^= 0x78;
                        break;
                    default:
                        stringTable_ch ^= 0x3f;
                        break;
                }
                stringTable_tmpchs[stringTable_i] = stringTable_ch;
            }
            // Interned so that equal decoded texts share one String instance.
            String stringTable_ref = (new String(stringTable_tmpchs)).intern();
            // The state starts at -1, so the default case fills slot 0 first; state k then fills
            // slot k+1, giving slots 0 to 16 in order.
            switch (stringTable_state) {
                case 0:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 2;
                    stringTable_inc = "";
                    stringTable_state = 1;
                    break;
                case 1:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 3;
                    stringTable_inc = "";
                    stringTable_state = 2;
                    break;
                case 2:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 4;
                    stringTable_inc = "";
                    stringTable_state = 3;
                    break;
                case 3:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 5;
                    stringTable_inc = "";
                    stringTable_state = 4;
                    break;
                case 4:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 6;
                    stringTable_inc = "";
                    stringTable_state = 5;
                    break;
                case 5:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 7;
                    stringTable_inc = "";
                    stringTable_state = 6;
                    break;
                case 6:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 8;
                    stringTable_inc = "";
                    stringTable_state = 7;
                    break;
                case 7:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 9;
                    stringTable_inc = "";
                    stringTable_state = 8;
                    break;
                case 8:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 10;
                    stringTable_inc = "";
                    stringTable_state = 9;
                    break;
                case 9:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 11;
                    stringTable_inc = "";
                    stringTable_state = 10;
                    break;
                case 10:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 12;
                    stringTable_inc = "";
                    stringTable_state = 11;
                    break;
                case 11:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 13;
                    stringTable_inc = "";
                    stringTable_state = 12;
                    break;
                case 12:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 14;
                    stringTable_inc = "";
                    stringTable_state = 13;
                    break;
                case 13:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 15;
                    stringTable_inc = "";
                    stringTable_state = 14;
                    break;
                case 14:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 16;
                    stringTable_inc = "";
                    stringTable_state = 15;
                    break;
                case 15:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    // State 15 writes slot 16, the last of the 17, and leaves the decode loop.
                    break decode;
                default:
                    stringTable_var[stringTable_pos] = stringTable_ref;
                    stringTable_var = stringTable_all;
                    stringTable_pos = 1;
                    stringTable_inc = "";
                    stringTable_state = 0;
                    break;
            }
        }
        stringTable = stringTable_all;
        // Radix 16: each constant is read as hexadecimal text from a fixed table slot.
        defaultValueD = new BigInteger(stringTable[15], 16);
        defaultValueE = new BigInteger(stringTable[13], 16);
        defaultValueF = new BigInteger(stringTable[9], 16);
        defaultValueG = new BigInteger(stringTable[12], 16);
        defaultValueH = new BigInteger(stringTable[5], 16);
        defaultValueI = new BigInteger(stringTable[7], 16);
        defaultValueJ = new BigInteger(stringTable[8], 16);
        defaultValueK = new BigInteger(stringTable[11], 16);
        defaultValueL = new BigInteger(stringTable[14], 16);
        defaultValueM = new BigInteger(stringTable[10], 16);
        defaultValueN = new BigInteger(stringTable[16], 16);
        defaultValueO = new BigInteger(stringTable[6], 16);
    }

    @Override
    protected AlgorithmParameters engineGenerateParameters() {
        // Generation is lazy and happens once per init: later calls return the same cached object
        // until an engineInit clears or replaces it.
        if (params == null) { generateParams(); }
        return params;
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
    throws InvalidAlgorithmParameterException {
        // Stored even though the spec path does not use it, so a later generateParams still has a
        // random source.
        this.random = random;
        initParams(genParamSpec);
    }

    private void initParams(AlgorithmParameterSpec spec)
    throws InvalidAlgorithmParameterException {
        AlgorithmParameters algP = null;
        try {
            // The two-argument getInstance asks for the named algorithm from the named provider in
            // the table.
            algP = AlgorithmParameters.getInstance(stringTable[4], stringTable[2]);
        } catch (NoSuchAlgorithmException ex) {
            // An unavailable algorithm is not reported; params stays null, so the next
            // engineGenerateParameters falls back to generating values for the current keySize.
            params = null;
            return;
        } catch (NoSuchProviderException ex) {
            throw new RuntimeException(ex.getMessage());
        }
        try {
            // The spec's contents are validated by the AlgorithmParameters implementation; a
            // rejected spec becomes a checked InvalidAlgorithmParameterException with no message.
            algP.init(spec);
        } catch (InvalidParameterSpecException ex2) {
            throw new InvalidAlgorithmParameterException();
        }
        params = algP;
    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
        // Accepts 512 to 2048 in steps of 64, such as 1024 or 1536; 1000 fails the modulo test and
        // 4096 the upper bound.
        if (keySize < 512 || keySize > 2048 || (keySize % 64) != 0)
            throw new InvalidParameterException(stringTable[3]);
        this.keySize = keySize;
        this.random = random;
        // Drops any cached parameters so the new size takes effect on the next generation.
        params = null;
    }

    /**
     * Returns g = h^((p-1)/q) mod p for a random h with 1 < h < p, retrying until g is not 1; when
     * q divides p-1, g then has order q.
     */
    private BigInteger findGenerator(BigInteger p, BigInteger q) {
        int bitLength;
        BigInteger h = null;
        BigInteger pm1 = p.subtract(BigInteger.ONE).divide(q);
        while (true) {
            boolean hInRange = false;
            while (hInRange == false) {
                bitLength = p.bitLength();
                // Draws uniformly from 0 to 2^bitLength - 1, so values outside (1, p) are rejected
                // and drawn again.
                h = new BigInteger(bitLength, random);
                if (h.compareTo(p) < 0 && h.compareTo(BigInteger.ONE) > 0) { hInRange = true; }
            }
            BigInteger result = h.modPow(pm1, p);
            if (result.compareTo(BigInteger.ONE) != 0) {
                return result;
            }
        }
    }

    /**
     * The checked exception from initParams is rethrown unchecked, because generateParams and
     * engineGenerateParameters declare none.
     */
    private void initFromValues(BigInteger p, BigInteger q, BigInteger g) {
        DSAParameterSpec spec = null;
        try {
            spec = new DSAParameterSpec(p, q, g);
            initParams(spec);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * XORs two arrays of equal length; here both are digests from the same MessageDigest instance,
     * so the lengths match.
     */
    private byte[] xorBytes(byte[] a1, byte[] a2) {
        byte[] b = new byte[a1.length];
        for (int i = 0; i < b.length; i++) { b[i] = (byte)(a1[i] ^ a2[i]); }
        return b;
    }

    /* Generates new DSA parameters p, q and g for the configured key size */
    private void generateParams() {
        BigInteger myDefaultValueO = BigInteger.valueOf(2); //Used throughout
        // N, the bit length of q: 256 for L = 2048, 160 for every other allowed size.
        int myDefaultValueD = keySize == 2048 ? 256 : 160;
        // 2^N, the modulus that keeps seed arithmetic within N bits.
        BigInteger myDefaultValueL = myDefaultValueO.pow(myDefaultValueD);
        // Certainty passed to isProbablePrime: a composite passes with probability at most
        // 2^-certainty.
        int myDefaultValueE = keySize == 2048 ? 112 : 80;
        String myDefaultValueF = keySize == 2048
            ? stringTable[1] : stringTable[0];
        int N = myDefaultValueD;
        int L = keySize;
        // Number of full N-bit hash blocks below the top block. For L = 2048, N = 256: n =
        // ceil(2047/256) - 1 = 7, b = 2047 - 7*256 = 255. For L = 1024, N = 160: n = 6, b = 63.
        int n = (int)Math.ceil((double)(L - 1) / N) - 1;
        int b = (L - 1) - (n * N);
        // 2^(L-1) is added to X so that p has exactly L bits, and it is also the lower bound a
        // candidate p must reach.
        BigInteger myDefaultValueH = myDefaultValueO.pow(L - 1);
        BigInteger myDefaultValueI = myDefaultValueO.pow(b);
        while (true) {
            BigInteger myDefaultValueJ = null;
            BigInteger ti = null;
            byte[] t, V, W, V1;
            MessageDigest hash_fct = null;
            boolean t_not_found = false;
            // Repeats with fresh seeds until the derived q passes the primality test.
            while (t_not_found == false) {
                t = new byte[N / 8];
                random.nextBytes(t);
                ti = new BigInteger(1, t);
                try {
                    // Looked up on every attempt; a missing digest or provider becomes a
                    // RuntimeException.
                    hash_fct = MessageDigest.getInstance(myDefaultValueF, stringTable[2]);
                } catch (NoSuchAlgorithmException ex_algo) {
                    throw new RuntimeException(ex_algo.getMessage());
                } catch (NoSuchProviderException ex_pro) {
                    throw new RuntimeException(ex_pro.getMessage());
                }
                hash_fct.update(t, 0, t.length);
                V = hash_fct.digest(); V1 = V;
                // The second hash input is the seed plus one, wrapped mod 2^N; digest() already
                // reset the object, so reset() here changes nothing.
                BigInteger ti1 = ti.add(BigInteger.ONE).mod(myDefaultValueL);
                hash_fct.reset();
                byte[] ti1b = ti1.toByteArray();
                hash_fct.update(ti1b, 0, ti1b.length);
                W = hash_fct.digest(); BigInteger q = null;
                V = xorBytes(V1, W);
                // Setting bit 0 makes q odd, and setting bit N-1 gives it at least N bits.
                q = new BigInteger(1, V); q = q.setBit(0);
                q = q.setBit(myDefaultValueD - 1);
                if (q.isProbablePrime(myDefaultValueE)) {
                    myDefaultValueJ = q; t_not_found = true;
                }
            }
            // The candidate counter starts at 2 and feeds the seed for each p attempt.
            BigInteger offset = myDefaultValueO;
            // At most 4096 candidates for p per q; if all fail, the outer loop starts over with a
            // new seed and a new q.
            for (int a = 0; a < 4096; a++) {
                BigInteger[] V_jx = new BigInteger[n + 1];
                // Block j hashes (seed + offset + j) mod 2^N; digest() resets hash_fct between
                // blocks, so each block is an independent hash.
                BigInteger J_N1 = ti.add(offset);
                for (int j = 0; j <= n; j++) {
                    BigInteger val = BigInteger.valueOf((long)j);
                    BigInteger J_j = J_N1.add(val);
                    byte[] J_jb = J_j.mod(myDefaultValueL).toByteArray();
                    hash_fct.update(J_jb, 0, J_jb.length);
                    V_jx[j] = new BigInteger(1, hash_fct.digest());
                }
                BigInteger X = V_jx[0];
                // Block x is placed at bit N*x, so blocks 0 to n-1 fill the low N*n bits.
                for (int x = 1; x < n; x++) {
                    BigInteger V_jx_i = V_jx[x];
                    int shift_num = N * x;
                    V_jx_i = V_jx_i.shiftLeft(shift_num);
                    X = X.add(V_jx_i);
                }
                BigInteger last_part = V_jx[n];
                // The top block keeps only its low b bits, so X stays below 2^(L-1) before the
                // high bit is added.
                last_part = last_part.mod(myDefaultValueI);
                last_part = last_part.shiftLeft(N * n);
                X = X.add(last_part); X = X.add(myDefaultValueH);
                // r = X mod 2q and c = X - (r - 1) make c congruent to 1 mod 2q, so q divides c -
                // 1. For example, X = 100 and q = 7 give r = 2 and c = 99, and 98 = 7*14.
                BigInteger cp0m2q = X.mod(myDefaultValueO.multiply(myDefaultValueJ));
                BigInteger c = X.subtract(cp0m2q.subtract(BigInteger.ONE));
                // Subtracting r - 1 can drop c below 2^(L-1); such candidates are rejected along
                // with composites.
                if (c.compareTo(myDefaultValueH) >= 0 && c.isProbablePrime(myDefaultValueE)) {
                    BigInteger p = c;
                    BigInteger g = findGenerator(p, myDefaultValueJ);
                    initFromValues(p, myDefaultValueJ, g);
                    return;
                }
                // The offset grows as offset*2 + n + 1: with n = 7 it runs 2, 12, 32, 72.
                offset = offset.add(offset).add(BigInteger.valueOf((long)n)).add(BigInteger.ONE);
            }
        }
    }
}
