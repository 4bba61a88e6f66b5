/*
 * Wraps a DES or triple-DES key into an exported key block through a native call, using a
 * triple-DES key-encrypting key, and unwraps such blocks back into DESKey or DESedeKey objects.
 * The engineInit variants validate the mode, key and an optional CCAAlgorithmParameterSpec, then
 * record the state (WRAP or UNWRAP), the key-encrypting key, key usage, key type, label and
 * optional data blocks in instance fields. engineWrap first encodes any optional data blocks
 * through prepareOptionalData, then builds a rule array from the key usage and calls CSNBT31XJ.
 * engineUnwrap builds a shorter rule array, calls CSNBT31IJ and turns the output into a key
 * object. An init call must come before wrap or unwrap, because both check the recorded state, and
 * messages and trace names are read from a static string table filled in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import com.ibm.misc.Debug;

/**
 * engineInit writes the instance fields and engineWrap or engineUnwrap reads them, so an instance
 * carries one configuration at a time; the static encoder is replaced at the start of each traced
 * call.
 */
final public class DESedeTR31KeyWrap extends SymmetricKeyWrap {

  // Local singletons and constants
  private final static HIKM nativeInterface;

  // Implementation parameters
  private final static int DES_KEY_BYTES = 16;
  /**
   * Passed as the key byte length when the key being wrapped is a DESedeKey.
   */
  private final static int DESEDE_KEY_BYTES = 32;

  // Constructor parameters
  private SymmetricKeyWrap.CipherState state =
      SymmetricKeyWrap.CipherState.UNINITIALIZED;
  /**
   * The key-encrypting key from init; wrap and unwrap cast it to DESedeKey, which depends on init
   * having rejected any other key class.
   */
  private Key key = null;
  /**
   * Only CKDS changes behavior: unwrap then stores the new key under the label and returns a
   * label-form key.
   */
  private SymmetricKeyConstants.KeyType keyType = DEFAULT_KEY_TYPE;
  /**
   * Taken from the parameter spec and used only when storing an unwrapped key with the CKDS key
   * type; null unless a spec supplies it.
   */
  private String label = null;
  /**
   * Null until init, which always sets a non-null usage; wrap and unwrap call equals on it only
   * after their state check has passed.
   */
  private SymmetricKeyConstants.KeyUsage keyUsage = null;

  // Optional data objects
  private int optionalDataCount = 0;
  /**
   * Reset to an empty array on each init and replaced by the spec's array only after every ID
   * passes the length check.
   */
  private TR31OptionalDataBlock[] optionalDataBlocks = null;
  /**
   * Encoded optional data handed to the native wrap call; rebuilt on every wrap, as an empty array
   * when there are no blocks.
   */
  private byte[] optionalData = null;
  /**
   * Passed to the native wrap call as the optional data length; reset to 0 by init and set by
   * prepareOptionalData from the final encoded length.
   */
  private int optionalDataLength = 0;

  // Debug objects
  static private Debug debug = null;
  /**
   * The debug handle comes from Debug.getInstance in the static initializer; when it is null every
   * trace call is skipped, because each one is guarded by a null check.
   */
  static private String debugClassName = null;

  // Encoder for trace output
  private static Base64Encoder encoder = null;

  // Decoded string table
  private static final String[] stringTable;

  /**
   * Rejects construction with a SecurityException unless the provider allows this class; since the
   * class is final, getClass() is always this class.
   */
  public DESedeTR31KeyWrap() {

    // Check for debug trace requested
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName,
      stringTable[99]);

