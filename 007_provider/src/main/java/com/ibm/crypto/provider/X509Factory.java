/*
 * Turns byte streams into X.509 certificates, CRLs and certificate paths for the
 * CertificateFactorySpi contract. Each input is first made markable. Single items are tried in
 * this order: a raw DER SEQUENCE, then a PEM-style text block in one of two character encodings
 * chosen by its first byte, then stream-based parsing. The collection methods fall back to PKCS#7
 * SignedData when the first item fails. Parsed certificates and CRLs go into two static soft
 * caches keyed by encoded bytes, shared by every instance and guarded by the class lock. Paths are
 * built by reflectively invoking a (String, List) constructor of the class named by stringTable[1]
 * inside privileged actions.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.BASE64Decoder;
import com.ibm.security.pkcs7.Content;
import com.ibm.security.pkcs7.ContentInfo;
import com.ibm.security.pkcs7.SignedData;
import com.ibm.security.util.Cache;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.X509CRLImpl;
import com.ibm.security.x509.X509CertImpl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** 
*	This class defines certificate factories.
*/
public class X509Factory extends CertificateFactorySpi {

	public static final String BEGIN_CERT;
	public static final String END_CERT;
	/**
	 * Starting capacity of the buffer readPemLine builds each line in; longer lines only make the
	 * buffer grow.
	 */
	private static int lineCapacity = 80;
	/**
	 * Characters of stringTable[7], assigned at the end of the static block; readPemLine compares
	 * the start of every line against it.
	 */
	private static char[] endMarker;
	/**
	 * 4,194,304 bytes (4 MiB): readDerSequence gives up on longer sequences, and putCached refuses
	 * to cache longer encodings.
	 */
	private static final int maxLength = 4194304;
	/**
	 * Up to 750 soft-referenced entries, static so all factory instances share them; keys wrap
	 * byte arrays compared by content and values are the parsed objects.
	 */
	private static final Cache certCache = Cache.newSoftMemoryCache(750);
	private static final Cache crlCache = Cache.newSoftMemoryCache(750);
	protected static final String pkcs7Encoding;
	protected static final String pkiPathEncoding;
	protected static final String defaultEncoding;
	private ArrayList encodingList = new ArrayList(2);
	private static final String[] stringTable;

	/**
	 * Fixes the order the encodings iterator yields: pkiPathEncoding first, then pkcs7Encoding.
	 */
	public X509Factory(){
		encodingList.add(pkiPathEncoding);
		encodingList.add(pkcs7Encoding);
	}

	/**
	 * Cache.EqualByteArray makes lookups match on content rather than array identity. The class
	 * lock serializes this with putCached and with the static synchronized intern methods, which
	 * already hold the same lock.
	 */
	private static Object getCached(Cache cache, byte[] encoded){
		synchronized (X509Factory.class){
			return cache.get(new Cache.EqualByteArray(encoded));
		}
	}

	private static void putCached(Cache cache, byte[] encoded, Object value){
		synchronized (X509Factory.class){
			// Oversized encodings are simply not cached; the caller still returns its parsed
			// object.
			if ((encoded.length) > 4194304){
				return;
			}
			cache.put(new Cache.EqualByteArray(encoded), value);
		}
	}

	/**
	 * Repeats read until length bytes are stored or read returns -1 or 0, and returns the count
	 * actually stored. Example: asking for 4 bytes from a stream holding 3 returns 3, which
	 * readDerSequence treats as not DER.
	 */
	private static int readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException{
		int read = 0;
		int n = 0;
		label29: 
		while (true){
			if (length > 0){
				switch(n = in.read(buffer, offset, length)){
					case -1:
					case 0:
						break label29;
				}
				read += n;
				offset += n;
				length -= n;
				continue;
			}
			break;
		}
		return read;
	}

