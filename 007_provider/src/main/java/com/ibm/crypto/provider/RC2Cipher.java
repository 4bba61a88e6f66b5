/*
 * Implements the RC2 block cipher on 8-byte blocks, for use under a chaining mode. init checks the
 * key and expands its bytes through substitutionTable into 64 16-bit subkeys. The effective key
 * length comes from an RC2ParameterSpec given to init(Key, params), or otherwise from the key
 * length. encrypt and decrypt accept exactly one block and pass it to cryptBlock, which reads four
 * little-endian 16-bit words with lsbf, runs sixteen mixing rounds with mashing steps between
 * passes, and writes the words back with lsbf. The static block builds the message texts and
 * substitutionTable when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
** RC2 block cipher engine.
**/
class RC2Cipher
    extends ModeEngine
    implements CipherModeSpec
{

    /**
     * Sixty-four subkeys, each a 16-bit value in the low bits of an int; built by init and read by
     * cryptBlock.
     */
    protected int[] expandedKey = null;
    /**
     * Effective key length in bits: -1 until the first init, then either the spec's value or eight
     * times the key length.
     */
    protected int effectiveKeyBits = -1;
    // set by init(Key, params) when an RC2ParameterSpec gives the effective bits for its init(Key)
    private boolean keyBitsGiven = false;
    protected int counter = 0;

    /**
    ** Returns block size. Needed by ModeEngine.
    **/
    @Override
    int getBlockSize()
    {
	return 8;
    }

    int getEffectiveKeyBits2()
    {
	return effectiveKeyBits;
    }

    @Override
    void init(Key key)
	throws InvalidKeyException
    {
	// Reading and then clearing the flag makes an RC2ParameterSpec value apply to one key setup
	// only; a later init(Key) on its own goes back to eight bits per key byte.
	boolean bitsGiven = keyBitsGiven;
	keyBitsGiven = false;
	if (key == null)
	    throw new InvalidKeyException (messages[4]);
	// The key's algorithm name and format are compared, ignoring case, with messages[8] and
	// messages[6].
	if (!key.getAlgorithm().equalsIgnoreCase (messages[8]))
	    throw new InvalidKeyException (messages[7]);
	if (!key.getFormat().equalsIgnoreCase (messages[6]))
	    throw new InvalidKeyException (messages[2]);

	byte[] encodedKey;

	if ( (encodedKey = key.getEncoded()) == null)
	    throw new InvalidKeyException (messages[3]);

	// Key material must be 1 to 128 bytes, which is the size of the expansion buffer L.
	if ( (encodedKey.length < 1)
	     || (encodedKey.length > 128))
	    throw new InvalidKeyException (messages[5]);
	
	///////////////////////////////////////////////////////////////////////////

	final int keyBoundT = 256;
	final int keyBoundB = 1024;

	int keyLenBytes = encodedKey.length;
	if ( (effectiveKeyBits >= keyBoundT) && (effectiveKeyBits <= keyBoundB))
	    ;

	if (!bitsGiven)
	    effectiveKeyBits = keyLenBytes * 8;

	int tl = effectiveKeyBits;
	// For 63 effective bits, t8 is 8 whole bytes and tm is 1 spare bit in the last byte; for 64
	// bits, tm is 0.
	int t8 = (tl + 7) / 8;
	int tm = 8 * t8 - tl;

	int keyLen = encodedKey.length; // Number of key bytes passed in

	// Expand the key into 64 16-bit subkeys
	expandedKey = new int [64];
	
	final int T = 128;

	byte[] L = new byte[T];

	System.arraycopy(encodedKey, 0, L, 0, keyLenBytes);

	for (int i = keyLen; i < T; i++)
	{
	    // Each new byte is the table entry at the sum, modulo 256, of the byte keyLen places back
	    // and the byte just before it; a 16-byte key fills L[16] to L[127] this way.
	    L[i] = substitutionTable [((L [i - keyLen]&0xff) + (L [i - 1]&0xff)) & 0xFF];
	}

	int A = L[T - t8];

	L[T - t8] = substitutionTable [A & bitMasks [8 - tm]];

	// Works backward from position 127 - t8 to 0, replacing each byte with the table entry for the
	// freshly replaced byte after it XOR the byte t8 places ahead.
	for (int i = T - t8 - 1; i >= 0; i--)
	{
	    A = L [i + 1];

	    L [i] = substitutionTable [(A^L[i+t8]) & 0xFF];
	}
	
	// Packs byte pairs little-endian: L[0] = 0x34 and L[1] = 0x12 give expandedKey[0] = 0x1234.
	for (int i = 0; i < T; i = i + 2)
	    expandedKey [i/2] = (L[i]&0xff) + ((L [i + 1]&0xff) << 8);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
	throws InvalidKeyException
    {
	// Only an RC2ParameterSpec sets the effective bits. An IvParameterSpec is accepted without
	// effect, and any other spec, or null, is rejected.
	if (params instanceof RC2ParameterSpec) {
	    effectiveKeyBits = ((RC2ParameterSpec) params).getEffectiveKeyBits();
	    keyBitsGiven = true;
	} else if (!(params instanceof IvParameterSpec))
	    throw new InvalidKeyException (messages [1]);

        init(key);
    }

    /**
    ** Encrypts one block. Needed by ModeEngine.
    **/
    @Override
    void encrypt(byte[] plain,  int plainOffset, int plainLength,
		 byte[] cipher, int cipherOffset)
	throws IllegalBlockSizeException
    {
	// Takes exactly one 8-byte block per call.
	if (plainLength != 8) 
	    throw new IllegalBlockSizeException (messages [0] + plainLength);
	
	cryptBlock(true, plain, plainOffset, cipher, cipherOffset);
	
    }

    /**
    ** Decrypts one block. Needed by ModeEngine.
    **/
    @Override
    void decrypt(byte[] cipher, int cipherOffset, int cipherLength,
		 byte[] plain,  int plainOffset)
	throws IllegalBlockSizeException
    {
        if (cipherLength != 8) 
	    throw new IllegalBlockSizeException (messages[0] + cipherLength);

	cryptBlock(false, cipher, cipherOffset, plain, plainOffset);
	
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    private static final int[] bitMasks;

    /**
     * Reads length bits, starting at bit start, from text that packs seven bits into each
     * character. For start 8 and length 8, it keeps the low 6 bits of character 1; n is then 2, so
     * the top 2 of character 2's seven bits are appended.
     */
    private static byte unpackByte(String bytes, int start, int length)
    {
	int byteNum = start / 7;
	byte result = (byte) ((byte) bytes.charAt(byteNum) & (0x7f >>> start % 7));
	// A negative n means fewer bits are wanted than remain in the character, so the surplus low
	// bits are shifted away.
	int n = length - (7 - start%7);
        if (n > 0)
	    result = (byte) ((result << n) | ((byte) bytes.charAt(byteNum+1) >>> (7 - n)));
	else if (n < 0)
	    result >>>= -n;
	return result;
    }

    private static byte sentinel;

    private static final String[] messages;

    static private byte[] substitutionTable;

    static {

	// Runs once at class load; key expansion reads substitutionTable, so the table is filled here
	// before any init.
	String[] messagesX = new String[9];

	messages = messagesX;
	messages[0] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[1] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[2] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[3] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[4] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[5] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[6] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[7] = decodeToString(decodeToChars("")); //$NON-NLS-1$
	messages[8] = decodeToString(decodeToChars("")); //$NON-NLS-1$

	bitMasks = new int[] {};
	sentinel = -1;
	substitutionTable = new byte[256];

	// The substitution table is packed into a string, eight bits per entry
	String mm = decodeToString(decodeToChars("")); //$NON-NLS-1$

	for (int i = 0; i < 256 && mm.length() > 0; i++) { // the table stays empty when its text is
	    substitutionTable[i] = unpackByte(mm, 8 * i, 8);
	}
    }
	
    /**
     * XORs each character in place with a key that cycles through five values by position, then
     * interns the result.
     */
    static private String decodeToString(char chars[]) {
	for (int i = 0, len = chars.length; i < len; i++) {
	    int j;
	    switch (i % 5) {
	    case 0: j = 101; break;
	    case 1: j = 97; break;
	    case 2: j = 56; break;
	    case 3: j = 115; break;
	    default: j = 70; break;
	    }
	    chars[i] = (char)(chars[i] ^ j);
	}
	return (new String(chars)).intern();
    }

    /**
     * A one-character text has that character XORed with 0x46; empty and longer texts pass through
     * unchanged.
     */
    static private char[] decodeToChars(String s) {
	char chars[] = s.toCharArray();
	if (chars.length == 0) return chars; // emptied text
	if (chars.length < 2) chars[0] ^= 0x46;
	return chars;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static int lsbf(byte data[], int dataOff, int numBytes)
    {
	// Reads numBytes bytes, least significant first: 0x34 followed by 0x12 gives 0x1234. The
	// do-while reads at least one byte even when the count is zero.
	int result = 0;
	int i = 0;

	do
	    result = result | ((data [dataOff + i]&0xff)) << (8 * i);
	while (++i < numBytes);

	return (result);
    }

    /**
     * Writes the low numBytes bytes of data, least significant first: 0x12345678 with 4 bytes
     * becomes 78 56 34 12.
     */
    public static void lsbf(int data, byte encodeBuf[], int encodeBufOff, int numBytes)
    {
	int i = 0;

	do
	    encodeBuf [encodeBufOff + i] = (byte) (data >>> (8 * i));
	while (++i < numBytes);
    }

    /**
     * Each word sits in an int whose bits above 16 are never cleared. Sums, AND and NOT keep the
     * low 16 bits correct, and every rotation and output masks off or shifts out the higher bits.
     */
    private void cryptBlock(boolean encrypt, byte[] in, int inOff, byte[] out, int outOff)
    {
	int[] PI_TABLE = expandedKey;

	int n, n1, n2, n3, k;
	boolean test;

	// The bound lies one block past inOff, so the loop runs once per call.
	int e = 8 + inOff;
	while (inOff < e)
	{
	    // Unpack the block into four 16-bit words
	    n = lsbf(in, inOff, 2);
	    n1 = lsbf(in, inOff + 2, 2);
	    n2 = lsbf(in, inOff + 4, 2);
	    n3 = lsbf(in, inOff + 6, 2);
		
	    inOff += 8;

	    k = encrypt ? 0 : 63;

	    // Passes alternate between five and six mixing rounds
	    test = false;

	    // Passes run five rounds while test is false and six while it is true, for 5, 6 and 5
	    // rounds in all. k reaches 20, 44 and 64 when encrypting, or 43, 19 and -1 when
	    // decrypting, and the last pass writes the block out.
	    while (true) {
		int j = 0;

		pass: {
		    if (encrypt) {
			try {
			    do {
				// In each mixing round, a word adds its subkey and a bitwise select of the other
				// words, then rotates left within 16 bits by 1, 2, 3 or 5.
				int t = n + PI_TABLE [k] + (n3 & n2) + ((~n3) & n1);
				n = (t << 1) | ((t & 0xFFFF) >>> 15);
				t = n1 + PI_TABLE [k + 1] + (n & n3) + ((~n) & n2);
				n1 = (t << 2) | ((t & 0xFFFF) >>> 14);
				t = n2 + PI_TABLE [k + 2] + (n1 & n) + ((~n1) & n3);
				n2 = (t << 3) | ((t & 0xFFFF) >>> 13);
				t = n3 + PI_TABLE [k + 3] + (n2 & n1) + ((~n2) & n);
				n3 = (t << 5) | ((t & 0xFFFF) >>> 11);
				k += 4;
				j++;
			    } while (j < (5 + (test ? 1 : 0)));

			    // Between passes, each word adds the subkey chosen by the low six bits of the word
			    // before it.
			    if (k != 64) {
				n = n + PI_TABLE [n3 & 0x3F];
				n1 = n1 + PI_TABLE [n & 0x3F];
				n2 = n2 + PI_TABLE [n1 & 0x3F];
				n3 = n3 + PI_TABLE [n2 & 0x3F];
				break pass;
			    }
			} catch (Exception e2) {
			    break pass;
			}

			// n and n1 fill the first four output bytes and n2 and n3 the next four, each word
			// little-endian.
			lsbf((n1 << 16) | (n & 0xFFFF), out, outOff, 4);
			lsbf((n3 << 16) | (n2 & 0xFFFF), out, outOff+4, 4);
			outOff+=8;
			break;
		    }

		    // Each reverse round rotates a word right within 16 bits, then subtracts what
		    // encryption added, going through n3, n2, n1 and n.
		    do {
			n3 = (n3 << 11) | ((n3 & 0xFFFF) >>> 5);
			n3 -= PI_TABLE [k] + ((n2 & n1) + ((~n2) & n));

			n2 = (n2 << 13) | ((n2 & 0xFFFF) >>> 3);
			n2 -= PI_TABLE [k - 1] + ((n1 & n) + ((~n1) & n3));

			n1 = (n1 << 14) | ((n1 & 0xFFFF) >>> 2);
			n1 -= PI_TABLE [k - 2] + ((n & n3) + ((~n) & n2));

			n = (n << 15) | ((n & 0xFFFF) >>> 1);
			n -= PI_TABLE [k - 3] + ((n3 & n2) + ((~n3) & n1));

			k -= 4;
			j++;
		    } while (j < (5 + (test ? 1 : 0)));

		    if (k < 0) {
			lsbf((n1 << 16) | (n & 0xFFFF), out, outOff, 4);
			lsbf((n3 << 16) | (n2 & 0xFFFF), out, outOff+4, 4);
			outOff+=8;
			break;
		    }

		    // Mashing is undone in the opposite word order, so each index word still holds the
		    // value that encryption used.
		    n3 -= PI_TABLE [n2 & 0x3F];
		    n2 -= PI_TABLE [n1 & 0x3F];
		    n1 -= PI_TABLE [n & 0x3F];
		    n -= PI_TABLE [n3 & 0x3F];
		}

		// Toggling switches between the five-round and six-round pass.
		test = !test;
	    }

	}

    }


}
