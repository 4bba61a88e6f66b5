/*
 * Computes GHASH as a 16-byte MessageDigest. Each 16-byte block is XORed into a running state, and
 * the state is then multiplied by the subkey H in GF(2^128). setupH stores H and builds a
 * per-instance table of H times every byte value, and multiplyH uses that table together with a
 * static two-byte reduction table built at class load. A trailing partial block is zero-padded at
 * digest time. The state is then reset, but H and its table are kept, so one setupH call serves
 * many digests.
 */
package com.ibm.crypto.provider;

import java.security.DigestException;
import java.security.MessageDigestSpi;

public final class GhashMD extends MessageDigestSpi {
   private static final int blockSize = 16;
   private static final int digestSize = 16;
   private static final byte unitByte = 64;
   private static final byte reductionByte = -31;
   private static final String[] messages = new String[]{decode(""), decode("")};
   private static byte[][] reductionTable = null;
   private byte[] state = new byte[16];
   private byte[] temp = new byte[16];
   private byte[] buffer;
   private int bufferOffset;
   private byte[] hashSubkey = new byte[16];
   /**
    * Row b holds H times the element whose first byte is b. multiplyH reads this table, so setupH
    * must run before the first block is processed.
    */
   private byte[][] hashTable;

   public GhashMD() {
      this.resetState();
   }

   // Reverses the XOR encoding of the embedded strings.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch (index % 5) {
            case 0:
               key = 7;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 110;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 73;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   private void resetState() {
      this.state = new byte[16];
      this.buffer = new byte[16];
      this.bufferOffset = 0;
   }

   protected int engineGetDigestLength() {
      return 16;
   }

   protected byte[] engineDigest() {
      byte[] digest = new byte[16];

      try {
         this.engineDigest(digest, 0, 16);
      } catch (DigestException e) {
         e.printStackTrace();
      }

      return digest;
   }

   protected int engineDigest(byte[] output, int offset, int length) throws DigestException {
      if (length < 16) {
         throw new DigestException(messages[1]);
      } else if (output.length - offset < 16) {
         throw new DigestException(messages[0]);
      } else {
         // When no bytes are pending, nothing more is hashed, so an empty message yields 16 zero
         // bytes.
         if (this.bufferOffset != 0) {
            this.processBlock(this.buffer);
         }

         System.arraycopy(this.state, 0, output, offset, 16);
         this.resetState();
         return 16;
      }
   }

   protected void engineReset() {
      this.resetState();
   }

   protected void engineUpdate(byte input) {
      this.engineUpdate(new byte[]{input}, 0, 1);
   }

   protected void engineUpdate(byte[] input, int offset, int length) {
      int consumed = 0;

      // The first pass takes only the free space left in the buffer, and later passes take whole
      // blocks: with 10 bytes buffered and 20 arriving, 6 complete a block and 14 stay as the
      // tail.
      for(int space = 16 - this.bufferOffset; space <= length - consumed; space = 16) {
         System.arraycopy(input, consumed + offset, this.buffer, this.bufferOffset, space);
         this.processBlock(this.buffer);

         // Zeroing here supplies the padding that engineDigest relies on for a short final block.
         for(int i = 0; i < 16; ++i) {
            this.buffer[i] = 0;
         }

         consumed += space;
         this.bufferOffset = 0;
      }

      // Keep the incomplete tail for the next update or the final digest.
      if (consumed < length) {
         System.arraycopy(input, consumed + offset, this.buffer, this.bufferOffset, length - consumed);
         this.bufferOffset += length - consumed;
      }
   }

   private void processBlock(byte[] block) {
      System.arraycopy(block, 0, this.temp, 0, 16);

      for(int i = 0; i < this.temp.length; ++i) {
         this.state[i] = (byte)(this.state[i] ^ this.temp[i]);
      }

      this.state = this.multiplyH(this.state);
   }

   public void setupH(byte[] subkey) {
      if (this.hashSubkey == null) {
         this.hashSubkey = new byte[subkey.length];
      }

      System.arraycopy(subkey, 0, this.hashSubkey, 0, this.hashSubkey.length);
      this.buildHashTable();
   }

