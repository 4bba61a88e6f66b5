/*
 * Holds the inputs of a keyed checksum, namely a confounder followed by data, and produces or
 * checks that checksum. A caller builds an instance from data, confounder, key and key usage, then
 * calls withComputedChecksum or computeChecksum. These pick a checksum kind from the key's
 * encryption type, run krb5 Checksum over confounder plus data, and return a new instance holding
 * the 12-byte result. The original instance keeps no checksum bytes, and verifyChecksum and
 * getChecksumBytes work only on a computed instance. first8Bytes and last8Bytes take 8-byte slices
 * of longer values.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Checksum;
import com.ibm.security.krb5.EncryptionKey;

import java.security.MessageDigest;

import org.ietf.jgss.GSSException;

/**
 * This class hides the internals of checksumming
 * from Kerberos tokens
 *
 */
class KrbChecksum {
	
	private byte[] confounder = null;
	private byte[] data = null;
	private int sequence = 0;
	/**
	 * Its encryption type selects the checksum kind in withComputedChecksum, and it keys the krb5
	 * Checksum.
	 */
	private EncryptionKey key;
	private boolean subkeyFlag = false;
	/**
	 * Null until the private constructor sets it for withComputedChecksum; a non-null value marks
	 * a computed instance.
	 */
	private byte[] checksumBytes = null;
	private Debug debug = new Debug();

	/**
	 * The key usage passed to krb5.Checksum().
	 */
	private int keyUsage;
	/**
	 * Twelve entries, filled by the static block below and picked by fixed index at each use.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String[] table = new String[12];
		String[] target = table;
		int index = 0;
		String source = "";
		int state = -1;
		// Same slot-by-slot fill as the other string tables, with masks 114, 9, 95, 96 and 118 by
		// position modulo 5 and states -1 through 10 filling slots 0 through 11.
		outer: while (true) {
			int current = state;
			char[] chars = source.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int mode;
			if (length == 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int mask;
						switch (pos % 5) {
							case 0:
								mask = 114;
								break;
							case 1:
								mask = 9;
								break;
							case 2:
								mask = 95;
								break;
							case 3:
								mask = 96;
								break;
							default:
								mask = 118;
								break;
						}
						work[at] = (char) (ch ^ mask);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					mode = 1;
					continue;
				}
				if (end <= pos) {
					String decoded = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = decoded;
							target = table;
							index = 2;
							source = "";
							state = 1;
							continue outer;
						case 1:
							target[index] = decoded;
							target = table;
							index = 3;
							source = "";
							state = 2;
							continue outer;
						case 2:
							target[index] = decoded;
							target = table;
							index = 4;
							source = "";
							state = 3;
							continue outer;
						case 3:
							target[index] = decoded;
							target = table;
							index = 5;
							source = "";
							state = 4;
							continue outer;
						case 4:
							target[index] = decoded;
							target = table;
							index = 6;
							source = "";
							state = 5;
							continue outer;
						case 5:
							target[index] = decoded;
							target = table;
							index = 7;
							source = "";
							state = 6;
							continue outer;
						case 6:
							target[index] = decoded;
							target = table;
							index = 8;
							source = "";
							state = 7;
							continue outer;
						case 7:
							target[index] = decoded;
							target = table;
							index = 9;
							source = "";
							state = 8;
							continue outer;
						case 8:
							target[index] = decoded;
							target = table;
							index = 10;
							source = "";
							state = 9;
							continue outer;
						case 9:
							target[index] = decoded;
							target = table;
							index = 11;
							source = "";
							state = 10;
							continue outer;
						case 10:
							target[index] = decoded;
							strings = table;
							break outer;
						default:
							target[index] = decoded;
							target = table;
							index = 1;
							source = "";
							state = 0;
							continue outer;
					}
				}
				mode = 0;
			}
		}
	}
    
	/**
	 * Accepts data of exactly 8 or 16 bytes and reports any other length as BAD_STATUS; a null
	 * data array throws NullPointerException here. keyUsage stays 0 with this constructor, and the
	 * arrays are kept by reference.
	 */
	KrbChecksum(byte[] data,
			byte[] confounder,
			EncryptionKey key) throws GSSException {

		if (data.length != 8 && data.length != 16) {
			// too long/short => throw exception
			I18NException.throwGSSException(GSSException.BAD_STATUS,
                    0,
                    strings[6], 
                    new Integer[]{ new Integer(8), new Integer(data.length) });
		}
		
		this.confounder = confounder;
		this.data = data;
		this.key = key;
	}

	/**
	 * Same length rule as the three-argument constructor, but it also records the key usage.
	 */
	KrbChecksum(byte[] data,
			byte[] confounder,
			EncryptionKey key,
			int keyUsage) throws GSSException {
		
		if (data.length != 8 && data.length != 16) {
			// too long/short => throw exception
			I18NException.throwGSSException(GSSException.BAD_STATUS,
                    0,
                    strings[11], 
                    new Integer[]{ new Integer(8), new Integer(data.length) });
		}
		
		this.confounder = confounder;
		this.data = data;
		this.key = key;
		this.keyUsage = keyUsage;
	}

	/**
	 * Delegates so the length check runs before the subkey flag and key usage are set.
	 */
	KrbChecksum(byte[] data,
			byte[] confounder,
			EncryptionKey key,
			boolean subkeyFlag,
			int keyUsage) throws GSSException {
		
		this(data,confounder,key);
		this.subkeyFlag = subkeyFlag;
		this.keyUsage = keyUsage;
	}
    
