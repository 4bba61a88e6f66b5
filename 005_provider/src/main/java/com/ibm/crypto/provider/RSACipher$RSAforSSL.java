/*
 * Passes RSACipher an algorithm string built once when the class loads, shared by every instance.
 */
package com.ibm.crypto.provider;

public final class RSACipher$RSAforSSL
    extends RSACipher
{
    private static final String algorithm;
    static
    {
	char[] cs = ("").toCharArray();
	int i = cs.length;
	char[] cs_ = cs;
	// Each character is XORed with one of five values picked by its index modulo five.
	for (int i_ = 0; i > i_; i_++)
	{
	    char c = cs_[i_];
	    int i_1;
	    switch (i_ % 5)
	    {
	    case 0:
		i_1 = 57;
		break;
	    case 1:
		i_1 = 47;
		break;
	    case 2:
		i_1 = 63;
		break;
	    case 3:
		i_1 = 9;
		break;
	    default:
		i_1 = 79;
		break;
	    }
	    cs_[i_] = (char) (c ^ i_1);
	}
	String string = (new String(cs)).intern();
	algorithm = string;
    }

    public RSACipher$RSAforSSL()
    {
	super(algorithm);
    }
}
