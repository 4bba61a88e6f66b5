/*
 * Wraps a block cipher in a chaining mode where each plaintext block is XORed into a feedback
 * register before encryption, and the register then becomes the XOR of that plaintext block and
 * its ciphertext block. setUnderlyingCipher must run first, since it fixes blockSize and allocates
 * the register. initKey or initWithSpec then keys the wrapped cipher and loads the IV into the
 * register. encrypt and decrypt advance that shared register block by block across calls, and
 * reset rewinds it to the stored IV.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

class OutputFeedbackCipher
  extends SymmetricCipher
  implements FeedbackCipher
{
// CHECKSTYLE:OFF
 
  static final private String feedbackMode;
  private static Debug debug;
  private static String debugClassName;
  private static final String[] strings;
  static
  {
    // decode the obfuscated string table; each chunk is followed by the length of the next one
    String[] table=new String[27];
    int count=0;
    String data="";
    int dataLength=data.length();
    int chunkLength=33;
    int position=-1;
    int key=77;
    boolean lastData=false;

    // Each pass XORs one chunk of data with key^mask, the mask cycling through seven values by
    // character index, and stores the result in table in order. The character after a chunk gives
    // the next chunk's length. When the first data runs out, the second data is loaded with key
    // 68, and lastData ends the loop once that second data is used up.
    for (;;)
    {
      position++;
      char[] chars=data.substring(position,position+chunkLength).toCharArray();
      int length=chars.length;
      int index=0;
      // a chunk of one character or less is decoded before the length check
      boolean decodeFirst=length<=1;

      while (decodeFirst||index<length)
      {
        decodeFirst=false;
        int mask;
        switch (index%7)
        {
          case 0: mask=10;break;
          case 1: mask=82;break;
          case 2: mask=108;break;
          case 3: mask=73;break;
          case 4: mask=45;break;
          case 5: mask=116;break;
          default: mask=105;break;
        }
        chars[index]=(char)(chars[index]^(key^mask));
        index++;
      }
      table[count++]=new String(chars).intern();

      if ((position+=chunkLength)<dataLength)
      {
        chunkLength=data.charAt(position);
        continue;
      }
      if (lastData)
        break;

      data="";
      dataLength=data.length();
      chunkLength=15;
      position=-1;
      key=68;
      lastData=true;
    }

    strings=table;
    // Entries are read by fixed index throughout the class, so the order of table matters.
    feedbackMode=strings[24];
    debug=Debug.getInstance(strings[2]);
    debugClassName=strings[21];
  }

  private SymmetricCipher cipher;
  /**
   * Kept so that reset can reload the register; getIV returns this array itself.
   */
  private byte[] iv;
  /**
   * This is the chaining register, one block long. It carries over between calls, so consecutive
   * encrypt or decrypt calls form one chained stream.
   */
  private byte[] feedbackBuffer;
  /**
   * Stays -1 until setUnderlyingCipher succeeds; the loops and copies below depend on it holding
   * the wrapped cipher's block size.
   */
  private int    blockSize = -1;


  @Override
public
  String getFeedback()
  {
    if (OutputFeedbackCipher.debug != null) {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC, OutputFeedbackCipher.debugClassName, strings[15]);
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC, OutputFeedbackCipher.debugClassName, strings[5], strings[4]);
    }
    return feedbackMode;
  }

  void setUnderlyingCipher(SymmetricCipher underlying) throws NoSuchAlgorithmException
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[13],underlying);
    }

    // blockSize is assigned as part of this test. A null cipher or a non-positive block size
    // rejects the call and leaves cipher unset.
    if ((underlying==null)||((blockSize=underlying.getBlockSize())<=0))
    {
      if (OutputFeedbackCipher.debug!= null)
      {
        OutputFeedbackCipher.debug.text(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[11],strings[14]);
      }
      throw new NoSuchAlgorithmException(strings[1]);
    }

    cipher=underlying;
    feedbackBuffer=new byte[blockSize];

    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[11]);
    }
  }

  @Override
  int getBlockSize()
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[10]);
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[26],blockSize);
    }
    return blockSize;
  }

  @Override
