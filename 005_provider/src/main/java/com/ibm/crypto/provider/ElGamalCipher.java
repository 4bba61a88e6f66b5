/*
 * Implements ElGamal-style arithmetic over BigInteger values fixed at construction: a modulus, a
 * generator and a base used when encrypting. calculateA draws a random private exponent and
 * returns the generator raised to it modulo the modulus, and encrypt multiplies a message by the
 * base raised to that same exponent. Because encrypt reads the exponent that calculateA stores,
 * calculateA has to run first on the same instance. The fields are shared mutable state, so one
 * instance serves one exchange at a time. Tracing runs only when debugLog is non-null and
 * debugEnabled is true.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;

class ElGamalCipher {

	/**
	 * Trace labels read by index, from 0 to 23, by the debug calls below, so the table must be at
	 * least 24 entries long.
	 */
	private static final String[] stringTable;
	private static Debug debugLog;
	private static String debugClassName;

	static {
		String[] table = new String[24];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode("");
		}
		stringTable = table;
		// The shared Debug instance, fetched once when the class loads.
		debugLog = Debug.getInstance(decode(""));
		debugClassName = decode("");
	}

    private BigInteger modulus;
    private BigInteger result;
    private BigInteger generator;
    private BigInteger base;
    /**
     * Written only by generatePrivateExponent and read by encrypt and calculateA.
     */
    private BigInteger privateKey;
    private BigInteger messageValue;
    private BigInteger publicValue;
    /**
     * Number of random bytes drawn for each private exponent candidate.
     */
    private int keySize = 0;
    /**
     * When this is null, generatePrivateExponent replaces it with a provider-supplied SecureRandom
     * on first use.
     */
    private java.security.SecureRandom random = null;

    private boolean debugEnabled = false;

