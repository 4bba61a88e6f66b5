package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import com.ibm.misc.Debug;

/**
 * This AlgorithmParameterSpec implementation encapsulates data specific to the
 * Provider API for this implementation. See the description of each method
 * below for details.
 */
public class CCAAlgorithmParameterSpec implements AlgorithmParameterSpec {
 // Debug and trace variables
	private static Debug debug;

	private static String logClassName;

    /**
     * Defines the value for hardware key type to support an external
     * "in the clear" key value.
     */
    public static final byte CLEAR=2;

    /**
     * Defines the value for hardware key type to support key value from the
     * cryptography coprocessor's secure CCA key token.
     *
     * NOTE: This is the default key type.
     */
    public static final byte SECURE_INTERNAL_TOKEN=3;

    /**
     * Defines the value for hardware key type to support key value from
     * a registered CKDS label.
     */
    public static final byte CKDS=0;

    /**
     * Defines the hardware key type with masterkey verificaton CCA_PROTECTED 
     * keyvalue
     * @deprecated
     * @see #SECURE_INTERNAL_TOKEN
     */
    @Deprecated 
    public static final byte PROTECTED=1;

    /**
     * Defines the wrapping mode value meaning a "normal" CCA Token wrap occurs. 
     */
    public static final byte WRAPPING_MODE_DEFAULT=(byte)0x0A;  
    /**
     * Defines the wrapping mode value meaning an Electronic Code Book 
     * token wrapping occurs. 
     */
    public static final byte WRAPPING_MODE_ECB = (byte)0x0B;
    /**
     * Defines the wrapping mode value meaning an Cipher Block Chaining 
     * Mode token wrapping occurs. 
     */
    public static final byte WRAPPING_MODE_CBC= (byte)0x0C;


    /* The desired size of the key */
    private int keySize=0;

    /* The hardware key type variable */
    private byte hwType=SECURE_INTERNAL_TOKEN;

    /*
     * The registered CKDS key label for the key to use.
     */
    private String label=null;

    /* 
     * This variable is used to hold specifics about OAEP padding if it
     * is used.
     */
    private OAEPParameterSpec oaepParameterSpec = null;

    /* 
     * The token wrapping mode.
     */
    private byte tokenWrappingMode = WRAPPING_MODE_DEFAULT;

    /*
     * Flag indicating if the default key wrap should not have the control
     * vector wrapped with it or not.
     */
    private boolean noCvKEK=false;

    /* X9.24-1 Optional Data Blocks to add to an X9.24-1 token formatted 
     * secure key token */
    TR31OptionalDataBlock[] tr31OptionalDataBlocks = null;

    /**
     * Key usage information for X9.24-1 tokens
     */
    private SymmetricKeyConstants.KeyUsage keyUsage = null;

    /**
     * Key to wrap desired DES key using.
     */
    private SecretKey key2KeyEncryptingKey = null;
    
    private static final String[] stringTable;

