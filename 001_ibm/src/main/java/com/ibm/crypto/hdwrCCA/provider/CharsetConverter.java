package com.ibm.crypto.hdwrCCA.provider;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import com.ibm.misc.Debug;

/**
 * Support the Java logic for handling the character sets involved in
 * converting and checking key labels.
 *
 */
class CharsetConverter {
  // Whether the ISO8859-1 (also known as latin1) character set is ok
  private static boolean latin1Ok = false;
  // Whether the custom character set is ok
  private static boolean customOk = false;
  // The ISO8859-1 character set
  protected static final Charset latin1Charset;
  // The custom character set
  protected static final Charset customCharset;
  protected static final Charset utf8Charset;
  // The debug trace
  private static Debug debugTrace = null;
  // The name passed to the debug trace
  private static String className;
  private static final String[] strings;
  static {
    // Decode the string table, chunk by chunk, first with key 99 and then
    // with key 29.
    String[] construct = new String[20];
    int count = 0;
    String encoded = "";
    int width = "".length();
    char chunkBits = 'S';
    int param = -1;
    int key = 99;
    boolean secondPart = false;
    while (true) {
      param++;
      if (encoded.isEmpty()) break;
      String decoded = encoded.substring(param, param + chunkBits);
      char[] here = decoded.toCharArray();
      int chars = here.length;
      int index = 0;
      do {
        here[index] = (char) (here[index] ^ (key ^ ((index % 7) == 0 ? 39 :
          ((index % 7) == 1 ? 3 : ((index % 7) == 2 ? 67 : ((index % 7) ==
            3 ? 75 : ((index % 7) == 4 ? 68 : ((index % 7) == 5 ? 68 :
              12))))))));
        index++;
      } while (index < chars);
      String interned = new String(here).intern();
      construct[count++] = interned;
      if ((param += chunkBits) < width) {
        chunkBits = encoded.charAt(param);
        continue; }
      if (secondPart) {
        break; }
      encoded = "";
      width = encoded.length();
      chunkBits = '\t';
      param = -1;
      key = 29;
      secondPart = true;
    }
    strings = construct;
    latin1Ok =
      System.getProperty(strings[4]).equals(strings[17]);
    customOk =
      System.getProperty(strings[6]).equals(strings[13]);
    latin1Charset = StandardCharsets.ISO_8859_1;
    customCharset = Charset.forName(strings[16]);
    utf8Charset   = StandardCharsets.UTF_8;
    debugTrace = Debug.getInstance(strings[18]);
    className  = strings[2];
  }
  protected static boolean getLatin1Ok() {
    return (latin1Ok);
  }
  protected static boolean getCustomOk() {
    return (customOk);
  }
  /**
   * Given the string make the target encoding.
   * @param text the string to be encoded.
   * @return a byte array of encoded string.
   * @exception RuntimeException  If neither the custom character code set
   *                              nor ISO8859-1 is usable.
   */
  protected static byte[] encodeString(String text) {
    byte[] padded;
    if (debugTrace != null) {
      debugTrace.entry(Debug.TYPE_PUBLIC, className, strings[19], text); }
    if (customOk) {
      // Use the custom character set.
      padded = text.getBytes(customCharset);
    } else if (latin1Ok) {
      // Simply convert from Unicode UTF-16 to ISO8859-1.
      padded = text.getBytes(latin1Charset);
    } else {
      // Handle the unknown character code set issue.
      RuntimeException exception = new RuntimeException(strings[0]);
      if (debugTrace != null) {
	debugTrace.exception(Debug.TYPE_PUBLIC, className, strings[3],
			     exception);
	debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[3]);
      }
      throw exception;
    }
    if (debugTrace != null) {
      debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[3], padded); }
    return padded;
  }
  /**
   * Given the bytes make the target string.
   * @param bytes the byte array of string encoding.
   * @return a string.
   * @exception RuntimeException  If neither the custom character code set
   *                              nor ISO8859-1 is usable.
   */
  protected static String decodeBytes(byte[] bytes) {
    String string;
    if (debugTrace != null) {
      debugTrace.entry(Debug.TYPE_PUBLIC, className, strings[1], bytes); }
    if (customOk) {
      // Use the custom character set.
      string = new String(bytes, customCharset);
    } else if (latin1Ok) {
      // Simply convert from ISO8859-1 to UTF-16.
      string = new String(bytes, latin1Charset);
    } else {
      // Handle the unknown character code set issue.
      RuntimeException exception = new RuntimeException(strings[14]);
      if (debugTrace != null) {
	debugTrace.exception(Debug.TYPE_PUBLIC, className, strings[9],
			     exception);
	debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[9]);
      }
      throw exception;
    }
    if (debugTrace != null) {
      debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[9], string); }
    return string;
  }
  /**
   * Given a key label in ISO8859-1, convert to a label in the custom
   * character set.
   * @param label the label in ISO8859-1.
   * @return a key label in the custom character set.
   */
  protected static byte[] convertLatin1ToCustom(byte[] label) {
    return convert(label, latin1Charset, customCharset);
  }
  /**
   * Given a key label in the custom character set, convert to a label in
   * ISO8859-1.
   * @param label the label in the custom character set.
   * @return a key label in ISO8859-1.
   */
  protected static byte[] convertCustomToLatin1(byte[] label) {
    return convert(label, customCharset, latin1Charset);
  }
  // Handles the conversion but does not check.
  private static byte[] convert(byte[] label, Charset first, Charset second) {
    String string;
    if (debugTrace != null) {
      Object[] params = new Object[] {
	label,
	first.displayName(),
	second.displayName() };
      debugTrace.entry(Debug.TYPE_PUBLIC, className, strings[11], params); }
    if (label == null) {
      if (debugTrace != null) {
	debugTrace.text(Debug.TYPE_PUBLIC, className, strings[15],
			strings[5]);
	debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[15], label); }
      return (label); }
    string = new String(label, first);
    if (debugTrace != null) {
      debugTrace.text(Debug.TYPE_PUBLIC, className, strings[15],
		      (strings[10] + string + "")); }
    label = string.getBytes(second);
    if (debugTrace != null) {
      debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[15], label); }
      return (label);
  }
  /**
   * Given a key label in the custom character set, check it for validity
   * and, if valid, convert to a label in ISO8859-1.
   * @param label key label in the custom character set
   * @return the converted key label, or the given label if it is not valid.
   */
  protected static byte[] convertCustomToLatin1Checked(byte[] label) {
    return convertChecked(label, customCharset, latin1Charset);
  }
  /**
   * Given a key label in ISO8859-1, check it for validity and, if valid,
   * convert to a label in the custom character set.
   * @param label the label in ISO8859-1
   * @return the converted key label, or the given label if it is not valid.
   */
  protected static byte[] convertLatin1ToCustomChecked(byte[] label) {
    return convertChecked(label, latin1Charset, customCharset);
  }
  // Handles the check and then does the conversion.
  private static byte[] convertChecked(byte[] label, Charset first,
				       Charset second) {
    if (debugTrace != null) {
      Object[] params = new Object[] {
	label,
	first.displayName(),
	second.displayName() };
      debugTrace.entry(Debug.TYPE_PUBLIC, className, strings[12], params); }
    if (! LabelUtils.isValidLabel(label, first)) {
      if (debugTrace != null) {
	debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[7], strings[8]);
      }
      return (label);
    }
    label = convert(label, first, second);
    if (debugTrace != null) {
      debugTrace.exit(Debug.TYPE_PUBLIC, className, strings[7], label); }
    return (label);
  }
}
