/*
 * Probes the cryptographic hardware once per construction and records what it finds in static
 * flags that static getters read back. The constructor runs the probes in a fixed order. First it
 * may preset every flag, then it has HIKM fill an 8-byte card-information buffer, then it sends
 * three query commands through sendCommand. It derives the level flags from the buffer's text and
 * asks AbstractFullHardwareSHA about SHA support. Text for logging and console output comes from a
 * table built once in the static initializer. Each getter only traces and returns its field, so
 * values stay at their initial false until a constructor has run, and each new instance overwrites
 * them for all callers.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

/**
 * Holds only static state, so every instance and every static getter shares one set of detected
 * capabilities.
 */
final class HardwareCapabilities {

  /**
   * Trace sink chosen once in the static initializer; when it is null, all tracing, the Base64
   * encoder and every buffer dump are skipped.
   */
  private static Debug debug;

  /**
   * Class name passed to every trace call, taken from the decoded string table.
   */
  private static String className;

  /**
   * Like the flags below it, this starts false in the static initializer and is set only by the
   * constructor or the detect methods it calls.
   */
  private static boolean IsPCICAPresent;

  private static boolean IsPCIXCCPresent;

  private static boolean IsPCICCPresent;

  private static boolean IsCryptoAssistPresent;

  private static boolean IsDESCryptoAssistPresent;

  private static boolean Is3DESCryptoAssistPresent;

  private static boolean IsICSFPresent;

  private static boolean IsSHACryptoAssistPresent;

  private static boolean Is4096RNGLSupported;

  /**
   * Text decoded from the card-information buffer. Characters 3 to 6 of it are parsed as a
   * hexadecimal level by isICSFLevelAtLeast.
   */
  private static String ICSFlevel;

  private static boolean IsSHA256CryptoAssistPresent;

  private static boolean IsSHA512CryptoAssistPresent;

  private static boolean IsSHA1jitOptimzationAvailable;

  private static boolean IsSHA224jitOptimzationAvailable;

  private static boolean IsSHA256jitOptimzationAvailable;

  private static boolean IsSHA384jitOptimzationAvailable;

  private static boolean IsSHA512jitOptimzationAvailable;

  private static boolean IsAES128CryptoAssistPresent;

  private static boolean IsAES192CryptoAssistPresent;

  private static boolean IsAES256CryptoAssistPresent;

  private static boolean IsHCR77A1OrLaterPresent;

  private static boolean IsHCR7790OrLaterPresent;

  private static boolean IsHCR7780OrLaterPresent;

  private static boolean IsHCR7770OrLaterPresent;

  private static boolean IsHCR7751OrLaterPresent;

  private static boolean Is64Bit;

  private static boolean IsEnhancedWrappingPresent;

  private static boolean IsOfbCfbGcmSupported;

  private static boolean IsInternalECCKeysSupported;

  private static boolean IsECCDiffieHellmanSupported;

  private static boolean IsSpectreHardend;

  /**
   * Native bridge shared by the constructor (card information and the check that receives this
   * instance) and sendCommand (the query call).
   */
  private static HIKM hikm;

  /**
   * Created only when tracing is on, and used only on the traced paths of sendCommand, which run
   * after the constructor has created it.
   */
  private static Base64Encoder encoder;

  /**
   * Decoded message table indexed by fixed positions throughout the class; it is filled before any
   * other static field, because debug and className read from it.
   */
  private static final String[] strings;