	/**
	 * Only withComputedChecksum calls this, so it is the only way checksumBytes gets set.
	 */
	private KrbChecksum(byte[] data,
			byte[] confounder,
			EncryptionKey key,
			byte[] checksumBytes,
			boolean subkeyFlag,
			int keyUsage) throws GSSException {
		
		this(data,confounder,key);
		this.checksumBytes = checksumBytes;
		this.subkeyFlag = subkeyFlag;
		this.keyUsage = keyUsage;
	}
    
	KrbChecksum withComputedChecksum() throws GSSException {
		
		try {
			byte[] myChecksum = null;
			
			// Encryption type 17 leads to checksum kind 15 and type 18 to kind 16; any other type
			// is reported as BAD_QOP with the sequence value in the message.
			switch(key.getEType()) {
			case 17:
				myChecksum = computeHmacMd5Checksum();
				break;
			case 18:
				myChecksum = computeMd5DesChecksum();
				break;
			default:
				I18NException.throwGSSException(GSSException.BAD_QOP,
                        0,
                        strings[4], 
                        new Integer[]{ new Integer(sequence) });
				break;
			}
			
			debug.out(6, strings[2]);
			debug.out(6, myChecksum);
			
			// A fresh object is returned instead of setting checksumBytes on this one, so the
			// inputs stay reusable.
			return new KrbChecksum(data,confounder,key,myChecksum,
					subkeyFlag,keyUsage);
			
		} catch (GSSException e) {
            throw e;
		} catch (Exception e) {
			I18NException.throwGSSException(GSSException.FAILURE,
                    0,
                    strings[3],
                    new String[]{e.toString()});
		}
		// not reached
		return null;
	}
	
	/**
	 * Computes a checksum and returns only its bytes, dropping the intermediate instance.
	 */
	byte[] computeChecksum() throws GSSException{
		return withComputedChecksum().getChecksumBytes();
	}
	
	/**
	 * Needs a computed instance, or UNAVAILABLE is reported; MessageDigest.isEqual returns false
	 * when lengths differ.
	 */
	boolean verifyChecksum(byte[] chksum) throws GSSException {
		if (checksumBytes == null){
			I18NException.throwGSSException(GSSException.UNAVAILABLE,
					0,
                    strings[0]);
		}
		return MessageDigest.isEqual(chksum,checksumBytes);
	}
	
	byte[] getChecksumBytes() throws GSSException{
		
		if (checksumBytes == null){
			I18NException.throwGSSException(GSSException.UNAVAILABLE,
					0,
                    strings[1]);
		}
		return checksumBytes;
	}
	
	/**
	 * Returns the argument itself when it is exactly 8 bytes and a copy of bytes 0 to 7 when it is
	 * longer; a shorter array is reported as BAD_MIC. For example, a 12-byte checksum yields its
	 * first 8 bytes.
	 */
	byte[] first8Bytes(byte[] bytes) throws GSSException {
		
		if (bytes.length == 8) return bytes;
		
        if (bytes.length > 8) {
            byte[] newbytes = new byte[8];
            System.arraycopy(bytes, 0, newbytes, 0, 8);
            return newbytes;
        }
        else {
            I18NException.throwGSSException(GSSException.BAD_MIC,
                    0,
                    strings[7],  
                    new Integer[]{new Integer(bytes.length),new Integer(8)});
        }
        return null;
	}
	
	/**
	 * Copies bytes 8 to 15 from an array of at least 16 bytes and ignores anything past 16. For
	 * example, a 24-byte input yields bytes 8 to 15; a shorter one is reported as BAD_MIC.
	 */
	byte[] last8Bytes(byte[] bytes) throws GSSException {
		if (bytes.length >= 16) {
			byte[] newbytes = new byte[8];
			System.arraycopy(bytes, 8, newbytes, 0, 8);
			
			return newbytes;
		}
		I18NException.throwGSSException(GSSException.BAD_MIC,
                0,
                strings[5],  
                new Integer[]{new Integer(bytes.length),new Integer(8)});
		return null;
	}
	
	
	/*
	 * private stuff
	 */
	
    private byte[] makeChecksum(int checksumLen,int checksumKind)
        throws GSSException {

        try {
        	// The confounder comes first, then the data: an 8-byte confounder and 16-byte data
        	// give 24 bytes, with the data starting at offset 8. A null array throws
        	// NullPointerException here, which the general catch reports as FAILURE.
        	byte[] inBytes = new byte[data.length + confounder.length];
        	
	    	System.arraycopy(confounder, 0, inBytes, 0, confounder.length);
	    	System.arraycopy(data, 0, inBytes, confounder.length, data.length);
	    	
	    	Checksum sum = new Checksum(checksumKind, inBytes, key, keyUsage);
            byte[] sumBytes = sum.getBytes();

            // Both callers pass 12, the value that appears in the message.
            if (sumBytes.length != checksumLen) {
                I18NException.throwGSSException(GSSException.FAILURE,
                        0,
                        strings[9],  
                        new Integer[]{new Integer(sumBytes.length),new Integer(12)});
            }

            return sumBytes;
        }
        catch (GSSException e) {
            throw e;
        }
        catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE,
                    0,
                    strings[8], 
                    new String[]{strings[10], e.toString()});
        }
        // not reached
        return null;
    }
	
	/**
	 * Asks makeChecksum for 12 bytes of checksum kind 15.
	 */
	private byte[] computeHmacMd5Checksum()
		throws GSSException {

		return makeChecksum(12, 15);
	}
	
	/**
	 * Asks makeChecksum for 12 bytes of checksum kind 16.
	 */
	private byte[] computeMd5DesChecksum()
		throws GSSException {
		
		return makeChecksum(12, 16);
    }
}
