/*
 * Holds Kerberos credentials and configuration tags in memory. They are either read from a
 * credentials-cache input stream or written out through a CCacheOutputStream writer. The input
 * constructor fills the cache at once through read, while the output constructor only prepares the
 * writer. load then writes the header, the credentials and the tags in that order. addCredential
 * replaces rather than duplicates entries for the same server, and all lookups scan the shared
 * credentials vector. getCredentials combines the newest matching credential with a tag and a
 * security property to decide whether a proxy credential is attached.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.LoginOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sun.security.util.SecurityProperties;

public class FileCredentialsCache extends CredentialsCache {
    /**
     * Null when the cache was built from an input stream alone; load needs it and flush clears it.
     */
    private CCacheOutputStream writer = null;
    /**
     * Tags added through addConfigEntry; getTags exposes them read-only and load writes them after
     * the credentials.
     */
    private List<CacheTag> entries = new ArrayList<>();

    /**
     * Reads a whole cache from the stream at construction; the principal is stored before read
     * runs, and a null stream is rejected with an IllegalArgumentException.
     */
    public FileCredentialsCache(PrincipalName principal, InputStream is)
            throws IOException, KrbException {
        if (is != null) {
            CCacheInputStream cis = new CCacheInputStream(is);
            this.principal = principal;
            read(cis);
            // Closed here once read returns, so the object keeps no reference to the input
            // afterwards.
            cis.close();
        } else {
            I18NException.throwIllegalArgumentException(strings[35]);
        }
    }

    /**
     * Builds an empty cache meant only for writing; both the stream and the principal must be
     * non-null, since load writes the principal into the header.
     */
    public FileCredentialsCache(PrincipalName principal, OutputStream os) {

        if (os != null) {
            writer = new CCacheOutputStream(os);
        } else {
            I18NException.throwIllegalArgumentException(strings[7]);
        }

        if (principal != null) {
            this.principal = principal;
            return;
        }
        I18NException.throwIllegalArgumentException(strings[8]);
    }

    /**
     * Reads like the input-only constructor but, unlike the output-only one, accepts a null output
     * stream, in which case load fails later for lack of a writer.
     */
    public FileCredentialsCache(PrincipalName principal, InputStream is, OutputStream os)
            throws IOException, KrbException {
        this(principal, is);

        if (os != null) {
            writer = new CCacheOutputStream(os);
        }
    }

    /**
     * Adds a credential unless one for the same server is already cached. Example: if the cached
     * and new end times are both 1000, the new credential replaces the entry; if the new end time
     * is 900, the cached one stays and the new one is dropped, because found is set either way.
     */
    @Override
    public void addCredential(Credential credential) {
        if (credential == null) {
            I18NException.throwIllegalArgumentException(strings[2]);
        }

        if (credentials.isEmpty()) {
            credentials.addElement(credential);
        } else {
            boolean found = false;
            for (int i = 0; i < credentials.size(); i++) {
                Credential aCredential = credentials.elementAt(i);
                // Server identity is the name components plus the realm, both compared ignoring
                // case.
                if (namesEqual(credential.server.getNameStrings(),
                               aCredential.server.getNameStrings()) &&
                    (credential.server.getRealmString().equalsIgnoreCase(aCredential.server.getRealmString()))) {
                    found = true;
                    // a credential that does not expire earlier replaces the cached one
                    if (credential.endTime.getTime() >= aCredential.endTime.getTime()) {
                        if (Krb5Debug.on(3)) {
                            (new Krb5Debug(strings[5] + Thread.currentThread().getName() + strings[1])).out(3, strings[6]);
                        }
                        credentials.removeElementAt(i);
                        credentials.addElement(credential);
                    }
                }
            }
            // Only a server not seen anywhere in the scan is appended.
            if (!found) {
                if (Krb5Debug.on(3)) {
                    (new Krb5Debug(strings[0] + Thread.currentThread().getName() + strings[4])).out(3, strings[3]);
                }
                credentials.addElement(credential);
            }
        }
    }

    @Override
    public PrincipalName getPrincipal() {
        return principal;
    }

    /**
     * Writes the header, every credential and every tag in that order, so a reader of the output
     * meets them in the same order; throws IOException when no writer exists.
     */
    @Override
    public synchronized void load() throws IOException, KrbException {
        if (writer == null) {
            I18NException.throwIOException(strings[36]);
        }

        writer.writeHeader(principal);

        Credential[] credlist = null;

        if ((credlist = getCredentialList()) != null) {
            for (int i = 0; i < credlist.length; i++) {
                writer.writeCredential(credlist[i]);
            }
        }

        for (CacheTag entry : getTags()) {
            writer.writeTag(principal, entry);
        }
    }

    /**
     * Compares name components pairwise ignoring case, and different counts fail at once, so
     * ["host","a"] matches ["HOST","A"] but not ["host"].
     */
    boolean namesEqual(String[] name1, String[] name2) {
        if (name1.length != name2.length)
            return false;
        for (int i = 0; i < name1.length; i++) {
            if (!(name1[i].equalsIgnoreCase(name2[i])))
                return false;
        }
        return true;
    }

    /**
     * Returns a snapshot array in insertion order, or null rather than an empty array when nothing
     * is cached; every lookup below checks for that null.
     */
    @Override
    public Credential[] getCredentialList() {
        if (credentials.isEmpty())
            return null;

        Credential[] crlist = new Credential[credentials.size()];
        for (int i = 0; i < credentials.size(); i++)
            crlist[i] = credentials.elementAt(i);
        return crlist;
    }

    /**
     * Returns the first credential, in insertion order, whose server matches the principal and
     * whose options match; with no options it falls back to matching the server alone.
     */
    @Override
    public Credential acquireCredential(LoginOptions options, PrincipalName principal) {
        if (options == null) {
            return getCredentialFor(principal);
        }

        Credential[] creds = getCredentialList();
        if (creds == null)
            return null;
        for (int i = 0; i < creds.length; i++) {
            if (principal.match(creds[i].server) &&
                (creds[i].options.match(options))) {
                return creds[i];
            }
        }

        return null;
    }

    @Override
    public void addConfigEntry(CacheTag entry) {
        entries.add(entry);
    }

    /**
     * The view shares the backing list, so later addConfigEntry calls show through it.
     */
    @Override
    public List<CacheTag> getTags() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public Credential getCredentialFor(PrincipalName principal) {
        Credential creds[] = getCredentialList();
        if (creds == null)
            return null;
        for (int i = 0; i < creds.length; i++) {
            if (principal.match(creds[i].server))
                return creds[i];
        }
        return null;
    }

    /**
     * Starts from getFirstCredential and may attach a proxy credential named by a cached tag. A
     * security property, with a default when unset, chooses one of three behaviours: skip the
     * proxy lookup, return the plain credentials when no proxy fits, or return null in that case.
     * Any other value throws a RuntimeException.
     */
    @Override
    public Credentials getCredentials() {
        Credential firstCred = getFirstCredential();
        if (firstCred == null) {
            return null;
        }
        Credentials result = firstCred.toCredentials();
        CacheTag refer = getTag(strings[22]);
        if (refer == null) {
            if (Krb5Debug.on(3)) {
                (new Krb5Debug(strings[19] + Thread.currentThread().getName() + strings[9])).out(3,
                                                                                                 strings[32]);
            }
            return result;
        }
        // Read through SecurityProperties so that a system property of the same name can override
        // the security property.
        String krbProperty = SecurityProperties.privilegedGetOverridable(strings[26]);
        if (krbProperty == null) {
            krbProperty = strings[27];
        }
        // whether the plain credentials are still returned when no proxy can be attached
        boolean supported;

        // This value returns the plain credentials without looking at the tag further.
        if (krbProperty.equals(strings[28])) {
            if (Krb5Debug.on(3)) {
                (new Krb5Debug(strings[21] + Thread.currentThread().getName() + strings[33])).out(3,
                                                                                                  strings[31]);
            }
            return result;
        } else if (krbProperty.equals(strings[29])) {
            supported = true;
        } else if (krbProperty.equals(strings[24])) {
            supported = false;
        } else {
            throw new RuntimeException(strings[11]);
        }

        try {
            // The tag data is read as UTF-8 text naming a principal; a parse failure lands in the
            // KrbException handler below.
            PrincipalName tgsPrinc = new PrincipalName(new String(refer.getData(), StandardCharsets.UTF_8));
            if (!result.getClient().equals(tgsPrinc)) {
                if (Krb5Debug.on(3)) {
                    (new Krb5Debug(strings[10] + Thread.currentThread().getName() + strings[30])).out(3,
                                                                                                      strings[14]);
                }
                // When the client differs from the named principal, supported decides between the
                // plain credentials and null.
                return (supported) ? result : null;
            }

            // look for the cached credential of the cache principal for that name
            Credential tickets[] = null;
            Credential tgtPointer = null;
            PrincipalName clientTgs = getPrincipal();
            // Not null here: firstCred came from this same list, so it holds at least one entry.
            tickets = getCredentialList();
            for (Credential curCred : tickets) {
                if (curCred.getClient().equals(clientTgs)) {
                    if (curCred.getServer().equals(tgsPrinc)) {
                        tgtPointer = curCred;
                        break;
                    }
                }
            }
            if (tgtPointer == null) {
                if (Krb5Debug.on(3)) {
                    (new Krb5Debug(strings[25] + Thread.currentThread().getName() + strings[20])).out(3,
                                                                                                      strings[16]);
                }
                return (supported) ? result : null;
            }

            if (Krb5Debug.on(3)) {
                (new Krb5Debug(strings[12] + Thread.currentThread().getName() + strings[18])).out(3,
                                                                                                  strings[15]);
            }
            // The proxy is built from the matched credential and attached to the result, and the
            // value setProxy returns is handed back.
            return result.setProxy(tgtPointer.toCredentials());
        } catch (KrbException e) {
            if (Krb5Debug.on(3)) {
                (new Krb5Debug(strings[23] + Thread.currentThread().getName() + strings[13])).out(3,
                                                                                                  strings[17]);
            }
        }

        // Reached only after a KrbException in the block above.
        return (supported) ? result : null;
    }

    /**
     * Scans from the newest entry, so when several servers start with the same prefix the latest
     * one added wins; returns null when the cache is empty or nothing matches.
     */
    @Override
    public Credential getFirstCredential() {
        Credential[] creds = getCredentialList();

        if (creds == null)
            return null;

        // searched from the most recently added entry
        for (int i = creds.length - 1; i >= 0; i--) {
            if (creds[i].server.toString().startsWith(strings[37]))
                return creds[i];
        }

        return null;
    }

    /**
     * After this, load throws IOException because the writer is null.
     */
    @Override
    public void flush() {
        credentials = null;
        principal = null;
        writer = null;
    }

    private static final String[] strings;

    static {
        // Each entry becomes its runtime string at class initialisation. Every character is XORed
        // with a key picked by its position from a cycle of five keys, and the result is interned.
        // The index order must stay fixed, since the methods above refer to entries by index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] array = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] ary = encoded[n].toCharArray();
            int xorInt = 0;
            if (ary.length > 0) do {
                int key;
                // Position 0 uses the first key, position 5 uses the first again, position 6 the
                // second, and so on.
                switch (xorInt % 5) {
                    case 0:
                        key = 40;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 56;
                        break;
                }
                ary[xorInt] = (char) (ary[xorInt] ^ key);
                xorInt++;
            } while (xorInt < ary.length);
            array[n] = new String(ary).intern();
        }
        strings = array;
    }
}
