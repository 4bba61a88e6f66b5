/*
 * Provides a KeyStoreSpi that forwards keystore operations to a delegate implementation chosen
 * when the keystore is loaded. The constructor reads a setting through a privileged action, and
 * only when it matches a fixed string does it keep both a primary and a secondary implementation.
 * engineLoad buffers and marks the input, tries the primary class, and on failure rewinds and
 * retries with the secondary class, unless the error wraps an UnrecoverableKeyException. The other
 * engine methods pass straight to the delegate, so engineLoad must run before any of them. Fixed
 * strings for the debug log come from a static XOR decoder.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Wraps two KeyStoreSpi classes and creates a fresh instance of one of them on each engineLoad.
 */
class FallbackKeyStore extends KeyStoreSpi {
	
	private static final String dbgTag;
	private static final Debug debug;
	
	/**
	 * The secondary algorithm and class are null when the constructor finds the fallback disabled.
	 */
	private final String primaryAlgorithm, secondaryAlgorithm;
	private final Class<? extends KeyStoreSpi> primaryClass, secondaryClass;
	/**
	 * Set together with delegate in engineLoad and used only in debug messages.
	 */
	private String activeAlgorithm;
	private KeyStoreSpi delegate;
	private boolean primaryUsable = true;
	
	private static final String[] decodedStrings;

	public FallbackKeyStore(String primaryAlgorithm, Class<? extends KeyStoreSpi> primaryClass, String secondaryAlgorithm, Class<? extends KeyStoreSpi> secondaryClass) {
		// Running under doPrivileged makes the lookup use this class's protection domain rather
		// than the callers'.
		String fallbackSetting = AccessController.doPrivileged(new FallbackSettingAction(this));
		// True only when the setting equals a fixed table string, ignoring case; a null setting
		// gives false because equalsIgnoreCase returns false for null.
		this.primaryUsable = decodedStrings[17].equalsIgnoreCase(fallbackSetting);
		if (primaryUsable) {
			this.primaryAlgorithm = primaryAlgorithm;
			this.secondaryAlgorithm = secondaryAlgorithm;
			this.primaryClass = primaryClass;
			this.secondaryClass = secondaryClass;
		} else {
			this.primaryAlgorithm = primaryAlgorithm;
			// Leaving these null is consistent because engineLoad checks primaryUsable before it
			// reaches the secondary path.
			this.secondaryAlgorithm = null;
			this.primaryClass = primaryClass;
			this.secondaryClass = null;
			if (debug != null) {
				debug.text(
						2L,
						decodedStrings[21],
						decodedStrings[22],
						decodedStrings[18] + primaryAlgorithm + decodedStrings[19] + secondaryAlgorithm + decodedStrings[20]);
			}
		}
	}

