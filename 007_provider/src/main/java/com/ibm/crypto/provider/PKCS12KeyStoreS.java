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
import java.util.List;
import java.util.Vector;

/**
 * The PKCS12KeyStoreS class is a KeyStore implementation that supports
 * loading keystores written in the standard PKCS#12 format.
 *
 * @see                     java.security.KeyStoreSpi
 **/

public class PKCS12KeyStoreS extends KeyStoreSpi {

    // the entries in the keystore
    private Hashtable entries = new Hashtable();

    // the creation date reported for every entry
    private static Date creationDate = new Date(0);

    // the data signed and verified to match private keys to certificates
    private static final byte signingData[] = decodeString(
	stringToChars("")).getBytes();

    private CertificateFactory certFactory = null;

    private static final Class certClass;
    private static final String strings[];
    static
    {
	strings = new String[22];
	strings[21] = decodeString(
	    stringToChars(""));
	strings[20] = decodeString(
	    stringToChars(""));
	strings[19] = decodeString(
	    stringToChars(""));
	strings[18] = decodeString(
	    stringToChars(""));
	strings[17] = decodeString(
	    stringToChars(""));
	strings[16] = decodeString(
	    stringToChars(""));
	strings[15] = decodeString(
	    stringToChars(""));
	strings[14] = decodeString(
	    stringToChars(""));
	strings[13] = decodeString(
	    stringToChars(""));
	strings[12] = decodeString(
	    stringToChars(""));
	strings[11] = decodeString(
	    stringToChars(""));
	strings[10] = decodeString(
	    stringToChars(""));
	strings[9] = decodeString(
	    stringToChars(""));
	strings[8] = decodeString(
	    stringToChars(""));
	strings[7] = decodeString(
	    stringToChars(""));
	strings[6] = decodeString(
	    stringToChars(""));
	strings[5] = decodeString(
	    stringToChars(""));
	strings[4] = decodeString(
	    stringToChars(""));
	strings[3] = decodeString(
	    stringToChars(""));
	strings[2] = decodeString(
	    stringToChars(""));
	strings[1] = decodeString(
	    stringToChars(""));
	strings[0] = decodeString(
	    stringToChars(""));

	Class tempcertClass = null;
	try {
	    tempcertClass = Class.forName(decodeString(stringToChars("")));
	} catch (Exception ex) {
	    tempcertClass = null;
	}
	certClass = tempcertClass;
    }

    /**
     * Retrieves the key associated with the given alias,
     * using the given password to recover it.
     *
     * @param alias The alias name.
     * @param password The password for recovering the key.
     * @return The requested key, or null if the given alias does not exist
     * or does not identify a key-related entry.
     *
     */
    public Key engineGetKey(String alias, char[] password)
    throws NoSuchAlgorithmException, UnrecoverableKeyException {
	Key key = null;

	Object entry = entries.get(alias.toLowerCase());
	if ((entry == null) || (entry instanceof TrustedCertEntry) 
						|| (entry instanceof CertOnlyEntry))
	    return null;
	KeyProtector keyProtector = new KeyProtector(password);
	if (entry instanceof PrivateKeyEntry) {
	    byte[] encodedKeyInfo = ((PrivateKeyEntry)entry).encryptedKey;
	    EncryptedPrivateKeyInfo encryptedPrivateKeyInfo;
	    try {
		encryptedPrivateKeyInfo = 
		    new EncryptedPrivateKeyInfo(encodedKeyInfo);
	    } catch (IOException ioe) {
		throw new UnrecoverableKeyException(strings[9]);
	    }

	    key = keyProtector.unwrapPrivateKey(encryptedPrivateKeyInfo);
	} else if (entry instanceof ShroudedKeyEntry) {
	    byte[] encodedKeyInfo = ((ShroudedKeyEntry)entry).encryptedKey;
	    EncryptedPrivateKeyInfo encryptedPrivateKeyInfo;
	    try {
		encryptedPrivateKeyInfo = 
		    new EncryptedPrivateKeyInfo(encodedKeyInfo);
	    } catch (IOException ioe) {
		throw new UnrecoverableKeyException(strings[9]);
	    }

	    key = keyProtector.unwrapPrivateKey(encryptedPrivateKeyInfo);
	}

	return key;
    }

