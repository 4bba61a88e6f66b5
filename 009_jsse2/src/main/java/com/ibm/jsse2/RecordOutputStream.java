/*
 * Builds and writes outgoing SSL/TLS records to an OutputStream supplied through setOutput.
 * Handshake bytes given to deliver collect in the inherited buffer buf, where count marks the end
 * of the written data, and go out as a handshake record when a fragment fills or flush is called.
 * Alerts, change-cipher-spec messages and application data are each framed and written at once.
 * Each of these paths holds writeLock and checks isFailed first. Every record reserves 5 header
 * bytes plus encoder.headerSize() before its payload, and writeHeader fills them in before buf is
 * written to stream.
 */
package com.ibm.jsse2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLHandshakeException;

/** Writes the outgoing SSL records.
 *  Written data is buffered and emitted
 *  when a record is full, or when flush() is called.
 */

final class RecordOutputStream extends OutputRecord
	implements RecordWriter
{
    RecordOutputStream(HandshakeDigest digest)
    {
        // Delegates with a null cipher, so cipherState starts as null.
        this(digest, null);
    }

    RecordOutputStream(HandshakeDigest digest, RecordCipher cipher)
    {
        super(digest, RecordDefaults.INSTANCE.get());
        cipherState = cipher;
        // 16709 matches the cap that fragmentSize and writeApplicationData apply with Math.min, so
        // that first bound yields 16709 until maxRecordSize is changed.
        maxRecordSize = 16709;
        // While the version is NONE, shouldSplitRecord returns false because
        // protocolVersion.isNull() holds.
        protocolVersion = ProtocolVersion.NONE;
    }

    @Override
    void sendAlert(byte level, byte description) throws IOException {
	writeLock.lock();
	try {
	    if (isFailed()) {
		if (SSLLogger.isOn && SSLLogger.isOn(strings[7]))
		    SSLLogger.warning(strings[6] + Alert.nameOf(description));
	    }
	    else {
		int overhead = encoder.headerSize();
		// The payload starts after the 5-byte record header plus any bytes the encoder puts before
		// it.
		int outOffset = 5 + overhead;
		// Setting count here starts a fresh record at the payload position, whatever count held
		// before.
		count = outOffset;
		write( level );
		write( description );
		if (SSLLogger.isOn && SSLLogger.isOn(strings[8]))
		    SSLLogger.fine(strings[5] +
			protocolVersion + " " +
			ContentType.ALERT.name + "" + Alert.nameOf(description) +
			strings[10] +
			(count - 5));
		writeHeader( encoder, ContentType.ALERT.id, 5 );
		stream.write(buf, 0, count);
		stream.flush();
		if (SSLLogger.isOn && SSLLogger.isOn(strings[11]))
		    SSLLogger.fine(strings[9], new ByteArrayInputStream(buf, 0, count));
		// Zero marks the buffer empty, so the next deliver moves count back to outOffset.
		count = 0;
	    }
	}
	finally {
	    writeLock.unlock();
	}
    }

    // Emit this data in an appropriate way.
    @Override
    void deliver(byte[] data, int offset, int length) throws IOException {
	writeLock.lock();
	try {	    
	    if (isFailed()) {
		if (SSLLogger.isOn && SSLLogger.isOn(strings[34]))
		    SSLLogger.warning(strings[29], ByteBuffer.wrap(data, offset, length));
	    } else {

		if( sslv2Pending )
		{
		    // The flag is cleared before the test, so only the first delivered message is ever
		    // checked for this wrapping.
		    sslv2Pending = false;
		    // a ClientHello with an empty session id is wrapped and sent at once
		    if( helloVersion == ProtocolVersion.SSL20Hello && data[offset] == HandshakeType.CLIENT_HELLO.id && data[offset + 4 + 2 + 32] == 0 )
		    {
			// Skips the 4-byte handshake header and passes the rest of the message to wrapRecord.
			ByteBuffer v3buf = wrapRecord(data, offset + 4, length - 4);
			byte[] b = v3buf.array();
			int l = v3buf.limit();
            MacUtil.updateMac( b, 2, l - 2 );
	    		if (SSLLogger.isOn && SSLLogger.isOn(strings[27]))
	    		    SSLLogger.fine(strings[33] + l);
			stream.write(b, 0, l);
			stream.flush();
			if (SSLLogger.isOn && SSLLogger.isOn(strings[32]))
			    SSLLogger.fine(strings[30], new ByteArrayInputStream(b, 0, l));
			// Returning here keeps the wrapped message out of buf, so it is not sent a second
			// time.
			return;
		    }
		}

		byte handshakeType = data[offset];
		// Only handshake types for which needsMac is true are passed to updateMac.
		if (MacUtil.needsMac(handshakeType))
		    MacUtil.updateMac( data, offset, length );

		// If appropriate, fragment and emit

		int fragLength = fragmentSize();
		int outOffset = 5 + encoder.headerSize();
		// A count of zero means nothing is buffered, so the write position moves past the reserved
		// header.
		if (count == 0)
		    count = outOffset;

		// fits in the current record, so just buffer it
		if(count - outOffset < fragLength - length) {
		    write(data, offset, length);
		    return;
		}

		int end = offset + length;
		int todo = offset;
		while(todo < end) {

		    // left is the remaining input plus the payload already buffered, which is the size the
		    // current record would reach.
		    int left = end - todo + count - outOffset;
		    // thisFragment tops the record up to fragLength at most. With fragLength 1000, 300
		    // buffered and 1500 input, left is 1800 and 700 bytes fill the record, which is sent.
		    // The next pass has left 800, writes 800 and breaks.
		    int thisFragment = Math.min(fragLength, left) - (count - outOffset);
		    write(data, todo, thisFragment);
		    // A record that is not full stays in buf for a later flush or deliver.
		    if (left < fragLength)
			break;

		    // record full, so emit it
		    if (SSLLogger.isOn && SSLLogger.isOn(strings[26]))
			SSLLogger.fine(strings[28] +
			    protocolVersion + " " +
			    ContentType.HANDSHAKE.name + strings[35] +
			    (count - 5));
		    writeHeader( encoder, ContentType.HANDSHAKE.id, 5 );
		    stream.write(buf, 0, count);
		    stream.flush();
		    if (SSLLogger.isOn && SSLLogger.isOn(strings[25]))
			SSLLogger.fine(strings[31], new ByteArrayInputStream(buf, 0, count));
		    todo += thisFragment;
		    // The next fragment starts at the payload position of an empty record.
		    count = outOffset;
		}
	    }
	} finally {
		writeLock.unlock();
	}
    }
    
    @Override
    void sendChangeCipherSpec() throws IOException {
	writeLock.lock();
	try {
	    if (isFailed()) {
		if (SSLLogger.isOn && SSLLogger.isOn(strings[12]))
		    SSLLogger.warning(strings[15]);
	    }
	    else {
		int overhead = encoder.headerSize();
		int outOffset = 5 + overhead;
		count = outOffset;
		// The change-cipher-spec payload is the single byte 1; the record is written without
		// calling stream.flush.
		write( 1 );
		writeHeader( encoder, ContentType.CHANGE_CIPHER_SPEC.id, 5 );
		stream.write(buf, 0, count);
		if (SSLLogger.isOn && SSLLogger.isOn(strings[13]))
		    SSLLogger.fine(strings[14], new ByteArrayInputStream(buf, 0, count));
		count = 0;
	    }
	}
	finally {
	    writeLock.unlock();
	}
    }
    
    @Override
    void resetCipher() 
    { 
        encoder.reset(); 
    }
    
    /**
     * Flush the output buffer, causing all of its contents
     * to be sent as a handshake record.
     */
    @Override
    public void flush() throws IOException
    {
        writeLock.lock();
	try {
	    int overhead = encoder.headerSize();
	    int outOffset = 5 + overhead;
	    // A record goes out only when payload bytes follow the reserved header; otherwise count is
	    // left as it is.
	    if (count > outOffset) {
		if (SSLLogger.isOn && SSLLogger.isOn(strings[4]))
		    SSLLogger.fine(strings[3] +
			protocolVersion + " " +
			ContentType.HANDSHAKE.name + strings[0] +
			(count - 5));
		writeHeader( encoder, ContentType.HANDSHAKE.id, 5 );
		stream.write(buf, 0, count);
		stream.flush();
		if (SSLLogger.isOn && SSLLogger.isOn(strings[1]))
		    SSLLogger.fine(strings[2], new ByteArrayInputStream(buf, 0, count));
		count = 0;
	    }
	}
	finally {
	    writeLock.unlock();
	}
    }
    
    /**
     * Write data from the application buffer.
     */
    
    @Override
    void writeApplicationData(byte[] data, int offset, int length) throws IOException 
    {
        writeLock.lock();
        try {
	    // Unlike the other paths, a failed state throws here instead of logging and returning.
	    if (isFailed())
		throw new SocketException(strings[20]);

	    // Application data is refused while the encoder's cipher spec is null.
	    if (encoder.cipherSpec.isNull()) {
	        if (SSLLogger.isOn && SSLLogger.isOn(strings[17])) 
		    SSLLogger.fine(strings[23]);
		throw new SSLHandshakeException(strings[18]);
	    }

            int maxPacket, maxBlock;
            boolean first = true;
            int end = offset + length;
            while(offset < end) {

                // compute fragmentation sizes
                if (maxRecordSize > 0) {
                    maxPacket = Math.min(16709, maxRecordSize);
                    // The fragment limit for the packet size is capped at 16384 bytes.
                    maxBlock = Math.min(encoder.fragmentLimit(maxPacket, 5), 16384);
                } else {
                    maxBlock = 16384;
                }
                int maxToWrite = cipherLength(maxBlock);                

                int opacity;
                // When splitting applies, the first record carries a single byte. For 10 bytes of
                // input this sends a 1-byte record and then a 9-byte one.
                if (first && shouldSplitRecord()) {
                    // send a one-byte record first
                    opacity = 1;
                    first = false;
                } else {
                    opacity = Math.min(maxToWrite, end - offset); 
                }
                    
                int outOffset = 5 + encoder.headerSize();
                // Each application record is built from an empty buffer at the payload position.
                count = outOffset;
                write( data, offset, opacity );
                if (SSLLogger.isOn && SSLLogger.isOn(strings[16]))
                    SSLLogger.fine(strings[22] +
                        protocolVersion + " " +
                        ContentType.APPLICATION_DATA.name + strings[24] +
                        (count - outOffset));
                writeHeader( encoder, ContentType.APPLICATION_DATA.id, 5 );
                stream.write(buf, 0, count);
                stream.flush();
                if (SSLLogger.isOn && SSLLogger.isOn(strings[21]))
                    SSLLogger.fine(strings[19], new ByteArrayInputStream(buf, 0, count));
                count = 0;
                
                // splitPending is cleared after every record written here.
                if (splitPending)
                    splitPending = false;

                // opacity is never zero while input remains, so offset keeps advancing and the
                // loop ends.
                offset += opacity;
            }
        }
        finally {
            writeLock.unlock();
        }
    }

    @Override
    void setOutput(OutputStream out)
    {
	writeLock.lock();
	try {
	    stream = out;
	}
	finally {
	    writeLock.unlock();
	}
    }
    
    private boolean shouldSplitRecord() {
        // Splitting needs a set protocol version, an encrypting encoder, no pending split, and the
        // static HandshakeReader.splitRecords flag.
        return (!protocolVersion.isNull()) && (encoder.isEncrypting())
             && !splitPending && HandshakeReader.splitRecords;
    }
    
    private int fragmentSize() {
    	
        int fragSize;
        if (maxRecordSize > 0) {
            fragSize = Math.min(16709, maxRecordSize);
            fragSize = Math.min(encoder.fragmentLimit(fragSize, 5), 16384);        
        } else {
            fragSize = 16384;
        }
        
        // Uses the same size bounds as writeApplicationData, then passes the result through
        // cipherLength.
        return cipherLength(fragSize);
    }
    
    /**
     * Stays null until setOutput assigns a stream.
     */
    private OutputStream stream = null;

    private static final String[] strings;
    static {
        // The table is decoded once at class initialisation and indexed by the log calls above.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // XOR each character with a five-value repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
