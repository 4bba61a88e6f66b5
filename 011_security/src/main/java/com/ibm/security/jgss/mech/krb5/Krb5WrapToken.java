package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Krb5WrapToken is a per-message krb5 token that wraps,
 * unwraps and checks the MIC of a buffer.
 */
class Krb5WrapToken extends Krb5Token2 {
    
    /**
     * original buffer
     */
    private byte[] data;

    /**
     * offset of original buffer
     */
    private int offset;
    
    /**
     * length of original buffer
     */
    private int length;
    
    /**
     * copy of the buffer, kept when the token is in mode 3
     */
    private byte[] payload2;

    /**
     * for debugging
     */
    private Debug debug = new Debug();
    
    /**
     *Construct a krb5 token over a buffer.
     *@param mode caller mode
     *@param data the buffer to be protected
     *@param offset offset of the original buffer
     *@param length length of the original buffer
     *@param msgProp MessageProp instance
     *@param sequenceNumber the next sequence number
     *@param confidential confidential or not
     *@param sessionKey the session key of the context token
     *@param cryptoSpec cryptoSpec used for this token
     *@exception GSSException may be thrown 
     */
    protected Krb5WrapToken(int mode, byte data[], int offset,
			    int length, MessageProp msgProp,
			    int sequenceNumber, boolean confidential,
			    EncryptionKey sessionKey, CryptoSpec cryptoSpec)
	throws GSSException {
	super(mode, msgProp, sequenceNumber, confidential,
	      sessionKey, cryptoSpec);
	setBuffer(data, offset, length);
    }

    
    /**
     *Construct a token without a buffer
     */
    protected Krb5WrapToken(int mode, MessageProp msgProp,
			    int sequenceNumber, boolean confidential,
			    EncryptionKey sessionKey, CryptoSpec cryptoSpec)
	throws GSSException {
	super(mode, msgProp, sequenceNumber, confidential,
	      sessionKey, cryptoSpec);
    }
    
    /**
     *Construct a Krb5WrapToken from a parsed token
     *@param mode caller mode
     *@param data the buffer to be protected
     *@param offset offset of the original buffer
     *@param length length of the original buffer
     *@param msgProp MessageProp instance
     *@param sequenceNumber the next sequence number
     *@param confidential confidential or not
     *@param sessionKey the session key of the context token
     *@param payload the wrapped message
     *@param mic the mic
     *@param cryptoSpec cryptoSpec used for this token
     *@exception GSSException may be thrown 
     */
    private Krb5WrapToken(int mode, byte data[], int offset, int length,
			  MessageProp msgProp, int sequenceNumber,
			  boolean confidential, EncryptionKey sessionKey,
			  byte payload[], byte mic[], CryptoSpec cryptoSpec)
	throws GSSException {
	super(mode, msgProp, sequenceNumber, confidential,
	      sessionKey, payload, mic, cryptoSpec);
	setBuffer(data, offset, length);
    }

    private void setBuffer(byte data[], final int offset,
			   final int length) throws GSSException {
	if (data == null) {
	    I18NException.throwGSSException(GSSException.FAILURE, 0,
					    messages[14]);
	}
	
	try {
	    this.data = data;
	    this.offset = offset;
	    this.length = length;
	    // copy out the sub-range so the buffer starts at index 0
	    if (offset != 0 || (data.length - offset) != length) {
		if ((data.length - offset) < length) {
		    // invalid input data
		    I18NException.throwGSSException(GSSException.FAILURE, 0,
						    messages[15],
						    new Integer[] {
						new Integer(data.length),
						new Integer(offset),
						new Integer(length)
						    });
		}
		this.data = new byte[length];
		System.arraycopy(data, offset, this.data, 0, length);
		this.offset = 0;
	    }

	    if (mode == 3) {
		// keep a copy of the buffer for finish()
		payload2 = new byte[this.length];
		System.arraycopy(this.data, this.offset, payload2, 0, this.length);
	    }

	} catch (GSSException ge) {
	    throw ge;
	}
    }
    
    /**
     *Return the bytes to be sent to peer
     *@return Krb5 token bytes
     *@exception GSSException may be thrown
     */
    @Override
    byte[] wrapToken() throws GSSException {
	// only valid for a token in mode 1
	try {
	    if (mode != 1) {
		I18NException.throwGSSException(GSSException.UNAVAILABLE, 0,
						messages[9],
						new Integer[] { new Integer(mode) });
	    }
	} catch (GSSException ge) {
	    throw ge;
	}
	try {
	    if (debug.on(6)) {
		debug.out(6,
			  messages[10] + length +
			  messages[8] + offset +
			  messages[11]);
		debug.out(6, data);
	    }

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // get Token header bytes
	    byte header[] = assembleToken();
	    baos.write(header);

	    // sealing the data
	    int usage = 23; // KG_USAGE_SIGN
	    TokenEncryptor sealer =
		new TokenEncryptor(header, data, key2, usage, true);

	    // payload is token encrypted data
	    byte payload[] = sealer.encrypt();
	    byte encryptedTime[] =
		(new Krb5SeqNumberHelper()).encryptSeqNumber(sequenceNumber,
							     confidential,
							     payload, key2);
	    
	    baos.write(encryptedTime);
	    baos.write(payload);
	    
	    /* Encode the bytes in an ASN1 buffer */
	    return asn1Wrap(baos.toByteArray());
	} catch (GSSException ge) {
	    throw ge;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.FAILURE, 0,
					    messages[7],
					    new String[] { 
						e.toString()
					    });
	}

