/*
 * Holds elliptic-curve domain parameters over a prime field (curve, generator, order, cofactor) as
 * a JCA AlgorithmParametersSpi, filled from a spec or from DER bytes and read back as a spec, DER
 * or text. engineGetEncoded first asks ECNamedCurve for an OID and returns that encoding;
 * otherwise it builds an explicit SEQUENCE of version, field, curve, uncompressed generator, order
 * and cofactor through encodeField, encodeCurve and encodePoint. engineInit(byte[]) reverses that
 * path and also accepts a bare OID. The four instance fields are assigned only in the engineInit
 * methods, so an init call must come before any encoding, spec or toString call. Each method
 * traces entry and exit through the shared static debug object when it is non-null, with texts
 * taken from the messages table built in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

/**
 * Instances are mutable: each successful engineInit overwrites all four curve fields together,
 * while the static helpers below keep no state besides the shared debug, messages and className
 * values.
 */
public final class ECParameters extends AlgorithmParametersSpi {

	// decodes the message table from two length-prefixed blocks
	static {
		// The table has 75 slots and is filled in the order chunks are read, so a message's index
		// depends on its position in the blocks.
		String[] decoded = new String[75];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk length is a fixed char; each later length is read from the data itself.
		int chunkLength = '\u0010';
		int key = 5;
		// index starts at -1 because each pass increments it first, so the first chunk begins at
		// offset 0.
		int index = -1;
		boolean secondBlock = false;
		while (true) {
			index++;
			if (data.isEmpty()) break;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask is chosen by position modulo 7 and combined with the block key, so the
				// same char value is changed differently at different positions.
				switch (pos % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 127;
					break;
				}
				// XOR is applied in place on the copied chunk, leaving the source string
				// untouched.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interning lets equal messages share a single String instance.
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			// The char just after the current chunk holds the next chunk's length; when none is
			// left, the current block is finished.
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// On the first block's end the loop switches to the second block with its own starting
			// chunk length and key, and the next block end stops the loop.
			secondBlock = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u001f';
			index = -1;
			key = 105;
		}
		// debug and className are read from the table, so they are assigned only after it has been
		// filled.
		messages = decoded;
		debug = Debug.getInstance(ECParameters.messages[66]);
		className = ECParameters.messages[42];
	}

	/**
	 * Null until an engineInit call succeeds; engineGetEncoded, engineGetParameterSpec and
	 * engineToString all read it.
	 */
	private EllipticCurve curve;
	private ECPoint generator;
	private BigInteger order;
	private int cofactor;
	/**
	 * Every trace call in the class is guarded by a null check on this field, so tracing is
	 * skipped when it is null.
	 */
	private static Debug debug;
	private static final String[] messages;
	private static String className;

