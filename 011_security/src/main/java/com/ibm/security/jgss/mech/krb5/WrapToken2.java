/*
 * Builds and parses Kerberos GSS-API wrap tokens. A type 1 instance turns a payload into a token
 * through encode. A type 2 instance turns received token bytes into a type 3 instance through
 * decode and unwrap, and that type 3 instance hands out the recovered payload through getPayload.
 * Without privacy, the payload goes in clear after a 16-byte header and is followed by a keyed
 * checksum; with privacy, the payload plus a copy of the header is encrypted instead. Both
 * directions take the key and the direction flag from KerberosToken, and all message texts come
 * from a table built once at class load.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.internal.crypto.Decryptor;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**	
* This class implements the representation of the GSS-API wrap 
* token associated with the krb5 mechanism. 
**/

class WrapToken2 extends KerberosToken {

    // the debugging tool
    private Debug debug = new Debug();

    // the buffer which may contain the token or the payload
    private byte[] buffer;
    // the offset where the token or the payload can be found
    // in the supplied buffer
    private int offset;
    // the length of the token or the payload in the buffer
    private int length;

    // the payload, if any
    private byte[] payload;

    // was confidentiality requested during the token generation ?
    // the default is sign only.
    private boolean privacy = false;


    /**
     * Takes data from dataOffset for dataLen bytes as the working buffer. If tokenBytes is given,
     * its first byte decides privacy and overwrites the privacy flag of the caller's MessageProp.
     */
    WrapToken2(int tokType,
	       byte[] data,
	       int dataOffset,
	       int dataLen,
	       MessageProp msgProp,
	       int seqNum,
	       boolean direction,
	       EncryptionKey subKey,
	       byte[] tokenBytes)
	throws GSSException {
	super(tokType,
	      tokenBytes,
	      msgProp,
	      seqNum,
	      direction,
	      subKey);
	if (data == null)
	    I18NException.throwGSSException(
		GSSException.FAILURE,
		0,
		messages[31]);
	buffer = data;
	offset = dataOffset;
	length = dataLen;
	// After this branch, buffer holds exactly length bytes starting at offset 0, which encode
	// relies on when it writes the whole buffer. Example: a 10-byte array with offset 2 and length
	// 5 is copied into a new 5-byte array, offset 0 with length 10 keeps the array, and offset 6
	// with length 5 fails.
	if (offset == 0 && buffer.length - offset == length)
	    ; // ok, buffer only contains the payload
	else if (buffer.length - offset < length)
	    I18NException.throwGSSException(
		GSSException.FAILURE,
		0,
		messages[32],
		new Integer[] {
		    new Integer(buffer.length),
		    new Integer(offset),
		    new Integer(length)
		});
	else {
	    // cut down the buffer
	    data = new byte[length];
	    System.arraycopy(buffer,
			     offset,
			     data,
			     0,
			     length);
	    buffer = data;
	    offset = 0;
	}
	// token type 3: keep a copy of the payload so that it can be
	// later accessed
	if (tokType == 3)
	    {
	    // A separate copy, so getPayload does not return the caller's array, which buffer may
	    // still be.
	    payload = new byte[length];
	    System.arraycopy(buffer,
			     offset,
			     payload,
			     0,
			     length);
	}
	if (tokenBytes != null)
	    {
	    this.tokenBytes = tokenBytes;
	    //check if sealed
	    if ((this.tokenBytes[0] & SEAL_ALG[0]) == SEAL_ALG[0])
		{
		msgProp.setPrivacy(true);
	    }
	    else
		{
		msgProp.setPrivacy(false);
	    }
	}
	// Read back from msgProp, so without tokenBytes the caller's privacy choice stands.
	privacy = msgProp.getPrivacy();
    }

    /**
     * Leaves buffer, offset, length and payload unset; unwrap takes its buffer as an argument
     * instead.
     */
    protected WrapToken2(int tokType,
			 byte[] tokenBytes, // to be used by unwrap
			 MessageProp msgProp,
			 int seqNum,
			 boolean direction,
			 EncryptionKey subKey)
	throws GSSException {
	super(tokType,
	      tokenBytes,
	      msgProp,
	      seqNum,
	      direction,
	      subKey);
	if (tokenBytes != null)
	    {
	    this.tokenBytes = tokenBytes;
	    //check if sealed
	    if ((this.tokenBytes[0] & SEAL_ALG[0]) == SEAL_ALG[0])
		{
		msgProp.setPrivacy(true);
	    }
	    else
		{
		msgProp.setPrivacy(false);
	    }
	}
	privacy = msgProp.getPrivacy();
    }

    @Override
    byte[] getPayload()
	throws GSSException {

	// Only the type 3 result built by unwrap carries a payload; other types get a GSSException.
	if (type == 3)
	    return payload;

	I18NException.throwGSSException(
	    GSSException.FAILURE,
	    0,
	    messages[35],
	    new Integer[] {
		new Integer(type)
	    });

	// Needed by the compiler, which cannot see that the helper call throws.
	return null;
    }

