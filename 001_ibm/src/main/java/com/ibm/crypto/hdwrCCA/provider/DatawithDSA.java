package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import com.ibm.misc.Debug;

public class DatawithDSA extends SignatureSpi {

   private static final int STATE_UNINITIALIZED = 0;

   private static final int STATE_SIGN = 1;

   private static final int STATE_VERIFY = 2;

   private int state = 0;

   private static final String[] STATE_NAMES;

   private byte[] signKeyToken;

   private byte[] verifyKeyToken;

   private static final int BUFFER_INCREMENT = 256;

   private int bufferedLength = 0;

   private byte[] buffer = new byte[256];

   private static Debug debug;

   private static String debugSource;

   private static final String[] messages;

   static {
      // Decodes the message table: length-prefixed chunks, each masked with a seed and a seven-value key cycle.
      String[] decoded = new String[32];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0017';
      int position = -1;
      int seed = 51;
      boolean secondPart = false;

      while(true) {
         ++position;
         if (packed.isEmpty()) break;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 36;
               break;
            case 2:
               mask = 72;
               break;
            case 3:
               mask = 69;
               break;
            case 4:
               mask = 121;
               break;
            case 5:
               mask = 73;
               break;
            default:
               mask = 115;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         if (secondPart) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u000e';
         position = -1;
         seed = 60;
         secondPart = true;
      }

      messages = decoded;
      STATE_NAMES = new String[]{messages[15], messages[25], messages[6]};
      debug = Debug.getInstance(messages[8]);
      debugSource = messages[19];
   }

   public DatawithDSA() throws NoSuchAlgorithmException, NoSuchProviderException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[27]);
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[9]);
      }

   }

   @Override
   protected Object engineGetParameter(String param) throws UnsupportedOperationException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[31], param);
         debug.text(Debug.TYPE_PUBLIC, debugSource, messages[13], messages[18]);
      }

      throw new UnsupportedOperationException();
   }

   @Override
   protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[7], key);
      }

      if (!(key instanceof DSAPrivateHWKey)) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugSource, messages[30], messages[12] + key + messages[26]);
         }

         throw new InvalidKeyException(messages[0] + key);
      } else {
         this.state = 1;
         this.signKeyToken = ((DSAPrivateHWKey)key).getToken();
         this.bufferedLength = 0;
         if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, messages[30]);
         }

      }
   }

   @Override
   protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[21], key);
      }

      if (key instanceof DSAPublicKey) {
         this.state = 2;
         this.verifyKeyToken = ((DSAPublicKey)key).getToken();
         this.bufferedLength = 0;
      } else {
         if (!(key instanceof java.security.interfaces.DSAPublicKey)) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugSource, messages[3], messages[5] + key + messages[20]);
            }

            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, debugSource, messages[3]);
            }

            throw new InvalidKeyException(messages[10] + key);
         }

         DSAPublicKey hwKey = new DSAPublicKey(key.getEncoded());
         this.state = 2;
         this.verifyKeyToken = hwKey.getToken();
         this.bufferedLength = 0;
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[3]);
      }

   }

   @Override
   protected void engineSetParameter(String param, Object value) throws UnsupportedOperationException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[28], param, value);
         debug.text(Debug.TYPE_PUBLIC, debugSource, messages[2], messages[11]);
      }

      throw new UnsupportedOperationException();
   }

   @Override
   protected byte[] engineSign() throws SignatureException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[4]);
      }

      Crypto crypto = new Crypto();
      byte[] signature = crypto.sign(this.signKeyToken, this.buffer, 0, this.bufferedLength, Crypto.Algorithm.DSA, false, new String());
      this.bufferedLength = 0;
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[16], signature);
      }

      return signature;
   }

   @Override
   protected void engineUpdate(byte value) throws SignatureException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[29], new Byte(value));
      }

      if (this.buffer.length == this.bufferedLength + 1) {
         byte[] grown = new byte[this.bufferedLength + 256];
         System.arraycopy(this.buffer, 0, grown, 0, this.bufferedLength);
         this.buffer = grown;
      }

      this.buffer[this.bufferedLength] = value;
      ++this.bufferedLength;
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[24]);
      }

   }

   @Override
   protected void engineUpdate(byte[] data, int offset, int length) throws SignatureException {
      if (debug != null) {
         Object[] args = new Object[]{data, new Integer(offset), new Integer(length)};
         debug.entry(Debug.TYPE_FINE, debugSource, messages[24], args);
      }

      if (this.buffer.length <= this.bufferedLength + length) {
         byte[] grown = new byte[this.bufferedLength + length + 256];
         System.arraycopy(this.buffer, 0, grown, 0, this.bufferedLength);
         this.buffer = grown;
      }

      System.arraycopy(data, offset, this.buffer, this.bufferedLength, length);
      this.bufferedLength += length;
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[24]);
      }

   }

   @Override
   protected boolean engineVerify(byte[] signature) throws SignatureException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[23], signature);
      }

      Crypto crypto = new Crypto();
      boolean valid = crypto.verify(this.verifyKeyToken, this.buffer, 0, this.bufferedLength, signature, 0, signature.length, Crypto.Algorithm.DSA, false, new String());
      this.bufferedLength = 0;
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[1], new Boolean(valid));
      }

      return valid;
   }

   @Override
   public String toString() {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, messages[17]);
      }

      StringBuffer text = new StringBuffer(128);
      text.append(messages[14]);
      text.append(STATE_NAMES[this.state]);
      text.append(')');
      if (this.state == 0) {
         return text.toString();
      }

      text.append("\n");
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, messages[22], text.toString());
      }

      return text.toString();
   }
}
