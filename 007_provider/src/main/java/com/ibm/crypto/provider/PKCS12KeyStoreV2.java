/*
 * Implements a Java KeyStore back end that keeps password-encrypted private keys with their
 * certificate chains in memory and reads and writes them as a PFX structure. engineSetKeyEntry
 * encrypts a key under a freshly salted PBE parameter set, and engineGetKey reverses that using
 * the parameters recorded beside the ciphertext. engineStore writes each key and its certificates
 * to a MAC-protected PFX, linked by a local key ID. engineLoad reads one back, rebuilding each
 * chain by matching keys to certificates and deriving aliases and creation dates. All entries live
 * in one map keyed by lower-cased alias, and every entry is a key entry.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs12.PFX;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.pkcsutil.PKCSOID;
import com.ibm.security.util.Debug;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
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
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.security.auth.x500.X500Principal;

public class PKCS12KeyStoreV2 extends KeyStoreSpi
{ 
	/**
	 * Alias-to-entry table shared by every engine method. Keys are always stored lower-cased, and
	 * values are only KeyEntry objects. Writers lock on this map; readers read it without taking
	 * the lock.
	 */
	private Map<String,Object> entries = new HashMap<String,Object>();
	
	private static Date epochDate = new Date(0);
   
	/**
	 * Created on first use by generateSalt, then reused for every later salt of this instance.
	 */
	private java.security.SecureRandom random;
	/**
	 * Upper bound on the PBE iteration count that engineGetKey accepts when reading a key. For
	 * example, a count of 6000000 is rejected before any key derivation work is done.
	 */
	private static final int MAX_ITERATION_COUNT = 5000000;
	/**
	 * Iteration count written into every key that encryptKey protects. It lies well under
	 * MAX_ITERATION_COUNT, so this store's own keys always pass the read check.
	 */
	private static final int ITERATION_COUNT = 50000;
	/**
	 * Number of random salt bytes drawn for each newly encrypted key.
	 */
	private static final int SALT_LENGTH = 20;

	private CertificateFactory certificateFactory = null;
	private static Class certClass = null; 
	/**
	 * Static, so every instance draws from the same counter. It backs the numeric aliases from
	 * nextAlias.
	 */
	private static volatile int aliasCounter = 0;
	private static final int[] oidBytes = {};
	/**
	 * Compared by oidName and readParameters to choose how algorithm parameters are named and
	 * parsed. It stays null if construction in the static block throws.
	 */
	private static ObjectIdentifier pkcs12PbeOid;
	
	/**
	 * Debug output is written only when this is non-null.
	 */
	private static final Debug debug;
	
	/**
	 * Table of text constants, looked up by fixed index, for exception messages, algorithm and
	 * provider names, charset names and key ID prefixes.
	 */
	private static final String[] STRINGS;
	
	static {
		// Each slot is filled once, in index order, when the class loads. Code elsewhere depends
		// on each index meaning the same thing.
		STRINGS = new String[42];
		{
			int p = 0;
			String str = ""; //$NON-NLS-1$
			// p starts at 0 and no case breaks, so control falls through every case from 0 to 41
			// and fills all 42 slots.
			switch(p) {
				case 0: 
					STRINGS[0] = charsToString(stringToChars(str));
					p = 1;
					str = ""; //$NON-NLS-1$
				case 1: 
					STRINGS[1] = charsToString(stringToChars(str));
					p = 2;
					str = ""; //$NON-NLS-1$
				case 2: 
					STRINGS[2] = charsToString(stringToChars(str));
					p = 3;
					str = ""; //$NON-NLS-1$
				case 3: 
					STRINGS[3] = charsToString(stringToChars(str));
					p = 4;
					str = ""; //$NON-NLS-1$
				case 4: 
					STRINGS[4] = charsToString(stringToChars(str));
					p = 5;
					str = ""; //$NON-NLS-1$
				case 5: 
					STRINGS[5] = charsToString(stringToChars(str));
					p = 6;
					str = ""; //$NON-NLS-1$
				case 6: 
					STRINGS[6] = charsToString(stringToChars(str));
					p = 7;
					str = ""; //$NON-NLS-1$
				case 7: 
					STRINGS[7] = charsToString(stringToChars(str));
					p = 8;
					str = ""; //$NON-NLS-1$
				case 8: 
					STRINGS[8] = charsToString(stringToChars(str));
					p = 9;
					str = ""; //$NON-NLS-1$
				case 9: 
					STRINGS[9] = charsToString(stringToChars(str));
					p = 10;
					str = ""; //$NON-NLS-1$
				case 10: 
					STRINGS[10] = charsToString(stringToChars(str));
					p = 11;
					str = ""; //$NON-NLS-1$
				case 11: 
					STRINGS[11] = charsToString(stringToChars(str));
					p = 12;
					str = ""; //$NON-NLS-1$
				case 12: 
					STRINGS[12] = charsToString(stringToChars(str));
					p = 13;
					str = ""; //$NON-NLS-1$
				case 13:
					STRINGS[13] = charsToString(stringToChars(str));
					p = 14;
					str = ""; //$NON-NLS-1$
				case 14:
					STRINGS[14] = charsToString(stringToChars(str));
					p = 15;
					str = ""; //$NON-NLS-1$
				case 15:
					STRINGS[15] = charsToString(stringToChars(str));
					p = 16;
					str = ""; //$NON-NLS-1$
				case 16: 
					STRINGS[16] = charsToString(stringToChars(str));
					p = 17;
					str = ""; //$NON-NLS-1$
				case 17: 
					STRINGS[17] = charsToString(stringToChars(str));
					p = 18;
					str = ""; //$NON-NLS-1$
				case 18: 
					STRINGS[18] = charsToString(stringToChars(str));
					p = 19;
					str = ""; //$NON-NLS-1$
				case 19: 
					STRINGS[19] = charsToString(stringToChars(str));
					p = 20;
					str = ""; //$NON-NLS-1$
				case 20: 
					STRINGS[20] = charsToString(stringToChars(str));
					p = 21;
					str = ""; //$NON-NLS-1$
				case 21: 
					STRINGS[21] = charsToString(stringToChars(str));
					p = 22;
					str = ""; //$NON-NLS-1$
				case 22: 
					STRINGS[22] = charsToString(stringToChars(str));
					p = 23;
					str = ""; //$NON-NLS-1$
				case 23: 
					STRINGS[23] = charsToString(stringToChars(str));
					p = 24;
					str = ""; //$NON-NLS-1$
				case 24: 
					STRINGS[24] = charsToString(stringToChars(str));
					p = 25;
					str = ""; //$NON-NLS-1$
				case 25: 
					STRINGS[25] = charsToString(stringToChars(str));
					p = 26;
					str = ""; //$NON-NLS-1$
				case 26:
					STRINGS[26] = charsToString(stringToChars(str));
					p = 27;
					str = ""; //$NON-NLS-1$
				case 27: 
					STRINGS[27] = charsToString(stringToChars(str));
					p = 28;
					str = ""; //$NON-NLS-1$
				case 28: 
					STRINGS[28] = charsToString(stringToChars(str));
					p = 29;
					str = ""; //$NON-NLS-1$
				case 29: 
					STRINGS[29] = charsToString(stringToChars(str));
					p = 30;
					str = ""; //$NON-NLS-1$
				case 30: 
					STRINGS[30] = charsToString(stringToChars(str));
					p = 31;
					str = ""; //$NON-NLS-1$
				case 31: 
					STRINGS[31] = charsToString(stringToChars(str));
					p = 32;
					str = ""; //$NON-NLS-1$
				case 32: 
					STRINGS[32] = charsToString(stringToChars(str));
					p = 33;
					str = ""; //$NON-NLS-1$
				case 33: 
					STRINGS[33] = charsToString(stringToChars(str));
					p = 34;
					str = ""; //$NON-NLS-1$
				case 34: 
					STRINGS[34] = charsToString(stringToChars(str));
					p = 35;
					str = ""; //$NON-NLS-1$
				case 35: 
					STRINGS[35] = charsToString(stringToChars(str));
					p = 36;
					str = ""; //$NON-NLS-1$
				case 36: 
					STRINGS[36] = charsToString(stringToChars(str));
					p = 37;
					str = ""; //$NON-NLS-1$
				case 37: 
					STRINGS[37] = charsToString(stringToChars(str));
					p = 38;
					str = ""; //$NON-NLS-1$
				case 38: 
					STRINGS[38] = charsToString(stringToChars(str));
					p = 39;
					str = ""; //$NON-NLS-1$
				case 39:
					STRINGS[39] = charsToString(stringToChars(str));
					p = 40;
					str = ""; //$NON-NLS-1$
				case 40:
					STRINGS[40] = charsToString(stringToChars(str));
					p = 41;
					str = ""; //$NON-NLS-1$
				case 41:
					STRINGS[41] = charsToString(stringToChars(str));
					p = 42;
			}
		}
	}
	
	static {
		// An IOException here is ignored, which leaves pkcs12PbeOid null.
		try { pkcs12PbeOid = new ObjectIdentifier(oidBytes); } catch (IOException ioe) { }
		// The debug name passes through the same charsToString/stringToChars steps as the STRINGS
		// entries.
		debug = Debug.getInstance(charsToString(stringToChars(""))); //$NON-NLS-1$
		String certClassName = charsToString(stringToChars("")); //$NON-NLS-1$
		// Any loading failure leaves certClass null, which turns off the certificate conversion in
		// engineGetCertificateChain.
		try { certClass = Class.forName(certClassName); } catch (Exception e) { }
	}
   
   public PKCS12KeyStoreV2() {
      super();
   }
   
   /**
    * Returns null for an unknown alias or an entry without an encrypted key. Otherwise it decrypts
    * the stored PKCS#8 data with a key derived from the password. It uses the algorithm OID and
    * PBE parameters saved in the entry's AlgorithmId. The algorithm OID read from the decrypted
    * PrivateKeyInfo selects the KeyFactory. Any failure after the AlgorithmId is parsed, including
    * a wrong password, reaches the caller as an UnrecoverableKeyException.
    */
   public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException 
   {
		Key the_key = null;
      
		// Aliases are matched without regard to case because every key in entries is lower-cased.
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
            
		if (temp == null || !(temp instanceof KeyEntry))
			return null;
                  
		// The entry holds the key only in encrypted form, so each call decrypts it again.
		EncryptedPrivateKeyInfo ePrivateKey = ((KeyEntry)temp).encryptedKey;
                  
		if (ePrivateKey == null)
			return null;
		
		byte[] encodedKey = ePrivateKey.getEncryptedData();
            
		Cipher cipher = null;
      
		AlgorithmParameters parameterSet 	= null;
		ObjectIdentifier algorithm 				= null;
		PBEParameterSpec 	pbeParameterSpec 	= null;
		
		try
		{
			AlgorithmId temp_algId = ePrivateKey.getAlgorithmId();
	
			// The AlgorithmId is re-encoded and parsed again so that its OID and any parameter
			// element can be read in order from one DER stream.
			DerValue algIdDerValue = new DerValue(temp_algId.encode());
			DerInputStream algIdDerInputStream = algIdDerValue.toDerInputStream();
				
			algorithm = algIdDerInputStream.getOID();
			
			// Returns null when the AlgorithmId carries no parameters or an ASN.1 NULL. The cipher
			// is then initialised with null parameters and the logged count stays 0.
			parameterSet = readParameters(algorithm, algIdDerInputStream);
		}
		catch (IOException ioe) { 
			UnrecoverableKeyException e = new UnrecoverableKeyException(STRINGS[38] + ioe); 
			e.initCause(ioe);
			throw e; 
		}
      
      // Stays 0 when there are no parameters, so the limit check and the debug line see 0.
      int iterationCount = 0;
      
      try 
      {
      	// The limit is checked here, before deriveKey and doFinal, so an oversized count never
      	// starts key derivation.
      	if (parameterSet != null)
         {
				try { 
					pbeParameterSpec = parameterSet.getParameterSpec(PBEParameterSpec.class);
				} catch (InvalidParameterSpecException ispe) {
					throw new IOException(STRINGS[34]); 
				}
						
				iterationCount = (pbeParameterSpec).getIterationCount();
				if (iterationCount > MAX_ITERATION_COUNT)
					throw new IOException(STRINGS[37]);   
			}
         
         // Only the password goes into the secret key. Salt and iteration count reach the cipher
         // through parameterSet in init.
         SecretKey skey = deriveKey(password);
         
         // The cipher transformation name comes from oidName, from the parameter object or from
         // the OID itself.
         cipher = Cipher.getInstance(oidName(algorithm, parameterSet));
         cipher.init(Cipher.DECRYPT_MODE, skey, parameterSet);
         
			// Plaintext is the DER of a PKCS#8 PrivateKeyInfo: a version INTEGER, then an
			// AlgorithmIdentifier SEQUENCE, then the key octets.
			byte[] k = cipher.doFinal(encodedKey);
			
			PKCS8EncodedKeySpec kspec = new PKCS8EncodedKeySpec(k);
	         
			DerValue val = new DerValue(k);
			DerInputStream in = val.toDerInputStream();
			// Reads and discards the version INTEGER so the stream is positioned at the
			// AlgorithmIdentifier.
			in.getInteger();
			// value[0] is the key algorithm OID inside the AlgorithmIdentifier. Its standard name
			// selects the KeyFactory that parses the full encoding in kspec.
			DerValue[] value = in.getSequence(2);
			
			AlgorithmId id = new AlgorithmId(value[0].getOID());
			KeyFactory factory = KeyFactory.getInstance(id.getName());
			PrivateKey key = factory.generatePrivate(kspec); 
			the_key = key;
			
			// Write out the debug message if needed
	   	if (debug!=null)
	   		debug.println(STRINGS[33] + alias + STRINGS[36] + (new AlgorithmId(algorithm)).getName() + STRINGS[32] + iterationCount + ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		catch (Exception e) 
		{
			// Every exception in this block, IOExceptions from the checks above included, becomes
			// an UnrecoverableKeyException with the original as cause.
			e.printStackTrace();
			UnrecoverableKeyException uke = new UnrecoverableKeyException(STRINGS[35] + e.getMessage()); 
			uke.initCause(e);
			throw uke;
		}
		
		return the_key;
	}

	/**
	 * Builds the name passed to Cipher.getInstance. For pkcs12PbeOid it uses the parameter
	 * object's toString when parameters exist. In every other case it uses the OID's toString.
	 */
	private static String oidName(ObjectIdentifier id,
			AlgorithmParameters params) throws NoSuchAlgorithmException {
		if (id.equals(pkcs12PbeOid)) {
			if (params != null) {
				return params.toString();
			} else {
				return id.toString();
			}
		} else {
			return id.toString();
		}
	}
	
	/**
	 * Returns a copy of the stored chain, or null when the alias is unknown or has no chain.
	 * Changes a caller makes to the returned array therefore never reach the entry.
	 */
	public Certificate[] engineGetCertificateChain(String alias)
	{
		Certificate cert_chain[] = null;
      
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
      
		if (temp != null && temp instanceof KeyEntry) {
			if (((KeyEntry)temp).chain != null) {
				// The clone is shallow. The array is new, but the Certificate objects are shared
				// with the entry.
				cert_chain = ((KeyEntry)temp).chain.clone();	
			}
		}
		
		// Conversion runs only when a factory is set, certClass loaded, and the first certificate
		// is not already of that class. Only the first element is tested, and that result decides
		// for the whole chain.
		if (certificateFactory != null && cert_chain!=null && cert_chain[0]!=null && certClass!=null && !certClass.isInstance(cert_chain[0]))
		{
			// attempt to transform the cert to the factory's native form
			for (int i=0; i<cert_chain.length; i++)
			{
				if (cert_chain[i] != null)
				{
					Certificate tempCert = cert_chain[i];
					
					try 
					{
						// Each certificate is converted by passing its encoded bytes through the
						// factory.
						byte[] temp_encoding = cert_chain[i].getEncoded();
						ByteArrayInputStream bais = new ByteArrayInputStream(temp_encoding);
						cert_chain[i] = certificateFactory.generateCertificate(bais);
					}
					catch(Exception e)
					{
						// If conversion fails for one element, that element keeps its original
						// object and the loop goes on with the rest.
						cert_chain[i] = tempCert;
					}
				}
			}
		}
		
		return cert_chain;
	}

	/**
	 * Returns the first certificate of the key entry's chain, or null when there is none. Unlike
	 * engineGetCertificateChain, it returns the stored object directly with no factory conversion.
	 */
	public Certificate engineGetCertificate(String alias)
	{
		Certificate the_cert = null;
      
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
            
		if (temp != null && temp instanceof KeyEntry) {
			if (((KeyEntry)temp).chain != null) {
				// Index 0 is the certificate paired with the key: engineLoad places the matching
				// certificate first, and callers of engineSetKeyEntry supply it first.
				the_cert = ((KeyEntry)temp).chain[0];
			}
		}
		
		return the_cert;
	}
   
	/**
	 * Never returns null. An unknown alias and an entry without a date both yield the epoch, the
	 * same marker engineLoad uses for an unknown date.
	 */
	public Date engineGetCreationDate(String alias)
	{
		Date date = null;
            
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
            
		if (temp != null && temp instanceof KeyEntry)
		{
			date = ((KeyEntry)temp).creationDate;
		}
      
		// Entries made by engineSetKeyEntry have no creationDate, so they report the epoch until
		// the store is stored and loaded again.
		if (date != null)
			return date;
		else
			return new Date(0);
	}

	/**
	 * Replaces any entry under the lower-cased alias with a new one. The new entry holds the key's
	 * encoding encrypted under password, a copy of the chain, and a time-stamped local key ID.
	 * Every failure, including the checks below, is rethrown wrapped in a new KeyStoreException.
	 */
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
	{		
		// Holding the lock keeps salt generation and the map update in one step with respect to
		// other writers.
		synchronized (entries)
		{      
			try
			{
				KeyEntry entry = new KeyEntry();
            
				// Only private keys are accepted, so every entry can later be written as a
				// shrouded key.
				if (!(key instanceof PrivateKey))
					throw new KeyStoreException (STRINGS[24]); 
            
				// Only two encoding format names are accepted. Any other format is rejected before
				// any encryption is done.
				if (key.getFormat().equals(STRINGS[29]) || key.getFormat().equals(STRINGS[21]))
				{             
					if (debug != null)
						debug.println(STRINGS[27] + alias + ""); //$NON-NLS-1$ //$NON-NLS-2$
            		
					// A null password reaches deriveKey unchanged. Any failure there surfaces here
					// and is wrapped like every other failure in this method.
					entry.encryptedKey = encryptKey(key.getEncoded(), password);
				}
				else
					throw new KeyStoreException (STRINGS[26]); 
            
				if (chain != null)
				{
					// A single-certificate chain skips validation. Longer chains must link issuer
					// to subject and contain no duplicates. A non-X.509 certificate makes
					// isValidChain throw, which is also wrapped.
					if ((chain.length > 1) && !isValidChain(chain))
						throw new KeyStoreException (STRINGS[28]); 
            
					// The clone means a later change to the caller's array does not change the
					// stored chain.
					entry.chain = chain.clone();
				}
            
				// The local key ID is a prefix followed by the current time in milliseconds.
				// engineLoad later parses that number back into the creation date, and the PFX
				// uses the ID to tie the key to its certificates.
				String ss = (STRINGS[23] + (new Date()).getTime());
				entry.localKeyId = ss.getBytes(STRINGS[25]); 
            
				// An existing entry under the same alias, in any letter case, is replaced.
				entries.put(alias.toLowerCase(), entry); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				// The original exception is kept as the cause.
				KeyStoreException kse = new KeyStoreException(STRINGS[22] + e); 
				kse.initCause(e);
				throw kse;
			}  
		}
	}
   
	/**
	 * Encrypts an encoded key with a new random salt and ITERATION_COUNT. It packages the result
	 * with an AlgorithmId that records the PBE OID and the encoded parameters. engineGetKey reads
	 * those fields back to decrypt.
	 */
	private EncryptedPrivateKeyInfo encryptKey(byte[] key, char[] password) throws IOException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		EncryptedPrivateKeyInfo ePrivateKey = null;
		try
		{
			// The same algorithm name serves as the parameter type here and as the
			// SecretKeyFactory type in deriveKey.
			AlgorithmParameters algParams = createParameters(STRINGS[20]);
         
			SecretKey				 skey				= deriveKey(password);
			Cipher 					 cipher 			= Cipher.getInstance(STRINGS[18]); 
         
			cipher.init(Cipher.ENCRYPT_MODE, skey, algParams);
			byte[] encryptedData = cipher.doFinal(key);
               
			// The OID and the encoded salt and count are stored with the ciphertext, so decryption
			// needs nothing from this instance except the password.
			ObjectIdentifier algorithm_oid = PKCSOID.PBEWITHSHAAND3KEYTRIPLEDESCBC_OID;
			AlgorithmId algId = new AlgorithmId(algorithm_oid,algParams.getEncoded());
			ePrivateKey = new EncryptedPrivateKeyInfo(algId, encryptedData);
		}
		catch(Exception e) 
		{
			UnrecoverableKeyException uke = new UnrecoverableKeyException(STRINGS[19] + e.getMessage()); 
			uke.initCause(e);
			throw uke;
		}
      
		return ePrivateKey;
	}
   
	/**
	 * Builds PBE parameters from a new salt of SALT_LENGTH bytes and ITERATION_COUNT iterations.
	 * Failures are rethrown as IOException with the cause attached.
	 */
	private AlgorithmParameters createParameters(String algOID) throws IOException 
	{
		AlgorithmParameters algParams = null;
		byte[] salt = generateSalt();
		PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, ITERATION_COUNT);
      
		try
		{
			algParams = AlgorithmParameters.getInstance(algOID);
			algParams.init(pbeSpec);
		}
		catch(Exception e)
		{
			IOException ioe = new IOException(STRINGS[3] + e.getMessage()); 
			ioe.initCause(e);
			throw ioe;
		}
		
		return algParams;
	}
   
	/**
	 * Reads the optional parameter element that follows the OID in an AlgorithmId stream. It
	 * returns null when nothing follows or the element is ASN.1 NULL. Otherwise it parses the
	 * element with a parameter type chosen by comparing the OID with pkcs12PbeOid.
	 */
	private AlgorithmParameters readParameters(ObjectIdentifier algorithm, DerInputStream derIn) throws IOException 
	{
		AlgorithmParameters params 	= null;
		DerValue 					val 			= null;
      
		try
		{
			// available() being 0 means the AlgorithmId held only the OID.
			if (derIn.available() != 0)
			{
				val = derIn.getDerValue();

				// ASN.1 NULL tag: no parameters
				if (val.getTag() == DerValue.tag_Null)
					val = null;
			}
         
			if (val != null)
			{
            params = algorithm.equals(pkcs12PbeOid)
                  ? AlgorithmParameters.getInstance(STRINGS[17]) 
                  : AlgorithmParameters.getInstance(STRINGS[15]); 
            // The element's complete DER encoding is passed to init so the parameter object parses
            // it itself.
            params.init(val.toByteArray());
			}
		}
		catch(Exception e)
		{
			throw new IOException(STRINGS[16]+ e.getMessage(), e); 
		}
      
		return params;
	}
   
	private byte[] generateSalt() 
	{
		// A new array on each call, so no two keys share a salt buffer.
		byte[] salt = new byte[SALT_LENGTH];
      
		// generate random salt:
		if (random == null)
			random = new java.security.SecureRandom();
      
		// The SecureRandom is created lazily above on first use. Its only caller shown runs under
		// the entries lock.
		random.nextBytes(salt);

		return salt;
	}
	
	/**
	 * Turns the password into a PBE secret key. Salt and iteration count are not part of the key;
	 * they are supplied as cipher parameters by the caller.
	 */
	private SecretKey deriveKey(char[] password) throws IOException
	{
		SecretKey skey = null;
		try
		{
			// The key spec keeps a reference to the password characters; this method does not
			// clear them.
			PBEKeySpec 			 pbeSpec 	 	= new PBEKeySpec(password);
			SecretKeyFactory skFactory 	= SecretKeyFactory.getInstance(STRINGS[20]);
			skey								= skFactory.generateSecret(pbeSpec);
		}
		catch(Exception e)
		{
			IOException ioe = new IOException( STRINGS[31] + e.getMessage()); 
			ioe.initCause(e);
			throw ioe;
		}
      
		return skey;
	}

	/**
	 * A chain passes when each certificate's issuer equals the next certificate's subject and no
	 * certificate appears twice. For example, [leaf, intermediate, root] passes, and [leaf, root]
	 * fails if the leaf was issued by the intermediate. Every element must be an X509Certificate
	 * or the cast throws.
	 */
	private boolean isValidChain(Certificate[] the_chain)
	{
		boolean valid 		 = true;
		int     chainLength = the_chain.length;
		
		// Stops one short of the end because each step compares element i with element i+1.
		for(int i = 0; i < chainLength - 1; i++)
		{
			X509Certificate current = (X509Certificate)the_chain[i];
			X509Certificate next    = (X509Certificate)the_chain[i + 1];
         
			X500Principal currentIssuer = current.getIssuerX500Principal();
			X500Principal nextSubject   = next.getSubjectX500Principal();
         
			if(!currentIssuer.equals(nextSubject))
				return false;
		}
      
		// Uses the certificates' own equals and hashCode. A set smaller than the array means two
		// elements were equal.
		List nonDupList = Arrays.asList(the_chain);
		HashSet s = new HashSet(nonDupList);
      
		//If the HashSet size is different then there were duplicate certificates in the list
		if(s.size() != the_chain.length)
			valid = false;
      
		return valid;
	}

	/**
	 * Keys that arrive already encoded are always refused with a KeyStoreException.
	 */
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] certChain) throws KeyStoreException
	{
		throw new KeyStoreException(STRINGS[30]); 
	}

	/**
	 * Certificate-only entries are always refused. The message differs only in whether the alias
	 * already names a key entry.
	 */
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
	{
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
            
		if (temp != null && temp instanceof KeyEntry)
			throw new KeyStoreException(STRINGS[13]); 	// The Entry is already a key entry
		else
			throw new KeyStoreException(STRINGS[14]); 
	}


	/**
	 * Removing an alias that does not exist is not an error.
	 */
	public void engineDeleteEntry(String alias) throws KeyStoreException
	{
		synchronized (entries)
		{
			entries.remove(alias.toLowerCase()); //$NON-NLS-1$
		}
	}

	/**
	 * Enumerates the live key set of entries, so every alias is returned in lower case and in
	 * HashMap order.
	 */
	public Enumeration engineAliases() 
	{
		return Collections.enumeration(entries.keySet());
	}

	/**
	 * Lower-cases the argument so the match ignores case.
	 */
	public boolean engineContainsAlias(String alias) 
	{
		return entries.containsKey(alias.toLowerCase()); //$NON-NLS-1$
	}

	public int engineSize() 
	{
		return entries.size();
	}

	/**
	 * True only when the alias names an entry, which is always a KeyEntry here.
	 */
	public boolean engineIsKeyEntry(String alias) 
	{
		boolean isKeyEntry = false;
      
		Object temp = entries.get(alias.toLowerCase()); //$NON-NLS-1$
            
		if (temp != null && temp instanceof KeyEntry )
			isKeyEntry = true;
      
		return isKeyEntry;
	}

	/**
	 * Always false, because this store never holds certificate-only entries.
	 */
	public boolean engineIsCertificateEntry(String alias)
	{
		return false;
	}

	/**
	 * Returns the first alias, in HashMap order, whose chain starts with a certificate equal to
	 * cert, or null if none does. Only the first certificate of each chain is compared.
	 */
	public String engineGetCertificateAlias(Certificate cert) 
	{
		String certAlias = null;
		Object temp = null;
      
		Enumeration enumStrMe = Collections.enumeration(entries.keySet());
      
		while (enumStrMe.hasMoreElements())
		{
			String the_alias = (String)enumStrMe.nextElement();
			temp = entries.get(the_alias);
         
			// The chain null check must come before chain[0] is read. An entry without a chain is
			// skipped.
			if (temp instanceof KeyEntry && ((KeyEntry)temp).chain != null && ((KeyEntry)temp).chain[0].equals(cert))
			{
				certAlias = the_alias;
				break;
			}
		}
      	
		return certAlias;
	}

	/**
	 * Writes every entry to a new PFX. It adds each encrypted key and all of its certificates
	 * under the alias as friendly name and the entry's local key ID. Then it protects the whole
	 * structure with a MAC keyed by password before encoding it to the stream.
	 */
	public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException
	{
		synchronized (entries)
		{
			// Checked before the try, so a null password is thrown directly as
			// IllegalArgumentException and not wrapped in an IOException.
			if (password == null)
			{
				throw new IllegalArgumentException(STRINGS[0]); 
			}
         
			try
			{				
				PFX new_pfx = new PFX();
            
				// loop through each entry in the keystore and build out the PFX
            
				Object temp;
				Enumeration list = Collections.enumeration(entries.keySet());
            
				while (list.hasMoreElements())
				{
					String alias = (String)(list.nextElement());
					temp = entries.get(alias);
               
					if (temp instanceof KeyEntry)
					{
						// Keys are written in their stored encrypted form and are not re-encrypted
						// under the store password.
						new_pfx.addShroudedKey(((KeyEntry)temp).encryptedKey, alias, ((KeyEntry)temp).localKeyId); //$NON-NLS-1$
						Certificate[] certChain = ((KeyEntry)temp).chain;
               
						// Each certificate gets the same local key ID as its key.
						// findCertificateChain depends on that ID to pair them again on load.
						if (certChain != null)
							for (int i=0; i<certChain.length; i++)
								new_pfx.addCertificate(certChain[i], alias, ((KeyEntry)temp).localKeyId);								 //$NON-NLS-1$
					}
				}
            				
				// Set the MAC algorithm
				new_pfx.protect(STRINGS[2], password); 
            
				// Now, encode the PFX
				new_pfx.encode(stream);
			}
			catch(Exception e) 
         {
				// Any failure while building, protecting or encoding is reported as an IOException
				// carrying the original message.
				throw new IOException(STRINGS[1] + e.getMessage()); 
			}
		}
	}
   
	/**
	 * Adds the keys of a PFX stream to this store. Entries already in the map stay, and an entry
	 * with the same alias is replaced. For each shrouded key it sets the local key ID, a creation
	 * date taken from that ID, a certificate chain found by key matching, and an alias.
	 */
	public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException
	{
		EncryptedPrivateKeyInfo[] object_list = null;
		PFX pfx = null;
		byte[] buffer = null;
		
		synchronized (entries)
		{
			// A null stream or password leaves the store unchanged without reading anything.
			if (stream == null || password == null)
				return;
			
			// load the stream into a byte array so that the PFX class can work with it
			buffer = stream.readAllBytes();
         
			try // make sure the PFX is in a PFX syntax
			{
				// The whole stream has been read into memory, because PFX parses from a byte
				// array.
				pfx = new PFX(buffer);
			}
			catch (IOException e) 
			{
				throw new IOException(STRINGS[41], e);  
			}
         
			// So, the stream is OK make sure the password works as well
         
			if (!pfx.verifyMac(password))
				throw new IOException(STRINGS[40]); 
			
			// The raw bytes are not needed once the PFX is parsed and its MAC verified.
			buffer = null;
         
			// Get the nested object list
			try
			{
				// The MAC check above runs first, so a wrong password fails here with a clear
				// error instead of during key decryption.
				object_list = pfx.getShroudedKeys(password);
			}
			catch (Exception e) 
         {
				throw new IOException(STRINGS[39] + e.getMessage()); 
			}
         
			// walk the object list, create the entries, and place them in the keystore
			if (object_list != null)
			{
				// Any failure on any key aborts the rest of the loop. Entries added before it stay
				// in the map.
				try 
				{
					for (int i=0; i<object_list.length; i++)
					{
						KeyEntry key_entry = new KeyEntry();
            		
						key_entry.encryptedKey = object_list[i];
						// The key's own local key ID, which engineStore also gave to that key's
						// certificates.
						key_entry.localKeyId = pfx.getLocalKeyIdOfShroudedKey(key_entry.encryptedKey, password);
						
						// The key ID is a time/date string if the Key/Cert was
						// put in by this keystore from scratch.
						
						Date the_creation_date = null;
						
						// Decoded with the same charset engineSetKeyEntry used to build the ID, so
						// the prefix test matches this store's own IDs.
						String key_id_str = new String(key_entry.localKeyId, STRINGS[25]); 
                  
						// Only IDs starting with the prefix written by engineSetKeyEntry are
						// parsed as a time. IDs from other sources get the epoch.
						if (key_id_str.startsWith(STRINGS[23])) 
						{
							// Parses the characters after the first five as milliseconds. If
							// parsing fails, the date falls back to null and then to the epoch
							// below.
							try { the_creation_date = new Date(Long.parseLong(key_id_str.substring(5))); } catch (Exception ex) { the_creation_date = null; };
						}
						
						// If no date could be extracted, then use the Epoch
						// to signify that the date is unknown
						if (the_creation_date == null) 
							the_creation_date = new Date(0); 
						
						key_entry.creationDate = the_creation_date;
						
						// Only certificates sharing this key's local key ID are considered. The
						// result is null if none of them matches the key.
						Certificate[] certChain = findCertificateChain(key_entry.encryptedKey, key_entry.localKeyId, password, pfx);
            		
						if (certChain != null)
							key_entry.chain = certChain.clone();
						
						// Now that the key_entry object is valid, determine the
						// entry's alias 
						String the_alias = pfx.getFriendlyNameOfShroudedKey(key_entry.encryptedKey, password);
						// The friendly name written by engineStore is used as the alias when
						// present.
						if (the_alias == null)
						{
							// Without a chain, the alias is the next value of the shared counter,
							// such as "1" or "2".
							if (key_entry.chain == null)
							{
								// Key with no associated certificate chain
								the_alias = nextAlias();
							}
							else	// Key with an associated certificate chain
							{
								// With a chain, the alias joins the first certificate's decimal
								// serial number, subject DN and issuer DN. It is lower-cased like
								// every other key when put.
								the_alias = ((X509Certificate)key_entry.chain[0]).getSerialNumber().toString() +
									 	((X509Certificate)key_entry.chain[0]).getSubjectDN().toString()    + 
									 	((X509Certificate)key_entry.chain[0]).getIssuerDN().toString();
							}
						}
            		
						// An entry already stored under the same lower-cased alias is replaced.
						entries.put(the_alias.toLowerCase(), key_entry); //$NON-NLS-1$
					}
				}
				catch (Exception e) 
				{
					throw new IOException(STRINGS[39] + e.getMessage()); 
				}
			}
		}		
	}
   
   /**
    * Parses the key's PKCS#8 encoding again through a KeyFactory from a named provider. The result
    * is a provider-specific key object that the following Signature calls can use.
    */
   private PrivateKey regeneratePrivateKey(PrivateKey aKey) throws Exception
   {
      // Regenerate the private key
      
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(aKey.getEncoded());
      // Fails with an exception if the named provider offers no KeyFactory for this key's
      // algorithm.
      KeyFactory keyFactory = KeyFactory.getInstance( aKey.getAlgorithm(), STRINGS[12]);
      PrivateKey pkey = keyFactory.generatePrivate(keySpec);
      
      return pkey;
   }
       
	/**
	 * Returns null when no certificate shares the key's local key ID or none matches the key. It
	 * returns a chain of one when the matching certificate verifies with its own public key.
	 * Otherwise it builds a chain upward from that certificate through the same candidate set.
	 */
	private Certificate[] findCertificateChain(EncryptedPrivateKeyInfo the_key, byte[] the_alias, char[] password, PFX pfx) throws Exception
	{
		Certificate[] certificate_chain = null;
		Certificate   cert = null;
      
		// Despite the parameter name, the_alias is the local key ID.
		Certificate[] certificates = pfx.getCertificatesByLocalKeyId(password, the_alias);
            
		if (certificates != null)
		{
			// The key is decrypted with the store password so it can sign the test data below.
			PrivateKey pkey = regeneratePrivateKey( new PrivateKeyInfo(the_key.decrypt(password)));
         
			String type = pkey.getAlgorithm();
         
			// If we wish to assure that the private key and certificate are
			// cryptographically tied, we will need to verify that the certificate's
			// public key is capable of verifying the private key.  To accomplish
			// this, we sign a known string and verify each public key found
			// against it.
         			
			for (int i=0; i<certificates.length; i++)
			{
				Signature sig = null;
            
				// The key algorithm picks the signature algorithm. The same fixed data is then
				// signed with the private key and verified with each certificate's public key.
				if (type.equalsIgnoreCase(STRINGS[4]) || type.equalsIgnoreCase(STRINGS[7])) 
					sig = Signature.getInstance(STRINGS[10], STRINGS[12]); 
				else if (type.equalsIgnoreCase(STRINGS[6])) 
					sig = Signature.getInstance(STRINGS[11], STRINGS[12]);  
				else if (type.equalsIgnoreCase(STRINGS[8])) 
					sig = Signature.getInstance(STRINGS[9], STRINGS[12]); 
            
				// Signing with the private key and verifying with the certificate's key proves
				// they form a pair, not merely that their names agree.
				sig.initSign(pkey);
				sig.update(STRINGS[5].getBytes()); 
				byte[] toVerify = sig.sign();
				// The Signature object is reused, since initVerify resets it after sign.
				sig.initVerify(certificates[i].getPublicKey());
				sig.update(STRINGS[5].getBytes()); 
				boolean key_match = sig.verify(toVerify);
            
				// The first certificate that verifies is taken as the key's own certificate, and
				// the others are not tried.
				if (key_match) {
					cert = certificates[i];
					break;
				}
			}
		}
      
		// cert is null when no candidates exist or none matched, and then null is returned.
		if (cert != null)	// Found the certificate that matches the key
		{		
			try 
			{
				// Passing this check means the certificate is self-signed, so the chain is just
				// that certificate. A failure means an issuer must be found, which the catch block
				// does.
				cert.verify(cert.getPublicKey());
				certificate_chain = new Certificate[1];
				certificate_chain[0] = cert;
			}
			catch (Exception e) 
			{				
				// Need to build the chain
				boolean self_signed_found = false;
				// Holds the chain in order from the key's certificate up toward its root.
				LinkedList the_chain = new LinkedList();
            
				the_chain.add(cert);
				Principal the_issuer = ((X509Certificate)cert).getIssuerDN();

				// Walk the list and add the certs to the chain
				for (int i=0; !self_signed_found && i<certificates.length; i++)
				{
					// Chain linking compares subject and issuer DNs as Principal objects, not by
					// signature verification.
					Principal the_subject = ((X509Certificate)certificates[i]).getSubjectDN();
               
					// When the issuer and subject DNs are the same, we have reached the top of the chain
					if (the_subject.equals(the_issuer))
					{
						// A certificate already in the chain is not added again, and the search
						// stops there. This ends a cycle of certificates that issue each other.
						if (the_chain.isEmpty() || !the_chain.contains(certificates[i]))
						{
							the_chain.add(certificates[i]);
							the_issuer = ((X509Certificate)certificates[i]).getIssuerDN();
                  
							if (the_subject.equals(the_issuer))
								self_signed_found = true;
                  
							// The loop's i++ turns -1 into 0, so each search for the next issuer
							// scans the candidates from the start. Example: candidates [R, L, I],
							// where L's issuer is I, I's issuer is R, and R is self-signed, give
							// the chain [L, I, R].
							i = -1;	// Started the search back at the beginning to look for a
									// certificate whose subject is equal to this certificate's
									// issuer
						}
						else
							break;
					}
				}
            
				// If no certificate matches the current issuer, the loop just ends and the partial
				// chain built so far is returned.
				certificate_chain = new Certificate[the_chain.size()];	// ... and copy to an array
				for (int i=0; i<certificate_chain.length; i++)
					certificate_chain[i] = (Certificate)the_chain.get(i);
            
				the_chain.clear();
			}
		}
		
		return certificate_chain;
	}
   
	/**
	 * Pre-increments the shared counter, so the first alias is "1".
	 */
	private String nextAlias()
   {
		aliasCounter++;
		return String.valueOf(aliasCounter);
	}
   
	/**
	 * Record for one alias: the encrypted key, the local key ID that links it to its certificates,
	 * an optional certificate chain, and an optional creation date.
	 */
	private class KeyEntry
	{
		Date creationDate;
		EncryptedPrivateKeyInfo encryptedKey;
		byte[] localKeyId;
		Certificate[] chain;
	}
   
   /**
    * Changes the given array in place, XORing each character with one of five values chosen by its
    * index modulo 5. It returns the interned String of the result.
    */
   private static String charsToString(final char[] array) {
		final int len = array.length;
		for (int i=0; i<len; ++i) {
			// Index 0 uses the first value, index 4 the last, and index 5 the first again.
			switch(i % 5) { // per char, use next xor value
				case 0:	array[i] ^= ':'; break;
				case 1:	array[i] ^= 'w'; break;
				case 2:	array[i] ^= '\017'; break;
				case 3:	array[i] ^= '+'; break;
				default: array[i] ^= '.'; break;
			}
		}
		// Interning returns one shared String object for equal results.
		return new String(array).intern();
	}
	
	/**
	 * Copies the string into a new char array. A one-character string gets an extra XOR with '.'
	 * before charsToString runs.
	 */
	private static char[] stringToChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '.';
		}
		return chars;
	}
}
