package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

public final class MD2withRSA extends SignatureSpi
{
  private byte[] privateToken;
  private byte[] externalToken;
  private byte[] importedToken;
  private byte[] publicToken;
  private MessageDigest digest;
  private String algorithm;
  private static Debug debug;
  private static String debugName;
  private static final String[] strings;
  
  // Decodes the string table: two encoded blobs of length-prefixed chunks, each XOR-masked
  static
  {
    String[] decoded = new String[42];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0012';
    int position = -1;
    int key = 8;
    boolean secondPart = false;
    while (true)
    {
      position++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0:
          mask = 2;
          break;
        case 1:
          mask = 117;
          break;
        case 2:
          mask = 86;
          break;
        case 3:
          mask = 92;
          break;
        case 4:
          mask = 97;
          break;
        case 5:
          mask = 68;
          break;
        default:
          mask = 88;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength)
      {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u000e';
      position = -1;
      key = 48;
      secondPart = true;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[30]);
    debugName = strings[35];
  }
  
  public MD2withRSA() throws RuntimeException
  {
    this.algorithm = strings[28];
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[23]);
    }
    try
    {
      if (Security.getProvider(strings[1]) != null) {
        this.digest = MessageDigest.getInstance(strings[19], strings[20]);
      } else if (Security.getProvider(strings[10]) == null) {
        this.digest = MessageDigest.getInstance(strings[7], strings[24]);
      } else {
        this.digest = MessageDigest.getInstance(strings[19], strings[25]);
      }
    }
    catch (NoSuchAlgorithmException noSuchAlgorithmException)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[11], noSuchAlgorithmException);
      }
      throw new RuntimeException(noSuchAlgorithmException.getMessage());
    }
    catch (NoSuchProviderException noSuchProviderException)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[11], noSuchProviderException);
      }
      throw new RuntimeException(noSuchProviderException.getMessage());
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[11]);
    }
  }
  
  @Override
  protected void engineSetParameter(AlgorithmParameterSpec spec)
    throws UnsupportedOperationException
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugName, strings[13], spec);
      debug.text(Debug.TYPE_PUBLIC, debugName, strings[13], strings[21]);
    }
    UnsupportedOperationException exception = new UnsupportedOperationException(strings[31]);
    throw exception;
  }
  
  @Override
  protected void engineSetParameter(String name, Object value)
    throws UnsupportedOperationException
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugName, strings[26], name, value);
      debug.text(Debug.TYPE_PUBLIC, debugName, strings[13], strings[39]);
    }
    UnsupportedOperationException exception = new UnsupportedOperationException(strings[17]);
    throw exception;
  }
  
  @Override
  protected Object engineGetParameter(String name)
    throws UnsupportedOperationException
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugName, strings[0], name);
      debug.text(Debug.TYPE_PUBLIC, debugName, strings[2], strings[38]);
    }
    UnsupportedOperationException exception = new UnsupportedOperationException(strings[33]);
    throw exception;
  }
  
  @Override
  protected void engineInitSign(PrivateKey key)
    throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[40], key);
    }
    if ((key instanceof RSAPrivateHWKey))
    {
      this.privateToken = ((RSAPrivateHWKey)key).getToken();
      this.externalToken = ((RSAPrivateHWKey)key).getExternalKeyToken();
      this.importedToken = null;
      this.digest.reset();
    }
    else if ((key instanceof PKCS11RSAPrivateKey) && Boolean.TRUE.equals(((PKCS11RSAPrivateKey)key).getSensitive()))
    {
      if (!PKCS11KeyHelper.isAttributeSet((PKCS11RSAPrivateKey)key))
      {
        InvalidKeyException attributeException = new InvalidKeyException(strings[34]);
        if (debug != null)
        {
          debug.exception(Debug.TYPE_PUBLIC, debugName, strings[22], attributeException);
          debug.exit(Debug.TYPE_FINE, debugName, strings[22]);
        }
        throw attributeException;
      }
      String label = PKCS11KeyHelper.getKeyLabel((PKCS11RSAPrivateKey)key);
      if (label == null)
      {
        InvalidKeyException labelException = new InvalidKeyException(strings[9]);
        if (debug != null)
        {
          debug.exception(Debug.TYPE_PUBLIC, debugName, strings[22], labelException);
          debug.exit(Debug.TYPE_FINE, debugName, strings[22]);
        }
        throw labelException;
      }
      this.privateToken = label.getBytes(StandardCharsets.ISO_8859_1);
      this.externalToken = null;
      this.importedToken = null;
      this.digest.reset();
    }
    else if ((key instanceof RSAPrivateKey))
    {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugName, strings[22], strings[8]);
      }
      try
      {
        this.privateToken = new RSAPrivateHWKey(key.getEncoded()).getToken();
        this.externalToken = null;
        this.importedToken = null;
        this.digest.reset();
      }
      catch (Exception cause)
      {
        InvalidKeyException conversionException = new InvalidKeyException(cause.getMessage(), cause);
        if (debug != null)
        {
          debug.exception(Debug.TYPE_PUBLIC, debugName, strings[22], cause);
          debug.exception(Debug.TYPE_PUBLIC, debugName, strings[22], conversionException);
          debug.exit(Debug.TYPE_FINE, debugName, strings[22]);
        }
        throw conversionException;
      }
    }
    else
    {
      InvalidKeyException unsupportedException = new InvalidKeyException(strings[3] + key);
      if (debug != null)
      {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[22], unsupportedException);
        debug.exit(Debug.TYPE_FINE, debugName, strings[22]);
      }
      throw unsupportedException;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[22]);
    }
  }
  
  @Override
  protected void engineInitVerify(PublicKey key)
    throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[12], key);
    }
    if ((key instanceof RSAPublicKey))
    {
      this.publicToken = ((RSAPublicKey)key).getToken();
      this.digest.reset();
    }
    else if ((key instanceof java.security.interfaces.RSAPublicKey))
    {
      this.publicToken = new RSAPublicKey(key.getEncoded()).getToken();
      this.digest.reset();
    }
    else
    {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugName, strings[5], strings[6] + key + strings[14]);
      }
      if (debug != null) {
        debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
      }
      throw new InvalidKeyException(strings[15] + key);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
    }
  }
  
  @Override
  protected void engineUpdate(byte input)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[32], new Byte(input));
    }
    this.digest.update(input);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[16]);
    }
  }
  
  @Override
  protected void engineUpdate(byte[] input, int offset, int length)
  {
    if (debug != null)
    {
      Object[] arguments = { input, new Integer(offset), new Integer(length) };
      
      debug.entry(Debug.TYPE_FINE, debugName, strings[16], arguments);
    }
    this.digest.update(input, offset, length);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[16]);
    }
  }
  
  @Override
  protected byte[] engineSign()
    throws SignatureException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[37]);
    }
    byte[] hash = this.digest.digest();
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[27] + new String(hash));
    }
    Crypto crypto = new Crypto();
    byte[] signature = null;
    try
    {
      if (this.importedToken != null) {
        signature = crypto.sign(this.importedToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, this.algorithm);
      } else {
        signature = crypto.sign(this.privateToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, this.algorithm);
      }
    }
    catch (JCECCARuntimeException ccaException)
    {
      if ((ccaException.getReturnCode() != 8) || (ccaException.getReasonCode() != 48) || (this.externalToken == null) || (this.privateToken.length <= 64)) {
        throw ccaException;
      }
      if (debug != null)
      {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ccaException);
        debug.text(Debug.TYPE_FINE, debugName, strings[29], strings[18]);
        debug.text(Debug.TYPE_FINE, debugName, strings[29], strings[4]);
      }
      this.importedToken = new KeyPairUtils().importExternalToken(this.externalToken, KeyPairUtils.KeyPairAlgorithm.RSA);
      
      signature = crypto.sign(this.importedToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, this.algorithm);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[29], signature);
    }
    return signature;
  }
  
  @Override
  protected boolean engineVerify(byte[] signature)
    throws SignatureException
  {
    byte[] hash = this.digest.digest();
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[41], signature);
    }
    Crypto crypto = new Crypto();
    
    boolean verified = crypto.verify(this.publicToken, hash, 0, hash.length, signature, 0, signature.length, Crypto.Algorithm.RSA, true, this.algorithm);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[36], verified);
    }
    return verified;
  }
}
