/*
 * Builds an in-memory serialized image of a RACF keyring at construction time and serves it
 * through the InputStream read methods. The constructor asks getEntries for the ring's records and
 * getEntries turns each one into a trusted-certificate or private-key entry through getEntry. It
 * then rebuilds each key entry's certificate chain from the certificates found on the same ring.
 * The image is written through an ObjectOutputStream as a header, an entry count and the entry
 * objects, followed by a SHA digest keyed by the password. After construction the byte array ba
 * and the read offset current are the only state the read methods use.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import com.ibm.misc.Debug;

/**
 * An InputStream class for ICSF crypto RACF keyring. This class is implemented
 * by extracting all keyring entries and making them available as a byte array. This
 * means the RACF methods are only called when the input stream is instantiated, not
 * as requested by the input stream. If the keyring becomes available at some later
 * time, you will still need to re-instantiate this object.
 */

public class RACFInputStream extends InputStream {
	/**
	 * These three header values are written at the start of the image, in the order eye-catcher,
	 * magic, version, and ahead of the entry count.
	 */
	private static final int JCERACFKS_MAGIC = 306006735;
	private static final String EYE_CATCHER = "JCECCARACFKS";
	private static final int VERSION_1 = 0x01;
	/**
	 * Holds the key and trusted-certificate entry objects returned by getEntries, in the order
	 * they are serialized.
	 */
	Vector entries = null;
	ByteArrayOutputStream baos = null;
	ObjectOutputStream oos = null;
	/**
	 * The finished serialized image, which every read method serves. It is null until the
	 * constructor completes, so a constructed stream always has it.
	 */
	byte[] ba = null;
	/**
	 * Offset of the next byte to hand out from ba. It only moves forward, because mark and reset
	 * are not supported.
	 */
	int current = 0;
	/**
	 * X.509 factory that getEntry uses to parse each record's certificate bytes. The constructor
	 * must set it before it calls getEntries.
	 */
	CertificateFactory cf = null;

	/**
	 * Every trace call in the class is guarded by a null check, so tracing is skipped when
	 * getInstance returns null.
	 */
	private static Debug debug = Debug.getInstance("ibmjceracf");

	private static String className = "com.ibm.crypto.hdwrCCA.provider.RACFInputStream";

	/**
	 * Creates an RACFInputStream from parameters given.
	 *
	 * @param userID owner id of the user for whom the ring is to
	 * be connected
	 * @param ringid the name of the ring
	 * @param passwd the password to use when building the hash in
	 * order to store non-extractable keys based
	 * on pass-phrase protected private key encoding.
	 */
	public RACFInputStream(String userID, String ringid, char[] passwd) throws IOException {
		if (debug != null) {
			Object parms[] = { userID, ringid, passwd };
			debug.entry(Debug.TYPE_PUBLIC, className, "RACFInputStream", parms);
		}

		// This is an unchecked exception, so callers catching only IOException will not see it.
		if (!PlatformUtilities.isZOS())	{
			throw new UnsupportedOperationException("RACF is only supported on z/OS");
		}
		char[] password = null;

		// With no password supplied, a built-in default is used both for the digest and for
		// sealing key tokens in getEntry.
		if (passwd == null) {
			password = "password".toCharArray();
		}
		else {
			// The caller's array is cloned, so later changes the caller makes to it do not affect
			// this stream.
			password = passwd.clone();
		}

		MessageDigest md = null;
        String userid = null;

        // The user id is uppercased before it is handed to the RACF lookup, while the ring name is
        // passed unchanged.
        if (userID != null) {
			userid = userID.toUpperCase();
		}

		// When ringid is null nothing is built, ba stays null and the check below throws an
		// IOException.
		if (ringid != null) {
			baos = new ByteArrayOutputStream();
			// Check for null to avoid unnecessary work below
			if (password != null) {
				try {
					// The digest is seeded with the password before any keyring bytes are written,
					// so the final hash depends on both the password and the content.
					md = getPreKeyedHash(password);
				} catch (Exception e) {
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, "RACFInputStream", e);
					}
					throw new IOException(e.getMessage(), e);
				}
			}
			
        	try {
        		// The factory has to exist before getEntries runs, because getEntry parses every
        		// certificate with cf.
        		cf = CertificateFactory.getInstance("X.509");
        	} catch (Exception e) {
        		if (debug != null) {
        			debug.exception(Debug.TYPE_PUBLIC, className, "RACFInputStream", e);
        		}
        		throw new IOException(e.getMessage(), e);
        	}

