/*
 * Converts elliptic-curve keys between key specifications and this package's ECPrivateKey and
 * ECPublicKey classes, as the KeyFactorySpi that the provider framework calls. Private keys are
 * built from PKCS#8, ECPrivateKeySpec or RFC5915 encoded specs. Public keys are built from X.509
 * or ECPublicKeySpec specs, or are taken from a private key given in either private encoding.
 * engineGetKeySpec runs the mapping the other way, and engineTranslateKey rebuilds foreign keys by
 * getting a spec and generating a key from it. Messages and spec class names come from a string
 * table that is filled once when the class loads.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.spec.RFC5915ECPrivateKeyEncodedKeySpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class ECKeyFactory extends KeyFactorySpi {

   /**
    * Twelve entries, indexed 0 to 11, used as exception messages and as class names for
    * Class.forName; it is assigned once, at the end of the static block.
    */
   private static final String[] STRINGS;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[12];
      int index = 0;
      String encoded = "";
      // State -1 sends the first pass to the default branch, which fills slot 0. Each later state
      // fills the slot the previous branch chose and then moves on, so slots fill in order 0, 1,
      // ..., 11. State 10 publishes the array and leaves the loop.
      int state = -1;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int pos = 0; pos < length; ++pos) {
            char current = chars[pos];
            short mask;
            // The mask repeats every five positions; for example, the character at position 7 uses
            // the mask for 7 % 5 = 2. XOR with the same mask undoes itself, so applying it once
            // restores each character.
            switch(pos % 5) {
            case 0:
               mask = 62;
               break;
            case 1:
               mask = 57;
               break;
            case 2:
               mask = 78;
               break;
            case 3:
               mask = 55;
               break;
            default:
               mask = 108;
            }

            chars[pos] = (char)(current ^ mask);
         }

         switch(state) {
         case 0:
            decoded[index] = (new String(chars)).intern();
            index = 2;
            encoded = "";
            state = 1;
            continue;
         case 1:
            decoded[index] = (new String(chars)).intern();
            index = 3;
            encoded = "";
            state = 2;
            continue;
         case 2:
            decoded[index] = (new String(chars)).intern();
            index = 4;
            encoded = "";
            state = 3;
            continue;
         case 3:
            decoded[index] = (new String(chars)).intern();
            index = 5;
            encoded = "";
            state = 4;
            continue;
         case 4:
            decoded[index] = (new String(chars)).intern();
            index = 6;
            encoded = "";
            state = 5;
            continue;
         case 5:
            decoded[index] = (new String(chars)).intern();
            index = 7;
            encoded = "";
            state = 6;
            continue;
         case 6:
            decoded[index] = (new String(chars)).intern();
            index = 8;
            encoded = "";
            state = 7;
            continue;
         case 7:
            decoded[index] = (new String(chars)).intern();
            index = 9;
            encoded = "";
            state = 8;
            continue;
         case 8:
            decoded[index] = (new String(chars)).intern();
            index = 10;
            encoded = "";
            state = 9;
            continue;
         case 9:
            decoded[index] = (new String(chars)).intern();
            index = 11;
            encoded = "";
            state = 10;
            continue;
         case 10:
            decoded[index] = (new String(chars)).intern();
            // Publishing only after all twelve slots are written means no reader can see a partly
            // filled table, and the final field is assigned exactly once.
            STRINGS = decoded;
            break decode;
         default:
            decoded[index] = (new String(chars)).intern();
            index = 1;
            encoded = "";
            state = 0;
         }
      }
   }

   @Override
   protected PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
      try {
         // Spec types are tested in order. A null or unsupported spec fails every instanceof test
         // and reaches the final else, which throws InvalidKeySpecException.
         if(spec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec)spec).getEncoded();
            return new ECPrivateKey(encoded);
         } else if(spec instanceof ECPrivateKeySpec) {
            ECParameterSpec params = ((ECPrivateKeySpec)spec).getParams();
            BigInteger s = ((ECPrivateKeySpec)spec).getS();
            return new ECPrivateKey(s, params);
         } else if(spec instanceof RFC5915ECPrivateKeyEncodedKeySpec) {
            return new ECPrivateKey((RFC5915ECPrivateKeyEncodedKeySpec)spec);
         } else {
            throw new InvalidKeySpecException(STRINGS[11]);
         }
      } catch (InvalidKeyException e) {
         // Only the message is carried over; the original exception is not attached as the cause.
         throw new InvalidKeySpecException(e.getMessage());
      } catch (InvalidParameterSpecException e) {
         throw new InvalidKeySpecException(e.getMessage());
      }
   }

   @Override
   protected PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
      try {
         if(spec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec)spec).getEncoded();
            return new ECPublicKey(encoded);
         } else if(spec instanceof ECPublicKeySpec) {
            ECParameterSpec params = ((ECPublicKeySpec)spec).getParams();
            ECPoint w = ((ECPublicKeySpec)spec).getW();
            return new ECPublicKey(w, params);
         } else if(spec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec)spec).getEncoded();
            return (new ECPrivateKey(encoded)).getPublicKey();
         } else if(spec instanceof RFC5915ECPrivateKeyEncodedKeySpec) {
            return (new ECPrivateKey((RFC5915ECPrivateKeyEncodedKeySpec)spec)).getPublicKey();
         } else {
            throw new InvalidKeySpecException(STRINGS[11]);
         }
      } catch (InvalidKeyException e) {
         throw new InvalidKeySpecException(e.getMessage());
      } catch (InvalidParameterSpecException e) {
         throw new InvalidKeySpecException(e.getMessage());
      }
   }

   @Override
   protected KeySpec engineGetKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
      Class keySpecClass;
      Class encodedSpecClass;
      Class rfcSpecClass;
      RFC5915ECPrivateKeyEncodedKeySpec rfcSpec;
      ECPrivateKey privateKey;
      try {
         // The requested class is compared with three classes loaded by name from the table, in a
         // fixed order. isAssignableFrom also accepts subclasses of each loaded class, and the
         // first match wins.
         if(key instanceof java.security.interfaces.ECPrivateKey) {
            keySpecClass = Class.forName(STRINGS[6]);
            encodedSpecClass = Class.forName(STRINGS[5]);
            rfcSpecClass = Class.forName(STRINGS[10]);
            java.security.interfaces.ECPrivateKey ecPrivateKey;
            if(keySpecClass.isAssignableFrom(specClass)) {
               ecPrivateKey = (java.security.interfaces.ECPrivateKey)key;
               return new ECPrivateKeySpec(ecPrivateKey.getS(), ecPrivateKey.getParams());
            } else if(encodedSpecClass.isAssignableFrom(specClass)) {
               return new PKCS8EncodedKeySpec(key.getEncoded());
            } else if(!rfcSpecClass.isAssignableFrom(specClass)) {
               throw new InvalidKeySpecException(STRINGS[4]);
            } else if(key instanceof com.ibm.crypto.provider.ECPrivateKey) {
               rfcSpec = new RFC5915ECPrivateKeyEncodedKeySpec(((com.ibm.crypto.provider.ECPrivateKey)key).getEncoded(STRINGS[8]));
               return rfcSpec;
            } else {
               try {
                  privateKey = new ECPrivateKey(key.getEncoded());
                  rfcSpec = new RFC5915ECPrivateKeyEncodedKeySpec(privateKey.getEncoded(STRINGS[8]));
               } catch (InvalidKeyException e) {
                  throw new InvalidKeySpecException(e.getMessage());
               }

               return rfcSpec;
            }
         } else if(key instanceof java.security.interfaces.ECPublicKey) {
            keySpecClass = Class.forName(STRINGS[9]);
            encodedSpecClass = Class.forName(STRINGS[3]);
            if(keySpecClass.isAssignableFrom(specClass)) {
               java.security.interfaces.ECPublicKey ecPublicKey = (java.security.interfaces.ECPublicKey)key;
               return new ECPublicKeySpec(ecPublicKey.getW(), ecPublicKey.getParams());
            } else if(encodedSpecClass.isAssignableFrom(specClass)) {
               return new X509EncodedKeySpec(key.getEncoded());
            } else {
               throw new InvalidKeySpecException(STRINGS[4]);
            }
         } else {
            // A key that is neither an EC private key nor an EC public key is rejected, whatever
            // spec class is requested.
            throw new InvalidKeySpecException(STRINGS[2]);
         }
      } catch (ClassNotFoundException e) {
         // A class-lookup failure is reported as InvalidKeySpecException, with the lookup's own
         // message appended to a table prefix.
         throw new InvalidKeySpecException(STRINGS[7] + e.getMessage());
      }
   }

   @Override
   protected Key engineTranslateKey(Key key) throws InvalidKeyException {
      try {
         if(key instanceof java.security.interfaces.ECPrivateKey) {
            // A key already of this package's class is returned as the same object. Any other EC
            // private key goes through a round trip: engineGetKeySpec produces an
            // ECPrivateKeySpec, and engineGeneratePrivate builds a new key from it.
            if(key instanceof com.ibm.crypto.provider.ECPrivateKey) {
               return key;
            } else {
               ECPrivateKeySpec privateSpec = (ECPrivateKeySpec)this.engineGetKeySpec(key, ECPrivateKeySpec.class);
               return this.engineGeneratePrivate(privateSpec);
            }
         } else if(key instanceof java.security.interfaces.ECPublicKey) {
            // The same rule applies to public keys: this package's own ECPublicKey passes through
            // unchanged, and any other EC public key is rebuilt from its ECPublicKeySpec.
            if(key instanceof com.ibm.crypto.provider.ECPublicKey) {
               return key;
            } else {
               ECPublicKeySpec publicSpec = (ECPublicKeySpec)this.engineGetKeySpec(key, ECPublicKeySpec.class);
               return this.engineGeneratePublic(publicSpec);
            }
         } else {
            throw new InvalidKeyException(STRINGS[0]);
         }
      } catch (InvalidKeySpecException e) {
         // An InvalidKeySpecException from either step of a round trip becomes an
         // InvalidKeyException, whose message is a table prefix followed by the original message.
         throw new InvalidKeyException(STRINGS[1] + e.getMessage());
      }
   }
}