	private static byte[] readDerSequence(InputStream in) throws IOException{
		// Marking with the size limit lets every reset below rewind to the starting point, leaving
		// the bytes for the PEM and stream fallbacks; callers ensure mark support.
		in.mark(4194304);
		byte[] header = new byte[4];
		// Four header bytes are always read first, and the first must be the DER SEQUENCE tag 48.
		if (((readFully(in, header, 0, header.length)) == (header.length))&&((header[0]) == 48)){
			int HEADER_LEN;
			// Short-form lengths are below 128; 129 and 130 mean one or two length bytes follow.
			// Example: header 48,130,1,44 gives bodyLen (1<<8)|44 = 300 and HEADER_LEN 4, so data
			// is 304 bytes.
			int bodyLen = 0xFF&header[1];
			if ((bodyLen) < 128){
				HEADER_LEN = 2;
			}else if ((bodyLen) == 129){
				HEADER_LEN = 3;
				bodyLen = 0xFF&header[2];
			}else if ((bodyLen) == 130){
				HEADER_LEN = 4;
				bodyLen = ((0xFF&header[2]) << 8)|(0xFF&header[3]);
			}else{
				// Length byte 128 or any form needing three or more length bytes is not handled,
				// so the stream is rewound and null returned.
				in.reset();
				return null;
			}
			if ((HEADER_LEN + bodyLen) > maxLength){
				in.reset();
				return null;
			}
			byte[] data = new byte[HEADER_LEN + bodyLen];
			// The four header bytes are reused, so only the remainder is read. Example: header
			// 48,5,... gives HEADER_LEN 2 and a 7-byte array, with 3 bytes still to read.
			System.arraycopy(header, 0, data, 0, header.length);
			int nBytes = (data.length) - (header.length);
			if ((readFully(in, data, header.length, nBytes)) != nBytes){
				in.reset();
				return null;
			}
			return data;
		}
		in.reset();
		return null;
	}

	@Override
	public Certificate engineGenerateCertificate(InputStream in) throws CertificateException{
		byte[] data;
		if (in == null){
			// A null stream empties the certificate cache shared by all instances before throwing.
			certCache.clear();
			throw new CertificateException(stringTable[0]);
		}else{
			try{
				// readDerSequence and hasPemHeader need mark/reset, so a non-markable stream is
				// read to its end into memory; this consumes the caller's whole stream.
				if (!(in.markSupported())){
					byte[] fullData = readAll(new BufferedInputStream(in));
					in = new ByteArrayInputStream(fullData);
				}
				data = readDerSequence(in);
				if (data!= null){
					// A hit returns the earlier object, so equal encodings yield one instance
					// while it stays cached.
					X509CertImpl cert = (X509CertImpl)(getCached(certCache, data));
					if (cert != null){
						return cert;
					}
					cert = new X509CertImpl(data, stringTable[3]);
					// The key is the certificate's own encoding from getEncodedInternal, which is
					// the form intern later looks up.
					putCached(certCache, cert.getEncodedInternal(), ((Object)(cert)));
					return cert;
				}else if((hasPemHeader(in))){
					byte[] derBytes = decodePem(in);
					return new X509CertImpl(derBytes, stringTable[3]);
				}else{
					return new X509CertImpl(in, stringTable[3]);
				}
			}catch(IOException ioe){
				throw new CertificateException(ioe.getMessage());
			}
		}
	}

	/**
	 * Returns the cached instance with the same encoding if present. Otherwise it caches and
	 * returns c itself when it is already an X509CertImpl, or a new X509CertImpl parsed from c's
	 * encoding. A null input gives null.
	 */
	public static synchronized X509CertImpl intern(X509Certificate c) throws CertificateException{
		X509CertImpl newC;
		if (c == null){
			return null;
		}
		boolean isImpl = (c instanceof X509CertImpl);
		byte[] encoding;
		if (isImpl){
			encoding = ((X509CertImpl)(c)).getEncodedInternal();
		}else{
			encoding = (c.getEncoded());
		}
		X509CertImpl newCImpl = (X509CertImpl)(getCached(certCache, encoding));
		if (newCImpl != null){
			return newCImpl;
		}else{
			if (!isImpl){
				newCImpl = new X509CertImpl(encoding, stringTable[3]);
				newC = newCImpl;
				// A re-parsed certificate is keyed by its new object's encoding.
				encoding = newCImpl.getEncodedInternal();
			}else{
				newCImpl = (X509CertImpl)(c);
				newC = newCImpl;
			}
			putCached(certCache, encoding, newCImpl);
			return newC;
		}
	}

