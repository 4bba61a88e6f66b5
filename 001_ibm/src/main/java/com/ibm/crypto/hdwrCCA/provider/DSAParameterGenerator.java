/*
 * Generates DSA domain parameters (p, q, g) for a JCA AlgorithmParameterGenerator, or wraps
 * parameters the caller supplies. engineInit either records a modulus size and random source and
 * clears any cached result, or turns a spec straight into an AlgorithmParameters object.
 * engineGenerateParameters returns the cached object, or runs generateDsaParams when nothing is
 * cached. That method searches hashed random seeds for a prime q, then looks for a prime p of
 * keySize bits with p − 1 divisible by 2q, draws g through computeGenerator, and stores all three
 * through initFromValues and initFromSpec.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

public class DSAParameterGenerator extends AlgorithmParameterGeneratorSpi {

    /**
     * Modulus length L used by generateDsaParams; only the int form of engineInit replaces it, and
     * the spec form leaves it unchanged.
     */
    private int keySize = 1024; // default modulus bits
    /**
     * generateDsaParams and computeGenerator both draw from this, so an engineInit call must set
     * it before a fresh parameter set is generated.
     */
    private java.security.SecureRandom random; // random bits
    /**
     * Cached result: engineGenerateParameters returns this object while it is non-null, so
     * repeated calls yield the same parameters until an engineInit call replaces or clears it.
     */
    private AlgorithmParameters params;
    static final BigInteger presetValue1;
    static final BigInteger presetValue2;
    static final BigInteger presetValue3;
    static final BigInteger presetValue4;
    static final BigInteger presetValue5;
    static final BigInteger presetValue6;
    static final BigInteger presetValue7;
    static final BigInteger presetValue8;
    static final BigInteger presetValue9;
    private static Debug debug;
    private static String className;
    private static final BigInteger TWO;
    private static final int SUBPRIME_BITS = 160;
    /**
     * Equal to 2^160; seed arithmetic is reduced modulo this so every value fed to the digest
     * stays within 160 bits.
     */
    private static final BigInteger subprimeLimit;
    /**
     * Certainty passed to isProbablePrime, so a composite passes with probability at most 2^-80.
     */
    private static final int PRIME_CERTAINTY = 80;
    /**
     * Filled by the static initializer; debug labels, algorithm names and provider names below are
     * all looked up here by index.
     */
    private static final String[] strings;

    static {
        // Decodes the length-prefixed, XOR-masked string table in two parts
        String[] decoded = new String[35];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0015';
        int key = 52;
        boolean secondPart = false;
        int pos = -1;

        // Each pass decodes one chunk by XORing every char with the key combined with a mask that
        // cycles over seven positions; the char after a chunk gives the next chunk's length, and
        // when the first part runs out the loop restarts once on a second part with another key.
        while (true) {
            pos++;
            if (encoded.isEmpty()) break;
            String chunk = encoded.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[index++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\n';
            pos = -1;
            key = 35;
            secondPart = true;
        }

        strings = decoded;
        debug = Debug.getInstance(strings[23]);
        className = strings[5];
        presetValue1 = new BigInteger(strings[24], 16);
        presetValue2 = new BigInteger(strings[11], 16);
        presetValue3 = new BigInteger(strings[14], 16);
        presetValue4 = new BigInteger(strings[29], 16);
        presetValue5 = new BigInteger(strings[32], 16);
        presetValue6 = new BigInteger(strings[18], 16);
        presetValue7 = new BigInteger(strings[9], 16);
        presetValue8 = new BigInteger(strings[7], 16);
        presetValue9 = new BigInteger(strings[28], 16);
        TWO = BigInteger.valueOf(2L);
        subprimeLimit = TWO.pow(160);
    }

    public DSAParameterGenerator() {
        // Tracing happens only when a Debug instance exists; the same null guard wraps every
        // entry, exit and exception call in this class.
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[0]);
            debug.exit(Debug.TYPE_FINE, className, strings[31]);
        }
    }

    protected AlgorithmParameters engineGenerateParameters() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[4]);
        }

        // Generation is lazy and runs only when nothing is cached, so a spec given to engineInit
        // is returned as is instead of new parameters.
        if (params == null) generateDsaParams();

        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[17], params); }
        return params;
    }

    protected void engineInit(AlgorithmParameterSpec genParamSpec, java.security.SecureRandom random)
        throws InvalidAlgorithmParameterException {

        Object[] filledArray = { genParamSpec, random };
        if (debug != null) { debug.entry(Debug.TYPE_FINE, className, strings[13], filledArray); }
        // Stored before initFromSpec so that, if the parameters algorithm is unavailable and
        // params stays null, later generation still has a random source.
        this.random = random;
        initFromSpec(genParamSpec);
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[33]); }
    }

    private void initFromSpec(AlgorithmParameterSpec genParamSpec) throws InvalidAlgorithmParameterException {
        if (debug != null) { debug.entry(Debug.TYPE_FINE, className, strings[30], genParamSpec); }
        AlgorithmParameters algParams;

        // When the parameters algorithm is not installed, params is left null rather than failing,
        // and engineGenerateParameters then generates fresh parameters using the current keySize.
        try {
            algParams = AlgorithmParameters.getInstance(strings[1]);
        } catch (NoSuchAlgorithmException e) {
            params = null; // no parameters known, so can't create
            if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[12]); }
            return;
        }
        try {
            // A spec that the parameters object rejects becomes the checked exception the JCA init
            // contract declares; params keeps its earlier value in that case.
            algParams.init(genParamSpec);
        } catch (InvalidParameterSpecException e) {
            if (debug != null) { debug.exception(Debug.TYPE_FINE, className, strings[12], e); }
            throw new InvalidAlgorithmParameterException();
        }
        params = algParams;
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[12]); }
    }

    protected void engineInit(int modlen, java.security.SecureRandom random) {
        if (debug != null) { debug.entry(Debug.TYPE_FINE, className, strings[33]); }
        // The size is taken as given; clearing params makes the next engineGenerateParameters call
        // run a fresh generation with it.
        this.keySize = modlen;
        this.random = random;
        params = null;
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[33]); }
    }

    private BigInteger computeGenerator(BigInteger p, BigInteger q) {
        if (debug != null) {
            Object[] filledArray = { p, q };
            debug.entry(Debug.TYPE_FINE, className, strings[22], filledArray);
        }

        // Exponent (p − 1)/q; since q divides p − 1, any base raised to it gives an element whose
        // order divides q, so with q prime any result other than 1 has order exactly q.
        BigInteger h = p.subtract(BigInteger.ONE).divide(q);
        BigInteger g;

        for (;;) {
            do {
                // Bases have p's bit length and are redrawn until 1 < temp < p; the whole step
                // repeats if the power comes out as 1.
                BigInteger temp = new BigInteger(p.bitLength(), random);
                while (!(temp.compareTo(p) < 0 && temp.compareTo(BigInteger.ONE) > 0)) {
                    temp = new BigInteger(p.bitLength(), random);
                }
                g = temp.modPow(h, p);
            } while (g.compareTo(BigInteger.ONE) == 0);
            break;
        }
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[34], g); }
        return g;
    }

    private void initFromValues(BigInteger p, BigInteger q, BigInteger g) {
        if (debug != null) {
            Object[] filledArray = { p, q, g };
            debug.entry(Debug.TYPE_FINE, className, strings[10], filledArray);
        }
        AlgorithmParameterSpec aps =
            new DSAParameterSpec(p, q, g);
        try {
            initFromSpec(aps);
        } catch (InvalidAlgorithmParameterException iape) {
            if (debug != null) { debug.exception(Debug.TYPE_FINE, className, strings[2], iape); }
            // Generation declares no checked exceptions, so a rejected spec is rethrown unchecked.
            throw new RuntimeException(iape.toString());
        }
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[2]); }
    }

    private byte[] xorBytes(byte[] b1, byte[] b2) {
        // Output length follows b1, so b2 must be at least as long; here both are digests from the
        // same MessageDigest.
        byte[] xorBuf = new byte[b1.length];
        if (debug != null) {
            Object[] filledArray = { b1, b2 };
            debug.entry(Debug.TYPE_FINE, className, strings[16], filledArray);
        }
        for (int i=0; i < xorBuf.length; i++) {
            xorBuf[i] = (byte)(b1[i] ^ b2[i]);
        }
        if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[25], xorBuf); }
        return xorBuf;
    }

    private void generateDsaParams() {
        if (debug != null) { debug.entry(Debug.TYPE_FINE, className, strings[19]); }

        int L = this.keySize;
        int N = SUBPRIME_BITS;

        // With the default L = 1024 and N = 160, n = 1023 / 160 = 6 full blocks and b = 1023 % 160
        // = 63 leftover bits, so p is built from seven digests with the top one cut to 63 bits.
        int n = (L - 1) / N;
        int b = (L - 1) % N;
        BigInteger twoTolminus1 = TWO.pow(L - 1);
        BigInteger twotob = TWO.pow(b);
        
        for (;;) {
            // Twenty random bytes give an unsigned seed of up to 160 bits, matching the subprime
            // size.
            byte[] seedBytes = new byte[SUBPRIME_BITS/8];
            random.nextBytes(seedBytes);
            BigInteger seed = new BigInteger(1, seedBytes);
            // The digest algorithm and provider come from the string table, chosen by which
            // providers are registered; a failed lookup becomes unchecked because the JCA generate
            // method declares no checked exceptions.
            MessageDigest sha = null;
            try {
                if (Security.getProvider(strings[26]) == null) {
                    if (Security.getProvider(strings[15]) == null) {
                        sha = MessageDigest.getInstance(strings[6], strings[27]);
                    } else {
                        sha = MessageDigest.getInstance(strings[21], strings[3]);
                    }
                } else {
                    sha = MessageDigest.getInstance(strings[21], strings[8]);
                }
            } catch (NoSuchAlgorithmException nsae) {
                if (debug != null) { debug.exception(Debug.TYPE_FINE, className, strings[20], nsae); }
                throw new RuntimeException(nsae.getMessage());
            } catch (NoSuchProviderException nspe) {
                if (debug != null) { debug.exception(Debug.TYPE_FINE, className, strings[20], nspe); }
                throw new RuntimeException(nspe.getMessage());
            }

            // h_value = prehash
            sha.update(seedBytes, 0, seedBytes.length);
            // The subprime candidate is the XOR of the digest of seed and the digest of (seed + 1)
            // mod 2^160.
            byte[] h_value = sha.digest();
                
            BigInteger temp = seed.add(BigInteger.ONE).mod(subprimeLimit);

            sha.reset();
            byte[] temp2 = temp.toByteArray();

            sha.update(temp2, 0, temp2.length);

            byte[] xorValue = xorBytes(h_value, sha.digest());
            BigInteger temp3 = new BigInteger(1, xorValue);
            // force the candidate subprime to be odd and exactly 160 bits long
            BigInteger tmp = temp3.setBit(0).setBit(159);
            // Only a probable-prime candidate goes on; otherwise the outer loop draws a new random
            // seed.
            if (tmp.isProbablePrime(PRIME_CERTAINTY)) {
                BigInteger subprime = tmp;

                // Up to 4096 modulus candidates are tried for this subprime before a fresh seed is
                // drawn.
                int counter = 0;
                BigInteger offset = TWO;

                do {
                    BigInteger[] tempW = new BigInteger[n +1];

                    // seed + offset
                    BigInteger offsetSeed = seed.add(offset);
                    // Hashes the n + 1 values offsetSeed + k, each reduced mod 2^160, into blocks
                    // V_0 to V_n; digest() resets the engine between blocks.
                    for (int k=0; k <= n; k++) {
                        byte[] kSeed = offsetSeed.add(BigInteger.valueOf(k)).mod(subprimeLimit).toByteArray();
                        sha.update(kSeed, 0, kSeed.length);
                        tempW[k] = new BigInteger(1, sha.digest());
                    }

                    BigInteger big_W = tempW[0];

                    // Blocks 0 to n − 1 sit at bit offsets 0, 160, …, 160(n − 1), and the last
                    // block, cut to b bits, sits at 160n; with 160-bit digests W stays below
                    // 2^(L−1), so adding 2^(L−1) sets the top bit.
                    for (int i=1; i < n; i++) {
                        big_W = big_W.add(tempW[i].shiftLeft(N * i));
                    }

                    BigInteger shifted8W = tempW[n];
                    BigInteger modded8W = shifted8W.mod(twotob);
                    BigInteger big_W1 = modded8W.shiftLeft(N * n);
                    BigInteger big_W2 = big_W1.add(big_W);
                    BigInteger big_W3 = big_W2.add(twoTolminus1);
                    BigInteger big_X = big_W3;
                    // c = X mod 2q and p = X − (c − 1) make p ≡ 1 mod 2q, as computeGenerator
                    // needs; for example X = 100 and q = 7 give c = 2 and p = 99, and 98 = 7·14.
                    BigInteger big_C = big_X.mod(TWO.multiply(subprime));
                    BigInteger big_C1 = big_X.subtract(big_C.subtract(BigInteger.ONE));
                    // Subtracting c − 1 can pull p below 2^(L−1), so such a candidate is skipped
                    // to keep p exactly L bits long.
                    if (big_C1.compareTo(twoTolminus1) >= 0) {
                        if (big_C1.isProbablePrime(PRIME_CERTAINTY)) {
                            BigInteger generator = computeGenerator(big_C1, subprime);
                            // Storing the result through initFromSpec sets params, so
                            // engineGenerateParameters returns it on this call and on later ones.
                            initFromValues(big_C1, subprime, generator);
                            if (debug != null) { debug.exit(Debug.TYPE_FINE, className, strings[20]); }
                            return;
                        }
                    }
                    counter++;
                    // Each failed candidate moves the offset to 2·offset + n + 1; with n = 6 this
                    // gives 2, 11, 29, 65.
                    offset = offset.add(offset).add(BigInteger.valueOf(n)).add(BigInteger.ONE);
                } while (counter < 4096);
            }
        }
    }
}
