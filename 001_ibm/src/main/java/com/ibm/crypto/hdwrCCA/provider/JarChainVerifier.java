package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.NoSuchProviderException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import com.ibm.misc.Debug;

class JarChainVerifier
{
	private URL sourceUrl = null;

	private JarFile jarFile = null;

	private boolean jarFileAccessed = false;

	static
	{
		/*
		 * The string table is held in two enciphered blocks, each made of
		 * length-prefixed chunks XOR-masked with its own key.
		 */
		String[] decoded = new String[51];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\n';
		int position = -1;
		int key = 94;
		boolean secondBlock = false;
		
		while (true)
		{
			position++;
			if (encoded.isEmpty()) break;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			
			do
			{
				int mask;
				
				switch (j % 7)
				{
					case 0: mask = 110; break;
					case 1: mask = 63; break;
					case 2: mask = 48; break;
					case 3: mask = 78; break;
					case 4: mask = 64; break;
					case 5: mask = 4; break;
					default: mask = 101; break;
				}
				
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if ((position += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			
			if (secondBlock)
				break;
			
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\t';
			position = -1;
			key = 122;
			secondBlock = true;
		}
		
		strings = decoded;
	}
	
	private static final String[] strings;
	private static Debug debug;
	private static String debugName;
	
	JarChainVerifier(URL sourceUrl)
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_PUBLIC, debugName, strings[7], sourceUrl);
			debug.exit(Debug.TYPE_PUBLIC, debugName, strings[45]);
		}
		this.sourceUrl = sourceUrl;
	}
	
	public void verify(X509Certificate jarSignerCertificateChain[]) throws JarException, IOException
	{
		try
		{
			if (debug != null)
				debug.entry(Debug.TYPE_PUBLIC, debugName, strings[12], jarSignerCertificateChain);
			
			verifyJarUrl(sourceUrl, null, jarSignerCertificateChain);
		}
		catch (NoSuchProviderException e)
		{
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[1], e);
			
			throw new JarException(strings[18] + sourceUrl.toString());
		}
		catch (CertificateException e)
		{
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[1], e);
			