public
  byte[] getIV()
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[7]);
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[3],iv);
    }
    return iv;
  }

  @Override
  void initKey(Key key) throws InvalidKeyException
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[20],key);
    }

    cipher.initKey(key);

    SecureRandom random;
    try
    {
      // The generator algorithm name comes from the string table. If the platform lacks that
      // algorithm, the default SecureRandom is used instead, so keying does not fail on that
      // account.
      random=SecureRandom.getInstance(strings[25]);
    }
    catch (NoSuchAlgorithmException e)
    {
      if (OutputFeedbackCipher.debug!= null)
      {
        OutputFeedbackCipher.debug.exception(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22],e);
      }
      random=new SecureRandom();
    }
    // Each initKey call draws a fresh random IV of one block, which also becomes the starting
    // register.
    iv=new byte[blockSize];
    random.nextBytes(iv);

    System.arraycopy(iv,0,feedbackBuffer,0,blockSize);

    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22]);
    }
  }

  @Override
  void initWithSpec(Key key,AlgorithmParameterSpec spec) throws InvalidKeyException,InvalidAlgorithmParameterException
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22],key,spec);
    }

    cipher.initKey(key);

    // Only an IvParameterSpec is accepted. Any other spec, or null, raises
    // InvalidAlgorithmParameterException after the wrapped cipher has already been keyed.
    if ((spec!=null)&&(spec instanceof IvParameterSpec))
    {
      IvParameterSpec ivSpec=(IvParameterSpec)spec;

      // The IV must be exactly 8 bytes long; blockSize bytes of it are then copied into the
      // register.
      if (((iv=ivSpec.getIV())!=null)&&(iv.length==8))
      {
        System.arraycopy(iv,0,feedbackBuffer,0,blockSize);

        if (OutputFeedbackCipher.debug!= null)
        {
          OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22]);
        }
      }
      else
      {
        if (OutputFeedbackCipher.debug!= null)
        {
          OutputFeedbackCipher.debug.text(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22],strings[9]);
        }
        throw new InvalidAlgorithmParameterException(strings[19]);
      }
    }
    else
    {
      if (OutputFeedbackCipher.debug!= null)
      {
        OutputFeedbackCipher.debug.text(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[22],strings[16]);
      }
      throw new InvalidAlgorithmParameterException(strings[0]);
    }
  }

  @Override
public
  void reset()
  {
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[12]);
    }
    // Needs an earlier init call, since iv is only set by initKey or initWithSpec.
    System.arraycopy(iv,0,feedbackBuffer,0,blockSize);
    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[17]);
    }
  }

  @Override
  void encrypt(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset) throws IllegalBlockSizeException
  {
    int end=inputOffset+inputLength;

    if (OutputFeedbackCipher.debug!= null)
    {
      Object[] args={ input,new Integer(inputOffset),new Integer(inputLength),output,new Integer(outputOffset) };
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[23],args);
    }

    // Works in whole blocks: each pass reads blockSize bytes, so inputLength is expected to be a
    // multiple of blockSize. With blockSize 8 and inputLength 24, passes run at offsets 0, 8 and
    // 16. The first pass sends IV^P0 to the wrapped cipher to give C0, then the register becomes
    // P0^C0 for the next block.
    while (inputOffset<end)
    {
      for (int i=0;i<blockSize;i++)
        feedbackBuffer[i]^=input[i+inputOffset];
      // The register itself is the input to the wrapped cipher, and the ciphertext block lands
      // directly in output.
      cipher.encrypt(feedbackBuffer,0,blockSize,output,outputOffset);
      for (int j=0;j<blockSize;j++)
        feedbackBuffer[j]=(byte)(input[j+inputOffset]^output[j+outputOffset]);
      inputOffset+=blockSize;
      outputOffset+=blockSize;
    }

    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[6]);
    }
  }

  @Override
  void decrypt(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset) throws IllegalBlockSizeException
  {
    int end=inputOffset+inputLength;

    if (OutputFeedbackCipher.debug!= null)
    {
      Object[] args={ input,new Integer(inputOffset),new Integer(inputLength),output,new Integer(outputOffset) };
      OutputFeedbackCipher.debug.entry(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[8],args);
    }

    while (inputOffset<end)
    {
      // Undoes encrypt: decrypting C gives register^P, and XOR with the register recovers P. The
      // register then becomes P^C, just as on the encrypt side, so both directions stay in step.
      cipher.decrypt(input,inputOffset,blockSize,output,outputOffset);
      for (int i=0;i<blockSize;i++)
        output[i+outputOffset]^=feedbackBuffer[i];
      for (int j=0;j<blockSize;j++)
        feedbackBuffer[j]=(byte)(output[j+outputOffset]^input[j+inputOffset]);
      inputOffset+=blockSize;
      outputOffset+=blockSize;
    }

    if (OutputFeedbackCipher.debug!= null)
    {
      OutputFeedbackCipher.debug.exit(Debug.TYPE_PUBLIC,OutputFeedbackCipher.debugClassName,strings[18]);
    }
  }

// CHECKSTYLE:ON
}
