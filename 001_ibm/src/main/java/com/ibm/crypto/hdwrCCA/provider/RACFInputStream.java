package com.ibm.crypto.hdwrCCA.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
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
 * InputStream over keys and certificates read from RACF.
 * The constructor reads the records of a RACF database through the RACF class,
 * turns them into trusted certificate entries and hardware key entries, and serializes
 * them followed by a digest keyed with the password; the read methods return those bytes.
 */

public class RACFInputStream extends InputStream {

  Vector  entries = null;
  ByteArrayOutputStream baos = null;
  ObjectOutputStream oos = null;
  byte[] ba = null;
  int current = 0;
  CertificateFactory cf = null;

  private final static int JCERACFKS_MAGIC = 306006735;
  private final static String EYE_CATCHER;
  private final static int VERSION_1 = 1;

 /**
 * <em>RACFInputStream</em> constructors take a userID, a database name and a password,
 * read the records of the database from RACF and serialize the resulting entries.
 * If no password is supplied, a default one is used.
 * 
 * @param userID the userID; it is upper-cased before use.
 * @param database the database; if null, nothing is read and an IOException is thrown.
 * @param password the password used to seal the key tokens and to key the digest.
 * @throws IOException if the entries cannot be read or serialized.
 * 
 */

  public RACFInputStream(String userID, String database, char password[]) throws IOException {
    char [] tpassword = null;
    String tuserID = null;

    if (debug != null)
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[13], new Object[] {userID, database, password});

//    Check that the custom encoding is available
    if(!CharsetConverter.getCustomOk())
    {
      throw new UnsupportedOperationException(stringTable[48]);
    }
// Save off parameters	  
    if (password != null)
    {
      tpassword = password.clone();
    }
    else
    {
      tpassword = stringTable[60].toCharArray();
    }
    
    if (userID != null)
    {
      tuserID = userID.toUpperCase();
    }
    MessageDigest md = null;

