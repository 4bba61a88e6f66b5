package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

/*
 * Derives key material from a password and a salt by iterated hashing.
 */

class PBEKeyDeriver {
	/*
	 * Purpose values for the two types of derivation.
	 */
	static final byte KEY_ID = 1;
	static final byte IV_ID = 2;

	/*
	 * Provider requested for the message digest used in key derivation.
	 */
	static final String providerName;

	private static final String[] strings;
	static {
	     char[] dataArray;
	     char[] decryptArray0 = "".toCharArray();
	     dataArray = decryptArray0;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     providerName = (new String(dataArray)).intern();
	     String[] updateData = new String[13];
	     char[] decryptArray1 = "".toCharArray();
	     dataArray = decryptArray1;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[12] = (new String(dataArray)).intern();
	     char[] decryptArray2 = "".toCharArray();
	     dataArray = decryptArray2;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[11] = (new String(dataArray)).intern();
	     char[] decryptArray3 = "".toCharArray();
	     dataArray = decryptArray3;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[10] = (new String(dataArray)).intern();
	     char[] decryptArray4 = "".toCharArray();
	     dataArray = decryptArray4;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[9] = (new String(dataArray)).intern();
	     char[] decryptArray5 = "".toCharArray();
	     dataArray = decryptArray5;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[8] = (new String(dataArray)).intern();
	     char[] decryptArray6 = "".toCharArray();
	     dataArray = decryptArray6;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[7] = (new String(dataArray)).intern();
	     char[] decryptArray7 = "".toCharArray();
	     dataArray = decryptArray7;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[6] = (new String(dataArray)).intern();
	     char[] decryptArray8 = "".toCharArray();
	     dataArray = decryptArray8;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[5] = (new String(dataArray)).intern();
	     char[] decryptArray9 = "".toCharArray();
	     dataArray = decryptArray9;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[4] = (new String(dataArray)).intern();
	     char[] decryptArray10 = "".toCharArray();
	     dataArray = decryptArray10;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[3] = (new String(dataArray)).intern();
	     char[] decryptArray11 = "".toCharArray();
	     dataArray = decryptArray11;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[2] = (new String(dataArray)).intern();
	     char[] decryptArray12 = "".toCharArray();
	     dataArray = decryptArray12;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[1] = (new String(dataArray)).intern();
	     char[] decryptArray13 = "".toCharArray();
	     dataArray = decryptArray13;
	     for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	      dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 62 : i % 5 == 1 ? 68
	       : i % 5 == 2 ? 127 : i % 5 == 3 ? 63 : 113));
	     updateData[0] = (new String(dataArray)).intern();
	     strings = updateData;
	    }

/***
 * Key derivation function for PBE Cipher class & PBE SecretKeyFactory class
 * 
 * @param purpose - Must be KEY_ID, IV_ID or 3.
 * @param digestName - The hash algorithm.
 * @param password - The password to be used for key derivation
 * @param salt - The user provided salt. Must be non-null.
 * @param iterationCount - The number of times the algorithm should be run. Must be greater than 0.
 * @param derivedKeyLength - The desired length of the generated key in bytes. Must be greater than 0.
 *
 * @return derived key
 */
