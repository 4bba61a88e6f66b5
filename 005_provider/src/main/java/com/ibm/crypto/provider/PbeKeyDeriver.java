package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

final class PbeKeyDeriver
{

    static final int		encryptMode	= 1;
    static final int		decryptMode	= 2;
    static final int		wrapMode	= 3;
    private static final int sha1Length = 20;

    private static final int maxBytes = 1024;
    private static final String[] strings = new String[2];
    static 
    {
        // Decodes the obfuscated strings by XOR-ing each character with a repeating key
        String key = "9\037U@a";
        String cipherText = "";
        int index = 0;
        int i = -1;
        while(true) {
            char ac[] = cipherText.toCharArray();
            for(int k1 = 0; k1 < ac.length; k1++)
                ac[k1] ^= key.charAt(k1 % key.length());
            String text = (new String(ac)).intern();
            switch(i)
            {
            default:
                strings[index] = text;
                index = 1;
                i = 0;
                cipherText = "";
                continue;
            case 0: // '\0'
                strings[index] = text;
                break;
            }
            break;
        }
    }

    // -------------------------------------------------------------------------

    static byte[] deriveKey(char[] pw, byte[] salt, int iterationCount, int len, int purpose)
    {
        return pkcs12DeriveKey(pw, salt, iterationCount, len, purpose, strings[0], 64);
    }

    static byte[] pkcs12DeriveKey(char[] pw, byte[] salt, int iterationCount, int len, int purpose, String algorithm, int diversifyingPatternLength)
    {
        // convert password from an array of chars to an array of bytes with a
        // two-byte null terminator; a password of a single null char becomes empty
        int pwLen = pw.length * 2;
        if (pwLen == 2 && pw[0] == 0)
        {
            pw = new char[0];
            pwLen = 0;
        }
        else
        {
            pwLen += 2;
        }
        byte[] pwBytes = new byte[pwLen];
        for (int i=0, j=0; i<pw.length; i++, j+=2) 
        {
            pwBytes[j] = (byte) ((pw[i] >>> 8) & 0xFF);
            pwBytes[j+1] = (byte) (pw[i] & 0xFF);
        }

        // variable names compatible with PKCS12 spec
        byte[] key = new byte[len];

        try {
			byte[] ID = new byte[diversifyingPatternLength];
			
			MessageDigest sha =  MessageDigest.getInstance(algorithm);
			
			// u and v are in bytes here
			int v = diversifyingPatternLength; // v is in bits in the specification
			int u = sha.getDigestLength();			
			int c = roundUp(len, u) / u;
			
			int sLen = roundUp(salt.length, v);
			int pLen = roundUp(pwBytes.length, v);
			
			byte[] B = new byte[sLen + pLen]; // concatenate S and P
			
			// D: v bytes of the purpose ID
			Arrays.fill(ID, (byte) purpose);
			
			//populate B with S and P arrays
			fillRepeated(salt, B, 0, sLen);
			fillRepeated(pwBytes, B, sLen, pLen);
			
			byte[] A, B_1 = new byte[v], I_j = new byte[v];
			int off = 0;
			
			for(int i = 0; ; i++)
			{
				// Ai=H^r(D+I) 
				
				sha.update(ID);
				sha.update(B);
				A = sha.digest();
				
				for(int j = 1; j < iterationCount; j++)
					A = sha.digest(A);
					
					
				System.arraycopy(A, 0, key, off, Math.min(len, u));
				off += u;

				if(i + 1 == c)
					return key;
					
				fillRepeated(A, B_1, 0, B_1.length);
				BigInteger bigInt = new BigInteger(1, B_1);
				BigInteger k = BigInteger.ONE.add(bigInt);

				// Ij=(Ij+B+1) mod 2^v for each v-byte group Ij of I
				for(int j = 0; j < B.length; j += v)
				{
					I_j = I_j.length == v ? I_j : new byte[v];
				
					System.arraycopy(B, j, I_j, 0, v);
					I_j = new BigInteger(1, I_j).add(k).toByteArray(); 
					
					// after the addition the I_j vector may be longer or shorter than v.
					// If it is longer lop off the leftmost bytes and keep the rightmost v.
					// If it is shorter it is padded with 0's so that it is right
					// justified within its group in B.
	
					if(I_j.length - v >= 0) // will lop off excess at left
						System.arraycopy(I_j, I_j.length - v, B, j, v);
						
					if(I_j.length - v < 0) // will pad with zeroes to the left
					{
						Arrays.fill(B, j, (j + -(I_j.length - v)), (byte) 0);
						System.arraycopy(I_j, 0, B, (j + -(I_j.length - v)), I_j.length);
					}
				}
				len -= u;
			}
        }
        catch (Exception e) 
        {	       
            throw new RuntimeException (strings[1] + e);
        }
    }
    
    private static int roundUp(int numToRound, int multiple)
    {
    	return ((numToRound + (multiple -1 )) / multiple) * multiple;
    }

   private static void fillRepeated(byte[] in, byte[] out, int off, int len) {
        if (in.length == 0) return; // Nothing to add
 	    int fullCopies = len/in.length;

   		// Copy the full cycles of the pattern string

   		int oi = 0;
   		for (int i = 0; i < fullCopies; i++) {
   			System.arraycopy(in, 0, out, oi+off, in.length);
   			oi += in.length;
 		}
		
		// Copy the remaining partial cycle
		System.arraycopy(in, 0, out, oi+off, len-oi);
    }
}