    static {
    	String[] strings = new String[50];
    	int count = 0;

    	String encoded = "";
    	int encodedLength = encoded.length();
    	int segmentLength = 21;
    	int position = -1;
    	int xorAmount = 43;
    	boolean lastPart = false;
    	// Each string after the first one in a block of encoded data is preceded by its length.
    	while ( true ) {
    		position++;
    		if (encoded.isEmpty()) break;
    		char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
    		int index = 0;
    		do {
    			int mask;
    			switch ( index % 7 ) {
    			case 0:
    				mask = 8;
    				break;
    			case 1:
    				mask = 125;
    				break;
    			case 2:
    				mask = 55;
    				break;
    			case 3:
    				mask = 35;
    				break;
    			case 4:
    				mask = 21;
    				break;
    			case 5:
    				mask = 101;
    				break;
    			default:
    				mask = 67;
    				break;
    			}
    			chars[index] = (char)(chars[index] ^ (xorAmount ^ mask));
    			index++;
    		} while ( index < chars.length );
    		strings[count++] = new String(chars).intern();
    		position += segmentLength;
    		if ( position < encodedLength ) {
    			segmentLength = encoded.charAt(position);
    			continue;
    		}
    		if ( lastPart )
    			break;
    		// Continue with the second block of encoded data.
    		encoded = "";
    		encodedLength = encoded.length();
    		segmentLength = 5;
    		position = -1;
    		xorAmount = 103;
    		lastPart = true;
    	}
    	stringTable = strings;
    	debug = Debug.getInstance(stringTable[32]);
    	logClassName = stringTable[6];
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with default
     * values for all parameters.
     */
    public CCAAlgorithmParameterSpec() {
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
		debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the
     * specified size in bits. The hardware key type will default to 
     * a secure internal token key type if this constructor is used.
     * If it is desired to use a CKDS key token instead, the
     * {@link #setHwType(byte) setHwType} and {@link #setNoCvKEK(boolean) setNoCvKEK}
     * methods should be called (after this constructor has return) to set
     * these values appropriately.
     *
     * @param keysize The size of the key in bits.
     */
    public CCAAlgorithmParameterSpec(int keysize) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[10],
	            new Integer (keysize));
	}
	setKeySize(keysize);
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the
     * specified hardware key type.
     *
     * @throws InvalidParameterException If the hardware key type is invalid.
     *
     * @param hwType The hardware key type for the generated key.
     */
    public CCAAlgorithmParameterSpec(byte hwType) {
	if (debug != null) {
	    String hwTypeString = hwTypeName(hwType);
	    debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 1 ],
		    hwType + stringTable[45] + hwTypeString);
	}
	setHwType(hwType);
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the
     * specified secure key size and hardware key type.
     *
     * @throws InvalidParameterException If the hardware key type is invalid.
     *
     * @param keysize The size of the key in bits.
     * @param hwType The hardware key type for the generated key.
     */
    public CCAAlgorithmParameterSpec(int keysize, byte hwType) {
	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 1 ],
		    Integer.valueOf(keysize),
		    hwType + stringTable[45] + hwTypeString);
	}
	setKeySize(keysize);
	setHwType(hwType);
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the
     * specified key size, hardware key type and the (optional) label of
     * the key to use. If no label is desired pass in null for the label parameter.
     *
     * @throws InvalidParameterException If the hardware key type is invalid
     *          or the label is longer than 64 characters.
     *
     * @param keysize The size of the key in bits.
     * @param hwType The hardware key type for the generated key.
     * @param label The registered CKDS key label for the key to use.
     */
    public CCAAlgorithmParameterSpec(int keysize, byte hwType, String label) {
	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 1 ],
		    new Object[] {
		    Integer.valueOf(keysize),
		    hwType + stringTable[45] + hwTypeString,
		    label });
	}
	setKeySize(keysize);
	setHwType(hwType);
	setLabel(label);
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }
    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the
     * specified hardware key type and the (optional) label of
     * the key to use. If no label is desired pass in null for the label parameter.
     *
     * @throws InvalidParameterException If the hardware key type is invalid
     *          or the label is longer than 64 characters.
     *
     * @param hwType The hardware key type for the generated key.
     * @param label The registered CKDS key label for the key to use.
     */
    public CCAAlgorithmParameterSpec(byte hwType, String label) {
	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 1 ],
		    hwType + stringTable[45] + hwTypeString,
		    label);
	}
	setHwType(hwType);
	setLabel(label);
	noCvKEK=false; /* Default to use the CV KEK */
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Creates a new <code>CCAAlgorithmParameterSpec</code> with the specified
     * hardware key size, name of existing hardware key (if any), hardware
     * key type and the token wrapping mode that is to be used as well.  
     * If no label is desired pass in null for the label parameter.
     * The token wrapping mode should be one of {@link #WRAPPING_MODE_ECB ECB},
     * {@link #WRAPPING_MODE_CBC CBC} or {@link #WRAPPING_MODE_DEFAULT default}.
     * 
     * @throws InvalidParameterException if the wrapping mode is not valid.
     *
     * @param keysize The size of the key in bits.
     * @param hwType The hardware key type for the generated key.
     * @param label The registered CKDS key label for the key to use.
     * @param tokenWrappingMode wrapping mode to be used when converting key to 
     *      a CCA key token.
     */
    public CCAAlgorithmParameterSpec(int keysize, byte hwType, String label, byte tokenWrappingMode) {

	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	String wrappingModeString = wrappingModeName(tokenWrappingMode);
	debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 1 ],
		    new Object[] {
		    Integer.valueOf(keysize),
		    hwType + stringTable[3] + hwTypeString,
		    label,
		    tokenWrappingMode + stringTable[45] + wrappingModeString });
	}

	setKeySize(keysize);
	setLabel(label);
	setHwType(hwType);
	setTokenWrappingMode(tokenWrappingMode);
	noCvKEK=false; /* Default to use the CV KEK */

	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[1]);
	}
    }

    /**
     * Returns the current key size.
     *
     * @return The currently house key size
     */
    public int getKeySize() {
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[15], keySize);
	}
	return keySize;
    }

    /**
     * Sets the key size for these algorithm parameters
     *
     * @param keysize key size in bits to use
     */
    public void setKeySize(int keysize) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[24],
		    Integer.valueOf(keysize));
	}
	this.keySize=keysize;
    }

    /**
     * Gets the hardware key type of the object.
     *
     * @return hardware key type of the object
     */
    public byte getHwType() {
	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[ 26 ],
		    hwType + stringTable[45] + hwTypeString);
	}
	return hwType;
    }

    /**
     * Sets the key hardware key type of the object.
     *
     * @throws InvalidParameterException If the hardware key type is invalid
     *
     * @param hwType hardware key type of the object
     */
    public void setHwType(byte hwType) {
	if (debug != null) {
	String hwTypeString = hwTypeName(hwType);
	debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[ 41 ],
		    hwType + stringTable[45] + hwTypeString);
	}
	if ((hwType != PROTECTED) && (hwType != SECURE_INTERNAL_TOKEN)
		&& (hwType != CKDS) && (hwType != CLEAR)) {
	    final InvalidParameterException e =
		new InvalidParameterException(stringTable[43]);
	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, logClassName, stringTable[ 28 ],
			e);
	    }
	    throw e;
	}
	this.hwType=hwType;
    }

    private static final String hwTypeName(byte typeNumber) {
    	switch ( typeNumber ) {		
    	case CLEAR:
    		return stringTable[48];
    	case CKDS:
    		return stringTable[5];
    	case SECURE_INTERNAL_TOKEN:
    		return stringTable[34];
    	case PROTECTED:
    		return stringTable[ 2 ];
    	default:
    		return stringTable[49];
    	}
    }

    /**
     * Returns the current CKDS label.
     *
     * @return The name of the current CKDS label
     */
    public String getLabel() {
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[30], label);
	}
	return label;
    }

    /**
     * Sets the label for these algorithm parameters
     *
     * @throws InvalidParameterException if label is longer than 64
     *                                   characters
     *
     * @param label The new CKDS label
     */
    public void setLabel(String label) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[38],
		    label);
	}
	if ((null != label) && (!"".equals(label)) &&
	        (label.length() > 64)) {
		final InvalidParameterException e =
		    new InvalidParameterException(stringTable[21]);
		if (debug != null) {
		    debug.exception(Debug.TYPE_PUBLIC, logClassName, stringTable[ 16 ],
			    e);
		}
		throw e;
	    }
	this.label=label;
    }

    /**
     * Will get the wrapping mode that will be used when
     * providing secure tokens.
     *
     * @return Return the CCA ways of looking at a token when wrapping mode value
     */
    public byte getTokenWrappingMode() {
	if (debug != null) {
	String wrappingModeString = wrappingModeName(tokenWrappingMode);
	debug.exit(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 42 ],
		    tokenWrappingMode +
		    stringTable[ 45 ] +
		    wrappingModeString);
	}
	return tokenWrappingMode;
    }

    /**
     * Set token wrapping mode
     *
     * 
     * @param wrappingMode token wrapping mode need to be one of: 
     *  {@link #WRAPPING_MODE_ECB ECB}
     *  {@link #WRAPPING_MODE_CBC CBC}
     *  {@link #WRAPPING_MODE_DEFAULT DEFAULT}  
     * 
     * @throws InvalidParameterException If value of wrappingMode is not correct
     * 
     */
    public void setTokenWrappingMode(byte wrappingMode) throws java.security.InvalidParameterException{
	if (debug != null) {
	String wrappingModeString = wrappingModeName(wrappingMode);
	debug.entry(Debug.TYPE_PUBLIC,
		    logClassName,
		    stringTable[ 40 ],
		    wrappingMode + stringTable[45] + wrappingModeString);
	}
	switch (wrappingMode) {
	case WRAPPING_MODE_DEFAULT: 
	    tokenWrappingMode = WRAPPING_MODE_DEFAULT;
	    break;
	case WRAPPING_MODE_CBC: 
	    tokenWrappingMode = WRAPPING_MODE_CBC;
	    break;
	case WRAPPING_MODE_ECB: 
	    tokenWrappingMode = WRAPPING_MODE_ECB;
	    break;
	default:
	    // This is not a valid value so throw error
	    final InvalidParameterException e =
		new InvalidParameterException(stringTable[8]);
	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, logClassName, stringTable[7],
			e);
	    }
	    throw e;
	}
    }

    private static final String wrappingModeName(byte modeNumber){

    	switch (modeNumber){
    	case WRAPPING_MODE_ECB:
    		return stringTable[ 20 ];
        case WRAPPING_MODE_CBC:
        	return stringTable[ 9 ];
        case WRAPPING_MODE_DEFAULT:
        	return stringTable[44];
        default: 
        	return stringTable[23];
    	}
    }

    /**
     * This method is used to set the OAEP parameters to be
     * applied to OAEP operations using this configuration.
     *
     * @param oaepParmSpec A <code>OAEPParamterSpec</code> that
     * holds parameters to be applied to OAEP processing.
     *
     */
    public void setOAEPParameterSpec(OAEPParameterSpec oaepParmSpec) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[13],
		    oaepParmSpec);
	}
	oaepParameterSpec = oaepParmSpec;
    }

    /**
     * This method is used to get the OAEP parameters to be
     * applied to OAEP operations using this configuration.
     *
     * @return A <code>OAEPParamterSpec</code> that
     * holds parameters to be applied to OAEP processing.
     *
     */
    public OAEPParameterSpec getOAEPParameterSpec() {
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[4],
		    oaepParameterSpec);
	}
	return oaepParameterSpec;
    }


    /**
     * Sets the state of the key wrap to either wrap the control vector
     * of the key with it or not.
     *
     * @param noCV Whether to wrap the control vector with a key token
     *    set to <code>false</code> is the default and wrap the 
     *    control vector with the key token set to <code>true</code>
     *    to not do this.
     */
    public void setNoCvKEK(boolean noCV) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[17],
		    Boolean.valueOf(noCV));
	}
	noCvKEK=noCV;
    }

    /**
     * Returns the current state of noCvKEK value.
     *
     * @return State of noCvKEK value
     */
    public boolean getNoCvKEK() {
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[12], noCvKEK);
	}
	return noCvKEK;
    }

    /**
     * Set the optional data blocks for the created token.
     *
     * @param tr31OptionalDataBlocks the optional data blocks to be added
     *  to the generated key.
     */
    public void setTR31OptionalDataBlocks(TR31OptionalDataBlock[] tr31OptionalDataBlocks) {

	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[11],
		    tr31OptionalDataBlocks);
	}

	/* Clear out existing blocks if any */
	int numBlocks = 0;
	if (null != tr31OptionalDataBlocks) {
	    numBlocks = tr31OptionalDataBlocks.length;
	}
	this.tr31OptionalDataBlocks = new TR31OptionalDataBlock[numBlocks];

	for (int i=0; i<numBlocks; i++) {
	    this.tr31OptionalDataBlocks[i] = new TR31OptionalDataBlock(tr31OptionalDataBlocks[i].getOptDataID(), 
	            tr31OptionalDataBlocks[i].getOptData());
	}

	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[37]);
	}
    }

    /**
     * Set the optional data blocks for the created token.  This method
     * overrides any previous set optional data blocks and replaces it
     * with the data block set here.  This method is here are convenience and
     * if multiple optional data blocks are to be added then one of the
     * setBlocks methods listed here should be used instead.
     *
     * @param tr31OptionalDataBlock the optional data blocks to be added
     *  to the generated key.
     */
    public void setTR31OptionalDataBlock(TR31OptionalDataBlock tr31OptionalDataBlock) {

	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[25],
		    tr31OptionalDataBlock);
	}

	int numBlocks = 0;
	if (null != tr31OptionalDataBlock) {
	    numBlocks = 1;
	}

	this.tr31OptionalDataBlocks = new TR31OptionalDataBlock[numBlocks];
	if (null != tr31OptionalDataBlock) {
	    this.tr31OptionalDataBlocks[0] = new TR31OptionalDataBlock(tr31OptionalDataBlock.getOptDataID(),
	            tr31OptionalDataBlock.getOptData());
	}

	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[19]);
	}
    }

    /**
     * Get the optional data blocks for the created token.
     *
     * @return the optional data blocks to be added to the generated key.
     */
    public TR31OptionalDataBlock[] getTR31OptionalDataBlocks() {

	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[47]);
	}

	int numBlocks = 0;
	if (null != tr31OptionalDataBlocks) {
	    numBlocks = tr31OptionalDataBlocks.length;
	}
	TR31OptionalDataBlock[] blocks;

	blocks = new TR31OptionalDataBlock[numBlocks];
	/* Return copies of the stored blocks */
	for (int i =0; i<numBlocks; i++) {
	    blocks[i] = new TR31OptionalDataBlock(tr31OptionalDataBlocks[i].getOptDataID(),
	            tr31OptionalDataBlocks[i].getOptData());
	}

	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[14], blocks);
	}

	return blocks;
    }

    /**
     * Sets the key usage for how the key is to be used
     *
     * @see #getKeyUsage
     *
     * @param keyUsage The new key usage
     */
    public void setKeyUsage(SymmetricKeyConstants.KeyUsage keyUsage) {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[18],
		    keyUsage);
	}
	this.keyUsage=keyUsage;
    }

    /**
     * Returns the key usage information for generating x9.24 keys
     *
     * @see #setKeyUsage
     *
     * @return The current key usage
     */
    public SymmetricKeyConstants.KeyUsage getKeyUsage() {
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[36], keyUsage);
	}
	return keyUsage;
    }

    /**
     * Set the key to use to wrap the desired DES key to regenerate with.
     *
     * @see #getKey2KeyEncryptingKey
     *
     * @param key2KeyEncryptingKey The new key to wrap the desired key to
     *   regenerate with
     */
    public void setKey2KeyEncryptingKey(SecretKey key2KeyEncryptingKey) {

	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, logClassName, stringTable[27],
		    key2KeyEncryptingKey);
	}

	/* Set to the new key value */
	checkKeyEncryptingKey(key2KeyEncryptingKey);
	this.key2KeyEncryptingKey = key2KeyEncryptingKey;
    }

    /**
     * Get the key to use to wrap the desired DES key to regenerate with.
     *
     * @see #setKey2KeyEncryptingKey
     *
     * @return The key to wrap the desired key for regeneration with
     */
    public SecretKey getKey2KeyEncryptingKey() {

	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[35], key2KeyEncryptingKey);
	}
	return key2KeyEncryptingKey;
    }

    /* 
     * Method to indicate if the hardware key type specified by this
     * object is a secure key type (secure internal token or protected).
     */
    protected boolean usesSecureHwType() {
	if (debug != null) {
	    debug.entry(Debug.TYPE_FINE, logClassName, stringTable[46], Byte.valueOf(hwType));
	}
	boolean value = false;
	if ((hwType == SECURE_INTERNAL_TOKEN) || (hwType == PROTECTED)) {
	    value = true;
	}
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, logClassName, stringTable[33], value);
	}
	return value;
    }

    /**
     * Checks that the key-encrypting key is a DESede or AES key in an
     * accepted format.
     */
    private static final void checkKeyEncryptingKey(SecretKey key2KeyEncryptingKey) {

	if (debug != null) {
	    debug.entry(Debug.TYPE_FINE, logClassName, stringTable[ 0 ],
		    key2KeyEncryptingKey);
	}
	/* Make sure key to wrap desired key with is a DESede or AES key */
	if ((key2KeyEncryptingKey != null)
		&& !(key2KeyEncryptingKey instanceof DESedeKey) 
		&& !(key2KeyEncryptingKey instanceof AESKey)) {		
	    InvalidParameterException e =
		new InvalidParameterException(stringTable[22]);
		if (debug != null) {
		    debug.exception(Debug.TYPE_FINE, logClassName, stringTable[29], e);
		    debug.exit(Debug.TYPE_FINE, logClassName, stringTable[29]);
		}
	    throw e;

	}
	/* Make sure key to wrap desired key with is not in the rejected format */
	if ((key2KeyEncryptingKey != null)
		&& stringTable[39].equals(key2KeyEncryptingKey.getFormat())) {
	    InvalidParameterException e =
		new InvalidParameterException(stringTable[31]);
		if (debug != null) {
		    debug.exception(Debug.TYPE_FINE, logClassName, stringTable[29], e);
		    debug.exit(Debug.TYPE_FINE, logClassName, stringTable[29]);
		}
	    throw e;

	}

	if (debug != null) {
	    debug.exit(Debug.TYPE_FINE, logClassName, stringTable[29]);
	}
    }
    
}