    /**
     * Retrieves the certificate chain associated with the given alias.
     *
     * @param alias The alias name.
     * @return The certificate chain associated with the given alias, or null if
     * the given alias does not exist or does not contain a certificate chain
     * (e.g., because it identifies a TrustedCertEntry).
     *
     */
    public Certificate[] engineGetCertificateChain(String alias) {
	Certificate[] chain = null;

	Object entry = entries.get(alias.toLowerCase());
	if (entry != null) {
	    if (entry instanceof PrivateKeyEntry && 
		((PrivateKeyEntry)entry).certificateChain != null) {
		chain = (Certificate[])
		    ((PrivateKeyEntry) entry).certificateChain.clone();
	    } else if (entry instanceof ShroudedKeyEntry && 
		((ShroudedKeyEntry)entry).certificateChain != null) {
		chain = (Certificate[])
		    ((ShroudedKeyEntry) entry).certificateChain.clone();
	    }
	}

    	// Re-create certificates that are not instances of the
    	// loaded certificate class through the certificate factory.

	if (chain != null && certFactory != null && chain[0] != null &&
	    certClass != null && !certClass.isInstance(chain[0]))
	    for (int i = 0; i < chain.length; i++) {
		if (chain[i] == null)
		    continue;

		Certificate oldcert = chain[i];

		try {
		    byte[] encoding = chain[i].getEncoded();
		    ByteArrayInputStream bais = 
			new ByteArrayInputStream(encoding);
		    chain[i] = certFactory.generateCertificate(bais);
		} catch (Exception e) {
		    chain[i] = oldcert;
		}
	    }
	return chain;
    }

    /**
     * Retrieves the certificate associated with the given alias.
     *
     * @param alias The alias name.
     * @return The certificate associated with the given alias, or null if
     * the given alias does not exist or have a certificate associated with it.
     *
     */
    public Certificate engineGetCertificate(String alias) {
	Certificate cert = null;

	Object entry = entries.get(alias.toLowerCase());
	if (entry != null) {
	    if (entry instanceof TrustedCertEntry) {
		cert = ((TrustedCertEntry)entry).certificate;
	    } else if (entry instanceof CertOnlyEntry) {
		cert = ((CertOnlyEntry)entry).certificate;
	    } else if (entry instanceof PrivateKeyEntry && 
		((PrivateKeyEntry)entry).certificateChain != null) {
		cert = ((PrivateKeyEntry)entry).certificateChain[0];
	    } else if (entry instanceof ShroudedKeyEntry && 
		((ShroudedKeyEntry)entry).certificateChain != null) {
		cert = ((ShroudedKeyEntry)entry).certificateChain[0];
	    }
	}

    	// Re-create the certificate through the certificate factory.

	if (cert != null && certFactory != null && certClass != null &&
	    certClass.isInstance(cert)) {
	    Certificate oldcert = cert;

	    try {
		byte[] encoding = cert.getEncoded();
		ByteArrayInputStream bais = new ByteArrayInputStream(encoding);
		cert = certFactory.generateCertificate(bais);
	    } catch (Exception e) {
		cert = oldcert;
	    }
	}
	return cert;
    }

    /**
     * Returns the creation date of the entry identified by the given alias.
     *
     * @param alias The alias name.
     * @return The fixed creation date used for every entry.
     *
     */
    public Date engineGetCreationDate(String alias) {
	return creationDate;
    }

    /**
     * Assigns the given key to the given alias, protecting it with the given
     * password.
     *
     * <p>Only keys of type java.security.PrivateKey are stored. If the given
     * alias already exists, the keystore information associated with it is
     * overridden by the given key and certificate chain. Otherwise, a new
     * entry is created.
     *
     * @param alias The alias name
     * @param key The key to be associated with the alias
     * @param password The password to protect the key
     * @param chain The certificate chain for the corresponding public
     * key.
     *
     * 	   @exception     java.security.KeyStoreException If the certificate
     * 	                chain is not valid or the key cannot be protected.
     *
     */
    public void engineSetKeyEntry(String alias, Key key, char[] password,
    				  Certificate[] chain)
	throws KeyStoreException {

	synchronized(entries) {
	    try {
		KeyProtector keyProtector = new KeyProtector(password);
    
		// keep all key entries in PrivateKeyEntry objects
		Object entry = null;
		if (key instanceof PrivateKey) {
		     entry = new PrivateKeyEntry(this);

		    ((PrivateKeyEntry)entry).encryptedKey = 
			((KeyProtector) keyProtector).wrapPrivateKeyMd5(
					(PrivateKey)key);
		    if (chain != null) {
			if (chain.length > 1 && !isChainValid(chain)) {
			    throw new KeyStoreException(strings[21]);
			}
			((PrivateKeyEntry)entry).certificateChain =
			    (Certificate[])chain.clone();
		    }
		    entries.put(alias.toLowerCase(), entry);
		}
	    } catch (Exception e) {
		throw new KeyStoreException(e.getMessage());
	    }
	}
    }

