/*
 * Supplies random bytes for the security provider by buffering the output of a native
 * random-number service in a direct ByteBuffer and handing it out to callers. The constructor
 * sizes the cache from a system property (default 14400) and marks it empty. engineNextBytes
 * serves a request from the cache, refills the consumed part when too few bytes remain, or fills a
 * one-off buffer when the request is larger than the whole cache. fillBufferUpTo does the filling
 * in chunks of maxAvailChunkSize, making one native call per chunk through the shared HIKM
 * instance and the parameter fields, and throws on a nonzero return code. Seeding calls are traced
 * but change nothing, and seed generation is refused.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.SecureRandomSpi;
import com.ibm.misc.Debug;

/**
 * fillBufferUpTo and the two log helpers are reached only from engineNextBytes, which is
 * synchronized, so the cache, randomData and the shared return and reason code fields are only
 * touched under the instance lock.
 */
public final class SecureRandomWithCache extends SecureRandomSpi {

    private static final long serialVersionUID = 1L;

    /**
     * Null when tracing is off; every trace call here is guarded by a null check, and the log
     * helpers are only called when it is non-null.
     */
    private static final Debug debug;
    private static final String className;

    // Return Code - Parameter 1
    transient private final hikmNativeInteger returnCode = new hikmNativeInteger(
	    0);
    // Reason Code - Parameter 2
    transient private final hikmNativeInteger reasonCode = new hikmNativeInteger(
	    0);
    // Exit Data Length - Parameter 3
    transient private final hikmNativeInteger exitDataLength = new hikmNativeInteger(
	    0);
    // Exit Data - Parameter 4
    private final byte[] exitData = new byte[0];

    // Rule Array Count - Parameter 5
    transient private final hikmNativeInteger ruleArrayCount = new hikmNativeInteger(
	    1);

    // Rule Array - Parameter 6
    private byte[] ruleArray;

    // Reserved length - Parameter 7
    transient private final hikmNativeInteger reservedLen = new hikmNativeInteger(
	    0);
    // Reserved data - Parameter 8
    private final byte[] reserved = new byte[0];

    /**
     * One native bridge shared by all instances; every random-number call goes through it.
     */
    private static final transient HIKM MYHIKM;
    private static final HardwareCapabilities HWPROFILE;
    /**
     * Unread random bytes lie between position and limit. After construction, limit stays equal to
     * capacity, so capacity minus remaining is the number of bytes already handed out.
     */
    private transient ByteBuffer cache;
    /**
     * Cache size in bytes, used when the size property is unset.
     */
    private static final int DEF_CACHE_SIZE = 14400;
    private final transient Base64Encoder encoder = new Base64Encoder();
    /**
     * Largest byte count requested from the native service per call: 8192 when the hardware check
     * reports the larger service, otherwise 8. It also selects which native entry point
     * fillBufferUpTo calls.
     */
    private final int maxAvailChunkSize;
    /**
     * Scratch array of maxAvailChunkSize bytes that each native call writes into before the bytes
     * are copied to the target buffer.
     */
    private final byte[] randomData;
    /**
     * Text table filled by the static block and indexed by number throughout the class for trace,
     * exception and property text.
     */
    private static final String[] strings;

