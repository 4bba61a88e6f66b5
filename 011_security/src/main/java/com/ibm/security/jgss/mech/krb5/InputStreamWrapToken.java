/*
 * Unwraps a wrap token whose bytes come from an InputStream rather than an in-memory array. The
 * constructor leaves the qop, message, key and protection checks to the superclass, then requires
 * a non-null stream. unwrap later reads the token from that stream with readToken and passes the
 * bytes to unwrapToken. Two error texts are built once at class load by decode.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

class InputStreamWrapToken extends ByteArrayWrapToken
{

    protected InputStreamWrapToken(int qop, InputStream in, MessageProp message,
                                   int sequenceNumber, boolean conf, EncryptionKey k3,
                                   CryptoSpec protection) throws GSSException
    {
        // ByteArrayWrapToken's constructor runs first, so any failure it raises comes before the
        // stream is checked.
        super(qop, message, sequenceNumber, conf, k3, protection);
        if (in != null)
        {
            this.stream = in;
        }
        else
        {
            I18NException.throwGSSException(GSSException.FAILURE,
                                            0,
                                            InputStreamWrapToken.mI18NMessages[1]);
        }
    }

    @Override
    Krb5TokenBase unwrap() throws GSSException
    {
        // Only qop 2 may be unwrapped here, although the WrapToken constructor accepts 1, 2 and 3;
        // any other value fails with the offending qop in the message.
        if (this.qop != 2)
        {
            I18NException.throwGSSException(
                    GSSException.FAILURE,
                    0,
                    InputStreamWrapToken.mI18NMessages[0],
                    new Integer[]
                    {
                     new Integer(this.qop)
                    });
        }

        return this.unwrapToken(this.readToken(this.stream));
    }

    private InputStream stream;
    /**
     * Declared before the static block so the array already exists when that block fills it, since
     * Java runs static initializers in textual order.
     */
    private static final String[] mI18NMessages = new String[2];

    /**
     * Restores an obfuscated message string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five masks chosen by its position modulo 5, so applying
        // the same mapping twice returns the input; interning lets equal results share one
        // instance.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        String[] encodedMessages = { "", "" };

        for (int i = 0; i < encodedMessages.length; i++)
        {
            mI18NMessages[i] = decode(encodedMessages[i]);
        }
    }
}
