/*
 * Builds and checks per-message Kerberos wrap tokens, and the messageType field decides which
 * operation an instance allows: type 1 wraps, type 2 unwraps, and type 3 holds a parsed result for
 * getMic and verifyMic. Wrapping writes a 16-byte header, then appends computeCipher output over
 * that header and the data. Unwrapping splits the token, decodes its sequence number and returns a
 * new type-3 instance from the private constructor. Calling an operation on the wrong type raises
 * a GSSException that names the type.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

class Krb5WrapToken2 extends KrbMessageToken {
   /**
    * After loadData, this region always fits inside the array, and any copied array starts at
    * offset 0.
    */
   private byte[] data;
   private int offset;
   private int length;
   /**
    * Filled only for type 3 tokens, and returned by getMic.
    */
   private byte[] mic;
   private static final String[] strings;

   protected Krb5WrapToken2(int tokenId, byte[] theData, int theOffset, int theLength,
         MessageProp theMessageProp, int theSeqNum, boolean iDoConfidentiality, EncryptionKey theKey,
         byte[] aChecksum) throws GSSException {
      super(tokenId, theMessageProp, theSeqNum, iDoConfidentiality, theKey, aChecksum);
      this.loadData(theData, theOffset, theLength, aChecksum);
   }

   /**
    * parseToken uses this to build its type-3 result, and aKeySrcChecksum becomes the header.
    */
   private Krb5WrapToken2(int tokenId, byte[] theData, int theOffset, int theLength,
         MessageProp theMessageProp, int theSeqNum, boolean iDoConfidentiality, EncryptionKey theKey, byte[] aToken,
         byte[] aChecksum, byte[] aKeySrcChecksum) throws GSSException {
      super(tokenId, theMessageProp, theSeqNum, iDoConfidentiality, theKey, aToken, aChecksum, aKeySrcChecksum);
      this.loadData(theData, theOffset, theLength, aKeySrcChecksum);
   }

   protected Krb5WrapToken2(int tokenId, MessageProp theMessageProp, int theSeqNum, boolean iDoConfidentiality,
         EncryptionKey theKey, byte[] aChecksum) throws GSSException {
      super(tokenId, theMessageProp, theSeqNum, iDoConfidentiality, theKey, aChecksum);
   }

   private void loadData(byte[] theData, int theOffset, int theLength, byte[] theHeader)
         throws GSSException {
      if(theData == null) {
         I18NException.throwGSSException(11, 0, strings[17]);
      }

      // A copy is made unless the region is the whole array. Example: a 10-byte array with offset
      // 2 and length 5 has 8 bytes available, so bytes 2 to 6 go into a new 5-byte array and
      // offset becomes 0. Offset 4 with length 8 has only 6 bytes available and is rejected. With
      // offset 0 and a length equal to the array size, the caller's array is kept, so later
      // changes to it show through.
      if(theOffset != 0 || theData.length - theOffset != theLength) {
         if(theData.length - theOffset < theLength) {
            I18NException.throwGSSException(11, 0, strings[18],
                  new Integer[] { new Integer(theData.length), new Integer(theOffset), new Integer(theLength) });
         }

         byte[] copy = new byte[theLength];
         System.arraycopy(theData, theOffset, copy, 0, theLength);
         theData = copy;
         theOffset = 0;
      }

      this.data = theData;
      this.offset = theOffset;
      this.length = theLength;
      // A null header leaves the superclass's header value unchanged.
      if(theHeader != null) {
         this.header = theHeader;
      }

      // Type 3 keeps its own copy, so getMic does not depend on later changes to data.
      if(this.messageType == 3) {
         this.mic = new byte[this.length];
         System.arraycopy(this.data, this.offset, this.mic, 0, this.length);
      }

   }

   @Override
   byte[] wrapToken() throws GSSException {
      if(this.messageType != 1) {
         I18NException.throwGSSException(16, 0, strings[15], new Integer[] { new Integer(this.messageType) });
      }

      try {
         if(debug.on(6)) {
            debug.out(6, strings[16] + this.length + strings[12] + this.offset + strings[14]);
            debug.out(6, this.data);
         }

         ByteArrayOutputStream output = new ByteArrayOutputStream();
         byte[] tokenData = this.buildData();
         byte[] seqNumBytes = (new IntByteCodec()).toBytes(this.sequenceNumber);
         debug.out(10, strings[13]);
         debug.out(10, seqNumBytes);
         // The header is fixed at 16 bytes, holding buildData output followed by the sequence
         // bytes. A shorter total leaves trailing zeros. A longer one makes arraycopy throw, and
         // the generic catch reports that as major code 11.
         byte[] tokenHeader = new byte[16];
         System.arraycopy(tokenData, 0, tokenHeader, 0, tokenData.length);
         System.arraycopy(seqNumBytes, 0, tokenHeader, tokenData.length, seqNumBytes.length);
         output.write(tokenHeader);
         // Key usage is 25 for confidential tokens and 23 otherwise, and the cipher covers both
         // the header and the data.
         int keyUsage = this.confidential ? 25 : 23;
         output.write(computeCipher(tokenHeader, this.data, this.key, keyUsage, true));
         return output.toByteArray();
      } catch (GSSException e) {
         throw e;
      } catch (Exception e) {
         I18NException.throwGSSException(11, 0, strings[11], new String[] { e.toString() });
         return null;
      }
   }

   @Override
   Krb5TokenBase unwrap() throws GSSException {
      if(this.messageType != 2) {
         I18NException.throwGSSException(11, 0, strings[19], new Integer[] { new Integer(this.messageType) });
      }

      if(debug.on(10)) {
         debug.out(10, strings[20]);
         debug.out(10, this.data);
      }

      return this.parseToken(this.data);
   }

   protected Krb5TokenBase parseToken(byte[] token) throws GSSException {
      try {
         TokenParts parts = this.splitParts(token);
         int seqNum = (new IntByteCodec()).toInt(parts.getSequenceBytes());
         MessageProp messageProp = new MessageProp(false);
         // The result is type 3 and carries this token's data region, confidentiality flag and
         // key, plus the parsed token, checksum and key-source checksum.
         return new Krb5WrapToken2(3, this.data, this.offset, this.length, messageProp, seqNum, this.confidential, this.key,
               parts.getToken(), parts.getChecksum(), parts.getKeySrcChecksum());
      } catch (GSSException e) {
         throw e;
      } catch (Exception e) {
         I18NException.throwGSSException(11, 0, strings[1], new String[] { e.toString() });
         return null;
      }
   }

   @Override
   void verifyMic(byte[] data, int doff, int dlen) throws GSSException {
      if (this.messageType != 3) {
         I18NException.throwGSSException(16, 0, strings[4],
               new Integer[] { new Integer(this.messageType) });
      }
      // Only the dlen bytes starting at doff are checked, and they are copied into a fresh buffer
      // for computeCipher.
      byte newBuffer[] = new byte[dlen];
      System.arraycopy(data, doff, newBuffer, 0, dlen);
      int saltUsage = this.confidential ? 23 : 25;
      byte[] computedMic = computeCipher(keyBytes, newBuffer, this.key, saltUsage, true);
      if (debug.on(10)) {
         debug.out(10, strings[8] + Thread.currentThread().getName() + strings[5]);
         debug.out(10, strings[2]);
         debug.out(10, computedMic);
         debug.out(10, strings[10]);
         debug.out(10, newBuffer);
         debug.out(10, strings[6]);
         debug.out(10, strings[7] + saltUsage);
      }

      // MessageDigest.isEqual does not stop at the first differing byte, so timing does not reveal
      // how much matched. A mismatch is reported with major code 6.
      if (MessageDigest.isEqual(computedMic, this.expectedMic) == true) {
         return;
      }
      if (debug.on(10)) {
         debug.out(10, strings[9]);
         debug.out(10, this.expectedMic);
         debug.out(10, computedMic);
      }
      I18NException.throwGSSException(6, 0, strings[3]);
   }

   @Override
   byte[] getMic() throws GSSException {
      if(this.messageType == 3) {
         // The internal array itself is returned, not a copy.
         return this.mic;
      } else {
         I18NException.throwGSSException(16, 0, strings[0], new Integer[] { new Integer(this.messageType) });
         return null;
      }
   }

   static {
      // Decoded once at class initialization, and message lookups use fixed indices into this
      // table.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   // XOR-decodes a string with a five-value key, always touching at least the first character
   private static String decode(String encoded) {
      int[] key = { 94, 54, 29, 51, 63 };
      char[] chars = encoded.toCharArray();
      int position = 0;
      do {
         chars[position] = (char) (chars[position] ^ key[position % 5]);
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }
}
