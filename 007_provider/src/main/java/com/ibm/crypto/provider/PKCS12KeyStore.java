/*
 * Keeps an in-memory table of key and certificate entries behind the standard KeyStoreSpi calls,
 * and reads and writes that table as a password-protected PKCS#12 PFX structure. Every alias is
 * lowercased before lookup or insertion. Each entry is one of four private classes: a key or a
 * certificate, with or without a friendly name from the file. Private keys are held only in the
 * encrypted form that KeyProtector produces, and they are recovered on demand with the caller's
 * password. engineLoad first builds named entries, then unnamed keys whose certificates it finds
 * by a sign-and-verify probe, then leftover certificates; engineStore writes entries back with
 * local key IDs that tie each key to its first certificate.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs12.PFX;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the key repository implementation
 * for PKCS12.
 *
 * <p>
 * For protecting the private keys in the key store,
 * a password based encryption algorithm is used.
 *
 */
public class PKCS12KeyStore extends KeyStoreSpi {

	/**
	 * Maps a lowercased alias to a KeyEntry, UnnamedKeyEntry, CertEntry or UnnamedCertEntry; the
	 * set, delete, store and load methods synchronize on this table for the whole of their update.
	 */
	private Hashtable entries = new Hashtable();

	/**
	 * Bytes that buildCertificateChain signs with a candidate private key and then verifies
	 * against each certificate's public key; set once in the static initializer.
	 */
	private final static byte[] probeData;

	/**
	 * Set to the epoch in the static initializer.
	 */
	private static Date epochDate;

	/**
	 * Indexed table of exception messages, signature algorithm names and the provider name passed
	 * to getInstance; the static initializer fills it in order from 0 to 18, so there is no higher
	 * index.
	 */
	private static final String strings[];

	/**
	 * Returns null for an unknown alias or a certificate entry. Otherwise it parses the stored
	 * EncryptedPrivateKeyInfo bytes and decrypts them with the given password; stored bytes that
	 * no longer parse are reported as UnrecoverableKeyException.
	 */
	public Key engineGetKey( String alias, char password[] )
		throws NoSuchAlgorithmException,
				UnrecoverableKeyException {
			Key key = null;
			Object entry = entries.get( alias.toLowerCase() );
			// Both key classes pass this test; the two branches below differ only in the cast.
			if ( entry != null && !( entry instanceof CertEntry ) && !( entry instanceof UnnamedCertEntry ) ) {
				KeyProtector protector = new KeyProtector( password );
				if ( entry instanceof KeyEntry ) {
					byte encoded[] = ( (KeyEntry) entry ).protectedKey;
					EncryptedPrivateKeyInfo info = null;
					try {
						info = new EncryptedPrivateKeyInfo( encoded );
					} catch ( IOException e ) {
						throw new UnrecoverableKeyException( strings[9] );
					}
					key = protector.recover( info );
				} else if ( entry instanceof UnnamedKeyEntry ) {
					byte encoded[] = ( (UnnamedKeyEntry) entry ).protectedKey;
					EncryptedPrivateKeyInfo info = null;
					try {
						info = new EncryptedPrivateKeyInfo( encoded );
					} catch ( IOException e ) {
						throw new UnrecoverableKeyException( strings[9] );
					}
					key = protector.recover( info );
				}
				return key;
			} else {
				return null;
			}
		}

	/**
	 * Returns a copy of the stored array, so callers cannot reorder or replace the entry's
	 * certificates. Returns null for certificate entries and for keys saved without a chain.
	 */
	public Certificate[] engineGetCertificateChain( String alias ) {
		Certificate chain[] = null;
		Object entry = entries.get( alias.toLowerCase() );
		if ( entry != null ) {
			if ( entry instanceof KeyEntry && ( (KeyEntry) entry ).chain != null ) {
				chain = ( (KeyEntry) entry ).chain.clone();
			} else if ( entry instanceof UnnamedKeyEntry && ( (UnnamedKeyEntry) entry ).chain != null ) {
				chain = ( (UnnamedKeyEntry) entry ).chain.clone();
			}
		}
		return chain;
	}

	/**
	 * For key entries, the first element of the chain stands in for the entry's certificate.
	 */
	public Certificate engineGetCertificate( String alias ) {
		Certificate cert = null;
		Object entry = entries.get( alias.toLowerCase() );
		if ( entry != null ) {
			if ( entry instanceof CertEntry ) {
				cert = ( (CertEntry) entry ).cert;
			} else if ( entry instanceof UnnamedCertEntry ) {
				cert = ( (UnnamedCertEntry) entry ).cert;
			} else if ( entry instanceof KeyEntry && ( (KeyEntry) entry ).chain != null ) {
				cert = ( (KeyEntry) entry ).chain[0];
			} else if ( entry instanceof UnnamedKeyEntry && ( (UnnamedKeyEntry) entry ).chain != null ) {
				cert = ( (UnnamedKeyEntry) entry ).chain[0];
			}
		}
		return cert;
	}