    /**
     * Assigning an already protected key is not supported.
     *
     * @param alias The alias name
     * @param key The key (in protected format) to be associated with the alias
     * @param chain The certificate chain for the corresponding public
     * key.
     *
     * @exception KeyStoreException Always thrown.
     *
     */
    public void engineSetKeyEntry(String alias, byte[] key,
		  Certificate[] chain) throws KeyStoreException {

	throw new KeyStoreException(strings[8]);
    }

    /**
     * Assigns the given certificate to the given alias.
     *
     * <p>If the given alias already exists in this keystore and identifies a
     * certificate entry, the certificate associated with it is overridden by
     * the given certificate.
     *
     * @param alias The alias name
     * @param cert The certificate
     *
     * @exception KeyStoreException if the given alias already exists and
     * identifies a PrivateKeyEntry.
     *
     */
    public void engineSetCertificateEntry(String alias, Certificate cert)
    	throws KeyStoreException {

	synchronized(entries) {
	    // Check if the alias exists already
	    Object entry = entries.get(alias.toLowerCase());
	    if ((entry != null) && (entry instanceof PrivateKeyEntry)) {
		throw new KeyStoreException(strings[0]);
	    }

	    entry = new TrustedCertEntry(this);
	    ((TrustedCertEntry)entry).certificate = cert;
	    entries.put(alias.toLowerCase(), entry);
	}
    }

    /**
     * Deletes the entry identified by the given alias from this keystore.
     *
     * @param alias The alias name.
     *
     */
    public void engineDeleteEntry(String alias) throws KeyStoreException {

	synchronized(entries) {
	    entries.remove(alias.toLowerCase());
	}
    }

    /**
     * Lists all the alias names of this keystore.
     *
     * @return Enumeration of the alias names, in arbitrary order.
     *
     */
    public Enumeration engineAliases() {
	return entries.keys();
    }

    /**
     * Checks if the given alias exists in this keystore.
     *
     * @param alias the alias name
     *
     * @return true if the alias exists, false otherwise
     *
     */
    public boolean engineContainsAlias(String alias) {
	return entries.containsKey(alias.toLowerCase());
    }

    /**
     * Retrieves the number of entries in this keystore.
     *
     * @return The number of entries in this keystore.
     *
     */
    public int engineSize() {
	return entries.size();
    }

    /**
     * Returns true if the alias identifies a PrivateKeyEntry or a 
     * ShroudedKeyEntry.
     *
     * @param alias The alias for the keystore entry to be checked
     *
     * @return true if the alias identifies a PrivateKeyEntry or a
     * ShroudedKeyEntry, false otherwise.
     *
     */
    public boolean engineIsKeyEntry(String alias) {
	boolean isKey = false;

	Object entry = entries.get(alias.toLowerCase());
	if ((entry != null) && ((entry instanceof PrivateKeyEntry) ||
				(entry instanceof ShroudedKeyEntry))) {
	    isKey = true;
	}
	return isKey;
    }

    /**
     * Returns true if the alias identifies a TrustedCertEntry or a
     * CertOnlyEntry.
     *
     * @param alias The alias for the keystore entry to be checked
     *
     * @return true if the alias identifies a TrustedCertEntry or a
     * CertOnlyEntry, false otherwise.
     *
     */
    public boolean engineIsCertificateEntry(String alias) {
	boolean isCert = false;

	Object entry = entries.get(alias.toLowerCase());
	if ((entry != null) && ((entry instanceof TrustedCertEntry) ||
				(entry instanceof CertOnlyEntry))) {
	    isCert = true;
	}
	return isCert;
    }

    /**
     * Returns the (alias) name of the first keystore entry whose certificate
     * chain or certificate matches the given certificate.
     *
     * @param cert The certificate to match with.
     *
     * @return The (alias) name of the first entry with matching certificate,
     * or null if no such entry exists in this keystore.
     *
     */
    public String engineGetCertificateAlias(Certificate cert) {
	String alias = null;

	Enumeration e = entries.keys();
	while (e.hasMoreElements()) {
	    alias = (String)e.nextElement();
	    Object entry = entries.get((Object)alias);
	    Certificate testCert = null;

	    if (entry instanceof TrustedCertEntry) {
		testCert = ((TrustedCertEntry)entry).certificate;
	    } else if (entry instanceof CertOnlyEntry) {
		testCert = ((CertOnlyEntry)entry).certificate;
	    } else if (entry instanceof PrivateKeyEntry && 
		((PrivateKeyEntry)entry).certificateChain != null) {
		testCert = ((PrivateKeyEntry)entry).certificateChain[0];
	    } else if (entry instanceof ShroudedKeyEntry && 
		((ShroudedKeyEntry)entry).certificateChain != null) {
		testCert = ((ShroudedKeyEntry)entry).certificateChain[0];
	    } else
		continue;

	    if (testCert.equals(cert)) {
		return alias;
	    }
	}
	return null;
    }