			throw new JarException(strings[9] + sourceUrl.toString());
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugName, strings[1]);
	}
	
	public JarFile getJarFile()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_PUBLIC, debugName, strings[15]);
			debug.exit(Debug.TYPE_PUBLIC, debugName, strings[34], jarFile);
		}
		
		jarFileAccessed = true;
		return jarFile;
	}
	
	private void verifyJarUrl(URL sourceUrl, Vector verifiedJarUrls, X509Certificate jarSignerCertificateChain[])
		throws NoSuchProviderException, CertificateException, IOException
	{
		String classPathString;
		
		String sourceUrlString = sourceUrl.toString();
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[16], verifiedJarUrls, jarSignerCertificateChain);
		
		if (verifiedJarUrls != null && // previously verified URLs
			verifiedJarUrls.contains(sourceUrlString))
		{
			/*
			 * Chain already verified.
			 */
			
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugName, strings[36]);
			
			return;
		}
		
		classPathString = verifyJarAndGetClassPath(sourceUrl, jarSignerCertificateChain);
		
		if (verifiedJarUrls != null)
			verifiedJarUrls.addElement(sourceUrlString);
		
		if (classPathString != null)
		{
			if (verifiedJarUrls == null)
			{
				verifiedJarUrls = new Vector();
				verifiedJarUrls.addElement(sourceUrlString);
			}
			
			verifyClassPath(sourceUrl, classPathString, verifiedJarUrls, jarSignerCertificateChain);
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[36]);
	}
	
	private void verifyClassPath(URL sourceUrl, String classPathString, Vector verifiedJarUrls, X509Certificate jarSignerCertificateChain[])
		throws NoSuchProviderException, CertificateException, IOException
	{
		if (debug != null)
		{
			Object args[] = { sourceUrl, classPathString, verifiedJarUrls, jarSignerCertificateChain };
			
			debug.entry(Debug.TYPE_FINE, debugName, strings[22], args);
		}
		
		String classPathEntries[] = parseClassPathEntries(classPathString);
		
		try
		{
			URL entryUrl;
			
			for (int i = 0; i < classPathEntries.length; i++)
			{
				entryUrl = new URL(sourceUrl, classPathEntries[i]);
				
				verifyJarUrl(entryUrl, verifiedJarUrls, jarSignerCertificateChain);
			}
		}
		catch (MalformedURLException e)
		{
			if (debug != null)
				debug.exception(Debug.TYPE_FINE, debugName, strings[42], e);
			
			throw new MalformedURLException(strings[4] +
											sourceUrl.toString() +
											strings[5] +
											e);
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[42]);
	}
	
	/*
	 * Private class performs URL locator services under Java doPrivileged
	 * access.
	 */
	private static final class URLOpener implements PrivilegedExceptionAction
	{
		private static final String[] openerStrings;
		
		static
		{
			String[] decoded = new String[2];
			int count = 0;
			String encoded = "";
			int encodedLength = "".length();
			char chunkLength = '\u0013';
			int position = -1;
			
			while (true)
			{
				position++;
				if (encoded.isEmpty()) break;
				char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
				int j = 0;
				
				do
				{
					int mask;
					
					switch (j % 7)
					{
						case 0: mask = 71; break;
						case 1: mask = 122; break;
						case 2: mask = 3; break;
						case 3: mask = 72; break;
						case 4: mask = 45; break;
						case 5: mask = 22; break;
						default: mask = 106; break;
					}
					
					chars[j] = (char) (chars[j] ^ (59 ^ mask));
					j++;
				}
				while (j < chars.length);
				
				decoded[count++] = new String(chars).intern();
				
				if ((position += chunkLength) < encodedLength)
				{
					chunkLength = encoded.charAt(position);
					continue;
				}
				
				break;
			}
			
			openerStrings = decoded;
		}
		
		private final URL url;
		
		public URLOpener(URL url)
		{
			this.url = url;
		}
		
		public Object run() throws Exception
		{
			if (debug != null)
				debug.entry(Debug.TYPE_PUBLIC, debugName, openerStrings[1]);
			
			JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
			
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, debugName, openerStrings[0], jarFile);
			
			return jarFile;
		}
	}
	
	private String verifyJarAndGetClassPath(URL jarUrl, X509Certificate jarSignerCertificateChain[])
		throws NoSuchProviderException, CertificateException, IOException
	{
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[40], jarUrl, jarSignerCertificateChain);
		
		byte data[] = new byte[8192];
		Manifest manifest;
		InputStream inputStream;
		
		JarFile jaf;
		
		URL url;
		
		if (jarUrl.getProtocol().equalsIgnoreCase(strings[13]))
			url = jarUrl;
		else
			url = new URL(strings[32] + jarUrl.toString()
					+ strings[27]);
		
		try
		{
			jaf = (JarFile) AccessController.doPrivileged(new URLOpener(url));
		}
		catch (PrivilegedActionException e)
		{
			if (debug != null)
				debug.exception(Debug.TYPE_FINE, debugName, strings[25], e);
			
			throw new SecurityException(strings[19] +
										url.toString() +
										e);
		}
		
		/*
		 * Collect all JAR file entries as an array list to ensure all groups
		 * of certificates have been consumed via the input stream before
		 * extracting the certificates from each individual entry. This also
		 * ensures that any time dependency between verification of nested
		 * JAR file entries is resolved before attempting to read the
		 * certificates.
		 */
		Vector jare = new Vector();
		for (Enumeration namese = jaf.entries(); namese.hasMoreElements();)
		{
			JarEntry je = (JarEntry) namese.nextElement();
			
			jare.addElement(je);
			
			inputStream = jaf.getInputStream(je);
			
			while (true)
				if (inputStream.read(data, 0, data.length) == -1)
					break;
			
			inputStream.close();
		}
		
		if (jarUrl.equals(sourceUrl) == true)
			jarFile = jaf; // retain reference to source JAR file
		
		manifest = jaf.getManifest();
		
		if (manifest != null)
		{
			/*
			 * If an individual JAR file entry is not signed or the certificate
			 * chain for a JAR file entry contains any extensions marked
			 * critical that are not understood or cannot be verified then the
			 * JAR file is considered to be either unsigned or not trusted by
			 * security policy which indicates the JAR file resource is
			 * unavailable to the requesting application.
			 */
			
			
			Vector certificateChainsVector = new Vector(2);
			
			for (Enumeration namese = jare.elements(); namese.hasMoreElements(); )
			{
				JarEntry je = (JarEntry) namese.nextElement();
				
				/*
				 * Bypass directories which do not have certificate chains.
				 */
				if (je.isDirectory() == true)
					continue;
				
				Certificate certificateArray[] = je.getCertificates();
				
				if (certificateArray == null ||
					certificateArray.length == 0)
				{
					/*
					 * Unsigned entries are only allowed under the exempt
					 * name prefix.
					 */
					if (je.getName().startsWith(strings[14]) == true)
						continue;
					
					if (debug != null)
						debug.text(Debug.TYPE_FINE, debugName, strings[25],
								   jarUrl.toString() + strings[23]);
					
					throw new JarException(jarUrl.toString() + strings[48]);
				}
				
				X509Certificate certificateChain[];
				boolean trusted = false;
				int chainIndex = 0;
				
				while ((certificateChain = buildCertChain(certificateArray, chainIndex)) != null)
				{
					for (int certificateIndex = 0; certificateIndex < certificateChain.length; certificateIndex++)
					{
						if (certificateChainsVector.contains(certificateChain[0]) == true)
						{
							/*
							 * Signer certificate chain is for a group of JAR
							 * file entries that has already been validated.
							 */
							trusted = true;
							
							break;
						}
						
						if (isChainTrusted(certificateChain, jarSignerCertificateChain) == true)
						{
							trusted = true;
							certificateChainsVector.addElement(certificateChain[0]);
							
							break;
						}
					}
					
					/*
					 * Each certificate chain is treated uniquely by including
					 * its length in the chain index which, in turn, is a
					 * passed parameter to buildCertChain().
					 */
					chainIndex += certificateChain.length;
					
					
					if (trusted == true)
						break;
				}
				
				if (trusted != true)
					throw new JarException(jarUrl.toString() + strings[35]);
			}
			
			
			return (manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH));
		}
		
		if (debug != null)
			debug.text(Debug.TYPE_FINE, debugName, strings[25],
					   jarUrl.toString() + strings[44]);
		
		throw new JarException(jarUrl.toString() +
							   strings[8]);
	}
	
	private String[] parseClassPathEntries(String classPath) throws JarException
	{
		/*
		 * Parse space-delimited list of JAR file URL entries from class-path
		 * entry in JAR file Manifest.
		 */
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[20], classPath);
		
		
		String entry, classPathString = classPath.trim();
		boolean lastEntry = false;
		Vector classPathEntries = new Vector();
		
		int spaceIndex = classPathString.indexOf(' ');
		
		while (true)
		{
			if (spaceIndex > 0)
			{
				entry = classPathString.substring(0, spaceIndex);
				classPathString = classPathString.substring(spaceIndex + 1).trim();
				
				spaceIndex = classPathString.indexOf(' ');
			}
			else               // spaceIndex < 0
			{
				lastEntry = true;
				entry = classPathString;
			}
			
			if (entry.endsWith(strings[39]) == true)
				classPathEntries.addElement(entry);
			else
			{
				if (debug != null)
					debug.text(Debug.TYPE_FINE, debugName, strings[50], strings[24]);
				
				throw new JarException(strings[2]);
			}
			
			
			if (lastEntry == true) // spaceIndex < 0
			{
				String classPathEntryStrings[] = new String[classPathEntries.size()];
				
				classPathEntries.copyInto(classPathEntryStrings);
				
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, debugName, strings[50], classPathEntryStrings);
				
				return (classPathEntryStrings);
			}
		}
	}
	
	private boolean isChainTrusted(X509Certificate certificateChain[], X509Certificate jarSignerCertificateChain[])
	{
		/*
		 * Verify certificate chain and trust anchor for an individual JAR
		 * file resource.
		 */
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[49], certificateChain, jarSignerCertificateChain);
		
		for (int i = 0; i < certificateChain.length; i++)
		{
			X509Certificate certificate = certificateChain[i];
			
			try
			{
				checkCriticalExtensions(certificate, i);
				
				if (i + 1 < certificateChain.length)
					certificate.verify(certificateChain[i + 1].getPublicKey());
			}
			catch (Exception e)
			{
				if (debug != null)
				{
					debug.exception(Debug.TYPE_FINE, debugName, strings[43], e);
					debug.exit(Debug.TYPE_FINE, debugName, strings[17], false);
				}
				
				return (false);
			}
		}
		
		X509Certificate certificate = certificateChain[certificateChain.length - 1];
		int i;
		
		for (i = 0; i < jarSignerCertificateChain.length; i++)
		{
			if (certificate.getSubjectDN().equals(jarSignerCertificateChain[i].getSubjectDN()) &&
				certificate.equals(jarSignerCertificateChain[i]))
			{
				/*
				 * Certificate chain can be authenticated by signer
				 * certificate chain supplied on input.
				 */
				
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, debugName, strings[28], true);
				
				return (true);
			}
		}
		
		for (i = 0; i < jarSignerCertificateChain.length; i++)
		{
			if (certificate.getIssuerDN().equals(jarSignerCertificateChain[i].getSubjectDN()) != true)
				continue;
			
			try
			{
				certificate.verify(jarSignerCertificateChain[i].getPublicKey());
				
				/*
				 * Certificate chain can be authenticated by issuer in signer
				 * certificate chain supplied on input.
				 */
				
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, debugName, strings[11], true);
				
				return (true);
			}
			catch (Exception e)
			{
				if (debug != null)
					debug.exception(Debug.TYPE_FINE, debugName, strings[31], e);
			}
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[41], false);
		
		return (false);
	}
	
	private void checkCriticalExtensions(X509Certificate certificate, int depth) throws Exception
	{
		/*
		 * A signer certificate chain used by a secured client application to
		 * verify a signed request is considered to be not trusted by security
		 * policy if it contains any critical extensions other than those
		 * understood or verified by the secured client application. This
		 * method verifies that Basic Constraints are in place for all
		 * certificates in the chain.
		 */
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[26], certificate, new Integer(depth));
		
		Set criticalExtensionOids = certificate.getCriticalExtensionOIDs();
		
		if (criticalExtensionOids == null ||
			criticalExtensionOids.size() == 0)
		{
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugName, strings[6]);
			
			return;
		}
		
		checkBasicConstraints(certificate, criticalExtensionOids, depth);
		
		if (certificate.hasUnsupportedCriticalExtension())
			throw new CertificateException();
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[21]);
	}
	
	private void checkBasicConstraints(X509Certificate certificate, Set criticalExtensionOids, int depth) throws Exception
	{
		/*
		 * Verify that Basic Constraints are in place for all certificates in
		 * the chain.
		 */
		
		
		if (debug != null)
		{
			Object args[] = { certificate, criticalExtensionOids, new Integer(depth) };
			
			debug.entry(Debug.TYPE_FINE, debugName, strings[29], args);
		}
		
		if (criticalExtensionOids != null && // critical extensions
			criticalExtensionOids.isEmpty() == false &&
			criticalExtensionOids.contains(new String(strings[38])) == true)
		{
			int basicConstraints = certificate.getBasicConstraints();
			
			if (depth > 0 &&
				(basicConstraints < 0 || depth - 1 > basicConstraints))
			{
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, debugName, strings[37], strings[30]);
				
				throw new Exception(strings[46]);
			}
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[37]);
	}
	
	private X509Certificate[] buildCertChain(Certificate[] certificateArray, int minIndex)
	{
		/*
		 * Build the certificate chain starting at minIndex by following
		 * issuer links to the next certificate in the array.
		 */
		
		Vector certificateChainVector = new Vector(3); // expected chain size
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[33], certificateArray, new Integer(minIndex));
		
		if (minIndex > certificateArray.length - 1)
		{
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugName, strings[10], null);
			
			return (null);
		}
		
		int i = minIndex;
		
		while (i < certificateArray.length - 1)
		{
			if (((X509Certificate) certificateArray[i + 1]).getSubjectDN().equals(
				((X509Certificate) certificateArray[i]).getIssuerDN()))
				certificateChainVector.addElement(certificateArray[i++]);
			else
				break;
		}
		
		certificateChainVector.addElement(certificateArray[i]);
		
		X509Certificate certificateChain[] = new X509Certificate[certificateChainVector.size()];
		
		certificateChainVector.copyInto(certificateChain);
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[0], certificateChain);
		
		return (certificateChain);
	}
	static
	{
		debug = Debug.getInstance(strings[3]);
		debugName = strings[47];
	}
	
}