    if (database != null) {
      baos = new ByteArrayOutputStream();
// 		The digest over the serialized entries is primed with the password
      if (tpassword != null) {
        try {
          md = passwordDigest (tpassword);
        } catch (Exception ex) {
          if (debug != null) 
            debug.exception (Debug.TYPE_PUBLIC, className, stringTable[18], ex);
          throw new IOException(ex.getMessage(),ex);
        }
      }
      try	{	  
        cf = CertificateFactory.getInstance(stringTable[57]);
      } catch (Exception ex) {
        if (debug != null) 
          debug.exception (Debug.TYPE_PUBLIC, className, stringTable[18], ex);
        throw new IOException(ex.getMessage(),ex);
      }
      if (tpassword != null) {
        oos = new ObjectOutputStream(new DigestOutputStream(baos, md));
      } else {
        oos = new ObjectOutputStream(baos);
      }
//			The following loads the entries vector with racf certificates and keys
      entries = loadEntries(tuserID, database, tpassword); 
      oos.writeObject(stringTable[86]);
      oos.writeInt(JCERACFKS_MAGIC);
      oos.writeInt(VERSION_1);
      oos.writeInt(entries.size());
      for (int i=0; i < entries.size(); i++) {
        oos.writeObject(entries.elementAt(i));
      }
      if (tpassword != null) {
        byte digest[] = md.digest();
        oos.write(digest);
      }
      oos.flush();
      ba = baos.toByteArray();
      oos.close();
    }
    if (ba == null) {
      if (debug != null) 
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[18], stringTable[77]);
      throw new IOException(stringTable[24]);
    }
    if (debug != null) 
      debug.exit (Debug.TYPE_PUBLIC, className, stringTable[18]);
  }

 /**
 * <em>public int read(byte[] bytes)</em> will fill the bytes buffer with bytes from the input stream; 
 * the value returned is the number of bytes actually read.   The bytes read is an array of bytes
 * representing the Certificate and RACFkey objects.
 * @param buf the output buffer
 * @return the number of bytes actually read or -1 if the buffer is too small or the stream is at its end
 * @throws IOException if an I/O error occurs.
 */

  @Override
  public int read(byte[] buf) throws IOException {
    if (debug != null) 
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[52], new Object[] {buf});
    return read (buf, 0, buf.length);
  }

  /**
 * <em>public int read(byte[] bytes, int offset, int length)</em> will fill the bytes buffer with bytes from the input stream
 * beginning at offset and filling length bytes; the value returned is the number of bytes actually read.
 *   The bytes read is an array of bytes representing the Certificate and RACFkey objects.
 * @param buf the output buffer
 * @param off the buffer offset
 * @param len the length
 * @return the number of bytes actually read or -1 if the buffer is too small or the stream is at its end
 * @throws IOException if an I/O error occurs.
 */

  @Override
  public int read(byte[] buf, int off, int len) throws IOException {
    if (debug != null) 
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[52], new Object[] {buf, Integer.valueOf(off), Integer.valueOf(len)});
    if (buf.length < len) {
      return -1;
    }
    if (len > 0 && ba.length <= current) {
      return -1;
    }
    len = Math.min(len, ba.length - current);
    System.arraycopy(ba,current,buf,off,len);
    current += len;
    if (debug != null) 
      debug.exit (Debug.TYPE_PUBLIC, className, stringTable[52], len);
    return len;
  }

  /**
 * <em>public int read()</em> reads a byte of data from this input stream.
 * 
 * @return the next byte of data, or -1 if the end of the stream is reached.
 * @throws IOException if an I/O error occurs.
 */

  @Override
  public int read() throws IOException {
    if (debug != null) 
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[15]);
    if (ba.length <= current) {
      return -1;
    }
    int i = ba[current] & 0xff;
    current++;
    if (debug != null) 
      debug.exit (Debug.TYPE_PUBLIC, className, stringTable[52], i);
    return i;
  }

  /**
 * <em>int available()</em> returns the number of bytes that remain to be read.
 */

  @Override
  public int available() {
    return (ba.length-current);
  }

  /**
 * <em>boolean markSupported()</em> returns false; the <em>mark</em> and <em>reset</em> methods are not supported.
 */

  @Override
  public boolean markSupported() {
    return false;
  }

  /**
 * <em>void close()</em>  closes the stream.
 * @throws IOException if an I/O error occurs.
 */

  @Override
  public void close() throws IOException {
    baos.close();
  }

  /**
   * <em>void mark(int readlimit)</em>  not supported on input streams from RACF; does nothing.
   */

  @Override
  public synchronized void mark(int readlimit) {
  }

  /**
   * <em>void reset()</em> throws an exception;  the <em>mark</em> and <em>reset</em>
   * methods are not supported on input streams from RACF.
   * 
   * @throws IOException always.
   */

  @Override
  public synchronized void reset() throws IOException {
    throw new IOException(stringTable[29]);
  }

//	loads entries vector from RACF
  private Vector loadEntries(String userID, String database, char [] password) throws IOException {
    Vector vector = new Vector();
    Vector vResults = new Vector();
    RACF r = null;
    Hashtable lHashtable = null;
    
    if (debug != null)
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[1], new Object[] {userID, database});

// Obtain the hash table of RACFObjects keyed by entry name

    r = new RACF();
    if (debug != null) r.setDebug(true);	  
    int recordCount = 0;
    try
    {    	
      recordCount = r.getRecords(userID, stringTable[83], database);
    }
    catch (Exception ex) {
        if (debug != null) 
          debug.exception (Debug.TYPE_PUBLIC, className, stringTable[75], ex);
      throw new IOException(ex.getMessage(),ex);
    }
    if(recordCount <= 8)
    {
      lHashtable = r.getRACFHashtable();
      Enumeration fruits = lHashtable.keys();

      while (fruits.hasMoreElements()) 
      {
        String o = (String)fruits.nextElement();
        if (debug != null) 
          debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[50] + o);
        Object eEntry = getEntry(lHashtable, o, password);
        if (eEntry != null) 
        {
          vResults.addElement(eEntry);
        } else {
          if (debug != null) 
            debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[71] + o + stringTable[51]);
        }
      }
      
    } else {
      throw new IOException("Keyring " + database + " could not be read, return code " + recordCount);
    }
    