    /**
     * Stores this keystore to the given output stream, using the given
     * password to protect its integrity.
     *
     * @param stream the output stream to which this keystore is written.
     * @param password the password for protecting the integrity of this
     * keystore.
     *
     * @exception	IOException
     * 		If the keystore could not be encoded or written
     * @exception	IllegalArgumentException
     * 		If the password is null
     *
     */
    public void engineStore(OutputStream stream, char[] password)
    throws IOException, NoSuchAlgorithmException, CertificateException {

	synchronized(entries) {
	    if (password == null) {
		throw new IllegalArgumentException(strings[11]);
	    }

	    long uid = new Date().getTime();
	    try {
		PFX pfx = new PFX();

		Enumeration e = entries.keys();
		while (e.hasMoreElements()) {
		    String alias = (String)e.nextElement();
		    Object entry = entries.get(alias);
		    if (entry instanceof PrivateKeyEntry) {
			byte aliasBytes[] = String.valueOf(uid++).getBytes();
			KeyProtector keyProtector = 
				new KeyProtector(password);
			byte[] encryptedKeyInfo = 
				((PrivateKeyEntry)entry).encryptedKey;
			pfx.addPrivateKey((PrivateKey) 
			    ((KeyProtector)keyProtector).unwrapPrivateKey(
					new EncryptedPrivateKeyInfo(
					encryptedKeyInfo)),
					alias, aliasBytes);
			Certificate[] chain = 
			    ((PrivateKeyEntry)entry).certificateChain;
			if (chain != null) {
			    for (int i = 0; i < chain.length; i++) {
				pfx.addCertificate(chain[i], alias, 
						   aliasBytes);
				aliasBytes = String.valueOf(uid++).getBytes();
			    }
			}
		    } else if (entry instanceof ShroudedKeyEntry) {
			byte aliasBytes[] = String.valueOf(uid++).getBytes();
			KeyProtector keyProtector = 
				new KeyProtector(password);
			byte[] encryptedKeyInfo = 
				((ShroudedKeyEntry)entry).encryptedKey;
			pfx.addPrivateKey((PrivateKey) 
			    ((KeyProtector)keyProtector).unwrapPrivateKey(
					new EncryptedPrivateKeyInfo(
					encryptedKeyInfo)),
					null, aliasBytes);
			Certificate[] chain = 
			    ((ShroudedKeyEntry)entry).certificateChain;
			if (chain != null) {
			    for (int i = 0; i < chain.length; i++) {
				pfx.addCertificate(chain[i], null, 
						   aliasBytes);
				aliasBytes = String.valueOf(uid++).getBytes();
			    }
			}
		    } else if (entry instanceof TrustedCertEntry) {
			byte aliasBytes[] = String.valueOf(uid++).getBytes();
			pfx.addCertificate(
			    ((TrustedCertEntry)entry).certificate, alias,
					      aliasBytes);
		    } else if (entry instanceof CertOnlyEntry) {
			byte aliasBytes[] = String.valueOf(uid++).getBytes();
			pfx.addCertificate(((CertOnlyEntry)entry).certificate,
					   null, aliasBytes);
		    }
		}

		pfx.protect(strings[12], password);
		pfx.encode(stream);
	    } catch (Exception ex) {
		throw new IOException(strings[10] + ex.getMessage());
	    }
	}
    }

