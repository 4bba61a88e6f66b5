/*
 * Holds the 8-byte initialization vector for DES as JCA algorithm parameters. The vector can be
 * set from an IvParameterSpec or from DER-encoded bytes, and read back as a spec, as DER bytes or
 * as Base64 text. Every engine method logs its entry and exit through a shared Debug instance when
 * one exists. The message and class-name strings come from a table built once in the static
 * initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

public final class DESParameters extends AlgorithmParametersSpi {

   /**
    * String table filled by the static initializer; messages, log labels and the spec class name
    * are all looked up in it by index.
    */
   private static final String[] strings;
   /**
    * Stays null until one of the engineInit overloads succeeds, and is always exactly 8 bytes once
    * set.
    */
   private byte[] iv;
   private static Debug debug;
   private static String debugClass;


   protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[17], paramSpec);
      }

      if(paramSpec instanceof IvParameterSpec) {
         byte[] ivBytes = ((IvParameterSpec)paramSpec).getIV();
         // Only an exact length of 8 is accepted; a shorter or longer IV is rejected before any
         // state changes.
         if(ivBytes.length != 8) {
            if(debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugClass, strings[17], strings[8]);
            }

            throw new InvalidParameterSpecException(strings[19]);
         } else {
            // The IV is cloned, so later changes to the caller's spec array do not reach this
            // object.
            this.iv = ivBytes.clone();
            if(debug != null) {
               debug.exit(Debug.TYPE_FINE, debugClass, strings[17]);
            }

         }
      } else {
         if(debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[17], strings[10]);
         }

         throw new InvalidParameterSpecException(strings[0]);
      }
   }

   protected void engineInit(byte[] encoded) throws IOException {
      DerInputStream stream = null;
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[17], encoded);
      }
      try {
         stream = new DerInputStream(encoded);
      } catch (ArrayIndexOutOfBoundsException e) {
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[17], e);
         }
         String message = e.getMessage();
         throw new IOException(message);
      }

      byte[] octets = stream.getOctetString();
      // Bytes left after the octet string mean the input held more than one value, so it is
      // rejected rather than partly read.
      if(stream.available() != 0) {
         if(debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[17], strings[3]);
         }

         throw new IOException(strings[9]);
      } else if(octets.length != 8) {
         if(debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[17], strings[19]);
         }

         throw new IOException(strings[19]);
      } else {
         this.iv = octets;
         if(debug != null) {
            debug.exit(Debug.TYPE_FINE, debugClass, strings[17]);
         }

      }
   }

   /**
    * The format argument is ignored: any format is decoded as the DER octet string.
    */
   protected void engineInit(byte[] encoded, String format) throws IOException {
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[5], encoded, format);
      }

      this.engineInit(encoded);
      if(debug != null) {
         debug.exit(Debug.TYPE_FINE, debugClass, strings[17]);
      }

   }

   protected AlgorithmParameterSpec engineGetParameterSpec(Class specClass) throws InvalidParameterSpecException {
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[6], specClass);
      }

      try {
         // The accepted spec class is loaded by name from the string table, and then any subclass
         // of it is allowed through isAssignableFrom.
         Class ivSpecClass = Class.forName(strings[15]);
         if(ivSpecClass.isAssignableFrom(specClass)) {
            if(debug != null) {
               debug.exit(Debug.TYPE_FINE, debugClass, strings[12], new IvParameterSpec(this.iv));
            }

            // A new spec is built on each call rather than sharing one instance.
            return new IvParameterSpec(this.iv);
         } else {
            if(debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugClass, strings[12], strings[0]);
            }

            throw new InvalidParameterSpecException(strings[0]);
         }
      } catch (ClassNotFoundException e) {
         if(debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[12], e);
         }

         throw new InvalidParameterSpecException(strings[1] + e.getMessage());
      }
   }

   protected byte[] engineGetEncoded() throws IOException {
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[7]);
      }

      DerOutputStream out = new DerOutputStream();
      // DER encodes the IV as an OCTET STRING: tag byte, length byte, then the data, so an 8-byte
      // IV becomes 10 bytes.
      out.putOctetString(this.iv);
      if(debug != null) {
         debug.exit(Debug.TYPE_FINE, debugClass, strings[16], out.toByteArray());
      }

      return out.toByteArray();
   }

   /**
    * Like engineInit(byte[], String), this ignores the format and always returns the DER form.
    */
   protected byte[] engineGetEncoded(String format) throws IOException {
      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[16], format);
         debug.exit(Debug.TYPE_FINE, debugClass, strings[16], this.engineGetEncoded());
      }

      return this.engineGetEncoded();
   }

   protected String engineToString() {
      String result = strings[4];

      if(debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[13]);
      }

      Base64Encoder encoder = new Base64Encoder();
      // The Base64 text of the IV sits between a prefix and a suffix taken from the string table.
      result = result +  encoder.encodeBuffer(this.iv) + strings[14];
      if(debug != null) {
         debug.exit(Debug.TYPE_FINE, debugClass, strings[11], result);
      }

      return result;
   }

   static {
      // Decodes the string table: length-prefixed chunks, each XORed with a part key and a 7-entry mask.
      String[] decoded = new String[20];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 37;
      int pos = -1;
      int key = 66;
      boolean lastPart = false;

      while(true) {
         pos++;
         if (packed.isEmpty()) break;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int i = 0;
         do {
            int mask;
            switch(i % 7) {
            case 0:
               mask = 25;
               break;
            case 1:
               mask = 62;
               break;
            case 2:
               mask = 67;
               break;
            case 3:
               mask = 126;
               break;
            case 4:
               mask = 51;
               break;
            case 5:
               mask = 110;
               break;
            default:
               mask = 106;
            }

            // Each char is XORed with the part key and the mask for its position modulo 7. With
            // key 66 and position 0, for example, the char is XORed with 66 ^ 25, which is 91.
            chars[i] = (char)(chars[i] ^ (key ^ mask));
            ++i;
         } while(i < chars.length);

         decoded[count++] = (new String(chars)).intern();
         pos += chunkLength;
         if(pos < packedLength) {
            // The char right after a chunk holds the length of the next chunk.
            chunkLength = packed.charAt(pos);
            continue;
         }

         if(lastPart) {
            break;
         }

         // Once the first packed part is used up, the loop moves to a second part with its own
         // first chunk length and key. The lastPart flag stops the loop after that second part.
         packed = "";
         packedLength = "".length();
         chunkLength = 42;
         pos = -1;
         key = 123;
         lastPart = true;
      }

      strings = decoded;
      debug = Debug.getInstance(strings[2]);
      debugClass = strings[18];
   }
}
