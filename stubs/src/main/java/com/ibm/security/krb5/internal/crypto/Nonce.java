// Stand-in for the maker's com.ibm.security.krb5.internal.crypto.Nonce: a random request nonce from the JDK's sun.security.krb5.internal.crypto.Nonce.
package com.ibm.security.krb5.internal.crypto;

public class Nonce {
    public static int value() {
        return sun.security.krb5.internal.crypto.Nonce.value();
    }
}
