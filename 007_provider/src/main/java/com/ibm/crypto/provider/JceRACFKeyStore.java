package com.ibm.crypto.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;
import com.ibm.misc.IOUtils;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.crypto.SecretKey;

/**
 * Keystore of RACF key and certificate entries, held in an internal Hashtable.
 */
final public class JceRACFKeyStore extends KeyStoreSpi {

    /**
	 * Current entries, by alias.
	 */
	private Hashtable<String,Object> entries = new Hashtable<String,Object>();

	/**
	 * Entries that were replaced or deleted and still carry a certificate owner.
	 */
	private Hashtable<String,Object> replacedEntries = new Hashtable<String,Object>();

	// Private keystore information.
	private static final String storeInfo;

	// 	 Magic number of new keystore.
	private static final int MAGIC = -825308465;

	// 	 Keystore format versions.
	private static final int VERSION_1 = 1; 
	private static final int VERSION_2 = 2; 

	/**
	 * Trace facility, null when tracing is off.
	 */
	private static Debug debug;

	private static String sourceName;
	private static final String[] strings;

	static {
		storeInfo = charsToString(stringToChars(""));

		String[] decoded = new String[68];
		decoded[0] = charsToString(stringToChars(""));
		decoded[1] = charsToString(stringToChars(""));
		decoded[2] = charsToString(stringToChars(""));
		decoded[3] = charsToString(stringToChars(""));
		decoded[4] = charsToString(stringToChars(""));
		decoded[5] = charsToString(stringToChars(""));
		decoded[6] = charsToString(stringToChars(""));
		decoded[7] = charsToString(stringToChars(""));
		decoded[8] = charsToString(stringToChars(""));
		decoded[9] = charsToString(stringToChars(""));
		decoded[10] = charsToString(stringToChars(""));
		decoded[11] = charsToString(stringToChars(""));
		decoded[12] = charsToString(stringToChars(""));
		decoded[13] = charsToString(stringToChars(""));
		decoded[14] = charsToString(stringToChars(""));
		decoded[15] = charsToString(stringToChars(""));
		decoded[16] = charsToString(stringToChars(""));
		decoded[17] = charsToString(stringToChars(""));
		decoded[18] = charsToString(stringToChars(""));
		decoded[19] = charsToString(stringToChars(""));
		decoded[20] = charsToString(stringToChars(""));
		decoded[21] = charsToString(stringToChars(""));
		decoded[22] = charsToString(stringToChars(""));
		decoded[23] = charsToString(stringToChars(""));
		decoded[24] = charsToString(stringToChars(""));
		decoded[25] = charsToString(stringToChars(""));
		decoded[26] = charsToString(stringToChars(""));
		decoded[27] = charsToString(stringToChars(""));
		decoded[28] = charsToString(stringToChars(""));
		decoded[29] = charsToString(stringToChars(""));
		decoded[30] = charsToString(stringToChars(""));
		decoded[31] = charsToString(stringToChars(""));
		decoded[32] = charsToString(stringToChars(""));
		decoded[33] = charsToString(stringToChars(""));
		decoded[34] = charsToString(stringToChars(""));
		decoded[35] = charsToString(stringToChars(""));
		decoded[36] = charsToString(stringToChars(""));
		decoded[37] = charsToString(stringToChars(""));
		decoded[38] = charsToString(stringToChars(""));
		decoded[39] = charsToString(stringToChars(""));
		decoded[40] = charsToString(stringToChars(""));
		decoded[41] = charsToString(stringToChars(""));
		decoded[42] = charsToString(stringToChars(""));
		decoded[43] = charsToString(stringToChars(""));
		decoded[44] = charsToString(stringToChars(""));
		decoded[45] = charsToString(stringToChars(""));
		decoded[46] = charsToString(stringToChars(""));
		decoded[47] = charsToString(stringToChars(""));
		decoded[48] = charsToString(stringToChars(""));
		decoded[49] = charsToString(stringToChars(""));
		decoded[50] = charsToString(stringToChars(""));
		decoded[51] = charsToString(stringToChars(""));
		decoded[52] = charsToString(stringToChars(""));
		decoded[53] = charsToString(stringToChars(""));
		decoded[54] = charsToString(stringToChars(""));
		decoded[55] = charsToString(stringToChars(""));
		decoded[56] = charsToString(stringToChars(""));
		decoded[57] = charsToString(stringToChars(""));
		decoded[58] = charsToString(stringToChars(""));
		decoded[59] = charsToString(stringToChars(""));
		decoded[60] = charsToString(stringToChars(""));
		decoded[61] = charsToString(stringToChars(""));
		decoded[62] = charsToString(stringToChars(""));
		decoded[63] = charsToString(stringToChars(""));
		decoded[64] = charsToString(stringToChars(""));
		decoded[65] = charsToString(stringToChars(""));
		decoded[66] = charsToString(stringToChars(""));
		decoded[67] = charsToString(stringToChars(""));
		strings = decoded;

		debug = Debug.getInstance(charsToString(stringToChars("")));
		sourceName = charsToString(stringToChars(""));
	}
	
