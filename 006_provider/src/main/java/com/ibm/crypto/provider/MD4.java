package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;

import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

/**
 * This class implements the MD4 cryptographic hashing algorithm.
 *
 * @see     MessageDigest
 */
public final class MD4
    extends MessageDigestSpi
    implements java.lang.Cloneable
{

    private HexDumpEncoder encoder = new HexDumpEncoder();
    
    /** 
     * 4 32-bit words (interim result)
     */
    private int[] state;

    /** 
     * 64 bytes (512 bits) is the size of one input block which needs 
     * to be processed
     */
    private byte[] buffer;

    /** 
     * number of significant bytes in buffer
     */
    private int bufferOffset;

    /**
     * 64 - bufferOffset
     */
    private int bufferSpace;

    /** 
     * 8 bytes (64 bits) representing the number of bytes processed
     */
    private long byteCount;

/*
 * Constants used by the MD4 algorithm.
 */
    private static final int            SHIFT_R1_A = 3,
		                        SHIFT_R1_B = 7,
		                        SHIFT_R1_C = 11,
		                        SHIFT_R1_D = 19,
		                        SHIFT_R2_A = 3,
		                        SHIFT_R2_B = 5,
		                        SHIFT_R2_C = 9,
		                        SHIFT_R2_D = 13,
		                        SHIFT_R3_A = 3,
		                        SHIFT_R3_B = 9,
		                        SHIFT_R3_C = 11,
		                        SHIFT_R3_D = 15,
		                        DIGEST_LENGTH = 16,
		                        BLOCK_LENGTH = 64;

    /** Creates a new instance of <code>MD4</code>. */
    public MD4()
    {
	// call superclass' constructor
	super();

	// allocate state
	state = new int[4];

	// perform the rest of the initialization
	init();
    }

    /*
     * private constructor for cloning 
     */
    private MD4(MD4 copy)
    {
        state = copy.state.clone();
        buffer = copy.buffer.clone();
        bufferOffset = copy.bufferOffset;
        bufferSpace = copy.bufferSpace;
        byteCount = copy.byteCount;
    }


    // resets the state and buffer to their initial values
    public void init()
    {
	/*
	 * Magic initialization constants of MD4
	 */
	state[0] = 0x67452301;
	state[1] = 0xefcdab89;
	state[2] = 0x98badcfe;
	state[3] = 0x10325476;

	// initialize buffer
	buffer = new byte[BLOCK_LENGTH];
	bufferOffset = 0;
	bufferSpace = BLOCK_LENGTH;
	byteCount = 0;
    }

    protected void engineReset()
    {
	init();
    }

    protected int engineGetDigestLength()
    {
	return DIGEST_LENGTH;
    }

    synchronized protected void engineUpdate(byte b)
    {
	// update the message length
	byteCount++;

	// add this byte to the buffer
	buffer[bufferOffset++] = b;

	// check to see if we have filled up the buffer
	if (bufferOffset == BLOCK_LENGTH)
	{
	    processBlock(buffer);
	    bufferOffset = 0;
	}
    }

    synchronized protected  void engineUpdate(byte b[], int offset, int length)
    {
	// update the message length
	byteCount += length;

	bufferSpace = BLOCK_LENGTH - bufferOffset;
	while (bufferSpace <= length)
	{
	    System.arraycopy(b, offset, buffer, bufferOffset, bufferSpace);
	    processBlock(buffer);
	    length -= bufferSpace;
	    offset += bufferSpace;
	    bufferOffset = 0;
	    bufferSpace = BLOCK_LENGTH - bufferOffset;
	}
	if (length > 0)
	{
	    System.arraycopy(b, offset, buffer, bufferOffset, length);
	    bufferOffset += length;
	}
    }

// Allocates a byte array to hold the message digest, finishes adding any
// previous message bytes into it and then resets the MessageDigest for reuse.
    protected byte[] engineDigest()
    {
	byte[] result = new byte[engineGetDigestLength()];
	try
	{
	    finish(result, 0, engineGetDigestLength());
	}
	catch (DigestException e)
	{
	    return null;
	}
	engineReset();
	return result;
    }  // end of engineDigest()


    protected int engineDigest(byte[] buf, int offset, int len)
		throws DigestException
    {
        if (len < engineGetDigestLength())
	{
	    throw new DigestException(strings[0]);
	}

        if ((buf.length - offset) < engineGetDigestLength())
        {
	    throw new DigestException(strings[1]);
        }

	finish(buf, offset, len);
	engineReset();
	return engineGetDigestLength();
    }


    public Object clone()
    {
        MD4 result=null;
        try
        {
	    result = (MD4) super.clone();
            result.state = state.clone();
            result.buffer = buffer.clone();
            result.bufferOffset = bufferOffset;
            result.bufferSpace = bufferSpace;
            result.byteCount = byteCount;
        }
	catch (java.lang.CloneNotSupportedException e){}
        return(result);
    }


/*
 * Auxiliary functions of the MD4 algorithm
 */
    private int funcF(int X, int Y, int Z)
    {
	return ((X & Y) | (~X & Z));
    }

    private int funcG(int X, int Y, int Z)
    {
	return ((X & Y) | (X & Z) | (Y & Z));
    }

    private int funcH(int X, int Y, int Z)
    {
	return (X ^ Y ^ Z);
    }

    private int rotateLeft(int num, int shift)
    {
	return ((num << shift) | (num >> (32 - shift)));
    }

    private int stepOne(int a, int b, int c, int d, int Xk, int s)
    {
	int result;

	result = a + funcF(b, c, d) + Xk;

	result = (result << s) | (result >>> (32 - s));

	return result;
    }

    private int stepTwo(int a, int b, int c, int d, int Xk, int s)
    {
	int result;

	result = a + funcG(b, c, d) + Xk + 0x5a827999;

	result = (result << s) | (result >>> (32 - s));

	return result;
    }

    private int stepThree(int a, int b, int c, int d, int Xk, int s)
    {
	int result;

	result = a + funcH(b, c, d) + Xk + 0x6ed9eba1;

	result = (result << s) | (result >>> (32 - s));

	return result;
    }


/*
 * The real implementation of the MD4 algorithm exists here within this
 * "processBlock" method.  The steps below are broken out round by round
 * to illustrate the whole algorithm.
 */
    private void processBlock(byte[] desBlock)
    {

	int a, b, c, d;
	int i = 0, index = 0;
	int[] X;

	a = state[0];
	b = state[1];
	c = state[2];
	d = state[3];

	// transform the byte array buffer into an int array
	X = new int[16];
	for (index = 0; index < 16; index++)
	    X[index] = ((desBlock[i++] & 0xff)) |
		    ((desBlock[i++] & 0xff) << 8) |
		    ((desBlock[i++] & 0xff) << 16) |
		    ((desBlock[i++] & 0xff) << 24);

    	/* Round 1. */
	a = stepOne(a, b, c, d, X[0],  SHIFT_R1_A); /* 1 */
	d = stepOne(d, a, b, c, X[1],  SHIFT_R1_B); /* 2 */
	c = stepOne(c, d, a, b, X[2],  SHIFT_R1_C); /* 3 */
	b = stepOne(b, c, d, a, X[3],  SHIFT_R1_D); /* 4 */

	a = stepOne(a, b, c, d, X[4],  SHIFT_R1_A); /* 5 */
	d = stepOne(d, a, b, c, X[5],  SHIFT_R1_B); /* 6 */
	c = stepOne(c, d, a, b, X[6],  SHIFT_R1_C); /* 7 */
	b = stepOne(b, c, d, a, X[7],  SHIFT_R1_D); /* 8 */

	a = stepOne(a, b, c, d, X[8],  SHIFT_R1_A); /* 9 */
	d = stepOne(d, a, b, c, X[9],  SHIFT_R1_B); /* 10 */
	c = stepOne(c, d, a, b, X[10], SHIFT_R1_C); /* 11 */
	b = stepOne(b, c, d, a, X[11], SHIFT_R1_D); /* 12 */

	a = stepOne(a, b, c, d, X[12], SHIFT_R1_A); /* 13 */
	d = stepOne(d, a, b, c, X[13], SHIFT_R1_B); /* 14 */
	c = stepOne(c, d, a, b, X[14], SHIFT_R1_C); /* 15 */
	b = stepOne(b, c, d, a, X[15], SHIFT_R1_D); /* 16 */

	/* Round 2. */
	a = stepTwo(a, b, c, d, X[0],  SHIFT_R2_A); /* 1 */
	d = stepTwo(d, a, b, c, X[4],  SHIFT_R2_B); /* 2 */
	c = stepTwo(c, d, a, b, X[8],  SHIFT_R2_C); /* 3 */
	b = stepTwo(b, c, d, a, X[12], SHIFT_R2_D); /* 4 */

	a = stepTwo(a, b, c, d, X[1],  SHIFT_R2_A); /* 5 */
	d = stepTwo(d, a, b, c, X[5],  SHIFT_R2_B); /* 6 */
	c = stepTwo(c, d, a, b, X[9],  SHIFT_R2_C); /* 7 */
	b = stepTwo(b, c, d, a, X[13], SHIFT_R2_D); /* 8 */

	a = stepTwo(a, b, c, d, X[2],  SHIFT_R2_A); /* 9 */
	d = stepTwo(d, a, b, c, X[6],  SHIFT_R2_B); /* 10 */
	c = stepTwo(c, d, a, b, X[10], SHIFT_R2_C); /* 11 */
	b = stepTwo(b, c, d, a, X[14], SHIFT_R2_D); /* 12 */

	a = stepTwo(a, b, c, d, X[3],  SHIFT_R2_A); /* 13 */
	d = stepTwo(d, a, b, c, X[7],  SHIFT_R2_B); /* 14 */
	c = stepTwo(c, d, a, b, X[11], SHIFT_R2_C); /* 15 */
	b = stepTwo(b, c, d, a, X[15], SHIFT_R2_D); /* 16 */

	/* Round 3. */
	a = stepThree(a, b, c, d, X[0],  SHIFT_R3_A); /* 1 */
	d = stepThree(d, a, b, c, X[8],  SHIFT_R3_B); /* 2 */
	c = stepThree(c, d, a, b, X[4],  SHIFT_R3_C); /* 3 */
	b = stepThree(b, c, d, a, X[12], SHIFT_R3_D); /* 4 */

	a = stepThree(a, b, c, d, X[2],  SHIFT_R3_A); /* 5 */
	d = stepThree(d, a, b, c, X[10], SHIFT_R3_B); /* 6 */
	c = stepThree(c, d, a, b, X[6],  SHIFT_R3_C); /* 7 */
	b = stepThree(b, c, d, a, X[14], SHIFT_R3_D); /* 8 */

	a = stepThree(a, b, c, d, X[1],  SHIFT_R3_A); /* 9 */
	d = stepThree(d, a, b, c, X[9],  SHIFT_R3_B); /* 10 */
	c = stepThree(c, d, a, b, X[5],  SHIFT_R3_C); /* 11 */
	b = stepThree(b, c, d, a, X[13], SHIFT_R3_D); /* 12 */

	a = stepThree(a, b, c, d, X[3],  SHIFT_R3_A); /* 13 */
	d = stepThree(d, a, b, c, X[11], SHIFT_R3_B); /* 14 */
	c = stepThree(c, d, a, b, X[7],  SHIFT_R3_C); /* 15 */
	b = stepThree(b, c, d, a, X[15], SHIFT_R3_D); /* 16 */

	// update the state buffer with our final digest values
	state[0] += a;
	state[1] += b;
	state[2] += c;
	state[3] += d;

	// wipe our working area now that we have finished the block
	Arrays.fill(X, 0);
    }  // end of processBlock method

    
/*
 * Finish off the last remaining characters in the internal buffer and append
 * the length of the message.
 */
    private int finish(byte[] output, int offset, int len)
	throws DigestException
    {
	// Add padding

	//	Append 1 bit
	buffer[bufferOffset++] = (byte)0x80;

	//   Append Zeros
	//   Append enough zeros to get the number of bits in the message
	//   to be congruent to 448, where modulo 512.
	if (bufferOffset > 56)
	{
            while (bufferOffset < BLOCK_LENGTH)
		buffer[bufferOffset++] = 0;
            processBlock(buffer);
            bufferOffset = 0;
	}
        while (bufferOffset < 56)
	  buffer[bufferOffset++] = 0;


	// Append Length in bits modulo 2^64 as a 64bit little-endian
	// integer.
	long bitCount = byteCount * 8;
	for (int i = 0; i < 8; i++)
	    buffer[bufferOffset++] = (byte)(bitCount >>> (8 * i));

	processBlock(buffer);

	// Write the state words to the output, little-endian
	for (int i = 0; i < state.length; i++)
	{
	    for (int j = 0; j < state.length; j++)
		output[offset++] = (byte)(state[i] >>> (j * 8));
	}

	// automatically reset the object
	init();
	return DIGEST_LENGTH;
    }


    /*
     * Array containing the obfuscated message strings, XORed with key.
     */
    private final static String[] strings = {
        "",
        ""
        };

    /*
     * Static initializer to deobfuscate the strings so they may be used.
     */
    static {
        int      index;                        // index of array entry
        char[]   chars;                        // chars of hex. string
        String   str;                          // a message string

        for (index = 0; index < strings.length; index++) {
            str = strings[index];
            chars = str.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                // get the next key character
                switch (i % 5) {
                    case 0: chars[i] = (char)(((int)chars[i]) ^ 61);     break;
                    case 1: chars[i] = (char)(((int)chars[i]) ^ 98);     break;
                    case 2: chars[i] = (char)(((int)chars[i]) ^ 71);     break;
                    case 3: chars[i] = (char)(((int)chars[i]) ^  8);     break;
                    default:chars[i] = (char)(((int)chars[i]) ^ 73);     break;
                }
            }

            strings[index] = new String(chars).intern();
        }
    }

}
