/*
 * Implements the JCA parameter service for prime-field elliptic-curve domain parameters, keeping
 * one curve, generator, order and cofactor in instance fields. The engineInit overloads fill those
 * fields from an explicit ECParameterSpec, a curve name or DER bytes, and each path passes the
 * spec through ECUtils.getPrimeParameterSpec first. engineGetEncoded first tries to match the
 * stored values against ECNamedCurve's table and emits that curve's encoding, otherwise it writes
 * an explicit SEQUENCE built by the static field, curve and point encoders. decodeECParameters
 * reverses both forms, reading elements in the same order they are written. Error and label texts
 * come from a table filled once by the static initializer.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;
import java.util.Map;

/**
 * Holds one parameter set; the four fields stay unset until an engineInit overload runs, and
 * engineToString and encodeECParameters read them without checks.
 */
public class ECParameters extends AlgorithmParametersSpi {

    protected EllipticCurve curve;
    protected ECPoint generator;
    protected BigInteger order;
    protected int cofactor;
	/**
	 * Message and label table indexed by the methods below; assigned only at the end of the static
	 * initializer.
	 */
	private static final String[] strings;
	
	static {
		// Each entry is decoded with a repeating five-value XOR key and interned.
		String[] __tempStrings = new String[28];
 		String[] target = __tempStrings;
 		{
 			// The loop below is a small state machine: i is the slot to fill and state selects the
 			// case that stores it, starting at -1 so the default case fills slot 0.
 			int i = 0;
			String s = "";
			int state = -1;
 			for ( ;; ) {
 				char[] chars = s.toCharArray();
 				for (int j = 0; j < chars.length; j++) {
 					int key;
 					// The key depends only on the character's position modulo 5, so position 7
 					// uses the same key as position 2 and the cycle repeats every five characters.
 					switch (j % 5) {
 						case 0:
 							key = 121;
 							break;
 						case 1:
 							key = 79;
 							break;
 						case 2:
 							key = 103;
 							break;
 						case 3:
 							key = 83;
 							break;
 						default:
 							key = 87;
 							break;
 					}
 					chars[j] = (char) (chars[j] ^ key);
 				}
 				// Interning lets equal texts share one String instance.
 				String decoded = new String(chars).intern();
 				// Each case stores the current result at slot i, then moves i and state forward by
 				// one; 28 passes fill slots 0 to 27.
 				switch (state) {
 					default:
 						target[i] = decoded;
						target = __tempStrings;
						i = 1;
						s = "";
						state = 0;
						continue;
					case 0:
						target[i] = decoded;
						target = __tempStrings;
						i = 2;
						s = "";
						state = 1;
						continue;
					case 1:
						target[i] = decoded;
						target = __tempStrings;
						i = 3;
						s = "";
						state = 2;
						continue;
					case 2:
						target[i] = decoded;
						target = __tempStrings;
						i = 4;
						s = "";
						state = 3;
						continue;
					case 3:
						target[i] = decoded;
						target = __tempStrings;
						i = 5;
						s = "";
						state = 4;
						continue;
					case 4:
						target[i] = decoded;
						target = __tempStrings;
						i = 6;
						s = "";
						state = 5;
						continue;
					case 5:
						target[i] = decoded;
						target = __tempStrings;
						i = 7;
						s = "";
						state = 6;
						continue;
					case 6:
						target[i] = decoded;
						target = __tempStrings;
						i = 8;
						s = "";
						state = 7;
						continue;
					case 7:
						target[i] = decoded;
						target = __tempStrings;
						i = 9;
						s = "";
						state = 8;
						continue;
					case 8:
						target[i] = decoded;
						target = __tempStrings;
						i = 10;
						s = "";
						state = 9;
						continue;
					case 9:
						target[i] = decoded;
						target = __tempStrings;
						i = 11;
						s = "";
						state = 10;
						continue;
					case 10:
						target[i] = decoded;
						target = __tempStrings;
						i = 12;
						s = "";
						state = 11;
						continue;
					case 11:
						target[i] = decoded;
						target = __tempStrings;
						i = 13;
						s = "";
						state = 12;
						continue;
					case 12:
						target[i] = decoded;
						target = __tempStrings;
						i = 14;
						s = "";
						state = 13;
						continue;
					case 13:
						target[i] = decoded;
						target = __tempStrings;
						i = 15;
						s = "";
						state = 14;
						continue;
					case 14:
						target[i] = decoded;
						target = __tempStrings;
						i = 16;
						s = "";
						state = 15;
						continue;
					case 15:
						target[i] = decoded;
						target = __tempStrings;
						i = 17;
						s = "";
						state = 16;
						continue;
					case 16:
						target[i] = decoded;
						target = __tempStrings;
						i = 18;
						s = "";
						state = 17;
						continue;
					case 17:
						target[i] = decoded;
						target = __tempStrings;
						i = 19;
						s = "";
						state = 18;
						continue;
					case 18:
						target[i] = decoded;
						target = __tempStrings;
						i = 20;
						s = "";
						state = 19;
						continue;
					case 19:
						target[i] = decoded;
						target = __tempStrings;
						i = 21;
						s = "";
						state = 20;
						continue;
					case 20:
						target[i] = decoded;
						target = __tempStrings;
						i = 22;
						s = "";
						state = 21;
						continue;
					case 21:
						target[i] = decoded;
						target = __tempStrings;
						i = 23;
						s = "";
						state = 22;
						continue;
					case 22:
						target[i] = decoded;
						target = __tempStrings;
						i = 24;
						s = "";
						state = 23;
						continue;
					case 23:
						target[i] = decoded;
						target = __tempStrings;
						i = 25;
						s = "";
						state = 24;
						continue;
					case 24:
						target[i] = decoded;
						target = __tempStrings;
						i = 26;
						s = "";
						state = 25;
						continue;
					case 25:
						target[i] = decoded;
						target = __tempStrings;
						i = 27;
						s = "";
						state = 26;
						continue;
					case 26:
						target[i] = decoded;
						// The static final field is assigned exactly once, so only the last case,
						// after slot 27 is filled, publishes the array.
						strings = __tempStrings;
						break;
				}
				// Reached only after case 26's inner break; every earlier case continues the loop
				// instead.
				break;
			}
 		}
  	}


@Override
    protected byte[] engineGetEncoded() throws IOException {

        return encodeECParameters();

    }

