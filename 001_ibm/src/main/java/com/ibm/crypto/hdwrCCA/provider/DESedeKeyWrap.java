/*
 * Wraps DES and triple-DES provider keys under a triple-DES provider key, and unwraps them back
 * into DESKey or DESedeKey objects through the Cipher wrap and unwrap modes. One of the three
 * engineInit overloads must run first. Each one checks the key and any CCAAlgorithmParameterSpec,
 * records WRAP or UNWRAP in cipherState, and stores the wrapping key. It also resets the key type,
 * label, no-CV-KEK flag and key usage to defaults, then fills them from the spec if one was given.
 * engineWrap and engineUnwrap read that shared state, pass encoded key bytes to SymmetricKeyUtils,
 * and unwrap may store its result in the CKDS under the label. Messages and debug names are read
 * by index from a table built once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * Key wrap cipher that wraps DES and triple-DES keys under a triple-DES
 * wrapping key.
 *
 * @see DESedeKey
 * @see DESKey
 */
public final class DESedeKeyWrap extends SymmetricKeyWrap
{
    /**
     * Reported by engineGetBlockSize; nothing else in this class reads it.
     */
    private static final int blockSize = 8;
    /**
     * engineGetOutputSize always returns this, whatever the input length; engineUnwrap separately
     * demands exactly 64 input bytes.
     */
    private static final int wrappedKeySize = 64;

    /**
     * Starts UNINITIALIZED, so both engineWrap and engineUnwrap throw IllegalStateException until
     * an engineInit succeeds; wrap needs WRAP and unwrap needs UNWRAP.
     */
    private CipherState cipherState = CipherState.UNINITIALIZED;
 
    /**
     * Assigned only after the DESedeKey instance check passes, so it is always a provider
     * DESedeKey once cipherState leaves UNINITIALIZED.
     */
    private Key wrappingKey = null;
    /**
     * This field and the three below it are reset by every engineInit before an optional spec is
     * applied, so values from an earlier init never carry into a later one.
     */
    private SymmetricKeyConstants.KeyType keyType = DEFAULT_KEY_TYPE;
    private String label = null;
    private boolean noCvKek = false;
    private SymmetricKeyConstants.KeyUsage keyUsage = null;

    /**
     * May be null; every logging call in this class is guarded by a null check so that logging
     * stays optional.
     */
    private static Debug debug;
    private static String debugClassName;

	private static final String[] strings;
	static {
		// Fixed at 57 slots; the rest of the class reads entries by index, so the count and order
		// of decoded chunks must match those indexes.
		String[] table = new String[57];
		int idx = 0;
		// Cycled by character position within a chunk, using a % 7.
		int[] masks = {22, 101, 95, 51, 48, 91, 104};
		// Each block holds length-prefixed chunks, the first chunk's length is fixed
		String encoded = "";
		int length = encoded.length();
		// Length of the first chunk in the first block; every later chunk's length is read from
		// the single character that follows the previous chunk.
		char chunkLength = '\b';
		int key = 108;
		int pos = -1;
		boolean lastBlock = false;
		while (true) {
			// pos starts at -1 and after each chunk points at that chunk's length character, so
			// this increment lands on the first character of the next chunk.
			pos++;
			// Stops at once when the current block has no text, leaving the remaining table slots
			// null.
			if (encoded.isEmpty()) break;
			char[] b = encoded.substring(pos, pos + chunkLength).toCharArray();
			int a = 0;
			do {
				// Each character is XORed with the block key and a mask entry; for example, in the
				// first block the character at index 8 uses masks[1] = 101, and 108 ^ 101 = 9.
				b[a] ^= key ^ masks[a % 7];
				a++;
			} while (a < b.length);
			// Interning gives decoded entries the same String instances as equal literals
			// elsewhere.
			table[idx++] = new String(b).intern();
			// If text remains after this chunk, read the next length character and continue in the
			// same block.
			if ((pos += chunkLength) < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// Reached when the second block is exhausted, which ends decoding.
			if (lastBlock) {
				break;
			}
			// Switches to the second block, which has its own key (25) and a first chunk length of
			// 16, and appends to the same table.
			encoded = "";
			length = encoded.length();
			chunkLength = '\u0010';
			key = 25;
			pos = -1;
			lastBlock = true;
		}
		strings = table;
		// Both the debug instance and the class name used in every log call come from table
		// entries.
		debug = Debug.getInstance(strings[50]);
		debugClassName = strings[22];
	}

    /**
     * Construct a DESedeKeyWrap Cipher object.
     * 
     * @throws SecurityException if the caller does not have sufficient 
     *                           authority to run the JCECCA provider.
     */
     public DESedeKeyWrap()
     {
      if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName, strings[53]);
      }