	// Something wrong, return null
	return null;
    }
  
    /**
     *Parse the token bytes and decrypt and check the integrity
     *@return a Krb5TokenBase instance
     *@exception GSSException may be thrown
     */
    @Override
    Krb5TokenBase duplicate() throws GSSException {
	// only valid for a token in mode 2
	try {
	    if (mode != 2) {
		I18NException.throwGSSException(GSSException.FAILURE, 0,
						messages[3],
						new Integer[] { new Integer(mode) });
	    }
	} catch (GSSException ge) {
	    throw ge;
	}
	try {
	    if (debug.on(10)) {
		debug.out(10,
			  messages[4] + length +
			  messages[2] + offset +
			  messages[5]);
		debug.out(10, data);
	    }
	} catch (RuntimeException ge) {
	    throw ge;
	}
	byte tokenData[] = unwrapToken(data, offset, length);
	return decodeToken(tokenData);
    }

    /**
     * Parses the token bytes and builds a mode 3 token carrying the
     * decrypted sequence number.
     */
    protected Krb5TokenBase decodeToken(byte[] tokenData)
	throws GSSException {
	
	try {
	    ParsedToken token = parseToken(tokenData);
	    int tokenId = token.getMessageType();
	    
	    // make sure token type is correct
	    try {
		if (tokenId != 2 &&
		    tokenId != 5) {
		    I18NException.throwGSSException(GSSException.BAD_QOP, 0,
						    messages[12],
						    new Integer[] { new Integer(tokenId) });
		}
	    } catch (GSSException ge) {
		throw ge;
	    }
	    
	    // decrypt the sequence number
	    int seqNumber =
		(new Krb5SeqNumberHelper()).decryptSeqNumber(token.getSeqNumber(),
							     confidential,
							     token.getPayload(),
							     key2);

	    MessageProp msgProp = new MessageProp(false);
	    return new Krb5WrapToken(3, tokenData, 0, tokenData.length,
				     msgProp, seqNumber, confidential,
				     key2, token.getPayload(),
				     token.getKey(),
				     selectSpec(tokenId, key2));
	} catch (GSSException ge) {
	    throw ge;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.FAILURE, 0,
					    messages[13],
					    new String[] { 
						e.toString()
					    });
	}

	return null;
    }

    /**
     *Check the mic over a part of the given bytes
     *@param stream the bytes
     *@param offset offset of the part
     *@param length length of the part
     *@exception GSSException may be thrown
     */
    @Override
    void update(byte stream[], int offset, int length)
	throws GSSException {

	try {
	    if (mode != 3) {
		I18NException.throwGSSException(GSSException.UNAVAILABLE, 0,
						messages[0],
						new Integer[] { new Integer(mode) });
	    }
	} catch (GSSException ge) {
	    throw ge;
	}

	byte data[] = new byte[length];
	System.arraycopy(stream, offset, data, 0, length);

	// checksum the data
	int usage = 23; // KG_USAGE_SIGN
	TokenEncryptor encryptor =
	    new TokenEncryptor(mic, data, key2,
			       usage, true);
	encryptor = encryptor.decrypt();

	try {
	    // check checksum
	    if(!encryptor.verify(payload)) {
		I18NException.throwGSSException(GSSException.BAD_MIC, 0,
						messages[1]);
	    }
	} catch (GSSException ge) {
	    throw ge;
	}
    }

    /**
     *Return the bytes that was sent from peer
     *@return byte[]
     *@exception GSSException may be thrown
     */
    @Override
    byte[] finish() throws GSSException {
	try {
	    if (mode == 3) {
		return payload2;
	    }
	} catch (RuntimeException ge) {
	    throw ge;
	}

	I18NException.throwGSSException(GSSException.UNAVAILABLE, 0,
					messages[6],
					new Integer[] { new Integer(mode) });

	return null;
    }

    /**
     * Error message table.
     */
    private static final String[] messages;

    static {
	// message table, stored XOR-encoded
	String[] encoded = new String[] {
	    "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", ""
	};
	messages = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++) {
	    char[] chars = encoded[i].toCharArray();
	    for (int j = 0; j < chars.length; j++) {
		int mask;
		switch (j % 5) {
		case 0:
		    mask = 17;
		    break;
		case 1:
		    mask = 73;
		    break;
		case 2:
		    mask = 46;
		    break;
		case 3:
		    mask = 124;
		    break;
		default:
		    mask = 12;
		    break;
		}
		chars[j] = (char) (chars[j] ^ mask);
	    }
	    messages[i] = new String(chars).intern();
	}
    }

}
