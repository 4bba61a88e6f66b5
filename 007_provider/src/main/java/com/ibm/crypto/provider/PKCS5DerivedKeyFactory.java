/*
 * Converts between PKCS5DerivedKeySpec and PKCS5DerivedKey for the SecretKeyFactory framework.
 * engineGenerateSecret accepts only PKCS5DerivedKeySpec and hands it to the PKCS5DerivedKey
 * constructor, where the key is actually derived. engineGetKeySpec walks the key's encoded bytes
 * as a run of DER values in the order PKCS5DerivedKey.getEncodedKey writes them: derived key,
 * password, salt, iteration count, key length, function name. engineTranslateKey uses both methods
 * to rebuild foreign keys, passing PKCS5DerivedKey instances through untouched. Error messages
 * come from the class's string table, built once at class load.
 */
package com.ibm.crypto.provider;

import java.util.Arrays;

//java.lang.Object
// +javax.crypto.SecretKeyFactorySpi
//   +com.ibm.crypto.provider.PKCS5DerivedKeyFactory   : SecretKeyFactorySpi
//                                                              implementation for PasswordBasedEncryption (PKCS#5 V2.0)

/**
 * This class implements the PasswordBasedEncryption (PKCS#5 V2.0) key generation algorithm.
 */
public final class PKCS5DerivedKeyFactory extends javax.crypto.SecretKeyFactorySpi {

/**
 * Refuses construction when the provider check on this class fails.
 */
public PKCS5DerivedKeyFactory()  {
    if (!com.ibm.crypto.provider.IBMJCE.isClassVerified(getClass())) {
        throw new java.lang.SecurityException(PKCS5DerivedKeyFactory.strings[2]);
    }
}

@Override
protected javax.crypto.SecretKey engineGenerateSecret(java.security.spec.KeySpec keySpec)
throws java.security.spec.InvalidKeySpecException {
    // Any other KeySpec type is rejected here; failures inside derivation (unknown function, null
    // result) surface as InvalidKeySpecException thrown from the PKCS5DerivedKey constructor.
    if (keySpec == null || (!(keySpec instanceof PKCS5DerivedKeySpec))) {
        throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[5]);
    }
    return new PKCS5DerivedKey((PKCS5DerivedKeySpec)keySpec);
}


@Override
protected java.security.spec.KeySpec
        engineGetKeySpec(javax.crypto.SecretKey key, Class keySpec)
throws java.security.spec.InvalidKeySpecException {
    try {
       // The format is compared with a table entry ignoring case, so the key's getFormat must not
       // return null.
       if (key == null || !(key instanceof javax.crypto.SecretKey) ||
           (!key.getFormat().equalsIgnoreCase(PKCS5DerivedKeyFactory.strings[6])) ) {
          throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[1]);
       }
       // The target spec class is loaded by name; a ClassNotFoundException skips to the outer
       // handler, which appends its message.
       Class pbeKeySpec = Class.forName(PKCS5DerivedKeyFactory.strings[4]);
       if (keySpec == null || !pbeKeySpec.isAssignableFrom(keySpec)) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[5]);
       }

       byte[] passwd, mySalt;
       String myFunc;
       int iteration, myKeyLen;

       byte[] derivedKey = key.getEncoded();

       com.ibm.security.util.DerInputStream in = null;
       char[] password = null;
       try {
           in = new com.ibm.security.util.DerInputStream(derivedKey);
           // The first octet string holds the derived key bytes and is read only to move the
           // stream past them.
           in.getOctetString();
       } catch (java.io.IOException ioe) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[3]);
       }

       try {
           passwd = in.getOctetString(); mySalt = in.getOctetString();
       } catch (java.io.IOException ioe) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[3]);
       }
       // Each byte is masked to 7 bits, the same mask PKCS5DerivedKey applies when turning
       // password chars into bytes, so 0xC1 comes back as 0x41.
       password = new char[passwd.length];
       for (int i=0; i<password.length; i++) {
           password[i] = (char) (passwd[i] & 0x007F);
       }

       try {
           // intValue keeps only the low 32 bits if the encoded integer is larger than an int.
           iteration = in.getInteger().intValue();
       } catch (java.io.IOException ioe) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[3]);
       }

       try {
           myKeyLen = in.getInteger().intValue();
       } catch (java.io.IOException ioe) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[3]);
       }
       try {
           // The function name must be a DER PrintableString, matching putPrintableString in
           // getEncodedKey.
           myFunc = in.getDerValue().getPrintableString();
       } catch (java.io.IOException ioe) {
           throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[3]);
       }
       // The spec constructor clones the password, which is why both local password copies can be
       // wiped right after.
       PKCS5DerivedKeySpec result =
       new PKCS5DerivedKeySpec(password, mySalt, iteration, myKeyLen, myFunc);

       Arrays.fill(password, ' ');
       Arrays.fill(passwd, (byte)0);

       return result;
    }
    catch (java.lang.ClassNotFoundException cnfe) {
       throw new java.security.spec.InvalidKeySpecException(PKCS5DerivedKeyFactory.strings[7] +cnfe.getMessage());
    }
}


