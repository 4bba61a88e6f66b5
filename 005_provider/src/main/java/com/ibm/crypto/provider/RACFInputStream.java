/*
 * Builds, in memory, a byte stream describing the entries of a keyring so the stream can be read
 * back as a keystore. The constructor does all the work up front. loadEntries asks RACF for the
 * ring's records and turns each one into a TrustedCertEntry or HWKeyEntry through getEntry. It
 * then extends each key entry's certificate chain and serializes every entry through a
 * DataOutputStream wrapped around a password-keyed digest. The finished bytes sit in ba, and the
 * read methods serve them sequentially using the cursor current, with no mark or reset support.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class takes the information in the RACF files and generates the data
 * required to create a Java keystore
 */
public class RACFInputStream extends InputStream {

    /**
     * Written as the first int of the serialized stream, followed by VERSION_2 and then the entry
     * count.
     */
    private static final int JCERACFKS_MAGIC = -825308465;

    /**
     * Format version written as the second int of the stream, right after JCERACFKS_MAGIC.
     */
    private static final int VERSION_2 = 2;

    /**
     * Entries returned by loadEntries, in the order they are serialized; filled once in the
     * constructor.
     */
    Vector entries = null;

    /**
     * Collects the serialized bytes; its contents become ba once every entry and the trailing hash
     * are written.
     */
    ByteArrayOutputStream baos = null;

    /**
     * Writer for the stream format; when a password is present it sits on a DigestOutputStream, so
     * every byte it writes also updates the digest.
     */
    DataOutputStream dos = null;

    /**
     * The complete serialized keystore that the read methods serve; stays null only if no keyring
     * name was given.
     */
    byte ba[] = null;

    /**
     * Read cursor into ba; it only moves forward, because reset is not supported.
     */
    int current = 0;

    RACF racf = null;

    /* Need to create a CertificateFactory to generate certificate */
    CertificateFactory cf = null;

    /**
     * Trace sink; when it is null every logging branch is skipped and the methods run without
     * tracing.
     */
    private static Debug debug;

    private static final String className;

    /**
     * Lookup table of stored strings, indexed by position, used for algorithm names, trace labels
     * and exception messages.
     */
    private static final String[] strings;

    static {
        // Each of the 142 slots is filled through decode, so every later strings[n] lookup assumes
        // an index from 0 to 141.
        String[] table = new String[142];
        for (int i = 0; i < table.length; i++) {
            table[i] = decode("");
        }
        strings = table;
        debug = Debug.getInstance(decode(""));
        className = decode("");
    }

