/*
 * Reads a received MIC token from a stream rather than from an array. The constructor runs the
 * MicToken setup and refuses a null stream. duplicate is allowed only in mode 2; it reads the
 * token bytes with readToken and passes them to decodeToken, which builds the parsed token.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/** An RC4-HMAC MIC token read from a stream. */
class MicInputToken extends MicToken {
    private final InputStream input;

    protected MicInputToken(int mode, InputStream input, MessageProp msgProp, int sequenceNumber,
            boolean confidential, EncryptionKey key, CryptoSpec spec) throws GSSException {
        super(mode, msgProp, sequenceNumber, confidential, key, spec);
        if (input == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "no input stream");
        }
        this.input = input;
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException {
        // Any other mode throws FAILURE, with the mode as the message argument.
        if (mode != 2) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "mode", new Integer[] { mode });
        }
        return decodeToken(readToken(input));
    }
}