@Override
protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
 throws java.security.InvalidKeyException {
    try {
        if (key == null) { 
            throw new java.security.InvalidKeyException(PKCS5DerivedKeyFactory.strings[1]);
        }
        // Keys of this provider's own class are returned as the same instance, with no
        // re-derivation.
        if (key instanceof PKCS5DerivedKey) { return key;}

        // Other keys make a round trip: decode their encoding into a spec, then derive a new
        // PKCS5DerivedKey from it.
        java.security.spec.KeySpec keySpec =
            engineGetKeySpec(key, PKCS5DerivedKeySpec.class);
        return engineGenerateSecret(keySpec);
    } catch (java.security.spec.InvalidKeySpecException ikse) {
        // Spec errors from either step are rethrown as InvalidKeyException with a table prefix
        // before the original message.
        throw new java.security.InvalidKeyException(PKCS5DerivedKeyFactory.strings[0] +ikse.getMessage());
    }
}

private static final String[] strings;
// Decode the obfuscated string table
static {
        String[] table = new String[8];
        String apple;
        int index = 0;
        int next = -1;
        String shenandoah = "";
        // Each pass XORs every char of the source string with one of five key values picked by
        // position modulo 5, interns the result and stores it at index.
        while (true) {
            apple = shenandoah;
            char[] watermelon = apple.toCharArray();
            int tomato;
            for (tomato = 0; (watermelon.length)>tomato; tomato++) {
                char pumpkin = watermelon[tomato];
                watermelon[tomato] = (char) (pumpkin ^ (tomato%5==0?0x70:tomato%5==1?23:tomato%5==2?65:tomato%5==3?92:68));
            }
            String radish = new String(watermelon);
            radish = radish.intern();
            // next fixes the fill order: the default branch fills slot 0 on the first pass, cases
            // 0 to 5 fill slots 1 to 6, and case 6 fills slot 7 and leaves the switch.
            switch( next ) {
            case 0: table[index] = radish;
                    shenandoah = "";
                    index= 2;
                    next= 1;
                    continue;
            case 1: table[index] = radish;
                    shenandoah = "";
                    index= 3;
                    next= 2;
                    continue;
            case 2: table[index] = radish;
                    shenandoah = "";
                    index= 4;
                    next= 3;
                    continue;
            case 3: table[index] = radish;
                    shenandoah = "";
                    index= 5;
                    next= 4;
                    continue;
            case 4: table[index] = radish;
                    shenandoah = "";
                    index= 6;
                    next= 5;
                    continue;
            case 5: table[index] = radish;
                    shenandoah = "";
                    index= 7;
                    next= 6;
                    continue;
            case 6: table[index] = radish;
                    break;
            default:
                    table[index] = radish;
                    shenandoah = "";
                    index= 1;
                    next= 0;
                    continue;
            }
            // Reached only after case 6, so this break ends the loop with all eight slots set.
            break;
        }
        strings = table;
    }

}
