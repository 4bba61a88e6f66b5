/*
 * Reads a received wrap token from an InputStream instead of a byte array. The constructor keeps a
 * stream that must not be null. unwrap reads a fixed number of bytes from it and hands them to the
 * inherited decodeToken, which returns a new type 3 token for checking.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.IOException;
import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/* package */
class KrbWrapTokenStream extends KrbWrapToken
{
    /**
     * Read only in unwrap; this class never closes it.
     */
    private InputStream stream;

    protected KrbWrapTokenStream(int type, InputStream stream, MessageProp msgProp, int seqNumber, boolean encryption, EncryptionKey key, byte[] trailer) throws GSSException
    {
        super(type, msgProp, seqNumber, encryption, key, trailer);

        if (stream != null)
            this.stream = stream;
        else
            I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[1]);
    }



    @Override
    Krb5TokenBase unwrap() throws GSSException
    {
        // As in the parent, only a received token, type 2, may be unwrapped.
        if (tokenType != 2)
           I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[0], new Integer[] {new Integer(tokenType)});

        byte[] b = null;
        // readNBytes stops early at the end of the stream, so a short stream yields fewer bytes
        // than requested, and those are passed on to decodeToken unchanged.
        try {
            // RFC 4121 tokens carry no GSS framing: the header and the 12-byte checksum
            b = stream.readNBytes(KrbMessageToken.HEADER_LENGTH + 12);
        } catch (IOException e) {
            // A read error is reported as DEFECTIVE_TOKEN with the exception's text.
            I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, e.toString());
        }
        return decodeToken(b);
    }
	/**
	 * Separate from the parent's private table; the indices used above refer to this class's two
	 * entries.
	 */
	private static final String decodedStrings[];

	static {
		String encStrings[] = new String[2];
 // Encoded strings
encStrings[0] = "";
encStrings[1] = "";
		decodedStrings = decodeAll(encStrings);
	}

	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
        	decoded[i] = new String(decode(encoded[i].toCharArray())).intern();
		}
		return decoded;
	}

	// XORs each character with a repeating five-value mask
	private static char[] decode(char encoded[]){
		// Same decoding as the parent class, but with its own mask values.
		int encryptionMask[] = { 0x25, 0x1e, 0x29, 0x61, 0x14 };
		for(int i = 0, mask = 0; i < encoded.length; i++, mask++){
			mask %= encryptionMask.length;
			encoded[i] ^= encryptionMask[mask];
		}
		return encoded;
	}
}