    /**
     * Loads the keystore from the given input stream.
     *
     * @param stream the input stream from which the keystore is loaded
     * @param password the password used to check the integrity of the
     * keystore.
     *
     * @exception	IOException
     * 		If there is an I/O or format problem with the keystore data
     * @exception	CertificateException
     * 		If any of the certificates in the keystore could not be encoded
     *
     */
    public void engineLoad(InputStream stream, char[] password)
    throws IOException, NoSuchAlgorithmException, CertificateException {

	try {
	    String version = System.getProperty(strings[7]);
	    if (version.compareTo(strings[2]) < 0) {
		try {
		    certFactory = CertificateFactory.getInstance(strings[1],
								  strings[5]);
		} catch (NoSuchProviderException e) {
		    certFactory = null;
		} 
	    } // otherwise certFactory is left unchanged
	} catch (SecurityException e) {
	    certFactory = null;
	}

	synchronized(entries) {
	    // without a stream or password the keystore is left as it is
	    if (stream == null)
		return;

	    if (password == null)
		return;

	    byte[] encoding = stream.readAllBytes();

	    PFX pfx = null;
	    try {
		pfx = new PFX(encoding);
	    } catch (IOException e) {
		throw new IOException(strings[3], e);
	    }

	    if (!pfx.verifyMac(password))
		throw new IOException(strings[4]);

	    String[] friendlyNames = null;
	    try {
		friendlyNames = pfx.getFriendlyNames(password);
	    } catch (Exception noFriendlyName) {
		friendlyNames = null;
	    }

	    Certificate[] certificates = null;
	    PrivateKeyInfo[] privateKeyInfos = null;
	    EncryptedPrivateKeyInfo[] encryptedPrivateKeyInfos = null;
	    Vector certificatesByFN = null;
	    Vector privateKeyInfosByFN = null;
	    Vector encryptedPrivateKeyInfosByFN = null;
	    Vector chainedCerts = null;
	    try {
		certificatesByFN = new Vector();
		privateKeyInfosByFN = new Vector();
		encryptedPrivateKeyInfosByFN = new Vector();
		chainedCerts = new Vector();
		certificates = pfx.getCertificates(password);
		privateKeyInfos = pfx.getPrivateKeys(password);
		encryptedPrivateKeyInfos = pfx.getShroudedKeys(password);
	    } catch (Exception ex) {
		throw new IOException(strings[6] + 
				      ex.getMessage());
	    }
	    // build entries, match private keys to certificates using
	    // friendly names.
	    if (friendlyNames != null) {
		try {
		    for (int i = 0; i < friendlyNames.length; i++) {
			PrivateKeyInfo[] pkis = 
			  pfx.getPrivateKeysByFriendlyName(password,
			  				   friendlyNames[i]);

			EncryptedPrivateKeyInfo[] epkis = 
			pfx.getShroudedKeysByFriendlyName(password,
							  friendlyNames[i]);

			Certificate[] certs = pfx.getCertificatesByFriendlyName(
						password, friendlyNames[i]);
			if (certs != null) 
			    for (int j = 0; j < certs.length; j++)
				certificatesByFN.add(certs[j]);
			Object entry = null;

			if (pkis != null) {
			    for (int j = 0; j < pkis.length; j++)
				privateKeyInfosByFN.add(pkis[j]);
			}

			if (epkis != null) {
			    for (int j = 0; j < epkis.length; j++)
				encryptedPrivateKeyInfosByFN.add(epkis[j]);
			}

			if (pkis != null && pkis.length != 0) {
			    PrivateKey privKey = rebuildPrivateKey(pkis[0]);
			    Certificate[] chain = buildCertChain(privKey,
								 certificates);

			    entry = new PrivateKeyEntry(this);
			    if (chain != null) {
				((PrivateKeyEntry)entry).certificateChain =
					(Certificate[])chain.clone();
				chainedCerts.add(
						((PrivateKeyEntry)entry).
						certificateChain[0]);
			    }
			    ((PrivateKeyEntry)entry).encryptedKey = 
				((KeyProtector)
				new KeyProtector(password)).wrapPrivateKeyMd5(
				pkis[0]);
			    entries.put(friendlyNames[i].toLowerCase(), entry);
			} else if (epkis != null && epkis.length != 0) {
			    PrivateKeyInfo pki = new PrivateKeyInfo(
				epkis[0].decrypt(password));
			    PrivateKey privKey = rebuildPrivateKey(pki);
			    Certificate[] chain = buildCertChain(privKey,
				pfx.getCertificates(password));

			    entry = new PrivateKeyEntry(this);
			    if (chain != null) {
				((PrivateKeyEntry)entry).
				    certificateChain = 
					(Certificate[])chain.clone();

				chainedCerts.add(
						((PrivateKeyEntry)entry).
						certificateChain[0]);
			    }
			    ((PrivateKeyEntry)entry).encryptedKey = 
				((KeyProtector)
				new KeyProtector(password)).wrapPrivateKeyMd5(
				privKey);
			    entries.put(friendlyNames[i].toLowerCase(), entry);
			} else if (certs != null && certs.length != 0) {

			    entry = new TrustedCertEntry(this);
			    ((TrustedCertEntry)entry).certificate = 
				certs[certs.length-1];
			    entries.put(friendlyNames[i].toLowerCase(), entry);
			}
		    }
		} catch (Exception eByFN) {
		    throw new IOException(strings[6] + 
					  eByFN.getMessage());
		}
	    }		

			
	    // now turn unaccounted private keys into 
	    // ShroudedKeyEntries, aliased by the serial number,
	    // subject and issuer of their first certificate

	    if (privateKeyInfos != null && privateKeyInfos.length !=  0) {
		if (privateKeyInfosByFN.size() == 0) {
		    for (int i = 0; i < privateKeyInfos.length; i++) {
			try {
			    PrivateKey privKey = 
				rebuildPrivateKey(privateKeyInfos[i]);
			    Certificate[] chain = buildCertChain(privKey,
							 certificates);
			    Object entry = new ShroudedKeyEntry(this);
			    if (chain != null) {
				((ShroudedKeyEntry)entry).certificateChain =
					(Certificate[]) chain.clone();
				chainedCerts.add(
						((ShroudedKeyEntry)entry).
						certificateChain[0]);
				((ShroudedKeyEntry)entry).encryptedKey = 
				    ((KeyProtector) new KeyProtector(password)).
					wrapPrivateKeyMd5(privateKeyInfos[i]);

				String alias = 
				    ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getSerialNumber().toString() 
				    + ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getSubjectDN().toString()
				    + ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getIssuerDN().toString();
				entries.put(alias.toLowerCase(), entry);
			    }
			} catch (Exception e) {
			    throw new IOException(e.getMessage());
			}
		    }
		} else if (privateKeyInfosByFN.size() < 
			privateKeyInfos.length) {
		    Vector privleft = new Vector();
		    for (int z = 0; z < privateKeyInfos.length; z++)
			privleft.add(privateKeyInfos[z]);
		    Enumeration epki = privateKeyInfosByFN.elements();
		    while (epki.hasMoreElements()) {
			PrivateKey pki = (PrivateKey)epki.nextElement();
			for (int ind = 0; ind < privleft.size(); ind++) {
			    if (bytesEqual(pki.getEncoded(), 
				((PrivateKey)privleft.elementAt(ind)).
				getEncoded()))  {
				    privleft.remove(ind);
				    ind = privleft.size();
			    }
			}
		    }

		    if (privleft.size() != 0) {
			for (int i = 0; i < privleft.size(); i++) {
			    try {
				PrivateKey privKey = 
				    rebuildPrivateKey(
				    (PrivateKey)privleft.elementAt(i));
				Certificate[] chain = buildCertChain(privKey,
							     certificates);
				Object entry = new ShroudedKeyEntry(this);
				if (chain != null) {
				    ((ShroudedKeyEntry)entry).certificateChain =
					(Certificate[]) chain.clone();
				    chainedCerts.add(
						((ShroudedKeyEntry)entry).
						certificateChain[0]);
				    ((ShroudedKeyEntry)entry).encryptedKey = 
				     ((KeyProtector)new KeyProtector(password)).
						wrapPrivateKeyMd5(privKey);

				    String alias = 
						((X509Certificate)
						((ShroudedKeyEntry)entry).
						    certificateChain[0]).
							getSerialNumber().toString() 
					+ ((X509Certificate)
						((ShroudedKeyEntry)entry).
						    certificateChain[0]).
							getSubjectDN().toString()
					+ ((X509Certificate)
						((ShroudedKeyEntry)entry).
						    certificateChain[0]).
							getIssuerDN().toString();
				    entries.put(alias.toLowerCase(), entry);
				}
			    } catch (Exception eInner) { }
			}
		    }
		}
	    }

	    if (encryptedPrivateKeyInfos != null && 
	    	encryptedPrivateKeyInfos.length != 0) {
		if (encryptedPrivateKeyInfosByFN.size() == 0) {
		    for (int i = 0; i < encryptedPrivateKeyInfos.length; i++) {
			try {
			    PrivateKeyInfo pki = 
			      new PrivateKeyInfo(
						 encryptedPrivateKeyInfos[i].
						    decrypt(password));
			    PrivateKey privKey = rebuildPrivateKey(pki);
			    Certificate[] chain = buildCertChain(privKey,
							 certificates);
			    Object entry = new ShroudedKeyEntry(this);
			    if (chain != null) {
				((ShroudedKeyEntry)entry).certificateChain =
					(Certificate[]) chain.clone();
				chainedCerts.add(
						((ShroudedKeyEntry)entry).
						certificateChain[0]);
				((ShroudedKeyEntry)entry).encryptedKey = 
				    ((KeyProtector) new KeyProtector(password)).
				    wrapPrivateKeyMd5(pki);

				String alias =
				    ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getSerialNumber().toString() 
				    + ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getSubjectDN().toString()
				    + ((X509Certificate)
				    ((ShroudedKeyEntry)entry).
					certificateChain[0]).
					    getIssuerDN().toString();
				entries.put(alias.toLowerCase(), entry);
			    }
			} catch (Exception ex) {
			    throw new IOException(ex.getMessage());
			}
		    }
		} else if (encryptedPrivateKeyInfosByFN.size() < 
			encryptedPrivateKeyInfos.length) {
		    Vector encprivlist = new Vector();
		    for (int ind = 0; ind < 
			encryptedPrivateKeyInfos.length; ind++)
		    	encprivlist.add(encryptedPrivateKeyInfos[ind]);
		    Enumeration epki = encryptedPrivateKeyInfosByFN.elements();
		    while (epki.hasMoreElements()) {
			EncryptedPrivateKeyInfo pki = 
				(EncryptedPrivateKeyInfo)epki.nextElement();
			for (int i = 0; i < encprivlist.size(); i++) {
			    if (bytesEqual(pki.encode(), 
				((EncryptedPrivateKeyInfo)
						encprivlist.elementAt(i)).
				encode()))  {
				    encprivlist.remove(i);
				    i = encprivlist.size();
			    }
			}
		    }

		    if (encprivlist.size() != 0) {
			for (int i = 0; i < encprivlist.size(); i++) {
			    try {
				PrivateKeyInfo pki = new PrivateKeyInfo(
				    ((EncryptedPrivateKeyInfo)encprivlist.
				    elementAt(i)).decrypt(password));
				PrivateKey privKey = rebuildPrivateKey(pki);
				Certificate[] chain = buildCertChain(privKey,
							     certificates);
				Object entry = new ShroudedKeyEntry(this);
				if (chain != null) {
				    ((ShroudedKeyEntry)entry).certificateChain =
					(Certificate[]) chain.clone();
				    chainedCerts.add(
						((ShroudedKeyEntry)entry).
						certificateChain[0]);
				    ((ShroudedKeyEntry)entry).encryptedKey = 
				     ((KeyProtector)new KeyProtector(password)).
						wrapPrivateKeyMd5(privKey);

				    String alias = 
					((X509Certificate)
					((ShroudedKeyEntry)entry).
					    certificateChain[0]).
						getSerialNumber().toString() 
					+ ((X509Certificate)
					((ShroudedKeyEntry)entry).
					    certificateChain[0]).
						getSubjectDN().toString()
					+ ((X509Certificate)
					((ShroudedKeyEntry)entry).
					    certificateChain[0]).
						getIssuerDN().toString();
				    entries.put(alias.toLowerCase(), entry);
				}
			    } catch (Exception eIn) { }
			}
		    }
		}
	    }

	    // Now place all unaccounted for certificates into
	    // CertOnlyEntries, using the certificate serial number
	    // followed by the subject and/or issuer string as alias.

	    if (certificates != null && certificates.length != 0) {
		if (certificatesByFN.size() == 0 &&
		    chainedCerts.size() == 0) {
		    for (int i = 0; i < certificates.length; i++) {
			try {
			    Object entry = new CertOnlyEntry(this);
			    ((CertOnlyEntry)entry).certificate = certificates[i];
			    String alias = ((X509Certificate)
			    ((CertOnlyEntry)entry).certificate).
				getSerialNumber().toString() 
			    + ((X509Certificate)
			    ((CertOnlyEntry)entry).certificate).
				getSubjectDN().toString()
			    + ((X509Certificate)
			    ((CertOnlyEntry)entry).certificate).
				getIssuerDN().toString();

			    entries.put(alias.toLowerCase(), entry);
			} catch (Exception ex) {
			    throw new IOException(ex.getMessage());
			}
		    }
		} else if (certificatesByFN.size() < 
			certificates.length) {
		    Vector certleft = new Vector();
		    for (int ind = 0; ind < certificates.length; ind++)
			certleft.add(certificates[ind]);
		    Enumeration enumcert = certificatesByFN.elements();
		    while (enumcert.hasMoreElements()) {
			Certificate pki = 
					    (Certificate)enumcert.nextElement();
			for (int i = 0; i < certleft.size(); i++) {
			    if ((((X509Certificate)pki).getSerialNumber()).
			      compareTo((((X509Certificate)
				    certleft.elementAt(i)).
				    getSerialNumber())) == 0) {
				if (bytesEqual((pki.getEncoded()), 
				  (((X509Certificate)(certleft.elementAt(i))).
						getEncoded())))
				    	certleft.remove(i);
			    }
			}
		    }

		    if (chainedCerts.size() != 0) {
			Enumeration chainedEnum = chainedCerts.elements();
			while (chainedEnum.hasMoreElements()) {
			    Certificate pki = 
					    (Certificate)chainedEnum.nextElement();
			    for (int i = 0; i < certleft.size(); i++) {
				if ((((X509Certificate)pki).getSerialNumber()).
				  compareTo((((X509Certificate)
					    certleft.elementAt(i)).
					    getSerialNumber())) == 0) {
				    if (bytesEqual((pki.getEncoded()), 
				      (((X509Certificate)(certleft.elementAt(i))).
						    getEncoded())))
					    certleft.remove(i);
				}
			    }
			}
		    }
	    
		    if (certleft.size() != 0) {
			for (int i = 0; i < certleft.size(); i++) {
			    Object entry = new CertOnlyEntry(this);
			    ((CertOnlyEntry)entry).certificate =
				(Certificate)certleft.elementAt(i);
			    String alias = 
				((X509Certificate)
				((CertOnlyEntry)entry).certificate).
				    getSerialNumber().toString() 
				+ ((X509Certificate)
				((CertOnlyEntry)entry).certificate).
				    getIssuerDN().toString();
			    entries.put(alias.toLowerCase(), entry);
			}
		    }
		}
	    }
	}
    }

