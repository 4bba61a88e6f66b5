/*
 * Holds password-based encryption parameters made of a PBKDF2 salt and iteration count, a PRF OID,
 * a cipher OID with key size and an IV spec, and converts them between three forms: a PBE
 * algorithm name, a PBEParameterSpec and a nested DER encoding. The name constructor derives the
 * PRF and cipher from the name, engineInit fills salt, count and IV from a spec or from DER, and
 * engineGetEncoded writes the same structure back. The OID constants are shared class-wide and set
 * once in the static initializer. The instance fields are filled piecemeal by whichever of these
 * paths ran, so the getters reflect the most recent calls.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

abstract class PbeAlgorithmParameters extends AlgorithmParametersSpi
{
   /**
    * Component arrays from which the shared ObjectIdentifier constants below are built in the
    * static initializer.
    */
   private static final int[] pbes2OidComponents;
   private static final int[] pbkdf2OidComponents;
   private static final int[] hmacSha1OidComponents;
   private static final int[] hmacSha224OidComponents;
   private static final int[] hmacSha256OidComponents;
   private static final int[] hmacSha384OidComponents;
   private static final int[] hmacSha512OidComponents;
   private static final int[] aes128CbcOidComponents;
   private static final int[] aes192CbcOidComponents;
   private static final int[] aes256CbcOidComponents;
   
   /**
    * Set once during class initialization and only read afterwards; decoding compares parsed OIDs
    * against these with equals.
    */
   private static ObjectIdentifier pbes2Oid;
   private static ObjectIdentifier pbkdf2Oid;
   private static ObjectIdentifier hmacSha1Oid;
   private static ObjectIdentifier hmacSha224Oid;
   private static ObjectIdentifier hmacSha256Oid;
   private static ObjectIdentifier hmacSha384Oid;
   private static ObjectIdentifier hmacSha512Oid;
   private static ObjectIdentifier aes128CbcOid;
   private static ObjectIdentifier aes192CbcOid;
   private static ObjectIdentifier aes256CbcOid;
   
   private String algorithmName = null;                 // name of algorithm
   private byte[] salt = null;                          // salt
   private int iterationCount = 0;                      // iteration count
   private AlgorithmParameterSpec paramSpec = null;     // the parameters
   /**
    * Defaults to the SHA-1 HMAC OID; the name constructor or a decoded PRF element may replace it,
    * and a DER input without a PRF element leaves it unchanged.
    */
   private ObjectIdentifier prfOid = hmacSha1Oid;       // PRF
   private ObjectIdentifier cipherOid = null;           // cipher
   /**
    * -1 means no key size is known yet; encoding writes a key length only when this is positive.
    */
   private int keySizeBits = -1;                        // key length in bits
   
   /**
    * Leaves every field at its default, so algorithmName stays null until engineInit(byte[]) sets
    * it.
    */
   PbeAlgorithmParameters()
   {
   }
   
   /**
    * Splits the name into a digest part and a cipher part: the digest runs from index 7 up to the
    * separator found by stringTable[30] (searched from index 8), and the cipher starts three
    * characters after that separator. For example, a separator at index 17 gives digest characters
    * 7 to 16 and a cipher part starting at 20.
    */
   PbeAlgorithmParameters(String algorithmName) throws NoSuchAlgorithmException
   {
      int index;
      
      this.algorithmName = algorithmName;
      
      if (algorithmName.startsWith(stringTable[29]) == false ||
          (index = algorithmName.indexOf(stringTable[30], 8)) <= 0) {
         throw new NoSuchAlgorithmException(stringTable[27] + algorithmName);
      }
      
      // The digest always starts at index 7, so the prefix checked with stringTable[29] is taken
      // to cover the first seven characters.
      String digestName = algorithmName.substring(7, index);
      String cipherName = algorithmName.substring(index + 3);
      // A key size may precede the cipher name, ending before the token stringTable[22] (skipped
      // as three characters), or follow an underscore. For "ABC_256/XYZ", index is 3 and index2 is
      // 7, so keySizeBits becomes 256 and cipherName becomes "ABC". Non-digit text makes
      // Integer.parseInt throw NumberFormatException, which is not converted to
      // NoSuchAlgorithmException.
      if ((index = cipherName.indexOf(stringTable[22])) > 0) {
         keySizeBits = Integer.parseInt(cipherName.substring(0, index));
         cipherName = cipherName.substring(index + 3);
      } else if ((index = cipherName.indexOf('_')) > 0) {
         int index2 = cipherName.indexOf('/', index + 1);
         if (index2 > 0) {
            keySizeBits = Integer.parseInt(cipherName.substring(index + 1, index2));
         } else {
            keySizeBits = Integer.parseInt(cipherName.substring(index + 1));
         }
         cipherName = cipherName.substring(0, index);
      }
      
      // Maps the digest part to one of five HMAC PRF OIDs; any other digest is rejected.
      if (digestName.equals(stringTable[34])) {
         prfOid = hmacSha1Oid;
      } else if (digestName.equals(stringTable[21])) {
         prfOid = hmacSha224Oid;
      } else if (digestName.equals(stringTable[25])) {
         prfOid = hmacSha256Oid;
      } else if (digestName.equals(stringTable[33])) {
         prfOid = hmacSha384Oid;
      } else if (digestName.equals(stringTable[23])) {
         prfOid = hmacSha512Oid;
      } else {
         throw new NoSuchAlgorithmException(stringTable[24] + digestName);
      }
      
      // Only the one cipher name is accepted, and then only with 128 or 256 bits. A name with no
      // size leaves keySizeBits at -1, which falls to the default case and is rejected.
      if (cipherName.equals(stringTable[28])) {
         switch (keySizeBits) {
            case 128:
               cipherOid = aes128CbcOid;
               break;
            case 256:
               cipherOid = aes256CbcOid;
               break;
            default:
               throw new NoSuchAlgorithmException(stringTable[26] + keySizeBits + stringTable[32] + cipherName);
         }
      } else {
         throw new NoSuchAlgorithmException(stringTable[31] + cipherName);
      }
   }
   
   /**
    * Accepts only PBEParameterSpec. It replaces salt, iteration count and the nested spec, but
    * keeps the PRF, cipher and key size set earlier. The salt is cloned so later changes to the
    * caller's array do not leak in. The nested spec may be null, which engineGetEncoded then
    * refuses.
    */
   @Override
   protected void engineInit(AlgorithmParameterSpec params) throws InvalidParameterSpecException
   {
      if (params instanceof PBEParameterSpec == false) {
         throw new InvalidParameterSpecException(stringTable[20]);
      }
      
      salt = ((PBEParameterSpec)params).getSalt().clone();
      iterationCount = ((PBEParameterSpec)params).getIterationCount();
      paramSpec = ((PBEParameterSpec)params).getParameterSpec();
   }
   
   /**
    * Accepts a SEQUENCE holding a protection algorithm and a cipher algorithm, optionally wrapped
    * after a leading OID. Each getData() read on a value continues after the previous read of that
    * value, so the order of the reads below follows the order of the encoded elements.
    */
   @Override
   protected void engineInit(byte[] params) throws IOException
   {
   DerValue protectionAlgoDer;
   DerValue cipherAlgoDer;
   String kdfName;
   String cipherName;
      
      DerValue paramDer = new DerValue(params);
      
      if (paramDer.getTag() != DerValue.tag_Sequence) {
         throw new IOException(stringTable[0]);
      }
      
      protectionAlgoDer = paramDer.getData().getDerValue();
      
      // When the first element is an OID, the real parameters are the SEQUENCE that follows it, so
      // both paramDer and protectionAlgoDer move one level inward. This lets the output of
      // engineGetEncoded, which has no leading OID, decode as well.
      if (protectionAlgoDer.getTag() == DerValue.tag_ObjectId) {
         // skip the protection algorithm OID
         paramDer = paramDer.getData().getDerValue();
         protectionAlgoDer = paramDer.getData().getDerValue();
      }
      
      kdfName = parseKdfParams(protectionAlgoDer);
      
      if (paramDer.getTag() != DerValue.tag_Sequence) {
         throw new IOException(stringTable[1]);
      }
      
      // Reads the next element of the same sequence, after the protection algorithm consumed by
      // parseKdfParams.
      cipherAlgoDer = paramDer.getData().getDerValue();
      
      cipherName = parseCipherParams(cipherAlgoDer);
      
      // Rebuilds a display name from the decoded KDF and cipher names; engineToString returns it.
      algorithmName = stringTable[3] + kdfName + stringTable[2] + cipherName;
   }
   
   /**
    * Expects the OID (checked first) and then a SEQUENCE of salt (OCTET STRING), iteration count,
    * an optional key length in bytes, and an optional PRF identifier. It sets salt,
    * iterationCount, possibly keySizeBits and prfOid, and returns the KDF name for the display
    * string.
    */
   private String parseKdfParams(DerValue protectionAlgoDer) throws IOException {
      // Returned when no PRF element is present, in which case prfOid keeps its previous value.
      String kdfName = stringTable[14];
      DerValue kdfAlgoDer = null;
      DerValue prfAlgoDer = null;
      
      if (pbkdf2Oid.equals(protectionAlgoDer.getData().getOID()) == false) {
         throw new IOException(stringTable[7]);
      }
      
      if (protectionAlgoDer.getTag() != DerValue.tag_Sequence) {
         throw new IOException(stringTable[10]);
      }
      
      kdfAlgoDer = protectionAlgoDer.getData().getDerValue();
      
      if (kdfAlgoDer.getTag() != DerValue.tag_Sequence) {
         throw new IOException(stringTable[11]);
      }
      
      DerValue derValue = kdfAlgoDer.getData().getDerValue();
      if (derValue.getTag() == DerValue.tag_OctetString) {
         salt = derValue.getOctetString();
      } else {
         throw new IOException(stringTable[5]);
      }
      
      iterationCount = kdfAlgoDer.getData().getInteger().intValue();
      
      // The element after the count is either a key length INTEGER or already the PRF identifier;
      // a length of 32 bytes gives keySizeBits 256. parseCipherParams later overwrites keySizeBits
      // anyway.
      if (kdfAlgoDer.getData().available() > 0) {
         derValue = kdfAlgoDer.getData().getDerValue();
         if (derValue.getTag() == DerValue.tag_Integer) {
            keySizeBits = derValue.getInteger().intValue() * 8;
         } else {
            // no key size present, this is the PRF algorithm identifier
            prfAlgoDer = derValue;
         }
      }
      
      // Only reached with the key length already read; takes the following element as the PRF, if
      // there is one.
      if (prfAlgoDer == null && kdfAlgoDer.getData().available() > 0) {
         prfAlgoDer = kdfAlgoDer.getData().getDerValue();
      }
      
      if (prfAlgoDer != null) {
         prfOid = prfAlgoDer.getData().getOID();
         if (hmacSha1Oid.equals(prfOid)) {
            kdfName = stringTable[6];
         } else if (hmacSha224Oid.equals(prfOid)) {
            kdfName = stringTable[15];
         } else if (hmacSha256Oid.equals(prfOid)) {
            kdfName = stringTable[12];
         } else if (hmacSha384Oid.equals(prfOid)) {
            kdfName = stringTable[8];
         } else if (hmacSha512Oid.equals(prfOid)) {
            kdfName = stringTable[16];
         } else {
            throw new IOException(stringTable[9]);
         }
         
         // PRF parameters, when present, must be a single NULL; any other tag is rejected.
         if (prfAlgoDer.getData().available() != 0) {
            derValue = prfAlgoDer.getData().getDerValue();
            if (derValue.getTag() != DerValue.tag_Null) {
               throw new IOException(stringTable[13]);
            }
         }
      } // PRF data present
      
      return kdfName;
   }
   
   /**
    * Reads the cipher OID followed by its IV as an OCTET STRING. It stores the IV spec and fixes
    * keySizeBits from the OID: 128 or 256. Only these two OIDs are accepted.
    */
   private String parseCipherParams(DerValue cipherAlgoDer) throws IOException {
      String cipherName;
      
      cipherOid = cipherAlgoDer.getData().getOID();
      if (aes128CbcOid.equals(cipherOid)) {
         cipherName = stringTable[19];
         paramSpec = new IvParameterSpec(cipherAlgoDer.getData().getOctetString());
         keySizeBits = 128;
      } else if (aes256CbcOid.equals(cipherOid)) {
         cipherName = stringTable[17];
         paramSpec = new IvParameterSpec(cipherAlgoDer.getData().getOctetString());
         keySizeBits = 256;
      } else {
         throw new IOException(stringTable[18]);
      }
      
      return cipherName;
   }
   
   /**
    * The decoding method is ignored; every input is treated as DER.
    */
   @Override
   protected void engineInit(byte[] params, String decodingMethod) throws IOException
   {
      engineInit(params);
   }
   
   /**
    * Answers any request for PBEParameterSpec or a supertype of it, such as
    * AlgorithmParameterSpec. It builds a new spec from the current salt, count and nested spec,
    * using this.paramSpec because the argument shadows the field.
    */
   @Override
   protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException
   {
      if (PBEParameterSpec.class.isAssignableFrom(paramSpec)) {
         return paramSpec.cast(new PBEParameterSpec(salt, iterationCount, this.paramSpec));
      }
      
      throw new InvalidParameterSpecException(stringTable[4]);
   }
   
   /**
    * Builds the encoding from the inside out: KDF parameters, then the PRF identifier, then the
    * enclosing sequences. The result is SEQUENCE { SEQUENCE { PBKDF2 OID, SEQUENCE { salt, count,
    * [key bytes], SEQUENCE { PRF OID, NULL } } }, SEQUENCE { cipher OID, IV } }.
    */
   @Override
   protected byte[] engineGetEncoded() throws IOException
   {
   DerOutputStream out;
   
      out = new DerOutputStream();
      DerOutputStream pbes2Seq = new DerOutputStream();     // PBES2-params
      DerOutputStream protectionAlgoSeq = new DerOutputStream();  // Protection algorithm
      protectionAlgoSeq.putOID(pbkdf2Oid);
      DerOutputStream kdfParms = new DerOutputStream(); // KDF parms
      try {
         kdfParms.putOctetString(salt);
         kdfParms.putInteger(iterationCount);
         // The key length is written in bytes, and only when known; 256 bits becomes 32.
         if (keySizeBits > 0) {
            kdfParms.putInteger(keySizeBits/8);
         }
      } catch (IOException e) {
         throw e;
      }
      DerOutputStream prfAlgo = new DerOutputStream();
      prfAlgo.putOID(prfOid);
      prfAlgo.putNull();
      kdfParms.write(DerValue.tag_Sequence, prfAlgo);
      protectionAlgoSeq.write(DerValue.tag_Sequence, kdfParms);
      pbes2Seq.write(DerValue.tag_Sequence, protectionAlgoSeq);
      
      DerOutputStream cipherAlgoSeq = new DerOutputStream();  // Cipher definition
      try {
         cipherAlgoSeq.putOID(cipherOid);
         // The cipher element needs an IV, so a spec initialised without an IvParameterSpec cannot
         // be encoded and fails with IOException.
         if (paramSpec != null &&
             paramSpec instanceof IvParameterSpec) {
            cipherAlgoSeq.putOctetString(((IvParameterSpec)paramSpec).getIV());
         } else {
            throw new IOException(stringTable[35]);
         }
      } catch (IOException e) {
         throw e;
      }
      pbes2Seq.write(DerValue.tag_Sequence, cipherAlgoSeq);
      out.write(DerValue.tag_Sequence, pbes2Seq);
      
      return out.toByteArray();
   }
   
   /**
    * The encoding method is ignored; the output is always the DER from engineGetEncoded().
    */
   @Override
   protected byte[] engineGetEncoded(String encodingMethod) throws IOException
   {
      return engineGetEncoded();
   }
   
   /**
    * Returns whatever name the constructor or DER decoding last set; it is null for an instance
    * from the no-argument constructor that has not yet decoded bytes.
    */
   @Override
   protected String engineToString()
   {
      return algorithmName;
   }
   
   /**
    * Runs when the class initializes, before any instance exists, so the prfOid field initializer
    * sees the SHA-1 HMAC constant already built.
    */
   static
   {
      pbes2OidComponents = new int[]{};
      pbkdf2OidComponents = new int[]{};
      hmacSha1OidComponents = new int[]{};
      hmacSha224OidComponents = new int[]{};
      hmacSha256OidComponents = new int[]{};
      hmacSha384OidComponents = new int[]{};
      hmacSha512OidComponents = new int[]{};
      aes128CbcOidComponents = new int[]{};
      aes192CbcOidComponents = new int[]{};
      aes256CbcOidComponents = new int[]{};
      
      try {
         pbes2Oid = new ObjectIdentifier(pbes2OidComponents);
         pbkdf2Oid = new ObjectIdentifier(pbkdf2OidComponents);
         hmacSha1Oid = new ObjectIdentifier(hmacSha1OidComponents);
         hmacSha224Oid = new ObjectIdentifier(hmacSha224OidComponents);
         hmacSha256Oid = new ObjectIdentifier(hmacSha256OidComponents);
         hmacSha384Oid = new ObjectIdentifier(hmacSha384OidComponents);
         hmacSha512Oid = new ObjectIdentifier(hmacSha512OidComponents);
         aes128CbcOid = new ObjectIdentifier(aes128CbcOidComponents);
         aes192CbcOid = new ObjectIdentifier(aes192CbcOidComponents);
         aes256CbcOid = new ObjectIdentifier(aes256CbcOidComponents);
      } catch (IOException e) {}
   }
   
   /**
    * Messages and algorithm names looked up by index throughout the class, filled by the static
    * block below.
    */
   private static final String[] stringTable;

   /**
    * Fills the 36 slots one string per pass: bite records which slot receives the next string, and
    * the pass that fills slot 35 ends the loop.
    */
   static
   {
      String[] strArray = new String[36];
      String[] cat = strArray;
      String tmp = "";
      int bite = -1;
      for (;;) {
         char[] chars = tmp.toCharArray();
         for (int i = 0, len = chars.length; len > i; ++i) {
            int key;
            switch (i % 5) {
            case 0 : key = 5; break;
            case 1 : key = 84; break;
            case 2 : key = 39; break;
            case 3 : key = 84; break;
            default : key = 53; break;
            }
            chars[i] ^= key;
         }
         String string = (new String(chars)).intern();
         switch(bite) {
         case 0 : cat[1] = string; cat = strArray; bite = 1; tmp = "";continue;
         case 1 : cat[2] = string; cat = strArray; bite = 2; tmp = "";continue;
         case 2 : cat[3] = string; cat = strArray; bite = 3; tmp = "";continue;
         case 3 : cat[4] = string; cat = strArray; bite = 4; tmp = "";continue;
         case 4 : cat[5] = string; cat = strArray; bite = 5; tmp = "";continue;
         case 5 : cat[6] = string; cat = strArray; bite = 6; tmp = "";continue;
         case 6 : cat[7] = string; cat = strArray; bite = 7; tmp = "";continue;
         case 7 : cat[8] = string; cat = strArray; bite = 8; tmp = "";continue;
         case 8 : cat[9] = string; cat = strArray; bite = 9; tmp = "";continue;
         case 9 : cat[10] = string; cat = strArray; bite = 10; tmp = "";continue;
         case 10 : cat[11] = string; cat = strArray; bite = 11; tmp = "";continue;
         case 11 : cat[12] = string; cat = strArray; bite = 12; tmp = "";continue;
         case 12 : cat[13] = string; cat = strArray; bite = 13; tmp = "";continue;
         case 13 : cat[14] = string; cat = strArray; bite = 14; tmp = "";continue;
         case 14 : cat[15] = string; cat = strArray; bite = 15; tmp = "";continue;
         case 15 : cat[16] = string; cat = strArray; bite = 16; tmp = "";continue;
         case 16 : cat[17] = string; cat = strArray; bite = 17; tmp = "";continue;
         case 17 : cat[18] = string; cat = strArray; bite = 18; tmp = "";continue;
         case 18 : cat[19] = string; cat = strArray; bite = 19; tmp = "";continue;
         case 19 : cat[20] = string; cat = strArray; bite = 20; tmp = "";continue;
         case 20 : cat[21] = string; cat = strArray; bite = 21; tmp = "";continue;
         case 21 : cat[22] = string; cat = strArray; bite = 22; tmp = "";continue;
         case 22 : cat[23] = string; cat = strArray; bite = 23; tmp = "";continue;
         case 23 : cat[24] = string; cat = strArray; bite = 24; tmp = "";continue;
         case 24 : cat[25] = string; cat = strArray; bite = 25; tmp = "";continue;
         case 25 : cat[26] = string; cat = strArray; bite = 26; tmp = "";continue;
         case 26 : cat[27] = string; cat = strArray; bite = 27; tmp = "";continue;
         case 27 : cat[28] = string; cat = strArray; bite = 28; tmp = "";continue;
         case 28 : cat[29] = string; cat = strArray; bite = 29; tmp = "";continue;
         case 29 : cat[30] = string; cat = strArray; bite = 30; tmp = "";continue;
         case 30 : cat[31] = string; cat = strArray; bite = 31; tmp = "";continue;
         case 31 : cat[32] = string; cat = strArray; bite = 32; tmp = "";continue;
         case 32 : cat[33] = string; cat = strArray; bite = 33; tmp = "";continue;
         case 33 : cat[34] = string; cat = strArray; bite = 34; tmp = "";continue;
         case 34 : cat[35] = string; break;
         default : cat[0] = string; cat = strArray; bite = 0; tmp = "";continue;
         }
         break;
      }
      stringTable = strArray;
   }
}