    @Override
    byte[] encode()
	throws GSSException {

	// Only type 1 instances produce tokens.
	if (type != 1)
	    I18NException.throwGSSException(
		GSSException.FAILURE,
		0,
		messages[8],
		new Integer[] {
		    new Integer(type)
		});

	try {
	    if (debug.on(6)) {
		debug.out(6,
			  messages[6]
			  + length
			  + messages[1]
			  + offset
			  + messages[12]);
		debug.out(6,
			  buffer);
	    }
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    byte[] token = buildHeader();
	    byte[] sealAlg = new IntByteCodec().toBytes(
		seqNumber);
	    
	    debug.out(10,
		      messages[13]);
	    debug.out(10,
		      sealAlg);
	    // Header layout: the buildHeader bytes at the start, then the sequence-number bytes right
	    // after them; later steps may set bytes 4 and 5.
	    byte[] header = new byte [16];
	    System.arraycopy(token, 0,
			     header, 0,
			     token.length);

	    int cur = token.length;
	    System.arraycopy(sealAlg, 0,
			     header, cur,
			     sealAlg.length);
	    
	    EncryptionKey usedKey = key;
	    byte[] checksumData = null;
	    byte[] encryptedData = null;
	    // get key usage
	    int keyUsage = mic ? 24 : 22;
	    if (!privacy) {
		if (debug.on(6))
		    debug.out(6,
			      messages[0]);
		// The checksum covers the 16-byte header as built so far, followed by the payload.
		checksumData =
		    computeChecksum(header,
				    buffer,
				    offset,
				    length,
				    keyUsage,
				    usedKey);
		// The checksum length is stored big-endian in bytes 4 and 5 after it is computed, so the
		// checksum covers whatever these bytes held before. For example, a length of 12 gives 0x00
		// and 0x0C.
		header[4]    = (byte) (checksumData.length >>> 8);
		header[5]    = (byte) (checksumData.length);
	    } else {
		if (debug.on(6))
		    debug.out(6,
			      messages[10]);
		// The plaintext is the payload followed by a copy of the header; unwrap removes that
		// trailing 16-byte copy after decrypting.
		byte[] data = new byte[length + header.length];
		System.arraycopy(buffer, offset,
				 data, 0,
				 length);
		System.arraycopy(header, 0,
				 data, length,
				 header.length);
		EncryptedData cipher =
		    new EncryptedData(
			usedKey,
			data, null, keyUsage);
		encryptedData = cipher.getBytes();
	    }
	    os.write(header);
	    // Clear output is header, payload and checksum; sealed output is header and ciphertext.
	    if (encryptedData == null) {
		os.write(buffer);
		os.write(checksumData);
	    } else {
		os.write(encryptedData);
	    }
	    if (debug.on(6)) {
		debug.out(6,
			  messages[3]);
		debug.out(6, header);
		debug.out(6,
			  messages[7]);
		debug.out(6,
			  checksumData);
		
		debug.out(6,
			  messages[4]);
		debug.out(6,
			  (encryptedData == null)?buffer:encryptedData);
		debug.out(6,
			  messages[11]);
		// only the key length is traced, never the key itself
		debug.out(6,
			  String.valueOf(usedKey.getBytes().length));
		debug.out(6,
			  messages[2]
			  + keyUsage);
	    }
	    return os.toByteArray();
	} catch (KrbException e) {
	    I18NException.throwGSSException(GSSException.FAILURE,
					    e.returnCode(),
					    messages[9],
					    new String[] {
						e.toString()
					    });
	} catch (GSSException ge) {
	    // Rethrown unchanged so the generic catch below does not wrap it again.
	    throw ge;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.FAILURE,
					    0,
					    messages[5],
					    new String[] {
						e.toString()
					    });
	}
	return null;
    }

    @Override
    Krb5TokenBase decode()
	throws GSSException {

	if (type != 2)
	    I18NException.throwGSSException(
		GSSException.FAILURE,
		0,
		messages[34],
		new Integer[] {
		    new Integer(type)
		});
	
	if (debug.on(10)) {
	    debug.out(10,
		      messages[33]);
	    debug.out(10,
		      buffer);
	}
	
	// The whole buffer is parsed as the received token.
	return unwrap(buffer);
    }

    /* unwrap content of the wrap token contained within the 
       supplied buffer */
    protected Krb5TokenBase unwrap(byte[] buffer)
	throws GSSException {

	try {

	    // first parse the token bytes
	    TokenReader tokenReader = parseToken(buffer);

	    if (debug.on(10))
		debug.out(10,
			  messages[26]);
	    byte[] payload  = null;
	    byte[] micBytes = null;
	    byte[] sealed   = tokenReader.getTokenBytes();
	    byte[] tok      = tokenReader.getTokenBody();
	    // get key usage
	    int keyUsage = mic ? 22 : 24;
	    //
	    // was privacy enabled at wrap time?
	    //
	    privacy = tokenReader.isSealed();
	    if (!privacy) {
		if (debug.on(10))
		    debug.out(10,
			      messages[30]);
		
		// the last 12 bytes hold the MIC
		payload =
		    new byte[tok.length - 12];
		System.arraycopy(tok, 0,
				 payload, 0,
				 payload.length);
		micBytes =
		    new byte[12];
		System.arraycopy(tok, payload.length,
				 micBytes, 0,
				 micBytes.length);
		EncryptionKey usedKey = key;
		byte[] checksum =
		    computeChecksum(tokenReader.getChecksumHeader(),
				    payload,
				    0,
				    payload.length,
				    keyUsage,
				    usedKey);
		if (debug.on(10)) {
		    debug.out(10,
			      messages[24]
			      + Thread.currentThread().getName()
			      + messages[28]);
		    debug.out(10,
			      messages[18]);
		    debug.out(10,
			      tokenReader.getChecksumHeader());
		    debug.out(10,
			      messages[22]);
		    debug.out(10,
			      payload);
		    debug.out(10,
			      messages[15]);
		    debug.out(10,
			      checksum);
		    debug.out(10,
			      messages[20]
			      + offset
			      + messages[16]
			      + length);
		    debug.out(10,
			      messages[14]);
		    // only the key length is traced, never the key itself
		    debug.out(10,
			      String.valueOf(usedKey.getBytes().length));
		    debug.out(10,
			      messages[19]
			      + keyUsage);
		}
		// A length mismatch is reported with its own message before the bytes are compared.
		if (tokenReader.getChecksumLength() != checksum.length)
		    {
		    I18NException.throwGSSException(
			GSSException.BAD_MIC,
			0,
			messages[27]);
		}
		// Compares the checksum recomputed over the received header and payload with the received
		// MIC bytes; any difference is BAD_MIC.
		if (!MessageDigest.isEqual(checksum, micBytes))
		{
		    if (debug.on(10)) {
			debug.out(10,
				  messages[17]);
			debug.out(10,
				  micBytes);
			debug.out(10,
				  checksum);
		    }
		    I18NException.throwGSSException(
			GSSException.BAD_MIC,
			0,
			messages[21]);
		}
	    } else {
		if (debug.on(10))
		    debug.out(10,
			      messages[25]);
		Decryptor cipher =
		    new Decryptor();
		// Decrypts with the raw key bytes and the mirrored usage; a failure surfaces through the
		// generic catch as FAILURE.
		cipher.decrypt(tok, key.getBytes(), null, keyUsage);
		byte[] decrypted =
		    cipher.decryptedData(null);
		// strip the trailing 16 byte header copy
		payload =
		    new byte[decrypted.length - 16];
		System.arraycopy(decrypted, 0,
				 payload, 0,
				 payload.length);
	    }

	    if (debug.on())
		debug.out(10,
			  messages[29]);
	    // return a new message token carrying the payload and
	    // a MessageProp with the current state parameters
	    int seqNum = new IntByteCodec().toInt(tokenReader.getSequenceBytes());
	    MessageProp mProp = new MessageProp(privacy);
	    // Type 3 result. Passing sealed lets the constructor recompute privacy from its first
	    // byte, which overrides the flag just put into mProp.
	    WrapToken2 token = new WrapToken2(3,
					      payload,
					      0, // no offset
					      payload.length,
					      mProp,
					      seqNum,
					      mic, key,
					      sealed);

	    return token;
	} catch (GSSException ge) {
	    throw ge;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.FAILURE,
					    0,
					    messages[23],
					    new String[] {
						e.toString()
					    });
	}

	return null;
    }

    private static final String[] messages;

    static {
	// 36 entries, indexed 0 to 35 by the code above.
	String[] encoded = {
	    "", "", "", "", "", "",   // [0] - [5]
	    "", "", "", "", "", "",   // [6] - [11]
	    "", "", "", "", "", "",   // [12] - [17]
	    "", "", "", "", "", "",   // [18] - [23]
	    "", "", "", "", "", "",   // [24] - [29]
	    "", "", "", "", "", "",   // [30] - [35]
	};
	messages = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
	    // Each entry is decoded once at class load, so later lookups are plain array reads.
	    messages[n] = decode(encoded[n]);
	}
    }

    // reverses the XOR masking applied to the message strings
    private static String decode(String s) {
	char[] chars = s.toCharArray();
	for (int n = 0; n < chars.length; n++) {
	    int mask;
	    // Character n is XORed with one of five values chosen by n % 5, so the pattern repeats
	    // every five characters, and applying it twice gives back the input.
	    switch (n % 5) {
	    case 0:
		mask = 33;
		break;
	    case 1:
		mask = 60;
		break;
	    case 2:
		mask = 25;
		break;
	    case 3:
		mask = 45;
		break;
	    default:
		mask = 100;
		break;
	    }
	    chars[n] = (char) (chars[n] ^ mask);
	}
	// Interned, so equal texts share one String instance.
	return new String(chars).intern();
    }
};