	/**
	 * Unknown aliases and entries with no recorded date report the epoch, new Date(0), instead of
	 * null.
	 */
	public Date engineGetCreationDate( String alias ) {
		Object entry = entries.get( alias.toLowerCase() );
		Date date = null;
		if ( entry != null ) {
			if ( entry instanceof KeyEntry ) {
				date = ( (KeyEntry) entry ).getDate();
			} else if ( entry instanceof CertEntry ) {
				date = ( (CertEntry) entry ).getDate();
			} else if ( entry instanceof UnnamedCertEntry ) {
				date = ( (UnnamedCertEntry) entry ).getDate();
			} else if ( entry instanceof UnnamedKeyEntry ) {
				date = ( (UnnamedKeyEntry) entry ).getDate();
			}
		}
		if ( date != null ) {
			return date;
		} else {
			return new Date( 0 );
		}
	}

	/**
	 * Accepts only PrivateKey instances, encrypts each with the entry password and stamps it with
	 * the current time; any entry already under the alias, certificate or key, is replaced.
	 */
	public void engineSetKeyEntry( String alias, Key key, char password[], Certificate chain[] ) throws KeyStoreException {
		synchronized ( entries ) {
			try {
				KeyProtector protector = new KeyProtector( password );
				if ( !( key instanceof PrivateKey ) ) {
					throw new KeyStoreException( strings[7] );
				}
				KeyEntry keyEntry = new KeyEntry();
				keyEntry.setDate( new Date() );
				keyEntry.protectedKey = protector.protect( (PrivateKey) key );
				// A chain of one certificate skips the consistency check; a longer chain must link
				// issuer to subject in order with no repeats.
				if ( chain != null ) {
					if ( chain.length > 1 ) {
						if ( !isChainConsistent( chain ) ) {
							throw new KeyStoreException( strings[6] );
						}
					}
					// Cloning keeps later changes to the caller's array out of the stored entry.
					keyEntry.chain = chain.clone();
				}
				entries.put( alias.toLowerCase(), keyEntry );
			} catch ( Exception e ) {
				throw new KeyStoreException( e.getMessage() );
			}
		}
	}

	/**
	 * Pre-encoded keys are not accepted; this overload always throws.
	 */
	public void engineSetKeyEntry( String alias, byte key[], Certificate chain[] ) throws KeyStoreException {
		throw new KeyStoreException( strings[10] );
	}

	/**
	 * Refuses to overwrite a KeyEntry, while an UnnamedKeyEntry or a certificate under the same
	 * alias is replaced. The new entry has no date, so its creation date reads as the epoch.
	 */
	public void engineSetCertificateEntry( String alias, Certificate cert ) throws KeyStoreException {
		synchronized ( entries ) {
			Object entry = entries.get( alias.toLowerCase() );
			if ( entry != null && entry instanceof KeyEntry ) {
				throw new KeyStoreException( strings[11] );
			}
			CertEntry certEntry = new CertEntry();
			certEntry.cert = cert;
			entries.put( alias.toLowerCase(), certEntry );
		}
	}

	public void engineDeleteEntry( String alias ) throws KeyStoreException {
		synchronized ( entries ) {
			entries.remove( alias.toLowerCase() );
		}
	}

	/**
	 * Aliases come back lowercased, as stored, not in the case callers passed.
	 */
	public Enumeration engineAliases() {
		return entries.keys();
	}

	public boolean engineContainsAlias( String alias ) {
		return entries.containsKey( alias.toLowerCase() );
	}

	/**
	 * Counts all four entry kinds.
	 */
	public int engineSize() {
		return entries.size();
	}

	/**
	 * Unnamed keys read from a file count as key entries too.
	 */
	public boolean engineIsKeyEntry( String alias ) {
		boolean result = false;
		Object entry = entries.get( alias.toLowerCase() );
		if ( entry != null ) {
			if ( entry instanceof KeyEntry || entry instanceof UnnamedKeyEntry ) {
				result = true;
			}
		}
		return result;
	}