protected static byte [] deriveKey(byte purpose, String digestName, char[] password,
			    byte [] salt, int iterationCount, int derivedKeyLength)
    throws NoSuchAlgorithmException {

  if(purpose != KEY_ID && purpose != IV_ID && purpose != 3)
      throw new IllegalArgumentException(strings[11]+purpose+strings[4]);
  if ( digestName == null || digestName.length()==0)
      throw new IllegalArgumentException(strings[6]);
  if ( iterationCount <= 0 )
      throw new IllegalArgumentException(strings[1]);
  else if ( derivedKeyLength <= 0 )
      throw new IllegalArgumentException(strings[3]);

  // The purpose byte has been verified to be one of 1, 2 or 3
  int digestSize;
  int cipherBlockSize;
  if ( digestName.equalsIgnoreCase(strings[12])
      || digestName.equalsIgnoreCase(strings[7])
      || digestName.equalsIgnoreCase(strings[2])) {
    digestSize = 20; // 20 bytes
    cipherBlockSize = 64;
  } else if ( digestName.equalsIgnoreCase(strings[9])
      || digestName.equalsIgnoreCase(strings[0])){
    digestSize = 16; // 16 bytes
    cipherBlockSize = 64;
  } else throw new IllegalArgumentException(strings[8]+digestName+strings[10]);

  // B) Converting the password to bytes: two bytes per char, big-endian,
  //    followed by two zero bytes
  final byte[] passAsBytes = toBytes(password);

  // C) Creating a Digest algorithm class
  MessageDigest digestAlgorithm;
  try {
    digestAlgorithm = MessageDigest.getInstance(
	digestName, providerName);
  }catch(NoSuchProviderException e){
    throw new RuntimeException(strings[5]);
  }

  // E) Rounding up the divide operation as to avoid truncation
  int iVar = derivedKeyLength;
  int extraBytes=0;
  iVar = roundUp(iVar, digestSize);
  int numIt = iVar/digestSize; // Call this iterations

  // F) Creating the diversifier, stored in a temporary array
  byte[] diversifier = new byte[cipherBlockSize];

  // G) Round the salt and password lengths up to multiples of 64 bytes.
  int saltLength = roundUp(salt.length, cipherBlockSize);
  int passwordLength = roundUp(passAsBytes.length, cipherBlockSize);

  // 1): Concatenate the repeated salt and password
  byte [] sP = new byte[saltLength + passwordLength];
  // Aj will hold the output message digest
  byte [] Aj = new byte[extraBytes=derivedKeyLength];
  // Note that the byte holds a 1 (key), 2 (iv) or 3
  Arrays.fill(diversifier, purpose);
  fillRepeated(salt, sP, 0, saltLength);
  fillRepeated(passAsBytes, sP, saltLength, passwordLength);

  // H) Bj will hold repeated copies of the last digest.
  byte[] Bj = new byte[cipherBlockSize];
  byte[] tempArrayForQuotientCalculation = new byte[cipherBlockSize];

  // I) Digest
  byte[] Ak;
  for(int i = 0; i < numIt; i++){

    // 3): Digest the computed diversifier
    digestAlgorithm.update(diversifier);

    // 4): Update the digest using the salt and password.
    digestAlgorithm.update(sP);

    // 5): Complete the hashing
    Ak = digestAlgorithm.digest();

    // 6) repeat the hash for the nth time, where n=iterationCount-1
    for(int eachIter = 1; eachIter < iterationCount; eachIter ++)
    {  Ak = digestAlgorithm.digest(Ak);}
    System.arraycopy(Ak,0,Aj,i*digestSize, Math.min(extraBytes,digestSize));
    if(i+1==numIt) break;

    // 7): Concatenate copies of Ak to Bj
    fillRepeated(Ak, Bj, 0, Bj.length);

    // 8) Start the treatment of B & I as a BigInteger
    BigInteger Bprime = new BigInteger(1, Bj);
    BigInteger BprimePlus1 = Bprime.add(BigInteger.ONE); // 7)

    /*
     *  Add Bj + 1 to each block of sP.
     */
    for(int x = 0; x < sP.length; x+=cipherBlockSize){

      if(tempArrayForQuotientCalculation.length != cipherBlockSize)
	  tempArrayForQuotientCalculation = new byte[cipherBlockSize];
      System.arraycopy(sP, x, tempArrayForQuotientCalculation, 0, cipherBlockSize);

      // Convert back to bytes
      tempArrayForQuotientCalculation = new BigInteger(1,tempArrayForQuotientCalculation)
					.add(BprimePlus1).toByteArray();

      // Copy the number back into Ij. 8)
      int lengthDiff = tempArrayForQuotientCalculation.length - cipherBlockSize;

      // If the new BigInteger generated an overflow byte, then don't include it.
      if(lengthDiff >= 0)
	System.arraycopy(tempArrayForQuotientCalculation, lengthDiff,
			 sP, x, cipherBlockSize);
      else if ( lengthDiff < 0){
	Arrays.fill(sP, x, x - lengthDiff, (byte)0x0); // the value is shorter than the block, pad it with leading 0's
	System.arraycopy(tempArrayForQuotientCalculation, 0,
			 sP, x - lengthDiff, tempArrayForQuotientCalculation.length);
	// Note that lengthDiff is negative, continue
      }
    }
    extraBytes-=digestSize;
  }

  // Cleaning the password bytes
  Arrays.fill(passAsBytes, (byte)0x0);

  return Aj;
}

/*
 * Round up the first number to the next number which is divisible by
 * the second number. If the first number is evenly divisible by the second,
 * then that first number is returned.
 */
private static int roundUp(int len1, int len2) {
    return ((len1+(len2-1))/(len2))*(len2);
}

/*
 * Fill length bytes of the second buffer, starting at offset startAt,
 * with repeated copies of the first buffer.
 */
private static void fillRepeated(byte[] first, byte[] last, int startAt, int length) {
    int fill = 0;
    if(first.length > 0)
       fill = length/first.length;
    int i = 0;
    for(int loi = 0; loi < fill; loi++, i += first.length){
       System.arraycopy(first, 0, last, i + startAt, first.length);
    }
    System.arraycopy(first, 0, last, i + startAt, length - i);
}

/*
 * Two bytes per char, big-endian, followed by two zero bytes.
 */
private static byte[] toBytes(char[] s) {

  byte[] result = new byte[0];

  if (s == null) return result;

  if(s.length >0) result = new byte [(s.length + 1) * 2];
  int i=0;
  for(int jac = 0; i < s.length; i++, jac+=2){
    result[jac] = (byte)((s[i]>>>8) & 0xFF);
    result[jac+1] = (byte)(s[i] & 0xFF);
  }
  return result;
}
}