	@Override
	public Collection engineGenerateCertificates(InputStream in) throws CertificateException{
		if (in == null){
			throw new CertificateException(stringTable[0]);
		}else{
			try{
				// Same in-memory copy as for single certificates, because parseCertificates marks
				// and resets.
				if (!(in.markSupported())){
					byte[] fullData = readAll(new BufferedInputStream(in));
					in = new ByteArrayInputStream(fullData);
				}
				return parseCertificates(in);
			}catch(IOException ioe){
				throw new CertificateException(ioe.getMessage());
			}
		}
	}

	@Override
	public CRL engineGenerateCRL(InputStream in) throws CRLException{
		byte[] data;
		if (in == null){
			// A null stream empties the shared CRL cache before throwing.
			crlCache.clear();
			throw new CRLException(stringTable[0]);
		}else{
			try{
				if (!(in.markSupported())){
					byte[] fullData = readAll(new BufferedInputStream(in));
					in = new ByteArrayInputStream(fullData);
				}
				data = readDerSequence(in);
				if (data != null){
					X509CRLImpl crl = (X509CRLImpl)(getCached(crlCache, data));
					if (crl != null){
						return crl;
					}
					crl = new X509CRLImpl(data);
					putCached(crlCache, crl.getEncodedInternal(), ((Object)(crl)));
					return crl;
				}else{
					X509CRLImpl crl;
					if ((hasPemHeader(in))){
						byte[] derBytes = decodePem(in);
						crl = new X509CRLImpl(derBytes);
					}else{
						crl = new X509CRLImpl(in);
					}
					// Unlike certificates, PEM and stream-parsed CRLs go through intern and are
					// cached.
					return intern(crl);
				}
			}catch(IOException ioe){
				throw new CRLException(ioe.getMessage());
			}
		}
	}

	/**
	 * CRL counterpart of the certificate intern, with identical rules applied to crlCache.
	 */
	public static synchronized X509CRLImpl intern(X509CRL c) throws CRLException{
		X509CRLImpl newC;
		if (c == null){
			return null;
		}
		boolean isImpl = (c instanceof X509CRLImpl);
		byte[] encoding;
		if (isImpl){
			encoding = ((X509CRLImpl)(c)).getEncodedInternal();
		}else{
			encoding = (c.getEncoded());
		}
		X509CRLImpl newCImpl = (X509CRLImpl)(getCached(crlCache, encoding));
		if (newCImpl != null){
			return newCImpl;
		}else{
			if (!isImpl){
				newCImpl = new X509CRLImpl(encoding);
				newC = newCImpl;
				encoding = newCImpl.getEncodedInternal();
			}else{
				newCImpl = (X509CRLImpl)(c);
				newC = newCImpl;
			}
			putCached(crlCache, encoding, newCImpl);
			return newC;
		}
	}

	@Override
	public Collection engineGenerateCRLs(InputStream in) throws CRLException{
		if (in == null){
			throw new CRLException(stringTable[0]);
		}else{
			try{
				if (!(in.markSupported())){
					byte[] fullData = readAll(new BufferedInputStream(in));
					in = new ByteArrayInputStream(fullData);
				}
				return parseCRLs(in);
			}catch(IOException ioe){
				throw new CRLException(ioe.getMessage());
			}
		}
	}