	@Override
	protected byte[] engineGetEncoded() throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[31]);
		}

		// The spec is rebuilt from the four fields on each call, which is also what ECNamedCurve
		// matches against.
		ECParameterSpec parameterSpec = new ECParameterSpec(curve, generator, order, cofactor);

		// first try if we have this curve's name
		ObjectIdentifier oid = ECNamedCurve.getOID(parameterSpec);
		// A known curve is encoded only by its OID form; the explicit SEQUENCE below is built only
		// when no OID matches.
		if (oid != null) {
			byte[] encoded = ECNamedCurve.getEncoded(oid);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, messages[31], messages[13]);
				debug.exit(Debug.TYPE_FINE, className, messages[31], encoded);
			}
			return encoded;
		} else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, messages[31], messages[2]);
			}
		}

		// set the fieldType
		ECField field = curve.getField();
		DerOutputStream stream = new DerOutputStream();
		try {
			// The version integer comes first; engineInit(byte[]) reads it and discards it.
			stream.putInteger(1);
			// Only prime fields can be encoded; any other ECField raises an IOException that is
			// thrown inside the try, so the catch below wraps it once more with a prefixed
			// message.
			if (field instanceof ECFieldFp) {
				// encode and put the field parameters
				stream.putDerValue(encodeField((ECFieldFp) field));
			} else {
				IOException io = new IOException(messages[29]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, messages[31], io);
					debug.exit(Debug.TYPE_FINE, className, messages[31]);
				}
				throw io;
			}
			// put the curve, generator, order, cofactor and (optionally) the
			// seed
			stream.putDerValue(encodeCurve(curve));
			// The generator is written as an octet string in the uncompressed 0x04 form produced
			// by encodePoint.
			stream.putOctetString(encodePoint(generator, curve));
			stream.putInteger(order);
			stream.putInteger(cofactor);
			// Element order here must match the read order in engineInit(byte[]): version, field,
			// curve, point, order, cofactor.
			DerValue parameters = new DerValue(DerValue.tag_Sequence, stream.toByteArray());
			byte[] encoded = parameters.toByteArray();
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[31], encoded);
			}
			return encoded;
		} catch (IOException io) {
			// Any IOException from the encoders is rewrapped with a message prefix and the cause
			// kept.
			IOException io2 = new IOException(messages[39] + io.getMessage(), io);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[31], io);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[31], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[31]);
			}
			throw io2;
		}

	}

	@Override
	protected byte[] engineGetEncoded(String format) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[0], format);
			debug.text(Debug.TYPE_PUBLIC, className, messages[31], messages[27] + format + messages[64]);
		}

		// The format argument only appears in the trace text; every format, null included, yields
		// the same bytes as the no-argument form.
		byte[] encoded = engineGetEncoded();
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[31], encoded);
		}
		return encoded;
	}

	@Override
	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramType)
			throws InvalidParameterSpecException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[44], (Object) paramType);
		}

		// An explicit null check gives a NullPointerException with its own message before any
		// isAssignableFrom call.
		if (paramType == null) {
			NullPointerException e = new NullPointerException(messages[45]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[46], e);
				debug.exit(Debug.TYPE_FINE, className, messages[46]);
			}
			throw e;
		}

		// always check for ECParameterSpec first
		if (paramType.isAssignableFrom(ECParameterSpec.class)) {
			ECParameterSpec spec = new ECParameterSpec(curve, generator, order, cofactor);
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[46], spec);
			}
			return paramType.cast(spec);
		} else if (paramType.isAssignableFrom(ECGenParameterSpec.class)) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, messages[60], messages[46], messages[36]);
			}

			ECParameterSpec curveSpec = new ECParameterSpec(curve, generator, order, cofactor);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, messages[14], messages[46], messages[18] + curveSpec);
			}

			// The curve name is looked up by matching the current parameters against ECNamedCurve,
			// not stored from an earlier init.
			String curveName = ECNamedCurve.getCurveName(curveSpec);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, messages[14], messages[46], messages[50] + curveName);
			}

			ECGenParameterSpec spec = new ECGenParameterSpec(curveName);
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, messages[14], messages[46], (Object) spec);
			}
			return paramType.cast(spec);
		} else {
			InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[1]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[46], ipse);
				debug.exit(Debug.TYPE_FINE, className, messages[46]);
			}
			throw ipse;
		}

	}

	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[15], (Object) paramSpec);
		}

		// A null paramSpec fails both instanceof tests, so it is reported as
		// InvalidParameterSpecException rather than NullPointerException.
		if (!(paramSpec instanceof ECParameterSpec) && !(paramSpec instanceof ECGenParameterSpec)) {
			InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[25]);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, messages[15], messages[24]);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[15], ipse);
				debug.exit(Debug.TYPE_FINE, className, messages[15]);
			}
			throw ipse;
		}

		ECParameterSpec curveSpec = null;
		if (paramSpec instanceof ECParameterSpec) {
			curveSpec = (ECParameterSpec) paramSpec;
		} else { // must be an ECGenParameterSpec
			String curveName = ((ECGenParameterSpec) paramSpec).getName();
			// A null result means the name is not known to ECNamedCurve.
			curveSpec = ECNamedCurve.getECParameterSpec(curveName);
			if (curveSpec == null) {
				InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[41] + curveName);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, messages[15], ipse);
					debug.exit(Debug.TYPE_FINE, className, messages[15]);
				}
				throw ipse;
			}
		}
		// The fields are assigned only after validation has passed, so a failed init leaves any
		// earlier values unchanged.
		curve = curveSpec.getCurve();
		generator = curveSpec.getGenerator();
		order = curveSpec.getOrder();
		cofactor = curveSpec.getCofactor();
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[15]);
		}
	}

	@Override
	protected void engineInit(byte[] params) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[15], (Object) params);
		}

		if (params == null) {
			NullPointerException e = new NullPointerException(messages[7]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[15], e);
				debug.exit(Debug.TYPE_FINE, className, messages[15]);
			}
			throw e;
		}

		ECParameterSpec spec;
		try {
			// first try for an ECParameterSpec in DER form
			DerValue value = new DerInputStream(params).getDerValue();
			// Two encodings are accepted: a SEQUENCE carrying explicit parameters, or an OID
			// naming a curve; any other tag is rejected.
			if (value.getTag() == DerValue.tag_Sequence || value.getTag() == DerValue.tag_ObjectId) {

				if (value.getTag() == DerValue.tag_Sequence) { // ECParameterSpec encoding
					DerInputStream derIn = value.getData();
					// Reads follow the order written by engineGetEncoded; each decode helper
					// throws IOException on a tag or content mismatch.
					derIn.getInteger(); // version, not used
					ECField field = decodeField(derIn.getDerValue()); // decodes a (S)FieldParameters field
					EllipticCurve curve = decodeCurve(derIn.getDerValue(), field);

					ECPoint generator = decodePoint(derIn.getOctetString(), curve);

					BigInteger order = derIn.getBigInteger();
					int cofactor = 0;
					boolean hasCofactor = false;

					// The cofactor is optional in the encoding and is read only when bytes remain
					// in the sequence.
					if (derIn.available() != 0) {
						hasCofactor = true;
						cofactor = derIn.getInteger().intValue();
					}

					if (hasCofactor) {
						spec = new ECParameterSpec(curve, generator, order, cofactor);
					} else {
						spec = new ECParameterSpec(curve, generator, order, 0);
					}

				} else { // named curve
					// The OID is looked up by its dotted string form.
					spec = ECNamedCurve.getECParameterSpec(value.getOID().toString());
					if (spec == null) {
						IOException io = new IOException(messages[25]);
						if (debug != null) {
							debug.exception(Debug.TYPE_PUBLIC, className, messages[15], io);
							debug.exit(Debug.TYPE_FINE, className, messages[15]);
						}
						throw io;
					}
				}
			} else {
				// This and the unknown-curve IOException are thrown inside the try, so the catch
				// below wraps them again with a generic parse message.
				IOException io = new IOException(messages[71]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, messages[15], io);
					debug.exit(Debug.TYPE_FINE, className, messages[15]);
				}
				throw io;
			}

		} catch (IOException io) {
			// can't parse the params so throw an exception
			IOException io2 = new IOException(messages[72], io);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[15], io);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[15], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[15]);
			}
			throw io2;
		}
		// Reached only after a full parse, so a failed call leaves the previous parameters in
		// place.
		curve = spec.getCurve();
		generator = spec.getGenerator();
		order = spec.getOrder();
		cofactor = spec.getCofactor();
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[15]);
		}
	}

	@Override
	protected void engineInit(byte[] params, String format) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[28], (Object) params, (Object) format);
			debug.text(Debug.TYPE_PUBLIC, className, messages[15], messages[54] + format + messages[65]);
		}
		// The format is used only in the trace text; parsing is always the DER path of
		// engineInit(byte[]).
		engineInit(params);
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[15]);
		}
	}

	@Override
	protected String engineToString() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[35]);
		}

		StringBuilder sb = new StringBuilder();

		// The text lists a, b, the field size in bits, the generator, order and cofactor, ending
		// in a newline; before any init the field reads fail on null.
		sb.append(messages[22]).append(curve.getA()).append(messages[52]).append(curve.getB()).append(messages[8])
				.append(curve.getField().getFieldSize()).append(messages[32])
				.append(ECPointMath.pointToString(generator)).append(messages[68]).append(order.toString())
				.append(messages[38]).append(cofactor).append("\n"); //$NON-NLS-1$
		String res = sb.toString();
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[48], res);
		}
		return res;
	}

	/**
	 * Produces the uncompressed point form 0x04 followed by X and Y, each left-padded with zeros
	 * to the field's byte length.
	 */
	static byte[] encodePoint(ECPoint point, EllipticCurve c) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[3], (Object) point, (Object) c);
		}

		if (point == null || c == null) {
			NullPointerException e = new NullPointerException(messages[56]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[5], e);
				debug.exit(Debug.TYPE_FINE, className, messages[5]);
			}
			throw e;
		}

		// get the field size in bytes
		int lgth = (c.getField().getFieldSize() + 7) >> 3;

		// remove leading zeros from X and Y and check lengths
		byte[] xs = trimLeadingZeros(point.getAffineX().toByteArray());
		byte[] ys = trimLeadingZeros(point.getAffineY().toByteArray());
		// A coordinate wider than the field cannot fit its slot and is rejected instead of being
		// truncated.
		if ((xs.length > lgth) || (ys.length > lgth)) {
			IOException io = new IOException(messages[53]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[5], io);
				debug.exit(Debug.TYPE_FINE, className, messages[5]);
			}
			throw io;
		}

		// pad xs and ys with leading zeros, if necessary and convert xy to
		// uncompressed form
		byte[] xy = new byte[1 + (lgth << 1)];
		xy[0] = 0x04;
		// X is right-aligned in bytes 1 to lgth; a 31-byte X starts at offset 2, leaving byte 1 as
		// a zero pad.
		System.arraycopy(xs, 0, xy, lgth - xs.length + 1, xs.length);
		// Y is right-aligned against the end of the array, filling the last lgth bytes.
		System.arraycopy(ys, 0, xy, xy.length - ys.length, ys.length);
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[5], xy);
		}
		return xy;
	}

	static ECPoint decodePoint(byte[] xy, EllipticCurve c) throws IOException {

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[69], xy, c);
		}
		if (xy == null || c == null) {
			NullPointerException e = new NullPointerException(messages[67]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[30], e);
				debug.exit(Debug.TYPE_FINE, className, messages[30]);
			}
			throw e;
		}

		// only the uncompressed form is supported
		if (xy.length == 0 || xy[0] != 0x04) {

			IOException io = new IOException(messages[37]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[30], io);
				debug.exit(Debug.TYPE_FINE, className, messages[30]);
			}
			throw io;

		} else { // uncompressed

			int byteLength = (c.getField().getFieldSize() + 7) >> 3;
			// Only the exact uncompressed length is accepted, for example 65 bytes for a 256-bit
			// field.
			if (xy.length != 1 + (byteLength << 1)) {
				IOException io = new IOException(messages[58]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, messages[30], io);
					debug.exit(Debug.TYPE_FINE, className, messages[30]);
				}
				throw io;
			}

			// decode the x and y coordinates and return the generator
			byte[] xs = new byte[byteLength];
			byte[] ys = new byte[byteLength];
			System.arraycopy(xy, 1, xs, 0, xs.length);
			System.arraycopy(xy, 1 + xs.length, ys, 0, ys.length);
			// The signum of 1 reads the bytes as unsigned, so a coordinate whose top bit is set
			// does not turn negative.
			ECPoint generator = new ECPoint(new BigInteger(1, xs), new BigInteger(1, ys));
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[30], generator);
			}
			return generator;
		}
	}

	/**
	 * Strips leading zero bytes but always keeps at least one byte: {0,0} becomes {0} and
	 * {0,0x80,1} becomes {0x80,1}; null returns null.
	 */
	private static byte[] trimLeadingZeros(byte[] ba) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[21], (Object) ba);
		}

		if (ba == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_FINE, className, messages[61], messages[4]);
				debug.exit(Debug.TYPE_FINE, className, messages[61], (Object) null);
			}
			return null;
		}

		int index = 0;
		// The bound ba.length - 1 keeps the last byte even if it is zero, so zero still encodes as
		// one byte; an empty array is returned as is.
		while (index < ba.length - 1 && ba[index] == (byte) 0) {
			index++;
		}

		if (index == 0) { // no padding at front so just return original
			if (debug != null) {
				debug.text(Debug.TYPE_FINE, className, messages[61], messages[51]);
				debug.exit(Debug.TYPE_FINE, className, messages[61], (Object) ba);
			}
			// The input array itself is returned, not a copy, when there is nothing to strip.
			return ba;
		}
		byte[] nba = new byte[ba.length - index];
		java.lang.System.arraycopy(ba, index, nba, 0, nba.length);
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[61], (Object) nba);
		}
		return nba;
	}

	/**
	 * Encodes a and b as octet strings trimmed to minimal length, plus the seed as a bit string
	 * when the curve has one, all in a SEQUENCE that decodeCurve reads back.
	 */
	private static DerValue encodeCurve(EllipticCurve c) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[20], (Object) c);
		}

		if (c == null) {
			NullPointerException e = new NullPointerException(messages[33]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[49], e);
				debug.exit(Debug.TYPE_FINE, className, messages[49]);
			}
			throw e;
		}

		// convert the elements to byte arrays in a minimum length DER encoding
		try {
			// Trimming drops the sign byte from toByteArray; decodeCurve reads the octets as
			// unsigned, so the value survives the round trip.
			byte[] a = trimLeadingZeros(c.getA().toByteArray());
			byte[] b = trimLeadingZeros(c.getB().toByteArray());

			byte[] seed = c.getSeed();

			// encode the seed, a and b in Curve object
			DerOutputStream out = new DerOutputStream();
			out.putOctetString(a);
			out.putOctetString(b);
			if (seed != null) {
				out.putBitString(seed);
			}
			DerValue value = new DerValue(DerValue.tag_Sequence, out.toByteArray());
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[49], (Object) value);
			}
			return value;
		} catch (IOException io) {
			IOException io2 = new IOException(messages[62] + io.getMessage(), io);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[49], io);
				debug.exception(Debug.TYPE_FINE, className, messages[49], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[49]);
			}
			throw io2;
		}

	}

	private static EllipticCurve decodeCurve(DerValue value, ECField field) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[55], (Object) value, (Object) field);
		}

		if (value == null || field == null) {
			NullPointerException e = new NullPointerException(messages[6]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[10], e);
				debug.exit(Debug.TYPE_FINE, className, messages[10]);
			}
			throw e;
		}

		// get the elements in the EC element and convert the elements to the
		// correct types in order to generate the curve
		EllipticCurve curve;
		try {
			// Anything but a SEQUENCE is rejected before its contents are read.
			if (value.getTag() != DerValue.tag_Sequence) {
				IOException io = new IOException(messages[12]);
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, className, messages[10], io);
					debug.exit(Debug.TYPE_FINE, className, messages[10]);
				}
				throw io;
			}
			DerInputStream derIn = value.getData();
			// Coefficients are read as unsigned magnitudes, matching the trimmed octets written by
			// encodeCurve.
			BigInteger a = new BigInteger(1, derIn.getOctetString());
			BigInteger b = new BigInteger(1, derIn.getOctetString());

			byte[] seed = null;
			// get the seed, if present
			if (derIn.available() != 0) {
				seed = derIn.getBitString();
			}

			// construct the elliptic curve
			if (seed == null) {
				curve = new EllipticCurve(field, a, b);
			} else {
				curve = new EllipticCurve(field, a, b, seed);
			}

			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[10], (Object) curve);
			}
			return curve;

		} catch (IOException io) {
			IOException io2 = new IOException(messages[19] + io.getMessage(), io);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[10], io);
				debug.exception(Debug.TYPE_FINE, className, messages[10], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[10]);
			}
			throw io2;
		}

	}

	/**
	 * Writes a SEQUENCE of a field-type identifier followed by the prime p; decodeField checks the
	 * identifier built the same way before reading p.
	 */
	private static DerValue encodeField(ECFieldFp fieldFp) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[43], (Object) fieldFp);
		}

		if (fieldFp == null) {
			NullPointerException e = new NullPointerException(messages[47]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[16], e);
				debug.exit(Debug.TYPE_FINE, className, messages[16]);
			}
			throw e;
		}

		try {
			// create a prime-field parameter object with the prime number for
			// the field
			ObjectIdentifier oid = new ObjectIdentifier(new int[] {});
			BigInteger p = fieldFp.getP();
			DerOutputStream out = new DerOutputStream();
			out.putOID(oid);
			out.putInteger(p);
			DerValue value = new DerValue(DerValue.tag_Sequence, out.toByteArray());
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[16], (Object) value);
			}
			return value;
		} catch (IOException io) {
			IOException io2 = new IOException(messages[73] + io.getMessage(), io);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[16], io);
				debug.exception(Debug.TYPE_FINE, className, messages[16], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[16]);
			}
			throw io2;
		}

	}

	private static ECFieldFp decodeField(DerValue value) throws IOException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[40], (Object) value);
		}

		if (value == null) {
			NullPointerException e = new NullPointerException(messages[57]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[9], e);
				debug.exit(Debug.TYPE_FINE, className, messages[9]);
			}
			throw e;
		}

		// The expected field type is built exactly as in encodeField, so output from encodeField
		// passes the check below.
		ObjectIdentifier fieldType = new ObjectIdentifier(new int[] {});
		ECFieldFp fieldFp;

		try {
			if (value.getTag() != DerValue.tag_Sequence) {
				IOException io = new IOException(messages[26]);
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, className, messages[9], io);
					debug.exit(Debug.TYPE_FINE, className, messages[9]);
				}
				throw io;
			}

			DerInputStream derIn = value.getData();

			// get the field type
			if (!derIn.getOID().equals(fieldType)) {
				IOException io = new IOException(messages[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, className, messages[9], io);
					debug.exit(Debug.TYPE_FINE, className, messages[9]);
				}
				throw io;
			}

			// create the field - only the prime field type is supported
			BigInteger fieldValue = derIn.getInteger();
			// ECFieldFp throws IllegalArgumentException for a non-positive value; that is not an
			// IOException, so it passes the catch below unwrapped.
			fieldFp = new ECFieldFp(fieldValue);
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, className, messages[9], (Object) fieldFp);
			}
			return fieldFp;

		} catch (IOException io) {
			IOException io2 = new IOException(messages[74] + io.getMessage(), io);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, messages[9], io);
				debug.exception(Debug.TYPE_FINE, className, messages[9], io2);
				debug.exit(Debug.TYPE_FINE, className, messages[9]);
			}
			throw io2;
		}
	}

	/**
	 * Wraps a spec in an AlgorithmParameters object got by algorithm and provider names from the
	 * messages table, then initialises it with that spec.
	 */
	static AlgorithmParameters getAlgorithmParameters(ECParameterSpec spec) throws InvalidParameterSpecException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, messages[59], (Object) spec);
		}

		AlgorithmParameters params = null;
		try {
			params = AlgorithmParameters.getInstance(messages[63], messages[70]);
			// An InvalidParameterSpecException from init goes to the caller unchanged, as the
			// method signature declares.
			params.init(spec);
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm or provider is turned into an unchecked RuntimeException that
			// keeps the original cause, so callers need not catch checked lookup exceptions.
			RuntimeException e2 = new RuntimeException(messages[11], e);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[17], e);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[17], e2);
				debug.exit(Debug.TYPE_FINE, className, messages[17]);
			}
			throw e2;
		} catch (NoSuchProviderException e) {
			RuntimeException e2 = new RuntimeException(messages[34], e);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[17], e);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[17], e2);
				debug.exit(Debug.TYPE_FINE, className, messages[17]);
			}
			throw e2;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, messages[17], (Object) params);
		}
		return params;
	}
}