	public boolean engineIsCertificateEntry( String alias ) {
		boolean result = false;
		Object entry = entries.get( alias.toLowerCase() );
		if ( entry != null ) {
			if ( entry instanceof CertEntry || entry instanceof UnnamedCertEntry ) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Scans entries in table order and returns the first alias whose certificate, or whose chain's
	 * first certificate, equals the given one; key entries without a chain are skipped.
	 */
	public String engineGetCertificateAlias( Certificate cert ) {
		Enumeration aliases = entries.keys();
		while ( aliases.hasMoreElements() ) {
			String alias = (String) aliases.nextElement();
			Object entry = entries.get( alias );
			Certificate entryCert = null;
			if ( entry instanceof CertEntry ) {
				entryCert = ( (CertEntry) entry ).cert;
			} else if ( entry instanceof UnnamedCertEntry ) {
				entryCert = ( (UnnamedCertEntry) entry ).cert;
			} else if ( entry instanceof KeyEntry && ( (KeyEntry) entry ).chain != null ) {
				entryCert = ( (KeyEntry) entry ).chain[0];
			} else if ( entry instanceof UnnamedKeyEntry && ( (UnnamedKeyEntry) entry ).chain != null ) {
				entryCert = ( (UnnamedKeyEntry) entry ).chain[0];
			} else {
				continue;
			}
			if ( entryCert.equals( cert ) ) {
				return alias;
			}
		}
		return null;
	}

	/**
	 * Writes every entry into a new PFX, protects it with the store password and encodes it to the
	 * stream. The null check sits outside the try, so it escapes as IllegalArgumentException,
	 * while every later failure becomes an IOException.
	 */
	public void engineStore( OutputStream stream, char password[] ) throws IOException, NoSuchAlgorithmException, CertificateException {
		synchronized ( entries ) {
			if ( password == null ) {
				throw new IllegalArgumentException( strings[5] );
			}
			// Local key IDs are decimal strings of a counter seeded with the current time in
			// milliseconds and bumped once per key and per certificate. Example: with seed 1000, a
			// KeyEntry dated 500 with two certificates uses "500" for the key and the first
			// certificate, "1001" for the second certificate, and leaves the counter at 1003.
			long nextId = new Date().getTime();
			try {
				PFX pfx = new PFX();
				Enumeration aliases = entries.keys();
				while ( aliases.hasMoreElements() ) {
					String alias = (String) aliases.nextElement();
					Object entry = entries.get( alias );
					if ( entry instanceof KeyEntry ) {
						long id = nextId++;
						byte localKeyId[] = ( String.valueOf( id ) ).getBytes();
						KeyProtector protector = new KeyProtector( password );
						byte encoded[] = ( (KeyEntry) entry ).protectedKey;
						EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo( encoded );
						// The result is discarded; the call only checks that the store password
						// decrypts this key, so a mismatch aborts the store before anything is
						// encoded to the stream.
						protector.recover( info );
						Date date = ( (KeyEntry) entry ).getDate();
						// The creation time replaces the counter value, so engineLoad can parse it
						// back into the entry's date.
						if ( date != null ) {
							localKeyId = ( String.valueOf( date.getTime() ) ).getBytes();
						}
						pfx.addShroudedKey( info, alias, localKeyId );
						Certificate chain[] = ( (KeyEntry) entry ).chain;
						if ( chain != null ) {
							// The first certificate shares the key's ID, which pairs it with the
							// key; each later certificate gets a fresh counter value.
							for ( int i = 0; i < chain.length; i++ ) {
								pfx.addCertificate( chain[i], alias, localKeyId );
								id = nextId++;
								localKeyId = ( String.valueOf( id ) ).getBytes();
							}

						}
					} else if ( entry instanceof UnnamedKeyEntry ) {
						long id = nextId++;
						byte localKeyId[] = ( String.valueOf( id ) ).getBytes();
						KeyProtector protector = new KeyProtector( password );
						byte encoded[] = ( (UnnamedKeyEntry) entry ).protectedKey;
						EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo( encoded );
						protector.recover( info );
						pfx.addShroudedKey( info, alias, localKeyId );
						Certificate chain[] = ( (UnnamedKeyEntry) entry ).chain;
						if ( chain != null ) {
							for ( int j = 0; j < chain.length; j++ ) {
								// Certificates of an unnamed key are written without a friendly
								// name, although the key itself is written under its generated
								// alias.
								pfx.addCertificate( chain[j], null, localKeyId );
								id = nextId++;
								localKeyId = ( String.valueOf( id ) ).getBytes();
							}

						}
					} else if ( entry instanceof CertEntry ) {
						long id = nextId++;
						byte localKeyId[] = ( String.valueOf( id ) ).getBytes();
						pfx.addCertificate( ( (CertEntry) entry ).cert, alias, localKeyId );
					} else if ( entry instanceof UnnamedCertEntry ) {
						long id = nextId++;
						byte localKeyId[] = ( String.valueOf( id ) ).getBytes();
						pfx.addCertificate( ( (UnnamedCertEntry) entry ).cert, null, localKeyId );
					}
				}
				// Protection is applied after all bags are added and before encoding.
				pfx.protect( strings[3], password );
				pfx.encode( stream );
			} catch ( Exception exception ) {
				throw new IOException( strings[4] + exception.getMessage() );
			}
		}
	}

	/**
	 * Merges a PFX stream into the table without clearing it, so loaded aliases add to existing
	 * ones or replace them. A null stream or a null password returns at once and leaves the table
	 * untouched.
	 */
	public void engineLoad( InputStream stream, char password[] ) throws IOException, NoSuchAlgorithmException, CertificateException {
		synchronized ( entries ) {
			if ( stream == null ) {
				return;
			}
			if ( password == null ) {
				return;
			}
			// The whole stream is buffered because PFX parses from a byte array.
			byte data[] = stream.readAllBytes();
			PFX pfx = null;
			try {
				pfx = new PFX( data );
			} catch ( IOException e ) {
				throw new IOException( strings[2], e );
			}
			// The integrity MAC is checked with the password before any content is read.
			if ( !pfx.verifyMac( password ) ) {
				throw new IOException( strings[1] );
			}
			String friendlyNames[] = null;
			// A failure to read friendly names is treated as a file with none, which sends every
			// item through the unnamed passes below.
			try {
				friendlyNames = pfx.getFriendlyNames( password );
			} catch ( Exception e ) {
				friendlyNames = null;
			}
			// Items claimed by a friendly name are collected here so that the unnamed passes below
			// can subtract them.
			Vector namedCerts = new Vector();
			Vector namedPrivateKeys = new Vector();
			Vector namedShroudedKeys = new Vector();
			// first certificates of the key entries built so far
			Vector chainLeaves = new Vector();
			Certificate certs[] = null;
			PrivateKeyInfo privateKeys[] = null;
			EncryptedPrivateKeyInfo shroudedKeys[] = null;
			try {
				// The three full lists are fetched once; the per-name results below are later
				// matched against them.
				certs = pfx.getCertificates( password );
				privateKeys = pfx.getPrivateKeys( password );
				shroudedKeys = pfx.getShroudedKeys( password );
			} catch ( Exception exception ) {
				throw new IOException( strings[0] + exception.getMessage() );
			}
			// For each friendly name, a plain private key wins over a shrouded one; only when the
			// name has neither does it become a CertEntry.
			if ( friendlyNames != null ) {
				try {
					for ( int i = 0; i < friendlyNames.length; i++ ) {
						PrivateKeyInfo keysByName[] = pfx.getPrivateKeysByFriendlyName( password, friendlyNames[i] );
						EncryptedPrivateKeyInfo shroudedByName[] = pfx.getShroudedKeysByFriendlyName( password, friendlyNames[i] );
						Certificate certsByName[] = pfx.getCertificatesByFriendlyName( password, friendlyNames[i] );
						if ( certsByName != null ) {
							for ( int j = 0; j < certsByName.length; j++ ) {
								namedCerts.add( certsByName[j] );
							}

						}
						Certificate chain[] = null;
						if ( keysByName != null ) {
							for ( int j = 0; j < keysByName.length; j++ ) {
								namedPrivateKeys.add( keysByName[j] );
							}

						}
						if ( shroudedByName != null ) {
							for ( int j = 0; j < shroudedByName.length; j++ ) {
								namedShroudedKeys.add( shroudedByName[j] );
							}

						}
						// Only the first key under a name is kept, and its chain is searched among
						// all certificates in the file, not just those with this name.
						if ( keysByName != null && keysByName.length != 0 ) {
							try {
								Certificate allCerts[] = certs;
								PrivateKey key = reparsePrivateKey( keysByName[0] );
								chain = buildCertificateChain( key, allCerts );
								byte localKeyId[] = pfx.getLocalKeyIdOfPrivateKey( new PrivateKeyInfo( key.getEncoded() ), password );
								// If the local key ID is a decimal number, it is read as the
								// creation time in milliseconds, matching what engineStore writes;
								// any other ID leaves the date at the epoch.
								long time = 0L;
								try {
									time = Long.parseLong( new String( localKeyId ) );
								} catch ( Exception ignored ) {
								}
								KeyEntry keyEntry = new KeyEntry();
								keyEntry.setDate( new Date( time ) );
								if ( chain != null ) {
									keyEntry.chain = chain.clone();
									// The chain's first certificate is remembered so that the
									// final certificate pass does not add it again as a separate
									// entry.
									chainLeaves.add( keyEntry.chain[0] );
								}
								keyEntry.protectedKey = new KeyProtector( password ).protect( keysByName[0] );
								entries.put( friendlyNames[i].toLowerCase(), keyEntry );
							} catch ( Exception exception ) {
								throw exception;
							}
						} else if ( shroudedByName == null || shroudedByName.length == 0 ) {
							if ( certsByName != null && certsByName.length != 0 ) {
								CertEntry certEntry = new CertEntry();
								// When several certificates share the name, the last one returned
								// becomes the entry.
								certEntry.cert = certsByName[certsByName.length - 1];
								entries.put( friendlyNames[i].toLowerCase(), certEntry );
							}
						} else {
							try {
								// The shrouded key is decrypted with the store password and
								// reparsed so that the sign-and-verify chain search can use it.
								PrivateKey key = reparsePrivateKey( new PrivateKeyInfo( shroudedByName[0].decrypt( password ) ) );
								Certificate allCerts[] = pfx.getCertificates( password );
								chain = buildCertificateChain( key, allCerts );
								byte localKeyId[] = pfx.getLocalKeyIdOfShroudedKey( shroudedByName[0], password );
								long time = 0L;
								try {
									time = Long.parseLong( new String( localKeyId ) );
								} catch ( Exception ignored ) {
								}
								KeyEntry keyEntry = new KeyEntry();
								keyEntry.setDate( new Date( time ) );
								if ( chain != null ) {
									keyEntry.chain = chain.clone();
									chainLeaves.add( keyEntry.chain[0] );
								}
								// The decrypted key is encrypted again with the store password
								// through KeyProtector, the same form engineSetKeyEntry stores.
								keyEntry.protectedKey = new KeyProtector( password ).protect( key );
								entries.put( friendlyNames[i].toLowerCase(), keyEntry );
							} catch ( Exception exception ) {
								throw exception;
							}
						}
					}

				} catch ( Exception exception ) {
					// Any failure while building named entries aborts the load as an IOException.
					throw new IOException( strings[0] + exception.getMessage() );
				}
			}
			// Unnamed plain keys: if no key was claimed by a name, every plain key is processed,
			// and a key with no matching certificate is dropped without an error.
			if ( privateKeys != null && privateKeys.length != 0 ) {
				if ( namedPrivateKeys.size() == 0 ) {
					for ( int i = 0; i < privateKeys.length; i++ ) {
						try {
							Certificate chain[] = buildCertificateChain( reparsePrivateKey( privateKeys[i] ), certs );
							UnnamedKeyEntry keyEntry = new UnnamedKeyEntry();
							if ( chain != null ) {
								keyEntry.chain = chain.clone();
								chainLeaves.add( keyEntry.chain[0] );
								keyEntry.protectedKey = new KeyProtector( password ).protect( privateKeys[i] );
								// The generated alias joins the serial number, subject and issuer
								// of the chain's first certificate; for serial 12, subject CN=A
								// and issuer CN=B it becomes "12cn=acn=b" after lowercasing.
								String alias = ( (X509Certificate) keyEntry.chain[0] ).getSerialNumber().toString() + ( (X509Certificate) keyEntry.chain[0] ).getSubjectDN().toString() + ( (X509Certificate) keyEntry.chain[0] ).getIssuerDN().toString();
								entries.put( alias.toLowerCase(), keyEntry );
							}
						} catch ( Exception exception ) {
							throw new IOException( exception.getMessage() );
						}
					}

				} else if ( namedPrivateKeys.size() < privateKeys.length ) {
					Vector remaining = new Vector();
					for ( int i = 0; i < privateKeys.length; i++ ) {
						remaining.add( privateKeys[i] );
					}

					Enumeration named = namedPrivateKeys.elements();
					while ( named.hasMoreElements() ) {
						PrivateKey namedKey = (PrivateKey) named.nextElement();
						for ( int i = 0; i < remaining.size(); i++ ) {
							if ( bytesEqual( namedKey.getEncoded(), ( (PrivateKey) remaining.elementAt( i ) ).getEncoded() ) ) {
								remaining.remove( i );
								// Setting i to the size ends the scan, so each named key removes
								// at most one match, and a duplicated key is removed once per
								// named copy.
								i = remaining.size();
							}
						}

					}
					if ( remaining.size() != 0 ) {
						for ( int i = 0; i < remaining.size(); i++ ) {
							try {
								PrivateKey key = reparsePrivateKey( (PrivateKey) remaining.elementAt( i ) );
								Certificate chain[] = buildCertificateChain( key, certs );
								UnnamedKeyEntry keyEntry = new UnnamedKeyEntry();
								if ( chain != null ) {
									keyEntry.chain = chain.clone();
									chainLeaves.add( keyEntry.chain[0] );
									keyEntry.protectedKey = new KeyProtector( password ).protect( key );
									String alias = ( (X509Certificate) keyEntry.chain[0] ).getSerialNumber().toString() + ( (X509Certificate) keyEntry.chain[0] ).getSubjectDN().toString() + ( (X509Certificate) keyEntry.chain[0] ).getIssuerDN().toString();
									entries.put( alias.toLowerCase(), keyEntry );
								}
							} catch ( Exception ignored ) {
							}
						}

					}
				}
			}
			// Shrouded keys follow the same rules as plain keys, comparing encoded
			// EncryptedPrivateKeyInfo bytes when subtracting named ones.
			if ( shroudedKeys == null || shroudedKeys.length == 0 ) {
				// nothing to do
			} else if ( namedShroudedKeys.size() == 0 ) {
				for ( int i = 0; i < shroudedKeys.length; i++ ) {
					try {
						PrivateKeyInfo info = new PrivateKeyInfo( shroudedKeys[i].decrypt( password ) );
						Certificate chain[] = buildCertificateChain( reparsePrivateKey( info ), certs );
						UnnamedKeyEntry keyEntry = new UnnamedKeyEntry();
						if ( chain != null ) {
							keyEntry.chain = chain.clone();
							chainLeaves.add( keyEntry.chain[0] );
							keyEntry.protectedKey = new KeyProtector( password ).protect( info );
							String alias = ( (X509Certificate) keyEntry.chain[0] ).getSerialNumber().toString() + ( (X509Certificate) keyEntry.chain[0] ).getSubjectDN().toString() + ( (X509Certificate) keyEntry.chain[0] ).getIssuerDN().toString();
							entries.put( alias.toLowerCase(), keyEntry );
						}
					} catch ( Exception exception ) {
						throw new IOException( exception.getMessage() );
					}
				}

			} else if ( namedShroudedKeys.size() < shroudedKeys.length ) {
				Vector remaining = new Vector();
				for ( int i = 0; i < shroudedKeys.length; i++ ) {
					remaining.add( shroudedKeys[i] );
				}

				Enumeration named = namedShroudedKeys.elements();
				while ( named.hasMoreElements() ) {
					EncryptedPrivateKeyInfo namedInfo = (EncryptedPrivateKeyInfo) named.nextElement();
					for ( int i = 0; i < remaining.size(); i++ ) {
						if ( bytesEqual( namedInfo.encode(), ( (EncryptedPrivateKeyInfo) remaining.elementAt( i ) ).encode() ) ) {
							remaining.remove( i );
							i = remaining.size();
						}
					}

				}
				if ( remaining.size() != 0 ) {
					for ( int i = 0; i < remaining.size(); i++ ) {
						try {
							PrivateKey key = reparsePrivateKey( new PrivateKeyInfo( ( (EncryptedPrivateKeyInfo) remaining.elementAt( i ) ).decrypt( password ) ) );
							Certificate chain[] = buildCertificateChain( key, certs );
							UnnamedKeyEntry keyEntry = new UnnamedKeyEntry();
							if ( chain != null ) {
								keyEntry.chain = chain.clone();
								chainLeaves.add( keyEntry.chain[0] );
								keyEntry.protectedKey = new KeyProtector( password ).protect( key );
								String alias = ( (X509Certificate) keyEntry.chain[0] ).getSerialNumber().toString() + ( (X509Certificate) keyEntry.chain[0] ).getSubjectDN().toString() + ( (X509Certificate) keyEntry.chain[0] ).getIssuerDN().toString();
								entries.put( alias.toLowerCase(), keyEntry );
							}
						} catch ( Exception ignored ) {
						}
					}

				}
			}
			// Certificates come last; with nothing named and no chain leaves, every certificate
			// becomes an UnnamedCertEntry.
			if ( certs == null || certs.length == 0 ) {
				// nothing to do
			} else if ( namedCerts.size() == 0 && chainLeaves.size() == 0 ) {
				for ( int i = 0; i < certs.length; i++ ) {
					try {
						UnnamedCertEntry certEntry = new UnnamedCertEntry();
						certEntry.cert = certs[i];
						String alias = ( (X509Certificate) certEntry.cert ).getSerialNumber().toString() + ( (X509Certificate) certEntry.cert ).getSubjectDN().toString() + ( (X509Certificate) certEntry.cert ).getIssuerDN().toString();
						entries.put( alias.toLowerCase(), certEntry );
					} catch ( Exception exception ) {
						throw new IOException( exception.getMessage() );
					}
				}

			} else if ( namedCerts.size() < certs.length ) {
				Vector remaining = new Vector();
				for ( int i = 0; i < certs.length; i++ ) {
					remaining.add( certs[i] );
				}

				Enumeration named = namedCerts.elements();
				while ( named.hasMoreElements() ) {
					Certificate namedCert = (Certificate) named.nextElement();
					for ( int i = 0; i < remaining.size(); i++ ) {
						if ( ( (X509Certificate) namedCert ).getSerialNumber().compareTo( ( (X509Certificate) remaining.elementAt( i ) ).getSerialNumber() ) == 0 && bytesEqual( namedCert.getEncoded(), ( (X509Certificate) remaining.elementAt( i ) ).getEncoded() ) ) {
							remaining.remove( i );
							i = remaining.size();
						}
					}

				}
				if ( chainLeaves.size() != 0 ) {
					Enumeration leaves = chainLeaves.elements();
					while ( leaves.hasMoreElements() ) {
						Certificate leaf = (Certificate) leaves.nextElement();
						for ( int i = 0; i < remaining.size(); i++ ) {
							if ( ( (X509Certificate) leaf ).getSerialNumber().compareTo( ( (X509Certificate) remaining.elementAt( i ) ).getSerialNumber() ) == 0 && bytesEqual( leaf.getEncoded(), ( (X509Certificate) remaining.elementAt( i ) ).getEncoded() ) ) {
								remaining.remove( i );
								i = remaining.size();
							}
						}

					}
				}
				if ( remaining.size() != 0 ) {
					for ( int i = 0; i < remaining.size(); i++ ) {
						UnnamedCertEntry certEntry = new UnnamedCertEntry();
						certEntry.cert = (Certificate) remaining.elementAt( i );
						// These aliases use only the serial number and issuer, not the subject, so
						// two leftover certificates with equal serial and issuer overwrite each
						// other.
						String alias = ( (X509Certificate) certEntry.cert ).getSerialNumber().toString() + ( (X509Certificate) certEntry.cert ).getIssuerDN().toString();
						entries.put( alias.toLowerCase(), certEntry );
					}

				}
			}
		}
	}

	/**
	 * Rebuilds the key from its PKCS#8 encoding through the KeyFactory of the provider named in
	 * strings[8], so later Signature and KeyProtector calls receive that provider's key class.
	 */
	private PrivateKey reparsePrivateKey( PrivateKey key )
		throws Exception {
			PKCS8EncodedKeySpec pkcs8enc = new PKCS8EncodedKeySpec( key.getEncoded() );
			KeyFactory kf = KeyFactory.getInstance( key.getAlgorithm(), strings[8] );
			return kf.generatePrivate( pkcs8enc );
		}

	/**
	 * Compares element by element; arrays of different length are unequal, and a null argument
	 * throws NullPointerException.
	 */
	private boolean bytesEqual( byte first[], byte second[] ) {
		if ( first.length != second.length ) {
			return false;
		}
		for ( int i = 0; i < first.length; i++ ) {
			if ( first[i] != second[i] ) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the chain for the key's certificate ordered leaf first, or null when no
	 * certificate's public key verifies a signature made with the key. certs must not be null, and
	 * an empty array yields null.
	 */
	private Certificate[] buildCertificateChain( PrivateKey key, Certificate certs[] )
		throws Exception {
			Signature signature = null;
			boolean found = false;
			int i = 0;
			int j = 0;
			Certificate leaf = null;
			String algorithm = key.getAlgorithm();
			// find the certificate whose public key verifies a signature made with the private key
			for ( j = 0; found == false && j < certs.length; j++ ) {
				// The Signature algorithm is picked from the key algorithm; a key of any other
				// algorithm leaves signature null, its use throws inside the try, and no
				// certificate matches.
				if ( algorithm.equalsIgnoreCase( strings[17] ) || algorithm.equalsIgnoreCase( strings[14] ) ) {
					signature = Signature.getInstance( strings[13], strings[8] );
				} else if ( algorithm.equalsIgnoreCase( strings[16] ) ) {
					signature = Signature.getInstance( strings[18], strings[8] );
				} else if ( algorithm.equalsIgnoreCase( strings[12] ) ) {
					signature = Signature.getInstance( strings[15], strings[8] );
				}
				// A certificate whose key does not fit the signature is skipped through the empty
				// catch.
				try {
					signature.initSign( key );
					signature.update( probeData );
					byte sig[] = signature.sign();
					signature.initVerify( certs[j].getPublicKey() );
					signature.update( probeData );
					if ( signature.verify( sig ) ) {
						found = true;
						leaf = certs[j];
					}
				} catch ( Exception e ) {

				}
			}

			if ( found == false ) {
				return null;
			}
			// A leaf that verifies under its own public key is treated as self-signed and returned
			// alone.
			try {
				leaf.verify( leaf.getPublicKey() );
				Certificate selfSigned[] = {leaf};
				return selfSigned;
			} catch ( Exception exception ) {
			}
			i = 0;
			Vector chain = new Vector();
			Certificate current = leaf;
			chain.addElement( leaf );
			// issuer always holds the issuer DN of the last certificate appended.
			Principal issuer = ( (X509Certificate) current ).getIssuerDN();
			// walk up to the issuers, restarting the search after each link found
			for ( found = false; found == false && i < certs.length; i++ ) {
				Principal subject = ( (X509Certificate) certs[i] ).getSubjectDN();
				if ( subject.equals( issuer ) ) {
					try {
						// A certificate counts as the issuer only when its subject matches and its
						// key verifies the current certificate's signature.
						Certificate certificate = current;
						certificate.verify( ( (X509Certificate) certs[i] ).getPublicKey() );
						if ( !chain.isEmpty() ) {
							// Meeting a certificate already in the chain stops the walk, so a
							// cycle between issuers cannot loop forever.
							if ( chain.contains( certs[i] ) ) {
								break;
							}
						}
						chain.addElement( certs[i] );
						issuer = ( (X509Certificate) certs[i] ).getIssuerDN();
						// A self-issued certificate, whose subject equals its issuer, is taken as
						// the root and ends the walk.
						if ( subject.equals( issuer ) ) {
							found = true;
						}
						current = certs[i];
						// Resetting to -1 restarts the scan at index 0 after the loop's increment,
						// because an issuer may sit anywhere in the array. If no issuer is found,
						// the walk ends with the partial chain.
						i = -1;
					} catch ( Exception exception ) {
					}
				}
			}

			Certificate result[] = new Certificate[chain.size()];
			for ( i = 0; i < result.length; i++ ) {
				result[i] = (Certificate) chain.elementAt( i );
			}

			chain.removeAllElements();
			return result;
		}

    /**
     * Checks that each certificate's issuer equals the next one's subject and that no certificate
     * appears twice; an element that is not X.509 throws ClassCastException.
     */
    private boolean isChainConsistent(Certificate[] chain)
   {
	for (int i=0; i < chain.length - 1; i++) {
	    if (!((X509Certificate) chain[i]).getIssuerX500Principal().equals(((X509Certificate) chain[i+1]).getSubjectX500Principal()))
		return false;
	}
	// check if there is duplicated cert
	return (new HashSet(Arrays.asList(chain))).size() == chain.length;
   }
	
	/**
	 * Copies the string's characters and flips the lowest bit only when the string has exactly one
	 * character; longer strings pass through unchanged.
	 */
	private static char[] decodeChars( String s )
	{
		char chars[] = s.toCharArray();
		int length = chars.length;
		if ( length == 1 )
			chars[0] ^= 1;
		return chars;
	}

	/**
	 * XORs each character in place with a mask chosen by its position modulo 5, cycling through 9,
	 * 93, 5, 95 and 1, so position 7 uses 5. The input array is modified and the resulting string
	 * is interned.
	 */
	private static String decodeString( char chars[] )
	{
		int length = chars.length;
		char buffer[] = chars;
		int count = length = buffer.length;
		for ( int k = 0; k < count; ++k )
		{
			char target[] = buffer;
			int index = k;
			char c = target[index];
			int mask;
			switch ( k % 5 )
			{
				case 0 :
					mask = 9;
					break;

				case 1 :
					mask = 93;
					break;

				case 2 :
					mask = 5;
					break;

				case 3 :
					mask = 95;
					break;

				default :
					mask = 1;
					break;
			}
			target[index] = (char)(c ^ mask);
		}

		return (new String(buffer)).intern();
	}

	/**
	 * Fills strings through a small state machine: state -1 stores index 0, each following state
	 * stores the next index, and state 17 stores index 18 before publishing the array and setting
	 * epochDate and probeData. Each value passes through decodeChars and then decodeString.
	 */
	static 
	{
		String decoded[] = new String[19];
		String target[] = decoded;
		int index = 0;
		String s = "";
		int state = -1;
		while ( true )
		{
            String value = decodeString( decodeChars( s ) );
            switch ( state )
            {
                case 0 :
                    target[index] = value;
                    target = decoded;
                    index = 2;
                    s = "";
                    state = 1;
                    continue;

                case 1 :
                    target[index] = value;
                    target = decoded;
                    index = 3;
                    s = "";
                    state = 2;
                    continue;

                case 2 :
                    target[index] = value;
                    target = decoded;
                    index = 4;
                    s = "";
                    state = 3;
                    continue;

                case 3 :
                    target[index] = value;
                    target = decoded;
                    index = 5;
                    s = "";
                    state = 4;
                    continue;

                case 4 :
                    target[index] = value;
                    target = decoded;
                    index = 6;
                    s = "";
                    state = 5;
                    continue;

                case 5 :
                    target[index] = value;
                    target = decoded;
                    index = 7;
                    s = "";
                    state = 6;
                    continue;

                case 6 :
                    target[index] = value;
                    target = decoded;
                    index = 8;
                    s = "";
                    state = 7;
                    continue;

                case 7 :
                    target[index] = value;
                    target = decoded;
                    index = 9;
                    s = "";
                    state = 8;
                    continue;

                case 8 :
                    target[index] = value;
                    target = decoded;
                    index = 10;
                    s = "";
                    state = 9;
                    continue;

                case 9 :
                    target[index] = value;
                    target = decoded;
                    index = 11;
                    s = "";
                    state = 10;
                    continue;

                case 10 :
                    target[index] = value;
                    target = decoded;
                    index = 12;
                    s = "";
                    state = 11;
                    continue;

                case 11 :
                    target[index] = value;
                    target = decoded;
                    index = 13;
                    s = "";
                    state = 12;
                    continue;

                case 12 :
                    target[index] = value;
                    target = decoded;
                    index = 14;
                    s = "";
                    state = 13;
                    continue;

                case 13 :
                    target[index] = value;
                    target = decoded;
                    index = 15;
                    s = "";
                    state = 14;
                    continue;

                case 14 :
                    target[index] = value;
                    target = decoded;
                    index = 16;
                    s = "";
                    state = 15;
                    continue;

                case 15 :
                    target[index] = value;
                    target = decoded;
                    index = 17;
                    s = "";
                    state = 16;
                    continue;

                case 16 :
                    target[index] = value;
                    target = decoded;
                    index = 18;
                    s = "";
                    state = 17;
                    continue;

                case 17 :
                    target[index] = value;
                    strings = decoded;
                    epochDate = new Date( 0L );
                    probeData = decodeString( decodeChars( "" ) ).getBytes();
                    break;

                default :
                    target[index] = value;
                    target = decoded;
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
            break;
        }
	}

	// A private key with its chain, stored under an alias
	private static class KeyEntry {
		/**
		 * Leaf first, or null when the key was stored without a chain; engineGetCertificate reads
		 * element 0.
		 */
		Certificate chain[];
		/**
		 * Encoded EncryptedPrivateKeyInfo bytes from KeyProtector.protect, parsed back in
		 * engineGetKey and engineStore.
		 */
		byte protectedKey[];
		/**
		 * Creation time; engineStore writes its milliseconds as the key's local ID.
		 */
		Date date;

		Date getDate() {
			return date;
		}

		void setDate( Date date ) {
			this.date = date;
		}
	}

	// A private key with its chain, read without an alias
	private static class UnnamedKeyEntry {
		Certificate chain[];
		byte protectedKey[];
		/**
		 * The class has no setter, and while this stays null the creation date reads as the epoch.
		 */
		Date date;

		Date getDate() {
			return date;
		}
	}

	// A certificate stored under an alias
	private static class CertEntry {
		Certificate cert;
		/**
		 * Left null by engineSetCertificateEntry, so the creation date reads as the epoch.
		 */
		Date date;

		Date getDate() {
			return date;
		}
	}

	// A certificate read without an alias
	private static class UnnamedCertEntry {
		Certificate cert;
		Date date;

		Date getDate() {
			return date;
		}
	}
}
