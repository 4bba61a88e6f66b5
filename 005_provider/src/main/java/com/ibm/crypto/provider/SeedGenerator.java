/*
 * Chooses, once at class initialization, the object that fills seed byte arrays, and supplies
 * helpers for building seed material. The static block reads a seed source value with privileges,
 * then picks a SecureRandomSeedGenerator backed by a provider loaded by class name, or a
 * FileSeedGenerator reading that source, or, if neither was built, a DefaultSeedGenerator.
 * generateSeed delegates every request to that one shared instance. createSeedBytes hashes a clock
 * byte plus whatever EntropySeeder feeds the digest, and package-level methods expose
 * network-interface hashing, little-endian long packing, URL-to-file conversion and the two
 * tracers.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Enumeration;

abstract class SeedGenerator {

   /**
    * Its presence alone turns on the nanoTime measurements in the static block and
    * createSeedBytes, and when non-null it also becomes debug.
    */
   private static Debug fallbackDebug = null;
   private static Debug debug = null;
   private static String debugName = null;
   /**
    * Set only in the static initializer; once that completes it is non-null, because the final
    * check installs DefaultSeedGenerator when every other choice failed or was skipped.
    */
   private static SeedGenerator seedGenerator;

   private static final String seedSource;
   /**
    * Ten decoded constants, read by index from urlToFile, isSeedSourceDevice, createSeedBytes and
    * the SecureRandom lookup.
    */
   private static final String[] strings;
   static {
      fallbackName = decodeChars(toObfuscatedChars(""));
      propertyName = decodeChars(toObfuscatedChars(""));
      algorithms_provider_SeedGeneratorSHA1PRNG = decodeChars(toObfuscatedChars(""));
      algorithms_provider_SeedGeneratorSHA1PRNG_provider = decodeChars(toObfuscatedChars(""));

      String[] tmpStrings = new String[10];
      for (int step = 0; step < tmpStrings.length; step++) {
         tmpStrings[step] = decodeChars(toObfuscatedChars(""));
      }
      strings = tmpStrings;

      // fallbackDebug is tried first and a second tracer is looked up only when it is null, so
      // debug is non-null whenever either exists.
      Debug tmpDebugger =
            Debug.getInstance(decodeChars(toObfuscatedChars("")));
      fallbackDebug = tmpDebugger;
      if (tmpDebugger == null) {
         debug = Debug.getInstance(decodeChars(toObfuscatedChars("")));
      } else {
         debug = tmpDebugger;
      }

      debugName = decodeChars(toObfuscatedChars(""));
      long tempTime = 0L;
      if (fallbackDebug != null) {
         tempTime = System.nanoTime();
      }
      if (debug != null) {
         debug
               .entry(
                     16384L,
                     debugName,
                     decodeChars(toObfuscatedChars("")));
      }

      // Read inside doPrivileged so the lookup does not depend on the permissions of callers on
      // the stack; equals is called on the result below, so it must be non-null.
      seedSource = AccessController
            .doPrivileged(new SeedSourceReader());

      if (debug != null) {
         debug
               .text(
                     16384L,
                     debugName,
                     decodeChars(toObfuscatedChars("")),
                     decodeChars(toObfuscatedChars("")) + seedSource);
      }
      // Two special values select the reflective-provider or file path; any other non-empty value
      // is opened as a file, and an empty one leaves seedGenerator null for the default below.
      if (seedSource.equals(decodeChars(toObfuscatedChars("")))
            || seedSource.equals(decodeChars(toObfuscatedChars("")))) {
         // Catching Throwable means a missing class, failed instantiation or unavailable algorithm
         // leaves seedGenerator null instead of failing class initialization.
         try {
            // The privileged SystemPropertyCheck result decides between a SecureRandom for
            // strings[9] from a provider created by class name, and reading the seed source as a
            // file.
            if (AccessController
                  .doPrivileged(new SystemPropertyCheck()))
            {
               String tmpSrc = decodeChars(toObfuscatedChars(""));
               Provider tmpProvider =
                     (Provider) Class
                           .forName(
                                 tmpSrc)
                           .newInstance();
               seedGenerator =
                     new SecureRandomSeedGenerator(
                           java.security.SecureRandom
                                 .getInstance(
                                       strings[9],
                                       tmpProvider));
               if (debug != null) {
                  debug
                        .text(
                              16384L,
                              debugName,
                              decodeChars(toObfuscatedChars("")),
                              decodeChars(toObfuscatedChars("")));
               }

            } else {
               seedGenerator = new FileSeedGenerator(seedSource);
               if (debug != null) {
                  debug
                        .text(
                              16384L,
                              debugName,
                              decodeChars(toObfuscatedChars("")),
                              decodeChars(toObfuscatedChars("")) + seedSource);
               }
            }
         } catch (Throwable e) {
            if (debug != null) {
               debug
                     .text(
                           16384L,
                           debugName,
                           decodeChars(toObfuscatedChars("")),
                           decodeChars(toObfuscatedChars("")) + e.toString());
            }
         }
      } else {
         if (seedSource.length() != 0) {
            try {
               seedGenerator =
                     new FileSeedGenerator(seedSource);
               if (debug != null) {
                  debug
                        .text(
                              16384L,
                              debugName,
                              decodeChars(toObfuscatedChars("")),
                              decodeChars(toObfuscatedChars("")) + seedSource);
               }
            } catch (IOException ioe) {
               // A source that cannot be opened is logged with the exception text and falls
               // through to the default generator.
               if (debug != null) {
                  debug
                        .text(
                              16384L,
                              debugName,
                              decodeChars(toObfuscatedChars("")),
                              decodeChars(toObfuscatedChars("")) + seedSource
                                    + decodeChars(toObfuscatedChars(""))
                                    + ioe.toString());
               }
            }
         }
      }
      if (seedGenerator == null) {
         if (debug != null) {
            debug
                  .text(
                        16384L,
                        debugName,
                        decodeChars(toObfuscatedChars("")),
                        decodeChars(toObfuscatedChars("")));
         }
         seedGenerator = new DefaultSeedGenerator();
      }
      // Elapsed nanoseconds divided by 100000 gives units of 100 microseconds, so 2,500,000 ns is
      // logged as 25.0.
      if (fallbackDebug != null) {
         fallbackDebug
               .text(
                     16384L,
                     debugName,
                     decodeChars(toObfuscatedChars("")),
                     decodeChars(toObfuscatedChars(""))
                           + (System.nanoTime() - tempTime) / 100000.0F);
      }
      if (debug != null) {
         debug
               .exit(
                     16384L,
                     debugName,
                     decodeChars(toObfuscatedChars("")));
      }
   }

   /**
    * Generate a seed.
    * 
    * @param result
    *           the array into which the seed is to be stored.
    */
   public static void generateSeed(byte[] result) {
      // Whatever subclass the static initializer chose does the filling; no choice is made per
      // call.
      seedGenerator.fillSeed(result);
   }

   abstract void fillSeed(byte[] result);

   /**
    * Returns a fresh digest of the clock byte and EntropySeeder's input, so the array length is
    * the output length of the strings[3] algorithm.
    */
   static byte[] createSeedBytes() {

      MessageDigest SHADigest;
      long tempTime = 0;
      if (fallbackDebug != null) {
         tempTime = System.nanoTime();
      }
      if (debug != null) {
         debug
               .entry(
                     16384L,
                     debugName,
                     strings[5]);
      }

      // The digest comes from the package's own provider rather than the first registered one; a
      // missing algorithm surfaces as InternalError wrapping the original exception.
      try {
         SHADigest =
               MessageDigest
                     .getInstance(
                           strings[3],
                           IBMJCE.getInstance());
      } catch (java.security.NoSuchAlgorithmException nsae) {
         throw new InternalError(strings[4], nsae);
      }
      // The byte cast keeps only the low 8 bits of the millisecond clock, for example 1000 ms
      // (0x3E8) contributes 0xE8.
      SHADigest.update((byte) System.currentTimeMillis());

      // EntropySeeder gets this same digest under privileges, so any updates it makes land before
      // digest() finalizes the result.
      AccessController.doPrivileged(new EntropySeeder(SHADigest));

      byte[] messageDigest = SHADigest.digest();

      if (fallbackDebug != null) {
         fallbackDebug.text(
               16384L,
               debugName,
               strings[7],
               strings[6]
                     + (System.nanoTime() - tempTime) / 100000.0F);
      }
      if (debug != null) {
         debug.exit(
               16384L,
               debugName,
               strings[8]);

      }

      return messageDigest;

   } // createSeedBytes

   /**
    * Feeds each interface's string form into the digest until one non-virtual interface yields a
    * hardware address.
    */
   private static void addNetworkInterfaces(MessageDigest sha1) {

      // Any exception ends the walk but keeps the bytes already hashed, so the digest remains
      // usable with partial input.
      try {
         // NetworkInterface.getNetworkInterfaces
         Enumeration<NetworkInterface> nis =
               NetworkInterface.getNetworkInterfaces();

         // Make the NetworkInterface call for each NetworkInterface
         while (nis.hasMoreElements()) {

            NetworkInterface ni = nis.nextElement();

            // Touch the NetworkInterface instance via its string form
            String ns =
                  ni.toString();
            // getBytes uses the platform default charset, so the hashed bytes for the same
            // interface text can differ between platforms.
            byte[] b = ns.getBytes();
            sha1.update(b);

            // If the NetworkInterface is not virtual, add the first
            // hardware address found and stop
            if (!ni.isVirtual()) {
               byte[] mac =
                     ni.getHardwareAddress();
               // A null address means none is available, so the loop moves on to the next
               // interface.
               if (mac != null) {
                  sha1.update(mac);
                  break;
               }
            }
         }

      } catch (Exception ex) {
         // Cannot get this entropy
         // do nothing
      }

   }

   /**
    * Packs least significant byte first: 0x0102 becomes {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
    */
   private static byte[] longToBytes(long value) {

      final int PACKED_LONG_SIZE = 8;
      byte[] temp = new byte[PACKED_LONG_SIZE];

      for (int i = 0; i < temp.length; i++) {
         temp[i] = (byte) value;
         // The signed shift fills with sign bits, but only eight bytes are taken, so -1 packs to
         // eight 0xFF bytes with no bits lost.
         value >>= 8;
      }
      return temp;
   }

   /**
    * Converts a URL to a File, resolving opaque URIs against the directory named by the strings[0]
    * system property.
    */
   static File urlToFile(java.net.URL url) throws IOException {
      try {
         java.net.URI uri = url.toURI();

         // For an opaque URI such as file:seed.dat, the first five characters are dropped and the
         // rest, seed.dat, is appended to the property directory's URI.
         if (uri.isOpaque() == true) {
            java.net.URI lstream =
                  new File(System
                        .getProperty(strings[0]))
                        .toURI();
            String tstring = lstream.toString()
                  + uri.toString().substring(5);
            return new File(java.net.URI
                  .create(tstring));
         } else {
            return new File(uri);
         }
      } catch (java.net.URISyntaxException e) {
         // A URL that is not valid URI syntax falls back to its raw path component.
         return new File(url.getPath());
      }

   }

   static String getSeedSource() {
      return seedSource;
   }

   /**
    * True only when the source equals strings[1] or strings[2]; a null source gives false.
    */
   static boolean isSeedSourceDevice() {
      if (seedSource != null) {
         if (seedSource.equals(strings[1])
               || seedSource.equals(strings[2])) {
            return true;
         }
         return false;
      } else {
         return false;
      }
   }

   /**
    * Public-facing entry to the network-interface hashing so other classes can add that input to
    * their own digest.
    */
   static void updateDigest(MessageDigest sha1) {
      addNetworkInterfaces(sha1);
   }

   static byte[] packLong(long value) {
      return longToBytes(value);
   }

   static Debug getFallbackDebug() {
      return fallbackDebug;
   }

   static Debug getDebug() {
      return debug;
   }

   /**
    * For a one-character string the first char is XORed with 'X' (0x58); longer strings come back
    * as their char array unchanged.
    */
   private static char[] toObfuscatedChars(String str) {

      char[] returnedChars = str.toCharArray();
      if (returnedChars.length < 2) {
         returnedChars[0] = (char) (returnedChars[0] ^ 'X');
      }

      return returnedChars;
   }

   // Reverses the XOR masking applied to the embedded strings
   private static String decodeChars(char[] inChars) {

      int mask1 = 0x6F;
      int mask2 = 0x02;
      int mask3 = 0x0A;
      int mask4 = 0x77;
      int mask5 = 0x58;

      // The mask cycles with the index modulo 5, so index 7 uses mask3 (0x0A); the array is
      // changed in place.
      for (int i = 0, j = inChars.length; i < j; i++) {

         switch (i % 5) {
            case 0 :
               inChars[i] = (char) (inChars[i] ^ mask1);
               break;
            case 1 :
               inChars[i] = (char) (inChars[i] ^ mask2);
               break;
            case 2 :
               inChars[i] = (char) (inChars[i] ^ mask3);
               break;
            case 3 :
               inChars[i] = (char) (inChars[i] ^ mask4);
               break;
            default :
               inChars[i] = (char) (inChars[i] ^ mask5);
               break;
         }
      }
      // Interning makes equal decoded strings share one instance.
      return new String(inChars).intern();
   }

   /**
    * Assigned in the static block, which is allowed even though these declarations come after it.
    */
   static final String propertyName;
   static final String algorithms_provider_SeedGeneratorSHA1PRNG;
   private static final String algorithms_provider_SeedGeneratorSHA1PRNG_provider;
   private static final String fallbackName;
}
