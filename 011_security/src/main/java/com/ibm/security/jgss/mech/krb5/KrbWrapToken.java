/*
 * Builds and checks Kerberos wrap tokens in three roles, chosen by an integer type. Type 1 is a
 * token for sending: wrap writes a header, an encoded sequence number and a checksum over the
 * message. Type 2 holds received bytes, which unwrap splits into parts. Type 3 is the decoded
 * result: its verifyMic recomputes the checksum over the caller's data and compares it with the
 * one received. The byte-array constructors run parseToken, which fills tokenBytes, dataOffset and
 * dataLength for the other methods to read, and status text comes from a static table filled once
 * at class load.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/* package */
class KrbWrapToken extends KrbMessageToken
{
    /**
     * Either the caller's own array or a private copy; parseToken decides which.
     */
    private byte tokenBytes[];

    /**
     * Start of the data inside tokenBytes; it is zero whenever a copy was made.
     */
    private int dataOffset;

    private int dataLength;

    /**
     * Set only for type 3 tokens, to a copy of the whole token, and returned by getTrailer.
     */
    private byte trailer[];

    /**
     * Used for received tokens; the trailer argument goes both to the superclass and to parseToken
     * as the public trailer.
     */
    protected KrbWrapToken(int type, byte buffer[], int offset, int len, MessageProp msgProp, int seqNumber, boolean encryption, EncryptionKey key, byte trailer[]) throws GSSException
    {
        super(type, msgProp, seqNumber, encryption, key, trailer);
        // sets tokenBytes, dataOffset and dataLength
        parseToken(buffer, offset, len, trailer);
    }

    /**
     * Leaves tokenBytes, dataOffset and dataLength unset; the stream subclass uses this
     * constructor and reads its bytes in its own unwrap.
     */
    protected KrbWrapToken(int type, MessageProp msgProp, int seqNumber, boolean encryption, EncryptionKey key, byte trailer[]) throws GSSException
    {
        super(type, msgProp, seqNumber, encryption, key, trailer);
    }

    /**
     * Only decodeToken calls this, so the superclass receives the private and public trailers
     * split from a received token.
     */
    private KrbWrapToken(int type, byte buffer[], int offset, int len, MessageProp msgProp, int seqNumber, boolean encryption, EncryptionKey key, byte trailer[], byte priTrailer[], byte pubTrailer[]) throws GSSException
    {
        super(type, msgProp, seqNumber, encryption, key, trailer, priTrailer, pubTrailer);
        // sets tokenBytes, dataOffset and dataLength
        parseToken(buffer, offset, len, pubTrailer);
    }

    private void parseToken( byte buffer[], int offset, int len, byte pubTrailer[]) throws GSSException
    {
        if (buffer == null)
            I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[20]);

