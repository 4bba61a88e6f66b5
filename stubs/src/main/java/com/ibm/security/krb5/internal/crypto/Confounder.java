// Stand-in for the maker's com.ibm.security.krb5.internal.crypto.Confounder: random confounder bytes from the JDK's sun.security.krb5.Confounder.
package com.ibm.security.krb5.internal.crypto;

public class Confounder {
    public static byte[] generate(int size) {
        return sun.security.krb5.Confounder.bytes(size);
    }
}