  static {
    // Unpack the string table: two packed blocks of length-prefixed chunks,
    // each chunk XOR-decoded with the block's key.
    String[] decoded = new String[168];
    // Number of entries written so far; each decoded chunk takes the next slot, so the table must
    // hold at least as many entries as there are chunks.
    int count = 0;
    // Packed text of the block being decoded; block 0 is handled first, then block 1.
    String packed = "";
    // Length of the first chunk in a block; every later chunk's length is read from the character
    // just before that chunk.
    int chunkLength = 15;
    int key = 119;
    // Block index: 0 while decoding the first block, 1 for the second, after which the outer loop
    // stops.
    int block = 0;
    while (true) {
      int position = -1;
      while (true) {
        position++;
        // Stops a block that has no data before any substring is taken.
        if (packed.isEmpty()) break;
        // For example, the first chunk spans offsets 0 to 14 when chunkLength is 15. The character
        // at 15 gives the next length L, and the next chunk starts at 16 because position is
        // advanced once more at the top of the loop.
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask is picked by the character's position within its chunk modulo 7, so it
          // restarts at each chunk.
          switch (index % 7) {
            case 0:
              mask = 7;
              break;
            case 1:
              mask = 61;
              break;
            case 2:
              mask = 103;
              break;
            case 3:
              mask = 123;
              break;
            case 4:
              mask = 48;
              break;
            case 5:
              mask = 100;
              break;
            default:
              mask = 93;
              break;
          }
          // Each character is XORed with the block key combined with the positional mask. Applying
          // the same XOR again restores the input, so the packed form and the table are mirror
          // images.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded entries share one String instance.
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        // Ends the block when the chunk just read reaches the end of the packed text, before
        // charAt could run past it.
        if (position >= packed.length()) {
          break;
        }
        // Reads the length prefix of the next chunk as a character code.
        chunkLength = packed.charAt(position);
      }
      // The second pass ends decoding; the first pass switches to block 1 with its own start
      // length and key.
      if (block == 1) {
        break;
      }
      block = 1;
      packed = "";
      chunkLength = 8;
      key = 90;
    }
    // Published only after both blocks are decoded; the lines below index into this table.
    strings = decoded;

    debug = Debug.getInstance(strings[8]);
    className = strings[113];
    // Every flag starts false and the level starts empty, so the getters report nothing detected
    // until a constructor runs.
    IsPCICAPresent = false;
    IsPCIXCCPresent = false;
    IsPCICCPresent = false;
    IsCryptoAssistPresent = false;
    IsDESCryptoAssistPresent = false;
    Is3DESCryptoAssistPresent = false;
    IsICSFPresent = false;
    IsSHACryptoAssistPresent = false;
    Is4096RNGLSupported = false;
    ICSFlevel = "";
    IsSHA256CryptoAssistPresent = false;
    IsSHA512CryptoAssistPresent = false;
    IsSHA1jitOptimzationAvailable = false;
    IsSHA224jitOptimzationAvailable = false;
    IsSHA256jitOptimzationAvailable = false;
    IsSHA384jitOptimzationAvailable = false;
    IsSHA512jitOptimzationAvailable = false;
    IsAES128CryptoAssistPresent = false;
    IsAES192CryptoAssistPresent = false;
    IsAES256CryptoAssistPresent = false;
    IsHCR77A1OrLaterPresent = false;
    IsHCR7790OrLaterPresent = false;
    IsHCR7780OrLaterPresent = false;
    IsHCR7770OrLaterPresent = false;
    IsHCR7751OrLaterPresent = false;
    Is64Bit = false;
    IsEnhancedWrappingPresent = false;
    IsOfbCfbGcmSupported = false;
    IsInternalECCKeysSupported = false;
    IsECCDiffieHellmanSupported = false;
    IsSpectreHardend = false;
    // A single HIKM instance serves all native calls for the class.
    hikm = new HIKM();
    encoder = null;
  }

  /**
   * Runs detection and overwrites the shared static flags. Each step below
   * CharsetConverter.getCustomOk() is skipped when that check fails, leaving those flags as they
   * were. A NumberFormatException from the body is rethrown unchanged through wrapException.
   */
  public HardwareCapabilities() {
    // When this check passes, every flag except the SHA optimisation flags and the one read by
    // getIsSpectreHardend is preset to true before probing. The probes further down only set those
    // flags false on failure.
    if (CharsetConverter.getLatin1Ok()) {
      IsPCICAPresent = true;
      IsPCIXCCPresent = true;
      IsPCICCPresent = true;
      IsCryptoAssistPresent = true;
      IsDESCryptoAssistPresent = true;
      Is3DESCryptoAssistPresent = true;
      IsICSFPresent = true;
      IsSHACryptoAssistPresent = true;
      Is4096RNGLSupported = true;
      ICSFlevel = "";
      IsSHA256CryptoAssistPresent = true;
      IsSHA512CryptoAssistPresent = true;
      IsAES128CryptoAssistPresent = true;
      IsAES192CryptoAssistPresent = true;
      IsAES256CryptoAssistPresent = true;
      IsHCR77A1OrLaterPresent = true;
      IsHCR7790OrLaterPresent = true;
      IsHCR7780OrLaterPresent = true;
      IsHCR7770OrLaterPresent = true;
      IsHCR7751OrLaterPresent = true;
      Is64Bit = true;
      IsEnhancedWrappingPresent = true;
      IsOfbCfbGcmSupported = true;
      IsInternalECCKeysSupported = true;
      IsECCDiffieHellmanSupported = true;

      // Passes this instance to the native bridge's check; no field in this file is assigned from
      // its result.
      hikm.CheckSpectreHardend(this);
    }

    // Eight-byte buffer the native setup fills with card information; it is later decoded into
    // ICSFlevel.
    byte[] cardString =  new byte[8];

    try {
      // The encoder has to exist before any probe runs, because sendCommand's traced paths
      // Base64-encode buffers with it.
      if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC, className, strings[77] );
        encoder = new Base64Encoder();
      }

