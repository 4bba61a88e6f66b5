/*
 * Computes SHA-family message digests for the JCA by collecting input in a 3840-byte buffer and
 * passing it in batches to a hardware digest object chosen by algorithm name. The constructor
 * stores the subclass's digest length and initial state, then calls resetState. resetState seeds
 * the hardware digest and clears the buffer and byte count. engineReset and both engineDigest
 * forms call resetState again, so each finished digest leaves the object ready for a new message.
 * At finish time, the leftover buffered bytes and the total byte count go to digestFinal, and the
 * result is read back with getState.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.jit.crypto.JITFullHardwareDigest;

import java.security.DigestException;
import java.security.MessageDigestSpi;
import com.ibm.misc.Debug;

public abstract class AbstractFullHardwareSHA  
extends MessageDigestSpi implements Cloneable



{

  private static final String className;
  private static Debug debug;
  private final int digestLength; 
  private final byte[] initialState;
  private static final int BLOCK_SIZE = 3840; 
  private byte[] buffer;

  /**
   * Number of bytes currently held in buffer, from 0 up to BLOCK_SIZE inclusive; a full buffer is
   * flushed only when more input arrives.
   */
  private int bufferLength;
  protected String algorithm;
  private JITFullHardwareDigest hardwareDigest; 
  /**
   * Total bytes passed to either engineUpdate since the last reset; it is handed to digestFinal
   * when finishing.
   */
  private long byteCount;
  private static final boolean supportedByHardware;
  private static final String[] strings;




  static {
    // Decode the string table: a first chunk of fixed length, then chunks each preceded by its length
    String[] decoded = new String[16];
    int count = 0;
    String buffer = "";
    int bufSize = buffer.length();
    int chunkLength = 12;
    for (int i = 0; ; ) {
      if (buffer.isEmpty()) break;
      char[] cByteBuffer = buffer.substring(i, i + chunkLength).toCharArray();
      int bytelen = cByteBuffer.length;

      for (int j = 0; j < bytelen; j++) {
        cByteBuffer[j] ^= 111 ^ ( j % 7 == 0 ? 62 :
                                j % 7 == 1 ? 119 :
                                j % 7 == 2 ? 76:
                                j % 7 == 3 ? 42 :
                                j % 7 == 4 ? 92 :
                                j % 7 == 5 ? 66 : 62);
      }
      decoded[count++] = new String(cByteBuffer).intern();
      i += chunkLength;
      if (i >= bufSize) {
        break;
      }
      chunkLength = buffer.charAt(i);
      i++;
    }
    buffer = "";
    bufSize = buffer.length();
    chunkLength = 4;
    for (int i = 0; ; ) {
      if (buffer.isEmpty()) break;
      char[] cByteBuffer = buffer.substring(i, i + chunkLength).toCharArray();
      int bytelen = cByteBuffer.length;

      for (int k = 0; k < bytelen; k++) {
        cByteBuffer[k] ^= 113 ^ ( k % 7 == 0 ? 62 :
                                k % 7 == 1 ? 119 :
                                k % 7 == 2 ? 76:
                                k % 7 == 3 ? 42 :
                                k % 7 == 4 ? 92 :
                                k % 7 == 5 ? 66 : 62);
      }
      decoded[count++] = new String(cByteBuffer).intern();
      i += chunkLength;
      if (i >= bufSize) {
        break;
      }
      chunkLength = buffer.charAt(i);
      i++;
    }
    strings = decoded;

    className = strings[12];
    debug = Debug.getInstance(strings[11]);
    boolean supported;
    try {
      // Hardware support is assumed only when the named class loads; any exception leaves the flag
      // false.
      supported = (Class.forName(strings[10]) != null);
    } catch (Exception e) {
      supported = false;
    }
    supportedByHardware = supported;
  }






  protected AbstractFullHardwareSHA(String algorithm, int digestLength, byte[] initialState)

  {

    if (debug != null) {
      debug.entry(Debug.TYPE_FINE , className, strings[2], algorithm, Integer.valueOf(digestLength));
    }

    this.digestLength = digestLength;
    this.initialState = initialState;

    this.algorithm = algorithm;
    this.hardwareDigest = JITFullHardwareDigest.getDigest(algorithm);


    // Must follow getDigest, since resetState initialises hardwareDigest with initialState.
    resetState();
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE , className, strings[9]);
    }
  }

  private void resetState() {
  	
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, strings[7], strings[14]);
    }
	
    hardwareDigest.init(initialState);
    byteCount = 0;
    // Any bytes left in the old buffer are discarded together with the count.
    buffer = new byte[BLOCK_SIZE];
    bufferLength = 0;
    
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE , className, strings[15]);
    }
  }

  protected void engineReset() {
    resetState();
  }

  protected int engineGetDigestLength() {
    return digestLength;
  }

  /**
   * Subclasses return the algorithm's block length in bytes; engineUpdate rounds direct hashing
   * down to multiples of it.
   */
  protected abstract int getBlockLength();

  protected synchronized void engineUpdate(byte b) {
    // Flushing before storing, not after, means a buffer filled to exactly BLOCK_SIZE stays
    // pending until the next byte arrives or digestFinal receives it.
    if (bufferLength >= BLOCK_SIZE) {
      hardwareDigest.update(buffer,BLOCK_SIZE,0);
      bufferLength = 0;
    }
    buffer[bufferLength++] = b;
    byteCount++;
  }

  protected  synchronized void engineUpdate(byte[] input, int inputOffset,
                                      int inputLen) {
    if(inputLen <= 0) {
      return;
    }

    int offset = inputOffset;
    // Counts buffered plus new bytes; the loop below runs only while more than BLOCK_SIZE of them
    // are pending.
    int processLen = bufferLength +  inputLen;
    int state = getBlockLength();

    for (; processLen > BLOCK_SIZE; ) {

      int len    = 0;
      int offSet = 0;
      byte[] bufferToUse = buffer;
      if(bufferLength == 0) {
        // Nothing buffered: hash whole blocks straight from the input
        len    = (processLen / state) * state;
        offSet = offset;
        bufferToUse = input;
      }else {
        // Tops the partial buffer up to exactly BLOCK_SIZE, e.g. 100 buffered plus 5000 new copies
        // 3740, hashes 3840 and leaves 1260 pending.
        System.arraycopy(input, offset, buffer, bufferLength, BLOCK_SIZE - bufferLength);
        len    = BLOCK_SIZE;
        offSet = 0;
      }

      hardwareDigest.update(bufferToUse, len, offSet);

      processLen -= len;
      // Input consumed is len minus what was already buffered: 3740 in the example above, or all
      // of len when hashing directly.
      offset += len - bufferLength;
      bufferLength = 0;
    }
   
    // After the loop processLen is at most BLOCK_SIZE, so the remaining processLen minus
    // bufferLength input bytes fit behind the buffered ones.
    System.arraycopy(input, offset, buffer, bufferLength, processLen - bufferLength );
    bufferLength = processLen;
    byteCount += inputLen;
  }

  protected byte[] engineDigest() {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINER , className, strings[0]);
      debug.text(Debug.TYPE_FINER , className, strings[0],strings[3]+ byteCount);

    }
    byte[] digest = new byte[digestLength];

    // Finishes with the leftover bytes and total count, then copies the first digestLength bytes
    // of the resulting state out.
    hardwareDigest.digestFinal(buffer,bufferLength,0,byteCount);
    hardwareDigest.getState(digest,0,digestLength);
    

    // Resetting after extraction lets the same object start a new message without an explicit
    // reset.
    resetState();
    if (debug != null) {
      Base64Encoder encoder = new Base64Encoder();
      String encoded = "\n" + encoder.encodeBuffer(digest);
      debug.text(Debug.TYPE_FINER, className, strings[0], strings[13] + encoded);
      debug.exit(Debug.TYPE_FINER, className, strings[0]);
    }
    return digest;
  }
  protected  int  engineDigest(byte []buff, int offSet, int len) throws DigestException{

    if (debug != null) {
      debug.entry(Debug.TYPE_FINER , className, strings[8]);
      debug.text(Debug.TYPE_FINER , className, strings[0],strings[5]+ byteCount);
    }

    // Both the requested length and the room after offSet must cover digestLength; otherwise
    // DigestException is thrown before any state changes, so pending input survives.
    if (len < digestLength) {
      String exceptionString = strings[6];
      DigestException digestException = new DigestException(exceptionString);
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, className, strings[0], exceptionString);
        debug.exception(Debug.TYPE_PUBLIC, className, strings[0], digestException);
        debug.exit(Debug.TYPE_FINE, className, strings[0]);
        
      }
      throw digestException;
    }else if (buff.length - offSet < digestLength) {
      String exceptionString = strings[4];
      DigestException digestException = new DigestException(exceptionString);
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, className, strings[0], exceptionString);
        debug.exception(Debug.TYPE_PUBLIC, className, strings[0], digestException);
        debug.exit(Debug.TYPE_FINE, className, strings[0]);
        
      }
      throw digestException;
    }
    
   
    hardwareDigest.digestFinal(buffer,bufferLength,0,byteCount);
    hardwareDigest.getState(buff,offSet,digestLength);

    resetState();
   

    if (debug != null) {
      Base64Encoder encoder = new Base64Encoder();
      // Encodes the whole output array, including bytes outside the range just written.
      String encoded = "\n" + encoder.encodeBuffer(buff);
      debug.text(Debug.TYPE_FINER, className, strings[0], strings[1] + encoded);
      debug.exit(Debug.TYPE_FINER, className, strings[0], digestLength);
    }
    // The count of bytes written, which is digestLength whenever this point is reached.
    return digestLength;
  }

  public Object clone() {
    try {
      // super.clone copies the primitive fields such as byteCount, and shares the initialState
      // reference.
      AbstractFullHardwareSHA sha = (AbstractFullHardwareSHA) super.clone();
      sha.buffer =  buffer.clone();
      sha.bufferLength = bufferLength;
      // A separate hardware digest is seeded with this object's current intermediate state, read
      // as initialState.length bytes, so the two copies continue independently from the same
      // point.
      sha.hardwareDigest  = JITFullHardwareDigest.getDigest(algorithm);
      byte[] state = new byte[initialState.length];
      hardwareDigest.getState(state, 0, state.length);
      sha.hardwareDigest.init(state);
      return sha;
    } catch (CloneNotSupportedException e) {
    }
    return null;
  }
  public static boolean isSupportedByHardware(String algorithm) {
    // Both the class-load check made at startup and the hardware digest's own check for the named
    // algorithm must pass.
    return supportedByHardware && JITFullHardwareDigest.isSupportedByHardware(
    		algorithm);
  }

  private static DigestException wrapException(DigestException e) 
{
	    	return (e);
}

}