   // Precomputes the products of H with every possible byte value.
   private void buildHashTable() {
      this.hashTable = new byte[256][16];
      // Row 128 has only bit 0 set, which is the unit element in the bit order used by getBit, so
      // the row is H itself.
      System.arraycopy(this.hashSubkey, 0, this.hashTable[128], 0, 16);

      int i;
      for(i = 64; i > 0; i /= 2) {
         // Byte 64 is the element x, so row 64 = H·x, row 32 = H·x^2, and so on down to row 1 =
         // H·x^7.
         this.hashTable[i] = gfMultiply(this.hashTable[2 * i], (byte)64);
      }

      // The other rows follow by linearity, for example row 3 = row 2 XOR row 1 and row 6 = row 4
      // XOR row 2.
      for(i = 2; i < this.hashTable.length; i *= 2) {
         for(int j = 1; j < i; ++j) {
            for(int k = 0; k < this.hashTable[i + j].length; ++k) {
               this.hashTable[i + j][k] = (byte)((this.hashTable[i][k] ^ this.hashTable[j][k]) & 255);
            }
         }
      }

   }

   // Multiplies the block by H using the byte tables and reduction table.
   private byte[] multiplyH(byte[] block) {
      byte[] result = new byte[16];

      // This is Horner's rule: bytes 15 down to 1 are each added and then multiplied by x^8
      // through a one-byte shift, and byte 0 is added last without a shift.
      for(int i = 15; i > 0; --i) {
         for(int j = 0; j < result.length; ++j) {
            result[j] ^= this.hashTable[block[i] & 255][j];
         }

         // This byte holds the terms that the shift would push past degree 127. Its product with
         // the reduction constant fits in 15 bits, so two table bytes are enough to fold it back.
         int overflow = result[15] & 255;

         for(int j = 15; j > 0; --j) {
            result[j] = result[j - 1];
         }

         // This is an assignment, not an XOR, because after the shift result[0] still holds its
         // old value, which has already been copied into result[1].
         result[0] = reductionTable[overflow][0];
         result[1] ^= reductionTable[overflow][1];
      }

      for(int i = 0; i < result.length; ++i) {
         result[i] ^= this.hashTable[block[0] & 255][i];
      }

      return result;
   }

   // Bitwise multiplication in GF(2^128).
   private static byte[] gfMultiply(byte[] x, byte y) {
      byte[] product = new byte[16];
      byte[] value = new byte[16];
      value[0] = y;

      for(int i = 0; i < 128; ++i) {
         if (getBit(x, i)) {
            for(int j = 0; j < product.length; ++j) {
               product[j] ^= value[j];
            }
         }

         // Bit 127 must be read before the shift drops it. If it is set, XORing 225 into byte 0
         // reduces the overflow.
         boolean carry = getBit(value, 127);
         shiftRight(value);
         if (carry) {
            value[0] = (byte)(value[0] ^ 225);
         }
      }

      return product;
   }

   private static boolean getBit(byte[] data, int bitIndex) {
      int byteIndex = bitIndex / 8;
      int bitOffset = bitIndex % 8;
      return (data[byteIndex] >>> 7 - bitOffset & 1) != 0;
   }

   private static void shiftRight(byte[] data) {
      byte carry = 0;

      for(int i = 0; i < data.length; ++i) {
         byte nextCarry = (byte)((data[i] & 1) << 7);
         data[i] = (byte)((data[i] & 255) >>> 1);
         data[i] |= carry;
         carry = nextCarry;
      }

   }

   static {
      reductionTable = new byte[256][2];

      for(int i = 0; i < 256; ++i) {
         byte[] block = new byte[16];
         block[0] = (byte)i;
         // Row i is byte i times 225, the correction that multiplyH folds into the first two bytes
         // when byte i is shifted off the end.
         System.arraycopy(gfMultiply(block, (byte)-31), 0, reductionTable[i], 0, 2);
      }

   }
}