	@Override
	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		// This and every forwarding method below use the delegate assigned by the most recent
		// engineLoad; before any load, delegate is null.
		return delegate.engineGetKey(alias, password);
	}

	@Override
	public Certificate[] engineGetCertificateChain(String alias) {
		return delegate.engineGetCertificateChain(alias);
	}

	@Override
	public Certificate engineGetCertificate(String alias) {
		return delegate.engineGetCertificate(alias);
	}

	@Override
	public Date engineGetCreationDate(String alias) {
		return delegate.engineGetCreationDate(alias);
	}

	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
		delegate.engineSetKeyEntry(alias, key, password, chain);
	}

	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		delegate.engineSetKeyEntry(alias, key, chain);
	}

	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		delegate.engineSetCertificateEntry(alias, cert);
	}

	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException {
		delegate.engineDeleteEntry(alias);
	}

	@Override
	public Enumeration<String> engineAliases() {
		return delegate.engineAliases();
	}

	@Override
	public boolean engineContainsAlias(String alias) {
		return delegate.engineContainsAlias(alias);
	}

	@Override
	public int engineSize() {
		return delegate.engineSize();
	}

	@Override
	public boolean engineIsKeyEntry(String alias) {
		return delegate.engineIsKeyEntry(alias);
	}

	@Override
	public boolean engineIsCertificateEntry(String alias) {
		return delegate.engineIsCertificateEntry(alias);
	}

	@Override
	public String engineGetCertificateAlias(Certificate cert) {
		return delegate.engineGetCertificateAlias(cert);
	}

	@Override
	public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
		return delegate.engineGetEntry(alias, protParam);
	}

	@Override
	public void engineSetEntry(String alias, KeyStore.Entry Entry, KeyStore.ProtectionParameter protParam) throws KeyStoreException {
		delegate.engineSetEntry(alias, Entry, protParam);
	}

	@Override
	public boolean engineEntryInstanceOf(String alias, Class<? extends KeyStore.Entry> entryClass) {
		return delegate.engineEntryInstanceOf(alias, entryClass);
	}

	@Override
	public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		try {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, decodedStrings[13], decodedStrings[15], decodedStrings[16] + activeAlgorithm + decodedStrings[14]);
			}
			// The data is written in the format of whichever implementation the last engineLoad
			// picked, which is the one named by activeAlgorithm in the log line above.
			delegate.engineStore(stream, password);
		} catch (IOException e) {
			throw e;
		}
	}

	@Override
	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
		// Without a stream to load from, or with the fallback disabled, only the primary keystore is used.
		if (stream == null || !primaryUsable) {
			try {
				// A new instance is made on every load, so entries from an earlier load are
				// dropped; a null stream asks that instance for an empty keystore.
				delegate = this.primaryClass.newInstance();
			} catch (InstantiationException | IllegalAccessException reflectiveException) {
				// ignored
			}
			activeAlgorithm = this.primaryAlgorithm;
			if (debug != null && stream == null) {
				debug.text(Debug.TYPE_PUBLIC, decodedStrings[5], decodedStrings[8], decodedStrings[9] + activeAlgorithm + decodedStrings[7]);
			}
			delegate.engineLoad(stream, password);
			return;
		}
		
		// Try and load against the primary implementation and reset against the secondary implementation on failure.
		InputStream in = new BufferedInputStream(stream);
		// Holds the exception in flight, so the finally block can attach a close failure to it as
		// suppressed instead of replacing it.
		Throwable resS = null;
		try {
			// Mark the start so the secondary keystore can re-read the same data.
			in.mark(Integer.MAX_VALUE);
			try {
				delegate = this.primaryClass.newInstance();
				activeAlgorithm = this.primaryAlgorithm;
				delegate.engineLoad(in, password);
			} catch (Exception e) {
				// The primary keystore failed; retry with the secondary one.
				if (e instanceof IOException && e.getCause() instanceof UnrecoverableKeyException) {
					throw (IOException) e; // most likely a bad password; avoid trying with the secondary algo
				}
				try {
					// The secondary gets its own new instance, so nothing from the failed primary
					// load is reused.
					delegate = secondaryClass.newInstance();
					activeAlgorithm = secondaryAlgorithm;
					// The reset must come before the secondary load; without it the secondary
					// would start reading wherever the primary stopped.
					in.reset(); // rewind to the marked start
					delegate.engineLoad(in, password);
					if (debug != null) {
						debug.text(2L, decodedStrings[10], decodedStrings[2], decodedStrings[6] + primaryAlgorithm + decodedStrings[4] + secondaryAlgorithm + decodedStrings[0]);
					}
				} catch (InstantiationException | IllegalAccessException reflectiveException) {
					// ignored
				} catch (IOException | NoSuchAlgorithmException | CertificateException secondaryException) {
					// don't hide a possibly bad password on the secondary algo
					if (secondaryException instanceof IOException && secondaryException.getCause() instanceof UnrecoverableKeyException) {
						throw (IOException) secondaryException;
					}
					// otherwise report the error of the primary keystore
					if (e instanceof IOException) {
						throw (IOException) e;
					}
					if (e instanceof CertificateException) {
						throw (CertificateException) e;
					}
					if (e instanceof NoSuchAlgorithmException) {
						throw (NoSuchAlgorithmException) e;
					}
				}
			}
		} catch (Throwable resT0) {
			resS = resT0;
			// Java's precise rethrow lets this Throwable leave with only the checked types the
			// method declares.
			throw resT0;
		} finally {
			if (in != null) {
				if (resS != null) {
					try {
						in.close();
					} catch (Throwable resT21) {
						resS.addSuppressed(resT21);
					}
				} else {
					// Closing the buffered wrapper also closes the caller's stream, after both
					// success and failure.
					in.close();
				}
			}
		}
		if (debug != null) {
			// Reached only when no exception escaped, and it logs the implementation that finally
			// loaded.
			debug.text(2L, decodedStrings[11], decodedStrings[3], decodedStrings[1] + activeAlgorithm + decodedStrings[12]);
		}
	}
	
	// XORs each character with a key that repeats every five positions.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends only on index mod 5; for example index 7 gives 7 % 5 = 2, so that
			// character is XORed with 26. Applying the same XOR twice restores the input.
			switch (index % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the canonical String instance for this content.
		return new String(chars).intern();
	}
	
	static {
		dbgTag = decode("");
		decodedStrings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
		// The Debug instance may be null, and every use above checks for null before logging.
		debug = Debug.getInstance(decode(""));
	}
}
