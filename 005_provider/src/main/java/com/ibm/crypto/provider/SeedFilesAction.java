/*
 * Chooses a pair of files, one used as random and one as urandom, from a NativePRNG_Unix$Variant,
 * and builds a SeedFileRandom from them inside a PrivilegedAction. VariantSwitchMap.variantIndex
 * maps the variant to one of three cases. Any other index, an unreadable file or a failing
 * constructor returns null, so callers must handle null.
 */
package com.ibm.crypto.provider;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;

final class SeedFilesAction
  implements PrivilegedAction<SeedFileRandom>
{
  final NativePRNG_Unix$Variant variant;
  private static final String[] strings = getStrings();

  // Decodes the class's obfuscated string table.
  private static final String[] getStrings() {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] mask = { 55, 120, 9, 16, 32 };
    String[] result = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      result[n] = new String(chars).intern();
    }
    return result;
  }

  SeedFilesAction(NativePRNG_Unix$Variant variant)
  {
    this.variant = variant;
  }

  public SeedFileRandom run()
  {
    File random;
    File urandom;
    // The switch uses the variant's ordinal translated through variantIndex, not the ordinal
    // itself.
    switch (VariantSwitchMap.variantIndex[this.variant.ordinal()]) {
    case 1:
      File seedFile = null;
      // Case 1 prefers the file behind NativePRNG_Unix.getSeedUrl. A missing URL, a failed
      // conversion or an unreadable file falls back to the fixed path in strings[5].
      URL url = NativePRNG_Unix.getSeedUrl();
      if (url != null) {
        try {
          seedFile = SeedGenerator.urlToFile(url);
        } catch (IOException e) {
        }
      }
      if ((seedFile != null) && (seedFile.canRead())) {
        random = seedFile;
      } else {
        random = new File(strings[5]);
      }
      urandom = new File(strings[2]);
      break;
    case 2:
      random = new File(strings[0]);
      urandom = new File(strings[8]);
      break;
    case 3:
      random = new File(strings[7]);
      urandom = new File(strings[4]);
      break;
    default:
      return null;
    }

    // The chosen pair is traced before the readability check, so the trace shows the files even
    // when they are then rejected.
    if (NativePRNG_Unix.getDebug() != null) {
      NativePRNG_Unix.getDebug().text(8192L, NativePRNG_Unix.getTraceSource(), strings[3], strings[9] + this.variant + strings[10] + random + strings[11] + urandom);
    }

    // Both files must be readable, otherwise no SeedFileRandom is built.
    if ((!random.canRead()) || (!urandom.canRead())) {
      if (NativePRNG_Unix.getDebug() != null) {
        NativePRNG_Unix.getDebug().text(8192L, NativePRNG_Unix.getTraceSource(), strings[1], strings[6] + this.variant + strings[12]);
      }

      return null;
    }

    try {
      // Any exception from the SeedFileRandom constructor is swallowed, and the method returns
      // null.
      return new SeedFileRandom(random, urandom, null); } catch (Exception e) {
    }
    return null;
  }
}