      // Card information must be loaded before the ICSF level is decoded from cardString further
      // down.
      if (CharsetConverter.getCustomOk()) {
        hikm.SetupCardInformation(this, cardString);
      }

      if (CharsetConverter.getCustomOk()) {

        detectEnhancedWrapping();
      }

      if (CharsetConverter.getCustomOk()) {

        // Check if OFB, CFB and GCM modes are supported.

        detectOfbCfbGcmSupport();
      }

      if (CharsetConverter.getCustomOk()) {

        // Check if ECC support is present.

        detectECCSupport();
      }

      // The level text is decoded from the same 8 bytes the native setup filled, so the level
      // comparisons below see at least the 7 characters they need only if the custom charset maps
      // those bytes to at least 7 characters.
      if (CharsetConverter.getCustomOk()) {

        // Get the ICSF level reported with the card information.

        ICSFlevel = new String(cardString, CharsetConverter.customCharset);

        // Use the ICSF level to determine which levels of
        // cryptographic hardware are present.

        IsHCR7751OrLaterPresent = isICSFLevelAtLeast(strings[139] );
        // The five level flags are computed separately, so a level that fails to parse gives false
        // for each one rather than aborting the constructor.
        IsHCR7770OrLaterPresent = isICSFLevelAtLeast(strings[149] );
        IsHCR7780OrLaterPresent = isICSFLevelAtLeast(strings[155] );
        IsHCR7790OrLaterPresent = isICSFLevelAtLeast(strings[157] );
        IsHCR77A1OrLaterPresent = isICSFLevelAtLeast(strings[22] );
      }

      // Find out which jit optimizations are available

      IsSHA1jitOptimzationAvailable = AbstractFullHardwareSHA
          .isSupportedByHardware(strings[92] );
      // These SHA optimisation flags are decided by AbstractFullHardwareSHA alone and are not
      // preset by the branch above.
      IsSHA224jitOptimzationAvailable = AbstractFullHardwareSHA
          .isSupportedByHardware(strings[32] );
      IsSHA256jitOptimzationAvailable = AbstractFullHardwareSHA
          .isSupportedByHardware(strings[91] );
      IsSHA384jitOptimzationAvailable = AbstractFullHardwareSHA
          .isSupportedByHardware(strings[17] );
      IsSHA512jitOptimzationAvailable = AbstractFullHardwareSHA
          .isSupportedByHardware(strings[131] );

