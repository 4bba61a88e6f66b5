package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public final class PBMParameters extends AlgorithmParametersSpi {
   private byte[] salt;
   private AlgorithmId owf;
   private int iterationCount;
   private AlgorithmId mac;
   private static final String[] strings;

   // XOR-decodes the message table
   static {
      String[] table;
      String[] target = table = new String[28];
      short index = 0;
      String encoded = "_1JW\\'\u0001kY\"m\u0003\u0011%_#&eU\u001fUmM$DMs1;{\u0006(BVmi,_#v#2kT&jm;Ytm<w\u001ea$G$\u001c\\Ni=JMDW{Yum[@";
      byte state = -1;

      decode:
      while(true) {
         char[] raw = encoded.toCharArray();
         int length = raw.length;
         char[] chars = raw;

         for(int pos = 0; length > pos; ++pos) {
            char[] buffer = chars;
            int at = pos;
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 8;
               break;
            case 1:
               key = 51;
               break;
            case 2:
               key = 118;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 57;
            }

            buffer[at] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(state) {
         case 0:
            target[index] = value;
            target = table;
            index = 2;
            encoded = "\u001c,";
            state = 1;
            break;
         case 1:
            target[index] = value;
            target = table;
            index = 3;
            encoded = "5L\bRm(uw";
            state = 2;
            break;
         case 2:
            target[index] = value;
            target = table;
            index = 4;
            encoded = " ";
            state = 3;
            break;
         case 3:
            target[index] = value;
            target = table;
            index = 5;
            encoded = "\u0011K.ek/KXt!/Za\u001a8\n\\Ex\u000e-O^uI370LviBx,7WCc";
            state = 4;
            break;
         case 4:
            target[index] = value;
            target = table;
            index = 6;
            encoded = "@L6\u0003}*)";
            state = 5;
            break;
         case 5:
            target[index] = value;
            target = table;
            index = 7;
            encoded = "txk6<-&~%&t 3";
            state = 6;
            break;
         case 6:
            target[index] = value;
            target = table;
            index = 8;
            encoded = "b-2eH/\u001a&Ke";
            state = 7;
            break;
         case 7:
            target[index] = value;
            target = table;
            index = 9;
            encoded = "\u0002|";
            state = 8;
            break;
         case 8:
            target[index] = value;
            target = table;
            index = 10;
            encoded = "emcqw";
            state = 9;
            break;
         case 9:
            target[index] = value;
            target = table;
            index = 11;
            encoded = ")5oyH";
            state = 10;
            break;
         case 10:
            target[index] = value;
            target = table;
            index = 12;
            encoded = "+";
            state = 11;
            break;
         case 11:
            target[index] = value;
            target = table;
            index = 13;
            encoded = "M|PJ";
            state = 12;
            break;
         case 12:
            target[index] = value;
            target = table;
            index = 14;
            encoded = "n'y..Y\u00079\u001d\u000e\u001bLlVi";
            state = 13;
            break;
         case 13:
            target[index] = value;
            target = table;
            index = 15;
            encoded = "~-l<6+>p ";
            state = 14;
            break;
         case 14:
            target[index] = value;
            target = table;
            index = 16;
            encoded = "#\u001e+)-$-.!4#&6)>#$$<+%70(";
            state = 15;
            break;
         case 15:
            target[index] = value;
            target = table;
            index = 17;
            encoded = "<*#y\u00110/`}\t4- .!\u001c772+6+:-";
            state = 16;
            break;
         case 16:
            target[index] = value;
            target = table;
            index = 18;
            encoded = "!z";
            state = 17;
            break;
         case 17:
            target[index] = value;
            target = table;
            index = 19;
            encoded = "y";
            state = 18;
            break;
         case 18:
            target[index] = value;
            target = table;
            index = 20;
            encoded = ">        >            ";
            state = 19;
            break;
         case 19:
            target[index] = value;
            target = table;
            index = 21;
            encoded = "u+";
            state = 20;
            break;
         case 20:
            target[index] = value;
            target = table;
            index = 22;
            encoded = "r-";
            state = 21;
            break;
         case 21:
            target[index] = value;
            target = table;
            index = 23;
            encoded = "?";
            state = 22;
            break;
         case 22:
            target[index] = value;
            target = table;
            index = 24;
            encoded = " \u001f*  w&76";
            state = 23;
            break;
         case 23:
            target[index] = value;
            target = table;
            index = 25;
            encoded = "\u001b";
            state = 24;
            break;
         case 24:
            target[index] = value;
            target = table;
            index = 26;
            encoded = "w";
            state = 25;
            break;
         case 25:
            target[index] = value;
            target = table;
            index = 27;
            encoded = "\u001d\b";
            state = 26;
            break;
         case 26:
            target[index] = value;
            strings = table;
            break decode;
         default:
            target[index] = value;
            target = table;
            index = 1;
            encoded = "W5/i>=\n1 (b\u001e&tke\u001b?cG!M\u007ff!\u0018))/*\fm";
            state = 0;
         }
      }
   }

   @Override
   protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
      if (paramSpec instanceof PBMParameterSpec) {
         this.salt = ((PBMParameterSpec)paramSpec).getSalt().clone();
         this.owf = ((PBMParameterSpec)paramSpec).getOwf();
         this.iterationCount = ((PBMParameterSpec)paramSpec).getIterationCount();
         this.mac = ((PBMParameterSpec)paramSpec).getMac();
         this.validate();
      } else {
         throw new InvalidParameterSpecException(strings[24]);
      }
   }

   // Checks salt, one-way function, iteration count and MAC algorithm
   private void validate() throws InvalidParameterSpecException {
      if (this.salt == null || this.salt.length == 0) {
         throw new InvalidParameterSpecException(strings[5]);
      }
      if (this.owf == null) {
         throw new InvalidParameterSpecException(strings[8]);
      }
      String owfName = this.owf.getName();
      if (!owfName.equalsIgnoreCase(strings[11])
            && !owfName.equalsIgnoreCase(strings[15])
            && !owfName.equalsIgnoreCase(strings[9])) {
         throw new InvalidParameterSpecException(strings[10] + owfName + strings[7]);
      }
      if (this.iterationCount < 1) {
         throw new InvalidParameterSpecException(strings[4] + this.iterationCount + "");
      }
      if (this.mac == null) {
         throw new InvalidParameterSpecException(strings[13]);
      }
      String macName = this.mac.getName();
      if (!macName.equalsIgnoreCase(strings[14])) {
         throw new InvalidParameterSpecException(strings[6] + macName + strings[12]);
      }
   }

   @Override
   protected void engineInit(byte[] encoded) throws IOException {
      try {
         DerValue value = new DerValue(encoded);
         if (value.getTag() != DerValue.tag_Sequence) {
            throw new IOException(strings[22]);
         }
         value.getData().reset();
         if (value.getData().available() == 0) {
            throw new IOException(strings[16]);
         }
         this.salt = value.getData().getOctetString();
         if (value.getData().available() == 0) {
            throw new IOException(strings[18]);
         }
         this.owf = AlgorithmId.parse(value.getData().getDerValue());
         if (value.getData().available() == 0) {
            throw new IOException(strings[23]);
         }
         this.iterationCount = value.getData().getInteger().intValue();
         if (value.getData().available() == 0) {
            throw new IOException(strings[17]);
         }
         this.mac = AlgorithmId.parse(value.getData().getDerValue());
         if (value.getData().available() != 0) {
            throw new IOException(strings[20]);
         }
         try {
            this.validate();
         } catch (InvalidParameterSpecException e) {
            throw new IOException(strings[21] + e);
         }
      } catch (NumberFormatException e) {
         throw new IOException(strings[19]);
      }
   }

   @Override
   protected void engineInit(byte[] encoded, String format) throws IOException {
      this.engineInit(encoded);
   }

   @Override
   protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
      try {
         if (!Class.forName(strings[26]).isAssignableFrom(paramSpec)) {
            throw new InvalidParameterSpecException(strings[27]);
         }
         return paramSpec.cast(new PBMParameterSpec(this.salt, this.owf, this.iterationCount, this.mac));
      } catch (ClassNotFoundException e) {
         throw new InvalidParameterSpecException(strings[25] + e.getMessage());
      }
   }

   @Override
   protected byte[] engineGetEncoded() throws IOException {
      DerOutputStream out = new DerOutputStream();
      DerOutputStream body = new DerOutputStream();
      body.putOctetString(this.salt);
      this.owf.encode(body);
      body.putInteger(BigInteger.valueOf((long)this.iterationCount));
      this.mac.encode(body);
      out.write(DerValue.tag_Sequence, body);
      return out.toByteArray();
   }

   @Override
   protected byte[] engineGetEncoded(String format) throws IOException {
      return this.engineGetEncoded();
   }

   @Override
   protected String engineToString() {
      String result = strings[2];
      HexDumpEncoder encoder = new HexDumpEncoder();
      result = result + encoder.encodeBuffer(this.salt);
      result = result + "";
      result = result + strings[3] + this.owf.toString();
      result = result + "";
      result = result + strings[0] + this.iterationCount + "\n";
      result = result + strings[1] + this.mac.toString();
      result = result + "";
      return result;
   }
}