      // The provider is initialized before the authority check, and that check tests the runtime
      // class of this object rather than the caller's stack.
      IBMJCECCA.ensureInitialized();

      // Perform authority check for the caller class
      if( ! IBMJCECCA.isAllowedClass(getClass()) )
      {
         SecurityException e = new SecurityException(strings[28]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[8], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[8]);
         }
         throw e;
      }

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[8]);
      }
    }


    @Override
    protected int engineGetBlockSize() {
      // Create a method header
      if (debug != null) {
          debug.entry(Debug.TYPE_FINE, debugClassName, strings[51]);
      }
      // Log the returned value
      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[20], blockSize);
      }
      return blockSize;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
      // Create a method header
      if (debug != null) {
          debug.entry(Debug.TYPE_FINE, debugClassName,
            strings[24], inputLen);
      }
      // Log the returned value
      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[37], wrappedKeySize);
      }
      return wrappedKeySize;
    }

    /**
     * Ignores the key argument and reports the policy limit for the algorithm named by table entry
     * 33.
     */
    @Override
    protected int engineGetKeySize(Key key)
    {
      int keysize;

      if (debug != null) {
          debug.entry(Debug.TYPE_FINE, debugClassName, strings[55], key);
      }

      try {
         // Cipher.getMaxAllowedKeyLength reads the installed JCE policy; if the algorithm is
         // unknown, the method logs the exception and returns 128 instead.
         keysize =  Cipher.getMaxAllowedKeyLength(strings[33]);
      }
      catch (NoSuchAlgorithmException e) {
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[2], e);
         }
         keysize = 128;
      }
      
      // Log the returned value
      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[2], keysize);
      }
      return keysize;
    }


    @Override
    protected void engineInit(int opmode, java.security.Key key, 
                              java.security.SecureRandom random)
                               throws InvalidKeyException {
      // Set up method header for debug testing

      if (debug != null)
      {
          Object []engineInitArgs = new Object[3];
          engineInitArgs[0] = opmode;
          engineInitArgs[1] = key;
          engineInitArgs[2] = random;
          debug.entry(Debug.TYPE_FINE, debugClassName, strings[1], engineInitArgs);
 
      }

      // Perform parent checks
      try {
         // Only the parameter exception is swallowed, since this overload passes null parameters;
         // an InvalidKeyException from validateInit still propagates.
         validateInit(opmode, key, null, random);
      } catch (InvalidAlgorithmParameterException e) {
         // Ignored, no parameters are given here
      }

      // Okay.  init the cipher


      if( ! (key instanceof com.ibm.crypto.hdwrCCA.provider.DESedeKey) )
      {
         // Only this provider's DESedeKey is accepted as a wrapping key, so triple-DES keys from
         // other providers fail here, after validateInit has run.
         InvalidKeyException e = new InvalidKeyException(strings[49]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[1], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
         }
         throw e;
      }

      // Any opmode other than WRAP_MODE records UNWRAP; since every throw comes before this line,
      // a failed init leaves the previous state untouched.
      cipherState = (opmode == Cipher.WRAP_MODE) 
                    ? CipherState.WRAP : CipherState.UNWRAP;

      wrappingKey = key;
      keyType = DEFAULT_KEY_TYPE;
      label = null;
      noCvKek = false;
      keyUsage = null;

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
      }
    }



   /**
    * Method engineInit
    *
    *
    * @param opmode
    * @param key
    * @param params
    * @param random
    *
    * @exception InvalidKeyException
    * @exception InvalidAlgorithmParameterException
    */
   @Override
   protected void engineInit(int opmode, Key key,
                             AlgorithmParameterSpec params,
                             java.security.SecureRandom random)
         throws InvalidKeyException, InvalidAlgorithmParameterException
    {
      // Set up method header for debug testing

      if (debug != null)
      {
          Object []engineInitArgs = new Object[4];
          engineInitArgs[0] = opmode;
          engineInitArgs[1] = key;
          engineInitArgs[2] = params;
          engineInitArgs[3] = random;

          debug.entry (Debug.TYPE_FINE, debugClassName, strings[54], engineInitArgs);
      }

      // Perform parent checks
      validateInit(opmode, key, params, random);

      // Spec-specific rules apply only when params is non-null; a null params leaves all defaults
      // in place.
      if (null != params) {
          validateSpec(opmode, key, params);
      }

      // Check the Key class.  User cannot specify it, it needs to be
      // DESedeKey.
      if( ! (key instanceof com.ibm.crypto.hdwrCCA.provider.DESedeKey) )
      {
         InvalidKeyException e = new InvalidKeyException(strings[41]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[1], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
         }
         throw e;
      }

      cipherState = (opmode == Cipher.WRAP_MODE) 
                    ? CipherState.WRAP : CipherState.UNWRAP;

      wrappingKey = key;
      keyType = DEFAULT_KEY_TYPE;
      label = null;
      noCvKek = false;
      keyUsage = null;

      // Per-init values come only from the spec; with null params the defaults set just above stay
      // in place.
      CCAAlgorithmParameterSpec ccaParams =
            (CCAAlgorithmParameterSpec)params;

      if (ccaParams != null) {
        // An unmapped hardware type falls back to DEFAULT_KEY_TYPE; a CKDS result later makes
        // engineUnwrap store the key under label.
        keyType = SymmetricKeyConstants.KeyType.fromHwType(ccaParams.getHwType(), DEFAULT_KEY_TYPE);
        label = ccaParams.getLabel();
        noCvKek = ccaParams.getNoCvKEK();
        keyUsage = ccaParams.getKeyUsage();
      }

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
      }
    }


    /**
     * Method engineInit
     *
     *
     * @param opmode
     * @param key
     * @param params
     * @param secRandom
     *
     * @exception InvalidKeyException
     * @exception InvalidAlgorithmParameterException
     */
    @Override
    protected void engineInit(int opmode, Key key,
                              AlgorithmParameters params,
                              java.security.SecureRandom secRandom)
         throws InvalidKeyException, InvalidAlgorithmParameterException
   {
      // Set up method header for debug testing

      if (debug != null)
      {
          Object []engineInitArgs = new Object[4];
          engineInitArgs[0] = opmode;
          engineInitArgs[1] = key;
          engineInitArgs[2] = params;
          engineInitArgs[3] = secRandom;

          debug.entry (Debug.TYPE_FINE, debugClassName, strings[1], engineInitArgs);
      }

      // Converts AlgorithmParameters to a CCAAlgorithmParameterSpec so the rest of this overload
      // matches the spec overload step for step.
      CCAAlgorithmParameterSpec spec = null;
      if (params != null) {
          try {
              spec = params.getParameterSpec(CCAAlgorithmParameterSpec.class);
          } catch (InvalidParameterSpecException ipse) {
              // The InvalidParameterSpecException is kept as the cause so callers can see why the
              // conversion failed.
              InvalidAlgorithmParameterException e =
                    new InvalidAlgorithmParameterException(strings[16], ipse);
              if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[1], e);
                  debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
              }
              throw e;
          }
      }
      // Perform init 
      validateInit(opmode, key, spec, secRandom);

      if (null != spec) {
          validateSpec(opmode, key, spec);
      }

      if( ! (key instanceof com.ibm.crypto.hdwrCCA.provider.DESedeKey) )
      {
         InvalidKeyException e = new InvalidKeyException(strings[49]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[1], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
         }
         throw e;
      }

      cipherState = (opmode == Cipher.WRAP_MODE) ? 
                         CipherState.WRAP : CipherState.UNWRAP;

      wrappingKey = key;
      keyType = DEFAULT_KEY_TYPE;
      label = null;
      noCvKek = false;
      keyUsage = null;

      if (spec != null) {
        keyType = SymmetricKeyConstants.KeyType.fromHwType(spec.getHwType(), DEFAULT_KEY_TYPE);
        label = spec.getLabel();
        noCvKek = spec.getNoCvKEK();
        keyUsage = spec.getKeyUsage();
      }

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
      }
    }


   /**
    * Method validateSpec
    *
    *
    * @param opmode
    * @param key
    * @param params
    *
    * @exception InvalidAlgorithmParameterException
    */
   private void validateSpec(int opmode, Key key, AlgorithmParameterSpec params)
         throws InvalidAlgorithmParameterException
    {
      // Rules: with a control vector, unwrap usages must be in allowedForUnwrap, and a null usage
      // or wrap mode passes; with noCvKek, only unwrap with an importer or exporter usage and
      // hardware type 0 passes. For example, noCvKek with UNWRAP_MODE and OP_DATA fails at the
      // importer/exporter test.
      if (debug != null) {
          debug.entry (Debug.TYPE_FINE, debugClassName, strings[25]);
      }

      CCAAlgorithmParameterSpec spec =
            (CCAAlgorithmParameterSpec)params;

      boolean localNoCvKek = spec.getNoCvKEK();
      SymmetricKeyConstants.KeyUsage localKeyUsage = spec.getKeyUsage();

      if (localNoCvKek == false) {

        if (opmode == Cipher.UNWRAP_MODE && localKeyUsage != null
            && !SymmetricKeyConstants.KeyUsage.allowedForUnwrap()
                 .contains(localKeyUsage)) {
          // Failures throw InvalidParameterException, an unchecked exception, not the declared
          // InvalidAlgorithmParameterException.
          InvalidParameterException e =
                    new InvalidParameterException(strings[15]);
          if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                                    strings[18], e);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[18]);
          }
          throw e;
        }

      } else if (opmode != Cipher.UNWRAP_MODE) {
        // noCvKek is permitted only for unwrapping.
        InvalidParameterException e  =
                  new InvalidParameterException(strings[30]);
        if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                            strings[18], e);
            debug.exit(Debug.TYPE_FINE, debugClassName, strings[18]);
        }
        throw e;

      } else if (localKeyUsage == null) {

          // noCvKek unwrapping needs an explicit key usage, because engineUnwrap uses it to pick
          // the algorithm name and control vector.
          InvalidParameterException e
                     = new InvalidParameterException(strings[3]);
          if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                                    strings[18], e);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[18]);
          }
          throw e;

      } else if (localKeyUsage != SymmetricKeyConstants.KeyUsage.OP_IMPORTER &&
                 localKeyUsage != SymmetricKeyConstants.KeyUsage.OP_EXPORTER) {

          // Without a control vector only importer and exporter usages are accepted
          InvalidParameterException e  =
                    new InvalidParameterException(strings[38]);
          if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                                    strings[18], e);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[18]);
          }
          throw e;

      } else if (spec.getHwType() != 0) {
         // A nonzero hardware type is refused together with noCvKek.
         InvalidParameterException e =
                    new InvalidParameterException(strings[29]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                                    strings[18], e);
             debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[18]);
         }
         throw e;
      }

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[18]);
      }
   }
 

    /**
     * Method engineWrap
     *
     *
     * @param key
     *
     * @exception InvalidKeyException
     */
    @Override
    protected byte[] engineWrap(Key key) throws InvalidKeyException
    {
        byte[] wrappedKey = null;
        // Reads the wrapping key into a local once, so both encodings below use the same key
        // reference.
        Key wrappingKeyLocal = wrappingKey;
        byte[] encodedWrappingkey = null;
        String algorithmName = strings[10];
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName, strings[35], key);
        }

        // A null key gets an explicit NullPointerException before any other check.
        if (key == null) {
            NullPointerException e  =
               new NullPointerException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[42], e);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[42]);
            }
            throw e;
        }

        // Only this provider's single-length DES keys or triple-DES keys can be wrapped; any other
        // Key type is rejected.
        if (key instanceof com.ibm.crypto.hdwrCCA.provider.DESKey ||
                key instanceof com.ibm.crypto.hdwrCCA.provider.DESedeKey) {

            // handled.
            
        } else {
            InvalidKeyException e  =
                 new InvalidKeyException( strings[44]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[42], e);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[42]);
            }
            throw e;
        }

        // Keys whose format equals table entry 13 are refused before the state check is made.
        if (key.getFormat().equals(strings[13])) {
           InvalidKeyException e  =
                 new InvalidKeyException(strings[23]);
           if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[42], e);
               debug.exit(Debug.TYPE_FINE, debugClassName, strings[42]);
           }
           throw e;
        }

        // The state check follows the key checks, so key errors are reported even on an
        // uninitialized cipher.
        if (cipherState != CipherState.WRAP) {
            IllegalStateException e  =
                new IllegalStateException(strings[47]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[42], e);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[42]);
            }
            throw e;
        }

        encodedWrappingkey = wrappingKeyLocal.getEncoded();
        byte[] data = key.getEncoded();

        // When Latin-1 conversion is enabled, both the wrapping key and the key being wrapped are
        // converted before wrapKey sees them.
        if (CharsetConverter.getLatin1Ok()) {
            // Convert Custom (Latin-1 with special XLATE table) to real Latin-1
            encodedWrappingkey = CharsetConverter.convertCustomToLatin1Checked(encodedWrappingkey);
            data = CharsetConverter.convertCustomToLatin1Checked(data);
        }
        
        // The algorithm name is fixed to table entry 10 and does not depend on the key usage or
        // spec given at init.
        wrappedKey = SymmetricKeyUtils.wrapKey(algorithmName, data, encodedWrappingkey);

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugClassName, strings[42], wrappedKey);
        }
        return wrappedKey;
    }


    /**
     * Method engineUnwrap
     *
     *
     * @param wrappedKey
     * @param wrappedKeyAlgorithm
     * @param wrappedKeyType
     *
     * @exception InvalidKeyException
     */
   @Override
   protected Key engineUnwrap(byte[] wrappedKey,
                              String wrappedKeyAlgorithm,
                              int wrappedKeyType)
         throws InvalidKeyException
    {
      if (debug != null) {
          Object []engineUnwrapArgs = new Object[3];
          engineUnwrapArgs[0] = wrappedKey;
          engineUnwrapArgs[1] = wrappedKeyAlgorithm;
          engineUnwrapArgs[2] = wrappedKeyType;
          debug.entry (Debug.TYPE_FINE, debugClassName, strings[39], engineUnwrapArgs);
      }

      // Becomes true only when bytes 24 to 31 are all zero, and that case throws.
      boolean bValid = false;
      // Default algorithm name; replaced below when keyUsage is one of the four listed usages.
      String algorithmName = strings[56];
      byte[] bOddParity = null;

      // Checks run in order: null input, algorithm name, key type, length, then cipher state, so
      // input errors surface even before init.
      if (wrappedKey == null) {
          NullPointerException e =
                   new NullPointerException(strings[6]);
          if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[48], e);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[48]);
          }
          throw e;
      }

      // wrappedKeyAlgorithm must match one of four table names, ignoring case; a null name fails
      // every comparison and is rejected here.
      if (!strings[31].equalsIgnoreCase(wrappedKeyAlgorithm) &&
          !strings[7].equalsIgnoreCase(wrappedKeyAlgorithm) &&
          !strings[34].equalsIgnoreCase(wrappedKeyAlgorithm) &&
          !strings[52].equalsIgnoreCase(wrappedKeyAlgorithm)) {
         InvalidKeyException e =
              new InvalidKeyException(strings[32]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
                              strings[48], e);
            debug.exit(Debug.TYPE_FINE, debugClassName, strings[48]);
         }
         throw e;
      }

      // Only secret keys can be unwrapped; public and private key types are refused.
      if (wrappedKeyType != Cipher.SECRET_KEY) {
         InvalidKeyException e =
                  new InvalidKeyException(strings[27]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
                                    strings[48], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[48]);
         }
         throw e;
      }

      // The wrapped form must be exactly 64 bytes, the same value engineGetOutputSize reports.
      if (wrappedKey.length != 64) {
         InvalidKeyException e =
                  new InvalidKeyException(strings[5]);
         if (debug != null) {
             debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
                                    strings[48], e);
             debug.exit(Debug.TYPE_FINE, debugClassName, strings[48]);
         }
         throw e;
      }

      if (cipherState != CipherState.UNWRAP) {
          IllegalStateException e =
                    new IllegalStateException(strings[36]);
          if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[48], e);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[48]);
          }
          throw e;
      }

      // Key usage picks the algorithm name handed to unwrapKey; a null usage or any usage not
      // listed keeps table entry 56.
      if (keyUsage != null) {
        switch (keyUsage) {
        case OP_IMPORTER:
          algorithmName = strings[17];
          break;
        case OP_EXPORTER:
          algorithmName = strings[43];
          break;
        case OP_DATA:
          algorithmName = strings[0];
          break;
        case OP_CIPHER:
          algorithmName = strings[14];
          break;
        default:
          break;
        }
      }

      // no-cv-kek: build a control vector for the unwrap
      if (true == noCvKek) {
        if (debug != null) debug.text(Debug.TYPE_FINE, debugClassName, 
                                      strings[48], strings[40]);
        bOddParity = SymmetricKeyUtils.createControlVector(algorithmName, 4, strings[9]);
      }

      // Only the wrapping key goes through Latin-1 conversion here; the wrapped bytes are passed
      // through unchanged.
      byte[] encodedKey = wrappingKey.getEncoded();
      byte[] data = wrappedKey;

      if (CharsetConverter.getLatin1Ok()) {
          // Convert Custom (Latin-1 with special XLATE table) to real Latin-1
          encodedKey = CharsetConverter.convertCustomToLatin1Checked(encodedKey);
      }
      
      byte[] result = SymmetricKeyUtils.unwrapKey(algorithmName, data,
                                                         encodedKey,
                                                         bOddParity);

      // The zero check applies only to cipher or data usage and only to three of the algorithm
      // names.
      if (keyUsage == SymmetricKeyConstants.KeyUsage.OP_CIPHER
          || keyUsage == SymmetricKeyConstants.KeyUsage.OP_DATA)
      {
         // The range 24 to 31 covers eight bytes, so result must hold at least 32 bytes when this
         // branch runs.
         if (strings[7].equalsIgnoreCase(wrappedKeyAlgorithm)
             || strings[21].equalsIgnoreCase(wrappedKeyAlgorithm)
             || strings[12].equalsIgnoreCase(wrappedKeyAlgorithm))
         {
            // Bytes 24 to 31 of the unwrapped key must not all be zero
            bValid =
               IntStream.rangeClosed(24, 31)   //   low inclusive - high inclusive.
                        .map(j -> result[j])   //   get each result value.
                        .allMatch(i -> i == 0);
            if (bValid)
            {
               // Thrown as the unchecked JCECCARuntimeException, not the declared
               // InvalidKeyException.
               JCECCARuntimeException e =
                         new JCECCARuntimeException(1,
                                     strings[45],
                                     strings[4], 0, 0);
               if (debug != null)
               {
                  debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                                  strings[48], e);
                  debug.exit(Debug.TYPE_FINE, debugClassName,
                             strings[48]);
               }
               throw e;
            }
         }
      }

      SecretKey key;

      // Clear the unwrapped key bytes once the key object is built
      try
      {
         // A name matching table entry 46 yields a single-length DESKey; every other accepted name
         // yields a DESedeKey.
         if (strings[46].equalsIgnoreCase(wrappedKeyAlgorithm))
         {
            key = new DESKey(strings[26], result);

            // For the CKDS key type, the key is stored under label and the returned reference
            // replaces the in-memory key.
            if (keyType == SymmetricKeyConstants.KeyType.CKDS) {
              key = DESKey.fromLabel(
                         SymmetricKeyUtils.storeInCkds(key, label));
            }
         }
         else
         {
            key = new DESedeKey(strings[19], result);

            if (keyType == SymmetricKeyConstants.KeyType.CKDS) {
              key = DESedeKey.fromLabel(
                         SymmetricKeyUtils.storeInCkds(key, label));
            }
         }
      }
      finally
      {
         // Zeroes the unwrapped bytes whether key construction and the CKDS store succeed or
         // throw.
         Arrays.fill(result, (byte) 0);
      }
 
      if (debug != null) {
          debug.exit (Debug.TYPE_FINE, debugClassName, strings[48], key);
      }

      return key;
   }

}