	/**
	 * Parses items until available() reports 0. A PEM item is decoded into its own stream while
	 * the outer stream moves past the block. If the first item fails, the rest is retried as
	 * SignedData or as a ContentInfo wrapping SignedData, and only those certificates are
	 * returned. A failure on any later item is rethrown.
	 */
	private Collection parseCertificates(InputStream is) throws CertificateException, IOException{
		ArrayList collection = new ArrayList();
		boolean first = true;
		while ((is.available()) != 0){
			InputStream in = is;
			if (hasPemHeader(in))
			{
				byte[] decodedBytes = decodePem(in);
				in = new ByteArrayInputStream(decodedBytes);
			}
			// Only the first item is marked, so only its failure can be rewound for the PKCS#7
			// retry.
			if (first)
				in.mark(in.available());
			try {
				// CERTIFICATE
				collection.add( new X509CertImpl(in, stringTable[3]));
			}
			catch (CertificateException e) {
				if (!first)
					throw e;

				in.reset();

				// For a PEM first item, in is the decoded block, so only those bytes are retried.
				byte[] encoding = new byte[in.available()];
				in.read(encoding);

				// Assume PKCS#7 ( SignedData )
				Certificate[] certs = null;
				try {
					SignedData pkcs7 = new SignedData(encoding);
					certs = (Certificate[])pkcs7.getCertificates();
				} catch (IOException ee) {

					try {
						// attempt to parse as a ContentInfo structure ...
						ContentInfo pkcs7ci = new ContentInfo(encoding);
						Content content = pkcs7ci.getContent();
						if (content instanceof SignedData) {
							SignedData pkcs7 = (SignedData)content;
							certs = (Certificate[])pkcs7.getCertificates();
						}
					} catch (IOException ignore) {			
						throw new CertificateException(stringTable[10]);
					}
				}

				// A ContentInfo whose content isn't SignedData leaves certs null and yields an
				// empty list; Arrays.asList gives a fixed-size list.
				if (certs != null)
					return java.util.Arrays.asList(certs);
				else
					return new ArrayList(0);

			}
			first = false;
		}
		return collection;
	}

