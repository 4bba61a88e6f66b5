/*
 * Seals a serializable key with a cipher and later unseals it back to a Key. getParameters
 * rebuilds the sealing cipher's parameters from the stored encoded form through the IBMJCE
 * provider. getKey decrypts into an object stream, runs a FilterInstaller action on it, then reads
 * the key.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SealedObject;

import jdk.internal.access.SharedSecrets;

final class SealedObjectForKeyProtector extends SealedObject
{
  static final long serialVersionUID = 2921156667515366531L;

  SealedObjectForKeyProtector(Serializable object, Cipher cipher)
    throws IOException, IllegalBlockSizeException
  {
    super(object, cipher);
  }

  SealedObjectForKeyProtector(SealedObject sealedObject) {
    // Copies an already sealed object's state, so a plain SealedObject can use getKey and
    // getParameters.
    super(sealedObject);
  }

  AlgorithmParameters getParameters()
  {
    AlgorithmParameters parameters = null;

    // With no stored encoded parameters, null is returned and no provider lookup happens.
    if (this.encodedParams != null)
      try {
        parameters = AlgorithmParameters.getInstance(strings[0], IBMJCE.getInstance());

        parameters.init(this.encodedParams);
      } catch (NoSuchAlgorithmException e) {
        // Checked lookup and decoding failures become unchecked RuntimeExceptions; the IOException
        // message is appended.
        throw new RuntimeException(strings[1]);

      }
      catch (IOException e)
      {
        throw new RuntimeException(strings[2] + e.getMessage());
      }

    return parameters;
  }

  /**
   * Unseals the key with the given cipher; arrays longer than maxLength
   * are refused while the key object is read.
   */
  Key getKey(Cipher c, int maxLength)
    throws IOException, ClassNotFoundException, IllegalBlockSizeException,
      BadPaddingException
  {
    try (ObjectInputStream ois = SharedSecrets.getJavaxCryptoSealedObjectAccess()
        .getExtObjectInputStream(this, c)) {
      // Runs before readObject so the length limit holds from the first read; try-with-resources
      // closes the stream even if reading fails.
      AccessController.doPrivileged(new FilterInstaller(this, ois, maxLength));
      // A sealed object that is not a Key makes this cast throw ClassCastException.
      return (Key) ois.readObject();
    }
  }

  private static final String[] strings = new String[3];

  static {
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
  }

  // Strings are stored XOR-masked with a repeating five-value mask
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // Index 7 gives 7 % 5 = 2, so that char is XORed with 97.
      switch (i % 5) {
        case 0: mask = 90; break;
        case 1: mask = 21; break;
        case 2: mask = 97; break;
        case 3: mask = 37; break;
        default: mask = 8; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
