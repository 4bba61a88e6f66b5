package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

final class GCMEngine extends AEngine implements AESParams {

    private GCTR gctr;
    private byte iv[], aad[], tag[];
    private int tagLen = -1;

    /*
     * Returns parameter block size of cipher.
     */
    @Override
    int getBlockSize() {
	return 16;
    }

    /*
     * Key-only initialization is not supported; GCM needs an IV.
     */
    @Override
    void init(Key paramKey) throws InvalidKeyException {
      throw new ProviderException(strings[1]);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException, InvalidAlgorithmParameterException {

      gctr = new GCTR();
      gctr.initKey(key);
      if(spec instanceof GCMParameterSpec){
	this.iv = ((GCMParameterSpec)spec).getIV().clone();
	this.tagLen = ((GCMParameterSpec)spec).getTLen();
      }
      else throw new InvalidAlgorithmParameterException(strings[0]);
    }

    /*
     * Encrypts the input and writes the ciphertext followed by the tag into the out buffer.
     */
    @Override
    void encryptFinal(byte[] in, int ioffset, int ilen, byte[] out, int ooffset)
	throws IllegalBlockSizeException, ShortBufferException {
	byte[] plainText = new byte[ilen];
	byte[] cipherText = new byte[ilen];
	if (ilen > 0) {
	    // work on copies of the caller's buffers
	    System.arraycopy(in, ioffset, plainText, 0, ilen);
	    System.arraycopy(out, ooffset, cipherText, 0, ilen);
	}
	try {
	    if ( aad == null ) aad = new byte[0];
	    gctr.setT(tagLen);
	    tag = gctr.gcm_ae(iv, plainText, aad, cipherText).clone();
	    try{
	    System.arraycopy(cipherText, 0, out, ooffset, ilen);
	    System.arraycopy(tag, 0, out, ooffset + ilen, tag.length);// append tag to the encrypted message in the out variable.
	    } catch (ArrayIndexOutOfBoundsException aioobe) {
		throw new ShortBufferException(aioobe.getMessage());
	    }
	} finally {
	    Arrays.fill(plainText, (byte)0x0);
	}
    }

    /*
     * Decrypts the input, less its trailing tag bytes, using the stored tag and writes the plaintext into the out buffer.
     */
    @Override
    void decryptFinal(byte[] in, int ioffset, int ilen, byte[] out, int ooffset)
	throws IllegalBlockSizeException, AEADBadTagException {
	try {
	    byte[] cipherText = new byte[ilen-(tagLen/8)];
	    System.arraycopy(in, ioffset, cipherText, 0, ilen-(tagLen/8));
	    if ( aad == null ) aad = new byte[0];
	    gctr.setT(tagLen);
	    byte[] decryptedMessage = gctr.gcm_ad(iv, cipherText, aad, tag);
	    System.arraycopy(decryptedMessage, 0, out, ooffset, decryptedMessage.length); // final result
	    Arrays.fill(decryptedMessage, (byte)0x0);
	} catch (InvalidAlgorithmParameterException e) {
	    IllegalBlockSizeException ibse = new IllegalBlockSizeException(e.getMessage());
	    throw ibse;
	}
    }

    // Getter and setter for the tag.
    protected byte[] tag() {
	return this.tag.clone();
    }
    protected void T(byte[] t) { //also set the TagLen
	tag = t.clone();
	tagLen = t.length*8;
    }

    // Getter and setter for the IV.
    protected byte[] iv(){
	return this.iv.clone(); // we should not change the real data
    }
    protected void iv(byte[] iv){
	this.iv = iv.clone(); // we should not change the real data
    }

    protected byte[] aad(){
	return this.aad.clone(); // we should not change the real data
    }
    protected void aad(byte[] aad){
	if(aad != null) {
	    if(aad.length != 0){
		this.aad = aad.clone(); // we should not change the real data
				}
	    else this.aad = new byte[0];
	}
	else this.aad = new byte[0];
    }

    private static final String[] strings;
    static {
	    char[] dataArray;
	    String[] updateData = new String[2];
	    char[] decryptArray1 = "".toCharArray();
	    dataArray = decryptArray1;
	    for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	    	dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 68 : i % 5 == 1 ? 61
	    			: i % 5 == 2 ? 4 : i % 5 == 3 ? 23 : 102));
	    updateData[0] = (new String(dataArray)).intern();
	    char[] decryptArray2 = "".toCharArray();
	    dataArray = decryptArray2;
	    for (int i = 0, dataLen = dataArray.length; i < dataLen; i++)
	    	dataArray[i] = (char) (dataArray[i] ^ (i % 5 == 0 ? 68 : i % 5 == 1 ? 61
	    			: i % 5 == 2 ? 4 : i % 5 == 3 ? 23 : 102));
	    updateData[1] = (new String(dataArray)).intern();

	    strings = updateData;
	}
}