    static {
	// Fills the string table first, then sets up tracing and the native and hardware helpers that
	// read from it; it must finish before any constructor uses strings.
	final String[] decodedStrings = new String[78];

	String temp = "";
	int donotusevariablenamelength = "".length();
	int donotusevariablenamec1 = 10;
	int donotusevariablenamecount = 0;
	int i = -1;
	int donotusevariablenamex = 58;
	boolean secondBlock = false;

	// the packed text holds length-prefixed chunks, each chunk is decoded
	// into one entry of the string table
	for (;;) {
	    i++;
	    // An empty source text ends the loop before any chunk is read.
	    if (temp.isEmpty()) break;
	    char array[] = temp.substring(i, i + donotusevariablenamec1)
		    .toCharArray();
	    int donotusevariablenamei = array.length;
	    int donotusevariablenamej = 0;

	    do {
		int mask;
		// The key for each character comes from a cycle of seven masks chosen by the character's
		// index, combined with the block-wide value in donotusevariablenamex.
		switch (donotusevariablenamej % 7) {
		case 0:
		    mask = 107;
		    break;
		case 1:
		    mask = 74;
		    break;
		case 2:
		    mask = 55;
		    break;
		case 3:
		    mask = 124;
		    break;
		case 4:
		    mask = 121;
		    break;
		case 5:
		    mask = 96;
		    break;
		default:
		    mask = 38;
		    break;
		}

		array[donotusevariablenamej] = (char) (array[donotusevariablenamej] ^ (donotusevariablenamex ^ mask));
		donotusevariablenamej++;
	    } while (donotusevariablenamej < donotusevariablenamei);

	    decodedStrings[donotusevariablenamecount++] = new String(array)
		    .intern();

	    // When text remains, the character at the new index gives the length of the next chunk,
	    // and the loop's i++ then steps past that length character.
	    if ((i += donotusevariablenamec1) < donotusevariablenamelength) {
		donotusevariablenamec1 = temp.charAt(i);
		continue;
	    }

	    // Two source blocks are read. After the first, the loop resets the index, length, first
	    // chunk size and key for the second; after the second, it stops.
	    if (secondBlock)
		break;

	    secondBlock = true;

	    temp = "";

	    donotusevariablenamelength = "".length();

	    donotusevariablenamec1 = 22;

	    i = -1;

	    donotusevariablenamex = 52;
	}

	// debug and className are taken from the table, so the table must be filled before these
	// assignments.
	strings = decodedStrings;
	debug = Debug.getInstance(strings[75]);
	className = strings[46];
	MYHIKM = new HIKM();
	HWPROFILE = new HardwareCapabilities();
    }