	/**
	 * Same algorithm as parseCertificates, using getCRLs and CRLException.
	 */
	private Collection parseCRLs(InputStream is) throws CRLException, IOException{
		ArrayList collection = new ArrayList();
		boolean first = true;
		while ((is.available()) != 0){
			InputStream in = is;
			if(hasPemHeader(in))
			{
				byte[] decodedBytes = decodePem(in);
				in = new ByteArrayInputStream(decodedBytes);
			}
			if (first)
				in.mark(in.available());
			try {
				// CRL
				collection.add( new X509CRLImpl(in));
			}
			catch (CRLException e) {
				if (!first)
					throw e;

				in.reset();

				byte[] encoding = new byte[in.available()];
				in.read(encoding);

				// Assume PKCS#7 ( SignedData )
				X509CRL[] crls = null;
				try {
					SignedData pkcs7 = new SignedData(encoding);
					crls = (X509CRL[])pkcs7.getCRLs();
				} catch (IOException ee) {

					try {
						// attempt to parse as a ContentInfo structure ...
						ContentInfo pkcs7ci = new ContentInfo(encoding);
						Content content = pkcs7ci.getContent();
						if (content instanceof SignedData) {
							SignedData pkcs7 = (SignedData)content;
							crls = (X509CRL[])pkcs7.getCRLs();
						}
					} catch (IOException ignore) {			
						throw new CRLException(stringTable[10]);
					}
				}

				if (crls != null)
					return java.util.Arrays.asList(crls);
				else
					return new ArrayList(0);

			}
			first = false;
		}
		return collection;
	}
	/**
	 * Decodes one text block at the current position and leaves the stream just after it. The
	 * first line must start with stringTable[9], and lines are gathered until one starts with
	 * stringTable[7]; if either is missing, IOException is thrown.
	 */
	private byte[] decodePem(InputStream in) throws IOException{
		long total = 0;
		// The buffered reader reads ahead past the block, so the stream is later rewound here and
		// skipped by the summed line lengths, counting one byte per character.
		in.mark(in.available());
		BufferedInputStream bIn = new BufferedInputStream(in);
		String s = null;
		byte[] decodedBytes = null;

		BufferedReader r;
		try {
			// the first byte of the header tells which character encoding to read with;
			// it is detected on the raw stream before the reader buffers it
			if (detectEncoding(in).equalsIgnoreCase(stringTable[8])){
				r = new BufferedReader(new InputStreamReader(bIn,stringTable[8]));
			}else if(detectEncoding(in).equalsIgnoreCase(stringTable[6])){
				r = new BufferedReader(new InputStreamReader(bIn,stringTable[6]));
			}else{
				throw new IOException(stringTable[5]);
			}
		}catch( UnsupportedEncodingException ex ) {
			// possible only if correspond encoding is not supported on this machine
			r = new BufferedReader(new InputStreamReader(bIn));
		}

		s = readPemLine(r);
		if ( s == null || !s.startsWith(stringTable[9]) )
			throw new IOException(stringTable[4]);
		// line lengths include their terminators, so the sum is the offset past the block
		total += s.length();

		StringBuffer strBuf = new StringBuffer();
		// Body lines keep their terminators; the end-marker line ends the loop without being
		// appended.
		while (( s = readPemLine(r)) != null ) {
			if (s.startsWith(stringTable[7]))
				break;
			strBuf.append(s);
		}
		if (s == null)
			throw new IOException(stringTable[4]);
		total += s.length();
		total += strBuf.length();
		in.reset();
		in.skip(total);
		// The collected body, terminators included, is handed to BASE64Decoder as one string.
		decodedBytes = new BASE64Decoder().decodeBuffer(strBuf.toString());
		return decodedBytes;

	}
	/**
	 * Copies the stream in 8 KB chunks until read returns -1, blocking until end of stream.
	 */
	private byte[] readAll(InputStream is) throws IOException {

		byte[] blist = new byte[8192];
		ByteArrayOutputStream bout = new ByteArrayOutputStream(2048);
		bout.reset();
		int len = 0;
		while ( (len = is.read(blist,0,blist.length)) != -1 ) {
			bout.write(blist,0, len);
		}
		return bout.toByteArray();
	}
	/**
	 * Peeks at ten bytes without consuming them and compares them with two fixed ten-byte
	 * patterns, one per encoding decodePem handles. Their first bytes, 45 and 96, are the values
	 * detectEncoding maps to stringTable[8] and stringTable[6]. With fewer than ten bytes
	 * available the result is false.
	 */
	private boolean hasPemHeader(InputStream in) throws IOException{
		if ((in.available()) >= 10){
			in.mark(10);
			int a1 = in.read();
			int a2 = in.read();
			int a3 = in.read();
			int a4 = in.read();
			int a5 = in.read();
			int a6 = in.read();
			int a7 = in.read();
			int a8 = in.read();
			int a9 = in.read();
			int a10 = in.read();
			in.reset();
			if ((((((((((a1 == 45)&&(a2 == 45))&&(a3 == 45))&&(a4 == 45))&&(a5 == 45))&&(a6 == 66))&&(a7 == 69))&&(a8 == 71))&&(a9 == 73))&&(a10 == 78)){
				return true;
			}else if((((((((((a1 == 96)&&(a2 == 96))&&(a3 == 96))&&(a4 == 96))&&(a5 == 96))&&(a6 == 194))&&(a7 == 197))&&(a8 == 199))&&(a9 == 201))&&(a10 == 213)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * Chooses the encoding name from the first byte alone, without consuming it; empty input or
	 * any other byte throws.
	 */
	private String detectEncoding(InputStream in) throws IOException{
		if ((in.available()) >= 1){
			in.mark(1);
			int a1 = in.read();
			in.reset();
			if (a1 == 45){
				return stringTable[8];
			}else if(a1 == 96){
				return stringTable[6];
			}else{
				throw new IOException(stringTable[15]);
			}
		}else{
			throw new IOException(stringTable[16]);
		}
	}
	/**
	 * Reads one line including its terminator. sofarOK turns false at the first character
	 * differing from endMarker, and markerFound is set once every marker character has matched. At
	 * end of input null is returned unless the marker matched, so a final end-marker line without
	 * a terminator still counts.
	 */
	private String readPemLine(BufferedReader in) throws IOException{
		StringBuffer sBuf = new StringBuffer(lineCapacity);
		int c;
		boolean markerFound = false;
		boolean sofarOK = true;
		int index = 0;
		do {
			c = in.read();
			if (sofarOK && index < endMarker.length) {
				sofarOK = ((char)c == endMarker[index++]);
			}
			if (!markerFound) {
				markerFound = sofarOK && index == endMarker.length;
			}
			sBuf.append((char)c);
		}
		while ((c != -1) && (c != 10) && (c != 13));
		if (!markerFound && (c == -1)) {
			return null;
		}
		// For CR LF the LF is consumed and a second character appended, so the length counts both
		// terminator bytes for decodePem's skip. Example: "AB\r\n" returns length 4. A lone CR
		// leaves the next character in place via mark/reset.
		if (c == 13) {
			in.mark(1);
			if (in.read() == 10){
				sBuf.append((char)c);
			}else{
				in.reset();
			}
		}
		return sBuf.toString();
	}
	/**
	 * Reads the whole stream, optionally PEM-decodes it, and reads a DER sequence whose elements
	 * each go through engineGenerateCertificate. Failures in loading the class, finding the
	 * constructor or constructing the path return null rather than throwing; I/O errors become
	 * CertificateException.
	 */
	@Override
	public CertPath engineGenerateCertPath(InputStream inStream) throws CertificateException{
		byte[] encoding;
		Constructor constructor = null;
		if (inStream == null){
			throw new CertificateException(stringTable[11]);
		}else{
			try{
				encoding = readAll(new BufferedInputStream(inStream));
				InputStream in = new ByteArrayInputStream(encoding);
				if ((hasPemHeader(in)))
				{
					encoding = decodePem(in);
				}
				DerInputStream derin = new DerInputStream(encoding);
				DerValue[] values = derin.getSequence(3);
				Object args[] = new Object[2];
				try{
					Class constructorParams[] = new Class[]{String.class, List.class};
					final Class implClass = Class.forName(stringTable[1]);
					if (implClass == null){
						return null;
					}
					final Class cParams[] = constructorParams;
					constructor = (Constructor)java.security.AccessController.doPrivileged(new ConstructorLookupAction(this, implClass, cParams));
					if ((constructor == null))
					{
						return null;
					}
				}catch(Exception e){
					return null;
				}
				// An empty sequence produces a path over Collections.EMPTY_LIST.
				if ((values.length) == 0){
					args[0] = defaultEncoding;
					args[1] = Collections.EMPTY_LIST;
					final Constructor fConstructor = constructor;
					final Object fArgs[] = args;
					constructor = null;
					return (CertPath)java.security.AccessController.doPrivileged(new CertPathConstructAction(this, fConstructor, fArgs));
				}else{
					List v = new ArrayList(values.length);
					InputStream stream = null;
					// The path is built last element first. Example: elements A, B, C give the
					// list C, B, A.
					for (int i = ((values.length) - 1);i >= 0;i--) {
						stream = new ByteArrayInputStream(values[i].toByteArray());
						java.security.cert.Certificate cert = engineGenerateCertificate(stream);
						v.add(cert);
						stream.close();
					}
					args[0] = defaultEncoding;
					// The list is wrapped unmodifiable before it reaches the constructor.
					args[1] = Collections.unmodifiableList(v);
					final Constructor fConstructor = constructor;
					final Object fArgs[] = args;
					constructor = null;
					try{
						return (CertPath)java.security.AccessController.doPrivileged(new CertPathFactoryAction(this, fConstructor, fArgs));
					}catch(Exception ioe){
						return null;
					}
				}
			}catch(IOException ioe){
				throw new CertificateException(stringTable[12] + ioe);
			}
		}
	}
	@Override
	public CertPath engineGenerateCertPath(InputStream inStream, String encoding) throws CertificateException{
		CertPath cpt = null;
		// Calling equals on encoding means a null encoding throws NullPointerException; names
		// other than the two supported ones throw CertificateException.
		if ((encoding.equals(pkcs7Encoding))){
			Collection certs = engineGenerateCertificates(inStream);
			LinkedList list = new LinkedList();
			java.util.Iterator i = certs.iterator();
			while (i.hasNext()) {
				// Any element that is not an X509Certificate throws ClassCastException here.
				list.add((X509Certificate)i.next());
			}
			cpt = engineGenerateCertPath(list);
		}else if((encoding.equals(pkiPathEncoding))){
			cpt = engineGenerateCertPath(inStream);
		}else{
			throw new CertificateException(stringTable[13] + encoding + stringTable[14]);
		}
		return cpt;
	}
	@Override
	public CertPath engineGenerateCertPath(List certificates) throws CertificateException{
		Constructor constructor = null;
		LinkedList list = new LinkedList();
		// Copying through an X509Certificate array turns a wrongly typed element into
		// ArrayStoreException, reported as CertificateException. The path also stays unaffected by
		// later changes to the caller's list.
		X509Certificate[] x509Certs = new X509Certificate[certificates.size()];
		try{
			certificates.toArray(x509Certs);
		}catch(ArrayStoreException ae){
			throw new CertificateException(stringTable[2]);
		}
		for (int i = 0;i < (x509Certs.length); i++) {
			list.add(x509Certs[i]);
		}
		try{
			Class constructorParams[] = new Class[]{String.class, List.class};
			final Class implClass = Class.forName(stringTable[1]);
			if (implClass == null){
				return null;
			}
			final Class cParams[] = constructorParams;
			constructor = (Constructor)java.security.AccessController.doPrivileged(new X509ConstructorLookupAction(this, implClass, cParams));
			if ((constructor == null))
			{
				return null;
			}
		}catch(Exception e){
			return null;
		}
		// Unlike the stream form, this list is passed without an unmodifiable wrapper.
		Object[] args = new Object[]{defaultEncoding, list};
		final Constructor fConstructor = constructor;
		final Object fArgs[] = args;
		constructor = null;
		try{
			return (CertPath)java.security.AccessController.doPrivileged(new CertPathInstanceAction(this, fConstructor, fArgs));
		}catch(Exception ex){
			return null;
		}
	}
	@Override
	public java.util.Iterator engineGetCertPathEncodings(){
		// a fresh iterator for every caller
		return Collections.unmodifiableList(encodingList).iterator();
	}
	static{
		// Runs once at class load. Every constant passes through decrypt, and endMarker comes last
		// because it needs stringTable[7] to be assigned.
		pkiPathEncoding = decrypt("");
		BEGIN_CERT = decrypt("");
		pkcs7Encoding = decrypt("");
		defaultEncoding = decrypt("");
		END_CERT = decrypt("");
		String[] strings = new String[17];
		strings[0] = decrypt("");
		strings[1] = decrypt("");
		strings[2] = decrypt("");
		strings[3] = decrypt("");
		strings[4] = decrypt("");
		strings[5] = decrypt("");
		strings[6] = decrypt("");
		strings[7] = decrypt("");
		strings[8] = decrypt("");
		strings[9] = decrypt("");
		strings[10] = decrypt("");
		strings[11] = decrypt("");
		strings[12] = decrypt("");
		strings[13] = decrypt("");
		strings[14] = decrypt("");
		strings[15] = decrypt("");
		strings[16] = decrypt("");
		stringTable = strings;
		endMarker = stringTable[7].toCharArray();
	}

	// XORs each character with a key repeating every five positions
	private static String decrypt(String obfuscated) {
		// Output length equals input length, and XORing again with the same masks restores the
		// input. Example: position 7 uses 7 % 5 = 2, so mask 81. The result is interned.
		char key[] = obfuscated.toCharArray();
		for (int i = 0; i < key.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 42;
					break;
			}
			key[i] = (char) (key[i] ^ mask);
		}
		return new String(key).intern();
	}
}