//	The certificates of all entries are collected first; then the chain of each
//	HWKeyEntryRACF is rebuilt from them.  Every entry is returned, whether or not
//	its chain could be built.
    
    try 
    {
      ArrayList l = new ArrayList();
      HashSet anchors = new HashSet();
    for (Enumeration e=vResults.elements(); e.hasMoreElements(); ) 
      {
        Object o = e.nextElement();   
        if(o instanceof HWKeyEntryRACF) 
        {    		   
               if (debug != null) 
               {
                   debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[49] + ((HWKeyEntryRACF)o).chain[0].getClass().getName()); 
                   debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[45] + ((HWKeyEntryRACF)o).alias); 
               }

            l.add(((HWKeyEntryRACF)o).chain[0]);
           }
          else if (o instanceof TrustedCertEntryRACF) 
          {
                  if (debug != null) 
                  {
                      debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[3] + ((TrustedCertEntryRACF)o).cert.getClass().getName()); 
                      debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[35] + ((TrustedCertEntryRACF)o).alias); 
                   }
        	  
              anchors.add(new TrustAnchor((X509Certificate)(((TrustedCertEntryRACF)o).cert),null));
              l.add(((TrustedCertEntryRACF)o).cert);
          }
         
      }
      
      
    for (Enumeration e=vResults.elements(); e.hasMoreElements(); ) 
      {
        Object o = e.nextElement();    		   
    	  if (o instanceof HWKeyEntryRACF) 
          {
                   if (debug != null) 
                   {
                      debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[39] + ((HWKeyEntryRACF)o).alias); 
                   }
    		  X509Certificate cert = (X509Certificate)((HWKeyEntryRACF)o).chain[0];
    		  
    		  ChainBuilder build = new ChainBuilder();
            	  
                  try
                  {
                      List chainList;
                	  build.buildChain(cert, l);
            	  
                      if(build != null)
                      {
                          if(o instanceof HWKeyEntryRACF)
                          {
                              chainList = build.getIntermediates();
                              int i = 0; 
                              ((HWKeyEntryRACF)o).chain = new X509Certificate[chainList.size() + 1];
                              Iterator iter = chainList.iterator();
                              while(iter.hasNext())
                              {
                        	     ((HWKeyEntryRACF)o).chain[i] = (X509Certificate)iter.next();
                                i++;
                              }
                              ((HWKeyEntryRACF)o).chain[i] = build.getRoot();                  
                          }
                          if (debug != null) 
                          {
                        	  debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[5] + ((HWKeyEntryRACF)o).alias); 
                          }
                          
                          vector.addElement(o);
                          
                       }
                      else
                      {
                    	  
                          if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[46] + ((HWKeyEntryRACF)o).alias); 
                          vector.addElement(o);
                       }
                  }
                  catch (CertificateException e3) 
                  { 
                	  if (debug != null) 
                      {
                    	  debug.exception(Debug.TYPE_PUBLIC, className, stringTable[75], e3); 
                    	  debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[11] + e3.getMessage()); 
                          if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[46] + ((HWKeyEntryRACF)o).alias); 
                       }
                      vector.addElement(o);
                  
                  }
        
          } 
          else if (o instanceof TrustedCertEntryRACF) 
          {
                  if (debug != null) 
                  {
            	   debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[72] + ((TrustedCertEntryRACF)o).alias); 
                  }
                  vector.addElement(o);             
        
          } 

      }    	
      } catch (InvalidAlgorithmParameterException e) {
        if (debug != null) 
          {
          	 debug.exception(Debug.TYPE_PUBLIC, className, stringTable[75], e); 
          	 debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], stringTable[47]); 
          }
        throw new IOException(stringTable[73],e);
      } catch (Exception e) {
        if (debug != null) 
          {
          	 debug.exception(Debug.TYPE_PUBLIC, className, stringTable[75], e); 
          	 debug.text(Debug.TYPE_PUBLIC, className, stringTable[75], e.getMessage()); 
          }
        throw new IOException(e.getMessage(),e);
      }
    if (debug != null) 
      debug.exit (Debug.TYPE_PUBLIC, className, stringTable[75], vector);
      
    return vector;
  }

