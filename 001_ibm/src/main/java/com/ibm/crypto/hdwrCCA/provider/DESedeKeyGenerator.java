/*
 * Generates triple-length DES keys in one of three ways: clear 112- or 168-bit keys built from a
 * SecureRandom with odd parity set, hardware key tokens from the native key-generate call, or two
 * key parts wrapped under a key-encrypting key. The three engineInit variants write a shared set
 * of instance fields. engineGenerateKey reads those fields to pick a path, so the most recent init
 * decides every later key. With no init at all, the field defaults (168 bits, wrapping off) give
 * clear keys. Keys built with a label are stored by label, and the key that comes back refers to
 * that stored entry.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 *
 * This class represents a triple length DES key generator.
 *
 */

public final class DESedeKeyGenerator extends KeyGeneratorSpi
{
    /**
     * Text table for debug names, exception messages, algorithm and provider names, and native
     * rule keywords. The static block below fills it once, and every other member reads it only by
     * fixed index.
     */
    private static final String[] strings;
    static {
        // Decodes the string table: two pools of length-prefixed segments, each XOR-masked
        final String[] strArray = new String[99];
        int stringCount = 0;
        String string = "";
        int stringLength = "".length();
        int dataLength = 18;
        int index = -1;
        int xorKey = 73;
        boolean lastPool = false;

        while (true) {
            if (string.isEmpty()) break;
            // Because index starts at -1, the pre-increment makes the first segment start at 0. On
            // later passes it steps over the one-character length prefix that precedes each
            // segment.
            char[] chars = string.substring(++index, index + dataLength).toCharArray();
            int offset = 0;

            do {
                // Each character is XORed with the pool key combined with one of seven mask
                // values, chosen by the character's position modulo 7. The mask pattern therefore
                // repeats every seven characters of a segment.
                chars[offset] = (char)(chars[offset]
                    ^(xorKey ^ (offset
                    % 7 == 0 ? 90 :
                    offset % 7 == 1 ? 98 :
                    offset % 7 == 2 ? 19 :
                    offset % 7 == 3 ? 84 :
                    offset % 7 == 4 ? 13 :
                    offset % 7 == 5 ? 101 : 118)));
                ++offset;
            } while (offset < chars.length);

            // Interned so that equal entries share one String instance.
            strArray[stringCount++] = new String(chars).intern();

            // Moves index to the prefix character after the segment just read; that character's
            // value is the next segment's length. When the first pool runs out, the loop switches
            // to the second pool with its own start length and key. When the second pool runs out,
            // the loop ends.
            if ((index += dataLength) < stringLength) {
                dataLength = string.charAt(index);
            } else if (!lastPool) {
                string = "";
                stringLength = "".length();
                dataLength = 42;
                index = -1;
                xorKey = 42;
                lastPool = true;
            } else {
                break;
            }
        }
        // The table is assigned only after decoding finishes. The debug static block further down
        // runs after this one because static initializers run in textual order, and it already
        // reads from the table.
        strings = strArray;
    }

    /** the source of randomness to use in generating keys */
    private SecureRandom random = null;

    /** Define default key size. */
    private final static int DEFAULT_KEY_SIZE = 168;

    /* 112 or 168 bit */
    private int keySize = DEFAULT_KEY_SIZE;

    /**
     * True selects the hardware token path in engineGenerateKey; false selects the clear
     * SecureRandom path.
     */
    private boolean wrapEnabled = false;

    /**
     * When true, the generated key is stored under label, and the returned key is rebuilt from
     * that stored entry.
     */
    private boolean useLabel = false;
    private String label = null;

	/**
	 * 10 is the value restored on every reset. Values 11 and 12 need enhanced wrapping hardware,
	 * and the spec-based init rejects any other value.
	 */
	private byte tokenWrappingMode = 10;
	/**
	 * True only for 112-bit keys with one of the two exporter/importer usages. It sends generation
	 * through buildKeyMaterial instead of generateKeyBytes.
	 */
	private boolean usesKek = false;
	private static final SymmetricKeyConstants.KeyUsage defaultKeyUsage = SymmetricKeyConstants.KeyUsage.OP_DATA;
	private SymmetricKeyConstants.KeyUsage keyUsage = null;
	/**
	 * Kept only for exporter/importer usages. It reaches deriveKeyPart for the initiator part
	 * only.
	 */
	private boolean noCvKek = false;
	/**
	 * Always the result of validateKey when set, so it is a non-null DESedeKey whenever usesKek is
	 * true.
	 */
	private SecretKey key2KeyEncryptingKey = null;


