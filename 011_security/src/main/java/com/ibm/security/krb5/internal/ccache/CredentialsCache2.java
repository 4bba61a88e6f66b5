/*
 * Reads a Kerberos credentials cache file into memory, keeps a list of service credentials and
 * configuration tags, answers lookups by service principal, and writes the whole cache back to
 * disk. The static factories pick the file path, store it in the shared static defaultName, and
 * either read an existing file or create a new one holding only a header. The no-argument load()
 * and flush() later act on whatever path defaultName holds at that moment, so the path last set by
 * any factory call is the one they use. The in-memory list changes only through addCredential. The
 * file changes only when load() or store() runs.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.Krb5Debug;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.LoginOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sun.security.util.SecurityProperties;

public class CredentialsCache2 extends CredentialsCache
    implements CredentialsCacheApi {

    /**
     * Table of 43 texts used as debug-message parts, the proxy tag key, property names and their
     * accepted values, and the default cache file name. Members refer to them by index.
     */
    private static final String[] strings;

    static {
        String[] tmp = new String[43];
        // Each entry is built once at class load by XORing every character with one of five keys,
        // chosen by position modulo 5, and then interned.
        for (int index = 0; index < tmp.length; index++) {
            char[] c = "".toCharArray();
            int j = 0;
            // each character is XORed with a key chosen by its position modulo 5
            if (c.length > 0) do {
                int key;
                switch (j % 5) {
                    case 0: key = 106; break;
                    case 1: key = 75; break;
                    case 2: key = 26; break;
                    case 3: key = 102; break;
                    default: key = 11; break;
                }
                c[j] = (char) (c[j] ^ key);
                j++;
            } while (j < c.length);
            tmp[index] = new String(c).intern();
        }
        strings = tmp;
    }

    /**
     * Returns null rather than throwing when the file is missing or cannot be read or parsed, so
     * callers must check for null.
     */
    public static CredentialsCache2 load(PrincipalName principal,
            String caName) {
        CredentialsCache2 cache = null;
        try {
            cache = new CredentialsCache2();
            if (caName == null) {
                // A null caName makes getDefaultPath() choose the file. This also overwrites the
                // shared defaultName that later load() and flush() calls use.
                defaultName = getDefaultPath();
                if (Krb5Debug.on(3)) {
                    new Krb5Debug(strings[5]
                            + Thread.currentThread().getName() + strings[6])
                                    .out(3,
                                            strings[4] + defaultName);
                }
            } else {
                // make sure we have an absolute path
                defaultName = canonicalizePath(caName);
            }
            // canonicalizePath can yield null for a path whose file and parent directory are both
            // absent, so both checks are needed before opening the file.
            if (defaultName == null || !new File(defaultName).exists())
                return null;

            if (principal != null)
                cache.principal = principal;

            CCacheInputStream cacheInStream
                = new CCacheInputStream(new FileInputStream(defaultName));
            cache.read(cacheInStream);
            cacheInStream.close();
        } catch (IOException e) {
            if (Krb5Debug.on(3)) {
                System.out.println(e);
            }
            return null;
        } catch (KrbException krbe) {
            if (Krb5Debug.on(3)) {
                System.out.println(krbe);
            }
            return null;
        }

        return cache;
    }

    public static CredentialsCache2 loadDefault() {
        return load(null, null);
    }

    /**
     * Creates or truncates the file at caName, writing only a header for principal. Any I/O or
     * Kerberos failure is swallowed and reported as null.
     */
    static CredentialsCache2 loadFromPath(PrincipalName principal,
            String caName) {
        try {
            CredentialsCache2 cache = new CredentialsCache2();

            // make sure we have an absolute path
            defaultName = canonicalizePath(caName);
            if (defaultName == null) return null;

            cache.store(principal, defaultName);

            return cache;
        } catch (IOException | KrbException e) {
        }
        return null;
    }

    /**
     * Same as loadFromPath, but writes to the default path without canonicalizing it or checking
     * it for null.
     */
    static CredentialsCache2 loadFromDefaultPath(
            PrincipalName principal) {
        try {
            CredentialsCache2 cache = new CredentialsCache2();

            defaultName = getDefaultPath();

            cache.store(principal, defaultName);

            return cache;
        } catch (IOException | KrbException exc) {
        }

        return null;
    }

    boolean fileExists(String path) {
        File cacheFile = new File(path);
        try {
            if (cacheFile.exists())
                return true;
            else
                return false;
        } catch (java.lang.RuntimeException exc) {
            throw exc;
        }
    }

    /**
     * Sets the version to 0x0503 and writes a header-only file. It then reads the file back so the
     * in-memory fields match what was just written.
     */
    synchronized void store(PrincipalName princ, String fname)
    throws IOException, KrbException {
        principal = princ;
        version = 0x0503;
        CCacheOutputStream cacheOutStream
            = new CCacheOutputStream(new FileOutputStream(fname), version);
        cacheOutStream.writeHeader(principal);
        cacheOutStream.close();

        // re-read and init to get the cache in memory
        CCacheInputStream cacheInStream
            = new CCacheInputStream(new FileInputStream(fname));
        read(cacheInStream);
        cacheInStream.close();
    }

    /**
     * Keeps at most one credential per service, matching names and realm without regard to case.
     * The one with the later end time wins.
     */
    @Override
    public void addCredential(Credential cred) {
        boolean found = false;

        // With an empty list there is nothing to compare, so the credential is appended at once.
        if (credentials.isEmpty()) {
            credentials.addElement(cred);
            return;
        }

        // replace an existing ticket for the same service
        for (int i = 0; i < credentials.size(); i++) {
            Credential aCred = credentials.elementAt(i);
            if (namesMatch(cred.server.getNameStrings(),
                           aCred.server.getNameStrings()) &&
                cred.server.getRealmString().equalsIgnoreCase
                (aCred.server.getRealmString())) {
                /*
                 * We have this ticket already. Keep the one with
                 * the later endtime
                 */
                found = true;
                // An older incoming ticket is dropped. For example, a stored end time of 1000
                // against a new one of 900 keeps the stored ticket. Equal end times fall through
                // and replace it.
                if (cred.endTime.getTime() < aCred.endTime.getTime()) {
                    continue;
                }
                if (Krb5Debug.on(3)) {
                    new Krb5Debug(strings[40]
                            + Thread.currentThread().getName() + strings[41])
                                    .out(3, strings[39]);
                }
                // The replaced entry moves to the end of the list, so list order reflects when
                // each ticket was last added.
                credentials.removeElementAt(i);
                credentials.addElement(cred);
            }
        }

        if (!found) {
            if (Krb5Debug.on(3)) {
                new Krb5Debug(strings[37]
                        + Thread.currentThread().getName() + strings[42])
                                .out(3, strings[38]);
            }
            // was not found so add it - this is a new service ticket
            credentials.addElement(cred);
        }
    }

    @Override
    public PrincipalName getPrincipal() {
        return principal;
    }

    /**
     * Despite its name, this persists the cache. It truncates the file at defaultName and writes
     * the header, then every credential in list order, then every tag.
     */
    @Override
    public synchronized void load()
    throws IOException, Asn1Exception {
        CCacheOutputStream cacheOutos =
            new CCacheOutputStream(new FileOutputStream((defaultName)),
                                   version);
        cacheOutos.writeHeader(principal);

        Credential[] creds = null;
        if ((creds = getCredentialList()) != null) {
            try {
                for (int i = 0; i < creds.length; i++)
                    cacheOutos.writeCredential(creds[i]);
            } catch (IOException ioe) {
                throw ioe;
            }
        }
        
        for (CacheTag tag : getTags()) {
            cacheOutos.writeTag(principal, tag);
        }
        cacheOutos.close();
    }

    /**
     * Compares the name components pairwise without regard to case. For example, ["HTTP","host"]
     * matches ["http","HOST"], but arrays of different lengths never match.
     */
    boolean namesMatch(String[] sname1, String[] sname2) {
        if (sname1.length != sname2.length)
            return false;

        for (int i = 0; i < sname1.length; i++) {
            try {
                if (!sname1[i].equalsIgnoreCase(sname2[i]))
                    return false;
            }
            catch (java.lang.RuntimeException exc) {
                throw exc;
            }
        }
        return true;
    }

    @Override
    public Credential[] getCredentialList() {
        // Callers test for null rather than an empty array. A non-empty result is a fresh array,
        // so changing it does not change the list.
        if (credentials.isEmpty()) return null;
        Credential[] creds = new Credential[credentials.size()];
        for (int i = 0; i < credentials.size(); i++)
            creds[i] = credentials.elementAt(i);
        return creds;
    }

    @Override
    public Credential acquireCredential(LoginOptions loginOptions,
                                        PrincipalName servPrinc) {
        // With no login options, only the server principal is matched.
        if (loginOptions == null)
            return getCredentialFor(servPrinc);

        Credential[] creds = getCredentialList();
        if(creds == null) return null;
        // Returns the first match in list order. Because addCredential moves replaced tickets to
        // the end, this favours tickets that have not been replaced.
        for (int i = 0; i < creds.length; i++) {
            // Find the first credential matching both server and options
            if (servPrinc.match(creds[i].server))
                if (creds[i].options.match(loginOptions))
                    return creds[i];
        }
        return null;
    }

    /**
     * Configuration entries in insertion order. Duplicates are kept.
     */
    private List<CacheTag> tags = new ArrayList<>();

    @Override
    public void addConfigEntry(CacheTag tag) {
        tags.add(tag);
    }

    @Override
    public List<CacheTag> getTags() {
        // Gives callers a read-only view, so only addConfigEntry can add tags.
        return Collections.unmodifiableList(tags);
    }

    @Override
    public Credential getCredentialFor(PrincipalName servPrinc) {
        Credential[] creds = getCredentialList();
        if (creds == null) return null;
        for (int i = 0; i < creds.length; i++)
            if (servPrinc.match(creds[i].server))
                return creds[i];
        return null;
    }

    @Override
    public Credentials getCredentials() {
        // Builds the result from the credential chosen by getFirstCredential, then possibly
        // attaches a proxy credential according to a tag and a security property.
        Credential cred = getFirstCredential();
        if (cred == null) return null;

        Credentials credentials = cred.toCredentials();
        
        final CacheTag tag = getTag(strings[21]);
        if (tag == null) {
            // no tag: return the credentials unchanged
            if (Krb5Debug.on(3)) {
                new Krb5Debug(strings[19]
                        + Thread.currentThread().getName()
                        + strings[29]).out(3,
                                strings[16]);
            }
            return credentials;
        }
        
        // The property chooses one of three modes. Any other value makes the method throw a
        // RuntimeException instead of returning.
        String proxyBehaviour = SecurityProperties.privilegedGetOverridable(strings[24]);
        if(proxyBehaviour == null){
          // fall back to the default behaviour
          proxyBehaviour = strings[8];
        } 
        boolean ignoreProxyTag;
        if (proxyBehaviour.equals(strings[26])) {
            // accept the credentials without checking the proxy tag
            if (Krb5Debug.on(3)) {
               new Krb5Debug(strings[30] + Thread.currentThread().getName() + strings[28]).out(3, strings[27]);
            }
            return credentials;
        } else if (proxyBehaviour.equals(strings[31])) {
            // Strict mode. If the tag cannot be honoured, the credentials are still returned.
            ignoreProxyTag = false;
        } else if (proxyBehaviour.equals(strings[13])) {
            // In this mode, a tag that cannot be honoured makes the method return null.
            ignoreProxyTag = true;
        } else {
            throw new RuntimeException(strings[12]);
        }
        try {
            // The tag data is read as a UTF-8 principal name. If parsing fails, the code jumps to
            // the catch block and the result then depends on ignoreProxyTag.
            PrincipalName expectedPrincipal = new PrincipalName(new String(tag.getData(), StandardCharsets.UTF_8));
            if (credentials.getClient().equals(expectedPrincipal)) {
                // correct proxy
                PrincipalName defaultPrincipal = getPrincipal();
                Credential proxy = null;
                // getCredentialList cannot be null here, since getFirstCredential already found an
                // entry. The proxy is the first credential issued to the cache's own principal for
                // the tagged server.
                for (Credential cred2 : getCredentialList()) {
                    if (cred2.getClient().equals(defaultPrincipal) && cred2.getServer().equals(expectedPrincipal)) {
                        proxy = cred2;
                        break;
                    }
                }
                if (proxy == null) {
                    if (Krb5Debug.on(3)) {
                        new Krb5Debug(strings[18] + Thread.currentThread().getName() + strings[23]).out(3, strings[25]);
                    }
                } else {
                    if (Krb5Debug.on(3)) {
                        new Krb5Debug(strings[10] + Thread.currentThread().getName() + strings[7]).out(3, strings[22]);
                    }
                    // Returns the value from setProxy, which carries the proxy credential.
                    return credentials.setProxy(proxy.toCredentials());
                }
            } else {
                if (Krb5Debug.on(3)) {
                    new Krb5Debug(strings[9] + Thread.currentThread().getName() + strings[17]).out(3, strings[20]);
                }
            }
        } catch (KrbException e) {
            if (Krb5Debug.on(3)) {
                new Krb5Debug(strings[14] + Thread.currentThread().getName() + strings[11]).out(3, strings[15]);
            }
        }
        // Reached when the tag named another client, no proxy credential was found, or the tag
        // could not be parsed.
        return ignoreProxyTag ? null : credentials;
    }

    @Override
    public Credential getFirstCredential() {
        Credential[] creds = getCredentialList();
        if (creds == null) return null;

        // Scans from the newest end of the list. It returns the last credential whose server
        // string starts with strings[36] and whose second name component equals the server's
        // realm.
        for (int i = creds.length - 1; i >= 0; i--) {
            if (creds[i].server.toString().startsWith(strings[36])) {
                String[] nameStrings = creds[i].server.getNameStrings();
                try {
                    if (nameStrings[1].equals(
                                creds[i].server.getRealm().toString()))
                        return creds[i];
                }
                catch (java.lang.RuntimeException exc) {
                    throw exc;
                }
            }
        }
        return null;
    }

    @Override
    public void flush() {
        // Clears the in-memory state only. After this the instance holds no credentials or
        // principal.
        credentials = null; // hand this back to gc
        principal = null;

        String p = (String) java.security.AccessController.doPrivileged(
                new SystemPropertyAction(this));

        // The file itself is deleted only when the property read through SystemPropertyAction
        // starts with strings[2]. Otherwise flush leaves the disk untouched.
        if (p == null || !p.startsWith(strings[2]))
            return;
        File f = new File(defaultName);
        if (!f.exists()) return;
        f.delete();
        if (Krb5Debug.on(3)) {
            new Krb5Debug(strings[3]
                    + Thread.currentThread().getName() + strings[0])
                    .out(3, strings[1] + defaultName);
        }
    }

    public static String getDefaultPath() {
        String name = strings[35];

        // see if system property is set
        String path = (String) java.security.AccessController.doPrivileged(
                new CacheNameAction());
        // A path from the system property is canonicalized and becomes null if neither the file
        // nor its parent directory exists, which then triggers the fallback below.
        if (path != null) {
            path = canonicalizePath(path);
        }

        if (path == null) {
            // use env var instead
            String cachepath = (String) java.security.AccessController.doPrivileged(
                    new UserNameAction());
            String homepath = (String) java.security.AccessController.doPrivileged(
                    new HomeDirAction());
            // Falls back to the current directory when no home directory is available.
            if (homepath == null) {
                // last resort so try current dir
                homepath = (String) java.security.AccessController.doPrivileged(
                        new CurrentDirAction());
            }

            // With a user name, the file name gets that name appended. For example, home /h and
            // user u give /h + separator + strings[35] + u. Without a user name, the name is used
            // alone.
            if (cachepath != null)
                path = homepath + File.separator + name + "" + cachepath;
            else
                path = homepath + File.separator + name;
        }

        if (Krb5Debug.on(3)) {
            new Krb5Debug(strings[32]
                    + Thread.currentThread().getName() + strings[34])
                    .out(3, strings[33] + path);
        }

        return path;
    }

    /**
     * A null input gives null. The canonical path is returned only if the file exists or its
     * parent is an existing directory.
     */
    static String canonicalizePath(String fname) {
        String newPath = null;
        try {
            if (fname == null) return null;
            try {
                newPath = (new File(fname)).getCanonicalPath();
                File f1 = new File(newPath);
                // For a root path getParent() returns null, so new File(null) throws
                // NullPointerException, which propagates to the caller.
                File f2 = new File(f1.getParent());
                if (f1.exists() || f2.isDirectory())
                    return newPath;
                else
                    return null;
            } catch (IOException e) {}
            // Only getCanonicalPath can throw IOException here, and it does so before newPath is
            // assigned, so this returns null.
            return newPath;
        } catch (java.lang.RuntimeException exc) {
            throw exc;
        }
    }
}