// convenience dump utility
  String toHexDump(byte[] buf) {
    StringBuffer sbuf = new StringBuffer(buf.length + 0x64);
    String s = stringTable[56];
    sbuf.append(stringTable[58] + buf.length +  stringTable[20]); 
    for (int i=0;i < buf.length;i++) {
      Byte b = new Byte(buf[i]);
      int ch = b.intValue() & 0xff;
      if (ch < 0x10)
        sbuf.append("");					//$NON-NLS-1$
      sbuf.append(Integer.toHexString(ch));
      if ((i % 16) == 15) {
        sbuf.append(stringTable[38] + new String (buf, i-15, 16, CharsetConverter.latin1Charset) + stringTable[6]);
      } else if ((i+1) == buf.length) {
        sbuf.append(s.substring (((i % 16) *2) + (i % 16)/4));
        sbuf.append(new String (buf, i-(i%16), 1 + (i % 16), CharsetConverter.latin1Charset) + stringTable[87]);
      } else {
        if ((i % 4) == 3)
          sbuf.append(" ");	 //$NON-NLS-1$
      }
    }
    return sbuf.toString();
  }

/**
* Builds the keystore entry for an alias of the RACF hashtable: a trusted
* certificate entry for certificate records, or a hardware key entry whose
* key tokens are sealed with the password for key records.
* 
* @param rHashtable the hashtable to search
* @param anAlias the string alias
* @param password the password
* @return the Entry from the RACF Hashtable, or null if the alias or its certificate is missing
* @throws IOException if the entry cannot be built.
* 
*/

  public Object getEntry(Hashtable rHashtable, String anAlias, char [] password) throws IOException {
    char [] tpassword = null;
    
    if (debug != null) 
      debug.entry (Debug.TYPE_PUBLIC, className, stringTable[30], rHashtable, anAlias);

    if (password == null)
	{
          tpassword = stringTable[53].toCharArray();
	}
	else 
	{
	  tpassword = password;
	}

    RACFObject found = (RACFObject)rHashtable.get(anAlias);
    if (found == null) {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[54] + anAlias);
        debug.exit (Debug.TYPE_PUBLIC, className, stringTable[82], null);
      }
      return null;
    }
    if (found.getCert() == null) {
      if (debug != null) 
      {
      debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[26] + anAlias);
      debug.exit (Debug.TYPE_PUBLIC, className, stringTable[36], null);
      }
      return null;
    }
    X509Certificate c;
    try {
      c = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(found.getCert()));
    } catch (Exception ex) {
        if (debug != null) 
        {
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[8] + ex.toString() + stringTable[63]);
        debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ex);
        }
      throw new IOException(ex.getMessage(),ex);
    }
    if (debug != null) 
    {
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[62] + anAlias + stringTable[27]);
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[67] + found.getUsage());

    }
    
    // usage 2: certificate only
    if (found.getUsage() == 2) {
      if (debug != null) 
      {
    	  debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[68]);
      }
      TrustedCertEntryRACF centry = new TrustedCertEntryRACF();
      centry.alias = new String(anAlias);
      centry.certOwner = found.getCertOwner();
      centry.date = new Date (); 
      centry.cert = c;
      if (debug != null) 
    	  debug.exit (Debug.TYPE_PUBLIC, className, stringTable[19], centry);
      return (centry);
    }
	
    
    // usage 8: key with certificate
    if (found.getUsage() == 8) {
        if (found.getKeyLength() == 0) {
          if (debug != null) 
            debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[76] + anAlias + stringTable[32]);
          throw new IOException(stringTable[81] + anAlias + stringTable[78]);
        }
      
          if (debug != null) 
            debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[69]);
          HWKeyEntryRACF keyEntry = null;
    		  
			if(found.getKeyType() == 2 || found.getKeyType() == 3)
    	  {
		      if (debug != null) 
		      {
		    	  debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[28] + found.getKeyType() + stringTable[33]);
		      }
		    	// the key token is converted from the custom encoding
		    	byte[] theEncodedKey = CharsetConverter.convertCustomToLatin1(found.getKey());				
				    
			    keyEntry = new HWKeyEntryRACF();
			    keyEntry.date = new Date(); 
			    keyEntry.alias = new String (anAlias);
			    keyEntry.certOwner = found.getCertOwner();
			    keyEntry.chain = new X509Certificate[1];
			    keyEntry.chain[0] = (X509Certificate)c;
			    keyEntry.keyType = found.getKeyType();

		    	try 
		    	{
				RSAPrivateHWKeySpec pkcs8EncodedSpec = new RSAPrivateHWKeySpec(theEncodedKey , (byte)0); 
				PrivateKey pvtKey = null;
				
				if(Security.getProvider(stringTable[40]) == null)
		    	{
		    		KeyFactory kf = KeyFactory.getInstance(stringTable[23], stringTable[44]);
		    		pvtKey = kf.generatePrivate(pkcs8EncodedSpec);  
		    	}
		    	else {
		    		pvtKey = KeyFactory.getInstance(stringTable[37], stringTable[40]).generatePrivate(pkcs8EncodedSpec);  }
      		
				keyEntry.encToken = new KeyProtector (tpassword).sealToken (((RSAPrivateHWKey) pvtKey).getToken());
				keyEntry.keyAttribs = new RSAKeyHWAttributes(((RSAPrivateHWKey) pvtKey).getType(), ((RSAPrivateHWKey) pvtKey).getUsage());
				keyEntry.externalKeyToken = null;  
		        keyEntry.encodedPrivateKey = null;	
				
				} catch (Exception e) 
				{
					IOException ioe = new IOException (e.getMessage(), e);
					if (debug != null) 
					{
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], e);
					}
					throw ioe;
				}

  		} else if(found.getKeyType() == 9)
    		{
				if (debug != null) 
				{
					debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[14] + found.getKeyType() + stringTable[17]);
				}
				// the key token is converted from the custom encoding
				byte[] theEncodedKey = CharsetConverter.convertCustomToLatin1(found.getKey());	
				
				keyEntry = new HWKeyEntryRACF();
				keyEntry.date = new Date(); 
				keyEntry.alias = new String (anAlias);
				keyEntry.certOwner = found.getCertOwner();
				keyEntry.chain = new X509Certificate[1];
				keyEntry.chain[0] = (X509Certificate)c;
				keyEntry.keyType = found.getKeyType();

				try 
				{
				ECParameterSpec ecSpec = ((java.security.interfaces.ECPublicKey)c.getPublicKey()).getParams();
				ECPrivateHWKeySpec pkcs8EncodedSpec = new ECPrivateHWKeySpec(theEncodedKey, ecSpec, (byte)0);
				ECPrivateHWKey pvtKey = (ECPrivateHWKey) KeyFactory.getInstance(stringTable[22], stringTable[40]).generatePrivate(pkcs8EncodedSpec);
				
				keyEntry.encToken = new KeyProtector (tpassword).sealToken (pvtKey.getToken());
				keyEntry.keyAttribs = new ECHWKeyAttributes(pvtKey.getType(), pvtKey.getUsage());
				keyEntry.externalKeyToken = null;  
		        keyEntry.encodedPrivateKey = null;	
		        
				} catch (Exception e) 
				{
					IOException ioe = new IOException (e.getMessage(), e);
					if (debug != null) 
					{
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], e);
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
						debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
					}
					throw ioe;
				}

			} else if(found.getKeyType() == 1)
    		{
				if (debug != null) 
				{
					debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[85]);
				}
				try 
				{
				keyEntry = new HWKeyEntryRACF();
				keyEntry.date = new Date(); 
				keyEntry.alias = new String (anAlias);
				keyEntry.certOwner = found.getCertOwner();
				keyEntry.chain = new X509Certificate[1];
				keyEntry.chain[0] = (X509Certificate)c;
				keyEntry.keyType = found.getKeyType();
				
				PKCS8EncodedKeySpec pkcs8EncodedSpec = new PKCS8EncodedKeySpec(found.getKey());
				PrivateKey softKey = KeyFactory.getInstance(stringTable[37], stringTable[31]).generatePrivate(pkcs8EncodedSpec);

				// turn the clear private key into a hardware key
				KeyPairUtils utils = new KeyPairUtils();
				utils.initialize(((RSAPrivateKey) softKey).getPrivateExponent().bitLength(), null,
						new RSAKeyHWAttributes((byte) 2, (byte) 4), null);
				RSAPrivateHWKey pvtKey = (RSAPrivateHWKey) utils.generatePrivateHWKey(c.getPublicKey(), softKey);

				keyEntry.keyAttribs = new RSAKeyHWAttributes(pvtKey.getType(), pvtKey.getUsage());
				KeyProtector protector = new KeyProtector (tpassword);
				keyEntry.encToken = protector.sealToken (pvtKey.getToken());
				byte[] externalKeyToken = pvtKey.getExternalKeyToken();
				if (externalKeyToken != null)
				{
					if (debug != null) 
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[80]);
					keyEntry.externalKeyToken = protector.sealToken (externalKeyToken);
				}
				else
				{
					if (debug != null) 
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[21]);
					keyEntry.externalKeyToken = null;
				}
		        keyEntry.encodedPrivateKey = protector.sealToken (found.getKey());	
		        
				} catch (Exception e) 
				{
					if (debug != null) 
					{
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[79] + e.toString() + stringTable[9]);
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], e);
					}
					throw new IOException (e.getMessage(), e);
				}

			} else if(found.getKeyType() == 7)
    		{
				if (debug != null) 
				{
					debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[71] + anAlias + stringTable[34]);
				}
				try 
				{
				keyEntry = new HWKeyEntryRACF();
				keyEntry.date = new Date(); 
				keyEntry.alias = new String (anAlias);
				keyEntry.certOwner = found.getCertOwner();
				keyEntry.chain = new X509Certificate[1];
				keyEntry.chain[0] = (X509Certificate)c;
				keyEntry.keyType = found.getKeyType();
				
				PKCS8EncodedKeySpec pkcs8EncodedSpec = new PKCS8EncodedKeySpec(found.getKey());

				ECPrivateHWKey pvtKey = (ECPrivateHWKey) KeyFactory.getInstance(stringTable[4], stringTable[40]).generatePrivate(pkcs8EncodedSpec);

				keyEntry.keyAttribs = new ECHWKeyAttributes(pvtKey.getType(), pvtKey.getUsage());
				KeyProtector protector = new KeyProtector (tpassword);
				keyEntry.encToken = protector.sealToken (pvtKey.getToken());
				byte[] externalKeyToken = pvtKey.getExternalKeyToken();
				if (externalKeyToken != null)
				{
					if (debug != null) 
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[12]);
					keyEntry.externalKeyToken = protector.sealToken (externalKeyToken);
				}
				else
				{
					if (debug != null) 
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[70]);
					keyEntry.externalKeyToken = null;
				}
		        keyEntry.encodedPrivateKey = protector.sealToken (found.getKey());	
		        
				} catch (Exception e) 
				{
					IOException ioe = new IOException (e.getMessage(), e);
					if (debug != null) 
					{
						debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[79] + e.toString() + stringTable[84]);
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], e);
						debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
						debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
					}
					throw ioe;
				}
				      
			} else if(found.getKeyType() == 4 || found.getKeyType() == 6)
    		{
				IOException ioe = new IOException(stringTable[81] + anAlias + stringTable[88]);
				if (debug != null) 
				{
					debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
					debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
				}
				throw ioe;
    		} else if(found.getKeyType() == 14 || 
           	          found.getKeyType() == 11 ||
           	          found.getKeyType() == 13)
            {
				IOException ioe = new IOException(stringTable[81] + anAlias + stringTable[25]);
				if (debug != null) 
				{
					debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
					debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
				}
				throw ioe;
            } else 
    		{
				IOException ioe = new IOException(stringTable[81] + anAlias + stringTable[59]);
				if (debug != null) 
				{
					debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
					debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
				}
				throw ioe;
    		}
          
	  if (debug != null) 
		  debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7], keyEntry);
	  return (keyEntry);

    }
    StringBuilder sb = new StringBuilder();
    IOException ioe = new IOException (sb.append(stringTable[55]).append(anAlias).append(stringTable[74]).toString());
    if (debug != null) 
    { 
        debug.exception (Debug.TYPE_PUBLIC, className, stringTable[7], ioe);
        debug.exit (Debug.TYPE_PUBLIC, className, stringTable[7]);
    }
    throw ioe;		    

  }

  // Digest primed with the password (two bytes per char, high byte first) and a fixed string
  private MessageDigest passwordDigest(char [] password) throws NoSuchAlgorithmException {

    MessageDigest md = null;
    
    try { 
    	if(Security.getProvider(stringTable[42]) == null) md = MessageDigest.getInstance(stringTable[41], stringTable[2]);
    		else md = MessageDigest.getInstance(stringTable[10], stringTable[40]);
    } catch (NoSuchProviderException nspe) {
    		md = MessageDigest.getInstance(stringTable[10]);
    	}
  
    byte [] msg = new byte[password.length * 2];
    int j = 0;
    for (int i=0; i < password.length; i++) {
      msg[j++] = (byte)(password[i]>>8);
      msg[j++] = (byte)(password[i]);
    }
    md.update(msg);
    for (int i=0; i < msg.length; i++) {
      msg[i] = (byte)0;
    }
    md.update(stringTable[43].getBytes(CharsetConverter.utf8Charset));
    return md;
  }

  /**
   * Dumps a byte array as rows of hex digits.
   *
   * Unless hexOnly is set, each row starts with its offset and ends with the
   * printable ASCII characters of the row.
   *
   * @param byteToDump -- the byte array to be converted
   * @param numBytesPerRow -- number of bytes per row
   * @param hexOnly -- if true, offsets and ASCII characters are left out
   * @return String containing the formatted output
   */
  static String formatHexDump ( byte[] byteToDump, int numBytesPerRow, boolean hexOnly) {
    String returnString = new String();

    for ( int index=0; index<byteToDump.length; index++) {
      // at the start of each row display the offset
      if ( (index%numBytesPerRow)==0 && !hexOnly) {
        returnString = returnString.concat(Integer.toHexString((index & 0xffff)|0x10000).substring(1,5) + stringTable[61]);
      }

      returnString = returnString.concat(Integer.toHexString((byteToDump[index] & 0xFF) | 0x100 ).substring(1, 3));
      // for every 4 bytes, should display a trailing space
      if ( index>1 && ( ((index+1)%4)==0) )
      {
        returnString = returnString.concat( " " );		 //$NON-NLS-1$
      }
      // at the end of a row, pad and display the corresponding ASCII chars unless hexOnly is set
      if ( (index%numBytesPerRow)==(numBytesPerRow-1) || (index==(byteToDump.length-1)) ) {
        // fill to line up the ASCII column
        for ( int space=(numBytesPerRow-(index%numBytesPerRow)); space>1; space--)
        {
          returnString = returnString.concat(stringTable[65]);
          if ( (space%4)==0 )
          {
            returnString = returnString.concat(" ");		 //$NON-NLS-1$
          }
        }
        if ( !hexOnly ) {
          returnString = returnString.concat(stringTable[66]);
        }
        for ( int ascii= ((index/numBytesPerRow)*numBytesPerRow); ascii<(byteToDump.length < index+1 ? byteToDump.length : index+1) && !(hexOnly); ascii++) {
          //if the data is a printable data
          if ( byteToDump[ascii]>=32 && byteToDump[ascii]<=126 )
          {
            returnString = returnString.concat (String.valueOf((char)byteToDump[ascii]));
          } else {
            returnString = returnString.concat("");		 //$NON-NLS-1$
          }
        }
        // for every row of data dumped, should have a trailing "\n"
        returnString = returnString.concat("\n");		 //$NON-NLS-1$
      }
    }
    return returnString.concat("\n");		 //$NON-NLS-1$
  }

  private static final String [] stringTable;
  private static String className;
  private static Debug debug;

  // Builds the string table from two encoded blobs of length-prefixed, XOR-masked strings
  static {
    String[] table = new String[89];
    int count = 0;
    String blob = ""; //$NON-NLS-1$
    int blobLength = blob.length();
    int chunkLength = 12;
    int pos = -1;
    int key = 63;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 62;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 61;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 72;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = ""; //$NON-NLS-1$
      blobLength = blob.length();
      chunkLength = 2;
      pos = -1;
      key = 38;
      secondBlob = true;
    }
    stringTable = table;
    EYE_CATCHER = stringTable[0];
    debug = Debug.getInstance(stringTable[64]);
    className = stringTable[16];
  }
}
