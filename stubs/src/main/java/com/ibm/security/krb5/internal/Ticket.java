// Stand-in for the maker's com.ibm.security.krb5.internal.Ticket: wraps the JDK's sun.security.krb5.internal.Ticket.
package com.ibm.security.krb5.internal;

public class Ticket {
    public final sun.security.krb5.internal.Ticket impl;

    public Ticket(sun.security.krb5.internal.Ticket impl) {
        this.impl = impl;
    }
}