public ElGamalCipher(BigInteger base1, BigInteger language, BigInteger base, int pass, java.security.SecureRandom random )
{
    java.security.SecureRandom random2 = random;
    int result = pass;
    BigInteger result3 =base ;
          
    if (this.debugLog != null && this.debugEnabled) {
            this.debugLog.entry(16384L, this.debugClassName, this.stringTable[22], new Object[] {base1,language,result3,result,random2  });
    }
           
    // The arguments map to fields as follows: base1 becomes base, language becomes modulus, base
    // becomes generator, and pass becomes keySize.
    this.base=base1;
    modulus = language;
    generator = result3;
    keySize = result;
    this.random = random2;
    
    if (this.debugLog != null && this.debugEnabled) {
        this.debugLog.exit(16384L, this.debugClassName, this.stringTable[23]);
    }

}

    // Strings are kept XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The character's position modulo five selects the mask. Because XOR undoes itself,
            // the same routine both masks and unmasks a string.
            switch (index % 5) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }

    // Called to encrypt data
    public byte[] encrypt(byte[] toEncrypt) {

        if (debugLog != null && debugEnabled) {
            debugLog.entry(16384L, debugClassName,
                    stringTable[15], new Object[] { toEncrypt });
        }

        if (debugLog != null && debugEnabled) {
            debugLog.text(16384L, debugClassName,
                    stringTable[16], stringTable[11]);
            debugLog.text(16384L, debugClassName,
                    stringTable[12], stringTable[17]);
        }
        byte toReturn[];

        // Turn the byte array into a BigInteger so that it can be used
        // with ElGamal
        messageValue = ArrayUtils.toBigInteger(toEncrypt);
        // Computes (base^privateKey · message) mod modulus. For example, with base 2, privateKey
        // 3, modulus 11 and message 5: 2^3 mod 11 is 8, and 8·5 = 40, which is 7 mod 11.
        result = base.modPow(privateKey,modulus);
        result=result.multiply(messageValue);
        result=result.mod(modulus);
        toReturn = ArrayUtils.toBytes(result);
        // The output is padded only when it is exactly one byte shorter than the input. For
        // example, 3 input bytes with 2 output bytes gives a zero byte followed by those 2 bytes.
        // Any other length difference is returned unchanged.
        if (toEncrypt.length == toReturn.length + 1) {

            if (debugLog != null && debugEnabled) {
                debugLog.text(16384L, debugClassName,
                        stringTable[9], stringTable[13]);
                debugLog.exit(16384L, debugClassName,
                        stringTable[14]);
            }
            return ArrayUtils.concat(new byte[] { (byte) 0 }, toReturn);
        } else {
            if (debugLog != null && debugEnabled) {
                debugLog.exit(16384L, debugClassName,
                        stringTable[10]);
            }
            return toReturn;
        }

    }

    // Called to generate the privateExponent
    private void generatePrivateExponent() {
        if (debugLog != null && debugEnabled) {
            debugLog.entry(16384L, debugClassName,
                    stringTable[6]);
            debugLog
                    .text(16384L, debugClassName,
                            stringTable[1], stringTable[7]);
        }

        byte privateKeyBuffer[];
        BigInteger exponent;

        try {

            // A caller-supplied generator takes precedence; a new one is only created when none
            // was given.
            if (random == null) {
                random = java.security.SecureRandom.getInstance(
                        stringTable[4], IBMJCE.getInstance());
            }

        } catch (Exception e) {
            if (debugLog != null && debugEnabled) {
                debugLog.exit(16384L, debugClassName,
                        stringTable[3]);
                debugLog.exception(16384L,
                        debugClassName, stringTable[5], e);
            }

        }

        // Generate the private exponent via injection of random octet stream.
        privateKeyBuffer = new byte[ keySize];
        // Each candidate is keySize random bytes, so its bit length is bounded by 8·keySize.
        random.nextBytes(privateKeyBuffer);
        privateKey = ArrayUtils.toBigInteger(privateKeyBuffer);
        // abs makes the candidate non-negative whatever sign the conversion produced.
        privateKey = privateKey.abs();


        // Each candidate is tested against modulus − 1.
        exponent = modulus.subtract(BigInteger.ONE);
        // A candidate is kept only if it is below modulus − 1 and shares no factor with it. For
        // modulus 23 the bound is 22: a candidate of 5 passes since gcd(5,22) = 1, 4 fails since
        // gcd is 2, and 30 fails for being too large.
        while (true) {
            // The private key cannot be larger than the size of the Group - 1
            if (privateKey.compareTo(exponent) == -1) {
                // And more importantly it cannot share a common factor with
                // Group-1
                if (privateKey.gcd(exponent).compareTo(BigInteger.ONE) == 0) {
                    break;
                }
            }
            if (debugLog != null && debugEnabled) {
                debugLog.text(16384L, debugClassName,
                        stringTable[0], stringTable[2]);
            }
            // Regenerate the private exponent via injection of random
            // octet stream.
            random.nextBytes(privateKeyBuffer);
            // Reuses the same buffer, so every redraw has the same byte length as the first.
            privateKey = ArrayUtils.toBigInteger(privateKeyBuffer);
            privateKey = privateKey.abs();

        }
        if (debugLog != null && debugEnabled) {
            debugLog.exit(16384L, debugClassName,
                    stringTable[8]);
        }

    } // ~generatePrivateExponent


    /**
     * Draws a fresh private exponent on each call, overwriting the one encrypt will use, and
     * returns the resulting public value as bytes.
     */
    public byte[] calculateA( ) {

        if (debugLog != null && debugEnabled) {
            debugLog.entry(16384L, debugClassName,
                    stringTable[18]);
        }

        byte toReturn[];

        generatePrivateExponent();

        // The public value is computed by raising the generator parameter to
        // the private exponent modulo the modulus parameter
        if (debugLog != null && debugEnabled) {
            debugLog.text(16384L, debugClassName,
                    stringTable[21], stringTable[19]);
        }
        // generator^privateKey mod modulus. For example, with generator 2, privateKey 3 and
        // modulus 11, the result is 8.
        publicValue = generator.modPow(privateKey, modulus);


        toReturn = ArrayUtils.toBytes(publicValue);


        // Return the value of the public key in byte format
        if (debugLog != null && debugEnabled) {
            debugLog.exit(16384L, debugClassName,
                    stringTable[20], toReturn);
        }
        return toReturn;
    }

}
