/*
 * Unwraps a wrap token whose bytes come from an InputStream instead of an array. The constructor
 * keeps the stream and raises a GSSException with major code 11 when it is null. unwrap reads one
 * token from the stream with readToken and passes those bytes to the inherited parseToken.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

class Krb5StreamWrapToken2 extends Krb5WrapToken2 {
   private InputStream stream;
   private static final String[] strings;

   protected Krb5StreamWrapToken2(int messageType, InputStream is, MessageProp mp, int seqNum,
         boolean confidentiality, EncryptionKey key, byte[] chksum) throws GSSException {
      // The superclass constructor used here takes no data array, so the stream is the only token
      // source this object holds.
      super(messageType, mp, seqNum, confidentiality, key, chksum);
      if(is != null) {
         this.stream = is;
      } else {
         I18NException.throwGSSException(11, 0, strings[1]);
      }

   }

   @Override
   Krb5TokenBase unwrap() throws GSSException {
      // Only a type 2 (unwrap) token may be read; for any other type, the error reports that
      // type's value.
      if(this.messageType != 2) {
         I18NException.throwGSSException(11, 0, strings[0], new Integer[] { new Integer(this.messageType) });
      }

      return this.parseToken(readToken(this.stream));
   }

   static {
      // Each entry is decoded once at class load, and the throw sites pick messages by index.
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   // XOR-decodes a string with a five-value key, always touching at least the first character
   private static String decode(String encoded) {
      int[] key = { 102, 123, 1, 7, 84 };
      char[] chars = encoded.toCharArray();
      int position = 0;
      do {
         chars[position] = (char) (chars[position] ^ key[position % 5]);
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }
}