	@Override
    protected byte[] engineGetEncoded(String format) throws IOException {

        // The format argument is ignored; every format yields the same DER bytes.
        return engineGetEncoded();

    }

	@Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {

        try {
            // The request is accepted only when the class named in the table is paramSpec itself
            // or one of its supertypes; a fresh ECParameterSpec is built from the fields on every
            // call.
            Class<?> curveSpec = Class.forName(strings[26]);
            if (!curveSpec.isAssignableFrom(paramSpec)) {
                throw new InvalidParameterSpecException(strings[27]);
            }
            return paramSpec.cast(new ECParameterSpec(curve, generator, order, cofactor));
        } catch (ClassNotFoundException cnfe) {
            throw new InvalidParameterSpecException(strings[25] + cnfe.getMessage());
        }

    }

 	@Override
    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        ECParameterSpec ecParamSpec = null;
		try {
			if (paramSpec == null) {
				throw new InvalidParameterSpecException(strings[6]);
			}

			// Two spec kinds are accepted: explicit parameters are used as given, while
			// ECGenParameterSpec is resolved by name through ECNamedCurve, and an unknown name
			// fails with the name appended to the message.
			if (paramSpec instanceof ECParameterSpec) {
				ecParamSpec = (ECParameterSpec) paramSpec;

			} else if (paramSpec instanceof ECGenParameterSpec) {
				String name = ((ECGenParameterSpec)paramSpec).getName();
				ecParamSpec = ECNamedCurve.getECParameterSpec(name);

				if (ecParamSpec == null) {
					throw new InvalidParameterSpecException(strings[7] + name);
				}
			} else {
				throw new InvalidParameterSpecException(strings[5]);
			}
		}
		catch (InvalidParameterSpecException ipse) {
			throw ipse;
		}

		// Both engineInit paths run the spec through this same ECUtils step before storing its
		// parts, so the stored state does not depend on which input form was used.
		ecParamSpec = ECUtils.getPrimeParameterSpec(ecParamSpec);

