/*
 * Holds PBES2 parameters for a JCA AlgorithmParameters provider: a PBKDF2 salt, iteration count,
 * key size and HMAC pseudo-random function, plus an encryption scheme with its IV. State arrives
 * through one of three paths. The String constructor parses a transformation name into PRF and
 * cipher OIDs and a key size. engineInit with a PBEParameterSpec sets salt, count and IV spec,
 * while engineInit with DER bytes decodes every field and rebuilds the name. engineGetEncoded
 * writes the fields back as nested DER sequences, and engineGetParameterSpec returns them as a
 * PBEParameterSpec. Two nested subclasses choose between an empty start and a fixed
 * transformation.
 */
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
  /**
   * Tracing handle from the static block; it may be null, so every trace call in this class is
   * guarded by a null check.
   */
  private static Debug debug;
  private static String debugModule;
  /**
   * Component arrays from which the ObjectIdentifier fields below are built in the static block.
   */
  private static final int[] pbkdf2OidComponents;
  private static final int[] pbes2OidComponents;
  private static final int[] hmacSha1OidComponents;
  private static final int[] hmacSha256OidComponents;
  private static final int[] hmacSha384OidComponents;
  private static final int[] hmacSha512OidComponents;
  private static final int[] hmacSha224OidComponents;
  private static final int[] aes128CbcOidComponents;
  /**
   * Built once in the static block; if an ObjectIdentifier constructor throws IOException, the
   * catch swallows it and that field and any built after it stay null.
   */
  private static ObjectIdentifier pbkdf2Oid;
  private static ObjectIdentifier pbes2Oid;
  private static ObjectIdentifier hmacSha1Oid;
  private static ObjectIdentifier hmacSha256Oid;
  private static ObjectIdentifier hmacSha384Oid;
  private static ObjectIdentifier hmacSha512Oid;
  private static ObjectIdentifier hmacSha224Oid;
  private static ObjectIdentifier aes128CbcOid;
  /**
   * Name returned by engineToString: the constructor argument, or the name rebuilt by the DER
   * engineInit; null otherwise.
   */
  private String transformation = null;
  /**
   * Salt, iteration count and IV spec are filled by either engineInit and read by engineGetEncoded
   * and engineGetParameterSpec.
   */
  private byte[] salt = null;
  private int iterationCount = 0;
  private AlgorithmParameterSpec paramSpec = null;
  /**
   * Default PRF, kept when neither the transformation nor the DER encoding names another; the
   * static block has already run when this initializer reads hmacSha1Oid.
   */
  private ObjectIdentifier prfOid = hmacSha1Oid;
  private ObjectIdentifier cipherOid = null;
  /**
   * Key size in bits; -1 means none was given. On the DER path it ends at 128 because
   * parseIvParams sets it last.
   */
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
        // Each char is XORed with key XOR a mask chosen by its index modulo 7, so the mask pattern
        // repeats every seven characters.
        chars[k] = ((char)(chars[k] ^ (key ^ mask)));
        k++;
      } while (k < chars.length);
      arrayOfString1[(i1++)] = new String(chars).intern();
      i2 += c;
      if (i2 < m)
      {
        // The character following each chunk gives the length of the next chunk.
        c = str.charAt(i2);
      }
      else
      {
        // After the first part is used up, the loop restarts at position -1 on the second part's
        // source with its own chunk length and key; running out of the second part ends the loop.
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
    
    // The debug handle and module name come from the unpacked table, so the table must be filled
    // before this line.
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
  
  /**
   * Used by General: leaves every field at its initializer, so transformation and cipherOid are
   * null and keySize is -1 until engineInit runs.
   */
  PBES2Parameters() {}
  
  /**
   * Parses the transformation into prfOid, cipherOid and keySize, throwing
   * NoSuchAlgorithmException for any part it does not recognise; a null argument fails on
   * startsWith with NullPointerException before any check.
   */
  protected PBES2Parameters(String transformation)
    throws NoSuchAlgorithmException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[35], transformation);
    }
    NoSuchAlgorithmException ex;
    this.transformation = transformation;
    int pos;
    // The name must begin with the prefix in strings[8] and contain the separator in strings[30]
    // at or after index 8. The PRF name lies between index 7 and the separator, and the cipher
    // part starts three characters after it.
    if ((transformation.startsWith(strings[8])) && ((
      pos = transformation.indexOf(strings[30], 8)) > 0))
    {
      String prf = transformation.substring(7, pos);
      String cipher = transformation.substring(pos + 3);
      // Two key-size layouts are accepted: digits before the marker in strings[50], with the
      // cipher name three characters after the marker, or digits after the first underscore ending
      // at a slash or at the end. For a cipher part name_128/rest the digits give keySize 128 and
      // cipher becomes name. Non-numeric digits make parseInt throw NumberFormatException.
      if ((pos = cipher.indexOf(strings[50])) > 0)
      {
        this.keySize = Integer.parseInt(cipher.substring(0, pos));
        cipher = cipher.substring(pos + 3);
      }
      else if ((pos = cipher.indexOf('_')) > 0)
      {
        int slashPos;
        if ((slashPos = cipher.indexOf('/', pos + 1)) > 0)
        {
          this.keySize = 
            Integer.parseInt(cipher.substring(pos + 1, slashPos));
        }
        else {
          this.keySize = Integer.parseInt(cipher.substring(pos + 1));
        }
        cipher = cipher.substring(0, pos);
      }
      // Each accepted PRF name maps to one HMAC OID; anything else is rejected.
      if (prf.equals(strings[10]))
      {
        this.prfOid = hmacSha1Oid;
      }
      else if (prf.equals(strings[42]))
      {
        this.prfOid = hmacSha256Oid;
      }
      else if (prf.equals(strings[20]))
      {
        this.prfOid = hmacSha384Oid;
      }
      else if (prf.equals(strings[38]))
      {
        this.prfOid = hmacSha512Oid;
      }
      else if (prf.equals(strings[6]))
      {
        this.prfOid = hmacSha224Oid;
      }
      else
      {
        ex = new NoSuchAlgorithmException(strings[40] + prf);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[40] + prf);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], ex);
        }
        throw ex;
      }
      // Only the cipher name in strings[36] is accepted, and only with keySize 128. A cipher part
      // with no size leaves keySize at -1 and is rejected here.
      if (cipher.equals(strings[36]))
      {
        switch (this.keySize)
        {
        case 128: 
          break;
        default: 
          ex = new NoSuchAlgorithmException(strings[32] + this.keySize + strings[47] + cipher);
          if (debug != null)
          {
            debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[17] + this.keySize + strings[22] + cipher);
            debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], ex);
          }
          throw ex;
        }
        this.cipherOid = aes128CbcOid;
      }
      else
      {
        ex = new NoSuchAlgorithmException(strings[17] + cipher);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[17] + cipher);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], ex);
        }
        throw ex;
      }
    }
    else
    {
      ex = new NoSuchAlgorithmException(strings[13] + transformation);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[19], strings[40] + transformation);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[19], ex);
      }
      throw ex;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[19]);
    }
  }
  
  /**
   * Copies salt and iteration count from a PBEParameterSpec and keeps its nested spec, which may
   * be null; engineGetEncoded later needs that nested spec to be an IvParameterSpec. Any other
   * spec type is rejected, and prfOid, cipherOid, keySize and transformation are left as they
   * were.
   */
  @Override
  protected void engineInit(AlgorithmParameterSpec spec)
    throws InvalidParameterSpecException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[43], spec);
    }
    if (!(spec instanceof PBEParameterSpec))
    {
      InvalidParameterSpecException ex = new InvalidParameterSpecException(strings[1]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[1]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    // The salt is cloned here, so later changes to the array handed in do not reach this object.
    this.salt = ((PBEParameterSpec)spec).getSalt().clone();
    this.iterationCount = ((PBEParameterSpec)spec).getIterationCount();
    this.paramSpec = ((PBEParameterSpec)spec).getParameterSpec();
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[43]);
    }
  }
  
  /**
   * Decodes SEQUENCE { pbes2 OID, SEQUENCE { keyDerivationFunc, encryptionScheme } }, reading
   * elements in order from the same getData() stream. On success, salt, iteration count, cipher
   * OID, IV spec and key size are replaced, prfOid only when a PRF is encoded, and transformation
   * is rebuilt.
   */
  @Override
  protected void engineInit(byte[] params)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[52]);
    }
    IOException ex;
    
    DerValue value = new DerValue(params);
    if (value.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    if (!pbes2Oid.equals(value.getData().getOID()))
    {
      ex = new IOException(strings[26]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[49]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    if (value.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    DerValue pbes2Params = value.getData().getDerValue();
    if (pbes2Params.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    // The first inner element is the key-derivation function; parsePbkdf2Params fills salt,
    // iteration count and possibly keySize and prfOid, and returns the PRF name used in the
    // rebuilt transformation.
    String prf = parsePbkdf2Params(pbes2Params.getData().getDerValue());
    if (pbes2Params.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[43], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[43], ex);
      }
      throw ex;
    }
    // The second inner element is the encryption scheme; parseIvParams sets cipherOid, the IV spec
    // and keySize, overriding any key length from the PBKDF2 parameters.
    String cipher = parseIvParams(pbes2Params.getData().getDerValue());
    // A failure in either parser throws before this point, leaving transformation unchanged even
    // though fields set by the first parser may already have changed.
    this.transformation = (strings[51] + prf + strings[28] + cipher);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[43]);
    }
  }
  
  /**
   * Reads SEQUENCE { pbkdf2 OID, SEQUENCE { salt OCTET STRING, iterationCount INTEGER, keyLength
   * INTEGER optional, prf AlgorithmIdentifier optional } } and returns the PRF name; the default
   * name from strings[46] is returned when no PRF is encoded.
   */
  private String parsePbkdf2Params(DerValue keyDerivationFunc)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[2]);
    }
    String prf = strings[46];
    IOException ex;
    
    if (!pbkdf2Oid.equals(keyDerivationFunc.getData().getOID()))
    {
      ex = new IOException(strings[48]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[29]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], ex);
      }
      throw ex;
    }
    if (keyDerivationFunc.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[37]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], ex);
      }
      throw ex;
    }
    DerValue pbkdf2Params = keyDerivationFunc.getData().getDerValue();
    if (pbkdf2Params.getTag() != DerValue.tag_Sequence)
    {
      ex = new IOException(strings[23]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[23]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], ex);
      }
      throw ex;
    }
    DerValue saltValue = pbkdf2Params.getData().getDerValue();
    if (saltValue.getTag() == DerValue.tag_OctetString) {
      this.salt = saltValue.getOctetString();
    } else {
      ex = new IOException(strings[27]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[24]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], ex);
      }
      throw ex;
    }
    // The iteration count must directly follow the salt and is read as an INTEGER.
    this.iterationCount = pbkdf2Params.getData().getInteger().intValue();
    
    // The next element is optional and is either the key length or, when not an INTEGER, already
    // the PRF AlgorithmIdentifier. Only an INTEGER is consumed as key length, converted from bytes
    // to bits, so 16 gives keySize 128. The PRF is then read from what remains.
    DerValue keyLength = pbkdf2Params.getData().available() != 0 ? pbkdf2Params.getData().getDerValue() : null;
    DerValue prfAlgorithm = keyLength;
    if ((keyLength != null) && (keyLength.getTag() == DerValue.tag_Integer)) {
      this.keySize = (keyLength.getInteger().intValue() * 8);
      prfAlgorithm = pbkdf2Params.getData().available() != 0 ? pbkdf2Params.getData().getDerValue() : null;
    }
    if (prfAlgorithm != null)
    {
      // A present PRF must be one of the five HMAC OIDs, and its parameters, if any, must be an
      // ASN.1 NULL, which is what engineGetEncoded writes.
      this.prfOid = prfAlgorithm.getData().getOID();
      if (hmacSha1Oid.equals(this.prfOid)) {
        prf = strings[46];
      } else if (hmacSha256Oid.equals(this.prfOid)) {
        prf = strings[12];
      } else if (hmacSha384Oid.equals(this.prfOid)) {
        prf = strings[18];
      } else if (hmacSha512Oid.equals(this.prfOid)) {
        prf = strings[55];
      } else if (hmacSha224Oid.equals(this.prfOid)) {
        prf = strings[41];
      } else {
        IOException unknownPrf = new IOException(strings[9]);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[33]);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], unknownPrf);
        }
        throw unknownPrf;
      }
      if ((prfAlgorithm.getData().available() != 0) && 
        (prfAlgorithm.getData().getDerValue().getTag() != DerValue.tag_Null)) {
        IOException badPrfParams = new IOException(strings[16]);
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugModule, strings[15], strings[21]);
          debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[15], badPrfParams);
        }
        throw badPrfParams;
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[15], prf);
    }
    return prf;
  }
  
  /**
   * Reads the cipher OID followed by the IV as an OCTET STRING, accepting only the OID held in
   * aes128CbcOid. The IV becomes the IvParameterSpec and keySize is fixed at 128 regardless of any
   * key length decoded earlier. Returns the cipher name appended to the rebuilt transformation.
   */
  private String parseIvParams(DerValue encryptionScheme)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[7]);
    }
    String cipher = null;
    this.cipherOid = encryptionScheme.getData().getOID();
    if (aes128CbcOid.equals(this.cipherOid))
    {
      cipher = strings[4];
      this.paramSpec = new IvParameterSpec(encryptionScheme.getData().getOctetString());
      this.keySize = 128;
      if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[5], cipher);
      }
    }
    else
    {
      IOException ex = new IOException(strings[54]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[5], strings[31]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[5], ex);
      }
      throw ex;
    }
    return cipher;
  }
  
  /**
   * The format argument is ignored; every format is decoded as DER.
   */
  @Override
  protected void engineInit(byte[] params, String format)
    throws IOException
  {
    engineInit(params);
  }
  
  /**
   * Any class that PBEParameterSpec is assignable to, such as PBEParameterSpec or
   * AlgorithmParameterSpec itself, receives a new PBEParameterSpec built from the current salt,
   * iteration count and nested spec; every other class is rejected.
   */
  @Override
  protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> specClass)
    throws InvalidParameterSpecException
  {
    if (PBEParameterSpec.class.isAssignableFrom(specClass)) {
      return specClass.cast(new PBEParameterSpec(this.salt, this.iterationCount, this.paramSpec));
    }
    InvalidParameterSpecException ex = new InvalidParameterSpecException(strings[11]);
    if (debug != null)
    {
      debug.text(Debug.TYPE_PUBLIC, debugModule, strings[25], strings[1]);
      debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[25], ex);
    }
    throw ex;
  }
  
  /**
   * Builds the encoding from the innermost parts outward, each parent stream wrapping its child in
   * a SEQUENCE. The result is SEQUENCE { pbes2 OID, SEQUENCE { SEQUENCE { pbkdf2 OID, SEQUENCE {
   * salt, iterationCount, keyLength, SEQUENCE { prf OID, NULL } } }, SEQUENCE { cipher OID, IV } }
   * }, the layout the DER engineInit reads back.
   */
  @Override
  protected byte[] engineGetEncoded()
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugModule, strings[53]);
    }
    DerOutputStream out = new DerOutputStream();
    DerOutputStream pbes2 = new DerOutputStream();
    pbes2.putOID(pbes2Oid);
    DerOutputStream pbes2Params = new DerOutputStream();
    DerOutputStream kdf = new DerOutputStream();
    kdf.putOID(pbkdf2Oid);
    DerOutputStream pbkdf2Params = new DerOutputStream();
    pbkdf2Params.putOctetString(this.salt);
    pbkdf2Params.putInteger(this.iterationCount);
    // Key length is always written, in bytes: keySize 128 becomes 16, which parsePbkdf2Params
    // turns back into 128.
    pbkdf2Params.putInteger(this.keySize / 8);
    DerOutputStream prf = new DerOutputStream();
    prf.putOID(this.prfOid);
    // The PRF parameters are always an explicit NULL, the only non-empty form parsePbkdf2Params
    // accepts.
    prf.putNull();
    pbkdf2Params.write(DerValue.tag_Sequence, prf);
    kdf.write(DerValue.tag_Sequence, pbkdf2Params);
    pbes2Params.write(DerValue.tag_Sequence, kdf);
    DerOutputStream encryptionScheme = new DerOutputStream();
    encryptionScheme.putOID(this.cipherOid);
    // The nested spec must be an IvParameterSpec; otherwise encoding throws after the
    // key-derivation part is built, and no bytes are returned.
    if ((this.paramSpec == null) || (!(this.paramSpec instanceof IvParameterSpec)))
    {
      IOException ex = new IOException(strings[44]);
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugModule, strings[39], strings[34]);
        debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[25], ex);
      }
      throw ex;
    }
    encryptionScheme.putOctetString(((IvParameterSpec)this.paramSpec).getIV());
    pbes2Params.write(DerValue.tag_Sequence, encryptionScheme);
    pbes2.write(DerValue.tag_Sequence, pbes2Params);
    out.write(DerValue.tag_Sequence, pbes2);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[14]);
    }
    return out.toByteArray();
  }
  
  /**
   * The format argument is ignored; the DER encoding is returned for every format.
   */
  @Override
  protected byte[] engineGetEncoded(String format)
    throws IOException
  {
    return engineGetEncoded();
  }
  
  /**
   * Returns the stored transformation, which stays null for an object built by General until the
   * DER engineInit sets it.
   */
  @Override
  protected String engineToString()
  {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugModule, strings[0], this.transformation);
    }
    return this.transformation;
  }
  
  /**
   * Starts with no transformation, so parameters must be supplied through engineInit before they
   * are encoded or read.
   */
  public static final class General
    extends PBES2Parameters
  {
    /**
     * Only traces; the implicit super() call runs the no-argument PBES2Parameters constructor.
     */
    public General()
      throws NoSuchAlgorithmException
    {
      if (PBES2Parameters.debug != null) {
        PBES2Parameters.debug.exit(Debug.TYPE_PUBLIC, PBES2Parameters.debugModule + General.strings2[0], General.strings2[1]);
      }
    }
    
    /**
     * Unpacks the two-entry trace string table with the same chunked XOR scheme as the outer
     * class, using a single part with its own key and masks.
     */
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
  
  /**
   * Fixes the transformation to strings3[0], so the outer constructor's parsing sets PRF, cipher
   * and key size at construction. If that name does not parse, construction fails with
   * NoSuchAlgorithmException.
   */
  public static final class HmacSHA1AndAES_128
    extends PBES2Parameters
  {
    public HmacSHA1AndAES_128()
      throws NoSuchAlgorithmException
    {
      // strings3 is filled by this class's static block, which runs before any instance is
      // created, so it is ready when the super call reads it.
      super(HmacSHA1AndAES_128.strings3[0]);
      if (PBES2Parameters.debug != null) {
        PBES2Parameters.debug.exit(Debug.TYPE_PUBLIC, PBES2Parameters.debugModule + HmacSHA1AndAES_128.strings3[2], HmacSHA1AndAES_128.strings3[1]);
      }
    }
    
    /**
     * Same chunked XOR unpacking, here for this class's three trace strings.
     */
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