    // Stored strings are masked with a repeating five-value XOR key
    private static String decode(String encoded) {
        // XOR with a fixed key is its own inverse, so running a string through this loop twice
        // gives back the original characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position; for example, position 7 gives 7 % 5 = 2
            // and is XORed with 33.
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Constructs an RACFInputStream, mapping a RACF keyring to an byte array
     * that can be used to create a Java keystore
     * 
     * @param userid
     *            The name of the user on RACF which owns the keyring
     * 
     * @param keyringName
     *            The name of the keyring to get keys from
     * 
     * @param pass
     *            The password to be used for encryption of the private key
     * 
     */
    public RACFInputStream(String userid, String keyringName, char[] pass) throws IOException {

        if (debug != null)
        	debug.entry(Debug.TYPE_PUBLIC, className, strings[118], new Object[]{userid, keyringName, pass});
        
        // After this branch passwordBytes is never null: a stored string supplies the characters
        // when pass is null.
        char passwordBytes[] = null;
        if (pass == null) {
            passwordBytes = strings[120].toCharArray();
        } else {
            // Cloning the char array keeps the stream's password apart from the caller's array, so
            // later changes by the caller have no effect here.
            passwordBytes = (char[]) pass.clone();
        }

        MessageDigest md = null;
        String upperUserid = null;

        if (userid != null) {
            upperUserid = userid.toUpperCase();
        }

	    // With a null keyringName nothing is built and ba stays null, which makes the check after
	    // this block throw.
	    if (keyringName != null) {
                baos = new ByteArrayOutputStream();

                // The password is fed into the digest first, so the final hash covers the password
                // bytes before any keystore data.
                if (passwordBytes != null)
		    try {
			md = digestPassword(passwordBytes);
		    } catch (Exception e) {
			if (debug != null)
			    debug.exception(Debug.TYPE_PUBLIC, className, strings[127], e);
			throw new IOException(e.getMessage());
		    }

                try {
                    // cf must exist before loadEntries runs, because getEntry uses it to parse
                    // each record's certificate bytes.
                    cf = CertificateFactory.getInstance(strings[122], IBMJCE.getInstance());
                } catch (Exception e) {
                    if (debug != null)
                        debug.exception(Debug.TYPE_PUBLIC, className, strings[129], e);
                    throw new IOException(e.getMessage(), e);
                }

                // Wrapping baos in the DigestOutputStream means the magic, version, count and
                // every entry field are hashed as they are written.
                if (passwordBytes != null)
                    dos = new DataOutputStream(new DigestOutputStream(baos, md));
                else
                    dos = new DataOutputStream(baos);

                racf = new RACF();

                if (debug != null)
                    racf.setDebug(true);

                // The entry count written just below is taken from this Vector, so it matches the
                // number of records serialized in the loop.
                entries = loadEntries(upperUserid, keyringName, passwordBytes);

                dos.writeInt(JCERACFKS_MAGIC);
                dos.writeInt(VERSION_2);
                dos.writeInt(entries.size());
                
		// Any failure while serializing, such as writeUTF refusing a null alias or an encoded
		// string over 65535 bytes, is reported as an IOException.
		try {
		    for (int i = 0; i < entries.size(); i++) {
			Object entry = entries.elementAt(i);

			if (entry instanceof HWKeyEntry) {
			    HWKeyEntry hwKey = (HWKeyEntry) entry;
			    String alias = hwKey.alias;
			    String owner = hwKey.certOwner;
			    // Key entry layout: tag 1, alias, owner, date in milliseconds, token length and
			    // token bytes, certificate count, then type, length and encoding for each
			    // certificate.
			    dos.writeInt(1); //used to identify a HWKeyEntry
			    dos.writeUTF(alias);
			    dos.writeUTF(owner);
			    dos.writeLong(hwKey.date.getTime());
			    dos.writeInt(hwKey.encToken.length);
			    dos.write(hwKey.encToken);
			    // A null chain is written as zero certificates, so the reader still finds a count.
			    int numCerts = 0;
			    if (hwKey.chain != null) {
				numCerts = hwKey.chain.length;
			    }                    
			    dos.writeInt(numCerts);
			    for (int j = 0; j < numCerts; j++) {
				byte[] b = hwKey.chain[j].getEncoded();
				dos.writeUTF(hwKey.chain[j].getType());
				dos.writeInt(b.length);
				dos.write(b);
			    }
			} else if (entry instanceof TrustedCertEntry) {
			    TrustedCertEntry tce = (TrustedCertEntry) entry;
			    String alias = tce.alias;
			    String owner = tce.certOwner;
			    // Trusted entry layout: tag 2, alias, owner, date in milliseconds, then a single
			    // certificate as type, length and encoding.
			    dos.writeInt(2); //used to identify a TrustedCertEntry
			    dos.writeUTF(alias);
			    dos.writeUTF(owner);           
			    dos.writeLong(tce.date.getTime());
			    byte[] b = tce.cert.getEncoded();
			    dos.writeUTF(tce.cert.getType());
			    dos.writeInt(b.length);
			    dos.write(b);
			}
		    }
		    // The digest is taken before the hash bytes are written, so the hash covers everything
		    // up to the last entry but not itself.
		    if (passwordBytes != null) {
			byte[] hash = md.digest();
			dos.write(hash);
		    }

		    // Flushing pushes any buffered bytes through the digest stream into baos before the
		    // array is copied out.
		    dos.flush();
		    ba = baos.toByteArray();
		} catch (Exception e) {
		    e.printStackTrace();
		    if (debug != null)
			debug.text(Debug.TYPE_PUBLIC, className, strings[128], strings[125] + e.toString() + strings[119]);
		    throw new IOException(e.toString(), e);
                }
            }
            
	    // Reaching here with ba null means no keyring name was supplied; every other failure has
	    // already thrown.
	    if (ba == null)
            {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[124], strings[121]);
                throw new IOException(strings[126]);
            }

            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[123]);
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[117], new Object[]{b});
        // Delegates to the three-argument read over the whole array.
        return read(b, 0, b.length);
    }

    /* Reads a subarray as a sequence of bytes. */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[115], new Object[]{b, new Integer(off), new Integer(len)});

        // A request longer than the destination array is answered with -1 rather than a partial
        // copy.
        if (b.length < len) {
            return -1;
        }
        // End of data is reported only for a non-empty request; a len of 0 falls through and
        // returns 0.
        if (len > 0 && ba.length <= current) {
            return -1;
        }
        // Clamps to what is left: with ba of length 10, current 8 and len 5, min(5, 2) copies 2
        // bytes, current becomes 10, and the next call returns -1.
        len = Math.min(len, ba.length - current);

        System.arraycopy(ba, current, b, off, len);
        current += len;

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[116], len);
        return len;
    }

    /* Reads the next byte of data from the input stream. */
    @Override
    public int read() throws IOException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[140]);

        // Returns -1 once the cursor has passed the last byte, as InputStream requires.
        if (ba.length <= current) {
            return -1;
        }
        int toReturn =  ba[current] & 0xff;  //data element is always 0 to 255
        current++;

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[141], toReturn);
        return toReturn;
    }

    /**
     * Returns the number of bytes that can be read from this input stream
     * without blocking by the next caller of a method for this input stream.
     */
    @Override
    public int available() {
        // Counts the bytes left after the cursor; everything is already in memory, so none of them
        // would block.
        return (ba.length - current);
    }

    /**
     * Tests if this input stream supports the mark and reset methods.
     */
    @Override
    public boolean markSupported() {
        // Consistent with mark doing nothing and reset always throwing.
        return false;
    }

    /**
     * Closes this input stream and releases any system resources associated
     * with with the stream.
     */
    @Override
    public void close() throws IOException {
        // Closing a ByteArrayOutputStream has no effect, and ba is left untouched, so reads still
        // work after close.
        baos.close();
    }

    /**
     * Marks the present position in this input stream.
     */
    @Override
    public synchronized void mark(int readlimit) {
    }

    /**
     * Repositions this stream to the position before when mark was last called
     * on this input stream.
     */
    @Override
    public synchronized void reset() throws IOException {
        // Always throws, because the cursor only moves forward.
        throw new IOException(strings[111]);
    }

    /*
     * Utility method that will extract all entries from the given ring and
     * build the certificate chains of the key entries.
     */
    private Vector loadEntries(String userid, String keyringName, char[] password) throws IOException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[94], new Object[]{userid, keyringName});

        Vector vect = new Vector();
        Vector sendit = new Vector();
        Object entry = null;

        RACF racf1 = new RACF();

        int nkeys;
        try {
            // getRecords fills racf1's internal table, which is then fetched with
            // getRACFHashtable, and returns the value checked below.
            nkeys = racf1.getRecords(userid, strings[108], keyringName);
        } catch (Exception e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, strings[84], e);
            throw new IOException(e.getMessage());
        }
        // A result above 8 is treated as failure and reported in the message as a return code; any
        // value up to 8 goes on to read the table.
        if (nkeys <= 8) {
            Hashtable table = racf1.getRACFHashtable();
            // Hashtable key order is unspecified, so the entry order in the stream need not follow
            // the order of the keyring.
            for (Enumeration e = table.keys(); e.hasMoreElements();) {
                String currentAlias = (String) e.nextElement();
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[109], strings[95] + currentAlias);
                // getEntry returns null for records it cannot turn into an entry, and those
                // aliases are only logged and dropped.
                entry = getEntry(table, currentAlias, password);
                if (entry != null) {
                    vect.addElement(entry);
                } else {
                    if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[96], strings[85]
                                   + currentAlias + strings[83]);
                }
            }
        } else {
            throw new IOException("Keyring " + keyringName + " could not be read, return code " + nkeys);
        }

        // Collect the certificates of all entries so that chains can be built
        try {

            // Pieces required for validation function
            ArrayList certs = new ArrayList();
            // Trusted certificates are gathered both as TrustAnchor objects and into certs; only
            // certs is handed to the chain builder below.
            HashSet anchors = new HashSet();


            // First collect the certificates of all entries

            // Run through the entries of the Vector
            Enumeration i = vect.elements();
            // First pass: key entries have only their end certificate at chain[0] at this point,
            // because getEntry creates one-element chains.
            while (i.hasMoreElements()) {
                Object e = i.nextElement();

                // If this is a private key entry
                if (e instanceof HWKeyEntry) {

                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[86], strings[106]
                                   + ((HWKeyEntry)e).chain[0].getClass().getName());
                        debug.text(Debug.TYPE_PUBLIC, className, strings[87], strings[97] + ((HWKeyEntry)e).alias);
                    }

                    // Add the end certificate to the staging ArrayList
                    certs.add(((HWKeyEntry)e).chain[0]);
                }
                else
                // Else if this is a trusted certificate entry
                if (e instanceof TrustedCertEntry) {

                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[105], strings[100]
                                   + ((TrustedCertEntry)e).cert.getClass().getName());
                        debug.text(Debug.TYPE_PUBLIC, className, strings[110], strings[80] + ((TrustedCertEntry)e).alias);
                    }

                    // Add the trusted anchor to set and staging ArrayList
                    anchors.add(new TrustAnchor(((TrustedCertEntry)e).cert, null));
                    certs.add(((TrustedCertEntry)e).cert);
                }
            }

            // Then build any chains required

            // Run through the entries of the Vector
            i = vect.elements();
            // Second pass: every entry from vect is appended to sendit on each branch, so sendit
            // has the same entries in the same order unless an exception aborts the load.
            while (i.hasMoreElements()) {
                Object e = i.nextElement();

                // If this is a private key entry
                if (e instanceof HWKeyEntry) {

                    if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[98], strings[101] + ((HWKeyEntry)e).alias);

                    // The chain builder searches certs, the pool of every end and trusted
                    // certificate on the ring, for the issuers of endCert.
                    try {
                        // Need to build the certificate path

                        // The end certificate
                        X509Certificate endCert = (X509Certificate)(((HWKeyEntry)e)).chain[0];
                        // The builder
                        CertChainBuilder ccb = new CertChainBuilder();
                        // Call the builder
                        ccb.buildChain(endCert, certs);
                        if (ccb != null) {
                            if (e instanceof HWKeyEntry) {
                                // Transcribe the chain to the entry
                                List chain = ccb.getChain();
                                // The new chain holds the builder's list followed by the anchor;
                                // for example, a list of 2 certificates gives an array of length 3
                                // with the anchor at index 2.
                                int p = 0;
                                ((HWKeyEntry)e).chain = new X509Certificate[chain.size() + 1];
                                for (Iterator it = chain.iterator(); it.hasNext();) {
                                    ((HWKeyEntry)e).chain[p++] = (X509Certificate)it.next();
                                }
                                ((HWKeyEntry)e).chain[p] = (X509Certificate)ccb.getAnchorCertificate();
                            }

                            if (debug != null)
                                debug.text(Debug.TYPE_PUBLIC, className, strings[82], strings[78] + ((HWKeyEntry)e).alias);
                            // The key entry is kept with its extended chain.
                            sendit.addElement(e);
                        }
                        else {
                            if (debug != null)
                                debug.text(Debug.TYPE_PUBLIC, className, strings[93], strings[102] + ((HWKeyEntry)e).alias);
                            sendit.addElement(e);
                        }
                    }
                    catch (CertificateException fe) {
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, className, strings[90], fe);
                            debug.text(Debug.TYPE_PUBLIC, className, strings[75], strings[88] + fe.getMessage());
                        }
                        if (debug != null)
                            debug.text(Debug.TYPE_PUBLIC, className, strings[76], strings[91] + ((HWKeyEntry)e).alias);
                        // When building throws CertificateException the entry is still kept, with
                        // the single-certificate chain it had on entry.
                        sendit.addElement(e);
                    }
                }
                else
                // Else if this is a trusted certificate entry
                if (e instanceof TrustedCertEntry) {

                    if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[77], strings[104] + ((TrustedCertEntry)e).alias);
                    // Trusted entries pass through unchanged.
                    sendit.addElement(e);
                }
            }
        }
        catch (InvalidAlgorithmParameterException iape) {
            // If anything happens during validation...
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[99], iape);
                debug.text(Debug.TYPE_PUBLIC, className, strings[89], strings[81]);
            }
            // Any InvalidAlgorithmParameterException ends the whole load, not only the current
            // entry.
            throw new IOException(strings[79], iape);
        }
        catch (Exception e) {
            // If anything happens during validation...
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[103], e);
                debug.text(Debug.TYPE_PUBLIC, className, strings[92], e.getMessage());
            }
            // Any other failure in either pass, including a non-X509 end certificate in the cast,
            // also aborts the load as an IOException carrying the cause.
            throw new IOException(e.getMessage(), e);
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[107], sendit);

        return sendit;
    }

    /**
     * Formats a byte array as a hex dump for tracing: a header with the length, then rows of 16
     * bytes as two hex digits each with a space after every fourth byte. Each full row is followed
     * by its text rendering in a stored charset.
     */
    public String x2c(byte buffer[]) {
    	StringBuffer b = new StringBuffer(buffer.length + 100);
    	// b2 supplies the padding that lines up the text column of a short final row.
    	String b2 = strings[130];
    	b.append(strings[131] + buffer.length + strings[132] + strings[139]);
    	for (int  i = 0; i < buffer.length; i++) {
    		int byteValue = new Byte(buffer[i]).intValue() & 0xff;
    		if (byteValue < 16) {
    			b.append("");
    		}
    		b.append(Integer.toHexString(byteValue));
    		try {
    			// Position 15 of a row completes 16 bytes, so the text of bytes i-15 through i is
    			// appended.
    			if (i % 16 == 15) {
    				b.append(strings[135] + new String(buffer, i-15, 16, strings[136]) + strings[133]);
    			}
    			else {
    				// Only reached for a last byte that does not end a full row; a full final row
    				// is already handled by the branch above.
    				if (i + 1 == buffer.length) { //This is the last element
    					// The start offset grows with the bytes already on the row: for a last
    					// index of 4, 4*2 + 4/4 = 9, so a shorter tail of b2 is appended than for
    					// a row ending earlier.
    					b.append(b2.substring(i % 16 * 2 + (i % 16)/4));
    					b.append(new String(buffer, i-i % 16, (i % 16) + 1, strings[138]) + strings[134]);
    					// don't add a space, just end 
    					continue;
    				}
    				// Groups the hex digits of each row into blocks of four bytes.
    				if (i % 4 == 3) {
    					b.append(" ");
    				}
    			}
    		}
    		catch (Exception exception) {
    			if (debug != null)
    				debug.exception(Debug.TYPE_PUBLIC, className, strings[137], exception);
    		}
    	} // end for
    	return  b.toString();
    }

    /**
     * Converts one keyring record into a TrustedCertEntry or HWKeyEntry, or returns null for
     * records that lack a certificate or carry a key type that is only logged. Unsupported records
     * throw IOException. It uses cf, so it needs a constructed instance.
     */
    public  Object getEntry(Hashtable table, String alias, char[] password) throws IOException {

    	if (debug != null)
    		debug.entry(Debug.TYPE_PUBLIC, className, strings[52], table, alias);

    	char[] passwordBytes = null;
    	HWKeyEntry hwKey = null;

    	// A null password falls back to a stored string, which means KeyProtector3 always receives
    	// characters.
    	if (password != null) 
    		passwordBytes = password;
    	else
    		passwordBytes = strings[29].toCharArray();

    	// Obtain the desired record off of the keyring
    	RACFObject obj = (RACFObject)table.get(alias);
    	// An alias missing from the table yields null, which loadEntries skips.
    	if (obj == null) {
    		if (debug != null) {
    			debug.text(Debug.TYPE_PUBLIC, className, strings[49], strings[57] + alias);
    			debug.exit(Debug.TYPE_PUBLIC, className, strings[0], null); 
    		}
    		return  null;
    	}

    	// A record with no certificate bytes cannot become an entry and is skipped the same way.
    	if (obj.getCert() == null) {
    		if (debug != null) {
    			debug.text(Debug.TYPE_PUBLIC, className, strings[18], strings[41] + alias);
    			debug.exit(Debug.TYPE_PUBLIC, className, strings[33], null); 
    		}
    		return  null;
    	}

    	// Convert the raw bytes into an actual certificate
    	X509Certificate entryCert = null;
    	// Every kept record has a certificate, parsed here by the factory created in the
    	// constructor; a parse failure aborts with IOException.
    	try {
    		ByteArrayInputStream cStream = new ByteArrayInputStream(obj.getCert());
    		entryCert = (X509Certificate)cf.generateCertificate(cStream);
    	} catch (Exception e) {
    		if (debug != null) {
    			debug.text(Debug.TYPE_PUBLIC, className, strings[7], strings[42] + e.toString() + strings[66]);
    			debug.exception(Debug.TYPE_PUBLIC, className, strings[46], e); 
    		}
    		throw new IOException(e.getMessage(), e);
    	}

    	if (debug != null) {
    		debug.text(Debug.TYPE_PUBLIC, className, strings[34], strings[72] + alias + strings[12]);
    		debug.text(Debug.TYPE_PUBLIC, className, strings[54], strings[8] + alias + strings[67] + obj.getUsage());
    	}
    	// Usage 2 produces a trusted-certificate entry, usage 8 a key entry, and any other usage
    	// throws.
    	if (obj.getUsage() == 2) {
    		if (debug != null)
    			debug.text(Debug.TYPE_PUBLIC, className, strings[40], strings[28] + alias + strings[26]);

    		TrustedCertEntry tce = new TrustedCertEntry();
    		tce.alias = new String(alias);
    		tce.certOwner = obj.getCertOwner();
    		tce.date = new Date();
    		tce.cert = entryCert;
    		if (debug != null)
    			debug.exit(Debug.TYPE_PUBLIC, className, strings[4], tce);
    		return  tce;
    	} else if (obj.getUsage() == 8) {
    		// If there is no private key, then we cannot handle this
    		// certificate with usage of KEY. It would be pointless to
    		// even make the effort to generate a key based off of
    		// nothing but zeros.
    		if ((obj.getKeyLength() == 0)) {
    			// A zero key length means there are no key bytes to decode, so the record is
    			// rejected before any key type is checked.
    			if (debug != null)
    				debug.text(Debug.TYPE_PUBLIC, className, strings[32], strings[47] + alias + strings[63]);
    			throw new IOException(strings[61] + alias + strings[56]);
    		}
    		if (debug != null)
    			debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[44] + alias + strings[45]);

    		// For these types hwKey stays null, so the null returned at the end makes loadEntries
    		// skip the alias.
    		if (obj.getKeyType() == 2 || obj.getKeyType() == 3 || obj.getKeyType() == 9) {
    			// These key types are only logged; no entry is created for them
    			if (debug != null) {
    				debug.text(Debug.TYPE_PUBLIC, className, strings[25], strings[36] + alias + strings[10] + obj.getKeyType() + strings[22]); 
    				debug.text(Debug.TYPE_PUBLIC, className, strings[27], strings[70] + alias); 
    			}
    		} else if (obj.getKeyType() == 1) {
    			if (debug != null)
    				debug.text(Debug.TYPE_PUBLIC, className, strings[68], strings[55] + alias + strings[74]);
    			// Key type 1: the PKCS#8 bytes are decoded with the KeyFactory algorithm named by
    			// one stored string, then the PrivateKey is protected with the password to produce
    			// encToken.
    			try {
    				hwKey = new HWKeyEntry();

    				hwKey.date = new Date();
    				hwKey.alias = new String(alias);
    				hwKey.certOwner = obj.getCertOwner();
    				hwKey.chain = new X509Certificate[1];
    				hwKey.chain[0] = entryCert;
    				hwKey.keyType = obj.getKeyType();

    				// KeyProtector3 is created with the resolved password, the same characters
    				// that keyed the digest in the constructor when the caller gave one.
    				KeyProtector3 ksp = new KeyProtector3(passwordBytes);

    				byte[] encodedKey = obj.getKey();
    				PKCS8EncodedKeySpec pvtKeySpec = new PKCS8EncodedKeySpec(encodedKey);
    				KeyFactory keyFact = KeyFactory.getInstance(strings[15], IBMJCE.getInstance());
    				PrivateKey pvtKey = keyFact.generatePrivate(pvtKeySpec);

    				hwKey.encToken = ksp.protect(pvtKey);
    			} catch (Exception e) {
    				if (debug != null) {
    					debug.text(Debug.TYPE_PUBLIC, className, strings[58], strings[62] + e.toString() + strings[23]);
    					debug.exception(Debug.TYPE_PUBLIC, className, strings[21], e); 
    				}
    				throw new IOException(e.getMessage(), e);
    			}
    		} else if (obj.getKeyType() == 7) {
    			if (debug != null)
    				debug.text(Debug.TYPE_PUBLIC, className, strings[5], strings[71] + alias + strings[9]);
    			// Key type 7 follows the same steps as type 1, but it asks KeyFactory for the
    			// algorithm named by a different stored string.
    			try {
    				hwKey = new HWKeyEntry();

    				hwKey.date = new Date();
    				hwKey.alias = new String(alias);
    				hwKey.certOwner = obj.getCertOwner();
    				hwKey.chain = new X509Certificate[1];
    				hwKey.chain[0] = entryCert;
    				hwKey.keyType = obj.getKeyType();

    				KeyProtector3 ksp = new KeyProtector3(passwordBytes);

    				byte[] encodedKey = obj.getKey();
    				PKCS8EncodedKeySpec pvtKeySpec = new PKCS8EncodedKeySpec(encodedKey);
    				KeyFactory keyFact = KeyFactory.getInstance(strings[16], IBMJCE.getInstance());
    				PrivateKey pvtKey = keyFact.generatePrivate(pvtKeySpec);

    				hwKey.encToken = ksp.protect(pvtKey);
    			} catch (Exception e) {
    				IOException ioe = new IOException(e.getMessage(), e);
    				if (debug != null) {
    					debug.text(Debug.TYPE_PUBLIC, className, strings[53], strings[37] + e.toString() + strings[59]);
    					debug.exception(Debug.TYPE_PUBLIC, className, strings[19], e); 
    					debug.exception(Debug.TYPE_PUBLIC, className, strings[3], ioe); 
    					debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); 
    				}
    				throw ioe;
    			}
    		} else if (obj.getKeyType() == 4 || obj.getKeyType() == 6) {
    			// Key types 4 and 6 are rejected with an IOException.
    			IOException e = new IOException(strings[14] + alias + strings[35] + strings[17]); 
    			if (debug != null) {
    				debug.exception(Debug.TYPE_PUBLIC, className, strings[50], e); 
    				debug.exit(Debug.TYPE_PUBLIC, className, strings[30]); 
    			}
    			throw e;

    		} else if (obj.getKeyType() == 14
    				|| obj.getKeyType() == 11
    				|| obj.getKeyType() == 13) {
    			// Key types 14, 11 and 13 are rejected with their own IOException message.
    			IOException e = new IOException(strings[11] + alias + strings[65] + strings[48]); 
    			if (debug != null) {
    				debug.exception(Debug.TYPE_PUBLIC, className, strings[6], e); 
    				debug.exit(Debug.TYPE_PUBLIC, className, strings[51]); 
    			}
    			throw e;
    		} else {
    			if (debug != null) {
    				debug.text(Debug.TYPE_PUBLIC, className, strings[38], strings[73] + alias + strings[2]);
    			}
    			// Any other key type is rejected.
    			throw new IOException(strings[60] + alias + strings[64]); 
    		}

    		// Reached only for key types 1, 7, 2, 3 and 9; the first two return a filled entry and
    		// the others return null.
    		if (debug != null)
    			debug.exit(Debug.TYPE_PUBLIC, className, strings[1], hwKey); 
    		return  hwKey;
    	} else {
    		if (debug != null)
    			debug.text(Debug.TYPE_PUBLIC, className, strings[31], strings[43] + alias + strings[20]);
    		// A usage other than 2 or 8 cannot be mapped to a keystore entry.
    		throw new IOException(strings[69] + alias + strings[13]);
    	}
    }// end getEntry 

						   
    /**
     * Returns a MessageDigest already primed with the password and a stored constant; the
     * constructor then streams the whole keystore through it. The digest therefore covers the
     * password bytes, the constant and the serialized data, in that order.
     */
    private MessageDigest digestPassword(char[] password)
        throws NoSuchAlgorithmException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance(strings[112], IBMJCE.getInstance());
        // Each char becomes two bytes, so the buffer is twice the password length.
        byte[] pwdBytes = new byte[password.length * 2];

        // Big-endian split: the char 'A' (0x0041) becomes the bytes 0x00 and 0x41.
        for (int i = 0, j = 0; i < password.length; i++) {
            pwdBytes[j++] = (byte)(password[i] >> 8);
            pwdBytes[j++] = (byte)password[i];
        }

        md.update(pwdBytes);

        // The temporary byte copy of the password is zeroed once the digest has absorbed it.
        for (int i = 0; i < pwdBytes.length; i++) {
            pwdBytes[i] = 0;
        }

        // The constant is added after the password and before any stream data, so it sits between
        // them in the hashed input.
        md.update(strings[113].getBytes(strings[114]));
        // The digest is returned unfinished; the constructor calls digest() only after the last
        // entry is written.
        return md;
    }

}
