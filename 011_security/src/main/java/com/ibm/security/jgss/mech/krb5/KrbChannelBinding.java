/*
 * Wraps a GSS channel binding in Kerberos form. The constructor copies the initiator and acceptor
 * addresses into HostAddress objects and clones the application data. encode then writes them into
 * a flat byte layout, and computeDigest hashes that layout into a 16-byte digest. encode must run
 * before computeDigest; verifyDigest makes sure of this by calling both on first use and caching
 * encodedBindings and digest in fields, so later calls reuse them. checkBindings checks a peer's
 * checksum against local bindings, and equals compares two bindings field by field.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.internal.HostAddress;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Arrays;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSException;

/**
 *  This class specializes the ChannelBinding class to provide
 *  Kerberos-specific function: encoding channel bindings, checking them
 *  against an MD5 digest, and comparing channel bindings conveniently.
 *
 */
class KrbChannelBinding extends ChannelBinding  {
    
    /**
     * Cached result of encode; null until encode runs, and computeDigest refuses to work while it
     * is null.
     */
    private byte[] encodedBindings = null;
    /**
     * Cached digest of encodedBindings; once set, verifyDigest reuses it, so later changes to the
     * address or data fields are not reflected.
     */
    private byte[] digest = null;
    /**
     * Kerberos-form copies of the superclass addresses; null when the binding had no such address,
     * which encode writes as eight zero bytes.
     */
    HostAddress initiatorAddress = null;
    HostAddress acceptorAddress = null;
    /**
     * Private copy of the caller's application data, so later writes to the caller's array do not
     * change the encoding.
     */
    byte[] applicationData = null;
    /**
     * Four zero bytes, written wherever a 4-byte type or length field has no value.
     */
    static final byte nullAddressBytes[] = {0,0,0,0};
    private static Debug debug = new Debug();
    /**
     * Filled once by the static block below; each use site picks its entry by a fixed index.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        String source = "";
        int state = -1;
        // Each pass of the outer loop turns one source literal into a char array and XORs every
        // character with a mask. It then interns the result and stores it in the next slot. The
        // state value walks the slots in order: -1 fills slot 0, 0 fills slot 1, and so on, until
        // state 6 fills slot 7 and publishes the table.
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
                        // The mask depends on the character position modulo 5, so position 7 wraps
                        // to case 2 and uses 53.
                        switch (pos % 5) {
                            case 0:
                                mask = 40;
                                break;
                            case 1:
                                mask = 60;
                                break;
                            case 2:
                                mask = 53;
                                break;
                            case 3:
                                mask = 7;
                                break;
                            default:
                                mask = 76;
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
                // An empty array, or one whose characters have all been processed, is stored;
                // otherwise mode 0 handles the next character.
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
     * super keeps the InetAddress form of each part, while the fields below hold HostAddress
     * conversions and a cloned data array; a null part stays null here.
     */
    KrbChannelBinding(ChannelBinding cb) {
	
	super (cb.getInitiatorAddress(),
	       cb.getAcceptorAddress(),
	       cb.getApplicationData());
	
	InetAddress init = cb.getInitiatorAddress();
	InetAddress acc = cb.getAcceptorAddress();
	byte[] appData = cb.getApplicationData();
	
	if (init != null) this.initiatorAddress = new HostAddress(init);
	if (acc != null) this.acceptorAddress = new HostAddress(acc);
	if (appData != null) { 
	    this.applicationData = new byte[appData.length];
	    System.arraycopy(appData, 0, this.applicationData, 0, appData.length);
	}
    }
    
    
    /**
     * Writes in order: the initiator type (4 bytes), its length (4) and its address bytes, then
     * the same for the acceptor, then the data length (4) and the data. For example, a 4-byte
     * initiator address, no acceptor and 3 data bytes give 12 + 8 + 7 = 27 bytes.
     */
    byte[] encode() {

	ByteArrayOutputStream baos = new ByteArrayOutputStream();

	byte[] addrType, addrData, len;

	// write initiator address into byte buffer;
	// out of convenience, treat no initiator address (null)
	// as a 4-byte 0x00 address type and 4-byte 0-length address
	if (initiatorAddress != null) {
	    
	    addrType = Krb5TokenBase.intToBytes4(initiatorAddress.addrType);
	    baos.write(addrType, 0, addrType.length);

	    if (initiatorAddress.address != null) {
		len = Krb5TokenBase.intToBytes4(initiatorAddress.address.length);
		baos.write(len, 0, len.length);
		
		baos.write(initiatorAddress.address, 0,
			   initiatorAddress.address.length);
	    } else {
		// An address object without bytes still writes its real type, followed by a zero length.
		baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	    }
	} else {
	    
	    // A missing address becomes a zero type followed by a zero length.
	    baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	    baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	}

	// write acceptor address into byte buffer;
	// out of convenience, treat no acceptor address (null)
	// as a 4-byte 0x00 address type and 4-byte 0-length address
	if (acceptorAddress != null) {
	    
	    addrType = Krb5TokenBase.intToBytes4(acceptorAddress.addrType);
	    baos.write(addrType, 0, addrType.length);

	    if (acceptorAddress.address != null) {
		len = Krb5TokenBase.intToBytes4(acceptorAddress.address.length);
		baos.write(len, 0, len.length);

		baos.write(acceptorAddress.address, 0,
			   acceptorAddress.address.length);
	    } else {
		baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	    }

	} else {

	    baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	    baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	}

	// write application data into byte buffer;
	// out of convenience, treat no application data (null)
	// as a 4-byte 0-length application data
	if (applicationData != null) {

	    len = Krb5TokenBase.intToBytes4(applicationData.length);
	    baos.write(len, 0, len.length);
	
	    baos.write(applicationData, 0, applicationData.length);
	    
	} else {
	    
	    baos.write(nullAddressBytes, 0, nullAddressBytes.length);
	}

	// Caching here is what lets computeDigest and verifyDigest run afterwards; the same array is
	// returned, so a caller that changes it also changes the cache.
	encodedBindings = baos.toByteArray();
	
	debug.out(6, strings[7]);
	debug.out(6, encodedBindings);
	
	return encodedBindings;
    }
    

