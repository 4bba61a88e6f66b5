/*
 * Extends SealedObject so key-protection code can seal an object with a Cipher, or copy an
 * existing SealedObject, and later rebuild the cipher's parameters from the inherited
 * encodedParams bytes. A static initializer first fills a string table. The table supplies the
 * Debug channel, the class name for trace records, method labels, and the algorithm and provider
 * names that getParameters requests. The constructors only delegate to SealedObject and trace
 * entry and exit when tracing is on.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SealedObject;
import com.ibm.misc.Debug;

//
// A SealedObject whose encoded parameters can be read back as
// AlgorithmParameters.
//

final class SealedObjectForKeyProtector extends SealedObject {
    /**
     * Fixed so that deserialization checks against this value rather than one computed from the
     * class shape.
     */
    static final long serialVersionUID = -2260082526561564432L;

	/**
	 * Null when tracing is off, which is why every trace call is guarded.
	 */
	private static Debug debug;
    private static String className;
    private static final String[] strings;

    // Decodes the string table: length-prefixed segments, each XOR-masked
    // with a per-part key and a 7-entry mask.
    static
    {
    	int[] mask = {113, 90, 90, 64, 33, 35, 35};
    	String[] strs = new String[10];
    	int index = 0;
    	String data = "";
    	int dataLength = data.length();
    	int chunkLength = 27;
    	int key = 59;
    	boolean lastPart = false;
    	int pos = -1;
    	// Each pass XORs char j of the chunk with key ^ mask[j % 7] and interns the result, then
    	// reads the next chunk length from the char after the chunk; for example, key 59 with
    	// mask[0] 113 gives 74 for the first char.
    	while (true)
    	{
    		// Starting pos at -1 makes the first chunk begin at 0, and later passes step over the
    		// length char.
    		pos++;
    		if (data.isEmpty()) break;
    		char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
    		int j = 0;
    		do
    		{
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
    			chunkLength = 3;
    			pos = -1;
    			key = 112;
    		} else {
    			break;
    		}
    	}
    	strings = strs;
    	// Must follow the loop, since both debug and className read the filled table.
    	debug = Debug.getInstance(strings[6]);
    	className = strings[7];
    }

    SealedObjectForKeyProtector(Serializable object, Cipher c)
    	 throws IOException, IllegalBlockSizeException
    {
	 super(object, c);
	 if (debug != null) {
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[0],
	 		 		object, c);
	 debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
	 }
    }

    SealedObjectForKeyProtector(SealedObject so)
    {
	 super(so);
	 if (debug != null) {
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[2],
	 		 		so);
	 debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
	 }
    }

    /**
     * Returns null when nothing was stored or no AlgorithmParameters instance could be obtained;
     * lookup and decoding errors are traced, never thrown.
     */
    AlgorithmParameters getParameters () {
	 if (debug != null)
	 debug.entry(Debug.TYPE_PUBLIC, className, strings[1]);

	 AlgorithmParameters params    = null;

	 if (encodedParams != null) {
	 try {
		 // If the first provider is missing, the lookup retries with a second algorithm and
		 // provider pair; a missing provider on the retry reaches the outer catch.
		 try {
			 params = AlgorithmParameters.getInstance(strings[8], strings[5]);
		 } catch (NoSuchProviderException e)
		 {
	    params = AlgorithmParameters.getInstance(strings[9], strings[3]);
		 }

	    // Decodes the stored bytes; malformed input raises IOException.
	    params.init(encodedParams);
	 } catch (NoSuchProviderException nspe) {
	 if (debug != null)
	 debug.exception(Debug.TYPE_PUBLIC, className,
			 		strings[4], nspe);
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

	 if (debug != null)
	 debug.exit(Debug.TYPE_PUBLIC, className,
			 	strings[4], params);

	 return params;
    }
}
