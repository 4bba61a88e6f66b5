/*
 * Implements a KeyStoreSpi over a PKCS#12 PFX. engineLoad parses a PFX, checks its MAC and turns
 * friendly-named and unnamed keys and certificates into in-memory entries; engineStore writes
 * every entry back into a new password-protected PFX. Entries live in one Hashtable keyed by
 * lowercased alias, and each is one of four holder classes: a key with its chain or a lone
 * certificate, with or without a friendly name. Entries hold private keys only as PbeKeyProtector
 * output, which engineGetKey and engineStore decrypt again. buildChain links each loaded key to
 * its certificate with a sign-and-verify probe and then assembles the issuer chain from the file's
 * certificates.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs12.PFX;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

public class PKCS12KeyStoreS extends KeyStoreSpi {
    /**
     * Returned by engineGetCreationDate for every alias: one Date of millisecond value zero,
     * shared by all instances, so no per-entry creation time is tracked.
     */
    private static Date creationDate = new Date((long) 0);
    /**
     * Maps a lowercased alias to an AliasKeyEntry, UnaliasedKeyEntry, AliasCertEntry or
     * UnaliasedCertEntry. Every lookup lowercases the caller's alias first, so aliases that differ
     * only in case collide and the later put wins. Writers, load and store also lock on this table
     * so a multi-step update is not interleaved; plain reads rely on Hashtable's own per-call
     * locking.
     */
    private Hashtable entries = new Hashtable();
    /**
     * Fixed bytes that buildChain signs with a private key and verifies with each candidate
     * certificate's public key. Their content does not matter, only that the same bytes go into
     * both steps.
     */
    private static final byte[] probeData;
    /**
     * Assigned only by engineLoad. While null, both certificate getters return the stored
     * certificate objects without re-parsing them.
     */
    private CertificateFactory certFactory = null;
    /**
     * Class resolved by name at class initialization. It stays null if the lookup fails, which
     * turns off the re-parsing in both certificate getters.
     */
    private static Class certificateType;
    /**
     * Exception messages and algorithm, provider and property names, looked up by index throughout
     * the class. The static block fills all 23 slots, indexes 0 through 22.
     */
    private static final String[] stringTable;

    static {
        stringTable = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
        // getBytes uses the platform default charset. The same array is used for both signing and
        // verifying within one run, so the charset cannot affect whether a probe matches.
        probeData = decode("").getBytes();
        certificateType = null;
        try {
            // Any failure, including ClassNotFoundException, is swallowed and leaves
            // certificateType null.
            certificateType = Class.forName(decode(""));
        } catch (Exception e) {
        }
    }

    // Strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask depends on i % 5. For example, the character at i = 7 is XORed with 116, and
        // the one at i = 10 with 42 again. XOR is its own inverse, so the same routine both masks
        // and unmasks.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance, so equal results share one object.
        return new String(chars).intern();
    }

    /**
     * Returns null when the alias is absent or names a certificate entry. Otherwise the entry's
     * stored EncryptedPrivateKeyInfo bytes are parsed and decrypted by a PbeKeyProtector built
     * from the given password. That password must therefore be the one the key was protected with
     * when it was set or loaded.
     */
    public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        Object thisEntry;
        Key rtn = null;
        Key thisKey = null;
        thisEntry = this.entries.get(alias.toLowerCase());
        if (!(thisEntry == null || thisEntry instanceof AliasCertEntry || (thisEntry instanceof UnaliasedCertEntry))) {
            PbeKeyProtector keyProtector = new PbeKeyProtector(password);
            if (thisEntry instanceof AliasKeyEntry) {
                byte[] protectedPrivateKey = ((AliasKeyEntry) thisEntry).encryptedKey;
                EncryptedPrivateKeyInfo info;
                try {
                    // Unparseable stored bytes surface as an UnrecoverableKeyException with a
                    // fixed message rather than the IOException.
                    info = new EncryptedPrivateKeyInfo(protectedPrivateKey);
                } catch (IOException e) {
                    throw new UnrecoverableKeyException(stringTable[0]);
                }
                thisKey = keyProtector.decryptPrivateKey(info);
            } else if (thisEntry instanceof UnaliasedKeyEntry) {
                byte[] protectedPrivateKey2 = ((UnaliasedKeyEntry) thisEntry).encryptedKey;
                EncryptedPrivateKeyInfo info2;
                try {
                    info2 = new EncryptedPrivateKeyInfo(protectedPrivateKey2);
                } catch (IOException e2) {
                    throw new UnrecoverableKeyException(stringTable[1]);
                }
                thisKey = keyProtector.decryptPrivateKey(info2);
            }
            rtn = thisKey;
        }
        return rtn;
    }

    /**
     * Returns a clone of the stored chain for either key-entry kind. It returns null for
     * certificate entries, missing aliases and key entries stored without a chain. The clone
     * copies only the array, so callers can overwrite slots in the result without touching the
     * stored chain.
     */
    public Certificate[] engineGetCertificateChain(String alias) {
        Object thisEntry;
        Certificate[] rtn = null;
        thisEntry = this.entries.get(alias.toLowerCase());
        if (thisEntry != null) {
            int i;
            if (thisEntry instanceof AliasKeyEntry) {
                if (((AliasKeyEntry) thisEntry).certChain != null) {
                    rtn = ((AliasKeyEntry) thisEntry).certChain.clone();
                }
            } else if (!(!(thisEntry instanceof UnaliasedKeyEntry) || ((UnaliasedKeyEntry) thisEntry).certChain == null)) {
                rtn = ((UnaliasedKeyEntry) thisEntry).certChain.clone();
            }
            // Re-parsing runs only when certFactory and certificateType are both set, the first
            // element is non-null and that element is not an instance of certificateType. In that
            // case each non-null element is encoded and regenerated through certFactory, and any
            // element whose round trip throws keeps its original object.
            if (!(rtn == null || this.certFactory == null || rtn[0] == null || certificateType == null)) {
                if (!certificateType.isInstance(rtn[0])) {
                    for (i = 0; i < rtn.length; i++) {
                        if (rtn[i] != null) {
                            Certificate thisCert = rtn[i];
                            try {
                                byte[] encoded = rtn[i].getEncoded();
                                ByteArrayInputStream bais = new ByteArrayInputStream(encoded);
                                rtn[i] = this.certFactory.generateCertificate(bais);
                            } catch (Exception e) {
                                rtn[i] = thisCert;
                            }
                        }
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * Certificate entries return their single certificate. Key entries return chain[0], or null
     * when they have no chain. The result may be passed back through certFactory, falling back to
     * the stored object when encoding or parsing throws.
     */
    public Certificate engineGetCertificate(String alias) {
        Object thisEntry;
        Certificate rtn = null;
        thisEntry = this.entries.get(alias.toLowerCase());
        if (thisEntry != null) {
            if (thisEntry instanceof AliasCertEntry) {
                rtn = ((AliasCertEntry) thisEntry).certificate;
            } else if (thisEntry instanceof UnaliasedCertEntry) {
                rtn = ((UnaliasedCertEntry) thisEntry).certificate;
            } else if ((thisEntry instanceof AliasKeyEntry) && ((AliasKeyEntry) thisEntry).certChain != null) {
                rtn = ((AliasKeyEntry) thisEntry).certChain[0];
            } else if ((thisEntry instanceof UnaliasedKeyEntry) && ((UnaliasedKeyEntry) thisEntry).certChain != null) {
                rtn = ((UnaliasedKeyEntry) thisEntry).certChain[0];
            }
            if (!(rtn == null || this.certFactory == null || certificateType == null)) {
                if (certificateType.isInstance(rtn)) {
                    Certificate thisCert = rtn;
                    try {
                        byte[] encoded = rtn.getEncoded();
                        ByteArrayInputStream bais = new ByteArrayInputStream(encoded);
                        rtn = this.certFactory.generateCertificate(bais);
                    } catch (Exception e) {
                        rtn = thisCert;
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * Ignores the alias, even an unknown one, and always returns the shared zero-millisecond Date.
     */
    public Date engineGetCreationDate(String alias) {
        return creationDate;
    }

    /**
     * Only PrivateKey instances are stored. Any other key type skips the body, and the call
     * returns without adding or changing an entry. The key is encrypted under the given password,
     * which engineGetKey must later be given and engineStore also uses to decrypt. The new entry
     * replaces whatever the lowercased alias held before, including a certificate entry.
     */
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        try {
            synchronized (this.entries) {
                PbeKeyProtector keyProtector = new PbeKeyProtector(password);
                if (key instanceof PrivateKey) {
                    AliasKeyEntry thisEntry = new AliasKeyEntry();
                    thisEntry.encryptedKey = keyProtector.encryptPrivateKey((PrivateKey) key);
                    if (chain != null) {
                        // Chains of two or more certificates must link each issuer to the next
                        // subject with no repeated certificate; one-element chains are accepted
                        // unchecked. A null chain leaves certChain null, so the entry has no
                        // certificate.
                        if (chain.length > 1 && !isChainContinuous(chain)) {
                            throw new KeyStoreException(stringTable[11]);
                        }
                        // Cloning the array means later changes to the caller's array do not alter
                        // the stored chain.
                        thisEntry.certChain = chain.clone();
                    }
                    this.entries.put(alias.toLowerCase(), thisEntry);
                }
            }
        } catch (Exception e) {
            // Every failure, including the continuity KeyStoreException above, is rethrown as a
            // new KeyStoreException that carries only the original message, not the cause.
            throw new KeyStoreException(e.getMessage());
        }
    }

    /**
     * Keys supplied as already-protected bytes are never accepted; every call throws.
     */
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException(stringTable[2]);
    }

    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        synchronized (this.entries) {
            Object thisEntry = this.entries.get(alias.toLowerCase());
            // Only an existing AliasKeyEntry blocks the write. A missing alias, an existing
            // certificate entry or an UnaliasedKeyEntry is replaced by the new AliasCertEntry.
            if (thisEntry == null || !(thisEntry instanceof AliasKeyEntry)) {
                AliasCertEntry thisEntry2 = new AliasCertEntry();
                thisEntry2.certificate = cert;
                this.entries.put(alias.toLowerCase(), thisEntry2);
            } else {
                throw new KeyStoreException(stringTable[3]);
            }
        }
    }

    public void engineDeleteEntry(String alias) throws KeyStoreException {
        synchronized (this.entries) {
            // Removing an absent alias is a silent no-op.
            this.entries.remove(alias.toLowerCase());
        }
    }

    public Enumeration engineAliases() {
        // Enumerates the table keys. These are the lowercased aliases, plus the serial and DN
        // strings built for unnamed loaded items, not the case the caller used.
        return this.entries.keys();
    }

    public boolean engineContainsAlias(String alias) {
        // Matches case-insensitively because the key is lowercased like every stored alias.
        return this.entries.containsKey(alias.toLowerCase());
    }

    public int engineSize() {
        // Counts named and unnamed entries alike.
        return this.entries.size();
    }

    public boolean engineIsKeyEntry(String alias) {
        boolean result = false;
        Object thisEntry = this.entries.get(alias.toLowerCase());
        if (thisEntry != null) {
            // True for either key-entry kind, whether or not a chain is present.
            if ((thisEntry instanceof AliasKeyEntry) || (thisEntry instanceof UnaliasedKeyEntry)) {
                result = true;
            }
        }
        return result;
    }

    public boolean engineIsCertificateEntry(String alias) {
        boolean result = false;
        Object thisEntry = this.entries.get(alias.toLowerCase());
        if (thisEntry != null) {
            // True only for the two certificate-only kinds; certificates inside a key entry's
            // chain do not count.
            if ((thisEntry instanceof AliasCertEntry) || (thisEntry instanceof UnaliasedCertEntry)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Scans in Hashtable enumeration order and returns the first alias whose certificate equals
     * cert. That is the lone certificate for certificate entries and chain[0] for key entries. Key
     * entries without a chain are skipped, and null is returned when nothing matches.
     */
    public String engineGetCertificateAlias(Certificate cert) {
        Enumeration e = this.entries.keys();
        while (e.hasMoreElements()) {
            String alias = (String) e.nextElement();
            Object thisEntry = this.entries.get(alias);
            Certificate thisCert = null;
            if (thisEntry instanceof AliasCertEntry) {
                thisCert = ((AliasCertEntry) thisEntry).certificate;
            } else if (thisEntry instanceof UnaliasedCertEntry) {
                thisCert = ((UnaliasedCertEntry) thisEntry).certificate;
            } else if ((thisEntry instanceof AliasKeyEntry) && ((AliasKeyEntry) thisEntry).certChain != null) {
                thisCert = ((AliasKeyEntry) thisEntry).certChain[0];
            } else if ((thisEntry instanceof UnaliasedKeyEntry) && ((UnaliasedKeyEntry) thisEntry).certChain != null) {
                thisCert = ((UnaliasedKeyEntry) thisEntry).certChain[0];
            } else {
                continue;
            }
            if (thisCert.equals(cert)) {
                return alias;
            }
        }
        return null;
    }

    /**
     * Rebuilds a fresh PFX from all entries and writes it to stream. The store password both
     * decrypts each key entry and protects the file, so every key must have been protected with
     * that same password or the store fails. Any failure after the null check is wrapped in an
     * IOException whose message is a fixed prefix plus the cause's message.
     */
    public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        Object thisEntry;
        synchronized (this.entries) {
            long serialNumber;
            if (password == null) {
                throw new IllegalArgumentException(stringTable[13]);
            }
            // Local ids start at the current time in milliseconds and count up by one, so the ids
            // within one store are distinct.
            serialNumber = new Date().getTime();
            try {
                PFX pfx = new PFX();
                Enumeration e = this.entries.keys();
                while (e.hasMoreElements()) {
                    String alias = (String) e.nextElement();
                    thisEntry = this.entries.get(alias);
                    if (thisEntry instanceof AliasKeyEntry) {
                        // Example with two chain certificates and a counter at 1000: the key gets
                        // id "1000" and the counter moves to 1001. The loop gives the first
                        // certificate "1000" and the second "1001", and ends with the counter at
                        // 1003, one id having been reserved but never used.
                        byte[] serial = String.valueOf(serialNumber++).getBytes();
                        PbeKeyProtector keyProtector = new PbeKeyProtector(password);
                        // The key is added with its alias as friendly name; the unaliased branch
                        // below passes null, so those items stay nameless in the output.
                        pfx.addPrivateKey((PrivateKey) keyProtector.decryptPrivateKey(new EncryptedPrivateKeyInfo(((AliasKeyEntry) thisEntry).encryptedKey)), alias, serial);
                        Certificate[] thisCertChain = ((AliasKeyEntry) thisEntry).certChain;
                        if (thisCertChain != null) {
                            // the first certificate shares the key's local id
                            for (int i = 0; i < thisCertChain.length; i++) {
                                pfx.addCertificate(thisCertChain[i], alias, serial);
                                serial = String.valueOf(serialNumber++).getBytes();
                            }
                        }
                    } else if (thisEntry instanceof UnaliasedKeyEntry) {
                        byte[] serial2 = String.valueOf(serialNumber++).getBytes();
                        PbeKeyProtector keyProtector2 = new PbeKeyProtector(password);
                        pfx.addPrivateKey((PrivateKey) keyProtector2.decryptPrivateKey(new EncryptedPrivateKeyInfo(((UnaliasedKeyEntry) thisEntry).encryptedKey)), null, serial2);
                        Certificate[] thisCertChain = ((UnaliasedKeyEntry) thisEntry).certChain;
                        if (thisCertChain != null) {
                            for (int i = 0; i < thisCertChain.length; i++) {
                                pfx.addCertificate(thisCertChain[i], null, serial2);
                                serial2 = String.valueOf(serialNumber++).getBytes();
                            }
                        }
                    } else if (thisEntry instanceof AliasCertEntry) {
                        // Incrementing first and then subtracting one gives the certificate the
                        // counter's old value, just as the key branches do.
                        serialNumber++;
                        pfx.addCertificate(((AliasCertEntry) thisEntry).certificate, alias, String.valueOf(serialNumber - 1).getBytes());
                    } else if (thisEntry instanceof UnaliasedCertEntry) {
                        serialNumber++;
                        pfx.addCertificate(((UnaliasedCertEntry) thisEntry).certificate, null, String.valueOf(serialNumber - 1).getBytes());
                    }
                }
                // After every entry is added, the PFX is protected under the store password with
                // an algorithm named in the table, then encoded to stream.
                pfx.protect(stringTable[12], password);
                pfx.encode(stream);
            } catch (Exception e2) {
                throw new IOException(stringTable[14] + e2.getMessage());
            }
        }
    }

    /**
     * Merges a PFX into the existing entries. Nothing is cleared first, so aliases already present
     * stay unless a loaded entry of the same lowercased name replaces them. The order is: pick
     * certFactory, parse, check the MAC, import friendly-named items, then unnamed plain keys,
     * then unnamed shrouded keys, and last the certificates not already claimed by a name or a
     * key. Every loaded key is re-encrypted under the load password.
     */
    public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        PFX p;
        try {
            // certFactory is chosen before the stream checks, so even a call with a null stream
            // can set it. A string comparison of a system property against a table value decides.
            // A denied property read or a missing provider leaves certFactory null, and a
            // comparison result of zero or more leaves its previous value.
            String thisRuntime = System.getProperty(stringTable[16]);
            if (thisRuntime.compareTo(stringTable[17]) < 0) {
                try {
                    this.certFactory = CertificateFactory.getInstance(stringTable[20], stringTable[18]);
                } catch (NoSuchProviderException e) {
                    this.certFactory = null;
                }
            }
        } catch (SecurityException e2) {
            this.certFactory = null;
        }
        synchronized (this.entries) {
            // A null stream or a null password returns with the entries unchanged and no error.
            if (stream == null) {
                return;
            }
            if (password == null) {
                return;
            }
            byte[] data;
            // readAllBytes consumes the whole stream; the stream is not closed here.
            data = stream.readAllBytes();
            try {
                p = new PFX(data);
            } catch (IOException e) {
                throw new IOException(stringTable[15], e);
            }
            // A failed MAC check throws before any entry is changed.
            if (!p.verifyMac(password)) {
                throw new IOException(stringTable[22]);
            }
            String[] friends;
            try {
                // If friendly names cannot be read, the named pass is skipped and every item is
                // handled as unnamed.
                friends = p.getFriendlyNames(password);
            } catch (Exception e) {
                friends = null;
            }
            PrivateKeyInfo[] privateKeys;
            // pkVector, skVector and certVector collect every item that carries some friendly
            // name. loadedCerts collects the chain[0] of each key entry created. The later unnamed
            // passes subtract these collections.
            Vector pkVector = new Vector();
            EncryptedPrivateKeyInfo[] shroudedKeys;
            Vector skVector = new Vector();
            Certificate[] certs;
            Vector certVector = new Vector();
            Vector loadedCerts = new Vector();
            try {
                // All three bulk reads share one try, so a failure in any of them aborts the load
                // with an IOException.
                certs = p.getCertificates(password);
                privateKeys = p.getPrivateKeys(password);
                shroudedKeys = p.getShroudedKeys(password);
            } catch (Exception e) {
                throw new IOException(stringTable[19] + e.getMessage());
            }
            if (friends != null) {
                try {
                    Certificate[] thisCertChain;
                    for (int i = 0; i < friends.length; i++) {
                        PrivateKeyInfo[] thesePrivateKeys = p.getPrivateKeysByFriendlyName(password, friends[i]);
                        EncryptedPrivateKeyInfo[] theseShroudedKeys = p.getShroudedKeysByFriendlyName(password, friends[i]);
                        Certificate[] theseCerts = p.getCertificatesByFriendlyName(password, friends[i]);
                        if (theseCerts != null) {
                            for (int j = 0; j < theseCerts.length; j++) {
                                certVector.add(theseCerts[j]);
                            }
                        }
                        thisCertChain = null;
                        if (thesePrivateKeys != null) {
                            for (int k = 0; k < thesePrivateKeys.length; k++) {
                                pkVector.add(thesePrivateKeys[k]);
                            }
                        }
                        if (theseShroudedKeys != null) {
                            for (int k = 0; k < theseShroudedKeys.length; k++) {
                                skVector.add(theseShroudedKeys[k]);
                            }
                        }
                        // For each name, a plain key wins over a shrouded key, and a shrouded key
                        // over certificates. Only the first key of the chosen kind becomes an
                        // entry, though all of them were recorded in the vectors above.
                        if (!(thesePrivateKeys == null || thesePrivateKeys.length == 0)) {
                            // The chain search runs over every certificate in the file, not only
                            // those with this name. A named key with no matching certificate is
                            // still stored, without a chain.
                            thisCertChain = buildChain(reencodePrivateKey(thesePrivateKeys[0]), certs);
                            AliasKeyEntry thisEntry = new AliasKeyEntry();
                            if (thisCertChain != null) {
                                thisEntry.certChain = thisCertChain.clone();
                                loadedCerts.add(thisEntry.certChain[0]);
                            }
                            thisEntry.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(thesePrivateKeys[0]);
                            this.entries.put(friends[i].toLowerCase(), thisEntry);
                        } else if (theseShroudedKeys != null && theseShroudedKeys.length != 0) {
                            // The shrouded key is decrypted with the load password, wrapped as
                            // PrivateKeyInfo and re-encoded before matching. The chain search here
                            // reads the certificate list from the PFX again.
                            PrivateKey thisPrivateKey = reencodePrivateKey(new PrivateKeyInfo(theseShroudedKeys[0].decrypt(password)));
                            thisCertChain = buildChain(thisPrivateKey, p.getCertificates(password));
                            AliasKeyEntry thisEntry2 = new AliasKeyEntry();
                            if (thisCertChain != null) {
                                thisEntry2.certChain = thisCertChain.clone();
                                loadedCerts.add(thisEntry2.certChain[0]);
                            }
                            thisEntry2.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(thisPrivateKey);
                            this.entries.put(friends[i].toLowerCase(), thisEntry2);
                        } else if (theseCerts != null && theseCerts.length != 0) {
                            AliasCertEntry thisEntry3 = new AliasCertEntry();
                            // A name that has only certificates keeps the last of them.
                            thisEntry3.certificate = theseCerts[theseCerts.length - 1];
                            this.entries.put(friends[i].toLowerCase(), thisEntry3);
                        }
                    }
                } catch (Exception e) {
                    // Any failure within the named pass aborts the load, but entries already put
                    // stay in the table.
                    throw new IOException(stringTable[21] + e.getMessage());
                }
            }
            // Keys without a friendly name are stored under serial number + subject + issuer of their certificate
            if (!(privateKeys == null || privateKeys.length == 0)) {
                int seen;
                Certificate[] thisCertChain2;
                // When no plain key had a name, every plain key is treated as unnamed. Unlike
                // named keys, an unnamed key without a matching certificate is dropped, because
                // its entry is only put when a chain was found.
                if (pkVector.size() == 0) {
                    try {
                        for (int i = 0; i < privateKeys.length; i++) {
                            Certificate[] thisCertChain3 = buildChain(reencodePrivateKey(privateKeys[i]), certs);
                            UnaliasedKeyEntry thisEntry4 = new UnaliasedKeyEntry();
                            if (thisCertChain3 != null) {
                                thisEntry4.certChain = thisCertChain3.clone();
                                loadedCerts.add(thisEntry4.certChain[0]);
                                thisEntry4.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(privateKeys[i]);
                                this.entries.put((((X509Certificate) thisEntry4.certChain[0]).getSerialNumber().toString() + ((X509Certificate) thisEntry4.certChain[0]).getSubjectDN().toString() + ((X509Certificate) thisEntry4.certChain[0]).getIssuerDN().toString()).toLowerCase(), thisEntry4);
                            }
                        }
                    } catch (Exception e) {
                        throw new IOException(e.getMessage());
                    }
                } else if (pkVector.size() < privateKeys.length) {
                    Vector vccVector = new Vector();
                    for (int j2 = 0; j2 < privateKeys.length; j2++) {
                        vccVector.add(privateKeys[j2]);
                    }
                    Enumeration e = pkVector.elements();
                    while (e.hasMoreElements()) {
                        PrivateKey privateKey = (PrivateKey) e.nextElement();
                        seen = 0;
                        // A match removes only the first equal copy: setting seen to the size and
                        // then incrementing it ends the inner loop. Example: with named keys {A}
                        // and all keys {A, B}, A is removed and B is stored unnamed.
                        while (seen < vccVector.size()) {
                            if (bytesEqual(privateKey.getEncoded(), ((PrivateKey) vccVector.elementAt(seen)).getEncoded())) {
                                vccVector.remove(seen);
                                seen = vccVector.size();
                            }
                            seen++;
                        }
                    }
                    if (vccVector.size() != 0) {
                        for (int i = 0; i < vccVector.size(); i++) {
                            // Each leftover key has its own try, so one that fails to re-encode,
                            // chain or encrypt is skipped silently while the others still load.
                            try {
                                PrivateKey reencodedPrivateKey = reencodePrivateKey((PrivateKey) vccVector.elementAt(i));
                                thisCertChain2 = buildChain(reencodedPrivateKey, certs);
                                UnaliasedKeyEntry aEntry = new UnaliasedKeyEntry();
                                if (thisCertChain2 != null) {
                                    aEntry.certChain = thisCertChain2.clone();
                                    loadedCerts.add(aEntry.certChain[0]);
                                    aEntry.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(reencodedPrivateKey);
                                    this.entries.put((((X509Certificate) aEntry.certChain[0]).getSerialNumber().toString() + ((X509Certificate) aEntry.certChain[0]).getSubjectDN().toString() + ((X509Certificate) aEntry.certChain[0]).getIssuerDN().toString()).toLowerCase(), aEntry);
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
            if (!(shroudedKeys == null || shroudedKeys.length == 0)) {
                int seen;
                Certificate[] thisCertChain2;
                Vector vccVector2;
                // Shrouded keys follow the same scheme as plain keys, but each is decrypted with
                // the load password first. A failure while no shrouded key had a name aborts the
                // load.
                if (skVector.size() == 0) {
                    try {
                        for (int m = 0; m < shroudedKeys.length; m++) {
                            PrivateKeyInfo thisKeyInfo = new PrivateKeyInfo(shroudedKeys[m].decrypt(password));
                            thisCertChain2 = buildChain(reencodePrivateKey(thisKeyInfo), certs);
                            UnaliasedKeyEntry aEntry2 = new UnaliasedKeyEntry();
                            if (thisCertChain2 != null) {
                                aEntry2.certChain = thisCertChain2.clone();
                                loadedCerts.add(aEntry2.certChain[0]);
                                aEntry2.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(thisKeyInfo);
                                this.entries.put((((X509Certificate) aEntry2.certChain[0]).getSerialNumber().toString() + ((X509Certificate) aEntry2.certChain[0]).getSubjectDN().toString() + ((X509Certificate) aEntry2.certChain[0]).getIssuerDN().toString()).toLowerCase(), aEntry2);
                            }
                        }
                    } catch (Exception e) {
                        throw new IOException(e.getMessage());
                    }
                } else if (skVector.size() < shroudedKeys.length) {
                    vccVector2 = new Vector();
                    for (int j2 = 0; j2 < shroudedKeys.length; j2++) {
                        vccVector2.add(shroudedKeys[j2]);
                    }
                    Enumeration ek = skVector.elements();
                    while (ek.hasMoreElements()) {
                        EncryptedPrivateKeyInfo seenKey = (EncryptedPrivateKeyInfo) ek.nextElement();
                        seen = 0;
                        while (seen < vccVector2.size()) {
                            // Encrypted forms are compared, so two shrouded copies of one key with
                            // different encrypted bytes are not treated as the same.
                            if (bytesEqual(seenKey.encode(), ((EncryptedPrivateKeyInfo) vccVector2.elementAt(seen)).encode())) {
                                vccVector2.remove(seen);
                                seen = vccVector2.size();
                            }
                            seen++;
                        }
                    }
                    if (vccVector2.size() != 0) {
                        for (int i = 0; i < vccVector2.size(); i++) {
                            try {
                                PrivateKey thisPrivateKey3 = reencodePrivateKey(new PrivateKeyInfo(((EncryptedPrivateKeyInfo) vccVector2.elementAt(i)).decrypt(password)));
                                thisCertChain2 = buildChain(thisPrivateKey3, certs);
                                UnaliasedKeyEntry aEntry3 = new UnaliasedKeyEntry();
                                if (thisCertChain2 != null) {
                                    aEntry3.certChain = thisCertChain2.clone();
                                    loadedCerts.add(aEntry3.certChain[0]);
                                    aEntry3.encryptedKey = new PbeKeyProtector(password).encryptPrivateKey(thisPrivateKey3);
                                    this.entries.put((((X509Certificate) aEntry3.certChain[0]).getSerialNumber().toString() + ((X509Certificate) aEntry3.certChain[0]).getSubjectDN().toString() + ((X509Certificate) aEntry3.certChain[0]).getIssuerDN().toString()).toLowerCase(), aEntry3);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // With no certificates in the file, only key entries can have been added, and the load
            // ends here.
            if (certs == null || certs.length == 0) {
                return;
            }
            // If no certificate was named and no key claimed one, every certificate becomes its
            // own UnaliasedCertEntry. Certificates with identical serial, subject and issuer land
            // under one key, and the later one wins.
            if (certVector.size() == 0 && loadedCerts.size() == 0) {
                try {
                    for (int i = 0; i < certs.length; i++) {
                        UnaliasedCertEntry thisEntry5 = new UnaliasedCertEntry();
                        thisEntry5.certificate = certs[i];
                        this.entries.put((((X509Certificate) thisEntry5.certificate).getSerialNumber().toString() + ((X509Certificate) thisEntry5.certificate).getSubjectDN().toString() + ((X509Certificate) thisEntry5.certificate).getIssuerDN().toString()).toLowerCase(), thisEntry5);
                    }
                } catch (Exception e) {
                    throw new IOException(e.getMessage());
                }
                return;
            }
            // When certVector holds at least as many certificates as the file, this block is
            // skipped and no unnamed certificate entries are made.
            if (certVector.size() < certs.length) {
                // Keep only certificates not already stored by friendly name or with a key
                Vector vccVector = new Vector();
                for (int j2 = 0; j2 < certs.length; j2++) {
                    vccVector.add(certs[j2]);
                }
                Enumeration e = certVector.elements();
                while (e.hasMoreElements()) {
                    Certificate theCert = (Certificate) e.nextElement();
                    int i = 0;
                    while (i < vccVector.size()) {
                        // A match needs both the same serial number and an identical encoding.
                        if (((X509Certificate) theCert).getSerialNumber().compareTo(((X509Certificate) vccVector.elementAt(i)).getSerialNumber()) == 0 && bytesEqual(theCert.getEncoded(), ((X509Certificate) vccVector.elementAt(i)).getEncoded())) {
                            vccVector.remove(i);
                        }
                        i++;
                    }
                }
                // Only each key chain's first certificate was recorded, so intermediate and root
                // certificates of key chains stay in the copy and get their own entries.
                if (loadedCerts.size() != 0) {
                    e = loadedCerts.elements();
                    while (e.hasMoreElements()) {
                        Certificate theCert = (Certificate) e.nextElement();
                        int i = 0;
                        while (i < vccVector.size()) {
                            if (((X509Certificate) theCert).getSerialNumber().compareTo(((X509Certificate) vccVector.elementAt(i)).getSerialNumber()) == 0 && bytesEqual(theCert.getEncoded(), ((X509Certificate) vccVector.elementAt(i)).getEncoded())) {
                                vccVector.remove(i);
                            }
                            i++;
                        }
                    }
                }
                if (vccVector.size() != 0) {
                    for (int i = 0; i < vccVector.size(); i++) {
                        UnaliasedCertEntry aEntry4 = new UnaliasedCertEntry();
                        aEntry4.certificate = (Certificate) vccVector.elementAt(i);
                        // These leftover entries are keyed by serial number and issuer DN,
                        // lowercased.
                        this.entries.put((((X509Certificate) aEntry4.certificate).getSerialNumber().toString() + ((X509Certificate) aEntry4.certificate).getIssuerDN().toString()).toLowerCase(), aEntry4);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the key from its PKCS#8 encoding through the IBMJCE KeyFactory for the key's
     * algorithm, so buildChain's Signature objects receive a key produced by that provider. If
     * this throws, the load aborts, except for leftover unnamed keys, where only that key is
     * skipped.
     */
    private PrivateKey reencodePrivateKey(PrivateKey key) throws Exception {
        return KeyFactory.getInstance(key.getAlgorithm(), IBMJCE.getInstance()).generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
    }

    private boolean bytesEqual(byte[] b1, byte[] b2) {
        // Lengths are compared first, then bytes in order, returning false at the first
        // difference.
        if (b1.length != b2.length) {
            return false;
        }
        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }
        return true;
    }

    // Finds the certificate matching the private key by a sign/verify probe, then follows issuers to build its chain.
    private Certificate[] buildChain(PrivateKey key, Certificate[] certs) throws Exception {
        Signature verifier = null;
        int i = 0;
        boolean gotOne = false;
        Vector possibleChainV = null;
        String alg = key.getAlgorithm();
        int i2 = 0;
        // Scans certificates in file order and stops at the first whose public key verifies the
        // probe signature. A certificate with a different key type fails or throws, and it is
        // passed over.
        while (!gotOne && i2 < certs.length) {
            // The signature algorithm follows the key algorithm, and two key algorithm names share
            // one signature algorithm. For any other key algorithm the verifier stays null, the
            // sign call throws and is caught on every pass, and the method returns null.
            if (alg.equalsIgnoreCase(stringTable[4])) {
                verifier = Signature.getInstance(stringTable[5], IBMJCE.getInstance());
            } else if (alg.equalsIgnoreCase(stringTable[8])) {
                verifier = Signature.getInstance(stringTable[5], IBMJCE.getInstance());
            } else if (alg.equalsIgnoreCase(stringTable[6])) {
                verifier = Signature.getInstance(stringTable[7], IBMJCE.getInstance());
            } else if (alg.equalsIgnoreCase(stringTable[10])) {
                verifier = Signature.getInstance(stringTable[9], IBMJCE.getInstance());
            }
            try {
                verifier.initSign(key);
                verifier.update(probeData);
                byte[] signature = verifier.sign();
                verifier.initVerify(certs[i2].getPublicKey());
                verifier.update(probeData);
                if (verifier.verify(signature)) {
                    gotOne = true;
                    i = i2;
                }
            } catch (Exception e) {
            }
            i2++;
        }
        if (!gotOne) {
            return null;
        }
        try {
            // If the matched certificate verifies under its own public key, it is self-signed and
            // forms a one-element chain. Otherwise the catch block walks issuers.
            certs[i].verify(certs[i].getPublicKey());
            return new Certificate[]{certs[i]};
        } catch (Exception e2) {
            boolean selfSigned = false;
            Certificate nextCert = certs[i];
            possibleChainV = new Vector();
            possibleChainV.addElement(nextCert);
            Principal issuer = ((X509Certificate) nextCert).getIssuerDN();
            int i3 = 0;
            while (!selfSigned && i3 < certs.length) {
                Principal subject = ((X509Certificate) certs[i3]).getSubjectDN();
                if (subject.equals(issuer)) {
                    if (!possibleChainV.isEmpty() && possibleChainV.contains(certs[i3])) {
                        break;
                    }
                    possibleChainV.addElement(certs[i3]);
                    issuer = ((X509Certificate) certs[i3]).getIssuerDN();
                    if (subject.equals(issuer)) {
                        selfSigned = true;
                    }
                    // restart the search for the next issuer
                    i3 = -1;
                }
                i3++;
            }
            Certificate[] certChain = new Certificate[possibleChainV.size()];
            for (i3 = 0; i3 < certChain.length; i3++) {
                certChain[i3] = (Certificate) possibleChainV.elementAt(i3);
            }
            possibleChainV.removeAllElements();
            return certChain;
        }
    }

    /**
     * Requires each certificate's issuer X500Principal to equal the next one's subject, then
     * rejects repeats by comparing the HashSet size with the array length. Example: [A, B, A],
     * where A's issuer names B and B's issuer names A, passes the name checks. The set holds two
     * elements against a length of three, so the method returns false.
     */
    private boolean isChainContinuous(Certificate[] certChain) {
        for (int i = 0; i < certChain.length - 1; i++) {
            X500Principal issuer = ((X509Certificate) certChain[i]).getIssuerX500Principal();
            X500Principal nextSubject = ((X509Certificate) certChain[i + 1]).getSubjectX500Principal();
            if (!issuer.equals(nextSubject)) {
                return false;
            }
        }
        Set distinctCerts = new HashSet(Arrays.asList(certChain));
        return distinctCerts.size() == certChain.length;
    }

    // A private key with its chain, stored under an alias
    private static class AliasKeyEntry {
        /**
         * Bytes of an EncryptedPrivateKeyInfo produced by PbeKeyProtector; engineGetKey and
         * engineStore parse and decrypt them again.
         */
        byte[] encryptedKey;
        /**
         * Leaf first, and index 0 serves as the entry's certificate for lookups. Null when the key
         * was set, or loaded under a name, without a matching certificate.
         */
        Certificate[] certChain;
    }

    // A private key with its chain, read without an alias
    private static class UnaliasedKeyEntry {
        byte[] encryptedKey;
        /**
         * Always non-null for entries made by engineLoad, which stores unnamed keys only once a
         * chain is found; engineStore writes them with no friendly name.
         */
        Certificate[] certChain;
    }

    // A certificate stored under an alias
    private static class AliasCertEntry {
        /**
         * engineStore writes it back with the alias as its friendly name.
         */
        Certificate certificate;
    }

    // A certificate read without an alias
    private static class UnaliasedCertEntry {
        /**
         * Stored under a key built from the certificate's serial number and DNs; engineStore
         * writes it back with no friendly name.
         */
        Certificate certificate;
    }
}