			if (password != null) {
				// Wrapping baos in a DigestOutputStream makes every byte the object stream passes
				// down also update md.
				oos = new ObjectOutputStream(new DigestOutputStream(baos, md));
			}
			else {
				oos = new ObjectOutputStream(baos);
			}
			// Any IOException from reading the ring or converting an entry propagates out of the
			// constructor, so no partial stream is produced.
			entries = getEntries(userid, ringid, password);
			// The header is written as the eye-catcher object, then the magic and version ints,
			// then the number of entries that follow.
			oos.writeObject(EYE_CATCHER);
			oos.writeInt(JCERACFKS_MAGIC);
			oos.writeInt(VERSION_1);
			oos.writeInt(entries.size());

			// Each entry is serialized as an object in Vector order, so its class must be
			// serializable.
			for (int i=0; i < entries.size(); i++) {
				oos.writeObject(entries.elementAt(i));
			}

			if (password != null) {
				// Complete the digest and write it out to the stream
				byte[] digest = md.digest();
				// md.digest() completes the hash over the bytes that have passed through the
				// DigestOutputStream so far. The result is appended after the last entry.
				oos.write(digest);
			}
			oos.flush();
			// The object stream is flushed before the array is taken, so no buffered bytes are
			// left out of ba.
			ba = baos.toByteArray();
			oos.close();
		}
		// ba is null here only when ringid was null.
		if (ba == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, "RACFInputStream", "Byte array is null");
			}
			throw new IOException("Byte array is null");
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, "RACFInputStream");
		}
	}

	/**
	 * Read in byte array.
	 *
	 * @param buffer  the byte array to be read.
	 * @return        the number of bytes read.
	 */
	@Override
	public int read(byte[] buffer) throws IOException {
		if (debug != null) {
			Object parms[] = { buffer };
			debug.entry(Debug.TYPE_PUBLIC, className, "read", parms);
		}
		// This delegates to the three-argument read with offset 0 and the full buffer length.
		return read(buffer, 0, buffer.length);
	}

	/**
	 * Read in byte array.
	 *
	 * @param buffer  the byte array to be read.
	 * @param offset  the start point of offset of buffer.
	 * @param count   the number of bytes to read.
	 * @return        the number of bytes read.
	 */
	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (debug != null) {
			Object parms[] = { buffer, new Integer(offset), new Integer(count) };
			debug.entry(Debug.TYPE_PUBLIC, className, "read", parms);
		}

		if (buffer.length < count) {
			return -1;
		}

		if (current >= ba.length) {
			return -1;
		}
		// The count is clamped to the bytes left. For example, with ba.length 10 and current 7, a
		// request for 5 copies 3 bytes and moves current to 10, and the next call returns -1.
		if (count > ba.length - current) {
			count = ba.length - current;
		}

		// The bytes are copied from the cached image, so no RACF call happens while the stream is
		// being read.
		System.arraycopy(ba, current, buffer, offset, count);
		current += count;

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, "read", count);
		}
		return count;
	}

	/**
	 * Read in one byte from the input stream.
	 *
	 * @return  the next byte, or -1 at the end of the stream.
	 */
	@Override
	public int read() throws IOException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, "read");

		if (current >= ba.length) {
			return -1;
		}

		// Masking with 0xff returns bytes 0x80 to 0xFF as 128 to 255 rather than as negatives,
		// which keeps -1 free to mean end of stream.
		int result = ba[current] & 0xff;
		current++;

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, "read", result);

		return result;
	}

	/**
	 * Retrieves the estimated size of the available byte array.
	 */
	@Override
	public int available() {
		// The value is exact rather than an estimate, because the whole image is already in
		// memory.
		return ba.length - current;
	}

	/**
	 * Returns true if the markSupport method is supported.
	 */
	@Override
	public boolean markSupported() {
		// Returning false tells callers not to rely on mark, which here does nothing, or on reset,
		// which always throws.
		return false;
	}

	/**
	 * Closes the input stream.
	 */
	@Override
	public void close() throws IOException {
		// Only baos is closed. The read methods use ba, which close does not touch.
		baos.close();
	}

	/**
	 * Marking is not supported; this method does nothing.
	 * 
	 * @param readlimit  ignored.
	 */
	@Override
	public synchronized void mark (int readlimit) {
	}

	/**
	 * Resets the stream to most recent mark.
	 */
	@Override
	public synchronized void reset() throws IOException {
		// To read the keyring again, construct a new instance, which fetches the records once
		// more.
		throw new IOException("reset/mark not supported");
	}

	/**
	 * Reads the ring's records, converts each one with getEntry, and then replaces each key
	 * entry's one-certificate chain with a built certificate path. Key and trusted entries are
	 * returned in their first-pass order.
	 */
	private Vector getEntries(String userid, String ringid, char[] password) throws IOException {
		Hashtable racfs = null;
		Vector tmpResult = new Vector();
		Vector result = new Vector();
		Object entry = null;

		if (debug != null) {
			Object parms[] = { userid, ringid };
			debug.entry(Debug.TYPE_PUBLIC, className, "getEntries", parms);
		}

		RACF racf = new RACF();
		if (debug != null) {
			racf.setDebug(true);
		}
		int rc = 0;
		try {
			// The second argument is passed as the literal string shown. The return code is
			// checked below before any records are used.
			rc = racf.getRecords(userid, "<null>", ringid);
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, "getEntries", e);
			}
			throw new IOException(e.getMessage(), e);
		}
		// Return codes up to 8 are taken as usable. A higher code means the keyring could not be
		// read and is reported as an IOException.
		if (rc <= 8) {
			racfs = racf.getRACFHashtable();
			// Hashtable enumeration order is unspecified, so entries are not guaranteed to appear
			// in the order RACF returned them.
			Enumeration racfkeys = racfs.keys();
			while (racfkeys.hasMoreElements()) {
				String aKey = (String)racfkeys.nextElement();
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "key = "+aKey);
				}
				// getEntry throws for unsupported usages and key types. That exception ends this
				// loop and fails the whole constructor, rather than skipping the record.
				entry = getEntry(racfs, aKey, password);

				// getEntry returns null for a missing record or one without a certificate; such
				// records are simply left out.
				if (entry != null) {
					tmpResult.addElement(entry);
				}
				else {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "entry for key = "+aKey+" is <null>");
					}
				}
			}
		}
		else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "keyring " + ringid + " could not be read, return code " + rc);
			}
			throw new IOException("Keyring " + ringid + " could not be read, return code " + rc);
		}
		racf = null;

		try {
			// The first pass collects the pool of certificates for path building. It takes the
			// leaf certificate of every key entry and the certificate of every trusted entry.
			ArrayList certs = new ArrayList();
			HashSet trustAnchors = new HashSet();
			Enumeration e = tmpResult.elements();
			TrustAnchor ata = null;

			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof HWKeyEntryRACF) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "certificate class is " + ((HWKeyEntryRACF)obj).chain[0].getClass().getName());
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for " + ((HWKeyEntryRACF)obj).alias);
					}
					// At this point each key entry's chain holds only its own certificate, set in
					// getEntry.
					certs.add(((HWKeyEntryRACF)obj).chain[0]);
				} else if (obj instanceof TrustedCertEntryRACF) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "certificate class is " + ((TrustedCertEntryRACF)obj).cert.getClass().getName());
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for " + ((TrustedCertEntryRACF)obj).alias);
					}
					// Each trusted certificate is also wrapped in a TrustAnchor with no name
					// constraints.
					ata = new TrustAnchor((X509Certificate)((TrustedCertEntryRACF)obj).cert, null);
					trustAnchors.add(ata);
					certs.add(((TrustedCertEntryRACF)obj).cert);
				}
			}

			// The second pass walks the same entries again, now with the full certificate pool
			// available.
			e = tmpResult.elements();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof HWKeyEntryRACF) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "building certpath for " + ((HWKeyEntryRACF)obj).alias);
					}
					try {
			    		X509Certificate targetCertificate = (X509Certificate) ((HWKeyEntryRACF)obj).chain[0];
			        	CustomCertPathBuilder jcp = new CustomCertPathBuilder();
			        	// The builder searches the pooled certificates for a path from this
			        	// entry's certificate.
			        	jcp.build(targetCertificate, certs);
			        	if (jcp != null) {
			        		if (obj instanceof HWKeyEntryRACF) {
			        			List jcpcerts = jcp.getCertificates();
			        			// The chain is rebuilt with one slot more than the builder's list.
			        			// For example, a list of 2 certificates gives a chain of 3, whose
			        			// last slot holds getTrustedCert().
			        			int i = 0;

			        			((HWKeyEntryRACF)obj).chain = new X509Certificate[jcpcerts.size()+1]; // one extra slot for the trusted cert
			        			for (Iterator jcpIterator = jcpcerts.iterator(); jcpIterator.hasNext(); ) {
			        			((HWKeyEntryRACF)obj).chain[i++] = (X509Certificate) jcpIterator.next();
			        			}
			        			((HWKeyEntryRACF)obj).chain[i] = jcp.getTrustedCert();
			        		}
			        		if (debug != null) {
			        			debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for key "+((HWKeyEntryRACF)obj).alias);
			        		}
			        		result.addElement(obj);
			        	}
			        	else {
			        		if (debug != null) {
			        	 		debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for key "+((HWKeyEntryRACF)obj).alias);
			        		}
			        		result.addElement(obj);
			        	}
					} catch (CertificateException ce) {
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntries", ce);
							debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "could not build CertPath for certificate " + ce.getMessage());
						}
						if (debug != null) {
		        	 		debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for key "+((HWKeyEntryRACF)obj).alias);
		        		}
		        		// If path building fails, the entry is still kept, with the
		        		// one-certificate chain that getEntry gave it.
		        		result.addElement(obj);
					}
				} else if (obj instanceof TrustedCertEntryRACF) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "add entry for trustedcert "+((TrustedCertEntryRACF)obj).alias);
					}
					// Trusted-certificate entries are kept unchanged.
					result.addElement(obj);
				}
			}
		} catch (InvalidAlgorithmParameterException iape) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, "getEntries", iape);
				debug.text(Debug.TYPE_PUBLIC, className, "getEntries", "Failed validating certificate paths");
			}
			// Both failure kinds are turned into IOException, which is what the constructor
			// declares.
			throw new IOException("Failed validating certificate paths", iape);
		} catch (Exception ex) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, "getEntries", ex);
				debug.text(Debug.TYPE_PUBLIC, className, "getEntries", ex.getMessage());
			}
			throw new IOException(ex.getMessage(), ex);
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, "getEntries", result);
		}

		return result;
	}

	/**
	 * Formats bytes as a hex dump of 16 bytes per line, with a space after every group of 4 and
	 * the bytes shown as ISO-8859-1 text at the end of each line.
	 */
	String x2c(byte data[]) {
		StringBuffer traceString = new StringBuffer(data.length + 100);
		String blanks = "                                       ";

		traceString.append("Data length is " + data.length + " bytes\r\n");
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255 so that it prints as
			// "ff".
			int byteValue = new Byte(data[i]).intValue();

			byteValue = byteValue & 0xFF; /* truncate char to 1 byte, remove bit extension */
			if (byteValue < 16)
				traceString.append("0");
			traceString.append(Integer.toHexString(byteValue));
			// After the sixteenth byte of a line the text column is appended. ISO-8859-1 maps each
			// byte to exactly one character, so the column is 16 characters wide.
			if ((i % 16) == 15) { /* We have 16 bytes, which makes a line */
				traceString.append("      " + new String(data, i-15, 16, PlatformUtilities.CHARSET_ISO_8859_1) + "\r\n");
			} else if ((i + 1) == data.length) { /* We are at the end, but we don't have 16 bytes, everything lined up */
				// The padding length shrinks by two characters per byte already printed, plus one
				// for each completed group of 4, which keeps a short last line's text column under
				// the full lines.
				traceString.append(blanks.substring(((i%16 * 2) + (i%16 / 4)))); /* pad so the text column lines up */
				traceString.append(new String(data, i-(i%16), (i%16) + 1, PlatformUtilities.CHARSET_ISO_8859_1) + "\r\n");
			} else if ((i % 4) == 3) {
				// A group separator is added only when this byte ends neither a line nor the data,
				// because those cases already end the output differently.
				traceString.append(" ");
			}
		}
		return traceString.toString();
	}

	/**
	 * Converts one RACF record into a TrustedCertEntryRACF for usage 2 or an HWKeyEntryRACF for
	 * usage 8. It returns null when the record or its certificate is missing and throws
	 * IOException for every other case it does not accept.
	 */
	public Object getEntry(Hashtable racfs, String key, char password[]) throws IOException {
		X509Certificate x509certificate = null;
		KeyProtector keyProtector = null;
		HWKeyEntryRACF hker = null;

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, "getEntry", racfs, key);

		char[] passwd = null;
		// This mirrors the constructor's default, so a null password seals tokens the same way the
		// digest was keyed.
		if (password == null) {
			passwd = "password".toCharArray();
		}
		else {
			passwd = password;
		}

		// The key is both the lookup key into the record table and the alias given to the entry.
		RACFObject obj = (RACFObject)racfs.get(key);

		if (obj == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "no entry found for key "+key);
				debug.exit(Debug.TYPE_PUBLIC, className, "getEntry_1", null);
			}
			return null;
		}

		// Records without certificate bytes are skipped rather than rejected.
		if (obj.getCert() == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "no certificate found for key "+key);
				debug.exit(Debug.TYPE_PUBLIC, className, "getEntry_2", null);
			}
			return null;
		}

        try
        {
            // This uses the cf field set by the constructor, so it depends on getEntry being
            // called after that point.
            x509certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(obj.getCert()));
        }
        catch(Exception e)
        {
    if(debug != null)
    {
		debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "exception " + e.toString() + " caught creating X509Certificate");
		debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", e);
	}
	
	IOException ioe = new IOException(e.getMessage(), e);
	throw ioe;
}

		if (debug != null) {
			debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" has a certificate");
			debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" usage is "+obj.getUsage());
		}

		// usage 2: CERTAUTH certificate
		if (obj.getUsage() == 2) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" is a CA");
			}
			// The date is the time of conversion, not a value read from RACF.
			TrustedCertEntryRACF tcer = new TrustedCertEntryRACF();
			tcer.alias = new String(key);
			tcer.certOwner = obj.getCertOwner();
			tcer.date = new Date();
			tcer.cert = x509certificate;

			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, className, "getEntry_3", tcer);
			}
			return tcer;
		}
		else { // Site certificates are not supported
			// usage 8: PERSONAL certificate
			if (obj.getUsage() == 8) {
				// A key length of 0 means no key bytes were returned, so the personal entry is
				// rejected rather than stored without a key.
				if (obj.getKeyLength() == 0) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "The private key of " + key + " is not available or no authority to access the private key ");
					}
					throw new IOException("The private key of " + key + " is not available or no authority to access the private key ");
                }

				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" has a private key");
				}

				// key types 2 and 3: hardware RSA key referenced by label
        		if (obj.getKeyType() == 2 || obj.getKeyType() == 3) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+", keytype = "+obj.getKeyType()+", has a hardware private key");
					}
					// The key bytes hold a label rather than key material, and they pass through
					// convertBytesETOA before going into the key spec.
					byte[] label = PlatformUtilities.convertBytesETOA(obj.getKey());

					// The chain starts with only the entry's own certificate; getEntries may
					// extend it later.
					hker = new HWKeyEntryRACF();
					hker.date = new Date();
					hker.alias = new String(key);
					hker.certOwner = obj.getCertOwner();
					hker.chain = new X509Certificate[1];
					hker.chain[0] = x509certificate;
					hker.keyType = obj.getKeyType();

					try {
						RSAPrivateHWKeySpec keyspec = new RSAPrivateHWKeySpec(label, (byte)0);
						String keyFactoryAlg = "RSA";
						KeyFactory keyFactory;

						// The signature algorithm name is uppercased before the check. For
						// example, "SHA256withRSA" keeps "RSA", while any name containing "PSS"
						// selects "RSASSA-PSS".
						if (x509certificate != null && x509certificate.getSigAlgName().toUpperCase().contains("PSS")) {
							keyFactoryAlg = "RSASSA-PSS";
						} else {
							keyFactoryAlg = "RSA";
						}

						// When IBMJCECCA is not registered, IBMJCE4758 is asked for "RSA" even if
						// PSS was detected. The attribute class below still follows keyFactoryAlg.
						if (Security.getProvider("IBMJCECCA") == null) {
							keyFactory = KeyFactory.getInstance("RSA", "IBMJCE4758");
						} else {
							keyFactory = KeyFactory.getInstance(keyFactoryAlg, "IBMJCECCA");
						}
						Key akey = keyFactory.generatePrivate(keyspec);
						keyProtector = new KeyProtector(passwd);
						// Only the sealed hardware token is stored; it is sealed with the same
						// password as the stream digest.
						hker.encToken = keyProtector.sealToken(((RSAPrivateHWKey)akey).getToken());
						hker.keyAttribs = keyFactoryAlg.contains("PSS") ? new RSAPSSKeyHWAttributes(((RSAPrivateHWKey)akey).getType(), ((RSAPrivateHWKey)akey).getUsage()) : new RSAKeyHWAttributes(((RSAPrivateHWKey)akey).getType(), ((RSAPrivateHWKey)akey).getUsage());
						// A label-referenced key has no clear material, so neither the external
						// token nor the encoded private key is kept.
						hker.externalKeyToken = null;
						hker.encodedPrivateKey = null;
					} catch (Exception e) {
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", e);
						}
						throw new IOException(e.getMessage(), e);
					}
				}
				// key type 9: hardware EC key referenced by label
				else if (obj.getKeyType() == 9) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+", keytype = "+obj.getKeyType()+", has a hardware private key");
					}
					byte[] label = PlatformUtilities.convertBytesETOA(obj.getKey());

					hker = new HWKeyEntryRACF();
					hker.date = new Date();
					hker.alias = new String(key);
					hker.certOwner = obj.getCertOwner();
					hker.chain = new X509Certificate[1];
					hker.chain[0] = x509certificate;
					hker.keyType = obj.getKeyType();

					try {
						// The curve parameters come from the certificate's public key. A non-EC
						// certificate makes this cast throw, and the catch below reports it as an
						// IOException.
						ECPublicKey publicKey = (ECPublicKey)x509certificate.getPublicKey();
						ECParameterSpec paramSpec = publicKey.getParams();
						ECPrivateHWKeySpec keyspec = new ECPrivateHWKeySpec(label, paramSpec, (byte)0);
						KeyFactory keyFactory = KeyFactory.getInstance("EC", "IBMJCECCA");
						ECPrivateHWKey akey = (ECPrivateHWKey)keyFactory.generatePrivate(keyspec);
						keyProtector = new KeyProtector(passwd);
						hker.encToken = keyProtector.sealToken(akey.getToken());
						hker.keyAttribs = new ECHWKeyAttributes(akey.getType(), akey.getUsage());
						hker.externalKeyToken = null;
						hker.encodedPrivateKey = null;
					} catch (Exception e) {
						IOException ioe = new IOException(e.getMessage(), e);
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", e);
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
							debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
						}
						throw ioe;
					}
				}
				// key type 1: software RSA key
				else if (obj.getKeyType() == 1) {
						if (debug != null) {
							debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" has a software private key");
						}
						try {
							// The PKCS#8 bytes are first read as a software key and then turned
							// into a hardware key token.
							hker = new HWKeyEntryRACF();
							hker.date = new Date();
							hker.alias = new String(key);
							hker.certOwner = obj.getCertOwner();
							hker.chain = new X509Certificate[1];
							hker.chain[0] = x509certificate;
							hker.keyType = obj.getKeyType();
							PKCS8EncodedKeySpec keyspec = new PKCS8EncodedKeySpec(obj.getKey());
							KeyFactory keyFactory = null;
							Key akey = null;
							KeyPairUtils.KeyPairAlgorithm keyPairAlgorithm;
							
							try {
								// If the bytes are rejected as plain RSA with a
								// GeneralSecurityException, they are retried as RSASSA-PSS, and
								// the algorithm recorded for later steps follows whichever
								// succeeded.
								keyFactory = KeyFactory.getInstance("RSA", "IBMJCE");
								akey = keyFactory.generatePrivate(keyspec);
								keyPairAlgorithm = KeyPairUtils.KeyPairAlgorithm.RSA;
							} catch (GeneralSecurityException e) {
								keyFactory = KeyFactory.getInstance("RSASSA-PSS", "IBMJCE");
								akey = keyFactory.generatePrivate(keyspec);
								keyPairAlgorithm = KeyPairUtils.KeyPairAlgorithm.RSAPSS;
							}
							
							
							KeyPairUtils kpu = new KeyPairUtils();
                            // The key size passed in is the bit length of the private exponent,
                            // and the attributes request an ICSF token with key-management usage.
                            kpu.initializeRSA(((RSAPrivateKey)akey).getPrivateExponent().bitLength(), null, new RSAKeyHWAttributes(KeyHWAttributeValues.ICSF_TOKEN, KeyHWAttributeValues.KEY_MANAGEMENT), null, keyPairAlgorithm); 
                            // The new hardware key is derived from the software private key
                            // together with the certificate's public key.
                            RSAPrivateHWKey newKey = (RSAPrivateHWKey)kpu.generatePrivateHWKey(x509certificate.getPublicKey(), (PrivateKey)akey);
                            hker.keyAttribs = (keyPairAlgorithm == KeyPairUtils.KeyPairAlgorithm.RSAPSS) ? new RSAPSSKeyHWAttributes(newKey.getType(), newKey.getUsage()) : new RSAKeyHWAttributes(newKey.getType(), newKey.getUsage());
                            keyProtector = new KeyProtector(passwd); 
                            hker.encToken = keyProtector.sealToken(newKey.getToken());
                            /*
                             * If the key is a clear key, storing the external token
                             * is needed to exactly recreate the key.
                             */
                            byte[] myExternalToken = newKey.getExternalKeyToken();
                            if (myExternalToken != null) {
                                if (debug != null) {
                                    debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "Storing external key token for use with clear key");
                                }
                                hker.externalKeyToken = keyProtector.sealToken(myExternalToken);
                            } else {
                                if (debug != null) {
                                    debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "No external key token was saved must not be a clear key");
                                }
                                hker.externalKeyToken = null;
                            }
							// The original PKCS#8 bytes from RACF are sealed too, under the same
							// KeyProtector as the tokens.
							hker.encodedPrivateKey = keyProtector.sealToken(obj.getKey());
						} catch (Exception e) {
							if (debug != null) {
								debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "exception " + e.toString() + " caught creating RSA private key");
								debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", e);
							}
							throw new IOException(e.getMessage(), e);
						}
				}
				// key type 7: software EC key
				else if (obj.getKeyType() == 7) {
					if (debug != null) {
						debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "entry for key = "+key+" has a software private key");
					}
					try {
						hker = new HWKeyEntryRACF();
						hker.date = new Date();
						hker.alias = new String(key);
						hker.certOwner = obj.getCertOwner();
						hker.chain = new X509Certificate[1];
						hker.chain[0] = x509certificate;
						hker.keyType = obj.getKeyType();
						PKCS8EncodedKeySpec keyspec = new PKCS8EncodedKeySpec(obj.getKey());
						// Unlike the RSA case, the IBMJCECCA factory builds the hardware EC key
						// straight from the PKCS#8 spec.
						KeyFactory keyFactory = KeyFactory.getInstance("EC", "IBMJCECCA");
						ECPrivateHWKey migratedKey = (ECPrivateHWKey)keyFactory.generatePrivate(keyspec);
						hker.keyAttribs = new ECHWKeyAttributes(migratedKey.getType(), migratedKey.getUsage());
						keyProtector = new KeyProtector(passwd);
						hker.encToken = keyProtector.sealToken(migratedKey.getToken());
                        /*
                         * If the key is a clear key, storing the external token
                         * is needed to exactly recreate the key.
                         */
                        byte[] myExternalToken = migratedKey.getExternalKeyToken();
                        if (myExternalToken != null) {
                            if (debug != null) {
                                debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "Storing external key token for use with clear key");
                            }
                            hker.externalKeyToken = keyProtector.sealToken(myExternalToken);
                        } else {
                            if (debug != null) {
                                debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "No external key token was saved must not be a clear key");
                            }
                            hker.externalKeyToken = null;
                        }
						hker.encodedPrivateKey = keyProtector.sealToken(obj.getKey());
					} catch (Exception e) {
						IOException ioe = new IOException(e.getMessage(), e);
						if (debug != null) {
							debug.text(Debug.TYPE_PUBLIC, className, "getEntry", "exception " + e.toString() + " caught creating EC private key");
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", e);
							debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
							debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
						}
						throw ioe;
					}
				}
				// key types 4 and 6: DSA or DH keys
				else if (obj.getKeyType() == 4 || obj.getKeyType() == 6) {
					// These key types always fail, which makes the whole keyring stream fail to
					// build.
					IOException ioe = new IOException("The private key of "+key+" is a software DSA or DH key. Error creating key entry because DSA and DH keys are not supported.");
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
						debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
					}
					throw ioe;
				}
				// key types 14, 11 and 13: PKCS#11 TKDS keys
				else if (obj.getKeyType() == 14 || obj.getKeyType() == 11 || obj.getKeyType() == 13) {
					IOException ioe = new IOException("The private key of "+key+" is a PKCS#11 secure TKDS key. Error creating key entry because PKCS#11 secure TKDS keys are not supported.");
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
						debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
					}
					throw ioe;
				}
				else {
					IOException ioe = new IOException("The private key of "+key+" is not a software or ICSF key. Error creating key entry because private key is not available.");
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
						debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
					}
					throw ioe;
				}
			}
			else {
				// Any usage other than 2 or 8 reaches here and is rejected with an exception
				// rather than skipped.
				IOException ioe = new IOException("The key "+key+" is not connected as a PERSONAL or CERTAUTH certificate. Certificates connected as SITE certificates are not supported.");
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, "getEntry", ioe);
					debug.exit(Debug.TYPE_PUBLIC, className, "getEntry");
				}
				throw ioe;
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, "getEntry", hker);
		}
		// This point is reached only from the usage-8 branches that built hker; every other path
		// has already returned or thrown.
		return hker;

	}

	/**
	 * Returns a SHA digest already updated with the password and a fixed string, so the
	 * constructor can keep adding keyring bytes before finishing it.
	 */
	private MessageDigest getPreKeyedHash(char[] password) throws NoSuchAlgorithmException {
		MessageDigest md = null;

		try {
			// IBMJCECCA is preferred when it is registered; otherwise IBMJCE4758 is tried.
			if (Security.getProvider("IBMJCECCA") == null) {
				md = MessageDigest.getInstance("SHA", "IBMJCE4758");
			}
			else {
				md = MessageDigest.getInstance("SHA", "IBMJCECCA");
			}
		} catch (NoSuchProviderException nspe) {
			// If the named provider is missing, any installed provider that offers "SHA" is used.
			md = MessageDigest.getInstance("SHA");
		}

		// Each char becomes two bytes, high byte first. For example, 'A' (0x0041) gives 0x00 then
		// 0x41, so a password of n chars yields 2n bytes.
		byte[] passwdBytes = new byte[2 * password.length];
		for (int i=0, j=0; i < password.length; i++) {
			passwdBytes[j++] = (byte)(password[i] >> 8);
			passwdBytes[j++] = (byte)password[i];
		}
		md.update(passwdBytes);
		// The temporary byte copy is zeroed once it has been fed to the digest.
		for (int i=0; i < passwdBytes.length; i++) {
			passwdBytes[i] = 0;
		}
		// A fixed string encoded as UTF-8 follows the password, so the seed is the password bytes
		// followed by these bytes.
		md.update(("Mighty Aphrodite").getBytes(PlatformUtilities.CHARSET_UTF8));

		// The digest is returned unfinished; callers must keep updating it and call digest()
		// themselves.
		return md;
	}
	/**
	 * Formats b as hex lines of linelen bytes, with an offset prefix and a text column. When RAW
	 * is true both the offset and the text column are left out, but padding and line breaks
	 * remain.
	 */
	static String hexToString (byte[] b, int linelen, boolean RAW) {
	   String result = new String ();

	   for (int i = 0; i < b.length; i++) {
	      /**
		   * Print the offset as 4 hex digits: set the 0x10000 bit so that
	       * Integer.toHexString keeps the leading zeros, then substring out
	       * the low 4 digits.
		   */
	      if (i % linelen == 0 && RAW == false)
	         result = result.concat (Integer.toHexString (0x10000 | (i & 0xffff)).substring (1, 5) + " - ");
	      /**
		   * Only the low byte needs converting; set the 0x100 bit and take
	       * the 2 rightmost chars.
	       */
	      result = result.concat (Integer.toHexString (0x100 | (b[i] & 0xff)).substring (1, 3));
	      // separate the hex bytes into 4-byte sections

	      if (i > 1 & (i + 1) % 4 == 0)
	         result = result.concat (" ");
	      // print the translated ascii for each byte

	      if (i % linelen == linelen - 1 || i == b.length - 1) {
			/**
			 * Pad out the rest of a short line so the text column
	         * lines up.
	         */
	         for (int j = linelen - i % linelen; j > 1; j--) {
	            //pad out unused hex2byte space with space

		       result = result.concat ("  ");

	       // The extra space on every fourth pad position stands in for the 4-byte group gaps that
	       // missing bytes would have had. For example, with linelen 16 and 5 bytes, j runs from
	       // 12 to 2, giving 11 double spaces plus 3 single ones.
	       if (j % 4 == 0)
	          result = result.concat (" ");
	    }

	    if (RAW == false)
	       result = result.concat (" - ");

	    // The first index of the current line. For example, i 20 with linelen 16 gives 16, so the
	    // text column covers bytes 16 to 20.
	    int start = (i / linelen) * linelen;
	    int end = ((b.length < (i + 1)) ? b.length : (i + 1));

	    // Bytes outside the printable range, including every negative byte, print as '.'.
	    for (int j = start; j < end & RAW == false; j++)
	       if (b[j] >= 0x20 && b[j] <= 0x7E) //printable ASCII chars' range

		     result = result.concat (String.valueOf ((char)b[j]));
	       else
		     result = result.concat (".");
	     // new line ready to go here

	    result = result.concat ("\n");
	  }
	}

	// One extra newline always ends the result, so even an empty array returns "\n".
	result = result.concat ("\n");

	return result;
	}
}
