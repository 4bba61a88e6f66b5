/*
 * Collects the bytes written to it in memory and, on flush, reads them back as a Java-serialized
 * stream of RACF key store entries and stores them through the RACF class under the owner and data
 * name given to the constructor. The write methods only append to the buffer. Flush reads a header
 * of a signature string, a magic number, a version and two entry counts, then reads each entry
 * object and turns it into a binary record through writeEntry or writeEntryWithChain, both of
 * which end in writeRecord. Extra chain certificates are written afterwards without duplicates,
 * and a password-keyed digest is checked before writeRacfRecords runs. Callers must flush before
 * close, because close drops the buffer without sending it.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;
import com.ibm.misc.IOUtils;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Vector;

import com.ibm.crypto.provider.JceRACFKeyStore.PrivateKeyEntryRACF;
import com.ibm.crypto.provider.JceRACFKeyStore.TrustedCertEntryRACF;

public class RACFOutputStream extends OutputStream {
	/**
	 * Holds every byte written since construction or the last successful flush; it is only read in
	 * flush and reset there.
	 */
	ByteArrayOutputStream buffer = null;

	/**
	 * Set true at the end of the constructor and false by close; the write methods and flush throw
	 * IOException while it is false.
	 */
	private boolean open = false;

	private String owner = null;

	private String dataName = null;

	private byte[] ownerBytes = null;

	private byte[] dataNameBytes = null;

	/**
	 * A private copy of the caller's password, so a caller clearing its own array does not change
	 * it; it keys both the integrity digest and the private key decryption.
	 */
	private char[] password = null;

	/* RACF constants */
	private static final int DEFAULT_VERSION = 1;

	/**
	 * Flush rejects any stream whose header version int differs from this value.
	 */
	private static final int VERSION = DEFAULT_VERSION;

	/**
	 * Upper bound, in characters, on the data name accepted by the constructor; names of 1 to 237
	 * characters pass.
	 */
	private static final int MAX_DATA_NAME_LENGTH = 237;

	/**
	 * Upper bound, in characters, on the owner after upper-casing; an empty owner is allowed.
	 */
	private static final int MAX_OWNER_LENGTH = 8;

	/**
	 * Flush compares the first header int against this value and rejects the stream on any
	 * mismatch.
	 */
	private static final int MAGIC_NUMBER = -825308465;

	/**
	 * Compared with the first object read from the stream in flush.
	 */
	private static final String signature;

	/**
	 * Charset name used for the owner, data name, alias and certificate owner label bytes.
	 */
	private static String encoding;

	private static String sourceFile;

	private static Debug debug;

	private static String className;

	/**
	 * Messages and trace method names indexed by position; the debug calls pass an entry from this
	 * array as the method name and the exceptions use entries as message prefixes.
	 */
	private static final String[] strings;

	static {
		// Each value is passed through prepare and then decode; debug stays null when
		// Debug.getInstance returns null, and every trace call below is skipped in that case.
		signature = decode(prepare(""));
		String[] ss = new String[47];
		ss[0] = decode(prepare(""));
		ss[1] = decode(prepare(""));
		ss[2] = decode(prepare(""));
		ss[3] = decode(prepare(""));
		ss[4] = decode(prepare(""));
		ss[5] = decode(prepare(""));
		ss[6] = decode(prepare(""));
		ss[7] = decode(prepare(""));
		ss[8] = decode(prepare(""));
		ss[9] = decode(prepare(""));
		ss[10] = decode(prepare(""));
		ss[11] = decode(prepare(""));
		ss[12] = decode(prepare(""));
		ss[13] = decode(prepare(""));
		ss[14] = decode(prepare(""));
		ss[15] = decode(prepare(""));
		ss[16] = decode(prepare(""));
		ss[17] = decode(prepare(""));
		ss[18] = decode(prepare(""));
		ss[19] = decode(prepare(""));
		ss[20] = decode(prepare(""));
		ss[21] = decode(prepare(""));
		ss[22] = decode(prepare(""));
		ss[23] = decode(prepare(""));
		ss[24] = decode(prepare(""));
		ss[25] = decode(prepare(""));
		ss[26] = decode(prepare(""));
		ss[27] = decode(prepare(""));
		ss[28] = decode(prepare(""));
		ss[29] = decode(prepare(""));
		ss[30] = decode(prepare(""));
		ss[31] = decode(prepare(""));
		ss[32] = decode(prepare(""));
		ss[33] = decode(prepare(""));
		ss[34] = decode(prepare(""));
		ss[35] = decode(prepare(""));
		ss[36] = decode(prepare(""));
		ss[37] = decode(prepare(""));
		ss[38] = decode(prepare(""));
		ss[39] = decode(prepare(""));
		ss[40] = decode(prepare(""));
		ss[41] = decode(prepare(""));
		ss[42] = decode(prepare(""));
		ss[43] = decode(prepare(""));
		ss[44] = decode(prepare(""));
		ss[45] = decode(prepare(""));
		ss[46] = decode(prepare(""));
		strings = ss;
		encoding = decode(prepare(""));
		sourceFile = decode(prepare(""));
		debug = Debug.getInstance(decode(prepare("")));
		className = decode(prepare(""));
	}

	public RACFOutputStream(String ownerAsString, String dataName,
			char[] password) throws IOException {
		if (debug != null) {
			Object[] puArgs = { ownerAsString, dataName, password };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[21], puArgs);
		}

		// Checks run in the order null, too short, too long, so a null name never reaches
		// length().
		if (dataName == null) {
			IllegalArgumentException iaex = new IllegalArgumentException(
					strings[17]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], iaex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
			}

			throw iaex;
		}

		if (dataName.length() < 1) {
			IllegalArgumentException iaex = new IllegalArgumentException(
					strings[16]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], iaex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
			}

			throw iaex;
		}

		if (dataName.length() > MAX_DATA_NAME_LENGTH) {
			IllegalArgumentException iaex = new IllegalArgumentException(
					strings[15]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], iaex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
			}

			throw iaex;
		}

		// Validation passed, so the name is kept; the owner checks below may still throw, which
		// leaves no usable stream.
		this.dataName = new String(dataName);

		// A null password is replaced by a fixed default from the strings table, so this.password
		// is never null after construction.
		if (password == null) {
			this.password = strings[20].toCharArray();
		} else {
			this.password = password.clone();
		}

		// The owner is upper-cased before its length is checked, so the eight-character limit
		// applies to the upper-cased form.
		if (ownerAsString == null) {
			this.owner = new String("");
		} else {
			this.owner = new String(ownerAsString.toUpperCase());
		}

		if (this.owner.length() > MAX_OWNER_LENGTH) {
			IllegalArgumentException iaex = new IllegalArgumentException(
					strings[19]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], iaex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
			}

			throw iaex;
		}

		// Both byte forms are computed now so that an unsupported charset fails at construction
		// rather than during flush.
		try {
			this.ownerBytes = this.owner.getBytes(encoding);
			this.dataNameBytes = this.dataName.getBytes(encoding);
		} catch (UnsupportedEncodingException ueex) {
			IOException ioex = new IOException(strings[18] + ueex.getMessage(),
					ueex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], ueex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[21], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
			}

			throw ioex;
		}

		// The stream becomes writable only after every check above has passed.
		this.buffer = new ByteArrayOutputStream();

		open = true;

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
		}
	}

	/**
	 * Appends one byte to the buffer; nothing reaches RACF until flush.
	 */
	@Override
	public void write(int b) throws java.io.IOException {
		if (debug != null) {
			Object[] puArgs = { b };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[0], puArgs);
		}

		if (!open) {
			IOException ioex = new IOException(strings[1]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[0], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
			}

			throw ioex;
		}

		buffer.write(b);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
		}
	}

	/**
	 * Appends the whole array; the debug trace tolerates a null array, but the buffer write does
	 * not.
	 */
	@Override
	public void write(byte[] b) throws java.io.IOException {
		if (debug != null) {
			HexDumpEncoder hex = new HexDumpEncoder();
			String buff = (null == b) ? "" : hex.encodeBuffer(b);

			Object[] puArgs = { buff };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[0], puArgs);
		}

		if (!open) {
			IOException ioex = new IOException(strings[1]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[0], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
			}

			throw ioex;
		}

		buffer.write(b);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
		}
	}

	/*
	 * Accumulates bytes in a ByteArrayOutputStream
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// The trace hex-dumps the whole array, not only the off..off+len range that is appended.
		if (debug != null) {
			HexDumpEncoder hex = new HexDumpEncoder();
			String buff = (null == b) ? "" : hex.encodeBuffer(b);

			Object[] puArgs = { buff, off, len };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[0], puArgs);
		}

		if (!open) {
			IOException ioex = new IOException(strings[1]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[0], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
			}

			throw ioex;
		}

		buffer.write(b, off, len);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
		}
	}

	/**
	 * Marks the stream closed and closes the buffer; pending bytes are not flushed, so anything
	 * written after the last flush is lost.
	 */
	@Override
	public void close() throws java.io.IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
		}

		// A second close finds open false and does nothing, so close may be called repeatedly.
		if (open) {
			open = false;
			// this should never happen as buffer is just a Byte Array Output
			// stream, but just in case
			if (buffer != null) {
				buffer.close();
			}
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
		}
	}

	/*
	 * Parses the streamed bytes and writes them to RACF.
	 */
	@Override
	public void flush() throws IOException {
		// Flush needs an open stream; it rejects a closed one with IOException before looking at
		// the buffer.
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[9]);
		}

		if (!open) {
			IOException ioex = new IOException(strings[1]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}

		if (buffer == null) {
			IOException ioex = new IOException(strings[8]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}

		// An empty buffer is not an error: flush returns without touching RACF.
		if (buffer.size() == 0) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[10]);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}
			return;
		}

		// The buffer is copied, so it keeps its contents if any check below throws; it is reset
		// only once the entries have been read and the digest has been verified.
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer
				.toByteArray());
		ObjectInputStream ois = null;
		MessageDigest digest = null;

		// The digest is primed with the password before any stream byte is read, so the bytes
		// pulled through the DigestInputStream below are added after it.
		try {
			digest = createDigest(password);
		} catch (NoSuchAlgorithmException nsaex) {
			IOException ioex = new IOException(strings[6] + nsaex.getMessage(),
					nsaex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], nsaex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}

		try {
			// Every byte the ObjectInputStream consumes, header included, also passes into the
			// digest.
			ois = new ObjectInputStream(new DigestInputStream(bais, digest));
		} catch (Exception ex) {
			IOException ioex = new IOException(strings[5] + ex.getMessage(), ex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}

		/* read metadata */
		String sig = null;
		int num_e = -1;
		int num_h = -1;
		int num_t1 = -1;
		int num_t2 = -1;

		try {
			// Header order is fixed: the signature object, then four ints for the magic number,
			// the version, the count of entries handled by writeEntry, and the count of entries
			// handled by writeEntryWithChain.
			sig = (String) ois.readObject();
			num_e = ois.readInt();
			num_h = ois.readInt();
			num_t1 = ois.readInt();
			num_t2 = ois.readInt();

		} catch (Exception ex) {
			IOException ioex = new IOException(strings[4] + ex.getMessage(), ex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}
		// Total entry objects that follow the header; for example counts of 2 and 3 mean five
		// objects, the first two handled by writeEntry and the last three by writeEntryWithChain.
		int numEntries = num_t1 + num_t2;

		// All three header checks must pass; one mismatch rejects the whole stream before any
		// record is built.
		if ((num_e != MAGIC_NUMBER) || (num_h != VERSION)
				|| (!sig.equals(signature))) {
			IOException ioex = new IOException(strings[11]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
			}

			throw ioex;
		}

		/*
		 * trusted certs and the owner certs
		 */
		ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();
		// Records for all entries are packed into recordBuffer through this stream and later
		// handed to RACF as one byte array.
		DataOutputStream tmp_dos = new DataOutputStream(recordBuffer);

		// chain gathers the first certificate of each entry handled by writeEntryWithChain, and
		// rest the remaining certificates of private key chains, for writeChainCertificates.
		Vector chain = new Vector();
		Vector rest = new Vector();

		for (int i = 0; i < numEntries; i++) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[3] + i + "");
			}
			Object entry = null;

			try {
				entry = ois.readObject();
			} catch (Exception ex) {
				IOException ioex = new IOException(strings[7] + ex.getMessage(),
						ex);

				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
					debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
					debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
				}

				throw ioex;
			}

			// Entry position alone picks the record form, so the two counts must match the order
			// in which entries appear in the stream.
			if (i < num_t1) {
				writeEntry(entry, tmp_dos);
			} else {
				writeEntryWithChain(entry, tmp_dos, chain, rest);
			}
		}

		// With no entries the digest is not checked at all; otherwise the digest is finalized here
		// and compared byte by byte with the same number of bytes read next from the stream.
		if ((password != null) && (numEntries != 0)) {
			byte[] computed = digest.digest();
			byte[] actual = IOUtils.readExactlyNBytes(ois, computed.length);

			for (int i = 0; i < computed.length; i++) {
				if (computed[i] != actual[i]) {
					IOException ioex = new IOException(strings[12]);

					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ioex);
						debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
					}

					throw ioex;
				}
			}
		}
		// Cleared only after every entry has been read and the digest has matched; chain
		// certificates not yet seen are then written and added to num_t2, so RACF is given the
		// enlarged second count.
		buffer.reset();

		/*
		 * now write the chain certificates
		 */
		num_t2 += writeChainCertificates(tmp_dos, chain, rest);

		/* now write the trusted certs and the owner certs */
		writeRacfRecords(recordBuffer, num_t1, num_t2);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
		}

		return;
	}

	/*
	 * Writes TrustedCertificate and PrivateKeyEntry to a DataOutputStream
	 */
	private void writeEntry(Object obj, DataOutputStream tmp_dos)
			throws IOException {
		// Builds a record that carries only the entry's certificate owner label and alias, with
		// type 0 and no certificate or key bytes.
		if (debug != null) {
			Object[] puArgs = { obj, tmp_dos };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[43], puArgs);
		}

		String alias = null;
		String ownerCertRacfLabel = null;

		// Only the two RACF entry types are accepted; any other object read from the stream aborts
		// the flush with IOException.
		if (obj instanceof TrustedCertEntryRACF) {
			TrustedCertEntryRACF trecg = (TrustedCertEntryRACF) obj;
			ownerCertRacfLabel = trecg.certOwner;
			alias = trecg.alias;

		} else if (obj instanceof PrivateKeyEntryRACF) {
			PrivateKeyEntryRACF prcg = (PrivateKeyEntryRACF) obj;
			ownerCertRacfLabel = prcg.certOwner;
			alias = prcg.alias;

		} else {
			IOException ioex = new IOException(strings[25]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[43], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[43]);
			}

			throw ioex;
		}

		writeRecord(tmp_dos, 0, ownerCertRacfLabel, alias,
				null, null);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[43]);
		}
	}

	/*
	 * Writes PrivateKeyEntry and TrustedCertEntry to DataOutputStream -
	 * supported chained/linked certs.
	 */
	private void writeEntryWithChain(Object obj, DataOutputStream tmp_dos,
			Vector chain, Vector rest) throws IOException {
		if (debug != null) {
			Object[] puArgs = { obj, tmp_dos, chain, rest };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[22], puArgs);
		}

		/*
		 * A trusted cert entry has 1 certificate, a PrivateKeyEntry may have
		 * more.
		 */
		int numberOfCerts = 1;
		PrivateKeyEntryRACF prcg = null;
		TrustedCertEntryRACF trecg = null;
		String alias = null;
		Certificate cert = null;
		// Record type is 2 for a trusted certificate entry and 8 for a private key entry; only the
		// private key form carries key bytes.
		int type = 2;
		byte[] encoded = null;
		Certificate[] certs = null;
		byte[] aKey = null;

		if (obj instanceof TrustedCertEntryRACF) {
			trecg = (TrustedCertEntryRACF) obj;
			type = 2;
			alias = trecg.alias;
			cert = trecg.cert;
		} else if (obj instanceof PrivateKeyEntryRACF) {
			prcg = (PrivateKeyEntryRACF) obj;
			type = 8;
			alias = prcg.alias;
			// The first chain element is the certificate written in this record; the later
			// elements go to rest.
			numberOfCerts = prcg.chain.length;
			cert = prcg.chain[0];
			certs = prcg.chain;
			// The key is decrypted with the stream's password, so the record carries the decrypted
			// encoding rather than the protected form.
			aKey = decryptKey(prcg.protectedKey);

		} else {
			IOException ioex = new IOException(strings[25]);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[22], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
			}

			throw ioex;
		}

		try {
			encoded = cert.getEncoded();
		} catch (CertificateEncodingException ceex) {
			IOException ioex = new IOException(strings[23] + ceex.getMessage(),
					ceex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[22], ceex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[22], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
			}

			throw ioex;
		}

		/*
		 * As we crawl the cert chain, add the certs as we find them to a Vector
		 * and avoid writing duplicates
		 */
		chain.add(cert);

		// Starts at 1 because certs[0] is already in chain; for a trusted certificate
		// numberOfCerts stays 1 and this loop adds nothing.
		for (int i = 1; i < numberOfCerts; i++) {
			Certificate todo = certs[i];
			rest.add(todo);
		}

		// No certificate owner label is written for these records, only the alias, certificate
		// bytes and optional key bytes.
		writeRecord(tmp_dos, type, null, alias, encoded, aKey);

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[24]);
		}
		return;
	}

	/*
	 * Decrypts a private key as byte[]
	 */
	private byte[] decryptKey(byte[] encryptedKey) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[45], encryptedKey);
		}

		byte[] unProtectedKey = null;
		Key recoveredKey = null;

		// The key protector is built from the same password that primed the integrity digest.
		KeyProtector2 protector = new KeyProtector2(this.password);

		try {
			recoveredKey = protector
					.unwrapPrivateKey(new EncryptedPrivateKeyInfo(encryptedKey));
		} catch (UnrecoverableKeyException ukex) {
			IOException ioex = new IOException(strings[44] + ukex.getMessage(),
					ukex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[45], ukex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[45], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[45]);
			}

			throw ioex;

		} catch (NoSuchAlgorithmException nsaex) {
			IOException ioex = new IOException(strings[46] + nsaex.getMessage(),
					nsaex);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[45], nsaex);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[45], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[45]);
			}

			throw ioex;
		}

		// Returns the encoded form of the recovered key.
		unProtectedKey = recoveredKey.getEncoded();

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[45], unProtectedKey);
		}

		return unProtectedKey;
	}

	/*
	 * Writes chain (Linked) certificates if needed
	 */
	private int writeChainCertificates(DataOutputStream dos, Vector chain,
			Vector rest) throws IOException {
		if (debug != null) {
			Object[] puArgs = { dos, chain, rest };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[31], puArgs);
		}

		// Counts the certificates written here, which flush adds to the second record count.
		int added = 0;

		for (int i = 0; i < rest.size(); i++) {

			// contains uses Certificate.equals, which compares encoded forms, so a certificate
			// repeated in several chains or already written as an entry is written once. For
			// example, two key entries whose chains are [leaf1, CA] and [leaf2, CA] leave chain
			// holding leaf1 and leaf2 and rest holding CA twice; the first CA is written and the
			// second is skipped, so added is 1.
			if (!(chain.contains(rest.elementAt(i)))) {
				added++;
				// Adding to chain as each certificate is written keeps later duplicates in rest
				// from being written again.
				chain.add(rest.elementAt(i));
				byte[] encoded = null;

				try {
					encoded = ((Certificate) rest.elementAt(i)).getEncoded();
				} catch (CertificateEncodingException ceex) {
					IOException ioex = new IOException(strings[23]
							+ ceex.getMessage(), ceex);

					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, className, strings[31], ceex);
						debug.exception(Debug.TYPE_PUBLIC, className, strings[31], ioex);
						debug.exit(Debug.TYPE_PUBLIC, className, strings[31]);
					}

					throw ioex;
				}

				// Each extra certificate gets a type 2 record with no owner label, no alias and no
				// key.
				writeRecord(dos, 2, null, null, encoded,
						null);
			}
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[31], added);
		}

		return added;
	}

	/*
	 * Writes a record to a DataOutputStream
	 */
	private void writeRecord(DataOutputStream tmp_dos, int intType,
			String ownerCertRacfLabel, String alias, byte[] encoded,
			byte[] protectedKey) throws IOException {
		if (debug != null) {
			Object[] puArgs = { tmp_dos, intType, ownerCertRacfLabel, alias,
					encoded, protectedKey };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[37], puArgs);
		}

		// A null field is written with length 0 and no bytes, so the reader can tell absent fields
		// from the header alone.
		int ownerLength = (ownerCertRacfLabel == null) ? 0
				: ownerCertRacfLabel.length();
		int aliasLength = (alias == null) ? 0 : alias.length();
		int encodedLength = (encoded == null) ? 0 : encoded.length;
		int protectedKeyLength = (protectedKey == null) ? 0
				: protectedKey.length;

		if (debug != null) {
			debug.text(Debug.TYPE_PUBLIC, className, strings[37], strings[40]
					+ alias
					+ strings[33] + intType + strings[42] + ownerCertRacfLabel
					+ strings[39] + ownerLength + strings[34] + aliasLength
					+ strings[32] + encodedLength + strings[38]
					+ protectedKeyLength + "");
		}

		// Record layout is five big-endian ints for the type and the owner, alias, certificate and
		// key lengths, followed by those fields' bytes in the same order.
		tmp_dos.writeInt(intType);
		tmp_dos.writeInt(ownerLength);
		tmp_dos.writeInt(aliasLength);
		tmp_dos.writeInt(encodedLength);
		tmp_dos.writeInt(protectedKeyLength);

		if (ownerLength > 0) {
			try {
				// The owner and alias lengths are character counts, and that many leading bytes of
				// the encoded form are written, which equals the whole encoding when the charset
				// uses one byte per character.
				tmp_dos
						.write(ownerCertRacfLabel.getBytes(encoding), 0,
								ownerCertRacfLabel.length());
			} catch (UnsupportedEncodingException ueex) {
				IOException ioex = new IOException(strings[35]
						+ ownerCertRacfLabel + strings[41]
						+ ueex.getMessage());

				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, strings[37], ueex);
					debug.exception(Debug.TYPE_PUBLIC, className, strings[37], ioex);
					debug.exit(Debug.TYPE_PUBLIC, className, strings[37]);
				}

				throw ioex;
			}
		}

		if (aliasLength > 0) {
			try {
				tmp_dos.write(alias.getBytes(encoding), 0, alias.length());
			} catch (UnsupportedEncodingException ueex) {
				IOException ioex = new IOException(strings[36]
						+ alias + strings[41] + ueex.getMessage());

				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, strings[37], ueex);
					debug.exception(Debug.TYPE_PUBLIC, className, strings[37], ioex);
					debug.exit(Debug.TYPE_PUBLIC, className, strings[37]);
				}

				throw ioex;
			}
		}

		// Certificate and key bytes are written in full, matching the lengths already in the
		// record header.
		if (encodedLength > 0) {
			tmp_dos.write(encoded, 0, encoded.length);
		}
		if (protectedKeyLength > 0) {
			tmp_dos.write(protectedKey, 0, protectedKeyLength);
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[37]);
		}

		return;

	}

	/*
	 * Write the trusted and owner certs to RACF
	 */
	private void writeRacfRecords(ByteArrayOutputStream recordBuffer,
			int numberOfTrustedCerts, int numberOfOwnerCerts)
			throws IOException {
		if (debug != null) {
			Object[] puArgs = { recordBuffer, numberOfTrustedCerts,
					numberOfOwnerCerts };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[13], puArgs);
		}

		RACFResults results = null;
		RACF racSave = null;
		// A new RACF and result holder are made for each flush; nothing carries over between
		// calls.
		results = new RACFResults();
		racSave = new RACF();

		// RACF debugging is switched on whenever this class's tracing is active.
		if (debug != null) {
			racSave.setDebug(true);
		}

		try {
			// The owner and data name bytes come from the constructor; the counts tell putRecords
			// how many records of each kind the byte array holds, in the order they were written.
			racSave.putRecords(results, ownerBytes, dataNameBytes,
					numberOfTrustedCerts, numberOfOwnerCerts, recordBuffer
							.toByteArray()
			);
		} catch (Exception ex3) {
			IOException ioex = new IOException(strings[14] + ex3.getMessage(),
					ex3);

			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[13], ex3);
				debug.exception(Debug.TYPE_PUBLIC, className, strings[13], ioex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[13]);
			}

			throw ioex;
		}

		// Runs only when putRecords returned normally; an exception from putRecords is rethrown as
		// IOException above.
		results.checkResults();

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[13]);
		}
		return;
	}

	/*
	 * creates a digester to save signing private key entries
	 */
	private MessageDigest createDigest(char[] pwdArray)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[29], pwdArray);
		}

		MessageDigest digest = null;
		try {
			// Uses the named provider when it is installed and falls back to any provider of the
			// same algorithm otherwise.
			digest = MessageDigest.getInstance(strings[30], strings[28]);
		} catch (NoSuchProviderException npex) {
			digest = MessageDigest.getInstance(strings[30]);
		}
		// Each char becomes two bytes, high byte first; for example 'A' (0x0041) gives 0x00 then
		// 0x41, so a five-character password gives ten bytes.
		byte[] pwdBytes = new byte[pwdArray.length * 2];
		int j = 0;
		for (int i = 0; i < pwdArray.length; i++) {
			pwdBytes[j++] = (byte) (pwdArray[i] >> 8);
			pwdBytes[j++] = (byte) pwdArray[i];
		}
		digest.update(pwdBytes);
		// The temporary byte copy of the password is zeroed once it has been fed to the digest.
		for (int i = 0; i < pwdBytes.length; i++) {
			pwdBytes[i] = 0;
		}
		// A fixed string is appended after the password, so the stored digest covers the password,
		// this string and then the stream bytes read in flush.
		digest.update(strings[26].getBytes(strings[27]));

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[29], digest);
		}

		return digest;
	}

	/*
	 * First step of string unmasking: a one-character string gets its only
	 * character pre-xored.
	 */
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		// Strings of any other length, including empty ones, are returned unchanged.
		if (cs.length == 1) {
			cs[0] ^= 0x15;
		}
		return cs;
	}

	/*
	 * Second step of string unmasking: xors each character with a five-value
	 * rotating key and interns the result.
	 */
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			// The key depends only on the position modulo 5, so decoding the result again restores
			// the input.
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 21;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interning makes equal decoded values share one String instance.
		return new String(cs).intern();
	}
}
