// Stand-in for the maker's com.ibm.security.util.MessageDigestSpi2: the digest that can take a secret key's bytes
// as input (the interface of the JDK's sun.security.util.MessageDigestSpi2).
package com.ibm.security.util;

import java.security.InvalidKeyException;

import javax.crypto.SecretKey;

public interface MessageDigestSpi2 {

    void engineUpdate(SecretKey key) throws InvalidKeyException;
}