        // A copy is taken unless the token is the whole buffer starting at index zero. Example: a
        // 10-byte buffer with offset 2 and len 5 passes the length check (8 >= 5) and yields a
        // fresh 5-byte array with dataOffset 0, while a 5-byte buffer with offset 0 and len 5 is
        // kept as is.
        if (offset != 0 || (buffer.length - offset) != len)
        {
            if ((buffer.length - offset) < len)
                I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[19], new Integer [] {new Integer(buffer.length), new Integer(offset), new Integer(len) });
            // copy the data starting at the offset and ending at len (just in
            // case its not the full byte buffer being passed in
           tokenBytes = new byte[len];
           System.arraycopy(buffer, offset, tokenBytes, 0, len);
           dataOffset = 0;
        }
        else
        {
            // No copy here, so later writes by the caller to this array change the token's bytes.
            tokenBytes = buffer;
            dataOffset = offset;
        }
        dataLength = len;
        // in the case of calling, we need to copy the trailer
        if (pubTrailer != null)
            publicTrailer = pubTrailer;

        // A decoded token keeps its full bytes as the trailer, so getTrailer can return them
        // without exposing tokenBytes.
        if (tokenType == 3)
        {
            trailer = new byte[dataLength];
            System.arraycopy(tokenBytes, dataOffset, trailer, 0, dataLength);
        }
    }

    /*
     * Wrap a message and create a MIC
     */
    @Override
    byte[] wrap() throws GSSException
    {
        // Only a token built for sending, type 1, may be wrapped.
        if (tokenType != 1)
            I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, decodedStrings[3], new Integer[] {new Integer(tokenType)} );

        try
        {
            if (debug.on(6))
            {
                debug.out(6, decodedStrings[0] + dataLength + decodedStrings[4] +
                        dataOffset + decodedStrings[1]); //
                debug.out(6, tokenBytes);
            }
            ByteArrayOutputStream temp_bytes = new ByteArrayOutputStream();
            byte[] header = createHeader();

            // encode the sequence number as bytes
            IntByteCodec intByteCodec = new IntByteCodec();
            byte[] encoded = intByteCodec.toBytes(sequenceNumber);

            debug.out(10, decodedStrings[2]); //
            debug.out(10, encoded);

            // Header and encoded sequence number are packed into one 16-byte block that is both
            // written out and fed to computeChecksum. If header.length plus encoded.length exceeds
            // 16, arraycopy throws, and that ends in the generic FAILURE branch below.
            byte[] sequenceStartBytes = new byte[16];
            System.arraycopy(header, 0, sequenceStartBytes, 0, header.length);
            int headerLength = header.length;
            System.arraycopy(encoded, 0, sequenceStartBytes, headerLength, encoded.length);

            temp_bytes.write(sequenceStartBytes);

            // verifyMic swaps these two values, so a token wrapped by the initiator with 25 is
            // checked with 25 by the acceptor, and the reverse.
            int algName = initiator ? 25 : 23;

            // The output is the 16-byte block followed directly by the checksum bytes.
            temp_bytes.write(computeChecksum(sequenceStartBytes,
                    tokenBytes, key, algName, true));
            return temp_bytes.toByteArray();
        }
        catch (GSSException eme1)
        {
            // GSS errors pass through unchanged; any other exception becomes a FAILURE carrying
            // its text.
            throw eme1;
        }
        catch (Exception e1)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[5], new String[] {e1.toString()});
        }
        return null; // can never get here.
    }

    /*
     * Unwrap a message and verify the MIC
     */
    @Override
    Krb5TokenBase unwrap() throws GSSException
    {
        // Only a received token, type 2, may be unwrapped; the result is a new type 3 token, and
        // this one is left as it was.
        if (tokenType != 2)
            I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[6], new Integer[] {new Integer(tokenType)});

        if (debug.on(10))
        {
            debug.out(10, decodedStrings[7]);
            debug.out(10, tokenBytes);
        }
        return decodeToken(tokenBytes);
    }

    protected Krb5TokenBase decodeToken(byte[] token) throws GSSException
    {
        try
        {
            // splitToken yields the sequence bytes and the three trailer arrays; the sequence
            // becomes an int through the same codec that wrap uses to encode it.
            TokenParts tParts = splitToken(token);
            KrbWrapToken msg;
            byte[] sequence = tParts.getSequence();
            IntByteCodec intByteCodec = new IntByteCodec();
            int intSequence = intByteCodec.toInt(sequence);

            // The new token covers the whole array from offset 0, so parseToken keeps token itself
            // instead of copying it.
            MessageProp msgProp = new MessageProp(false);
            msg = new KrbWrapToken(3, token, 0, token.length, msgProp,
                               		intSequence, initiator, key, tParts.getTrailer(), tParts.getPrivateTrailer(), tParts.getPublicTrailer());
            return msg;
        }
        catch (GSSException eme1)
        {
            throw eme1;
        }
        catch (Exception e1)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, decodedStrings[18], new String[] {e1.toString()});
        }
        return null; // can never get here.
    }
    /**
     * Verify a message MIC against the given data
     *
     * @param fields the buffer containing the data
     * @param fieldsOffset offset at which the data is located
     * @param fieldsLength the length of the data
     *
     */
    @Override
    void verifyMic(byte fields[], int fieldsOffset, int fieldsLength) throws GSSException
    {
        // Only a decoded token, type 3, carries the tokenHeader and receivedChecksum this check
        // needs.
        if (tokenType != 3)
            I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, decodedStrings[12], new Integer[] {new Integer(tokenType)}) ;

        // Create the data
        byte[] data = new byte[fieldsLength];
        // The checked bytes are copied out first; a negative or out-of-range offset or length
        // makes arraycopy throw before any checksum is computed.
        System.arraycopy(fields, fieldsOffset, data, 0, fieldsLength);
        int algName = initiator ? 23 : 25;
        /*
         * Compute the checksum and compare the bytes.
         */
        byte[] computedChecksum = computeChecksum(tokenHeader, data, key, algName, true);

        //and now start verifying..
        if (debug.on(10))
        {
            debug.out(10, decodedStrings[10] + Thread.currentThread().getName() + decodedStrings[17] ); //
            debug.out(10, decodedStrings[11]);
            debug.out(10, computedChecksum);
            debug.out(10, decodedStrings[16]);

            debug.out(10, data);
            debug.out(10, decodedStrings[13]);
            debug.out(10, decodedStrings[9] + algName);
        }
        // A difference in length or in any byte fails with BAD_MIC; returning normally means the
        // checksums matched.
        if (!MessageDigest.isEqual(computedChecksum, receivedChecksum) ) {
			if (debug.on(10)) {
				debug.out(10, decodedStrings[15]);
				debug.out(10, receivedChecksum);
				debug.out(10, computedChecksum);
			}
			I18NException.throwGSSException(GSSException.BAD_MIC, 0,
					decodedStrings[14]);
		}
    }

    /**
     * Returns the trailer of an unwrap token.
     *
     * @return the trailer bytes
     * @throws GSSException if this is not an unwrap token
     */
    @Override
    byte[] getTrailer() throws GSSException
    {
        // Trailers exist only on decoded tokens; any other type raises UNAVAILABLE.
        if (tokenType == 3)
            return trailer;

        I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, decodedStrings[8], new Integer[] {new Integer(tokenType)});
        return null;
    }
	/**
	 * Message texts, indexed by number in the calls above and filled once in the static block.
	 */
	private static final String decodedStrings[];

	static {
		String encStrings[] = new String[21];
 // Encoded strings
encStrings[0] = "";
encStrings[1] = "";
encStrings[2] = "";
encStrings[3] = "";
encStrings[4] = "";
encStrings[5] = "";
encStrings[6] = "";
encStrings[7] = "";
encStrings[8] = "";
encStrings[9] = "";
encStrings[10] = "";
encStrings[11] = "";
encStrings[12] = "";
encStrings[13] = "";
encStrings[14] = "";
encStrings[15] = "";
encStrings[16] = "";
encStrings[17] = "";
encStrings[18] = "";
encStrings[19] = "";
encStrings[20] = "";
		decodedStrings = decodeAll(encStrings);
	}

	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
        	decoded[i] = new String(decode(encoded[i].toCharArray())).intern();
		}
		return decoded;
	}

	// XORs each character with a repeating five-value mask
	private static char[] decode(char encoded[]){
		int encryptionMask[] = { 0x3c, 0x67, 0x1f, 0x34, 0x5e };
		// The mask index cycles 0 to 4, so the sixth character uses the first mask value again.
		for(int i = 0, mask = 0; i < encoded.length; i++, mask++){
			mask %= encryptionMask.length;
			encoded[i] ^= encryptionMask[mask];
		}
		return encoded;
	}
}