    public SecureRandomWithCache() {
        // A larger chunk size means fewer native calls per refill; the choice is fixed for the
        // life of the instance.
        if (HardwareCapabilities.getIs4096RNGLSupported() == true) {
            maxAvailChunkSize = 8192;
        } else {
            maxAvailChunkSize = 8;
        }
        randomData = new byte[maxAvailChunkSize];

	final String METHODNAME = strings[41];
	if (debug != null) {
	    debug.entry(Debug.TYPE_FINE, className, METHODNAME);
	}

	// The property value, when set, replaces the default cache size.
	String s = System.getProperty(strings[49]);

	if (debug != null) {
	    debug.text(Debug.TYPE_PUBLIC, className, METHODNAME, strings[61]
		    + s);
	}

	int size = 0;

	if (null != s) {
	    try {
		// A non-numeric value fails here and becomes an InternalError that carries the bad text
		// and the parse exception.
		size = new Integer(s).intValue();
	    } catch (NumberFormatException ex) {
		final InternalError OOPS = new InternalError(strings[12] + s
			+ strings[5] + ex);
		if (debug != null) {
		    debug.exception(Debug.TYPE_PUBLIC, className,
			    METHODNAME, OOPS);

		    // Exit Debug
		    debug.exit(Debug.TYPE_FINE, className, METHODNAME);
		}
		throw OOPS;
	    }
	}

	if (null == s) {
	    size = DEF_CACHE_SIZE;
	}

	// A size of zero or less, for example a property of "0", is rejected before any buffer is
	// allocated.
	if (size <= 0) {
	    final InternalError OOPS = new InternalError(
		    strings[77]);
	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, className,
			METHODNAME, OOPS);

		// Exit Debug
		debug.exit(Debug.TYPE_FINE, className, METHODNAME);
	    }
	    throw OOPS;
	}

	cache = ByteBuffer.allocateDirect(size);
	if (debug != null) {
	    debug.text(Debug.TYPE_PUBLIC, className, METHODNAME, strings[33]
		    + size);
	}

	// Setting position and limit to the size leaves remaining() at zero. The first engineNextBytes
	// request no larger than the cache therefore takes the refill branch and fills the whole
	// cache.
	cache.position(size);
	cache.limit(size);

	// The rule array is built once and passed unchanged to every native call.
	ruleArray = CharsetConverter.encodeString(strings[58]);

	if (debug != null) {
	    debug.exit(Debug.TYPE_FINE, className, METHODNAME);
	}
    }

    /**
     * The seed is ignored; construction is the same as the no-argument form.
     */
    public SecureRandomWithCache(final byte[] seed) {
        this();
    }

    @Override
    public synchronized void engineSetSeed(final byte[] seed) {
	final String METHODNAME = strings[24];
	if (debug != null) {
	    final String seedstring = strings[50];
	    debug.entry(Debug.TYPE_FINE, className, METHODNAME, seed);
	    debug.text(Debug.TYPE_PUBLIC, className, METHODNAME, seedstring);
	    debug.exit(Debug.TYPE_FINE, className, METHODNAME);
	}
    }

    @Override
    public byte[] engineGenerateSeed(final int numBytes)
	    throws UnsupportedOperationException {
	final String METHODNAME = strings[65];
	final UnsupportedOperationException ouchie = new UnsupportedOperationException(
		strings[47]);
	if (debug != null) {
	    debug.entry(Debug.TYPE_FINE, className, METHODNAME, numBytes);

	    debug.exception(Debug.TYPE_PUBLIC, className, METHODNAME, ouchie);

	    // Exit Debug
	    debug.exit(Debug.TYPE_FINE, className, METHODNAME);
	}

        throw ouchie;
    }

    @Override
    public synchronized void engineNextBytes(final byte[] bytes)
	    throws InternalError, BufferUnderflowException {
	final String METHODNAME = strings[64];
	if (debug != null) {
	    debug.entry(Debug.TYPE_FINE, className, METHODNAME,
		    (bytes != null) ? bytes.length : strings[43], bytes);
	}

	// A null array is rejected with an InternalError rather than reaching the buffer code.
	if (bytes == null) {
	    final InternalError OOPS = new InternalError(strings[3]);
	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, className, METHODNAME,
			OOPS);

		// Exit Debug
		debug.exit(Debug.TYPE_FINE, className, METHODNAME);
	    }
	    throw OOPS;
	}

	if (debug != null) {
	    debug.text(Debug.TYPE_PUBLIC, className, METHODNAME, strings[54]
		    + cache.remaining() + strings[16] + bytes.length
		    + strings[48] + cache.position() + strings[15]);
	}

	// Three cases follow: enough unread bytes in the cache, a request larger than the whole cache,
	// or a request that fits the cache but not what is left in it.
	if (cache.remaining() >= bytes.length) {
	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
			strings[59] + bytes.length);
	    }

	    // get advances position by bytes.length, consuming those cache bytes.
	    cache.get(bytes);
	} else if (cache.limit() < bytes.length) {
	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
			strings[32]);
	    }

	    // A request bigger than the cache is served from a fresh buffer of exactly its size, so
	    // the cache and its unread bytes are left untouched.
	    final ByteBuffer workspace = ByteBuffer.allocateDirect(bytes.length);
	    fillBuffer(workspace);
	    workspace.get(bytes);
	} else {
	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
			strings[18]);
	    }
	    // Because limit equals capacity, this equals the current position, the count of bytes
	    // already consumed. For example, with a 14400-byte cache at position 14000, 400 bytes
	    // remain and 14000 are refilled.
	    final int bytesToCopy = cache.capacity() - cache.remaining();

	    // fillBufferUpTo requires position 0. It overwrites the consumed front of the cache and
	    // resets position to 0, so remaining becomes the full capacity.
	    cache.position(0);

	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
			strings[62] + bytesToCopy
				+ strings[60]);
	    }

	    fillBufferUpTo(cache, bytesToCopy);

	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
			strings[37]);
	    }

	    // After the refill, remaining equals capacity, which is at least bytes.length in this
	    // branch. The recursive call therefore takes the first branch, for example reading
	    // positions 0 to 999 for a 1000-byte request, and does not recurse again. The monitor is
	    // reentrant.
	    engineNextBytes(bytes);
	}

	if (debug != null) {
	    debug.exit(Debug.TYPE_FINE, className, METHODNAME, bytes.length);
	}
    }

    /**
     * Fills the entire buffer; this is how the one-off workspace is filled.
     */
    private void fillBuffer(final ByteBuffer buffer) throws InternalError,
    RuntimeException {
        fillBufferUpTo(buffer, buffer.capacity());
    }

    /**
     * Writes bytesToGet native random bytes into buffer from index 0, in chunks of at most
     * maxAvailChunkSize, then sets position back to 0. The buffer must be non-null, at position 0
     * and large enough, or an InternalError is thrown. A nonzero native return code raises
     * JCECCARuntimeException carrying the return and reason codes, and an IllegalArgumentException
     * from the bridge is wrapped in a RuntimeException.
     */
    private void fillBufferUpTo(final ByteBuffer buffer, final int bytesToGet)
            throws InternalError, RuntimeException {
        final String METHODNAME = strings[40];

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, METHODNAME,
                    new Object[] { (buffer != null) ? buffer.capacity()
                                    : strings[52], bytesToGet });
        }

        if (buffer == null) {
            final InternalError e1 = new InternalError(strings[63]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, METHODNAME, e1);
                debug.exit(Debug.TYPE_FINE, className, METHODNAME);
            }
            throw e1;
        }

        if (buffer.position() != 0) {
            final InternalError e1 = new InternalError(strings[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, METHODNAME, e1);
                debug.exit(Debug.TYPE_FINE, className, METHODNAME);
            }
            throw e1;
        }

        if (bytesToGet > buffer.capacity()) {
            final InternalError e1 = new InternalError(strings[29]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, METHODNAME, e1);
                debug.exit(Debug.TYPE_FINE, className, METHODNAME);
            }
            throw e1;
        }

        // determine number of requests we must make

        int requestCount = (bytesToGet / maxAvailChunkSize);
        // Ceiling division. With 8-byte chunks, 20 bytes need 20/8 = 2 full requests plus one for
        // the 4-byte remainder, so three calls of 8, 8 and 4 bytes.
        if ((bytesToGet % maxAvailChunkSize) > 0) {
            requestCount++;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, METHODNAME, strings[8]
                    + requestCount);
        }

        int leftovers = bytesToGet;
        hikmNativeInteger workVar = new hikmNativeInteger(0);
        for (int index = 0; index < requestCount; index++) {
            // workVar carries the length for this round: a full chunk while at least one remains,
            // otherwise the leftover count.
            if (leftovers >= maxAvailChunkSize) {
                workVar.setValue(maxAvailChunkSize);
            } else {
                workVar.setValue(leftovers);
            }

            // The entry point that takes a length is used only in 8192 mode. The other entry point
            // takes no length argument, and the copy below still takes only workVar bytes from
            // randomData.
            if (maxAvailChunkSize == 8192) {
                try {
                    if (null != debug) {
                        // The trace before the call shows the parameters as sent; at that point
                        // randomData still holds the previous round's bytes.
                        logRandomCall(strings[66], METHODNAME,
                                returnCode, reasonCode, exitDataLength,
                                exitData, ruleArrayCount, ruleArray,
                                reservedLen, reserved, workVar, randomData);
                    }
                    MYHIKM.CSNBRNGLJ(returnCode, reasonCode,
                            exitDataLength, exitData, ruleArrayCount,
                            ruleArray, reservedLen, reserved, workVar,
                            randomData);
                    if (null != debug) {
                        logRandomCall(strings[73], METHODNAME,
                                returnCode, reasonCode, exitDataLength,
                                exitData, ruleArrayCount, ruleArray,
                                reservedLen, reserved, workVar, randomData);
                    }
                } catch (IllegalArgumentException e) {
                    final RuntimeException rte = new RuntimeException(
                            strings[38], e);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                METHODNAME, rte);
                        debug.exit(Debug.TYPE_FINE, className, METHODNAME);
                    }
                    throw rte;
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, strings[0],
                            (strings[53] + returnCode.getValue()
                                    + strings[19] + reasonCode.getValue()));
                }
                // Any nonzero return code aborts the whole fill, and the exception carries both
                // codes for the caller.
                if (returnCode.getValue() != 0) { // The return code is
                    // non-zero - fatal error
                    JCECCARuntimeException krr = new JCECCARuntimeException(
                            1, strings[1], strings[17]
                                    + returnCode.getValue()
                                    + strings[28]
                                    + reasonCode.getValue(), returnCode
                                    .getValue(), reasonCode.getValue());
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className,
                                METHODNAME, strings[9] + returnCode.getValue()
                                + strings[7] + reasonCode.getValue());
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                METHODNAME, krr);
                        debug.exit(Debug.TYPE_FINE, className,
                                METHODNAME);
                    }
                    throw krr;
                }
            } else {
                try {
                    if (null != debug) {
                        logRandomCallSimple(strings[45], METHODNAME,
                                returnCode, reasonCode, exitDataLength,
                                exitData, ruleArray, randomData);
                    }
                    MYHIKM.CSNBRNGJ(returnCode, reasonCode, exitDataLength,
                            exitData, ruleArray, randomData);
                    if (null != debug) {
                        logRandomCallSimple(strings[36], METHODNAME,
                                returnCode, reasonCode, exitDataLength,
                                exitData, ruleArray, randomData);
                    }
                } catch (IllegalArgumentException e) {
                    final RuntimeException rte = new RuntimeException(
                            strings[34], e);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                METHODNAME, rte);
                        debug.exit(Debug.TYPE_FINE, className, METHODNAME);
                    }
                    throw rte;
                }

                if (debug != null) {
                    debug.text(Debug.TYPE_FINE, className, strings[57],
                            (strings[39] + returnCode.getValue()
                                    + strings[26] + reasonCode.getValue()));
                }
                if (returnCode.getValue() != 0) { // The return code is
                    // non-zero - fatal error
                    JCECCARuntimeException krr = new JCECCARuntimeException(
                            1, strings[56], strings[30]
                                    + returnCode.getValue()
                                    + strings[7]
                                    + reasonCode.getValue(), returnCode
                                    .getValue(), reasonCode.getValue());
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className,
                                METHODNAME, strings[71] + returnCode.getValue()
                                + strings[7] + reasonCode.getValue());
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                METHODNAME, krr);
                        debug.exit(Debug.TYPE_FINE, className,
                                METHODNAME);
                    }
                    throw krr;
                }
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, METHODNAME,
                        strings[27] + workVar.getValue()
                        + strings[70] + buffer.position() + "");
            }
            // Copies only this round's length, so the final short chunk takes just the leftover
            // count from the front of randomData.
            buffer.put(randomData, 0, workVar.getValue());

            leftovers = leftovers - workVar.getValue();
        }

        // setup to return all of the bytes we were requested
        int droppedBytesReturned = buffer.position();
        // Rewinding lets the caller read from the first byte written; for the cache, this makes
        // remaining equal the full capacity.
        buffer.position(0);

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, METHODNAME,
                    droppedBytesReturned);
        }
    }

    /**
     * Traces the full parameter set of the length-taking native call at the finest level. Only the
     * first randomNumberLength bytes of the scratch array are encoded, so the trace shows just the
     * bytes this round requests. The other byte arrays are encoded whole, and lengths and codes
     * are printed as numbers. It uses debug directly, so it must only be called with tracing on.
     */
    private void logRandomCall(String functionName, String methodName,
            hikmNativeInteger returnCode,
            hikmNativeInteger reasonCode,
            hikmNativeInteger exitDataLength,
            byte[] exitData,
            hikmNativeInteger ruleArrayCount,
            byte[] ruleArray,
            hikmNativeInteger reservedLen,
            byte[] reserved,
            hikmNativeInteger randomNumberLength,
            byte[] randomNumber) {
        byte[] realRandomNo = new byte[randomNumberLength.getValue()];
        System.arraycopy(randomNumber, 0, realRandomNo, 0,
                randomNumberLength.getValue());

        String exitDataString = "\n" + encoder.encodeBuffer(exitData);
        String ruleArrayString = "\n" + encoder.encodeBuffer(ruleArray);
        String reservedString = "\n" + encoder.encodeBuffer(reserved);
        String randomNoString = "\n" + encoder.encodeBuffer(realRandomNo);

        String msgstr = strings[31] + functionName
                + strings[42] + returnCode.getValue()
                + strings[67] + reasonCode.getValue()
                + strings[11] + exitDataLength.getValue()
                + strings[14] + exitDataString
                + strings[4] + ruleArrayCount.getValue()
                + strings[44] + ruleArrayString
                + strings[22] + reservedLen.getValue()
                + strings[2] + reservedString
                + strings[35] + randomNumberLength.getValue()
                + strings[51] + randomNoString
                + "\n";

        debug.text(Debug.TYPE_FINEST, className, methodName, msgstr);
    }

    /**
     * Counterpart for the entry point without length or reserved parameters. It encodes the whole
     * randomData array, because that call has no length to trim to. Like logRandomCall, it
     * dereferences debug and must only be called with tracing on.
     */
    private void logRandomCallSimple(String functionName, String methodName,
            hikmNativeInteger returnCode, hikmNativeInteger reasonCode,
            hikmNativeInteger exitDataLength, byte[] exitData,
            byte[] ruleArray, byte[] randomData) {
        String exitDataString = "\n" + encoder.encodeBuffer(exitData);
        String ruleArrayString = "\n" + encoder.encodeBuffer(ruleArray);
        String randomDataString = "\n" + encoder.encodeBuffer(randomData);

        String msgstr = strings[55] + functionName 
                + strings[74] + returnCode.getValue() + strings[20]
                + reasonCode.getValue() + strings[13]
                + exitDataLength.getValue() + strings[6]
                + exitDataString + strings[76]
                + ruleArrayString + strings[68]
                + randomDataString + "\n";

        debug.text(Debug.TYPE_FINEST, className, methodName, msgstr);
    }
}
