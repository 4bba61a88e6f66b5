package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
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

abstract class PBES2Parameters
  extends AlgorithmParametersSpi
{
  private static Debug debug;
  private static String debugModule;
  private static final int[] pbkdf2OidComponents;
  private static final int[] pbes2OidComponents;
  private static final int[] hmacSha1OidComponents;
  private static final int[] hmacSha256OidComponents;
  private static final int[] hmacSha384OidComponents;
  private static final int[] hmacSha512OidComponents;
  private static final int[] hmacSha224OidComponents;
  private static final int[] aes128CbcOidComponents;
  private static ObjectIdentifier pbkdf2Oid;
  private static ObjectIdentifier pbes2Oid;
  private static ObjectIdentifier hmacSha1Oid;
  private static ObjectIdentifier hmacSha256Oid;
  private static ObjectIdentifier hmacSha384Oid;
  private static ObjectIdentifier hmacSha512Oid;
  private static ObjectIdentifier hmacSha224Oid;
  private static ObjectIdentifier aes128CbcOid;
  private String transformation = null;
  private byte[] salt = null;
  private int iterationCount = 0;
  private AlgorithmParameterSpec paramSpec = null;
  private ObjectIdentifier prfOid = hmacSha1Oid;
  private ObjectIdentifier cipherOid = null;
  private int keySize = -1;
  private static final String[] strings;
  
  static
  {
    // Unpacks the string table: length-prefixed chunks, each XOR-masked, in two parts with different keys
    String[] arrayOfString1 = new String[56];int i1 = 0;
    String str = "";int m = "".length();
    int c = 14;
    int key = 54;
    boolean lastPart = false;
    int i2 = -1;
    for (;;)
    {
      i2++;
      if (str.isEmpty()) break;
      char[] chars = str.substring(i2, i2 + c).toCharArray();
      int k = 0;
      do
      {
        int mask;
        switch (k % 7)
        {
        case 0: 
          mask = 74;
          break;
        case 1: 
          mask = 12;
          break;
        case 2: 
          mask = 97;
          break;
        case 3: 
          mask = 44;
          break;
        case 4: 
          mask = 125;
          break;
        case 5: 
          mask = 37;
          break;
        default: 
          mask = 43;
        }
        chars[k] = ((char)(chars[k] ^ (key ^ mask)));
        k++;
      } while (k < chars.length);
      arrayOfString1[(i1++)] = new String(chars).intern();
      i2 += c;
      if (i2 < m)
      {
        c = str.charAt(i2);
      }
      else
      {
        if (lastPart) {
          break;
        }
        lastPart = true;
        str = "";
        m = "".length();
        c = 75;
        key = 26;
        i2 = -1;
      }
    }
    
    strings = arrayOfString1;
    
    debug = Debug.getInstance(strings[3]);
    debugModule = strings[45];
    
    pbkdf2OidComponents = new int[0];
    pbes2OidComponents = new int[0];
    hmacSha1OidComponents = new int[0];
    hmacSha256OidComponents = new int[0];
    hmacSha384OidComponents = new int[0];
    hmacSha512OidComponents = new int[0];
    hmacSha224OidComponents = new int[0];
    aes128CbcOidComponents = new int[0];
    try
    {
      pbkdf2Oid = new ObjectIdentifier(pbkdf2OidComponents);
      pbes2Oid = new ObjectIdentifier(pbes2OidComponents);
      hmacSha1Oid = new ObjectIdentifier(hmacSha1OidComponents);
      hmacSha256Oid = new ObjectIdentifier(hmacSha256OidComponents);
      hmacSha384Oid = new ObjectIdentifier(hmacSha384OidComponents);
      hmacSha512Oid = new ObjectIdentifier(hmacSha512OidComponents);
      hmacSha224Oid = new ObjectIdentifier(hmacSha224OidComponents);
      aes128CbcOid = new ObjectIdentifier(aes128CbcOidComponents);
    }
    catch (IOException localIOException) {}
  }
  
  PBES2Parameters() {}
  
  protected PBES2Parameters(String paramString)
    throws NoSuchAlgorithmException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[35], paramString);
    }
    NoSuchAlgorithmException localNoSuchAlgorithmException;
    this.transformation = paramString;
    int i1;
    if ((paramString.startsWith(strings[8])) && ((
      i1 = paramString.indexOf(strings[30], 8)) > 0))
    {
      String str1 = paramString.substring(7, i1);
      String str2 = paramString.substring(i1 + 3);
      int i3;
      if ((i1 = str2.indexOf(strings[50])) > 0)
      {
        this.keySize = Integer.parseInt(str2.substring(0, i1));
        str2 = str2.substring(i1 + 3);
      }
      else if ((i1 = str2.indexOf('_')) > 0)
      {
        int i4;
        if ((i4 = str2.indexOf('/', i1 + 1)) > 0)
        {
          this.keySize = 
            Integer.parseInt(str2.substring(i1 + 1, i4));
        }
        else {
          this.keySize = Integer.parseInt(str2.substring(i1 + 1));
        }
        str2 = str2.substring(0, i1);
      }
      if (str1.equals(strings[10]))
      {
        this.prfOid = hmacSha1Oid;
      }
      else if (str1.equals(strings[42]))
      {
        this.prfOid = hmacSha256Oid;
      }
      else if (str1.equals(strings[20]))
      {
        this.prfOid = hmacSha384Oid;
      }
      else if (str1.equals(strings[38]))
      {
        this.prfOid = hmacSha512Oid;
      }
      else if (str1.equals(strings[6]))
      {
        this.prfOid = hmacSha224Oid;
      }
      else
      {
        localNoSuchAlgorithmException = new NoSuchAlgorithmException(strings[40] + str1);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[40] + str1);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], localNoSuchAlgorithmException);
        }
        throw localNoSuchAlgorithmException;
      }
      if (str2.equals(strings[36]))
      {
        i3 = this.keySize;
        switch (i3)
        {
        case 128: 
          break;
        default: 
          localNoSuchAlgorithmException = new NoSuchAlgorithmException(strings[32] + this.keySize + strings[47] + str2);
          if (debug != null)
          {
            debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[17] + this.keySize + strings[22] + str2);
            debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], localNoSuchAlgorithmException);
          }
          throw localNoSuchAlgorithmException;
        }
        this.cipherOid = aes128CbcOid;
      }
      else
      {
        localNoSuchAlgorithmException = new NoSuchAlgorithmException(strings[17] + str2);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[17] + str2);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], localNoSuchAlgorithmException);
        }
        throw localNoSuchAlgorithmException;
      }
    }
    else
    {
      localNoSuchAlgorithmException = new NoSuchAlgorithmException(strings[13] + paramString);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[40] + paramString);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], localNoSuchAlgorithmException);
      }
      throw localNoSuchAlgorithmException;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[19]);
    }
  }
  
  @Override
  protected void engineInit(AlgorithmParameterSpec paramAlgorithmParameterSpec)
    throws InvalidParameterSpecException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[43], paramAlgorithmParameterSpec);
    }
    if (!(paramAlgorithmParameterSpec instanceof PBEParameterSpec))
    {
      InvalidParameterSpecException localInvalidParameterSpecException = new InvalidParameterSpecException(strings[1]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[1]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localInvalidParameterSpecException);
      }
      throw localInvalidParameterSpecException;
    }
    this.salt = ((PBEParameterSpec)paramAlgorithmParameterSpec).getSalt().clone();
    this.iterationCount = ((PBEParameterSpec)paramAlgorithmParameterSpec).getIterationCount();
    this.paramSpec = ((PBEParameterSpec)paramAlgorithmParameterSpec).getParameterSpec();
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[43]);
    }
  }
  
  @Override
  protected void engineInit(byte[] params)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[52]);
    }
    IOException localIOException;
    
    DerValue localDerValue = new DerValue(params);
    if (localDerValue.getTag() != DerValue.tag_Sequence)
    {
      localIOException = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localIOException);
      }
      throw localIOException;
    }
    if (!pbes2Oid.equals(localDerValue.getData().getOID()))
    {
      localIOException = new IOException(strings[26]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[49]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localIOException);
      }
      throw localIOException;
    }
    if (localDerValue.getTag() != DerValue.tag_Sequence)
    {
      localIOException = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localIOException);
      }
      throw localIOException;
    }
    DerValue localDerValue1 = localDerValue.getData().getDerValue();
    if (localDerValue1.getTag() != DerValue.tag_Sequence)
    {
      localIOException = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localIOException);
      }
      throw localIOException;
    }
    String str1 = parsePbkdf2Params(localDerValue1.getData().getDerValue());
    if (localDerValue1.getTag() != DerValue.tag_Sequence)
    {
      localIOException = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], localIOException);
      }
      throw localIOException;
    }
    String str2 = parseIvParams(localDerValue1.getData().getDerValue());
    this.transformation = (strings[51] + str1 + strings[28] + str2);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[43]);
    }
  }
  
  private String parsePbkdf2Params(DerValue paramDerValue)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[2]);
    }
    String str = null;
    IOException localIOException1;
    
    if (!pbkdf2Oid.equals(paramDerValue.getData().getOID()))
    {
      localIOException1 = new IOException(strings[48]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[29]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException1);
      }
      throw localIOException1;
    }
    if (paramDerValue.getTag() != DerValue.tag_Sequence)
    {
      localIOException1 = new IOException(strings[37]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException1);
      }
      throw localIOException1;
    }
    DerValue localObject = paramDerValue.getData().getDerValue();
    if (localObject.getTag() != DerValue.tag_Sequence)
    {
      localIOException1 = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException1);
      }
      throw localIOException1;
    }
    DerValue localDerValue = localObject.getData().getDerValue();
    if (localDerValue.getTag() == DerValue.tag_OctetString) {
      this.salt = localDerValue.getOctetString();
    } else {
      localIOException1 = new IOException(strings[27]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[24]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException1);
      }
      throw localIOException1;
    }
    this.iterationCount = localObject.getData().getInteger().intValue();
    
    DerValue localDerValue1 = localObject.getData().getDerValue();
    if (localDerValue1.getTag() == DerValue.tag_Integer) {
      this.keySize = (localDerValue1.getInteger().intValue() * 8);
    }
    if (localObject.getTag() == DerValue.tag_Sequence)
    {
      DerValue localDerValue2 = localObject.getData().getDerValue();
      
      this.prfOid = localDerValue2.getData().getOID();
      if (hmacSha1Oid.equals(this.prfOid)) {
        str = strings[46];
      } else if (hmacSha256Oid.equals(this.prfOid)) {
        str = strings[12];
      } else if (hmacSha384Oid.equals(this.prfOid)) {
        str = strings[18];
      } else if (hmacSha512Oid.equals(this.prfOid)) {
        str = strings[55];
      } else if (hmacSha224Oid.equals(this.prfOid)) {
        str = strings[41];
      } else {
        IOException localIOException2 = new IOException(strings[9]);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[33]);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException2);
        }
        throw localIOException2;
      }
      if ((localDerValue2.getData().available() != 0) && 
        (localDerValue2.getData().getDerValue().getTag() != DerValue.tag_Null)) {
        IOException localIOException3 = new IOException(strings[16]);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[21]);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], localIOException3);
        }
        throw localIOException3;
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[15], str);
    }
    return str;
  }
  
  private String parseIvParams(DerValue paramDerValue)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[7]);
    }
    String str = null;
    this.cipherOid = paramDerValue.getData().getOID();
    if (aes128CbcOid.equals(this.cipherOid))
    {
      str = strings[4];
      this.paramSpec = new IvParameterSpec(paramDerValue.getData().getOctetString());
      this.keySize = 128;
      if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[5], str);
      }
    }
    else
    {
      IOException localIOException = new IOException(strings[54]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[5], strings[31]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[5], localIOException);
      }
      throw localIOException;
    }
    return str;
  }
  
  @Override
  protected void engineInit(byte[] params, String format)
    throws IOException
  {
    engineInit(params);
  }
  
  @Override
  protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramClass)
    throws InvalidParameterSpecException
  {
    if (PBEParameterSpec.class.isAssignableFrom(paramClass)) {
      return paramClass.cast(new PBEParameterSpec(this.salt, this.iterationCount, this.paramSpec));
    }
    InvalidParameterSpecException localInvalidParameterSpecException = new InvalidParameterSpecException(strings[11]);
    if (debug != null)
    {
      debug.text(Debug.TYPE_PUBLIC, debugModule, strings[25], strings[1]);
      debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[25], localInvalidParameterSpecException);
    }
    throw localInvalidParameterSpecException;
  }
  
  @Override
  protected byte[] engineGetEncoded()
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[53]);
    }
    DerOutputStream localDerOutputStream5 = new DerOutputStream();
    DerOutputStream localDerOutputStream6 = new DerOutputStream();
    localDerOutputStream6.putOID(pbes2Oid);
    DerOutputStream localDerOutputStream7 = new DerOutputStream();
    DerOutputStream localDerOutputStream8 = new DerOutputStream();
    localDerOutputStream8.putOID(pbkdf2Oid);
    DerOutputStream localDerOutputStream1 = new DerOutputStream();
    localDerOutputStream1.putOctetString(this.salt);
    localDerOutputStream1.putInteger(this.iterationCount);
    localDerOutputStream1.putInteger(this.keySize / 8);
    DerOutputStream localDerOutputStream2 = new DerOutputStream();
    localDerOutputStream2.putOID(this.prfOid);
    localDerOutputStream2.putNull();
    localDerOutputStream1.write(DerValue.tag_Sequence, localDerOutputStream2);
    localDerOutputStream8.write(DerValue.tag_Sequence, localDerOutputStream1);
    localDerOutputStream7.write(DerValue.tag_Sequence, localDerOutputStream8);
    DerOutputStream localDerOutputStream3 = new DerOutputStream();
    localDerOutputStream3.putOID(this.cipherOid);
    if ((this.paramSpec == null) || (!(this.paramSpec instanceof IvParameterSpec)))
    {
      IOException localIOException = new IOException(strings[44]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[39], strings[34]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[25], localIOException);
      }
      throw localIOException;
    }
    localDerOutputStream3.putOctetString(((IvParameterSpec)this.paramSpec).getIV());
    localDerOutputStream7.write(DerValue.tag_Sequence, localDerOutputStream3);
    localDerOutputStream6.write(DerValue.tag_Sequence, localDerOutputStream7);
    localDerOutputStream5.write(DerValue.tag_Sequence, localDerOutputStream6);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[14]);
    }
    return localDerOutputStream5.toByteArray();
  }
  
  @Override
  protected byte[] engineGetEncoded(String format)
    throws IOException
  {
    return engineGetEncoded();
  }
  
  @Override
  protected String engineToString()
  {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[0], this.transformation);
    }
    return this.transformation;
  }
  
  public static final class General
    extends PBES2Parameters
  {
    public General()
      throws NoSuchAlgorithmException
    {
      if (PBES2Parameters.debug != null) {
        PBES2Parameters.debug.exit(Debug.TYPE_PUBLIC, PBES2Parameters.debugModule + General.strings2[0], General.strings2[1]);
      }
    }
    
    static
    {
      String str = "";int m = "".length();
      int c = 8;
      
      String[] arrayOfString1 = new String[2];int i1 = 0;
      
      for (int i2 = 0;; i2++)
      {
        if (str.isEmpty()) break;
        char[] chars = str.substring(i2, i2 + c).toCharArray();
        int k = 0;
        do
        {
          int mask;
          switch (k % 7)
          {
          case 0: 
            mask = 41;
            break;
          case 1: 
            mask = 118;
            break;
          case 2: 
            mask = 36;
            break;
          case 3: 
            mask = 101;
            break;
          case 4: 
            mask = 68;
            break;
          case 5: 
            mask = 40;
            break;
          default: 
            mask = 57;
          }
          chars[k] = ((char)(chars[k] ^ (2 ^ mask)));
          k++;
        } while (k < chars.length);
        arrayOfString1[(i1++)] = new String(chars).intern();
        i2 += c;
        if (i2 >= m) {
          break;
        }
        c = str.charAt(i2);
      }
      
      strings2 = arrayOfString1;
    }
    
    private static final String[] strings2;
  }
  
  public static final class HmacSHA1AndAES_128
    extends PBES2Parameters
  {
    public HmacSHA1AndAES_128()
      throws NoSuchAlgorithmException
    {
      super(HmacSHA1AndAES_128.strings3[0]);
      if (PBES2Parameters.debug != null) {
        PBES2Parameters.debug.exit(Debug.TYPE_PUBLIC, PBES2Parameters.debugModule + HmacSHA1AndAES_128.strings3[2], HmacSHA1AndAES_128.strings3[1]);
      }
    }
    
    static
    {
      String str = "";int m = "".length();
      int c = 27;
      
      String[] arrayOfString1 = new String[3];int i1 = 0;
      
      for (int i2 = 0;; i2++)
      {
        if (str.isEmpty()) break;
        char[] chars = str.substring(i2, i2 + c).toCharArray();
        int k = 0;
        do
        {
          int mask;
          switch (k % 7)
          {
          case 0: 
            mask = 92;
            break;
          case 1: 
            mask = 91;
            break;
          case 2: 
            mask = 94;
            break;
          case 3: 
            mask = 24;
            break;
          case 4: 
            mask = 72;
            break;
          case 5: 
            mask = 16;
            break;
          default: 
            mask = 60;
          }
          chars[k] = ((char)(chars[k] ^ (53 ^ mask)));
          k++;
        } while (k < chars.length);
        arrayOfString1[(i1++)] = new String(chars).intern();
        i2 += c;
        if (i2 >= m) {
          break;
        }
        c = str.charAt(i2);
      }
      
      strings3 = arrayOfString1;
    }
    
    private static final String[] strings3;
  }
}