    // Make sure this class is authorized by the provider
    IBMJCECCA.ensureInitialized();
    // The provider is initialized first, and the allowance check is made only after that.
    if (!IBMJCECCA.isAllowedClass(getClass())) {
      SecurityException cause = new SecurityException(stringTable[82]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[142], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[142]);
      }
      throw cause;
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[142]);
  }

  /**
   * Block-based translation is not offered, so every call throws UnsupportedOperationException,
   * traced when debug is on.
   */
  @Override
  protected int engineGetBlockSize() {

    // This implementation does NOT support block-based translation
    UnsupportedOperationException cause = new UnsupportedOperationException(stringTable[19]);
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[33]);
      debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[140], cause);
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[140]);
    }
    throw cause;
  }

  /**
   * Ignores inpLen: in UNWRAP state it returns 64, the size of the unwrap output buffer, and in
   * any other state, including UNINITIALIZED, it returns 9992, the size of the wrap output buffer.
   */
  @Override
  protected int engineGetOutputSize(int inpLen) {

    // Check for debug trace requested
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName,
      stringTable[145], inpLen);

    // Get output size
    int outpLen = SymmetricKeyWrap.CipherState.UNWRAP == state ?
      64 : 9992;

    // Return output size
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[141], outpLen);
    return outpLen;
  }

  /**
   * The key argument is ignored; the size is the policy maximum for the algorithm named by
   * stringTable[28].
   */
  @Override
  protected int engineGetKeySize(Key key) {

    // Check for debug trace requested
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName,
      stringTable[57], key);

    // Default key size
    int usage = 128;

    // Check restrictions on allowed keys
    try {
      // Under an unlimited JCE policy this returns Integer.MAX_VALUE; if the algorithm is unknown,
      // the exception is traced and the default of 128 stands.
      usage = Cipher.getMaxAllowedKeyLength(stringTable[28]);
    } catch (NoSuchAlgorithmException cause) {
      if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugClassName,
        stringTable[112], cause);
    }

    // Return the key size
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[112], usage);
    return usage;
  }

  /**
   * The random argument is not used.
   */
  @Override
  protected void engineInit(int opCode,
      Key key,
      SecureRandom random) throws InvalidKeyException {

    // Check for debug trace requested
    if (debug != null) {
      Object[] args = {
        opCode, key, random
      };
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[71], args);
    }

    // Check for bad parameters
    try {
      // With null params, both InvalidAlgorithmParameterException throws in checkInitParams sit
      // inside its params branch, so this empty catch is never reached; the other exceptions still
      // propagate.
      checkInitParams(opCode, key, null);
    } catch (InvalidAlgorithmParameterException cause) {}

    // Remember the key
    if (!(key instanceof DESedeKey)) {
      // The key-encrypting key must be a DESedeKey; a DESKey that passed checkInitParams is still
      // rejected here.
      InvalidKeyException cause = new InvalidKeyException(stringTable[40]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[4], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[4]);
      }
      throw cause;
    }

    // Get the cipher state based on operation
    SymmetricKeyWrap.CipherState localState;
    // checkInitParams has already limited opCode to WRAP_MODE or UNWRAP_MODE, so the else branch
    // means UNWRAP.
    if (opCode == Cipher.WRAP_MODE) {
      localState = SymmetricKeyWrap.CipherState.WRAP;
    } else {
      localState = SymmetricKeyWrap.CipherState.UNWRAP;
    }

    // Capture parameters
    this.state = localState;
    this.key = key;

    // Assume the "OP_CIPHER" key usage
    this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
    // Every spec-derived field goes back to its default, so re-initializing discards the label,
    // key type and optional blocks of an earlier init.
    this.keyType = DEFAULT_KEY_TYPE;
    this.label = null;
    this.optionalDataCount = 0;
    // An empty array rather than null, since optionalDataCount is 0.
    this.optionalDataBlocks = new TR31OptionalDataBlock[this.optionalDataCount];
    this.optionalData = null;
    this.optionalDataLength = 0;

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[4]);
  }

  /**
   * The main init path: it validates, resets all fields as the no-spec variant does, then overlays
   * the values from a CCAAlgorithmParameterSpec.
   */
  @Override
  protected void engineInit(int opCode,
      Key key,
      AlgorithmParameterSpec params,
      SecureRandom random) throws InvalidKeyException,
      InvalidAlgorithmParameterException {

    // Check for debug trace requested
    if (debug != null) {
      Object[] args = {
        opCode, key, params, random
      };
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[83], args);
    }

    // Check for bad parameters
    checkInitParams(opCode, key, params);

    // Remember the key
    if (!(key instanceof DESedeKey)) {
      InvalidKeyException cause = new InvalidKeyException(stringTable[25]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[36], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[36]);
      }
      throw cause;
    }

    // Get the cipher state based on operation cipher
    SymmetricKeyWrap.CipherState localState;
    if (opCode == Cipher.WRAP_MODE) {
      localState = SymmetricKeyWrap.CipherState.WRAP;
    } else {
      localState = SymmetricKeyWrap.CipherState.UNWRAP;
    }

    // Capture parameters
    this.state = localState;
    this.key = key;
    this.keyType = DEFAULT_KEY_TYPE;
    this.label = null;
    this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
    this.optionalDataCount = 0;
    this.optionalDataBlocks = new TR31OptionalDataBlock[this.optionalDataCount];
    this.optionalData = null;
    this.optionalDataLength = 0;

    // checkInitParams has already thrown for any non-null spec of another type, so this cast
    // cannot fail; a null spec casts to null and skips the block below.
    CCAAlgorithmParameterSpec spec = (CCAAlgorithmParameterSpec)params;

    // Check for optional parameters
    if (null != spec) {

      // Get key type
      byte hwType = spec.getHwType();
      // Unknown hardware types fall back to DEFAULT_KEY_TYPE here, whereas checkInitParams maps
      // them to null so that only CLEAR is rejected.
      this.keyType = SymmetricKeyConstants.KeyType.fromHwType(hwType, DEFAULT_KEY_TYPE);
      this.label = spec.getLabel();

      // Check for valid key usage
      this.keyUsage = spec.getKeyUsage();
      // A spec may leave usage unset; OP_CIPHER is then used, which wrap treats the same as
      // OP_DATA.
      if (null == this.keyUsage) {
        this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
      }

      // Get TR31 Optional Data Blocks
      TR31OptionalDataBlock[] optionalDataBlocks = spec.getTR31OptionalDataBlocks();

      // Check for at least one optional data block
      if (null != optionalDataBlocks) {

        // Initialize local
        this.optionalDataCount = optionalDataBlocks.length;

        // Verify each optional data block
        StringBuilder buffer = new StringBuilder();
        // Number of bad IDs found; it decides whether an exception is thrown and which message
        // prefix it gets.
        int count = 0;
        // Every block is checked, so the message lists all bad IDs rather than only the first.
        // Example: IDs "AB", "X" and null at indices 0 to 2 give a count of 2, and the message
        // names "X" at 1 and "null" at 2.
        for (int index = 0; index < this.optionalDataCount; index++) {

          // Get the Optional Data ID and make sure it has a valid length
          String optDataID = optionalDataBlocks[index].getOptDataID();
          // A null ID counts as length 0 and so is reported as bad; StringBuilder.append writes it
          // as "null".
          int length = null == optDataID ?
            0 : optDataID.length();

          // Two-character IDs are valid
          if (2 == length) {
            // Only IDs of exactly two characters pass.
            continue;
          }

          // Separate the IDs in the error message
          if (0 < count) {
            // A separator goes before every bad ID except the first.
            buffer.append(stringTable[122]);
          }

          // Save the bad ID
          buffer.append(optDataID);
          buffer.append(stringTable[124]);
          buffer.append(index);
          buffer.append("");
          count++;
        }

        // Check for any error
        if (0 < count) {

          // Create the bad ID substring
          String message = buffer.toString();

          // Create an exception
          InvalidParameterException cause = null;
          // Since count is positive here, one of these branches always sets cause: more than one
          // bad ID gets the stringTable[97] prefix and exactly one gets stringTable[38].
          if (1 < count) {
            message = stringTable[97] + message;
            cause = new InvalidParameterException(message);
          } else if (1 == count) {
            message = stringTable[38] + message;
            cause = new InvalidParameterException(message);
          }

          // Report the exception
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[36], cause);
            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[36]);
          }
          throw cause;
        }

        // Remember the optional data blocks
        this.optionalDataBlocks = optionalDataBlocks;
      }
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[36]);
  }

  @Override
  protected void engineInit(int opCode,
      Key key,
      AlgorithmParameters params,
      SecureRandom random) throws InvalidKeyException,
      InvalidAlgorithmParameterException {

    // Check for debug trace requested
    if (debug != null) {
      Object[] args = {
        opCode, key, params, random
      };
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[58], args);
    }

    // Make sure a CCAAlgorithmParameterSpec was provided
    CCAAlgorithmParameterSpec spec = null;
    // Null params leave spec null, so the delegate behaves like an init without a spec; any other
    // params object must yield a CCAAlgorithmParameterSpec, or the conversion failure is rethrown
    // wrapped as InvalidAlgorithmParameterException.
    if (params != null) {
      try {
        spec = params.getParameterSpec(CCAAlgorithmParameterSpec.class);
      } catch (InvalidParameterSpecException cause) {
        InvalidAlgorithmParameterException ex = new InvalidAlgorithmParameterException(stringTable[46], cause);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[18], ex);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[18]);
        }
        throw ex;
      }
    }

    // Init the cipher now
    engineInit(opCode, key, spec, random);

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[18]);
  }

  /**
   * aKey is the key to be wrapped and the key field is the key-encrypting key. The order of steps
   * is: reject null, reject one format, check state, build the input token, encode optional data,
   * build the rule array, call native code, copy the output, then check the return code.
   */
  @Override
  protected byte[] engineWrap(Key aKey) throws InvalidKeyException {

    // Check for debug trace requested
    byte[] key_token = null;
    int key_len = 0;
    byte[] key_identifier = null;
    byte[] exit_info = null;
    byte[] rule_array = null;
    byte[] data = null;
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[70], aKey);
      // A fresh encoder is made for each traced call, and it is used only under the same debug
      // guard.
      encoder = new Base64Encoder();
    }

    // Validate key
    if (aKey == null) {
      NullPointerException cause = new NullPointerException(stringTable[1]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[134], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[134]);
      }
      throw cause;
    }

    // Reject keys in an unsupported format
    if (aKey.getFormat().equals(stringTable[2])) {
      InvalidKeyException cause = new InvalidKeyException(stringTable[43]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[134], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[134]);
      }
      throw cause;
    }

    // Check the wrap state
    if (state != SymmetricKeyWrap.CipherState.WRAP) {
      // Wrapping is allowed only after a WRAP_MODE init; an instance initialized for unwrap fails
      // here.
      IllegalStateException cause = new IllegalStateException(stringTable[115]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[134], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[134]);
      }
      throw cause;
    }

    // Format the input key type
    if (aKey instanceof DESKey) {

      // Cast the key
      DESKey desKey = (DESKey)aKey;

      // Check for label
      key_len = DES_KEY_BYTES;
      // A key in label format is sent as a formatted label string; otherwise its stored token
      // bytes are sent.
      if (desKey.getFormat().equalsIgnoreCase(stringTable[72])) {
        key_token = CharsetConverter.encodeString(String.format(stringTable[51], desKey.getLabelString()));
      } else {
        key_token = desKey.getToken();
      }
    } else if (aKey instanceof DESedeKey) {

      // Cast the key
      DESedeKey deskey = (DESedeKey)aKey;

      // Use the label if the key is in label format
      key_len = DESEDE_KEY_BYTES;
      if (deskey.getFormat().equalsIgnoreCase(stringTable[88])) {
        key_token = CharsetConverter.encodeString(String.format(stringTable[86], deskey.getLabelString()));
      } else {
        key_token = deskey.getToken();
      }
    } else {
      // Any key class other than the two DES types is rejected.
      InvalidKeyException cause = new InvalidKeyException(stringTable[63]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[134], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[134]);
      }
      throw cause;
    }

    // Check for optional data to encode
    if (0 < optionalDataCount) {
      // Optional data is encoded again on every wrap; with no blocks, the empty array goes with
      // the optionalDataLength of 0 set by init.
      prepareOptionalData();
    } else {
      optionalData = new byte[0];
    }

    // Prepare the native CSNBT31XJ parameters
    hikmNativeInteger opdl_len = new hikmNativeInteger(optionalDataLength);
    // The native call writes its return and reason codes into these holders, and they are read
    // back through getValue.
    hikmNativeInteger return_code = new hikmNativeInteger(0);
    hikmNativeInteger reason_code = new hikmNativeInteger(0);
    byte[] exit_data = new byte[0];
    hikmNativeInteger exit_data_len = new hikmNativeInteger(0);

    // Format the input rule array
    int arrayElements = 0;
    // Rule array elements are concatenated into one string while their number is counted
    // separately for the native call. Every branch adds exactly four elements; for example,
    // OP_EXPORTER gives stringTable[127], [45], [9] and [138].
    StringBuilder arrayBuffer = new StringBuilder();
    arrayBuffer.append(stringTable[127]);
    arrayElements++;
    // Cipher and data usages share one pair of elements.
    if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_CIPHER) ||
        keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_DATA)) {
      arrayBuffer.append(stringTable[89]);
      arrayElements++;
      arrayBuffer.append(stringTable[49]);
      arrayElements++;
    } else {
      arrayBuffer.append(stringTable[45]);
      arrayElements++;
      // Any usage other than cipher, data or exporter, including importer, takes stringTable[108].
      if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_EXPORTER)) {
        arrayBuffer.append(stringTable[9]);
        arrayElements++;
      } else {
        arrayBuffer.append(stringTable[108]);
        arrayElements++;
      }
    }
    arrayBuffer.append(stringTable[138]);
    arrayElements++;
    rule_array = CharsetConverter.encodeString(arrayBuffer.toString());

    // Prepare parameter values
    hikmNativeInteger rule_array_count = new hikmNativeInteger(arrayElements);
    key_identifier = CharsetConverter.encodeString(stringTable[35]);
    hikmNativeInteger key_byte_len = new hikmNativeInteger(key_len);
    // This is the actual token or label byte count, unlike key_byte_len, which is the fixed 16 or
    // 32 chosen by key class.
    hikmNativeInteger inp_key_len = new hikmNativeInteger(key_token.length);
    exit_info = new byte[0];
    hikmNativeInteger exit_info_len = new hikmNativeInteger(exit_info.length);
    // The key-encrypting key is passed in label form or as a token by the same format test as the
    // wrapped key; unwrap repeats this logic.
    DESedeKey kek = (DESedeKey)key;
    byte[] CVKKEK = null;
    if (kek.getFormat().equalsIgnoreCase(stringTable[88])) {
      CVKKEK = CharsetConverter.encodeString(String.format(stringTable[86], kek.getLabelString()));
    } else {
      CVKKEK = kek.getToken();
    }
    hikmNativeInteger kek_len = new hikmNativeInteger(CVKKEK.length);
    // data_len goes in as the buffer capacity, and after the call it holds the number of bytes
    // written, which sizes the result.
    data = new byte[9992];
    hikmNativeInteger data_len = new hikmNativeInteger(9992);

    // Dump debug info
    if (null != debug) {
      // This dump is taken before the call, so the return and reason codes it shows are still 0.
      String rule_array_str = encoder.encodeBuffer(rule_array);
      String key_identifier_str = encoder.encodeBuffer(key_identifier);
      String key_token_str = encoder.encodeBuffer(key_token);
      String exit_info_str = stringTable[123];
      String cvk_encrypted_key_str = encoder.encodeBuffer(CVKKEK);
      String data_str = stringTable[21];
      if (null != optionalData && 0 < optionalData.length) {
        data_str = encoder.encodeBuffer(optionalData);
      }
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[41]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[76]);
      buffer.append(reason_code.getValue());
      buffer.append(stringTable[87]);
      buffer.append(rule_array_count.getValue());
      buffer.append(stringTable[64]);
      buffer.append(rule_array_str);
      buffer.append(stringTable[66]);
      buffer.append(key_identifier_str);
      buffer.append(stringTable[32]);
      buffer.append(key_byte_len.getValue());
      buffer.append(stringTable[118]);
      buffer.append(inp_key_len.getValue());
      buffer.append(stringTable[119]);
      buffer.append(key_token_str);
      buffer.append(stringTable[53]);
      buffer.append(exit_info_len.getValue());
      buffer.append(stringTable[23]);
      buffer.append(exit_info_str);
      buffer.append(stringTable[12]);
      buffer.append(kek_len.getValue());
      buffer.append(stringTable[114]);
      buffer.append(cvk_encrypted_key_str);
      buffer.append(stringTable[10]);
      buffer.append(opdl_len.getValue());
      buffer.append(stringTable[15]);
      buffer.append(data_str);
      buffer.append(stringTable[26]);
      buffer.append(data_len.getValue());
      buffer.append("\n");
      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[134], buffer.toString());
    }

    // Call the native CSNBT31XJ method
    try {
      // One call does the whole wrap, with the key-encrypting key, the input token and the
      // optional data; the output goes into data.
      nativeInterface.CSNBT31XJ(return_code, reason_code,
        exit_data_len, exit_data, rule_array_count, rule_array,
        key_identifier, key_byte_len, inp_key_len, key_token, exit_info_len, exit_info,
        kek_len, CVKKEK, opdl_len, optionalData, data_len, data);
    } catch (Exception cause) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[134], cause);
      }
      // Only the cause's string form goes into the message; the exception object itself is not
      // attached as the cause.
      throw new RuntimeException(stringTable[96] + cause);
    }

    // Dump debug info
    if (debug != null) {
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[103]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[136]);
      buffer.append(reason_code.getValue());
      debug.text(Debug.TYPE_FINE, debugClassName, stringTable[134], buffer.toString());
    }

    // Save the data
    byte[] returnedData = new byte[data_len.getValue()];
    // Copies the first data_len bytes; this runs before the return code check, so on failure the
    // copy is simply dropped when the exception is thrown.
    for (int index = 0; index < returnedData.length; index++) {
      returnedData[index] = data[index];
    }

    // Dump debug info
    if (null != debug) {
      // Exit data and the wrapped key are encoded only when their reported length is positive;
      // otherwise the placeholder string is used.
      String exit_data_str = stringTable[21];
      if (0 < exit_data_len.getValue()) {
        exit_data_str = encoder.encodeBuffer(exit_data);
      }
      String wrapped_key_str = stringTable[21];
      if (0 < returnedData.length) {
        wrapped_key_str = encoder.encodeBuffer(returnedData);
      }
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[60]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[3]);
      buffer.append(reason_code.getValue());
      buffer.append(stringTable[92]);
      buffer.append(exit_data_len.getValue());
      buffer.append(stringTable[101]);
      buffer.append(exit_data_str);
      buffer.append(stringTable[8]);
      buffer.append(returnedData.length);
      buffer.append(stringTable[34]);
      buffer.append(wrapped_key_str);
      buffer.append("\n");
      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[134], buffer.toString());
    }

    // Check for native code error
    if (return_code.getValue() != 0) {

      // Create exception info
      StringBuilder buffer = new StringBuilder(stringTable[50]);
      // Only a nonzero return code fails the call, and a nonzero reason code with return code 0 is
      // accepted. The JCECCARuntimeException carries both codes for callers.
      buffer.append(return_code.getValue());
      buffer.append(stringTable[78]);
      buffer.append(reason_code.getValue());

      // Create exception
      JCECCARuntimeException cause = new JCECCARuntimeException(1, stringTable[116], buffer.toString(),
          return_code.getValue(), reason_code.getValue());

      // Report the exception
      if (debug != null) {
        debug.exception(Debug.TYPE_FINE, debugClassName, stringTable[134], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[134]);
      }
      throw cause;
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[134], returnedData);

    // Return the key
    return returnedData;
  }

  /**
   * Checks the input, algorithm name, key type and state, then calls CSNBT31IJ with the
   * key-encrypting key and builds a DESKey or DESedeKey from the 64-byte output, storing it in
   * CKDS when that key type was chosen at init.
   */
  @Override
  protected Key engineUnwrap(byte[] aKey,
      String aKeyAlgorithm,
      int aKeyType) throws InvalidKeyException {

    // Check for debug trace requested
    byte[] exit_info = null;
    byte[] rule_array = null;
    byte[] data = null;
    if (debug != null) {
      Object[] args = {
        aKey, aKeyAlgorithm, aKeyType
      };
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[98], args);
      encoder = new Base64Encoder();
    }

    // Make sure the key is not null
    if (aKey == null) {
      NullPointerException cause = new NullPointerException(stringTable[29]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }
      throw cause;
    }

    // Make sure the key is not 0 bytes long
    if (0 == aKey.length) {
      // A zero-length block is rejected before any native call.
      InvalidKeyException cause = new InvalidKeyException(stringTable[68]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }
      throw cause;
    }

    // Make sure the algorithm is not unknown
    if (stringTable[75].equalsIgnoreCase(aKeyAlgorithm)
        || stringTable[84].equalsIgnoreCase(aKeyAlgorithm)
        || stringTable[37].equalsIgnoreCase(aKeyAlgorithm)
        || stringTable[65].equalsIgnoreCase(aKeyAlgorithm)) {
      // Four algorithm names, compared case-insensitively, are accepted.
      ;
    } else {
      // Reached for any other name, and also for null, since equalsIgnoreCase(null) returns false.
      InvalidKeyException cause = new InvalidKeyException(stringTable[11]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }
      throw cause;
    }

    // Make sure the type is known
    if (aKeyType != Cipher.SECRET_KEY) {
      // Only Cipher.SECRET_KEY is accepted as the requested key type.
      InvalidKeyException cause = new InvalidKeyException(stringTable[132]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }
      throw cause;
    }

    // Check the wrap state
    if (state != SymmetricKeyWrap.CipherState.UNWRAP) {
      // Unwrap is allowed only after an UNWRAP_MODE init.
      IllegalStateException cause = new IllegalStateException(stringTable[13]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }
      throw cause;
    }

    // Prepare the native CSNBT31IJ parameters
    hikmNativeInteger return_code = new hikmNativeInteger(0);
    hikmNativeInteger reason_code = new hikmNativeInteger(0);
    byte[] exit_data = new byte[0];
    hikmNativeInteger exit_data_len = new hikmNativeInteger(0);

    // Format the input rule array
    int arrayElements = 0;
    StringBuilder arrayBuffer = new StringBuilder();
    // The rule array always has one element and gains a second only for EXPORTER or IMPORTER
    // usage, so the count is 1 or 2; OP_CIPHER gives a count of 1.
    arrayBuffer.append(stringTable[102]);
    arrayElements++;
    if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_EXPORTER)) {
      arrayBuffer.append(stringTable[62]);
      arrayElements++;
    } else if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_IMPORTER)) {
      arrayBuffer.append(stringTable[48]);
      arrayElements++;
    }
    rule_array = CharsetConverter.encodeString(arrayBuffer.toString());

    // Prepare parameter values
    hikmNativeInteger rule_array_count = new hikmNativeInteger(arrayElements);
    // The input length is taken from the array itself, so the whole array is passed in.
    hikmNativeInteger key_part_inp_len = new hikmNativeInteger(aKey.length);
    // Same label-or-token choice for the key-encrypting key as in wrap.
    DESedeKey kek = (DESedeKey)key;
    byte[] CVKKEK = null;
    if (kek.getFormat().equalsIgnoreCase(stringTable[88])) {
      CVKKEK = CharsetConverter.encodeString(String.format(stringTable[86], kek.getLabelString()));
    } else {
      CVKKEK = kek.getToken();
    }
    hikmNativeInteger kek_len = new hikmNativeInteger(CVKKEK.length);
    exit_info = new byte[0];
    hikmNativeInteger exit_info_len = new hikmNativeInteger(exit_info.length);
    // A fixed 64-byte output buffer, matching engineGetOutputSize in UNWRAP state; data_len is
    // updated by the call.
    data = new byte[64];
    hikmNativeInteger data_len = new hikmNativeInteger(data.length);
    // The attribute holders start at 0 and are read only for the trace dump after the call.
    hikmNativeInteger attr_len = new hikmNativeInteger(0);
    hikmNativeInteger attr_array_count = new hikmNativeInteger(0);
    hikmNativeInteger attr_array = new hikmNativeInteger(0);

    // Dump debug info
    if (null != debug) {
      // This dump runs before the call, so it encodes the zero-filled output buffer.
      String rule_array_str = encoder.encodeBuffer(rule_array);
      String cvk_encrypted_key_str = encoder.encodeBuffer(CVKKEK);
      String exit_info_str = stringTable[21];
      String key_part_inp_str = encoder.encodeBuffer(aKey);
      String data_buffer_str = encoder.encodeBuffer(data);
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[81]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[77]);
      buffer.append(reason_code.getValue());
      buffer.append(stringTable[20]);
      buffer.append(rule_array_count.getValue());
      buffer.append(stringTable[90]);
      buffer.append(rule_array_str);
      buffer.append(stringTable[69]);
      buffer.append(key_part_inp_len.getValue());
      buffer.append(stringTable[14]);
      buffer.append(key_part_inp_str);
      buffer.append(stringTable[133]);
      buffer.append(kek_len.getValue());
      buffer.append(stringTable[148]);
      buffer.append(cvk_encrypted_key_str);
      buffer.append(stringTable[27]);
      buffer.append(exit_info_len.getValue());
      buffer.append(stringTable[128]);
      buffer.append(exit_info_str);
      buffer.append(stringTable[109]);
      buffer.append(data_len.getValue());
      buffer.append(stringTable[91]);
      buffer.append(data_buffer_str);
      buffer.append("\n");
      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[107], buffer.toString());
    }

    // Call the native CSNBT31IJ method
    try {
      nativeInterface.CSNBT31IJ(return_code, reason_code,
        exit_data_len, exit_data, rule_array_count, rule_array,
        key_part_inp_len, aKey, kek_len, CVKKEK,
        exit_info_len, exit_info, data_len, data,
        attr_len, attr_array_count, attr_array);
    } catch (Exception cause) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[107], cause);
      }
      // As in wrap, the cause is folded into the message string rather than chained.
      throw new RuntimeException(stringTable[110] + cause);
    }

    // Dump debug info
    if (debug != null) {
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[17]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[52]);
      buffer.append(reason_code.getValue());
      debug.text(Debug.TYPE_FINE, debugClassName, stringTable[107], buffer.toString());
    }

    // Dump debug info
    if (null != debug) {
      String exit_data_str = stringTable[21];
      if (0 < exit_data_len.getValue()) {
        exit_data_str = encoder.encodeBuffer(exit_data);
      }
      String key_value_str = stringTable[21];
      // When data_len is positive, the whole 64-byte buffer is encoded, not only the first
      // data_len bytes.
      if (0 < data_len.getValue()) {
        key_value_str = encoder.encodeBuffer(data);
      }
      StringBuilder buffer = new StringBuilder();
      buffer.append(stringTable[100]);
      buffer.append(return_code.getValue());
      buffer.append(stringTable[129]);
      buffer.append(reason_code.getValue());
      buffer.append(stringTable[113]);
      buffer.append(exit_data_len.getValue());
      buffer.append(stringTable[56]);
      buffer.append(exit_data_str);
      buffer.append(stringTable[94]);
      buffer.append(data_len.getValue());
      buffer.append(stringTable[31]);
      buffer.append(key_value_str);
      buffer.append(stringTable[6]);
      buffer.append(attr_len.getValue());
      buffer.append(stringTable[117]);
      buffer.append(attr_array_count.getValue());
      buffer.append(stringTable[7]);
      buffer.append(attr_array.getValue());
      buffer.append("\n");
      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[107], buffer.toString());
    }

    // Check for native code error
    if (return_code.getValue() != 0) {

      // Create exception info
      StringBuilder buffer = new StringBuilder(stringTable[120]);
      // A nonzero return code ends the unwrap before any key object is built, so data is not used.
      buffer.append(return_code.getValue());
      buffer.append(stringTable[139]);
      buffer.append(reason_code.getValue());

      // Create exception
      JCECCARuntimeException cause = new JCECCARuntimeException(1, stringTable[143], buffer.toString(),
          return_code.getValue(), reason_code.getValue());

      // Report the exception
      if (debug != null) {
        debug.exception(Debug.TYPE_FINE, debugClassName, stringTable[107], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[107]);
      }

      // Throw the exception
      throw cause;
    }

    // Create the return key
    Key wrappedKey = null;
    // The stringTable[125] name selects a DESKey; any of the other accepted names selects a
    // DESedeKey. Both are built from the full 64-byte buffer.
    if (stringTable[125].equalsIgnoreCase(aKeyAlgorithm)) {
      try {
        // For CKDS, the new key is stored under the init label and the result is rebuilt as a
        // label-form key from the value that storeInCkds returns.
        if (keyType == SymmetricKeyConstants.KeyType.CKDS) {
          wrappedKey = DESKey.fromLabel(SymmetricKeyUtils.storeInCkds(new DESKey(stringTable[126], data), label));
        } else {
          wrappedKey = new DESKey(stringTable[126], data);
        }
      } finally {
        // The output buffer is zero-filled in finally, so this happens whether construction or
        // storage succeeds or throws.
        Arrays.fill(data, (byte)0);
      }
    } else {
      try {
        if (keyType == SymmetricKeyConstants.KeyType.CKDS) {
          wrappedKey = DESedeKey.fromLabel(SymmetricKeyUtils.storeInCkds(new DESedeKey(stringTable[147], data), label));
        } else {
          wrappedKey = new DESedeKey(stringTable[147], data);
        }
      } finally {
        Arrays.fill(data, (byte)0);
      }
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[107], wrappedKey);

    // Return the key
    return wrappedKey;
  }

  /**
   * Checks run in a fixed order: mode, null key, key format, then spec type, the NoCvKEK flag, key
   * usage and, for unwrap, key type. An earlier failure hides later ones; for example, a null key
   * with ENCRYPT_MODE throws UnsupportedOperationException, not NullPointerException.
   */
  private void checkInitParams(int opCode,
      Key key,
      AlgorithmParameterSpec params) throws InvalidKeyException,
      InvalidAlgorithmParameterException {

    // Check for debug trace requested
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName,
      stringTable[54]);

    // Check for the type of requested operation
    if (opCode == Cipher.DECRYPT_MODE || opCode == Cipher.ENCRYPT_MODE) {
      // Encrypt and decrypt modes are refused as unsupported operations, unlike other unknown mode
      // codes.
      UnsupportedOperationException cause = new UnsupportedOperationException(stringTable[47]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
      }
      throw cause;
    } else if (opCode == Cipher.WRAP_MODE || opCode == Cipher.UNWRAP_MODE) {
      ;
    } else {
      // The rejected mode code is appended to the message.
      InvalidParameterException cause = new InvalidParameterException(stringTable[130] + opCode);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
      }
      throw cause;
    }

    // Make sure the key is present
    if (key == null) {
      // A null key is rejected here, before key.getFormat is called.
      NullPointerException cause = new NullPointerException(stringTable[104]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
      }
      throw cause;
    }

    // Reject keys in an unsupported format
    String format = key.getFormat();
    // Keys in the format named by stringTable[85] are refused.
    if (format.equals(stringTable[85])) {
      InvalidKeyException cause = new InvalidKeyException(stringTable[74]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
      }
      throw cause;
    }

    // Check the parameter spec if one was provided
    if (null != params) {

      // Make sure a CCAAlgorithmParameterSpec was specified
      if (params instanceof CCAAlgorithmParameterSpec) {
        ;
      } else {
        // A spec of any type other than CCAAlgorithmParameterSpec is rejected, which makes the
        // cast in engineInit valid.
        InvalidAlgorithmParameterException cause = new InvalidAlgorithmParameterException(stringTable[146]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
        }
        throw cause;
      }

      // Cast parameter spec
      CCAAlgorithmParameterSpec spec = (CCAAlgorithmParameterSpec)params;

      // Check for unsupported parameters
      if (spec.getNoCvKEK()) {
        // A spec with the NoCvKEK flag set is refused.
        InvalidParameterException cause = new InvalidParameterException(stringTable[80]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
        }
        throw cause;
      }

      // Check for valid key usage
      SymmetricKeyConstants.KeyUsage usage = spec.getKeyUsage();
      // A null usage passes and is later replaced by OP_CIPHER; a non-null usage must be in
      // supportedUsages.
      if (usage == null || SymmetricKeyConstants.KeyUsage.supportedUsages().contains(usage)) {
        ;
      } else {
        InvalidParameterException cause = new InvalidParameterException(stringTable[111]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
        }
        throw cause;
      }

      // Check for valid wrap key type
      if (opCode == Cipher.UNWRAP_MODE) {
        // The null fallback makes unknown hardware types pass, because only a result of exactly
        // CLEAR is rejected, and only in UNWRAP_MODE.
        byte hwtype = spec.getHwType();
        SymmetricKeyConstants.KeyType keyType = SymmetricKeyConstants.KeyType.fromHwType(hwtype, null);
        if (keyType == SymmetricKeyConstants.KeyType.CLEAR) {
          InvalidAlgorithmParameterException cause = new InvalidAlgorithmParameterException(stringTable[137]);
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[59], cause);
            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[59]);
          }
          throw cause;
        }
      }
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[59]);
  }

  /**
   * Encodes each optional data block in turn with one native call per block, using one shared
   * output buffer and length holder. Only the final length is read after the loop, and it decides
   * how many buffer bytes become optionalData.
   */
  private void prepareOptionalData() {

    // Check for debug trace requested
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[149]);
      encoder = new Base64Encoder();
    }

    // Allocate buffers
    byte[] buff = new byte[9992];
    // Buffers for the current block's ID and value, replaced on every iteration.
    byte[] rec_id = null;
    byte[] rec_value = null;
    byte[] atstring = null;
    byte[] exit_data = new byte[0];
    atstring = new byte[0];

    // Allocate long integers
    hikmNativeInteger return_code = new hikmNativeInteger(0);
    hikmNativeInteger reason_code = new hikmNativeInteger(0);
    // Tells the native call the buffer capacity of 9992 bytes.
    hikmNativeInteger buff_size_len = new hikmNativeInteger(buff.length);
    // In and out holders shared by all iterations; cdata_len is read after the loop as the encoded
    // length.
    hikmNativeInteger cdata = new hikmNativeInteger(0);
    hikmNativeInteger cdata_len = new hikmNativeInteger(0);

    // Encode all of the optional data blocks
    for (int index = 0; index < optionalDataCount; index++) {

      // Allocate some integers
      hikmNativeInteger opdl_return_code = new hikmNativeInteger(0);
      hikmNativeInteger opdl_reason_code = new hikmNativeInteger(0);

      // Get the ID of the next optional data block
      rec_id = CharsetConverter.encodeString(optionalDataBlocks[index].getOptDataID());

      // Get the data of the next optional data block
      rec_value = CharsetConverter.encodeString(optionalDataBlocks[index].getOptData());

      // Get the record value length
      hikmNativeInteger rec_value_len = new hikmNativeInteger(rec_value.length);

      // Dump debug info
      if (null != debug) {
        // Before the call, this dump shows the buffer up to the current cdata_len, which is the
        // data encoded so far.
        String atstring_str = stringTable[21];
        if (null != atstring) {
          atstring_str = encoder.encodeBuffer(atstring);
        }
        String cdata_str = stringTable[21];
        int size = cdata_len.getValue();
        if (0 < size) {
          byte[] returnedData = new byte[size];
          for (int jndex = 0; jndex < returnedData.length; jndex++) {
            returnedData[jndex] = buff[jndex];
          }
          cdata_str = encoder.encodeBuffer(returnedData);
        }
        String rec_id_str = stringTable[21];
        if (null != rec_id) {
          rec_id_str = encoder.encodeBuffer(rec_id);
        }
        String rec_value_str = stringTable[21];
        if (null != rec_value) {
          rec_value_str = encoder.encodeBuffer(rec_value);
        }
        StringBuilder msg_buffer = new StringBuilder();
        msg_buffer.append(stringTable[16]);
        msg_buffer.append(opdl_return_code.getValue());
        msg_buffer.append(stringTable[77]);
        msg_buffer.append(opdl_reason_code.getValue());
        msg_buffer.append(stringTable[20]);
        msg_buffer.append(return_code.getValue());
        msg_buffer.append(stringTable[90]);
        msg_buffer.append(atstring_str);
        msg_buffer.append(stringTable[0]);
        msg_buffer.append(buff_size_len.getValue());
        msg_buffer.append(stringTable[55]);
        msg_buffer.append(cdata.getValue());
        msg_buffer.append(stringTable[67]);
        msg_buffer.append(cdata_len.getValue());
        msg_buffer.append(stringTable[131]);
        msg_buffer.append(cdata_str);
        msg_buffer.append(stringTable[22]);
        msg_buffer.append(rec_id_str);
        msg_buffer.append(stringTable[135]);
        msg_buffer.append(rec_value_len.getValue());
        msg_buffer.append(stringTable[95]);
        msg_buffer.append(rec_value_str);
        msg_buffer.append("\n");
        debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[39], msg_buffer.toString());
      }

      // Call the native CSNBT31OJ method
      try {
        // The shared buffer and length holders are passed on each call.
        nativeInterface.CSNBT31OJ(opdl_return_code, opdl_reason_code,
          reason_code, exit_data, return_code, atstring,
          buff_size_len, cdata_len, buff, cdata,
          rec_id, rec_value_len, rec_value);
      } catch (Exception cause) {
        if (debug != null) {
          debug.text(Debug.TYPE_FINE, debugClassName, stringTable[39], stringTable[106] + index);
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[39], cause);
        }
        // As elsewhere, the cause is folded into the message, not chained.
        throw new RuntimeException(stringTable[79] + cause);
      }

      // Dump debug info
      if (debug != null) {
        StringBuilder msg_buffer = new StringBuilder();
        msg_buffer.append(stringTable[42]);
        msg_buffer.append(opdl_return_code.getValue());
        msg_buffer.append(stringTable[52]);
        msg_buffer.append(opdl_reason_code.getValue());
        debug.text(Debug.TYPE_FINE, debugClassName, stringTable[39], msg_buffer.toString());
      }

      // Dump debug info
      if (null != debug) {
        String cdata_str = stringTable[21];
        int size = cdata_len.getValue();
        if (0 < size) {
          byte[] returnedData = new byte[size];
          for (int jndex = 0; jndex < returnedData.length; jndex++) {
            returnedData[jndex] = buff[jndex];
          }
          cdata_str = encoder.encodeBuffer(returnedData);
        }
        StringBuilder msg_buffer = new StringBuilder();
        msg_buffer.append(stringTable[93]);
        msg_buffer.append(opdl_return_code.getValue());
        msg_buffer.append(stringTable[77]);
        msg_buffer.append(opdl_reason_code.getValue());
        msg_buffer.append(stringTable[73]);
        msg_buffer.append(buff_size_len.getValue());
        msg_buffer.append(stringTable[121]);
        msg_buffer.append(cdata.getValue());
        msg_buffer.append(stringTable[5]);
        msg_buffer.append(cdata_len.getValue());
        msg_buffer.append(stringTable[144]);
        msg_buffer.append(cdata_str);
        msg_buffer.append("\n");
        debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[39], msg_buffer.toString());
      }

      // Check for native code error
      if (opdl_return_code.getValue() != 0) {

        // Create exception info
        StringBuilder msg_buffer = new StringBuilder(stringTable[44]);
        // The message names the index of the failing block. The loop stops at the first failure,
        // and optionalData and optionalDataLength are left as they were because they are set only
        // after the loop.
        msg_buffer.append(opdl_return_code.getValue());
        msg_buffer.append(stringTable[139]);
        msg_buffer.append(opdl_reason_code.getValue());
        msg_buffer.append(stringTable[61]);
        msg_buffer.append(index);

        // Create exception
        JCECCARuntimeException cause = new JCECCARuntimeException(1, stringTable[24], msg_buffer.toString(),
            opdl_return_code.getValue(), opdl_reason_code.getValue());

        // Report the exception
        if (debug != null) {
          debug.exception(Debug.TYPE_FINE, debugClassName, stringTable[39], cause);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[39]);
        }
        throw cause;
      }
    }

    // Save the data
    int size = cdata_len.getValue();
    // Example: if the last call leaves cdata_len at 20, optionalData gets the first 20 bytes of
    // buff and wrap passes 20 as the optional data length.
    optionalDataLength = size;
    optionalData = new byte[optionalDataLength];
    for (int index = 0; index < optionalData.length; index++) {
      optionalData[index] = buff[index];
    }

    // Check for debug trace requested
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[39]);
  }

  // Static initializer
  static {

    // Decode the string table from its two encoded blocks
    String[] strings = new String[150];
    // Fills a 150-slot table, in order, from two encoded blocks. The first part of each block has
    // a fixed length and every later part is preceded by a one-character length.
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first part of the first block; later parts read their length from the prefix
    // character.
    int partLength = 22;
    int xorKey = 97;
    boolean lastBlock = false;
    int offset = -1;
    while (true) {
      offset++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends on the character's position within the part, cycling through seven
        // values; for example, position 9 uses the mask for 9 % 7 = 2.
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 99;
            break;
          case 2:
            mask = 39;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 32;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 126;
            break;
        }
        // Each character is XORed with the block key combined with the position mask.
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned strings are stored in the order their parts are decoded.
      strings[count++] = new String(chars).intern();

      // Each following part is prefixed by its length
      offset += partLength;
      // After a part, offset points at the next part's length character; the offset++ at the top
      // of the loop then steps past it before the substring is taken.
      if (offset < encodedLength) {
        partLength = encoded.charAt(offset);
        continue;
      }
      // The second block is the last, so reaching its end stops the loop.
      if (lastBlock) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      // The second block uses its own first-part length and key, and offset is reset so the
      // increment at the top of the loop starts it at 0.
      partLength = 23;
      xorKey = 110;
      lastBlock = true;
      offset = -1;
    }
    // The table is assigned only after decoding finishes; the debug lookups below index it, so
    // they must stay after this line.
    stringTable = strings;

    nativeInterface = new HIKM();
    // The debug handle and class name both come from table entries.
    debug = Debug.getInstance(stringTable[105]);
    debugClassName = stringTable[30];
    // The encoder starts out null and is created by each traced wrap, unwrap or optional data
    // call.
    encoder = null;
  }
}
