/*
 * Acts as a SealedObject wrapper like its sibling. Its getParameters builds this package's PBES2
 * HmacSHA1AndAES_128 parameters directly and wraps them in DebugAlgorithmParameters, instead of
 * asking the registry by name. The static block decodes the string table, then resolves the debug
 * channel, the class name and a Provider that is looked up once. Static initializers run in
 * textual order, so the block must come before pbeAlgo, which reads the table.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SealedObject;

import com.ibm.misc.Debug;

//
// A SealedObject whose encoded parameters are read back as PBES2
// (HmacSHA1 and AES-128) AlgorithmParameters.
//

final class SealedObjectForKeyProtectorS2 extends SealedObject {

	 private static Debug debug;
	 private static String className;
    private static final String[] strings;

    // Decodes the string table: length-prefixed segments, each XOR-masked
    // with a per-part key and a 7-entry mask.
    static
    {
    	int[] mask = {58, 120, 91, 11, 63, 84, 6};
    	String[] strs = new String[10];
    	int index = 0;
    	String data = "";
    	int dataLength = data.length();
    	int chunkLength = 27;
    	int key = 34;
    	boolean lastPart = false;
    	int pos = -1;
    	while (true)
    	{
    		pos++;
    		if (data.isEmpty()) break;
    		char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
    		int j = 0;
    		do
    		{
    			// For example, key 34 with mask[0] 58 XORs the first char with 24.
    			chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
    			j++;
    		} while (j < chars.length);
    		strs[index++] = new String(chars).intern();
    		pos += chunkLength;
    		if (pos < dataLength) {
    			chunkLength = data.charAt(pos);
    		} else if (!lastPart) {
    			lastPart = true;
    			data = "";
    			dataLength = data.length();
    			// The second segment starts with a 13-char chunk and key 119.
    			chunkLength = 13;
    			pos = -1;
    			key = 119;
    		} else {
    			break;
    		}
    	}
    	strings = strs;
    	debug = Debug.getInstance(strings[9]);
    	className = strings[3];
    	// Security.getProvider returns null when no provider by that name is installed.
    	provider = Security.getProvider(strings[2]);
    }

    /**
     * Safe to read the table here because the static block above has already run.
     */
    private static final String pbeAlgo = strings[6];

    /**
     * Has no initializer, so it keeps the value the static block assigned.
     */
    private static Provider provider;

    protected SealedObjectForKeyProtectorS2(Serializable object, Cipher c)
    	 throws IOException, IllegalBlockSizeException
    {
	 super(object, c);
	 if (debug != null) {
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[1],
	 		 		object, c);
	 debug.exit(Debug.TYPE_PUBLIC, className, strings[5]);
	 }
    }

    protected SealedObjectForKeyProtectorS2(SealedObject so)
    {
	 super(so);
	 if (debug != null) {
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[5],
	 		 		so);
	 debug.exit(Debug.TYPE_PUBLIC, className, strings[5]);
	 }
    }

    protected AlgorithmParameters getParameters() 
    {
	 if (debug != null) {
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[8]);
	 // When tracing, records that nothing was stored before null is returned.
	 if (encodedParams == null)
	 			debug.text(Debug.TYPE_PUBLIC, className, strings[4],
	 		 		strings[7]);
	 }
	 
	 AlgorithmParameters params    = null;
	 if (encodedParams != null) {
	 try {
   		PBES2Parameters.HmacSHA1AndAES_128 rawParams = new PBES2Parameters.HmacSHA1AndAES_128();
   		params = new DebugAlgorithmParameters(rawParams, provider, strings[0]);
	   	// Only decoding happens here; malformed bytes raise IOException, which is traced rather
	   	// than thrown.
	   	params.init(encodedParams);
	 } catch (NoSuchAlgorithmException nsae) {
	 if (debug != null)
	 debug.exception(Debug.TYPE_PUBLIC, className,
			 		strings[4], nsae);
	 } catch (IOException ioe) {
	 if (debug != null)
	 debug.exception(Debug.TYPE_PUBLIC, className,
			 		strings[4], ioe);
	 }
	 }

	 // The exit trace records the result, null included.
	 if (debug != null)
	 debug.exit(Debug.TYPE_PUBLIC, className,
			 	strings[4], params);

	 return params;
    }
}
