/*
 * Implements output feedback mode on top of a block cipher supplied through setCipher. The wrapped
 * cipher repeatedly encrypts a shift register seeded from the IV, and the leading bytes of each
 * result are XORed with the data and shifted back into the register. setCipher must run before
 * either init, because it sizes the register and keystream buffers and clamps the stream unit to
 * the block size. init then loads the IV into the register. encrypt and decrypt share that
 * register across calls, so consecutive calls continue one keystream until reset restores it from
 * the IV. Encryption and decryption perform the same steps.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;
import com.ibm.misc.Debug;

/**
 * Is itself a SymmetricCipher, so it can stand where a plain cipher is expected while passing all
 * block work to the wrapped cipher.
 */
class OutputFeedbackMode extends SymmetricCipher 
   implements FeedbackCipher {

   private static final String feedbackName;

   private SymmetricCipher cipher = null;

   /**
    * IV last installed by init; reset copies it back into the register, so reset needs init to
    * have run first.
    */
   private byte[] iv = null;
   /**
    * Shift register whose block encryption yields the next keystream block; its contents carry
    * over from one encrypt or decrypt call to the next.
    */
   private byte[] register = null;
   /**
    * Result of the latest block encryption of the register; only its first streamUnitBytes, or
    * fewer for a trailing partial unit, are used.
    */
   private byte[] keystream;

   /**
    * Stays -1 until setCipher accepts a cipher.
    */
   private int blockSize = -1;
   /**
    * Bytes used per feedback step; setCipher clamps it to blockSize, and getStreamUnitSize reports
    * it in bits.
    */
   private int streamUnitBytes = 8;

   private static Debug debug;
   private static String debugClass;
   private static final String[] strings;

   static {
      // The table must be filled before the fields below index into it.
      strings = decodeStrings();
      feedbackName = strings[4];
      debug = Debug.getInstance(strings[26]);
      debugClass = strings[23];
   }

   //
   // Decodes the packed string table: two sections, each a series of
   // length-prefixed pieces XORed with a section key and a 7-entry mask table.
   //
   private static String[] decodeStrings()
   {
      // Pieces are stored in decode order across both sections, filling at most 33 slots.
      String[] table = new String[33];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int pieceLength = 24;
      int pos = -1;
      int sectionKey = 13;
      boolean lastSection = false;
      while (true) {
         // pos sits one before the next piece, so this step moves it onto the piece's first
         // character, skipping the length character read last time.
         pos++;
         String piece = packed.substring(pos, pos + pieceLength);
         table[count++] = xorDecode(piece, sectionKey);
         if ((pos += pieceLength) < packedLength) {
            // The character right after a piece gives the next piece's length; only the first
            // piece of each section has a fixed length.
            pieceLength = packed.charAt(pos);
            continue;
         }
         if (lastSection) {
            break;
         }
         // The second section restarts with its own key and first-piece length and ends the loop
         // after it is used up.
         packed = "";
         packedLength = packed.length();
         pieceLength = 4;
         pos = -1;
         sectionKey = 70;
         lastSection = true;
      }
      return table;
   }

   private static String xorDecode(String piece, int sectionKey)
   {
      int[] masks = { 53, 89, 87, 34, 24, 76, 60 };
      char[] chars = piece.toCharArray();
      for (int k = 0; k < chars.length; k++) {
         // Each character is XORed with the section key combined with a mask that repeats every 7
         // positions.
         chars[k] = (char) (chars[k] ^ (sectionKey ^ masks[k % 7]));
      }
      return new String(chars).intern();
   }

   public OutputFeedbackMode ()
   {
      if (debug != null)
	  {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[9]);
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[9]);
	  }
   }
   
   public OutputFeedbackMode(int streamUnitBytes) 
   {
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, 
			  strings[0], new Integer(streamUnitBytes));
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, 
			  strings[9]);
	  }
      // Stored unchecked here; setCipher later limits it to the block size.
      this.streamUnitBytes = streamUnitBytes;
   }

	@Override
	public String getFeedback() 
	{
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[3]);
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[1], 
			  strings[22]);
      }
      return feedbackName;
   }

   void setCipher(SymmetricCipher cipher) 
      throws NoSuchAlgorithmException 
   {
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, 
			  strings[29], cipher);
	  }
      // blockSize is assigned inside the test, so a non-null cipher with a non-positive block size
      // leaves that value in blockSize before the exception is thrown.
      if (cipher != null && (blockSize = cipher.getBlockSize()) > 0) {
		  this.cipher = cipher;
		  keystream = new byte[blockSize];
		  register = new byte[blockSize];
		  // For example, a 16-byte unit on an 8-byte block becomes 8, which makes skipSize zero in
		  // encrypt and decrypt.
		  if (streamUnitBytes > blockSize) {
			  streamUnitBytes = blockSize;
		  }
		  if (debug != null) {
			  debug.exit(Debug.TYPE_PUBLIC, debugClass, 
				  strings[18]);
		  }
		  return;
	  }
      if (debug != null) {
		  debug.text(Debug.TYPE_PUBLIC, debugClass, 
			  strings[18], strings[25]);
	  }
      throw new NoSuchAlgorithmException(strings[21]);
   }

	@Override
	public byte[] getIV() 
	{
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[8]);
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[14], iv);
	  }

      return iv;
   }

	@Override
	public int getBlockSize() 
	{  
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[2]);
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[6], blockSize);
      }
      return blockSize;
   }

	public int getStreamUnitSize() 
	{
      if (debug != null) {
		  debug.entry(Debug.TYPE_PUBLIC, debugClass, 
			  strings[30]);
		  debug.exit(Debug.TYPE_PUBLIC, debugClass, 
			  strings[19], streamUnitBytes * 8);
      }
      // Converts bytes to bits, for example 8 bytes reports 64.
      return streamUnitBytes * 8;
   }

	@Override
	void init(Key key) 
		throws InvalidKeyException 
	{
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, 
				debugClass, strings[31], key);
		}
		// The wrapped cipher gets the key; this mode only adds the IV and register handling.
		cipher.init(key);
		//
		// Fill the register with random bytes
		//
		SecureRandom sr = null;
		try {
			// Asks for a named algorithm first and falls back to the default SecureRandom if no
			// provider offers it.
			sr = SecureRandom.getInstance(strings[17]);
		} catch (NoSuchAlgorithmException e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC,
					debugClass, strings[7], e);
			}
			sr = new SecureRandom(); // Just get default secure random
		}

		// A fresh random IV of one block; a caller must read it through getIV to decrypt the
		// output later.
		byte[] ivBytes = new byte[blockSize]; 
		sr.nextBytes(ivBytes);
		iv = ivBytes;
		System.arraycopy(ivBytes, 0, register, 0, blockSize);
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC,
				debugClass, strings[7]);
		}
		return;
	}

	@Override
	void init(Key key, AlgorithmParameterSpec params) 
		throws InvalidKeyException, 
		InvalidAlgorithmParameterException 
	{
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, 
				debugClass, strings[7], key, params);
		}

		// Each accepted branch checks the IV length, copies it into the register and then
		// initializes the wrapped cipher. The IV branch passes only the key, while the RC5 and RC2
		// branches forward params as well.
		if (params != null && params instanceof IvParameterSpec) {
			iv = ((IvParameterSpec)params).getIV();
			// A plain IV is accepted only at 8 or 16 bytes.
			if (iv==null || 
				(iv.length != 8 && iv.length != 16)) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC,
						debugClass, strings[7], strings[13]);
				}
				throw new InvalidAlgorithmParameterException(strings[20]);
			}

			System.arraycopy(iv, 0, register, 0, register.length);
			cipher.init(key);

		} else if (params != null && params instanceof RC5ParameterSpec) {
			iv = ((RC5ParameterSpec)params).getIV();
			if (iv==null || iv.length != 8) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC,
						debugClass, strings[7], strings[27]);
				}
				throw new InvalidAlgorithmParameterException(strings[5]);
			}

			System.arraycopy(iv, 0, register, 0, blockSize);   
			cipher.init(key, params);       

		} else if (params != null && params instanceof RC2ParameterSpec) {
			iv = ((RC2ParameterSpec)params).getIV();
			if (iv==null || iv.length != 8) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC,
						debugClass, strings[7], strings[5]);
				}
				throw new InvalidAlgorithmParameterException(strings[5]);
			}

			System.arraycopy(iv, 0, register, 0, blockSize);   
			cipher.init(key, params);       
		} else {                   
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC,
					debugClass, strings[7], strings[24]);
			}
			throw new InvalidAlgorithmParameterException(strings[15]);
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC,
				debugClass, strings[7]);
		}
		return;
	}

	@Override
	public void reset() 
	{
		if (debug != null) { debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[12]); }
		// Returns the register to the IV, so the next call starts the keystream from its
		// beginning.
		System.arraycopy(iv, 0, register, 0, register.length);
		if (debug != null) { debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[11]); }
		return;
	}

	@Override
	void encrypt(byte[] in, int inOffset, int inLen, byte[] out, 
		int outOffset)
		throws IllegalBlockSizeException 
	{

		// skipSize is how many register bytes survive each step, for example a 16-byte block with
		// an 8-byte unit keeps 8.
		int skipSize = blockSize - streamUnitBytes;
		int totalLen = inOffset + inLen;
		int i = 0;
		// Full units and trailing bytes, for example inLen 20 with an 8-byte unit gives tmpN 2 and
		// tmpR 4.
		int tmpN = inLen / streamUnitBytes;
		int tmpR = inLen % streamUnitBytes;

		//
		// If debug is enabled, record the parameters passed to encrypt
		//
		if (debug != null) {
			Object[] encryptParms = {in, new Integer(inOffset), 
				new Integer(inLen), out, new Integer(outOffset)};

			debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[16], encryptParms);
		}

		// With a full-block unit, the whole keystream block becomes the next register.
		if(skipSize == 0) {
			while(tmpN > 0)
			{
				// Output feedback: the register, not the data, is encrypted, so the keystream
				// never depends on the input.
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < streamUnitBytes; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				// update the register for next round
				//
				System.arraycopy(keystream, 0, register, 0, streamUnitBytes);
				inOffset += streamUnitBytes; //update input offset
				outOffset += streamUnitBytes; //update output offset
				tmpN--;
			} 
			//
			// If any partial data remains at the end, it must be handled here
			//
			if (tmpR > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < tmpR; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				// update the register for next round
				//
				System.arraycopy(keystream, 0, register, 0, streamUnitBytes);   
			}
		} else {
			// feedback with skip
			while(tmpN > 0)
			{
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < streamUnitBytes; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				// update the register for next round
				//
				System.arraycopy(register, streamUnitBytes, register, 0, skipSize);
				System.arraycopy(keystream, 0, register, skipSize, streamUnitBytes);           
				inOffset += streamUnitBytes; //update input offset
				outOffset += streamUnitBytes; //update output offset
				tmpN--;
			}
			//
			// If any partial data remains at the end, it must be handled here
			//
			if (tmpR > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < tmpR; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);

				//
				//update the register for next round
				//            
				System.arraycopy(register, streamUnitBytes, register, 0, skipSize);
				System.arraycopy(keystream, 0, register, skipSize, streamUnitBytes);
			}
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[32]);
		}
		return;
	}

	@Override
	void decrypt(byte[] in, int inOffset, int inLen, byte[] out, 
		int outOffset)
		throws IllegalBlockSizeException 
	{
		// Mirrors encrypt step for step, because XORing with the same keystream undoes the
		// encryption.
		int skipSize = blockSize - streamUnitBytes;
		int totalLen = inOffset + inLen;
		int i = 0;
		int tmpN = inLen / streamUnitBytes;
		int tmpR = inLen % streamUnitBytes;

		//
		// If debug is enabled, record the parameters passed to decrypt
		//
		if (debug != null) {
			Object[] decryptParms = {in, new Integer(inOffset), 
				new Integer(inLen), out, new Integer(outOffset)};
			debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[10], decryptParms);
		}

		if(skipSize == 0) {   
			while(tmpN > 0)
			{
				// Decryption also calls the wrapped cipher's encrypt, since only the keystream is
				// needed.
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < streamUnitBytes; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				//update the register for next round
				//
				System.arraycopy(keystream, 0, register, 0, streamUnitBytes);
				outOffset += streamUnitBytes; //update output offset
				inOffset += streamUnitBytes; //update input offset
				tmpN--;
			} 
			//
			// If any partial data remains at the end, it must be handled here
			//
			if (tmpR > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < tmpR; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				//update the register for next round
				//            
				System.arraycopy(keystream, 0, register, 0, streamUnitBytes);     
			}
		} else {
			// feedback with skip
			while(tmpN > 0)
			{
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < streamUnitBytes; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);
				//
				//update the register for next round
				//            
				System.arraycopy(register, streamUnitBytes, register, 0, skipSize);
				System.arraycopy(keystream, 0, register, skipSize, streamUnitBytes);
				outOffset += streamUnitBytes; //update output offset
				inOffset += streamUnitBytes; //update input offset
				tmpN--;
			}
			if (tmpR > 0) {
				// A trailing partial unit advances the register exactly as in encrypt, which keeps
				// both directions in step across calls.
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for(i = 0; i < tmpR; i++)
					out[i + outOffset] = (byte)(keystream[i] ^ in[i + inOffset]);

				//
				//update the register for next round
				//
				System.arraycopy(register, streamUnitBytes, register, 0, skipSize);
				System.arraycopy(keystream, 0, register, skipSize, streamUnitBytes);
			}
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[28]);
		}
		return;
	}

}
