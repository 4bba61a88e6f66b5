/*
 * Contract for a credentials cache: its principal, adding and listing Credential entries, loading,
 * a Credentials view and flushing.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;

import java.io.IOException;

/** What a credentials cache offers its users. */
public interface CredentialsCacheApi {
    PrincipalName getPrincipal();

    void addCredential(Credential credential);

    void load() throws IOException, KrbException;

    Credential[] getCredentialList();

    Credentials getCredentials();

    void flush();
}