    // Static members
	private static Debug debug;
	private static String debugName;
	static {
		// Debug.getInstance may yield null. Every trace call in this class is guarded by a null
		// check on debug.
		debug = Debug.getInstance(strings[15]);
		debugName = strings[48];
	}


    /**
     * Constructs a new DESedeKeyGenerator instance.
     */
    public DESedeKeyGenerator() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[24]);
		}

		// Runs on every construction, so the provider's initialization happens before any engine
		// method can be called on this instance.
		IBMJCECCA.ensureInitialized();

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[32]);
		}
	}

    /**
     * Initializes this key generator. Sets the cryptographically
     * strong random number generator to use.
     *
     * @param random - Cryptographically strong random number generator to use
     */
    @Override
    protected void engineInit(SecureRandom random) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[33],
				random);
		}

		// Resets every field to the clear-key defaults. A generator that was set up for wrapped or
		// labelled keys therefore forgets its key-encrypting key, label and usage. engineInit(int,
		// SecureRandom) relies on this reset.
		usesKek = false;
		noCvKek = false;
        this.random = random;
        this.keySize = DEFAULT_KEY_SIZE;
        this.wrapEnabled = false;
		tokenWrappingMode = 10;
		keyUsage = null;
		useLabel = false;
		label = null;
		key2KeyEncryptingKey = null;

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
		}
    }

    /**
     * Initializes this key generator from a CCAAlgorithmParameterSpec.
     * The spec supplies the key size, key usage, token wrapping mode,
     * hardware type, label, key-encrypting key and no-control-vector flag
     * used when generating keys. A key size of 0 selects 168 bits.
     *
     * A SecureRandom object may only be given when the key is generated
     * in the clear.
     *
     * @param spec - the CCAAlgorithmParameterSpec object giving the
     * key parameters to use in generating the DES key
     * @param random - Cryptographically strong random number generator to use
     * @exception InvalidAlgorithmParameterException if spec is not a
     * CCAAlgorithmParameterSpec or a SecureRandom is given for a wrapped key
     */
    @Override
    protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
		throws InvalidAlgorithmParameterException {

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[40], spec, random);
		}

	  	// The spec values are read into locals first and copied into fields only once the chosen
	  	// branch begins.
	  	CCAAlgorithmParameterSpec parms;
		int keySize;
		SymmetricKeyConstants.KeyUsage keyUsageInput;
		byte tokenWrappingItem;
		byte setHwType;
		SecretKey theKEK;
		boolean useNoCvKek;

		// Any other spec type is rejected, including null, because instanceof is false for null.
		if (spec instanceof CCAAlgorithmParameterSpec) {

            parms = (CCAAlgorithmParameterSpec)spec;
			keySize = parms.getKeySize();
			// Example: a spec key size of 0 becomes 168, so it passes the size check near the end
			// of this method.
			if (keySize == 0) {
				keySize = 168;
			}
			keyUsageInput = parms.getKeyUsage();
			// A spec with no usage gets OP_DATA. That usage needs no key-encrypting key.
			if (keyUsageInput == null) {
				keyUsageInput = defaultKeyUsage;
			}
			tokenWrappingItem = parms.getTokenWrappingMode();
			setHwType = parms.getHwType();
			theKEK = parms.getKey2KeyEncryptingKey();
			useNoCvKek = parms.getNoCvKEK();
		}
		else {
			InvalidAlgorithmParameterException exc = new InvalidAlgorithmParameterException(strings[46]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
			}
			throw exc;
		}

  		// Hardware type 2 skips this check. For any other type, the no-control-vector flag is
  		// allowed only with the two exporter/importer usages, and then only with hardware type 0.
  		// Example: flag true, type 1, usage OPEX_EXPORTER_IMPORTER throws. Flag true, type 1,
  		// usage OP_DATA throws the second message instead.
  		if ((useNoCvKek == true) && (setHwType != 2))
  		{
   			if(keyUsageInput == SymmetricKeyConstants.KeyUsage.OPEX_EXPORTER_IMPORTER || keyUsageInput == SymmetricKeyConstants.KeyUsage.OPEX_IMPORTER_EXPORTER) {
    			if(setHwType != 0) {
     		   		InvalidParameterException exc = new InvalidParameterException(strings[2]);
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
						debug.exit(Debug.TYPE_PUBLIC, debugName, strings[40]);
					}
					throw exc;
   				}
   			}
 			else {
     			InvalidParameterException exc = new InvalidParameterException(strings[47]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
					debug.exit(Debug.TYPE_PUBLIC, debugName, strings[40]);
				}
				throw exc;
   			}
  		}

		// Three outcomes follow. With no label, a wrapped token is generated but not stored. With
		// a label and hardware type 0, a wrapped token is generated and stored under the label.
		// With a label and any other hardware type, a clear key is generated and the label is
		// ignored.
		if (parms.getLabel() == null) {
			if( (tokenWrappingItem == 11) ||
				(tokenWrappingItem == 12) ) {
				// Modes 11 and 12 fail here with an unchecked RuntimeException, not a parameter
				// exception, when the hardware lacks enhanced wrapping.
				if (!HardwareCapabilities.getIsEnhancedWrappingPresent()) {
					RuntimeException exc = new RuntimeException(strings[64]);
					if (null != debug) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
						debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
					}
					throw exc;
				}
			}

			// Wrapped keys never use the field random. The argument random is still checked near
			// the end of this method.
			this.random = null;
			this.keySize = keySize;
			this.wrapEnabled = true;
			this.tokenWrappingMode = tokenWrappingItem;
			this.keyUsage = keyUsageInput;
			this.useLabel = false;
			this.label = null;
			// Cleared here so that the flag survives only in the exporter/importer case below.
			this.noCvKek = false;

			// OP_DATA generates a token without a key-encrypting key. The two exporter/importer
			// usages need a 112-bit size and a valid key-encrypting key. Any other usage throws,
			// with the usage appended to the message.
			switch(keyUsage) {
				case OP_DATA:	usesKek = false;
								key2KeyEncryptingKey = null;
								break;
				case OPEX_EXPORTER_IMPORTER:
				case OPEX_IMPORTER_EXPORTER:
								// Example: size 168 with OPEX_IMPORTER_EXPORTER throws. Size 112
								// with the same usage validates theKEK and keeps the
								// no-control-vector flag.
								if (keySize == 112) {
									usesKek = true;
									key2KeyEncryptingKey = validateKey(theKEK);
									this.noCvKek = useNoCvKek;
								}
								else {
									InvalidParameterException exc = new InvalidParameterException(strings[65]);
									if (debug != null) {
										debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
										debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
									}
									throw exc;
								}
								break;
				default: StringBuilder sb = new StringBuilder();
						sb.append(strings[70]);
						sb.append(keyUsage);
						InvalidParameterException exc = new InvalidParameterException(sb.toString());
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
							debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
						}
						throw exc;
			}

			// Modes 10, 11 and 12 are only traced. Any other mode throws, with the mode value
			// appended to the message.
			if (tokenWrappingItem == 11) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], strings[92]);
					}
			}
			else if(tokenWrappingItem == 12) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], strings[12]);
					}
			}
			else if(tokenWrappingItem == 10) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], strings[71]);
					}
			}
			else {
				StringBuilder sb = new StringBuilder();
				sb.append(strings[59]);
				sb.append(tokenWrappingItem);
				InvalidParameterException exc = new InvalidParameterException(sb.toString());
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
					debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
				}
				throw exc;
			}
		}
		else if (setHwType == 0)
		{
			// Same enhanced-wrapping requirement as in the unlabelled branch, with its own
			// message.
			if( (tokenWrappingItem == 11) ||
				(tokenWrappingItem == 12) ) {
				if (!HardwareCapabilities.getIsEnhancedWrappingPresent()) {
					RuntimeException exc = new RuntimeException(strings[87]);
					if (null != debug) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
						debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
					}
					throw exc;
				}
			}

			this.random = null;
			this.keySize = keySize;
			this.wrapEnabled = true;
			this.tokenWrappingMode = tokenWrappingItem;
			this.keyUsage = keyUsageInput;
			// The label is kept, so engineGenerateKey stores the new token under it.
			this.useLabel = true;
			this.label = parms.getLabel();
			this.noCvKek = false;

			// Same usage rules as the unlabelled branch, with different message entries.
			switch(keyUsage) {
				case OP_DATA:	usesKek = false;
								key2KeyEncryptingKey = null;
								break;
				case OPEX_EXPORTER_IMPORTER:
				case OPEX_IMPORTER_EXPORTER:
								if (keySize == 112) {
									usesKek = true;
									key2KeyEncryptingKey = validateKey(theKEK);
									this.noCvKek = useNoCvKek;
								}
								else
								{
									InvalidParameterException exc = new InvalidParameterException(strings[16]);
									if (debug != null) {
										debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
										debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
									}
									throw exc;
								}
								break;
				default: StringBuilder sb = new StringBuilder();
						sb.append(strings[51]);
						sb.append(keyUsage);
						InvalidParameterException exc = new InvalidParameterException(sb.toString());
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
							debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
						}
						throw exc;
			}

			// The trace text includes the label only when it is non-empty. Otherwise a fixed
			// placeholder entry is used.
			if (tokenWrappingItem == 11) {
					if (debug != null) {
						String lab, outtext;
						lab = strings[27];
						if( (null != label) && (!("").equals(label)) ) {
							lab = strings[8] + label;
						}
						outtext = strings[52] + lab;
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], outtext);
					}
			}
			else if(tokenWrappingItem == 12) {
					if (debug != null) {
						String lab, outtext;
						lab = strings[4];
						if( (null != label) && (!("").equals(label)) ) {
							lab = strings[39] + label;
						}
						outtext = strings[28] + lab;
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], outtext);
					}
			}
			else if(tokenWrappingItem == 10) {
					if (debug != null) {
						String lab, outtext;
						lab = strings[4];
						if( (null != label) && (!("").equals(label)) ) {
							lab = strings[39] + label;
						}
						outtext = strings[6] + lab;
						debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], outtext);
					}
			}
			else {
				StringBuilder sb = new StringBuilder();
				sb.append(strings[72]);
				sb.append(tokenWrappingItem);
				InvalidParameterException exc = new InvalidParameterException(sb.toString());
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
					debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
				}
				throw exc;
			}
		}
		else {
			// Clear-key branch: keeps the caller's SecureRandom and resets all wrapping state to
			// the defaults used by engineInit(SecureRandom).
			this.random = random;
			this.keySize = keySize;
			this.wrapEnabled = false;
			this.tokenWrappingMode = 10;
			this.usesKek = false;
			this.keyUsage = null;
			this.useLabel = false;
			this.label = null;
			this.key2KeyEncryptingKey = null;
			this.noCvKek = false;

			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[40], strings[18]);
			}
		}

		// If keysize isn't valid, throw exception

		if(keySize != 112 && keySize != 168) {
			InvalidParameterException exc = new InvalidParameterException(strings[97]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
			}
			throw exc;
		}

        // Here random is the method argument, which shadows the field. Passing any SecureRandom
        // together with a wrapped configuration therefore throws, even though the field was set to
        // null above.
        if (null != random && this.wrapEnabled) {
            InvalidAlgorithmParameterException exc = new InvalidAlgorithmParameterException(strings[19]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
			}
			throw exc;
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
		}
    }

    /**
     * Initializes this key generator for a certain key size and sets the
     * cryptographically strong random number generator to use.
     * Only key sizes of 112 and 168 bits are accepted.
     *
     * @param keysize the desired bitlength of the newly created key
     * @param random the secure random number generator to be used at keygen time
     * @exception InvalidParameterException if an incorrect bit length is provided
     */
    @Override
    protected void engineInit(int keysize, SecureRandom random) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[40], keysize, random);
		}

		// The reset must run first, because it sets keySize back to 168. Assigning keysize
		// afterwards is what lets 112 take effect.
		if (keysize == 112 || keysize == 168) {
			engineInit(random);
			this.keySize = keysize;
		} else {
			InvalidParameterException exc = new InvalidParameterException(strings[97]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[40], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
			}
			throw exc;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[40]);
		}
    }

    /**
     * Generates and returns a DES key of the configured key size.
     * If the key is generated in the clear and no SecureRandom object
     * was supplied, one is obtained at this point.
     *
     * @return the newly generated DES key
     */
    @Override
    protected SecretKey engineGenerateKey() {

		DESedeKey desSpecialKey;
		byte[] keyBytes;

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[20]);
		}

        // Three cases: wrapped with a key-encrypting key, wrapped without one, and clear.
        if (wrapEnabled) {
			if (usesKek) {
				KeyMaterial keyMaterial;
				// Builds the two key parts under the key-encrypting key.
				keyMaterial = buildKeyMaterial();
				byte[] keyPart1 = keyMaterial.getKeyPart1();
				byte[] keyPart2 = keyMaterial.getKeyPart2();
				try {
					desSpecialKey = new DESedeKey(strings[45], keyPart1, keyPart2);
				}
				catch(InvalidKeyException e) {
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
						debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
					}
					throw new RuntimeException(strings[69] + e.getMessage(), e);
				}
				finally {
					// Both part buffers are zero-filled on the success and the failure path alike.
					java.util.Arrays.fill(keyPart1, (byte)0);
					java.util.Arrays.fill(keyPart2, (byte)0);
				}
				if(useLabel) {
					try {
						// Stores the token under the label, then rebuilds the key from the
						// returned label together with the paired external token of the key just
						// built.
						desSpecialKey = DESedeKey.fromLabelAndToken(SymmetricKeyUtils.storeInCkds(desSpecialKey, label),
					desSpecialKey.getPairedExternalToken());
					}
					catch(InvalidKeyException e) {
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
							debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
						}
						throw new RuntimeException(strings[56] + e.getMessage(), e);
					}
				}
			}
			else {
				// Without a key-encrypting key, the native generate call returns the token bytes
				// directly.
				keyBytes = generateKeyBytes();
				try {
					desSpecialKey = new DESedeKey(strings[38], keyBytes);
				}
				catch(InvalidKeyException e) {
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
						debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
					}
					throw new RuntimeException(strings[22] + e.getMessage(), e);
				}
				finally {
					java.util.Arrays.fill(keyBytes, (byte)0);
				}
				if(useLabel) {
					try {
						// Any failure here, not only InvalidKeyException, becomes a
						// RuntimeException whose message includes the label.
						desSpecialKey = DESedeKey.fromLabel(SymmetricKeyUtils.storeInCkds(desSpecialKey, label));
					}
					catch(Exception e) {
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
							debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
						}
						throw new RuntimeException(strings[17] + label + strings[54] + e.getMessage(), e);
					}
				}
			}
	    }
		else {

			// The source is created lazily and kept in the field, so later calls reuse it. If the
			// named algorithm or provider is missing, the default SecureRandom is used instead.
			if (random == null) {	// set up a random RNG
				try {
					random = SecureRandom.getInstance(strings[49], strings[68]);
				} catch (NoSuchAlgorithmException|NoSuchProviderException e) {
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
					}
					random = new SecureRandom();
				}
			}

			// Space for three 8-byte DES keys at offsets 0, 8 and 16.
			byte[] keyB = new byte[24];

	 		if (keySize == 168)
	 		{
				// Generate a valid key
				random.nextBytes(keyB);
				// Sets odd parity on each 8-byte key separately.
				DESKeyGenerator.setOddParity(keyB, 0);
				DESKeyGenerator.setOddParity(keyB, 8);
				DESKeyGenerator.setOddParity(keyB, 16);
			}
			else if (keySize != 112) {
				// invalid key size, if key size is neither
				// 168(triple-length key) nor 112(double-length key)
				InvalidParameterException exc = new InvalidParameterException(strings[55]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], exc);
					debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
				}
				throw exc;
			}
			else {
				// Generate a valid key; the third part repeats the first
				byte[] keyI = new byte[16];
				// Example: the 16 random bytes form keys K1 (bytes 0–7) and K2 (bytes 8–15). They
				// are copied to bytes 0–15, and K1 is copied again to bytes 16–23, giving
				// K1,K2,K1.
				random.nextBytes(keyI);
				DESKeyGenerator.setOddParity(keyI, 0);
				DESKeyGenerator.setOddParity(keyI, 8);
				System.arraycopy(keyI, 0, keyB, 0, keyI.length);
				System.arraycopy(keyI, 0, keyB, 16, 8);
				// The 16-byte work buffer is zero-filled once its bytes are copied into keyB.
				java.util.Arrays.fill(keyI, (byte)0);
			}

			try {
				desSpecialKey = new DESedeKey(keyB);
			}
			catch (InvalidKeyException e) {
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugName, strings[41], e);
					debug.exit(Debug.TYPE_FINE, debugName, strings[41]);
				}
				throw new RuntimeException(e.getMessage());
			}
			finally {
				// The 24-byte buffer is zero-filled whether or not key construction succeeds.
				java.util.Arrays.fill(keyB, (byte)0);
			}
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[41], desSpecialKey);
		}
		return desSpecialKey;
    }

    /**
	* Internal method for generating a key token through the native library.
	*
	* @return the newly generated key value in a variable length byte array
	*/
	
    private byte[] generateKeyBytes()
	{
		// The encoder is created only when tracing is on. It is used only inside debug-guarded
		// blocks, so it is never null where it is read.
		Base64Encoder s = null;
		if(debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[26]);
			s = new Base64Encoder();
		}
		
		// The two code holders are output parameters. The native call writes the return and reason
		// codes into them.
		HIKM hikm = new HIKM();
		hikmNativeInteger return_code = new hikmNativeInteger(0);
		hikmNativeInteger reason_code = new hikmNativeInteger(0);
		hikmNativeInteger exit_data_length = new hikmNativeInteger(0);
		byte[] exit_data = new byte[0];
		byte[] rule_array_count;
		byte[] rule_array = new byte[64];
		byte[] key_label = new byte[64];
		byte[] key_type;
		byte[] key_format = null;
		byte[] domain = null;
		byte[] key_length = null;
		byte[] candidate_key = new byte[8];

		rule_array_count = CharsetConverter.encodeString(strings[50]);

		// The key type keyword is chosen by size. Any size other than 112 or 168 throws before the
		// native call.
		if (keySize == 168)
			key_type = CharsetConverter.encodeString(strings[63]);
		else if (keySize == 112)
			key_type = CharsetConverter.encodeString(strings[29]);
		else {
			InvalidParameterException exc = new InvalidParameterException(strings[97]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[35], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[35]);
			}
			throw exc;
		}

		// For a non-default wrapping mode, domain starts as a pre-built token for this size and
		// mode, and key_length is an identical but separate array. The default mode uses two
		// separate zero-filled 64-byte buffers.
		if(tokenWrappingMode != 10) {
			key_format = CharsetConverter.encodeString(strings[96]);
			domain = SymmetricKeyUtils.createKeyToken(keySize, tokenWrappingMode);
			key_length = domain.clone();
		}
		else {
			key_format = CharsetConverter.encodeString(strings[94]);
			domain = new byte[64];
			key_length = domain.clone();
		}


		// Traces every input buffer, Base64-encoded, before the native call.
		if (debug != null) {
			String tmpData = s.encodeBuffer(exit_data);
			String tmpData2 = s.encodeBuffer(rule_array);
			String tmpData3 = s.encodeBuffer(key_label);
			String tmpData4 = s.encodeBuffer(rule_array_count);
			String tmpData5 = s.encodeBuffer(key_type);
			String tmpData6 = s.encodeBuffer(key_format);
			String tmpData7 = s.encodeBuffer(candidate_key);
			String tmpData8 = s.encodeBuffer(domain);
			String tmpData9 = s.encodeBuffer(key_length);
			StringBuilder sb = new StringBuilder();
			sb.append(strings[95]);
			sb.append(exit_data_length.getValue());
			sb.append(strings[67]);
			sb.append(tmpData);
			sb.append(strings[82]);
			sb.append(tmpData2);
			sb.append(strings[0]);
			sb.append(tmpData3);
			sb.append(strings[66]);
			sb.append(tmpData4);
			sb.append(strings[36]);
			sb.append(tmpData5);
			sb.append(strings[81]);
			sb.append(tmpData6);
			sb.append(strings[31]);
			sb.append(tmpData7);
			sb.append(strings[75]);
			sb.append(tmpData8);
			sb.append(strings[58]);
			sb.append(tmpData9);
			sb.append("\n");
			debug.text(Debug.TYPE_FINEST, debugName, strings[35], sb.toString());
		}

		try {
			// The generated token comes back in domain. An IllegalArgumentException from the
			// binding is rethrown as a RuntimeException.
			hikm.CSNBKGNJ(return_code, reason_code, exit_data_length, exit_data, rule_array_count, key_type, key_format, candidate_key, rule_array, key_label, domain, key_length);
		}
		catch (IllegalArgumentException exc) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[35], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[35]);
			}
			throw new RuntimeException(strings[77] + exc);
		}
		
		if(debug != null) {
			debug.text(Debug.TYPE_FINE, debugName, strings[35], strings[76]
				+ return_code.getValue() + strings[42] + reason_code.getValue());
		}
		
		if (debug != null) {
			String tmpData = s.encodeBuffer(exit_data);
			String tmpData2 = s.encodeBuffer(rule_array);
			String tmpData3 = s.encodeBuffer(key_label);
			String tmpData8 = s.encodeBuffer(domain);
			String tmpData9 = s.encodeBuffer(key_length);
			StringBuilder sb = new StringBuilder();
			sb.append(strings[53]);
			sb.append(return_code.getValue());
			sb.append(strings[1]);
			sb.append(reason_code.getValue());
			sb.append(strings[78]);
			sb.append(exit_data_length.getValue());
			sb.append(strings[14]);
			sb.append(tmpData);
			sb.append(strings[37]);
			sb.append(tmpData2);
			sb.append(strings[89]);
			sb.append(tmpData3);
			sb.append(strings[98]);
			sb.append(tmpData8);
			sb.append(strings[73]);
			sb.append(tmpData9);
			sb.append("\n");
			debug.text(Debug.TYPE_FINEST, debugName, strings[35], sb.toString());
		}

		// A nonzero return code throws JCECCARuntimeException carrying both the return and reason
		// codes. With a zero return code, domain is returned as the key token.
		if (return_code.getValue() != 0) { /* Internal error */
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[35], strings[80]
					+ return_code.getValue() + strings[61] + reason_code.getValue() );
				debug.exit(Debug.TYPE_FINE, debugName, strings[35]);
			}
			throw new JCECCARuntimeException(1, strings[30],
				strings[74] + return_code.getValue() + strings[9] + reason_code.getValue(),
				return_code.getValue(), reason_code.getValue());
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[35], domain);
		}
		return domain;
    }

    /**
     * Internal method for building a KeyMaterial object for use in
     * creating a key wrapped under the key-encrypting key.
     *
     * @return the KeyMaterial object that will be used in creating
     * the new key
     */

    private final KeyMaterial buildKeyMaterial() {

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[7]);
		}

		String key_type1_initiator;
		String key_type1_responder;
		// OPEX_EXPORTER_IMPORTER gets the first pair of key types. Every other usage gets the
		// second pair, which in practice means OPEX_IMPORTER_EXPORTER, because usesKek is set only
		// for those two usages.
		switch(keyUsage) {
			case OPEX_EXPORTER_IMPORTER:
									key_type1_initiator = strings[10];
									key_type1_responder = strings[62];
									break;
			default:
									key_type1_initiator = strings[25];
									key_type1_responder = strings[21];
									break;
		}

		String rule_array_keyword = strings[44];
		String key_parts;
		// usesKek requires 112 bits, so the other branch is reached only if that rule changes.
		if (keySize == 112)
			key_parts = strings[11];
		else {
			key_parts = strings[90];
		}

		byte[] encryption_label = null;
		// The key-encrypting key goes to the native layer in its encoded form.
		byte[] importer_key = key2KeyEncryptingKey.getEncoded();
		byte[] export1_cv = null;
		byte[] import1_cv = null;

		// The encoding is converted to Latin-1 only when the converter permits it and the key's
		// format equals the given table entry.
		if (CharsetConverter.getLatin1Ok() && key2KeyEncryptingKey.getFormat().equals(strings[86])) {
			importer_key = CharsetConverter.convertCustomToLatin1(importer_key);
		}

		// For a non-default wrapping mode, or when the no-control-vector flag is set, explicit
		// control vectors are derived for both parts. Both key types are then replaced by one
		// shared keyword. The flag is passed for the export part only, and the triple-DES rule is
		// added only in mode 12.
		if ((tokenWrappingMode != 10) || (noCvKek == true)) {
			String export1_label = strings[57];
			export1_cv = deriveKeyPart(key_type1_initiator, export1_label, key_parts, (tokenWrappingMode == 12), noCvKek);
			String import1_label = strings[3];
			import1_cv = deriveKeyPart(key_type1_responder, import1_label, key_parts, (tokenWrappingMode == 12), false);
			key_type1_initiator = strings[93];
			key_type1_responder = strings[93];

		}
		// The encryption label is always null here, so only the importer key and the control
		// vectors vary.
		KeyMaterial keyMaterial = SymmetricKeyUtils.generateKeyMaterial(rule_array_keyword,
							key_parts,
							key_type1_initiator, key_type1_responder,
							encryption_label, importer_key,
							export1_cv, import1_cv);

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[91], keyMaterial);
		}
		return keyMaterial;
    }

    /**
     * Internal method for deriving the control vector of one key part.
     *
     * @return the byte array calculated for the requested key part
     */

    private final static byte[] deriveKeyPart(String key_type, String key_part, String key_name, boolean tdes, boolean noCvKek) {
		if (debug != null) {
			Object[] parms = new Object[] {key_type, key_part, key_name, tdes, noCvKek};
			debug.entry(Debug.TYPE_FINE, debugName, strings[83], parms);
		}
		String rule_array;
		// The base string together with key_part and key_name counts as three rules. Each optional
		// keyword adds one: with tdes and noCvKek both true, five rules are passed.
		// buildKeyMaterial supplies a label as key_part and the key-parts keyword as key_name.
		int num_rules = 3;
		rule_array = strings[34]
			+ key_part + key_name;
		if (tdes) {
			rule_array += strings[79];
			num_rules++;
		}
		if (noCvKek) {
			rule_array += strings[60];
			num_rules++;
		}

		byte[] key_part_cv = SymmetricKeyUtils.deriveControlVector(key_type, num_rules, rule_array);
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[13], key_part_cv);
		}
		return key_part_cv;
	}

    /**
     * Validates a SecretKey to be used as key-encrypting key and, if valid,
     * returns it; otherwise, an InvalidParameterException is thrown.
     *
     * A null key, a key that is not a DESedeKey and a key in the format
     * checked below are rejected.
     *
     * @return the validated SecretKey
     */

    private static final SecretKey validateKey(SecretKey sk) {

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[85], sk);
		}
		// Checks run in order: null, then type, then format. The first one that fails throws an
		// InvalidParameterException with its own message.
		if (sk == null) {
			InvalidParameterException exc = new InvalidParameterException(strings[5]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, debugName, strings[23], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[23]);
			}
			throw exc;
		}
		else if (!(sk instanceof DESedeKey))	// instanceof also checks for null
		{
			InvalidParameterException exc = new InvalidParameterException(strings[84]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, debugName, strings[23], exc);
				debug.exit(Debug.TYPE_FINE, debugName, strings[23]);
			}
			throw exc;
		}
		else
		{
			// The format is compared ignoring case, so keys in that format are rejected whatever
			// its capitalization.
			if (sk.getFormat().equalsIgnoreCase(strings[43])) {
				InvalidParameterException exc = new InvalidParameterException(strings[88]);
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, debugName, strings[23], exc);
					debug.exit(Debug.TYPE_FINE, debugName, strings[23]);
				}
				throw exc;
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, strings[23], sk);
		}
		// Returns the same instance it was given.
		return (sk);
    }
}
