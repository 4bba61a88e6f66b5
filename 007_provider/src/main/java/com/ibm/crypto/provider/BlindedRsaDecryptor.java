/*
 * Performs blinded RSA decryption on a byte array. The constructor stores the exponent and
 * modulus, setA stores the base, and decrypt raises the base to the exponent mod the modulus and
 * inverts that with computeInverse. It then multiplies the cipher-text integer by the inverse mod
 * the modulus and returns the result as bytes. setA must run before decrypt, since decrypt
 * dereferences base. The blinded and inverse fields are overwritten on every decrypt, so calls on
 * one instance share that state.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.util.Arrays;

class BlindedRsaDecryptor {
    /**
     * Labels and messages for debug calls: index 0 is used by computeInverse, 1 by setA, 2 by the
     * constructor, 6 by decrypt and 7 by isEven, while 3, 4 and 5 are passed as text.
     */
    private static final String[] decodedStrings = {   
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
    };

    /**
     * modulus and exponent are set only by the constructor, and base only by setA.
     */
    private BigInteger modulus;
    private BigInteger exponent;
    private BigInteger base;
    private BigInteger blinded;
    private BigInteger inverse;

    BigInteger extraBigInt;
    /**
     * The divisor in every reduction step of computeInverse.
     */
    private static final BigInteger gcdDivisor = new BigInteger("");
    static byte[] emptyBytes = new byte[0];
    int extraInt;
    byte[] extraBytes;

    /**
     * The debug object.
     */
    private static Debug debug = Debug.getInstance(decodeToString(decodeToChars("")));

    /**
     * The name of the source file to be used to displayed in all debug messages
     */
    private static String sourceName = decodeToString(decodeToChars(""));

    /**
     * The flag to display the debug messages
     */
    private boolean debugEnabled = false;

    /**
     * Stores both references as given, with no range or null check.
     */
    public BlindedRsaDecryptor(BigInteger e, BigInteger m) {
	if(debug != null && debugEnabled){
		Object[] arguments = {e, m};
	debug.entry(Debug.TYPE_PUBLIC, sourceName, decodedStrings[2],arguments);
		debug.text(Debug.TYPE_PUBLIC, sourceName, decodedStrings[2],decodedStrings[3]);
		debug.text(Debug.TYPE_PUBLIC, sourceName, decodedStrings[2],decodedStrings[4]);
	}
	exponent = e;
	modulus = m;
	if(debug != null && debugEnabled)
	debug.exit(Debug.TYPE_PUBLIC, sourceName, decodedStrings[2]);
    }

    public byte[] decrypt(byte[] cipherText) {
	if(debug != null && debugEnabled){
		Object[] arguments = {cipherText};
	    debug.entry(Debug.TYPE_PUBLIC, sourceName, decodedStrings[6],arguments);
		debug.text(Debug.TYPE_PUBLIC, sourceName, decodedStrings[6],decodedStrings[3]);
		debug.text(Debug.TYPE_PUBLIC, sourceName, decodedStrings[6],decodedStrings[4]);
	}
	// A single zero byte, used as the prefix added below.
	byte[] literal0  = new byte[1];
	literal0[0] = 0;
	byte[] tempArray;

	// base^exponent mod modulus
	BigInteger temp1 = base.modPow(exponent, modulus);
	// mod inverse of temp1
	computeInverse(temp1, modulus);
	// convert cipherText to an integer
	blinded = ArrayUtils.toBigInteger(cipherText);
	// blinded cipherText
	blinded = blinded.multiply(inverse);
	// BigInteger.mod keeps the product in the range zero to modulus minus one, and throws
	// ArithmeticException if the modulus is not positive.
	blinded = blinded.mod(modulus);
	// toByteArray gives minimal big-endian two's complement, so the first byte is the top byte of
	// the value unless a sign byte was needed.
	tempArray = blinded.toByteArray();
	// a leading 0x02 byte gets a zero byte prepended
	if (tempArray[0] == 0x02) {
            // add literal zero byte to blinded data
	        if(debug != null && debugEnabled)
		debug.text(Debug.TYPE_PUBLIC, sourceName, decodedStrings[6],decodedStrings[5]);
	        // The zero-filled old array stops the unprefixed copy from staying in memory after it
	        // is replaced.
	        byte[] temp2 = ArrayUtils.concat
		    (literal0, tempArray);
	        Arrays.fill(tempArray, (byte)0);
	        tempArray = temp2;
	}
	if(debug != null && debugEnabled)
	debug.exit(Debug.TYPE_PUBLIC, sourceName, decodedStrings[6],tempArray);
	return tempArray;
    }

    // Sets base value used in decrypting this cipherText
    public void setA(byte[] A_value) {
	if(debug != null && debugEnabled)
	{
		Object[] arguments = {A_value};
	debug.entry(Debug.TYPE_PUBLIC, sourceName, decodedStrings[1],arguments);
	}
	// Replaces any earlier base, so the next decrypt uses this value.
	base = ArrayUtils.toBigInteger(A_value);
	if(debug != null && debugEnabled)
	debug.exit(Debug.TYPE_PUBLIC, sourceName, decodedStrings[1]);
    }

    // Tests if a BigInteger is even or not
    private boolean isEven(BigInteger x) {
	if(debug != null && debugEnabled)
	{
		Object[] arguments = {x};
	debug.entry(Debug.TYPE_PUBLIC, sourceName, decodedStrings[7],arguments);
	}
	// getLowestSetBit is 0 for odd values and -1 for zero, so zero counts as even. For example, 12
	// gives 2 (even) and 7 gives 0 (odd).
	int lowBit = x.getLowestSetBit();
	if(debug != null && debugEnabled)
	    debug.exit(Debug.TYPE_PUBLIC, sourceName, decodedStrings[7]);
	return (0 != lowBit);
    }

    // Computes the mod inverse of the input using a binary extended GCD;
    // sets "inverse" to computed value
    private void computeInverse(BigInteger x, BigInteger y) {
	if(debug != null && debugEnabled)
	{
		Object[] arguments = {x, y};
		debug.entry(Debug.TYPE_PUBLIC, sourceName, decodedStrings[0],arguments);
	}
	BigInteger U, V;
	BigInteger A, B, C, D;
	BigInteger shift;
	BigInteger g;
	BigInteger lhs;

	// Swaps the inputs so that x is not smaller than y for the rest of the method.
	if(x.compareTo(y) == -1) {
	    BigInteger temp = x;
	    x = y;
	    y = temp;
	}

	// Counts the reduction rounds applied to both inputs, starting from one.
	shift = BigInteger.ONE;
	while((isEven(x)) && (isEven(y))) {
	    x = x.divide(gcdDivisor);
	    y = y.divide(gcdDivisor);
	    shift = shift.add(BigInteger.ONE);
	}

	// A and B pair with U, and C and D pair with V. Each pass reduces U and V while updating these
	// coefficients in step.
	A = BigInteger.ONE;
	B = BigInteger.ZERO;
	U = x;
	C = y;
	D = x.subtract(BigInteger.ONE);
	V = y;

	// The only exit is the return taken once V is no longer positive.
	while(true) {
	    if( isEven(U) ) {
		if( !isEven(A) || !isEven(B) ) {
		    A = A.add(y);
		    B = B.add(x);
		}
		A = A.divide(gcdDivisor);
		B = B.divide(gcdDivisor);
		U = U.divide(gcdDivisor);
	    }

	    if( isEven(V) || (U.compareTo(V) == -1) ) {
		BigInteger temp = A;
		A = C;
		C = temp;

		temp = B;
		B = D;
		D = temp;

		temp = U;
		U = V;
		V = temp;
	    }

	    if( !isEven(U) ) {
		// Adds y and x until A and B are at least C and D, so the subtractions below never go
		// negative.
		while((A.compareTo(C) == -1) || (B.compareTo(D) == -1)) {
		    A = A.add(y);
		    B = B.add(x);
		}
		A = A.subtract(C);
		B = B.subtract(D);
		U = U.subtract(V);

		if(V.compareTo(BigInteger.ZERO) != 1) {
		    while((y.compareTo(A) != 1) && (x.compareTo(B) != 1)) {
			A = A.subtract(y);
			B = B.subtract(x);
		    }

		    A.multiply(shift);
		    lhs = B.multiply(shift);
		    U.multiply(shift);

		    // The result goes into the inverse field, which decrypt reads straight after this
		    // call.
		    g = x.subtract(lhs);

		    inverse = g;

		    if(debug != null && debugEnabled)
		    debug.exit(Debug.TYPE_PUBLIC, sourceName, decodedStrings[0]);
		    return;
		}
	    }
	}
    }
 
    // first step of decoding an obfuscated string constant
    private static char[] decodeToChars(String tempString){
		// A one-character input has its character XORed with 69 before the pass in decodeToString;
		// longer inputs pass through unchanged.
		char[] inputStringToCharArray = tempString.toCharArray();
		if(inputStringToCharArray.length < 2)
			inputStringToCharArray[0]^=69;
		return inputStringToCharArray;
    }

    // XOR-decodes the characters of an obfuscated string constant
    private static String decodeToString(char[] inputStringToCharArray){
         int stringLength = inputStringToCharArray.length;
         for(int counter=0;counter<stringLength;counter++){
             char character = inputStringToCharArray[counter];
         int bitMask;
        // The key cycles by position, so index 7 gives 7 % 5 = 2 and uses 28.
        switch(counter%5) {
		        case 0 : bitMask = 123; break;
		        case 1 : bitMask = 118; break;
		        case 2 : bitMask = 28; break;
		        case 3 : bitMask = 15; break;
			default: bitMask = 69; break;
        }
        character = (char)(character ^ bitMask);
         inputStringToCharArray[counter] = character;
         }
         String decodedString = new String(inputStringToCharArray);
         // Interning makes equal decoded strings share one instance.
         decodedString = decodedString.intern();
         return decodedString;
    }

}
