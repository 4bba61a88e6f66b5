package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

import java.security.spec.AlgorithmParameterSpec;

public class PBMParameterSpec implements AlgorithmParameterSpec {
   private byte[] salt;
   private AlgorithmId owf;
   private int iterationCount;
   private AlgorithmId mac;
   private static final String[] strings;

   // XOR-decodes the message table
   static {
      String[] table;
      String[] target = table = new String[4];
      short index = 0;
      String encoded = "?\u0005I\b\u0013Z~]$^\u0002\u001aI`#\u000fIY8\u0007#<\u0018Z^,#Uk$#y\rI{8YTbBo0&Vdk^$/HVmT!?my_!M\u0018J^/\"T-~H;M\"_85Uq#C*%K\u0002tE\">~]9}.hm}\u0005<\fNx1>ExV0";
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
               key = 97;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 75;
               break;
            case 3:
               key = 52;
               break;
            default:
               key = 94;
            }

            buffer[at] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(state) {
         case 0:
            target[index] = value;
            target = table;
            index = 2;
            encoded = "5\u0002";
            state = 1;
            break;
         case 1:
            target[index] = value;
            target = table;
            index = 3;
            encoded = "f$]i6<";
            state = 2;
            break;
         case 2:
            target[index] = value;
            strings = table;
            break decode;
         default:
            target[index] = value;
            target = table;
            index = 1;
            encoded = "KW\u0019G>!m";
            state = 0;
         }
      }
   }

   public PBMParameterSpec(byte[] salt, AlgorithmId owf, int iterationCount, AlgorithmId mac) {
      if (salt == null) {
         throw new IllegalArgumentException(strings[1]);
      }
      if (owf == null) {
         throw new IllegalArgumentException(strings[0]);
      }
      if (iterationCount < 0) {
         throw new IllegalArgumentException(strings[2]);
      }
      if (mac == null) {
         throw new IllegalArgumentException(strings[3]);
      }
      this.salt = salt.clone();
      this.owf = owf;
      this.iterationCount = iterationCount;
      this.mac = mac;
   }

   public byte[] getSalt() {
      return this.salt.clone();
   }

   public AlgorithmId getOwf() {
      return this.owf;
   }

   public int getIterationCount() {
      return this.iterationCount;
   }

   public AlgorithmId getMac() {
      return this.mac;
   }
}