		curve = ecParamSpec.getCurve();
		generator = ecParamSpec.getGenerator();
		order = ecParamSpec.getOrder();
		cofactor = ecParamSpec.getCofactor();

    }

	@Override
    protected void engineInit(byte[] encoded) throws IOException {

        // decodeECParameters accepts both the named-curve OID form and the explicit SEQUENCE form;
        // its IOException propagates unchanged.
        ECParameterSpec ecParamSpec = ECUtils.getPrimeParameterSpec(decodeECParameters(encoded));

		curve = ecParamSpec.getCurve();
		generator = ecParamSpec.getGenerator();
		order = ecParamSpec.getOrder();
		cofactor = ecParamSpec.getCofactor();

    }

	@Override
    protected void engineInit(byte[] encoded, String format) throws IOException {

        // The format argument is ignored, as in engineGetEncoded(String).
        engineInit(encoded);

    }

	@Override
    protected String engineToString() {

        StringBuilder strBuilder = new StringBuilder();

        // Lists a, b, the field size in bits, the generator, the order and the cofactor, each
        // preceded by a label from the table, ending in one newline.
        strBuilder.append(strings[15])
                .append(curve.getA())
                .append(strings[16])
                .append(curve.getB())
                .append(strings[14])
                .append(curve.getField().getFieldSize())
                .append(strings[13])
                .append(ECUtils.pointToString(generator))
                .append(strings[12])
                .append(order.toString())
                .append(strings[17])
                .append(cofactor)
                .append("\n");

        return strBuilder.toString();

    }

	/**
     * Convert an ECParameterSpec into an AlgorithmParameters.
     */
	protected static AlgorithmParameters toAlgorithmParameters(ECParameterSpec spec) throws InvalidKeyException, InvalidParameterSpecException {

        try {
            // Obtains the provider's implementation under the tabled algorithm name and
            // initializes it with spec; any GeneralSecurityException from lookup or init,
            // including an InvalidParameterSpecException, is rewrapped with a prefix.
            AlgorithmParameters params = AlgorithmParameters.getInstance(strings[22], IBMJCE.getInstance());
            params.init(spec);
            return params;
        } catch (GeneralSecurityException e) {
            throw new InvalidParameterSpecException(strings[21] + e);
        }
    }

	
	/**
	 * Encodes an Elliptic Curve point into a byte array.
	 * length = 1 + ( 2 * ( field size / 8 ) ) rounded up to nearest
	 * byte boundary
	 */
	public static byte[] encodePoint(ECPoint point, EllipticCurve curve) {

		// Bytes per coordinate, rounded up: a 256-bit field gives (256+7)>>3 = 32, a 521-bit field
		// gives 528>>3 = 66.
		int fieldLength = ( curve.getField().getFieldSize() + 7 ) >> 3;

		// BigInteger.toByteArray adds a 0x00 sign byte when the top bit is set, so a 256-bit x can
		// come back as 33 bytes; stripping it brings it back to at most 32.
		byte[] rawX = ECParameters.stripLeadingZeros(point.getAffineX().toByteArray());

		byte[] rawY = ECParameters.stripLeadingZeros(point.getAffineY().toByteArray());

		if (rawX.length > fieldLength || rawY.length > fieldLength) {
			throw new RuntimeException(strings[4]);
		}

		// Result is the 0x04 tag followed by x and y, each right-aligned in a fixed fieldLength
		// slot; unused leading bytes stay zero, giving big-endian padding (65 bytes for a 256-bit
		// field).
		byte[] result = new byte[1 + (fieldLength << 1)];
		result[0] = 4; // uncompressed format
		// x ends at index fieldLength: a 31-byte x in a 32-byte slot starts at 32 - 31 + 1 = 2,
		// leaving byte 1 zero; y is aligned to the array's end.
		System.arraycopy(rawX, 0, result, fieldLength-rawX.length+1, rawX.length);
		System.arraycopy(rawY, 0, result, result.length-rawY.length, rawY.length);

		return result;

	}

	/**
	 * Decodes an Elliptic Curve point from a byte array.
	 * length = 1 + ( 2 * ( field size / 8 ) ) rounded up to nearest
	 * byte boundary
	 */
	public static ECPoint decodePoint(byte[] bytes, EllipticCurve curve) throws IOException {

		// Only the uncompressed form is accepted; the length test comes first so an empty array is
		// rejected before bytes[0] is read.
		if (bytes.length == 0 || bytes[0] != 4) { // uncompressed format
			throw new IOException(strings[23]);
		}
		int fieldLength = ( curve.getField().getFieldSize() + 7 ) >> 3;
		// The length must match exactly, e.g. 65 bytes for a 256-bit field; shorter or longer
		// input is rejected.
		if (bytes.length != 1 + (fieldLength << 1)) {
			throw new IOException(strings[24]);
		}

		byte[] rawX = new byte[fieldLength];
		byte[] rawY = new byte[fieldLength];

		System.arraycopy(bytes, 1, rawX, 0, fieldLength);
		System.arraycopy(bytes, 1 + fieldLength, rawY, 0, fieldLength);

		// Signum 1 reads each coordinate as an unsigned big-endian magnitude, so a leading byte of
		// 0x80 or higher does not make it negative.
		ECPoint point = new ECPoint(new BigInteger(1, rawX), new BigInteger(1, rawY));

		return point;

	}
	
	/**
     * Strip leading zeros from a byte array.
     */
    static byte[] stripLeadingZeros(byte[] a) {
    	
        // Scanning stops at the last byte, so an all-zero array keeps one byte: {0,0} becomes {0},
        // {0,0x80} becomes {0x80}, and an empty array is returned as is.
        int first = 0;
        int lastBeforeEnd = a.length - 1;
        while ((first < lastBeforeEnd) && (a[first] == 0)) {
            first++;
        }
        // With no leading zero the input array itself is returned, not a copy.
        if (first == 0) {
            return a;
        }
        byte[] result = new byte[a.length - first];
        System.arraycopy(a, first, result, 0, result.length);
        return result;
    }

	/**
	 * Convert an EllipticCurve into a DER encoding.
	 */
	public static DerValue encodeEllipticCurve(EllipticCurve curve) throws IOException {

		try {
		    // a and b are written as minimal unsigned octet strings, not padded to the field
		    // length.
		    byte[] a = stripLeadingZeros(curve.getA().toByteArray());

		    byte[] b = stripLeadingZeros(curve.getB().toByteArray());

		    byte[] seed = curve.getSeed();
		    DerOutputStream seq = new DerOutputStream();
			try {
			    seq.putOctetString(a);
			    seq.putOctetString(b);
			    // The seed is optional and written as a bit string only when present;
			    // decodeEllipticCurve reads it whenever bytes remain after b.
			    if (seed != null) {
					seq.putBitString(seed);
				}
			} catch (IOException e) {
				throw e;
			}

  			return new DerValue(DerValue.tag_Sequence, seq.toByteArray());

		} catch (IOException e) {
			// Any encoding failure is rewrapped with a prefix message.
			throw new IOException(strings[0] + e);
		}
	}

	/**
     * Decode a DER encoding into an EllipticCurve.
     */
    public static EllipticCurve decodeEllipticCurve(DerValue seqValue, ECField field) throws IOException {

		try {
			try {
				if (seqValue.getTag() != DerValue.tag_Sequence) {
					throw new IOException(strings[9]);
				}
			} catch (IOException e) {
				throw e;
			}

			DerInputStream dis = seqValue.getData();
			BigInteger a, b;
			byte[] seed = null;

			// a and b are read back as unsigned magnitudes, matching the stripped bytes written by
			// encodeEllipticCurve.
			byte[] aBytes = dis.getOctetString();

			a = new BigInteger(1, aBytes);

			byte[] bBytes = dis.getOctetString();

			b = new BigInteger(1, bBytes);

			// Any element left after b is taken as the seed.
			if (dis.available() != 0) {
		    	seed = dis.getBitString();
			}

			EllipticCurve curve = null;
			int fips = 0;
			// field must be an ECFieldFp; another type raises ClassCastException, which is not an
			// IOException and so is not rewrapped here.
			if (ECUtils.isNistPrime(((ECFieldFp) field).getP())) {
		    	fips = 1;
			}

			// The fips flag (1 for a prime ECUtils reports as NIST, else 0) and the seed, when
			// present, are passed on to ECUtils.getCurve.
			if (seed == null) {
		    	curve = ECUtils.getCurve((PrimeField) field, a, b, fips);
			} else {
		    	curve = ECUtils.getCurve((PrimeField) field, a, b, seed, fips);
			}

			return curve;
		} catch (IOException e) {
			throw new IOException(strings[8] + e);
		}
    }

	/**
     * Encode a prime field type as a DER value.
     */
    public static DerValue encodePrimeFieldType(ECFieldFp primeField) throws IOException {

        try {
   			ObjectIdentifier primeFieldOID = new ObjectIdentifier(new int[] {});
		    BigInteger p = primeField.getP();

		    // Writes SEQUENCE { OID, INTEGER p }; decodePrimeFieldType reads the same two elements
		    // in the same order.
		    DerOutputStream seq = new DerOutputStream();
   		    seq.putOID(primeFieldOID);
		    seq.putInteger(p);

			return new DerValue(DerValue.tag_Sequence, seq.toByteArray());

		} catch (IOException e) {
			throw new IOException(strings[3] + e);
		}
    }

	/**
     * Decode a DER encoding into a prime field type.
     */
    public static ECFieldFp decodePrimeFieldType(DerValue primeFieldValue) throws IOException {

        // Built the same way as in encodePrimeFieldType, so a field written there passes the OID
        // check below.
        ObjectIdentifier primeFieldOID = new ObjectIdentifier(new int[] {});
        try {
			try {
				if (primeFieldValue.getTag() != DerValue.tag_Sequence) {
				    throw new IOException(strings[19]);
				}
			} catch (IOException e) {
				throw e;
			}

			DerInputStream dis = primeFieldValue.getData();
			ObjectIdentifier oid = dis.getOID();
			try {
				// Any other field-type OID is rejected.
				if (!oid.equals(primeFieldOID)) {
			    	throw new IOException(strings[18]);
				}
			} catch (IOException e) {
				throw e;
			}

			BigInteger p = dis.getInteger();

			// The field size is taken from p's bit length, e.g. a 256-bit p gives 256, along with
			// whether ECUtils reports p as a NIST prime.
			return (ECFieldFp) ECUtils.getField(p.bitLength(), p, ECUtils.isNistPrime(p));

		} catch (IOException e) {
			throw new IOException(strings[20] + e);
		}
	}

	public byte[] encodeECParameters() throws IOException {

		try {
     		EllipticCurve curve = this.curve;
		    ECPoint g = generator;
		    BigInteger n = order;
		    int h = cofactor;
		    ECParameterSpec finalSpec = new ECParameterSpec(curve, g, n, h);

			// A match with a known named curve takes priority; its encoding is returned and the
			// explicit form is not built.
			ECNamedCurve curveOID = getNamedCurve(finalSpec);

			if (curveOID != null) {
				return curveOID.getEncoded();
			}
			ECField primeField = curve.getField();

			DerOutputStream seq = new DerOutputStream();
			// Explicit form begins with version 1; decodeECParameters reads this value but does
			// not check it.
			seq.putInteger(1);

			// Only prime fields can be written explicitly.
			if (!(primeField instanceof ECFieldFp)) {
		    	throw new IOException(strings[10]);
			}
     		// Element order (version, field, curve, base point, order, cofactor) must match the
     		// read order in decodeECParameters.
     		seq.putDerValue(encodePrimeFieldType((ECFieldFp) primeField));

		    seq.putDerValue(encodeEllipticCurve(curve));

     		byte[] encodedPoint = encodePoint(g, curve);
     		seq.putOctetString(encodedPoint);

     		seq.putInteger(n);

     		seq.putInteger(h);

 			return (new DerValue(DerValue.tag_Sequence, seq.toByteArray())).toByteArray();

		} catch (IOException e) {
			// Failures from the helpers already carry their own prefix, so messages nest, e.g. a
			// field error gets both that prefix and this one.
			throw new IOException(strings[11] + e);
		}
	}

	/**
	 * Decodes DER encoded elliptic curve parameters into an ECParameterSpec.
	 */
	public static ECParameterSpec decodeECParameters(byte[] data) throws IOException {

		ECParameterSpec spec = null;

		try {
			// Reads one DER value: an OBJECT IDENTIFIER is looked up as a named curve by its
			// dotted string, a SEQUENCE falls through to explicit decoding, and any other tag
			// fails.
			DerValue params = (new DerInputStream(data)).getDerValue();

			try {
				if (params.getTag() == DerValue.tag_Sequence) {
					// explicit parameters, decoded below
				} else if (params.getTag() == DerValue.tag_ObjectId) {
					spec = ECNamedCurve.getECParameterSpec(params.getOID().toString());
					if (spec == null) {
						throw new IOException(strings[7] + params.getOID());
					}
					return spec;
				} else {
					throw new IOException(strings[1]);
				}
			} catch (IOException e) {
				throw e;
			}

			DerInputStream is = params.getData();
			// The version is read only to move past the first element.
			int version = is.getInteger().intValue();

			ECFieldFp primeField = decodePrimeFieldType(is.getDerValue());
			EllipticCurve curve = decodeEllipticCurve(is.getDerValue(), primeField);

			ECPoint generator = decodePoint(is.getOctetString(), curve);

			BigInteger order = is.getBigInteger();
			int cofactor = 0;
			boolean hasCofactor = false;
			// The cofactor is optional; when it is absent, 0 is passed to the ECParameterSpec
			// constructor.
			if (is.available() != 0) {
					hasCofactor = true;
	        	cofactor = is.getInteger().intValue();
			}

     		if (hasCofactor == true){

				spec = new ECParameterSpec(curve, generator, order, cofactor);

			}else{
				spec = new ECParameterSpec(curve, generator, order, 0);
			}

		} catch (IOException e) {
	    	// Errors from the nested decoders keep their own prefix inside this one.
	    	throw new IOException(strings[2] + e);
		}

		return spec;
    }

   /**
    * Scans ECNamedCurve.getCurves() in the map's iteration order and returns a new ECNamedCurve
    * for the first key whose curve matches; any exception makes the result null, so
    * encodeECParameters falls back to the explicit form.
    */
   public static ECNamedCurve getNamedCurve(ECParameterSpec inputSpec) {

		try {
			Map<String, ECParameterSpec> supportedCurves = ECNamedCurve.getCurves();
			for (Map.Entry<String, ECParameterSpec> curve : supportedCurves.entrySet()) {
	     		String curveOID = curve.getKey();
	     		ECParameterSpec spec = curve.getValue();
	     		spec = ECUtils.getPrimeParameterSpec(spec);
	     		// inputSpec is run through the same ECUtils step as each candidate, so the
	     		// comparison is made on matching forms.
	     		inputSpec = ECUtils.getPrimeParameterSpec(inputSpec);

	  			BigInteger specA = spec.getCurve().getA();
	  			BigInteger inputSpecA = inputSpec.getCurve().getA();

				BigInteger specB = spec.getCurve().getB();
	  			BigInteger inputSpecB = inputSpec.getCurve().getB();

				// Only field sizes are compared here, not the primes themselves.
				int specFieldSize = spec.getCurve().getField().getFieldSize();
	     		int inputSpecFieldSize = inputSpec.getCurve().getField().getFieldSize();

	     		byte[] specSeed = spec.getCurve().getSeed();
	     		byte[] inputSpecSeed = inputSpec.getCurve().getSeed();

				try {
					if (specA.equals(inputSpecA) && specB.equals(inputSpecB) && specFieldSize == inputSpecFieldSize) {
						// Seed rule: if both are null the seed check passes, if only one is null
						// the candidate is skipped, and if both are present they must have the
						// same length and bytes.
						if (specSeed != null || inputSpecSeed != null) {
		  					if ((specSeed == null && inputSpecSeed != null) || (specSeed != null && inputSpecSeed == null)) {
								continue;
		  					} else if (specSeed != null && inputSpecSeed != null) {
				   				if (specSeed.length != inputSpecSeed.length) {
									continue;

		   						} else {
		    						boolean isSeedEqual = true;
		    						for (int seedi = 0; seedi < specSeed.length; seedi++) {
										if (specSeed[seedi] != inputSpecSeed[seedi]) {
			     							isSeedEqual = false;
			     						}
									}
		      						if (!isSeedEqual) {
										continue;
		      						}
		   						}
	    					}
						}
					} else {
					   	continue;
					}
				} catch (Exception e) {
					throw e;
				}

	    		try {
					// The generator, order and cofactor must also be equal; ECPoint.equals
					// compares the affine coordinates.
					if (!spec.getGenerator().equals(inputSpec.getGenerator())) {
		    			continue;
					}
				} catch (Exception e) {
					throw e;
				}
				try {
					if (!spec.getOrder().equals(inputSpec.getOrder())) {
		    			continue;
					}
				} catch (Exception e) {
					throw e;
				}
				try {
					if (spec.getCofactor() != inputSpec.getCofactor()) {
						continue;
					}
				} catch (Exception e) {
					throw e;
				}

	    		return new ECNamedCurve(curveOID);
			}

			return null;

		} catch (Exception e) {
			/* ignore any errors (like bad params) and return null */
			return null;
		}
    }
}
