/*
 * Builds an X.509 certificate path from a target certificate and a set of candidate certificates,
 * and picks a trust anchor for it. The constructor loads a keystore from a file whose location
 * derives from a system property. buildPath groups the candidates by subject, walks issuers
 * recursively from the target to a self-signed root, and re-verifies each signature. It then
 * anchors the chain in a keystore certificate or a self-signed root. getCertificatePath and
 * getTrustAnchor expose that result and are meaningful only after buildPath succeeds. Trace text
 * and debug names come from the XOR-encoded table, decoded once at class load.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

class CertificateChainBuilder {

	private static Debug debug = null;
	private static String className = null;

	/**
	 * Decoded at class initialisation, before the static block at the end of the class runs, and
	 * indexed by number throughout.
	 */
	private static final String[] strings = new String[] {
			/*  0 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  1 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  2 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  3 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  4 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  5 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  6 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  7 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  8 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/*  9 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 10 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 11 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 12 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 13 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 14 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 15 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 16 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 17 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
			/* 18 */ xorDecode(xorPrepare("")), //$NON-NLS-1$
	};

	private boolean useKeyStore = true;
	private KeyStore keyStore = null;
	private java.lang.String storeName = null;
	/**
	 * Replaced with a fresh list by every successful buildChain, so it holds only the latest
	 * result.
	 */
	private ArrayList certificatePath = null;
	private Certificate trustAnchor;

	/**
	 * Any failure while loading the keystore is rethrown as an IOException carrying only the
	 * original message; a missing store file is not a failure and leaves keyStore null.
	 */
	CertificateChainBuilder() throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[12]); // $NON-NLS-1$
		}
		
		certificatePath = new ArrayList();
		try {
			keyStore = loadKeyStore();
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
						strings[12], e); // $NON-NLS-1$
			}
			
			throw(new IOException(e.getMessage()));
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[12]); // $NON-NLS-1$
		}
	}

	/**
	 * Recursively finds an issuer chain for p and appends it to v root first, so v ends in order
	 * root, intermediates, p. For L issued by I, which is issued by self-signed R: collectChain(L)
	 * verifies L with I's key and recurses to I, which recurses to R; R adds itself, then I, then
	 * L, giving v=[R,I,L]. A candidate whose key fails to verify p is skipped and the next
	 * candidate with the same subject is tried. Returns false if no candidate leads to a
	 * self-signed certificate.
	 */
	private boolean collectChain(X509Certificate p, Vector v, Hashtable ca) {
		if (debug != null) {
			Object[] argList = new Object[] {  p, v, 
											   ca };
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[13], argList); // $NON-NLS-1$

		}

		Principal issuer;
		Principal subject = p.getSubjectDN();

		issuer = p.getIssuerDN();

		// Self-signed is decided by equal subject and issuer names only; the root's own signature
		// is not checked here.
		if (!subject.equals(issuer)) {
			Vector vc = (Vector) ca.get(issuer);

			// No candidate has p's issuer as its subject, so this branch cannot reach a root.
			if (vc == null) {

				return false;
			}

			Enumeration te = vc.elements();

			while (te.hasMoreElements()) {
				X509Certificate cc = (X509Certificate) te.nextElement();

				PublicKey pkey = cc.getPublicKey();

				try {
					p.verify(pkey);
				} catch (Exception certe) {

					continue;
				}
				
				boolean success = collectChain(cc, v, ca);

				if (success) {
					// p is appended only after its issuer's chain succeeded, which is what puts
					// the root first in v.
					v.addElement(p);

					if (debug != null) {
						debug.exit(Debug.TYPE_PUBLIC,
								CertificateChainBuilder.className, strings[13]); // $NON-NLS-1$
					}
					
					return true;
				}
			}

			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[13]); // $NON-NLS-1$
			}
			
			return false;
		} else {

			v.addElement(p);
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[13]); // $NON-NLS-1$
			}
			
			return true;
		}
	}

	/**
	 * Builds the certificate path for the given certificate out of the
	 * given certificates.
	 * 
	 * @param cert
	 * @param certificates
	 * @throws Exception 
	 */
	protected void buildPath(X509Certificate cert,
			ArrayList certificates) throws Exception {

		if (debug != null) {
			Object[] argList = new Object[] { cert, certificates };
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[10], argList); // $NON-NLS-1$
		}

		// Clearing here also empties a list that an earlier getCertificatePath call returned,
		// because that call handed out this same object.
		certificatePath.clear();
		certificates.trimToSize();
		
		/* Repackaging certificates to their native objects */
		Certificate[] native_certs = new Certificate[certificates.size()];
		for (int i = 0; i < certificates.size(); i++) {
			native_certs[i] = (Certificate) certificates.get(i);
		}

		// No certificates have been specified
		if (certificates.isEmpty()) {
			// Thrown after the copy loop, which does nothing for an empty list.
			throw new InvalidAlgorithmParameterException(
					strings[9]); // $NON-NLS-1$
		}

		// There is only an input certificate
		if ((certificates.size() == 1) && (native_certs[0].equals(cert))) {
			// Check if the input certificate is self-signed
			if (!isSelfSigned(cert)) {
				// A lone input equal to the target can form a path only if it is its own issuer.
				throw new InvalidAlgorithmParameterException(
						strings[9]); // $NON-NLS-1$
			}
		}

		buildChain(cert, native_certs);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[10]); // $NON-NLS-1$
		}
	}

	/**
	 * Fails with CertificateException if no chain to a root exists, a signature in the chain does
	 * not verify, or the last certificate is neither trusted, verifiable by a keystore entry, nor
	 * self-signed.
	 */
	private void buildChain(X509Certificate cert, Certificate[] native_certs)
			throws Exception {

		if (debug != null) {
			Object[] argList = new Object[] { cert, native_certs };
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[10], argList); // $NON-NLS-1$
		}

		X509Certificate x = cert;

		/*
		 * ---------------
		 * 
		 * Build path
		 * 
		 * --------------
		 */

		Hashtable certs = new Hashtable();

		// Groups candidates by subject name so collectChain can look up every possible issuer of a
		// certificate; a certificate already in its group is not added twice.
		for (int i = 0; i < native_certs.length; i++) {
			Principal p = ((X509Certificate) native_certs[i])
					.getSubjectDN();

			Vector vc = (Vector) certs.get(p);
			if (vc == null) {
				vc = new Vector();
				vc.addElement(native_certs[i]);
			} else if (!vc.contains(native_certs[i])) {
				vc.addElement(native_certs[i]);
			}

			certs.put(p, vc);
		}

		int offset = 0;

		Vector path = new Vector();

		x.getSubjectDN();

		if (collectChain(x, path, certs))

		{

			int i = 0;
			Certificate[] chain = new Certificate[path.size()];
			// Reverses collectChain's root-first order, so chain[0] is the target and the last
			// element is the root; [R,I,L] becomes [L,I,R].
			for (i = path.size() - 1; i >= 0; i--) {
				chain[offset] = (Certificate) path.elementAt(i);

				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
							strings[10], "" + strings[18] + offset //$NON-NLS-1$
									+ strings[14]
									+ ((X509Certificate) chain[offset])
											.getSubjectDN());
				}

				offset++;
			}

			//--------------------------------------------------------
			// Some RigourousChecking here
			//--------------------------------------------------------

			for (int j = 0; j < chain.length - 1; j++) {
				int k = j + 1;
				Certificate ic2 = chain[k];

				PublicKey pk = ic2.getPublicKey();
				try {
					chain[j].verify(pk);
				} catch (Exception e) {
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC,
								CertificateChainBuilder.className, strings[10], e); // $NON-NLS-1$
					}
					
					throw new CertificateException(
							strings[16] + e.getMessage()); //$NON-NLS-1$
				}
			}

			Certificate lastCert = chain[chain.length - 1];

			// A root that is itself in the keystore becomes the anchor directly; otherwise the
			// keystore is searched for a certificate whose key signed the root.
			if (!isTrusted(lastCert)) {
				boolean verified = false;

				Certificate c_verify = null;

				// Stops at the first alias whose certificate verifies lastCert; if none does,
				// c_verify is left at the last entry examined but is not used.
				if (useKeyStore && (keyStore != null)) {
					Enumeration kse = keyStore.aliases();

					while (kse.hasMoreElements()) {

						java.lang.String kstring = (java.lang.String) kse
								.nextElement();

						c_verify = keyStore.getCertificate(kstring);

						if (c_verify != null) {
							try {
								lastCert.verify(c_verify.getPublicKey());
								verified = true;
								break;
							} catch (Exception e2) {
								/* If an exception was thrown
								 * then try to verify the certs in a loop with 
								 * the other keys.
								 * So continue.
								 */
							}
						}
					}
				}

				if (verified) {
					// The verifying keystore certificate is appended after the root and becomes
					// the anchor, so [L,I,R] becomes [L,I,R,K].
					Certificate[] new_path = new Certificate[chain.length + 1];

					System.arraycopy(chain, 0, new_path, 0, chain.length);

					new_path[new_path.length - 1] = c_verify;
					chain = new_path;

					trustAnchor = c_verify;

				}

				if (!verified && isSelfSigned((X509Certificate) lastCert)) {
					trustAnchor = lastCert;
				}

				// Reached only when no keystore entry verified the root and the root is not
				// self-signed by name.
				if (!verified && !isSelfSigned((X509Certificate) lastCert)) {
					throw new CertificateException(
							strings[15]); //$NON-NLS-1$
				}
			} else {
				trustAnchor = lastCert;
			}

			// The path holds every certificate except the last one
			certificatePath = new ArrayList();
			// The dropped last element is the trust anchor in every successful branch above;
			// [L,I,R,K] yields the path [L,I,R].
			for (int k = 0; k < chain.length - 1; k++) {
				certificatePath.add(chain[k]);
			}
		} else {
			throw(new CertificateException(strings[17])); // $NON-NLS-1$
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[10]); // $NON-NLS-1$
		}
	}

	/**
	 * Returns the internal list itself rather than a copy, so the caller sees it emptied by the
	 * next buildPath call.
	 */
	protected List getCertificatePath() {
		List toReturn = null;
		
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[8]);
		}

		if (certificatePath != null) {
			toReturn = certificatePath;
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[8]);
			}		
			return(toReturn);
		} else {
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[8]);
			}		
			return(null);
		}
	}

	/**
	 * Null until buildChain has run successfully on this instance.
	 */
	protected Certificate getTrustAnchor() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[0]); // $NON-NLS-1$
		}
		
		X509Certificate ta = (X509Certificate) trustAnchor;

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[0]); // $NON-NLS-1$
		}

		return trustAnchor;
	}

	/**
	 * Verifies if the input certificate is a trusted certificate.
	 * 
	 * @param c
	 *            The input certificate object
	 * 
	 * @return boolean true if the input certificate is a trusted certificate
	 */
	private boolean isTrusted(Certificate c) throws Exception {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[11], c); // $NON-NLS-1$
		}
		        // Trust means the certificate matches some keystore entry; with no keystore loaded
		        // nothing is trusted.
		        if(useKeyStore && keyStore!=null ) {
			/* Assume it as a CA certificate only when it is
			   in the keystore.
			*/
			java.lang.String s = keyStore.getCertificateAlias(c);
			if ((s != null)) {
				if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[11]); // $NON-NLS-1$
				}
				return true;
			}
		}
			
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[11]); // $NON-NLS-1$
		}			

		return false;
	}

	private boolean isSelfSigned(X509Certificate c) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[1], c); // $NON-NLS-1$
		}

		boolean ss = c.getSubjectDN().equals(c.getIssuerDN());

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[1]); // $NON-NLS-1$
		}

		return ss;
	}

	/**
	 * The store path is a system property value followed by three fixed path segments; a missing
	 * file yields null so that later keystore checks are skipped. The store is loaded with a null
	 * password.
	 */
	private KeyStore loadKeyStore() throws Exception {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
					strings[3]); //$NON-NLS-1$
		}		

		java.lang.String sep = java.io.File.separator;
		java.lang.String storepath = System.getProperty(strings[5])
			+ sep+ strings[2] + sep + strings[7]
			+ sep + strings[6];
		java.io.File f = new File(storepath);

		if (!f.exists()) {
			return null;
		}

		java.io.FileInputStream fis = new java.io.FileInputStream(f);

		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(strings[4]);
		} catch (KeyStoreException kse) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, CertificateChainBuilder.className,
						strings[3], kse); // $NON-NLS-1$
			}
			
			// Ensure keyStore has been instantiated and continue.
			keyStore = KeyStore.getInstance(strings[4]);
		}

		keyStore.load(fis, null);

		fis.close();
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, CertificateChainBuilder.className, strings[3]); // $NON-NLS-1$
		}
		
		return keyStore;
	}
	
	// String decoding helpers
	
	private static char[] xorPrepare(java.lang.String encoded) {
		// toCharArray returns a fresh array, so xorDecode may modify it in place.
		char[] toReturn = encoded.toCharArray();
		
		// Strings shorter than two characters get their first character flipped here
		if (toReturn.length< 2)
			toReturn[0] ^= 'x';
		
		return(toReturn);
	}
	
	/**
	 * XOR is its own inverse, so applying this key again would re-encode the result. The key
	 * repeats every five characters by index; index 7 uses 7 % 5 = 2, the '@' key.
	 */
	private static java.lang.String xorDecode(char[] toDecode) {
		for (int i = 0; i < toDecode.length; i++) {
			switch (i % 5) {
			case 0:
				toDecode[i] ^= 'x';
				break;
			case 1:
				toDecode[i] ^= '\\';
				break;
			case 2:
				toDecode[i] ^= '@';
				break;
			case 3:
				toDecode[i] ^= (char) 0x15;
				break;
			default:
				toDecode[i] ^= 'x';
			}
		}
		
		// Interning makes every decoded entry share the canonical String instance for its text.
		return((new java.lang.String(toDecode)).intern());
	}
	
	static {
		debug = Debug.getInstance(xorDecode(xorPrepare("")));
		className = xorDecode(xorPrepare(""));
	}
}