      // A single trace record pairs each label from the table with its getter's value. Each getter
      // call also emits its own exit trace.
      if (debug != null) {
        debug.text(Debug.TYPE_FINE, className, strings[86],
          new String (strings[75] 		+
            getIsICSFPresent() 			+
            strings[64]			+
            getICSFlevel()			+
            strings[72]			+
            getIsCryptoAssistPresent()	+
            strings[29]			+
            getIsDESCryptoAssistPresent() + 
            strings[164]		+
            getIs3DESCryptoAssistPresent() +
            strings[108]			+ 
            getIsSHACryptoAssistPresent()	 +
            strings[140]	+
            getIs4096RNGLSupported() +
            strings[106]	+
            getIsPCICAPresent() + 
            strings[13]  +
            getIsPCICCPresent()	+
            strings[69]	 + 
            getIsPCIXCCPresent() +
            strings[162] + 
            getIsSHA256CryptoAssistPresent() +
            strings[23] +
            getIsSHA512CryptoAssistPresent() +
            strings[156] +
            getIsSHA1jitOptimzationAvailable() +
            strings[96]  +
            getIsSHA224jitOptimzationAvailable() +
            strings[58]  +
            getIsSHA256jitOptimzationAvailable() +
            strings[30] +
            getIsSHA384jitOptimzationAvailable() +
            strings[1] +
            getIsSHA512jitOptimzationAvailable() +
            strings[134] +
            getIsAES128CryptoAssistPresent() +
            strings[14] +
            getIsAES192CryptoAssistPresent() +
            strings[34] +
            getIsAES256CryptoAssistPresent() +
            strings[76] +
            getIsHCR77A1OrLaterPresent() +
            strings[132] +
            getIsHCR7790OrLaterPresent() +
            strings[135] +
            getIsHCR7780OrLaterPresent() +
            strings[128] +
            getIsHCR7770OrLaterPresent() +
            strings[48] +
            getIsHCR7751OrLaterPresent() +
            strings[93] +
            getIs64Bit() +
            strings[105] +
            getIsEnhancedWrappingPresent() +
            strings[110] +
            getIsOfbCfbGcmSupported() +
            strings[146] +
            getIsInternalECCKeysSupported() +
            strings[124] +
            getIsECCDiffieHellmanSupported() +
            strings[142] +
            getIsSpectreHardend() )
            );
      }
      // The system property is looked up with a default, so prop is never null and the comparisons
      // below cannot fail on a missing property.
      String prop = System.getProperty(strings[158] , strings[107]);
      // Either of two values, matched ignoring case, turns on a plain console dump of every
      // capability, independent of the trace setting.
      if (prop.compareToIgnoreCase(strings[97]) == 0 ||
            prop.compareToIgnoreCase(strings[31]) == 0) {
        System.out.println(strings[36]);
        System.out.println(strings[167] 			+
            getIsICSFPresent());
        System.out.println(strings[87] 			+
            getICSFlevel());
        System.out.println(strings[83] 	+
            getIsCryptoAssistPresent());
        System.out.println(strings[95] 			+
            getIsDESCryptoAssistPresent());
        System.out.println(strings[9] 		+
            getIs3DESCryptoAssistPresent());
        System.out.println(strings[88] 			+ 
            getIsSHACryptoAssistPresent());
        System.out.println(strings[160] 	+
            getIs4096RNGLSupported());
        System.out.println(strings[163] 	+
            getIsPCICAPresent());
        System.out.println(strings[54]  +
            getIsPCICCPresent());
        System.out.println(strings[61]	 + 
            getIsPCIXCCPresent()); 
        System.out.println(strings[147] + 
            getIsSHA256CryptoAssistPresent());
        System.out.println(strings[63] +
            getIsSHA512CryptoAssistPresent());
        System.out.println(strings[129] +
            getIsSHA1jitOptimzationAvailable());
        System.out.println(strings[62]  +
            getIsSHA224jitOptimzationAvailable());
        System.out.println(strings[33] +
            getIsSHA256jitOptimzationAvailable());
        System.out.println(strings[100] +
            getIsSHA384jitOptimzationAvailable());
        System.out.println(strings[49] +
            getIsSHA512jitOptimzationAvailable());
        System.out.println(strings[67] +
            getIsAES128CryptoAssistPresent());
        System.out.println(strings[65] +
            getIsAES192CryptoAssistPresent());
        System.out.println(strings[2] +
            getIsAES256CryptoAssistPresent());
        System.out.println(strings[51] +
            getIsHCR77A1OrLaterPresent());
        System.out.println(strings[109] +
            getIsHCR7790OrLaterPresent());
        System.out.println(strings[165] +
            getIsHCR7780OrLaterPresent());
        System.out.println(strings[89] +
            getIsHCR7770OrLaterPresent());
        System.out.println(strings[18] +
            getIsHCR7751OrLaterPresent());
        System.out.println(strings[115] +
            getIs64Bit());
        System.out.println(strings[44] +
            getIsEnhancedWrappingPresent());
        System.out.println(strings[121] +
            getIsOfbCfbGcmSupported());
        System.out.println(strings[103] +
            getIsInternalECCKeysSupported());
        System.out.println(strings[119] +
            getIsECCDiffieHellmanSupported());
        System.out.println(strings[24] +
            getIsSpectreHardend());
      }
      // The exit trace is reached only when nothing above threw.
      if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, className, strings[86] );
      }
    }
    catch (NumberFormatException excp) {
      // wrapException returns its argument, so the original exception propagates unchanged.
      throw wrapException (excp);
    }
  }

   /**
    * Traces the value on exit and returns the shared flag; the getters below follow the same
    * pattern for their own fields.
    */
   public static boolean getIsPCICAPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[137] , IsPCICAPresent);
      }

      return IsPCICAPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsPCIXCCPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[20] , IsPCIXCCPresent);
      }

      return IsPCIXCCPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsPCICCPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[40] , IsPCICCPresent);
      }

      return IsPCICCPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsCryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[12] , IsCryptoAssistPresent);
      }

      return IsCryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsICSFPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[52] , IsICSFPresent);
      }

      return IsICSFPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsDESCryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[28] , IsDESCryptoAssistPresent);
      }

      return IsDESCryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIs3DESCryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[74] , Is3DESCryptoAssistPresent);
      }

      return Is3DESCryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsSHACryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[148] , IsSHACryptoAssistPresent);
      }

      return IsSHACryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIs4096RNGLSupported() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[27] , Is4096RNGLSupported);
      }

      return Is4096RNGLSupported;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Returns the decoded level text, which stays empty unless the constructor's custom-charset
    * step has run.
    */
   public static String getICSFlevel() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[6] , ICSFlevel);
      }

      return ICSFlevel;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsSHA256CryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[59] , IsSHA256CryptoAssistPresent);
      }

      return IsSHA256CryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsSHA512CryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[53] , IsSHA512CryptoAssistPresent);
      }

      return IsSHA512CryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsSHA1jitOptimzationAvailable() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[130] , IsSHA1jitOptimzationAvailable);
      }

      return IsSHA1jitOptimzationAvailable;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsSHA224jitOptimzationAvailable() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[84] , IsSHA224jitOptimzationAvailable);
      }

      return IsSHA224jitOptimzationAvailable;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsSHA256jitOptimzationAvailable() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[70] , IsSHA256jitOptimzationAvailable);
      }

      return IsSHA256jitOptimzationAvailable;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsSHA384jitOptimzationAvailable() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[60] , IsSHA384jitOptimzationAvailable);
      }

      return IsSHA384jitOptimzationAvailable;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsSHA512jitOptimzationAvailable() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[153] , IsSHA512jitOptimzationAvailable);
      }

      return IsSHA512jitOptimzationAvailable;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsAES128CryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[138] , IsAES128CryptoAssistPresent);
      }

      return IsAES128CryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsAES192CryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[3] , IsAES192CryptoAssistPresent);
      }

      return IsAES192CryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsAES256CryptoAssistPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[114] , IsAES256CryptoAssistPresent);
      }

      return IsAES256CryptoAssistPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsHCR7751OrLaterPresent() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[19] ,
          IsHCR7751OrLaterPresent);
      }

      return IsHCR7751OrLaterPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsHCR7770OrLaterPresent() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[68] ,
          IsHCR7770OrLaterPresent);
      }

      return IsHCR7770OrLaterPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsHCR7780OrLaterPresent() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[41] ,
          IsHCR7780OrLaterPresent);
      }

      return IsHCR7780OrLaterPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIsHCR7790OrLaterPresent() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[7] ,
          IsHCR7790OrLaterPresent);
      }

      return IsHCR7790OrLaterPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsHCR77A1OrLaterPresent() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[57] ,
          IsHCR77A1OrLaterPresent);
      }

      return IsHCR77A1OrLaterPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  /**
   * Private; used only by the constructor's trace and console output.
   */
  private static boolean getIsSpectreHardend() {
    try {
      if (debug != null) {
        debug.exit( 40960L, className, strings[152] ,
          IsSpectreHardend);
      }

      return IsSpectreHardend;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Compares the hexadecimal level field of ICSFlevel with testLevel, which is also parsed as
    * hexadecimal. Because both are hex, letters rank above digits: 12A0 parses to 4768, which is
    * at least 1290 at 4752, so the result would be true. Either value failing to parse gives
    * false.
    */
   private static boolean isICSFLevelAtLeast(String testLevel) {
    try {
      if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC, className, strings[16] , testLevel);
      }

      boolean result = false;
      // Requires ICSFlevel to hold at least 7 characters. The constructor calls this only after
      // filling the level from the 8-byte card buffer.
      String tstLevel = getICSFlevel().substring(3, 7);
      int curLevel = 0;
      int tstNbr = 0;

      try {
        if (null != debug) {
          debug.text(Debug.TYPE_PUBLIC, className, strings[101] , 
            strings[42] + tstLevel);
          debug.text(Debug.TYPE_PUBLIC, className, strings[101] , 
            strings[154] + testLevel);
        }

        // Both values are parsed before the comparison, so any non-hex character in either one
        // falls into the catch below.
        curLevel = Integer.parseInt(tstLevel, 16);
        tstNbr = Integer.parseInt(testLevel, 16);

        if (null != debug) {
          debug.text(Debug.TYPE_PUBLIC, className, strings[101] , 
            strings[133] + curLevel);
          debug.text(Debug.TYPE_PUBLIC, className, strings[101] , 
            strings[10] + tstNbr);
        }
      }
      catch (NumberFormatException excp) {
        // Parsing failures are absorbed here and reported as false, so the outer catch is reached
        // only by exceptions raised elsewhere.
        if (null != debug) {
          debug.text(Debug.TYPE_PUBLIC, className, strings[101] , 
            strings[35] );
          debug.exit(40960L, className, strings[101] , result);
        }

        return false;
      }

      // Equal levels count as at least, so a test level matching the card level gives true.
      if (curLevel >= tstNbr) {
        result = true;
      }

      if (debug != null) {
        debug.exit(40960L, className, strings[101] , result);
      }

      return result;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  public static boolean getIs64Bit() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[81] , Is64Bit);
      }

      return Is64Bit;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsOfbCfbGcmSupported() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[102] , IsOfbCfbGcmSupported);
      }

      return IsOfbCfbGcmSupported;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   public static boolean getIsEnhancedWrappingPresent() {
    try {
      if (debug != null) {
        debug.exit(40960L, className, strings[80] , IsEnhancedWrappingPresent);
      }

      return IsEnhancedWrappingPresent;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

  /**
   * Package-private; the entry and exit traces below use a flag value combined with 0x8000 instead
   * of the constant the public getters use.
   */
  static boolean getIsInternalECCKeysSupported() {
    try {
      if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[111] );
        debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[144] , IsInternalECCKeysSupported);
      }

      return IsInternalECCKeysSupported;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   static boolean getIsECCDiffieHellmanSupported() {
    try {
      if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[45] );
        debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[125] ,
          IsECCDiffieHellmanSupported);
      }

      return IsECCDiffieHellmanSupported;
    }
    catch (NumberFormatException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Probes by sending one query command. Success sets the flag true and failure sets it false, so
    * the result always overwrites any value preset by the constructor.
    */
   private static void detectEnhancedWrapping() {
    try {
      if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC, className, strings[85] );
      }

      // Sixteen bytes receive two 8-byte fields from the query: a table version and an object
      // type.
      byte[] buffer = new byte[16];
      int idx;

      for (idx = 0; idx < buffer.length; idx++) {
        buffer[idx] = 0;
      }

      try {
        // Exit reason 1 is passed through to sendCommand; any nonzero native return or reason code
        // arrives here as JCECCARuntimeException.
        sendCommand(strings[15] , buffer, 1);

        // Reaching this line means the command completed with zero return and reason codes.
        IsEnhancedWrappingPresent = true;

        if (debug != null) {
          String tableVersion = null;
          String objectTypeDescr = null;
          // These fields are decoded only for tracing; their contents do not affect the flag.
          String sub_table_version = new String(buffer, 0, 8, CharsetConverter.customCharset);
          String object_type = new String(buffer, 8, 8, CharsetConverter.customCharset);

          if (sub_table_version.equalsIgnoreCase(strings[99] )) {
            tableVersion = sub_table_version + strings[117] ;
          } 
          else { 
            if (sub_table_version.equalsIgnoreCase(strings[79] )) {
              tableVersion = sub_table_version + strings[136] ;
            }
            else {
              tableVersion = sub_table_version + strings[55] ;
            }
          }
          if (object_type.equalsIgnoreCase(strings[166] )) {
            objectTypeDescr = object_type + strings[11] ;
          }
          else { 
            if (object_type.equalsIgnoreCase(strings[112] )) {
              objectTypeDescr = object_type + strings[78] ;
            }
            else {
              objectTypeDescr = object_type + strings[118] ;
            }
          }

          debug.text(Debug.TYPE_PUBLIC, className, strings[123] ,
            new String(strings[50] +
              tableVersion +
              strings[126] +
              objectTypeDescr + "\n") );
        }
      }
      catch (JCECCARuntimeException e) {

        // A rejected query clears the flag even if the constructor preset it to true.
        IsEnhancedWrappingPresent = false;

        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, className, strings[123] ,
            strings[43] );
          debug.exit(40960L, className, strings[123] );
        }
        // Returns early so the exit trace below is not written a second time.
        return;
      }

      if (debug != null) {
        debug.exit(40960L, className, strings[123] );
      }
    }
    catch (JCECCARuntimeException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Sends a query, reads a count from the fourth 8-byte entry of the reply, and sets the flag
    * when that count is at least 8. A smaller count leaves the flag as it was. A rejected query or
    * an unparsable count clears it.
    */
   private static void detectOfbCfbGcmSupport() {
    try {
      if (debug != null) {
        debug.entry(40960L, className, strings[56] );
      }

      // The command text comes from the string table.
      String command = new String(strings[4] );
      // 96 bytes hold twelve 8-byte entries; sendCommand passes this length to the native call as
      // the entry count.
      byte[] buffer = new byte[96];
      int numEntries = 4;
      int lengthEntry = 8;
      int num_rules;

      try {
        sendCommand(command, buffer, 1);
        // Entry 4 starts at (4 - 1) * 8 = 24 and covers bytes 24 to 31.
        String entriesStr = new String(buffer,
            ((numEntries - 1) * lengthEntry), lengthEntry, CharsetConverter.customCharset);
        entriesStr = entriesStr.trim();
        // Trimming first lets a padded count such as "   9    " parse; any other non-numeric text
        // throws NumberFormatException, which is caught below.
        num_rules = new Integer(entriesStr).intValue();

        // Only the true case is assigned here, so a count of 7 keeps whatever value the
        // constructor preset.
        if (num_rules >= 8) {
          if (null != debug) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[21] ,
              strings[120] + num_rules);
          }

          IsOfbCfbGcmSupported = true;
        }
      }
      catch (JCECCARuntimeException | NumberFormatException e) {
        // Both failure kinds are treated the same: the flag is forced false.
        IsOfbCfbGcmSupported = false;
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, className, strings[21] , 
            strings[21] ,
            strings[98] );
        }
      }
      finally {
        // The finally block writes the exit trace on success and on failure alike.
        if (debug != null) {
          debug.exit(40960L, className, strings[21] );
        }
      }
    }
    catch (JCECCARuntimeException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Reads a count from the eighth 8-byte entry of the query reply. A count of 2 enables internal
    * ECC keys, and 3 enables those plus ECC Diffie-Hellman. Other counts leave both flags
    * unchanged, while a rejected query or an unparsable count clears both.
    */
   private static void detectECCSupport() {
    try {
      if (debug != null) {
        debug.entry(40960L, className, strings[71] );
      }

      String command = new String(strings[116] );
      byte[] buffer = new byte[96];
      int numEntries = 8;
      int lengthEntry = 8;
      int num_rules;

      try {
        sendCommand(command, buffer, 1);
        // Entry 8 starts at (8 - 1) * 8 = 56 and covers bytes 56 to 63 of the 96-byte buffer.
        String entriesStr = new String(buffer,
            ((numEntries - 1) * lengthEntry), lengthEntry, CharsetConverter.customCharset);
        entriesStr = entriesStr.trim();
        num_rules = new Integer(entriesStr).intValue();


        // An exact match is required: a count of 4 matches neither branch and sets nothing.
        if ( num_rules == 2 ) {
          if (null != debug) {
            debug.text(40960L, className, strings[66] ,
              strings[159] + num_rules);
          }

          IsInternalECCKeysSupported = true;
        }
        else if (num_rules == 3) {
          // A count of 3 implies the count-2 capability as well, so both flags are set.
          if (null != debug) {
            debug.text(40960L, className, strings[66] ,
              strings[82] + num_rules);
          }

          IsInternalECCKeysSupported = true;
          IsECCDiffieHellmanSupported = true;
        }
      }
      catch (JCECCARuntimeException e) {
        // Clearing both flags keeps them from reporting support that a preset left behind when the
        // query fails.
        IsInternalECCKeysSupported = false;
        IsECCDiffieHellmanSupported = false;
        if (debug != null) {
          debug.text(40960L, className, strings[66] , 
            strings[73] );
        }
      }
      catch (NumberFormatException e) {
        // An unparsable count is handled like a failed query but traced with a different message.
        IsInternalECCKeysSupported = false;
        IsECCDiffieHellmanSupported = false;
        if (debug != null) {
          debug.text(40960L, className, strings[66] , 
            strings[141] );
        }
      } finally {
        if (debug != null) {
          debug.exit(40960L, className, strings[66] );
        }
      }
    }
    catch (JCECCARuntimeException excp) {
      throw wrapException (excp);
    }
  }

   /**
    * Sends one query through HIKM's native call, with data as the rule array. Nonzero return or
    * reason codes become a thrown JCECCARuntimeException carrying both codes. Callers read the
    * reply from data after a normal return. Its traced paths rely on encoder, which the
    * constructor creates whenever debug is set.
    */
   private static void sendCommand(String command, byte[] data, int exitReason) {
    try {
      if (debug != null) {
        // The exit reason is boxed so all three arguments fit in one trace parameter array.
        Object[] parms = {command, data, new Integer(exitReason) };
        debug.entry(40960L, className, strings[39] , parms);
        debug.text(40960L, className, strings[150] , 
          strings[90] +
          command +
          strings[0] +
          encoder.encodeBuffer(data) +
          strings[145] +
          exitReason );
      }

      // Return and reason codes start at zero and are read back after the native call.
      hikmNativeInteger returnCode = new hikmNativeInteger(0);

      hikmNativeInteger reasonCode = new hikmNativeInteger(0);

      hikmNativeInteger exitDataLength = new hikmNativeInteger(0);

      // No exit data and no verb data are supplied; their lengths are passed as zero.
      byte[] exitData = {};

      hikmNativeInteger exitReasonIn = new hikmNativeInteger(exitReason);

      byte[] exitDataIn = {};

      // The entry count passed to the native call equals the byte length of data, for example 96
      // for the two query probes.
      hikmNativeInteger ruleArrayCount = new hikmNativeInteger(data.length);

      hikmNativeInteger verbDataLength = new hikmNativeInteger(0);

      byte[] verbDataOut = {};


      // The command is converted with CharsetConverter before it is handed to the native call.
      byte[] commandEBCD = CharsetConverter.encodeString(command);


      // Traced before the call, so the codes shown here are still their initial zeros.
      if (null != debug) {
        String dataStg = encoder.encodeBuffer(commandEBCD);

        String outStr = new StringBuilder().append(strings[127] ).append(
            returnCode.getValue()).append(strings[37] ).append(reasonCode.getValue()).append(
                strings[143] ).append(exitReasonIn.getValue()).append(strings[25] ).append(
                    dataStg).append(strings[38] ).append(ruleArrayCount.getValue()).append(
                        strings[151] ).append(verbDataLength.getValue()).append("\n").toString();
        debug.text(40960L, className, strings[150] , outStr);
      }

      // The native call fills the holders and the data buffer in place.
      hikm.CSFIQF(returnCode, reasonCode, exitDataLength, exitData,
          exitReasonIn, commandEBCD, ruleArrayCount, data, verbDataLength, verbDataOut);

      int retCode = returnCode.getValue();
      int rsnCode = reasonCode.getValue();


      if (null != debug) {
        String cmd_dir = encoder.encodeBuffer(commandEBCD);
        String dataStg = encoder.encodeBuffer(data);

        String resultStr = new StringBuilder().append(strings[94] ).append(
            retCode).append(strings[161] ).append(rsnCode).append(
                strings[26] ).append(ruleArrayCount.getValue()).append(strings[46] ).append(
                    dataStg).append("\n").toString();
        debug.text(40960L, className, strings[150] , resultStr);
      }

      // Either code being nonzero counts as failure, so a zero return code with a nonzero reason
      // code still throws.
      if (retCode != 0 || rsnCode != 0) {
        JCECCARuntimeException excp;
        // The exception carries both codes in its message and as separate values, so callers can
        // tell failures apart.
        excp = new JCECCARuntimeException(1,
            strings[150] ,
            strings[104] +
            retCode +
            strings[5] +
            rsnCode,
            retCode,
            rsnCode);

        if (debug != null) {
          debug.text(40960L, className, strings[150] ,
            strings[122] +
            retCode +
            strings[47] +
            rsnCode );
          debug.exit(40960L, className, strings[150] );
        }

        // The exit trace has already been written above, so the caller sees no second exit record
        // for this call.
        throw excp;
      }

      if (debug != null) {
        debug.exit(40960L, className, strings[150] );
      }
    }
    catch (NumberFormatException e) {
      throw wrapException (e);
    }
  }

  /**
   * Returns its argument unchanged; every catch block in the class rethrows through it.
   */
  private static RuntimeException wrapException (RuntimeException ex) {
    return ex;
  }

}