    private PrivateKey rebuildPrivateKey(PrivateKey pk) throws Exception {
	PrivateKey privKey = null;
	byte rawkpi[] = pk.getEncoded();

	PKCS8EncodedKeySpec kspec = new PKCS8EncodedKeySpec(rawkpi);
	KeyFactory factory = KeyFactory.getInstance(pk.getAlgorithm(),
							       strings[20]);
	privKey = factory.generatePrivate(kspec);
	return privKey;
    }

    private boolean bytesEqual(byte[] one, byte[] two) {
	if (one.length != two.length)
	    return false;
	for (int i = 0; i < one.length; i++) {
	    if (one[i] != two[i])
		return false;
	}
	return true;
    }

    private Certificate[] buildCertChain(PrivateKey pub, Certificate[] init) 
    throws Exception {
	Signature sig = null;
	Certificate[] result = null;
	boolean verified = false;
	Certificate matchingCert = null;

	String algorithm = pub.getAlgorithm();

	for (int i = 0; !verified && i < init.length; i++) {
	    if (algorithm.equalsIgnoreCase(strings[19]) || algorithm.equalsIgnoreCase(strings[18]))
		sig = Signature.getInstance(strings[17],
								strings[20]);
	    else if (algorithm.equalsIgnoreCase(strings[15]))
		sig = Signature.getInstance(strings[13],
								strings[20]);
	    else if (algorithm.equalsIgnoreCase(strings[14]))
		sig = Signature.getInstance(strings[16],
							        strings[20]);

	    try {
		sig.initSign(pub);
		sig.update(signingData);
		byte[] sigBytes = sig.sign();

		sig.initVerify(init[i].getPublicKey());
		sig.update(signingData);
		
		if (sig.verify(sigBytes)) {
		    verified = true;
		    matchingCert = init[i];
		}
	    } catch (Exception e) { 
		// keep going
	    }
	}

	if (!verified) {
		return null;
	} else {
	    // build cert chain
	    try {
		matchingCert.verify(matchingCert.getPublicKey());
		result = new Certificate[1];
		result[0] = matchingCert;
	    } catch (Exception e2) {
		Vector v = new Vector();
		boolean done = false;
		Certificate nextLink = matchingCert;

		v.addElement(matchingCert);
		Principal p = ((X509Certificate)nextLink).getIssuerDN();
		for (int i = 0; !done && i < init.length; i++) {
		    Principal s = ((X509Certificate)(init[i])).getSubjectDN();
		    if (s.equals(p)) {
			if (!v.isEmpty() && v.contains(init[i]))
			    break;
			v.addElement(init[i]);
			p = ((X509Certificate)(init[i])).getIssuerDN();
			if (s.equals(p))
			    done = true;
			i = -1;
		    }
		}

		result = new Certificate[v.size()];
		for (int i = 0; i < result.length; i++)
		    result[i] = (Certificate)v.elementAt(i);
		v.removeAllElements();
	    }
	}
	return result;
    }

    private boolean isChainValid(Certificate[] chain) {
       for (int i = 0; i < chain.length-1; i++) {
	  if (!((X509Certificate)chain[i]).getIssuerX500Principal().equals(
		((X509Certificate)chain[i+1]).getSubjectX500Principal())) {
		    return false;
	  }
       }

       List list = Arrays.asList(chain);
       HashSet hashset = new HashSet(list);
       if (hashset.size() != chain.length) {
	  return false;
       }
       return true; 
    }

    // First step of decoding an obfuscated string constant
    private static char[] stringToChars(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 37;
        }
        return c;
    }

    // Second step of decoding: XOR with a repeating five-value key
    private static String decodeString(char[] c) {

        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
	        case 0: 
		    c[i] = (char)((int)(c[i])^(int)(80));
		    break;
		case 1: 
		    c[i] = (char)((int)(c[i])^(int)(54));
		    break;
		case 2: 	
		    c[i] = (char)((int)(c[i])^(int)(121));
		    break;
		case 3: 	
		    c[i] = (char)((int)(c[i])^(int)(33));
		    break;
		default: 	
		    c[i] = (char)((int)(c[i])^(int)(37));
		    break;
	    }
        }
        return (new String(c)).intern();
    }
}
