/*
 * Builds and checks the fixed 64-byte key labels used by this provider. generateLabel makes a
 * random label from a decimal number with a fixed prefix. padLabel widens a shorter label to 64
 * bytes with its charset's pad byte. isValidLabel accepts a 64-byte label only when its first byte
 * lies above that charset's pad byte, and for Latin-1 is also not 255. All three methods share the
 * static tracer and string table that the static initializer sets up, and every trace call is
 * skipped while debug is null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;
import com.ibm.misc.Debug;

public final class LabelUtils {
	/**
	 * Tracer looked up in the static initializer; null turns tracing off, and each use below is
	 * guarded by a null check.
	 */
	private static Debug debug;
	private static String className;
	/**
	 * Created only when debug is non-null, because its one use is Base64-encoding the label inside
	 * a guarded trace in isValidLabel.
	 */
	private static Base64Encoder encoder;
	private static final String[] strings;

	protected static String generateLabel() {
		byte[] tmpkeyLabel = new byte[64];
		byte[] tmpkeyRand = new byte[24];
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, className,
					strings[22]);

		SecureRandom tmpsr;
		try {
			// A named algorithm and provider are tried first; if either is unavailable, the
			// exception is traced and a default SecureRandom is used instead.
			tmpsr = SecureRandom.getInstance(strings[8],
					strings[3]);
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			if (debug != null)
				debug.exception(Debug.TYPE_FINE, className,
						strings[19], e);

			tmpsr = new SecureRandom();
		}

		tmpsr.nextBytes(tmpkeyRand);
		// The 24 random bytes are read as an unsigned number, so the decimal text has at most 58
		// digits (2^192 is about 6.3e57), and fewer when the leading bytes are zero; the cap of 62
		// therefore never cuts it.
		String tmpsrc = new BigInteger(1, tmpkeyRand).toString();
		byte[] tmpbuf = tmpsrc.getBytes(CharsetConverter.latin1Charset);
		int tmpn = tmpsrc.length();
		if (tmpn > 62)
			tmpn = 62;

		// Spaces go in first, so every byte past the digits is padding; the prefix then overwrites
		// the first seven digits.
		Arrays.fill(tmpkeyLabel, (byte) 32);
		System.arraycopy(tmpbuf, 0, tmpkeyLabel, 0, tmpn);
		// prefix "IBM4758"
		tmpkeyLabel[0] = 73;
		tmpkeyLabel[1] = 66;
		tmpkeyLabel[2] = 77;
		tmpkeyLabel[3] = 52;
		tmpkeyLabel[4] = 55;
		tmpkeyLabel[5] = 53;
		tmpkeyLabel[6] = 56;

		// Starting at 8 and stepping by 9 puts a dot every ninth byte within the digits. With 58
		// digits, bytes 8, 17, 26, 35, 44 and 53 become dots, and 62 ends the loop. A step that
		// lands on the last digit writes a space there instead.
		int index = 8;

		while (true) {
			if (index >= tmpn) {
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, className,
							strings[19], tmpkeyLabel);

				return new String(tmpkeyLabel,
						CharsetConverter.latin1Charset);
			}

			if (index == tmpn - 1) {
				tmpkeyLabel[index] = 32;
			} else {
				tmpkeyLabel[index] = 46;
			}

			index += 9;
		}
	}

	protected static boolean isValidLabel(byte[] label, Charset charset) {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					strings[21],
					strings[0] + charset.displayName() + strings[16]
							+ LabelUtils.encoder.encodeBuffer(label));

		// Checks run in order: null, then exact length 64, then the first byte read unsigned. For
		// the custom charset that byte must exceed 64, the byte padLabel fills with. For Latin-1
		// it must exceed 32 (space, the Latin-1 pad) and must not be 255. Any other charset fails,
		// so a Latin-1 label starting with a space is rejected.
		if (label == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[11], strings[10]);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[11], false);
			}

			return false;
		} else if (label.length != 64) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[11],
						strings[18] + label.length
								+ strings[6]);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[11], false);
			}

			return false;
		} else if (charset.equals(CharsetConverter.customCharset)
				&& (label[0] & 255) > 64) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[11],
						strings[2] + charset.displayName() + "");
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[11], true);
			}

			return true;
		} else if (charset.equals(CharsetConverter.latin1Charset)
				&& (label[0] & 255) > 32
				&& (label[0] & 255) != 255) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[11],
						strings[5] + charset.displayName() + "");
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[11], true);
			}

			return true;
		} else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[11],
						strings[7] + charset.displayName() + strings[4]);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[11], false);
			}

			return false;
		}
	}

	protected static byte[] padLabel(byte[] label, Charset charset) {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					strings[15], label);

		byte[] bLabel;
		if (label.length == 64) {
			// A full-length label is returned as a clone, so the result never shares the caller's
			// array.
			bLabel = label.clone();
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[1], strings[14]);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[1], label);
			}

			return bLabel;
		} else if (label.length < 64) {
			// Shorter labels are left-justified: a 10-byte Latin-1 label becomes those 10 bytes
			// followed by 54 spaces. The custom charset pads with byte 64 instead, and any other
			// charset throws.
			bLabel = new byte[64];
			if (charset.equals(CharsetConverter.customCharset)) {
				Arrays.fill(bLabel, (byte) 64);
			} else {
				if (!charset.equals(CharsetConverter.latin1Charset)) {
					RuntimeException ex =
							new RuntimeException(strings[13]);
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC,
								className, strings[1],
								ex);
						debug.exit(Debug.TYPE_PUBLIC,
								className, strings[1]);
					}

					throw ex;
				}

				Arrays.fill(bLabel, (byte) 32);
			}

			System.arraycopy(label, 0, bLabel, 0, label.length);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className,
						strings[1], strings[17]);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[1], bLabel);
			}

			return bLabel;
		} else {
			// Labels longer than 64 bytes are rejected rather than truncated.
			RuntimeException tmpx = new RuntimeException(strings[9]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						strings[1], tmpx);
				debug.exit(Debug.TYPE_PUBLIC, className,
						strings[1]);
			}

			throw tmpx;
		}
	}

	static {
		// Decodes the string table: each source holds segments prefixed by their length,
		// every char XORed with the source key and a position-dependent value.
		String[] tmpl = new String[23];
		int ti = 0;

		String tmpc = "";
		int tmpn = "".length();
		char tmps = 11;
		int key = 89;
		int tmpk = -1;
		boolean secondSource = false;

		// Reads the current source one segment at a time; after each segment, the next char gives
		// the length of the following segment.
		while (true) {
			++tmpk;
			if (tmpc.isEmpty()) break;
			String tmp = tmpc.substring(tmpk, tmpk + tmps);
			char[] chars = tmp.toCharArray();
			int pos = 0;

			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 17;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 42;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 55;
						break;
				}

				// Each char is XORed with the source key combined with a mask that repeats every 7
				// positions.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				++pos;
			} while (pos < chars.length);

			tmpl[ti++] = new String(chars).intern();

			tmpk += tmps;
			if (tmpk < tmpn) {
				tmps = tmpc.charAt(tmpk);
				continue;
			}

			if (secondSource) {
				break;
			}

			// Once the first source is used up, decoding moves to the second source with its own
			// key and first segment length; finishing the second source ends the loop.
			tmpc = "";
			tmpn = "".length();
			tmps = 7;
			key = 115;
			tmpk = -1;
			secondSource = true;
		}

		strings = tmpl;

		// The tracer and encoder are set up only after the table is built, because the tracer name
		// and the class name both come from it.
		debug = Debug.getInstance(strings[20]);
		className = strings[12];
		encoder = debug != null ? new Base64Encoder() : null;
	}
}
