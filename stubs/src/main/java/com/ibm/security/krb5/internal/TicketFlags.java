// Stand-in for the maker's com.ibm.security.krb5.internal.TicketFlags: wraps the JDK's sun.security.krb5.internal.TicketFlags.
package com.ibm.security.krb5.internal;

public class TicketFlags {
    public final sun.security.krb5.internal.TicketFlags impl;

    /** Flags from the 32-bit word of a credentials cache (bit 0 is the most significant). */
    public TicketFlags(int word) {
        impl = new sun.security.krb5.internal.TicketFlags();
        for (int i = 0; i < 32; i++) {
            impl.set(i, (word & (1 << (31 - i))) != 0);
        }
    }

    public int toInt() {
        int word = 0;
        for (int i = 0; i < 32; i++) {
            if (impl.get(i)) {
                word |= 1 << (31 - i);
            }
        }
        return word;
    }

    /** The ticket has the flags the login options ask for. */
    public boolean match(LoginOptions options) {
        return impl.match(options.impl);
    }
}
