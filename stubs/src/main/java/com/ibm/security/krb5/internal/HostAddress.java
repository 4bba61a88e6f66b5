// Stand-in for the maker's com.ibm.security.krb5.internal.HostAddress: a Kerberos host address (type and bytes) as in the JDK's sun.security.krb5.internal.HostAddress.
package com.ibm.security.krb5.internal;

import java.net.Inet4Address;
import java.net.InetAddress;

public class HostAddress {
    public int addrType;
    public byte[] address;

    public HostAddress(InetAddress inet) {
        address = inet.getAddress();
        addrType = inet instanceof Inet4Address ? 2 : 24; // KRB5_ADDRESS_INET / INET6
    }
}
