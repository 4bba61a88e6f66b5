package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Krb5StreamWrapToken is a subclass of Krb5WrapToken that
 * reads its token bytes from an InputStream.
 */
class Krb5StreamWrapToken extends Krb5WrapToken {

    private InputStream input;
    
    protected Krb5StreamWrapToken(int mode, InputStream input,
				  MessageProp prop,
				  int sequenceNumber,
				  boolean confidential, 
				  EncryptionKey sessionKey,
				  CryptoSpec cryptoSpec) throws GSSException {
	super(mode, prop,sequenceNumber,confidential,
	      sessionKey, cryptoSpec);

	if (input != null) {
	    this.input = input;
	} else {
	    I18NException.throwGSSException(GSSException.FAILURE, 0,
					    MESSAGES[0]);
	}
    }
  
    /**
     *Read the token from the stream and parse it
     *@return Krb5TokenBase
     *@exception GSSException may be thrown
     */
    @Override
    Krb5TokenBase duplicate() throws GSSException {
	// only valid for a token in mode 2
	try {
	    if (mode != 2) {
		I18NException.throwGSSException(GSSException.FAILURE, 0,
						MESSAGES[1],
						new Integer[] { new Integer(mode) });
	    }
	} catch (GSSException ge) {
	    throw ge;
	}

	byte tokenData[] = readToken(input);
	return decodeToken(tokenData);
    }

    /**
     * Error message table.
     */
    private static final String[] MESSAGES;

    static {
	// message table, stored XOR-encoded
	String[] encoded = new String[] { "", "" };
	MESSAGES = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++) {
	    char[] chars = encoded[i].toCharArray();
	    for (int j = 0; j < chars.length; j++) {
		int mask;
		switch (j % 5) {
		case 0:
		    mask = 33;
		    break;
		case 1:
		    mask = 52;
		    break;
		case 2:
		    mask = 14;
		    break;
		case 3:
		    mask = 78;
		    break;
		default:
		    mask = 51;
		    break;
		}
		chars[j] = (char) (chars[j] ^ mask);
	    }
	    MESSAGES[i] = new String(chars).intern();
	}
    }
}