	/**
	 * Returns the private key for the given alias, recovered with the given
	 * password, or the default password if none is given.<p>
	 *
	 * @param alias the alias.
	 * @param password the password, may be null.
	 * @return the key, or null if the alias has no key entry.
	 */
	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {

		if (debug != null) {
			Object[] params = { alias, password };
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[44], params);
		}


		if (alias == null)
		{
			IllegalArgumentException ke = new IllegalArgumentException(strings[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[44], ke);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[44]);
			}
			throw ke;
		}

		Key key = null;

		// If the password is null, use the default password.
		if (password == null) {
			password = strings[19].toCharArray();
		}

		Object entry = getEntry(alias);

		// Check to see if this is a private key and return it if it is
		if (entry == null || entry instanceof TrustedCertEntryRACF)
			return null;
		else {
			// Create a key protector to be used to unwrap the private key
			KeyProtector2 keyProtector = new KeyProtector2(password);
			if (entry instanceof PrivateKeyEntryRACF) {
				byte[] encryptedKey = ((PrivateKeyEntryRACF)entry).protectedKey;
				EncryptedPrivateKeyInfo encrInfo;

				try {
					encrInfo = new EncryptedPrivateKeyInfo(encryptedKey);
				} catch (IOException ioe) {
					throw new UnrecoverableKeyException(strings[45]);
				}

				key = keyProtector.unwrapPrivateKey(encrInfo);
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[44], key);
		}
		return key;
	}

	/**
	 * Return an ordered list of all certificates associated with the given
	 * keystore alias
	 *
	 * @param alias	the alias name
	 * @return	a certificate chain corresponding to the alias
	 */
	public java.security.cert.Certificate[] engineGetCertificateChain(String alias) {
		
			if (debug != null) {
				debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[21], alias);
			}

			if (alias == null)
			{
				IllegalArgumentException ke = new IllegalArgumentException(strings[2]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[21], ke);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[21]);
				}
				throw ke;
			}

			Certificate[] certificateChain = null;

			Object entry = getEntry(alias);

			// Only key entries carry a certificate chain; return a copy of it
			if (entry == null || !(entry instanceof PrivateKeyEntryRACF) || ((PrivateKeyEntryRACF)entry).chain == null)
				certificateChain = null;
			else  {
				certificateChain = ((PrivateKeyEntryRACF)entry).chain.clone();
			}
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[21], certificateChain);
			}
			return certificateChain;
		}
		
	/**
	 *Returns the certificate that has the specified
	 *alias associated with it in this keystore.
	 *
	 *@param alias the alias name associated with the certificate to
	 *			   return
	 *@return the certificate, or null if there is none
	 * found for this alias
	 */
	public java.security.cert.Certificate engineGetCertificate(String alias) {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[54], alias);
		}

		if (alias == null)
		{
			IllegalArgumentException ke = new IllegalArgumentException(strings[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[54], ke);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[54]);
			}
			throw ke;
		}

		Certificate certificate = null;

		Object entry = getEntry(alias);

		// A certificate entry gives its certificate, a key entry the first one of its chain
		if (entry == null) {
			certificate = null;
		} else
		if (entry instanceof TrustedCertEntryRACF) {
			certificate = ((TrustedCertEntryRACF)entry).cert;
		} else
		if (entry instanceof PrivateKeyEntryRACF && ((PrivateKeyEntryRACF)entry).chain != null) {
			certificate = ((PrivateKeyEntryRACF) entry).chain[0];
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[54], certificate);
		}
		return certificate;
	}

	/**
	 *Returns the creation date of the entry corresponding to the specified alias.
	 *
	 *@param alias the alias name
	 *@return the creation date of this entry, or null if
	 *		does not exist
	 */
	public Date engineGetCreationDate(String alias) {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[57], alias);
		}

		if (alias == null)
		{
			IllegalArgumentException ke = new IllegalArgumentException(strings[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[57], ke);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[57]);
			}
			throw ke;
		}

		Date date = null;

		Object entry = getEntry(alias);

		// Return copies of the dates so callers cannot change the stored ones.
		if (entry == null) {
			date = null;
		} else
		if (entry instanceof TrustedCertEntryRACF) {
			date = new Date(((TrustedCertEntryRACF)entry).date.getTime());
		} else
		if (entry instanceof PrivateKeyEntryRACF) {
			date = new Date(((PrivateKeyEntryRACF)entry).date.getTime());
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[57], date);
		}
		return date;
	}

	/**
	 * Stores an entry for the given alias, protected with the given protection parameter.
	 *
	 * @param alias the alias.
	 * @param entry the keystore entry.
	 * @param entryProtector the protection parameter.
	 * @throws KeyStoreException if the entry couldn't be stored.
	 */
	public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter entryProtector) throws KeyStoreException {
		if(debug != null) {
			Object params[] = { alias, entry, entryProtector };
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[52], params);
		}
		validateAlias(alias);

		if (engineContainsAlias(alias)) {
			// Replacing an existing entry: check the new one against it
			PrivateKey privateKey = null;
			Certificate certificate = null;

			if (entry instanceof KeyStore.TrustedCertificateEntry) {
				certificate = ((KeyStore.TrustedCertificateEntry)entry).getTrustedCertificate();
			} else if (entry instanceof KeyStore.PrivateKeyEntry) {
				privateKey = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();
				certificate = ((KeyStore.PrivateKeyEntry)entry).getCertificate();
			}
			validateKeyEntry(alias, privateKey, certificate, strings[53]);
		}

		super.engineSetEntry(alias, entry, entryProtector);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[52]);
		}
	}

	/**
	 * Stores a protected private key entry for the given alias, key, password, and certificate chain.
	 *
	 * @param alias the alias.
	 * @param key the private key.
	 * @param password the password, or null for the default password.
	 * @param chain the certificate chain.
	 * @throws KeyStoreException if a protected entry couldn't be generated.
	 */
	public void engineSetKeyEntry (String alias, Key key, char[] password, Certificate chain[]) throws KeyStoreException {
		if (debug != null) {
			Object[] params = { alias, key, password, chain };
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[12], params);
		}

		// Secret keys are not supported.
		if (key instanceof SecretKey) {
			final IllegalArgumentException iae = new IllegalArgumentException(strings[18]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
			}
			throw iae;
		}

		
		validateAlias(alias);

		if (chain == null) {
			IllegalArgumentException e = new IllegalArgumentException(strings[17]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
			}
			throw e;

		}

		if (chain.length == 0) {
			IllegalArgumentException e = new IllegalArgumentException(strings[11]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
			}
			throw e;
		}

		if (key == null) {
			IllegalArgumentException e = new IllegalArgumentException(strings[14]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
			}
			throw e;
		}

		// Use the default password if none is given.
		char[] whatPassword = null;

		if (password == null) {
			whatPassword = strings[19].toCharArray();
		} else {
			whatPassword = password;
		}

		if (engineContainsAlias(alias)) {
			// Check the new key and certificate against the existing entry.
			validateKeyEntry(alias, (PrivateKey)key, chain[0], strings[16]);
		}


		Object entry = null;

		synchronized (entries) {

			// Only RSA and EC private keys can be stored.
			if (key instanceof RSAPrivateKey || key instanceof RSAPrivateCrtKey
				|| key instanceof ECPrivateKey) {
				entry = createPrivateKeyEntry(alias, key, whatPassword, chain);
			}
			else if (key instanceof DSAPrivateKey) {
				KeyStoreException e = new KeyStoreException(strings[15]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], e);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
				}
				throw e;
			} else {
				KeyStoreException e = new KeyStoreException(strings[13]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], e);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
				}
				throw e;
			}


			if (entry != null) {
				Object oldEntry = getEntry(alias);

				if (oldEntry != null) {
					String certOwner = null;
					if (oldEntry instanceof TrustedCertEntryRACF)
						certOwner = ((TrustedCertEntryRACF)oldEntry).certOwner;
					else if (oldEntry instanceof PrivateKeyEntryRACF)
						certOwner = ((PrivateKeyEntryRACF)oldEntry).certOwner;

					if (certOwner != null) {
						// Keep the replaced entry so that store() writes it out too.
						replacedEntries.put(alias, oldEntry);
					}
				}
				entries.put(alias, entry);	// overwrite any previous entry
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
		}
	}


	private PrivateKeyEntryRACF createPrivateKeyEntry (String alias, Key key, char[] password, Certificate chain[]) throws KeyStoreException{
		if (debug != null) {
			Object[] params = { alias, key, password, chain };
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[67], params);
		}

		//Wrap the private key.
		KeyProtector2 keyProtector = new KeyProtector2(password);

		PrivateKeyEntryRACF privateKeyEntryRACF = new PrivateKeyEntryRACF();
		privateKeyEntryRACF.alias = new String (alias);
		privateKeyEntryRACF.certOwner = null;

		privateKeyEntryRACF.date = new Date();

		try {
			privateKeyEntryRACF.protectedKey = keyProtector.wrapPrivateKeyMd5 ((PrivateKey)key);
		} catch (Exception e) {
			KeyStoreException kse = new KeyStoreException (strings[66], e);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[67], e);
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[67], kse);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[67]);
			}
			throw kse;
		}

		// Shallow clone of the certificate chain.
		privateKeyEntryRACF.chain = chain.clone();

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[67], privateKeyEntryRACF);
		}
		return privateKeyEntryRACF;
	}

	/**
	 * Validates an alias: it must be non-null and 1 to 32 characters long.<p>
	 *
	 * @param alias symbolic keystore name.
	 *
	 * @throws IllegalArgumentException if the alias is not valid.
	 */
	private void validateAlias(String alias) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[10], alias);
		}

		if (alias == null) {
			IllegalArgumentException iae = new IllegalArgumentException(strings[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[10], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[10]);
			}
			throw iae;
		}

		// Enforce the use of at least 1 character in the alias name.
		if (alias.length() < 1) {
			IllegalArgumentException iae = new IllegalArgumentException(strings[9]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[10], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[10]);
			}
			throw iae;
		}

		// Enforce the use of 32 characters or less in the alias name.
		if (alias.length() > 32) {
			IllegalArgumentException iae = new IllegalArgumentException(strings[8]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[10], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[10]);
			}
			throw iae;
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[10]);
		}

	}

	/**
	 * Storing an already protected key is not supported.<p>
	 *
	 * @param alias the alias.
	 * @param key the protected key.
	 * @param chain the certificate chain.
	 * @throws KeyStoreException always.
	 */
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		if (debug != null) {
			Object[] params = { alias, key, chain };
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[12], params);
		}

		KeyStoreException ke = new KeyStoreException(strings[56]);
		if (debug != null) {
			debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[12], ke);
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[12]);
		}
		throw ke;
	}
	
	
	/**
	 * Assigns the certificate to the specified alias.<p>
	 * An existing entry for the alias may only be replaced if it is a
	 * certificate entry. The certificate is stored in a "certificate only"
	 * entry.<p>
	 *
	 * @param alias the alias.
	 * @param cert the certificate.
	 * @throws KeyStoreException if a certificate entry couldn't be assigned.
	 */
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[61], alias, cert);
		}

		synchronized (entries) {

			validateAlias (alias);	// validate the alias

			if (engineContainsAlias(alias)) {
				// Check the new certificate against the existing entry.
				validateKeyEntry(alias, null, cert, strings[64]);
			}

			// Sanity check for a valid cert.
			if (cert == null) {
				IllegalArgumentException iae = new IllegalArgumentException(strings[62]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[60], iae);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[60]);
				}
				throw iae;
			}

			Object oldEntry = getEntry(alias);
			if (oldEntry != null && !(oldEntry instanceof TrustedCertEntryRACF)) {
				KeyStoreException e = new KeyStoreException(strings[63]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[60], e);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[60]);
				}
				throw e;
			}

			TrustedCertEntryRACF trustedCertEntryRACF = new TrustedCertEntryRACF();

			trustedCertEntryRACF.alias = new String(alias);
			trustedCertEntryRACF.certOwner = null;

			trustedCertEntryRACF.date = new Date();
			trustedCertEntryRACF.cert = cert;

			if (oldEntry != null) {
				if (((TrustedCertEntryRACF)oldEntry).certOwner != null)
					// Keep the replaced entry so that store() writes it out too.
					replacedEntries.put(alias, oldEntry);
			}

			// overwrite any previous entry
			entries.put(alias, trustedCertEntryRACF);
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[60]);
		}
	}

	/**
	 * Checks a new key and certificate against the existing entry for the alias:
	 * 1. A key must be given exactly when the existing entry is a key entry.
	 * 2. The certificate must be a non-null X.509 certificate and currently valid.
	 * 3. The certificate stored for the alias must be currently valid.
	 *
	 * @param alias the alias.
	 * @param key the PrivateKey object for the alias.
	 * @param cert the certificate.
	 * @param nameOfMethod name of the calling operation, used in messages.
	 * @throws KeyStoreException if a check fails.
	 */
	private void validateKeyEntry(String alias, PrivateKey key, Certificate cert, String nameOfMethod) throws KeyStoreException {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[37], nameOfMethod);
			new HexDumpEncoder();
		}

		// 1. The key must be present exactly when the existing entry is a key entry.
		if (true == engineIsKeyEntry(alias) && null == key) {
			KeyStoreException e = new KeyStoreException (strings[40] + nameOfMethod + strings[30] + strings[39]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
			}
			throw e;
		}

		if (true == engineIsCertificateEntry(alias) && null != key) {
			KeyStoreException e = new KeyStoreException (strings[40] + nameOfMethod + strings[30] + strings[33]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
			}
			throw e;
		}

		// 2. Verify that there is a valid non-null certificate
		X509Certificate localCert;


		if (null == cert) {
			KeyStoreException e = new KeyStoreException (strings[40] + nameOfMethod + strings[30] + strings[31]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
			}
			throw e;
		}

		if(cert instanceof X509Certificate) {
			try {
				((X509Certificate)cert).checkValidity();
			}
			catch (Exception e) {
				if (e instanceof CertificateExpiredException) {
					KeyStoreException kse =  new KeyStoreException (strings[40] + nameOfMethod + strings[30] + strings[34]);
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], kse);
						debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
					}
					throw kse;
				}
				else {
					RuntimeException re = new RuntimeException(strings[32]+nameOfMethod+"", e);
					if(debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], re);
						debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[29]);
					}
					throw re;
				}
			}
		} else {
			// Only X.509 certificates are accepted
			KeyStoreException e = new KeyStoreException (strings[41] + nameOfMethod + strings[30] + strings[36]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], e);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
			}
			throw e;
		}
		// 3. Check the certificate already stored for the alias.
		try {
			Certificate certStore = engineGetCertificate(alias);
			localCert = (X509Certificate)certStore;
			localCert.checkValidity();
		} catch(Exception e) {
			if(e instanceof CertificateExpiredException){
				KeyStoreException kse =  new KeyStoreException (strings[40] + nameOfMethod + strings[30] + strings[43]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], kse);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
				}
				throw kse;
			}
			else {
				RuntimeException re = new RuntimeException(strings[38]+nameOfMethod+"", e);
				if(debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[37], re);
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[35]);
				}
				throw re;
			}
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[37], strings[42]);
		}
	}


	/**
	 * Deletes an entry from the entry table.
	 *
	 * @param alias The alias for the keystore entry to be deleted.
	 */
	public void engineDeleteEntry(String alias) throws KeyStoreException {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[1], alias);
		}

		 if(alias==null){
			String ss=strings[2];
			IllegalArgumentException iae=new IllegalArgumentException(ss);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[1], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[1]);
			}
			
			 throw iae;
		 }

		synchronized (entries) {
			Object oldEntry = getEntry(alias);

			if(oldEntry != null) {
				String certOwner = null;
				if (oldEntry instanceof TrustedCertEntryRACF)
					certOwner = ((TrustedCertEntryRACF)oldEntry).certOwner;
				else if (oldEntry instanceof PrivateKeyEntryRACF)
					certOwner = ((PrivateKeyEntryRACF)oldEntry).certOwner;

				if (certOwner != null) {
					// Keep the deleted entry so that store() writes it out too.
					replacedEntries.put(alias, oldEntry);
				}

				entries.remove(alias);
			}
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[1]);
		}

	}


	/**
	 * Lists all the alias names of this keystore.<p>
	 *
	 * @return enumeration of the alias names.
	 */
	public Enumeration engineAliases() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[0]);
		}
		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[0], entries.keys());
		}
		return entries.keys();
	}

	/**
	* Checks if the given alias exists in this keystore.
	*
	* @param alias the alias name
	*
	* @return true if the alias exists, false otherwise
	*/
	public boolean engineContainsAlias(String alias) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[55],alias);
		}

		if(alias==null){
			String ss=strings[2];
			IllegalArgumentException iae=new IllegalArgumentException(ss);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[55], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[55]);
			}
			throw iae;
		}


		boolean bool = false;
		
		if (getEntry(alias) != null) {
			bool = true;
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[55], new Boolean(bool));
		}

		return bool;
	}

	/**
	 * Retrieves the number of entries in this keystore.
	 *
	 * @return the number of entries in this keystore
	 */
	public int engineSize() {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[65]);
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[65], entries.size());
		}
		return entries.size();
	}

	/**
	 * Returns true if the entry identified by the given alias is a private key entry.
	 *
	 * @param alias the alias for keystore entry to be checked.
	 *
	 * @return true if the entry identified by the given alias is a key entry, false otherwise.
	 */
	public boolean engineIsKeyEntry(String alias)
	{
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[51],alias);
		}

		if(alias==null){
			String ss=strings[2];
			IllegalArgumentException iae=new IllegalArgumentException(ss);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[51], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[51]);
			}
			throw iae;
		}

		boolean bool = false;

		Object entry = getEntry(alias);

		// if there is a private key entry, then return true
		if (entry != null && entry instanceof PrivateKeyEntryRACF) bool = true;

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[51], bool);
		}

		return bool;
	}

	/**
	 *Returns true if the entry identified by the given alias is a trusted certificate entry.
	 *
	 *@param alias the alias for the keystore entry to be checked.
	 *@return true if the entry identified by the given alias is a certificate entry, false otherwise.
	 */
	public boolean engineIsCertificateEntry(String alias){
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[22], alias);
		}

		if(alias==null){
			String ss=strings[2];
			IllegalArgumentException iae=new IllegalArgumentException(ss);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[22], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[22]);
			}
			throw iae;
		}

		boolean bool = false;

		Object entry = getEntry(alias);

		if (entry != null && entry instanceof TrustedCertEntryRACF) bool = true;

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[22], bool);
		}

		return bool;
	}

	/**
	 * Returns the (alias) name of the first keystore entry whose certificate
	 * matches the given certificate.
	 *
	 * For a certificate entry its certificate is compared; for a key entry
	 * the first certificate of its chain is compared.
	 *
	 * @param cert the certificate to match with.
	 *
	 * @return the alias name of the first entry with a matching certificate,
	 * or null if no such entry exists in this keystore.
	 */
	public String engineGetCertificateAlias(java.security.cert.Certificate cert) {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[20], cert);
		}
		Enumeration e = entries.keys();
		while (e.hasMoreElements()) {
			String alias = (String) e.nextElement(); // get next key alias
			Object entry = entries.get(alias);
			Certificate c = null;
			if (entry instanceof TrustedCertEntryRACF)
				c = ((TrustedCertEntryRACF)entry).cert;
			else
			if (entry instanceof PrivateKeyEntryRACF && ((PrivateKeyEntryRACF)entry).chain != null)
				c = ((PrivateKeyEntryRACF)entry).chain[0];
			else
				continue;	// skip non-certificate entries
			if (c.equals(cert)) {
				if(debug != null) {
					debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[20], alias);
				}
				return alias;
			}
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[20], null);
		}
		return null;
	}

	public void engineStore(OutputStream os, char[] password) throws IOException, NoSuchAlgorithmException,
													    CertificateException {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[58], os, password);
		}

		if (os == null) {
			IllegalArgumentException iae = new IllegalArgumentException(strings[59]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, sourceName, strings[58], iae);
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[58]);
			}
			throw iae;
		}

		synchronized (entries) {
			char[] guessPassword;	// default password if none is given
			if (password == null) {
				guessPassword = strings[19].toCharArray();
			} else {
				guessPassword = password.clone();
			}

            MessageDigest md = createDigest(guessPassword);

			ObjectOutputStream outStream = new ObjectOutputStream (new DigestOutputStream (os, md));

			// Write info about keystore.
			outStream.writeObject (storeInfo);

			outStream.writeInt (MAGIC);

			outStream.writeInt (VERSION_1);

			// write how many replaced entries we are storing
			outStream.writeInt (replacedEntries.size());

			// write how many entries we are storing
			outStream.writeInt (entries.size());


			Enumeration e = replacedEntries.keys();
			while (e.hasMoreElements()) {
				String alias = (String) e.nextElement();
				Object reKey = replacedEntries.get(alias);
				outStream.writeObject(reKey);
			}

			// Write the current KeyStore entries.
			e = entries.keys();
			while (e.hasMoreElements()) {
				String alias = (String) e.nextElement();
				Object entryKey = entries.get(alias);
				outStream.writeObject(entryKey);
			}

			// Digest checksum.
			outStream.write (md.digest());
			outStream.flush();
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[58]);
		}
	}

	/**
	 * Load the keystore.
	 */
	public void engineLoad(InputStream is, char[] password) throws	IOException, NoSuchAlgorithmException, CertificateException {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[28], is, password);
		}

		synchronized (entries) {
			DataInputStream dataInputStream;

			MessageDigest md = null;
			CertificateFactory cf = null;
			Hashtable cfs = null;
			int count=0, type, version;
			ByteArrayInputStream bais;

			// Nothing to load from a null stream.
			if (is == null){
				return;
			}

			// Digest the stream when a password is given, to check its integrity.
			if (password != null) {
				md = createDigest(password);
				dataInputStream = new DataInputStream(new DigestInputStream (is, md));
			}
			else {
				dataInputStream = new DataInputStream(is);
			}

			int magic = dataInputStream.readInt();
			version = dataInputStream.readInt();
			if(magic != MAGIC || (version != VERSION_1 && version != VERSION_2)) {
				throw new IOException(strings[24]);
			}

			// setup CertificateFactory for certificates
			if (version == VERSION_1) {
				try {
					cf = CertificateFactory.getInstance(strings[25], strings[7]);
				} catch (NoSuchProviderException e) {
					cf = CertificateFactory.getInstance(strings[25]);
				}
			} else {
				// VERSION_2: one factory per certificate type, created as needed
				cfs = new Hashtable(3);
			}


			entries.clear();

			count = dataInputStream.readInt();

			for(int index = 0; index < count; index++) {
				type = dataInputStream.readInt();
				if(type == 1) {
					PrivateKeyEntryRACF privateKeyEntryRACF = new PrivateKeyEntryRACF();

					String alias = dataInputStream.readUTF();

					privateKeyEntryRACF.alias = new String(alias);
					privateKeyEntryRACF.certOwner = new String(dataInputStream.readUTF());

					privateKeyEntryRACF.date = new Date(dataInputStream.readLong());
					int length = dataInputStream.readInt();
					privateKeyEntryRACF.protectedKey = IOUtils.readExactlyNBytes(dataInputStream, length);
					try {
						privateKeyEntryRACF.chain = new Certificate[dataInputStream.readInt()];
					}
					catch (OutOfMemoryError oome)  {
						// a corrupt stream can carry a huge chain length
						throw new IOException(strings[26], oome);
					}

					for (int i=0; i < privateKeyEntryRACF.chain.length; i++)  {
						if (version == VERSION_2) {
							String type2 = dataInputStream.readUTF();
							if (cfs.containsKey(type2)) {
								cf = (CertificateFactory)cfs.get(type2);
							} else {
								try {
									cf = CertificateFactory.getInstance(type2, strings[7]);
								} catch (NoSuchProviderException e) {
									cf = CertificateFactory.getInstance(type2);
								}
								cfs.put (type2, (Object) cf);
							}
						}

						length = dataInputStream.readInt();
						byte[] encoded2 = IOUtils.readExactlyNBytes(dataInputStream, length);
						bais = new ByteArrayInputStream(encoded2);
						privateKeyEntryRACF.chain[i] = cf.generateCertificate(bais);
						bais.close();
					}

					entries.put(alias, privateKeyEntryRACF);
				} else if(type == 2) {
					TrustedCertEntryRACF trustedCertEntryRACF = new TrustedCertEntryRACF();

					String alias = dataInputStream.readUTF();

					trustedCertEntryRACF.alias = new String(alias);
					trustedCertEntryRACF.certOwner = new String (dataInputStream.readUTF());

					trustedCertEntryRACF.date = new Date(dataInputStream.readLong());

					// Create the trusted certificate.
					if (version == VERSION_2) {
						String type2 = dataInputStream.readUTF();
						if (cfs.containsKey(type2)) {
							cf = (CertificateFactory)cfs.get(type2);
						} else {
							try {
								cf = CertificateFactory.getInstance(type2, strings[7]);
							} catch (NoSuchProviderException e) {
								cf = CertificateFactory.getInstance(type2);
							}
							cfs.put (type2, (Object) cf);
						}
					}

					int length = dataInputStream.readInt();
					byte[] encoded2 = IOUtils.readExactlyNBytes(dataInputStream, length);
					bais = new ByteArrayInputStream(encoded2);
					trustedCertEntryRACF.cert = cf.generateCertificate(bais);
					bais.close();

					entries.put(alias, trustedCertEntryRACF);
				} else {
					throw new IOException(strings[23]);
				}
			}


			if(password != null) {
				byte[] computed = md.digest();
				byte[] actual = IOUtils.readExactlyNBytes(dataInputStream, computed.length);
				for (int i = 0; i < computed.length; i++){
					if (computed[i] != actual[i]){
						throw new IOException(strings[27]);
					}
				}
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[28]);
		}
	}

	// Creates a digest keyed with the password, used to check the keystore's integrity.
	private MessageDigest createDigest(char[] password)
									throws NoSuchAlgorithmException, UnsupportedEncodingException {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[4], password);
		}

        MessageDigest digestEngine = null;
        try {
            digestEngine = MessageDigest.getInstance(strings[5], strings[7]);
        } catch (NoSuchProviderException e) {
            // fall back to any provider
            digestEngine = MessageDigest.getInstance(strings[5]);
        }

        // feed the password as big-endian 16-bit chars, then wipe the copy
        byte[] keyBytes = new byte[2 * password.length];
        for (int i = 0, j = 0; i < password.length; i++) {
            keyBytes[j++] = (byte) (password[i]>> 8);
            keyBytes[j++] = (byte) password[i];
        }
        digestEngine.update(keyBytes);
        Arrays.fill(keyBytes, (byte)0);

        digestEngine.update(strings[3].getBytes(strings[6]));

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[4], digestEngine);
		}

		return digestEngine;
	}

	// Looks up an entry by alias, falling back to a case-insensitive match.
	private Object getEntry(String alias) {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, sourceName, strings[46], alias);
		}

		Object entry = entries.get(alias);

		if (entry == null) {
			Enumeration e = entries.keys();
			while (e.hasMoreElements()) {
				String possEntry = (String)e.nextElement();
				if(debug != null) {
					debug.text(Debug.TYPE_PUBLIC, sourceName, strings[48], possEntry);
				}
				if (alias.compareToIgnoreCase(possEntry) == 0) {
					entry = entries.get(possEntry);
					if(debug != null) {
						debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[50], entry);
					}
					return entry;
				}
			}
			if(debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[49] , null);
			}
			return null;
		} else {
			if(debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, sourceName, strings[47], entry);
			}
			return entry;
		}
	}
	
	private static char[] stringToChars(String input){
		char[] chars = input.toCharArray();

		if(chars != null && chars.length == 1) {
			// strings shorter than two characters get an extra mask on their first character
			char ch = chars[0];

			chars[0] = (char) (ch ^ 0x38);
		}

		return chars;
	}

	// Removes the per-position XOR mask and interns the result.
	private static String charsToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 103;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}
	

	// A private key with its chain, as a RACF keyring holds it; store() serializes it
	static class PrivateKeyEntryRACF implements java.io.Serializable {
		String alias;
		String certOwner;
		Certificate[] chain;
		Date date;
		byte[] protectedKey;
	}

	// A trusted certificate, as a RACF keyring holds it; store() serializes it
	static class TrustedCertEntryRACF implements java.io.Serializable {
		String alias;
		Certificate cert;
		String certOwner;
		Date date;
	}
}