    /**
     * Hashes the cached encoding with the algorithm named by strings[1] and keeps the result in
     * digest. encode must have run first, or UNAVAILABLE is reported.
     */
    byte[] computeDigest()
	throws GSSException {

	if (encodedBindings == null) I18NException.throwGSSException(GSSException.UNAVAILABLE,
                0,
		strings[4]);
	
	try {
	    MessageDigest md = MessageDigest.getInstance(strings[1]);

	    md.update(encodedBindings);
	    
	    digest = md.digest();

	    // Only a 16-byte digest is accepted, the same length that emptyChannelBindings produces.
	    if (digest.length != 16) {
		
		digest = null; // reset digest
		I18NException.throwGSSException(GSSException.FAILURE,
			0,
                        strings[2], 
                        new Integer[]{new Integer(digest.length),new Integer(16)});
	    }

	    debug.out(6, strings[0]);
	    debug.out(6, digest);

	    return digest;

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
     * Returns a new 16-byte zeroed array on each call, for use when no bindings exist; its length
     * matches the digest size computeDigest requires.
     */
    static byte[] emptyChannelBindings(){

	// output channel bindings consisting of zero-ed bytes
	byte[] cbs = new byte[16];
	for (int i = 0; i < cbs.length; i++) cbs[i] = 0;
	
	debug.out(6, strings[5]);
	return cbs;
    }
    
    /**
     * Compares the peer's checksum with the local digest, encoding and hashing on first use. A
     * null checksum is reported as FAILURE rather than counted as a mismatch. Arrays.equals needs
     * equal length and equal content.
     */
    private boolean verifyDigest(byte[] checksums)
	throws GSSException {

	if (checksums == null) I18NException.throwGSSException(GSSException.FAILURE,
							  0, 
                                                          strings[6]);
	
	// encode bindings if not already done so
	if (encodedBindings == null) encode();

	// compute MD5 digest if not already done so
	if (digest == null) computeDigest();

	return Arrays.equals(digest, checksums);
    }


    /**
     * Returns true without looking at chksum when b is null; otherwise the result of verifyDigest
     * decides, so a null chksum matters only when local bindings exist.
     */
    static protected boolean checkBindings(KrbChannelBinding b, byte[] chksum)
	throws GSSException {
	boolean matched = true;

	// no local bindings: nothing to check against
	if (b == null) return matched;

	// some local channel bindings specified;
	// compare their digest with what the peer provided
	matched = b.verifyDigest(chksum);
	
	return matched;
    }
    
    
    /**
     * Two bindings are equal when their application data match under Arrays.equals (two nulls
     * count as equal) and each address is either null on both sides or equal by
     * HostAddress.equals. Any ChannelBinding is cast to KrbChannelBinding; one of another class
     * throws ClassCastException, which the catch turns into false. A null or non-ChannelBinding
     * obj goes to the superclass.
     */
    @Override
    public boolean equals(Object obj) {
	
	try {    
	    if (obj != null && obj instanceof ChannelBinding) {
		
		KrbChannelBinding other = (KrbChannelBinding) obj;
		
		// compare application data
		if (! Arrays.equals(this.applicationData, other.applicationData)) return false;
		
		// compare initiator address
		boolean compareAddr = false;
		if (initiatorAddress == null && other.initiatorAddress == null){
		    compareAddr = true;
		}else{
		    // If only the other side has an initiator address, compareAddr stays false and the
		    // objects differ.
		    if (initiatorAddress != null){
			compareAddr = initiatorAddress.equals(other.initiatorAddress);
		    }
		}
		if (! compareAddr) return false;
		
		// compare acceptor address
		compareAddr = false;
		if (acceptorAddress == null && other.acceptorAddress == null){
		    compareAddr = true;
		}else{
		    // Same rule as for the initiator: an acceptor address on one side only makes the
		    // bindings unequal.
		    if (acceptorAddress != null){
			compareAddr  = acceptorAddress.equals(other.acceptorAddress);
		    }
		}
		if (! compareAddr) return false;
		
		// Everything matched if we reach here
		return true;
		
	    } else {
		
		// if obj is not a ChannelBinding,
		// do no additional comparison, but rely on superclass result
		return super.equals(obj);
	    }
	    
	} catch (Exception e) {
	    return false;
	}
    }
    
    
    /**
     * Returns the field's own HostAddress object, which is the value encode writes.
     */
    HostAddress getInitiatorHostAddress(){
	
	return initiatorAddress;
    }
    
}
