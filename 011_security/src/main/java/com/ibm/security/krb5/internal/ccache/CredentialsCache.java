/*
 * Defines the shared base for credential caches. Static factories hand loading to
 * CredentialsCache2 or FileCredentialsCache, and subclasses supply storage and lookup through the
 * abstract methods. The synchronized read method parses a cache stream in a fixed order: version,
 * an optional header, the principal, then entries until the stream is empty. It fills the version,
 * header, principal and credentials fields that subclasses share, and passes configuration entries
 * to addConfigEntry so getTag can later find them by name. Fixed strings used for prefixes and
 * messages are decoded once into a private array when the class initializes.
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
import java.util.List;
import java.util.Vector;

public abstract class CredentialsCache {
    static CredentialsCache defaultCache = null;
    static String defaultName = null;
    /**
     * Starts at 1283 and is overwritten by read with the version found in the stream; read accepts
     * only 1281 through 1284.
     */
    public int version = 1283;
    /**
     * Set only when the stream version is 1284; read resets it to null for the other versions.
     */
    public CCacheHeader header;
    /**
     * When null before read, it takes the principal from the stream; when already set, the
     * stream's principal must match it.
     */
    public PrincipalName principal;
    /**
     * Replaced by a fresh Vector on each read, so earlier entries are dropped rather than merged.
     */
    Vector<Credential> credentials = new Vector<Credential>();

    /**
	 *    Obtains a credentials cache with a given client principal name.
	 */
    public static CredentialsCache getCache(PrincipalName principal) {
        return CredentialsCache2.load(principal, (String)null);
    }

    /**
	 *    Obtains a credential cache with the specified file name.
	 */
    public static CredentialsCache getCacheByName(String fileName) {
        // A five-character prefix held in strings[8] is compared ignoring case and stripped before
        // loading, so only the rest of the name is passed on; names shorter than five characters
        // skip the check.
        if (fileName.length() >= 5 && fileName.substring(0, 5).equalsIgnoreCase(CredentialsCache.strings[8])) {
            return CredentialsCache2.load((PrincipalName)null, fileName.substring(5));
        }
        return CredentialsCache2.load((PrincipalName)null, fileName);
    }

    /**
	 *    Obtains a credential cache with a specified file name for a specific client principal name.
	 */
    public static CredentialsCache getCacheForName(PrincipalName principal, String fileName) {
        // Strips a prefix the same way as getCacheByName but compares against strings[6] and
        // checks for null first, so a null name reaches CredentialsCache2.load unchanged.
        if (fileName != null && fileName.length() >= 5 && fileName.regionMatches(true, 0, CredentialsCache.strings[6], 0, 5)) {
            return CredentialsCache2.load(principal, fileName.substring(5));
        }
        return CredentialsCache2.load(principal, fileName);
    }

    /**
	 *    Obtains the default credentials cache.
	 */
    public static CredentialsCache getDefaultCache() {
        return CredentialsCache2.loadDefault();
    }

    /**
	 *    Reads a credential cache from the specified input stream.
	 *    The input stream can be a file input stream, or any other I/O
	 *    stream.
	 */
    public static CredentialsCache readCache(PrincipalName principal, InputStream is) throws IOException, KrbException {
        // Parsing from the stream happens in the FileCredentialsCache constructor, which can raise
        // IOException or KrbException.
        return new FileCredentialsCache(principal, is);
    }

    /**
     *    Creates a credential cache with a given file name.
     */
    public static CredentialsCache createCacheForName(PrincipalName principal, String fileName) {
        // Strips a case-insensitive five-character prefix held in strings[7] before handing the
        // path to loadFromPath.
        if (fileName.length() >= 5 && fileName.regionMatches(true, 0, CredentialsCache.strings[7], 0, 5)) {
            return CredentialsCache2.loadFromPath(principal, fileName.substring(5));
        }
        return CredentialsCache2.loadFromPath(principal, fileName);
    }
    
    /**
	 *    Creates a credential cache for the given principal in the default location.
	 */
    public static CredentialsCache createCache(PrincipalName principal) {
        return CredentialsCache2.loadFromDefaultPath(principal);
    }
    
    public static String getDefaultName() {
        return CredentialsCache.defaultName;
    }
    
    abstract public PrincipalName getPrincipal();
    
    abstract public void addCredential(final Credential credential);
    
    abstract public void load() throws IOException, KrbException;
    
    abstract public Credential[] getCredentialList();
    
    abstract public Credential getFirstCredential();
    
    abstract public Credentials getCredentials();
    
    abstract public Credential getCredentialFor(final PrincipalName servPrinc);
    
    abstract public Credential acquireCredential(final LoginOptions loginOptions, final PrincipalName servPrinc);
    
    abstract public void flush();
    
    synchronized void read(CCacheInputStream ccacheIn) throws IOException, KrbException {
        // The debug line below prints the version in hex, so 1284 appears as 504.
        this.version = ccacheIn.readVersion();
        if (Krb5Debug.on(3)) {
            new Krb5Debug(CredentialsCache.strings[4] + Thread.currentThread().getName() + CredentialsCache.strings[3]).out(3, CredentialsCache.strings[5] + Integer.toHexString(this.version));
        }
        // Versions 1281 to 1284 pass; any other value goes to I18NException.throwIOException
        // together with its hex form.
        switch (this.version) {
            case 1281:
            case 1282:
            case 1283: {
                break;
            }
            case 1284: {
                break;
            }
            default: {
                I18NException.throwIOException(CredentialsCache.strings[1], new String[] { CredentialsCache.strings[2] + Integer.toHexString(this.version) });
                break;
            }
        }
        // only version 1284 carries a header
        if (this.version == 1284) {
            this.header = ccacheIn.readHeader();
        }
        else {
            this.header = null;
        }
        // The principal follows the version or header, so this read depends on the earlier reads
        // having consumed exactly those bytes.
        final PrincipalName server = ccacheIn.readPrincipal();
        if (this.principal == null) {
            this.principal = server;
        }
        else if (!this.principal.match(server)) {
            I18NException.throwIOException(CredentialsCache.strings[0]);
        }
        this.credentials = new Vector<Credential>();
        // Entries are read until available() reports no bytes left; a null entry is skipped, a
        // Credential is stored and anything else is cast to CacheTag and passed to addConfigEntry.
        while (ccacheIn.available() > 0) {
            final Object credential = ccacheIn.readEntry();
            if (credential == null) {
                continue;
            }
            if (credential instanceof Credential) {
                this.credentials.addElement((Credential)credential);
            }
            else {
                this.addConfigEntry((CacheTag)credential);
            }
        }
    }
    
    abstract public void addConfigEntry(CacheTag tag);
    
    abstract public List<CacheTag> getTags();
    
    /**
     * Scans getTags in order and returns the first tag whose name equals tag_name exactly; a null
     * list or no match gives null.
     */
    public CacheTag getTag(final String tag_name) {
        final List<CacheTag> tags = this.getTags();
        if (tags != null) {
            for (final CacheTag tag : tags) {
                if (tag.getName().equals(tag_name)) {
                    return tag;
                }
            }
        }
        return null;
    }
    
    /**
     * Nine entries, filled by the static initializer below and indexed by the factory and read
     * methods.
     */
    private static final String[] strings;
    
    static {
        final String[] strings2 = new String[9];
        String str = "";
        // n starts at -1 so the default case runs first and stores index 0; each later case stores
        // the next index, and case 7 stores index 8 and leaves the loop.
        int n = -1;
        decode:
        while (true) {
            final int n2 = n;
            final char[] array = str.toCharArray();
            int i = 0;
            // XOR each character with a repeating five-character key
            if (array.length > 0) do {
                // Each character is XORed with the key character at i mod 5, so position 7 uses
                // key index 2.
                array[i] ^= "*?u\\\u0011".charAt(i % 5);
                ++i;
            } while (i < array.length);
            final String intern = new String(array).intern();
            switch (n2) {
                case 0: {
                    strings2[1] = intern;
                    str = "";
                    n = 1;
                    continue;
                }
                case 1: {
                    strings2[2] = intern;
                    str = "";
                    n = 2;
                    continue;
                }
                case 2: {
                    strings2[3] = intern;
                    str = "";
                    n = 3;
                    continue;
                }
                case 3: {
                    strings2[4] = intern;
                    str = "";
                    n = 4;
                    continue;
                }
                case 4: {
                    strings2[5] = intern;
                    str = "";
                    n = 5;
                    continue;
                }
                case 5: {
                    strings2[6] = intern;
                    str = "";
                    n = 6;
                    continue;
                }
                case 6: {
                    strings2[7] = intern;
                    str = "";
                    n = 7;
                    continue;
                }
                case 7: {
                    strings2[8] = intern;
                    break decode;
                }
                default: {
                    strings2[0] = intern;
                    str = "";
                    n = 0;
                    continue;
                }
            }
        }
        strings = strings2;
        // Class initialization leaves no default cache set.
        CredentialsCache.defaultCache = null;
    }
}
