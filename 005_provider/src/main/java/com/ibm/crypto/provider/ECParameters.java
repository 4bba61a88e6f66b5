/*
 * Holds elliptic curve domain parameters over a prime field (curve, generator, order, cofactor)
 * behind the AlgorithmParametersSpi contract, and converts them to and from DER. Both engineInit
 * paths pass the spec through ECUtils.getPrimeParameterSpec before the four fields are set, so
 * encoding and toString read that normalised form. Encoding first searches the named-curve map for
 * identical parameters and emits that curve's encoding. Otherwise it writes an explicit sequence
 * of version, field, curve, uncompressed generator, order and cofactor. Decoding accepts either
 * that explicit sequence or an object identifier resolved through ECNamedCurve.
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
 * The ECParameters represents a set of elliptic curve domain parameters
 * describing elliptic curves over a prime field Fp.
 * 
 */

public class ECParameters extends AlgorithmParametersSpi
{

    /**
     * These fields are written only by the engineInit overloads and stay null (cofactor 0) until
     * one succeeds, so callers must initialise before encoding or printing.
     */
    protected EllipticCurve curve;
    protected ECPoint generator;
    protected BigInteger order;
    protected int cofactor;

    protected byte[] engineGetEncoded() throws IOException
    {
	return encodeECParameters();
    }

    protected byte[] engineGetEncoded(String format) throws IOException
    {
	return engineGetEncoded();
    }

    /**
     * A fresh ECParameterSpec is built from the four fields on each call. The requested type is
     * checked against a class loaded by name from the string table, and a failed class lookup is
     * reported as InvalidParameterSpecException.
     */
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException
    {
	try
	{
	    if (Class.forName(strings[7]).isAssignableFrom(paramSpec))
	    {
		ECParameterSpec spec = new ECParameterSpec(curve, generator, order, cofactor);
		return paramSpec.cast(spec);
	    }
	    else
	    {
		throw new InvalidParameterSpecException(strings[6]);
	    }
	}
	catch (ClassNotFoundException ex)
	{
	    throw new InvalidParameterSpecException(strings[8] + ex.getMessage());
	}

    }

    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
    {
	ECParameterSpec spec = null;
	// A null spec is rejected before the type dispatch below.
	if (paramSpec == null) { throw new InvalidParameterSpecException(strings[23]); }
	if (paramSpec instanceof ECParameterSpec)
	{
	    spec = (ECParameterSpec) paramSpec;
	}
	else if (paramSpec instanceof ECGenParameterSpec)
	{
	    String name = ((ECGenParameterSpec) paramSpec).getName();
	    // An unknown curve name yields null from ECNamedCurve, which is turned into an exception
	    // that carries the name.
	    spec = ECNamedCurve.getECParameterSpec(name);
	    if (spec == null) { throw new InvalidParameterSpecException(strings[25] + name); }
	}
	else
	{
	    throw new InvalidParameterSpecException(strings[24]);
	}
	// Explicit and named specs converge here so both are normalised identically. The fields are
	// assigned only after every check has passed, so a rejected spec leaves the previous state
	// untouched.
	spec = ECUtils.getPrimeParameterSpec(spec);
	this.curve = spec.getCurve();
	this.generator = spec.getGenerator();
	this.order = spec.getOrder();
	this.cofactor = spec.getCofactor();
    }

    protected void engineInit(byte[] encodedParams) throws IOException
    {
	// Decoding finishes before any field is written, so malformed bytes raise IOException and the
	// old parameters stay in place.
	ECParameterSpec spec = ECUtils.getPrimeParameterSpec(decodeECParameters(encodedParams));
	this.curve = spec.getCurve();
	this.generator = spec.getGenerator();
	this.order = spec.getOrder();
	this.cofactor = spec.getCofactor();
    }

    /**
     * The format argument is ignored because only one encoding exists.
     */
    protected void engineInit(byte[] encodedParams, String format) throws IOException
    {
	engineInit(encodedParams);
    }

    protected String engineToString()
    {
	// The field size printed is in bits, as reported by getFieldSize.
	return strings[15] + curve.getA() + strings[14] + curve.getB() + strings[19] + curve.getField().getFieldSize() + strings[18]
	        + ECUtils.pointToString(generator) + strings[16] + order.toString() + strings[17] + cofactor + "\n";
    }

    /**
     * Wraps a spec in a new AlgorithmParameters obtained from this package's provider instance,
     * under the algorithm name held in the string table. Any GeneralSecurityException from the
     * lookup or from init is rewrapped as InvalidParameterSpecException with its text appended.
     */
    protected static AlgorithmParameters toAlgorithmParameters(ECParameterSpec spec) throws InvalidKeyException, InvalidParameterSpecException
    {
	AlgorithmParameters retval = null;
	try
	{
	    retval = AlgorithmParameters.getInstance(strings[27], IBMJCE.getInstance());
	    retval.init(spec);
	}
	catch (GeneralSecurityException ex)
	{
	    throw new InvalidParameterSpecException(strings[26] + ex);
	}
	return retval;
    }

    /**
     * Produces the uncompressed point form: the byte 4, then X and Y, each left-padded with zeros
     * to the field length in bytes. For a 256-bit field, fieldLength is (256+7)>>3 = 32, giving a
     * 65-byte result; a 521-bit field gives 66 bytes per coordinate.
     */
    public static byte[] encodePoint(ECPoint point, EllipticCurve curve)
    {
	byte[] retval = null;
	int fieldLength = (curve.getField().getFieldSize() + 7) >> 3;
	// toByteArray adds a sign byte when the top bit is set, so that byte is stripped before the
	// width check. A coordinate wider than the field is rejected.
	byte[] x = stripLeadingZeros(point.getAffineX().toByteArray());
	byte[] y = stripLeadingZeros(point.getAffineY().toByteArray());
	if (x.length > fieldLength || y.length > fieldLength) { throw new RuntimeException(strings[22]); }
	retval = new byte[1 + (fieldLength << 1)];
	retval[0] = 4;
	// X is right-aligned in the first half at offset 1 + fieldLength - x.length, and Y is
	// right-aligned at the end. The new array starts zero-filled, which supplies the padding.
	System.arraycopy(x, 0, retval, fieldLength - x.length + 1, x.length);
	System.arraycopy(y, 0, retval, retval.length - y.length, y.length);
	return retval;
    }

    public static ECPoint decodePoint(byte[] pointBytes, EllipticCurve curve) throws IOException
    {
	// Only the uncompressed form is accepted: empty input, or any first byte other than 4, is
	// rejected.
	if ((pointBytes.length == 0) || (pointBytes[0] != 4)) { throw new IOException(strings[21]); }
	int fieldLength = (curve.getField().getFieldSize() + 7) >> 3;
	// The length must be exactly 2 * fieldLength + 1, for example 65 bytes for a 256-bit field.
	// Coordinates are then read as unsigned big-endian values.
	if (pointBytes.length != 2 * fieldLength + 1) { throw new IOException(strings[20]); }
	byte[] x = new byte[fieldLength];
	byte[] y = new byte[fieldLength];
	System.arraycopy(pointBytes, 1, x, 0, fieldLength);
	System.arraycopy(pointBytes, 1 + fieldLength, y, 0, fieldLength);
	return new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
    }

    /**
     * Static method that strips the leading bytes if they are zeroed from input
     * array. For input that contains 'signed' bit, we would change it to the
     * 'non-negative' value by returning a new array without the leading 0.
     * 
     * @param input
     *            the array containing the data.
     * @return the data in an array without the leading zeroes.
     */
    static byte[] stripLeadingZeros(byte[] input)
    {
	int index;
	try
	{

	    // The loop stops one byte short of the end, so an all-zero input keeps its last byte:
	    // {0,0,0} becomes {0}. An empty or unpadded input is returned as the same array instance,
	    // not a copy. For example, {0x00,0x80,0x01} stops at index 1 and yields {0x80,0x01}.
	    for (index = 0; index < (input.length - 1) && input[index] == 0; index++);

	    // early exit
	    // if there are no leading zeros
	    if (index == 0) { return input; }

	    // the same array
	    // with stripping
	    // of leading zeros
	    byte[] returnArray = new byte[input.length - index];

	    // load up the array
	    // with stripped data
	    System.arraycopy(input, index, returnArray, 0, returnArray.length);

	    return returnArray;
	}
	catch (RuntimeException e)
	{
	    throw e;
	}
    }

    /**
     * Builds the curve SEQUENCE: a and b as octet strings of their magnitude bytes, not padded to
     * the field length, then the seed as a bit string only when the curve has one.
     */
    public static DerValue encodeEllipticCurve(EllipticCurve curve) throws IOException
    {
	DerOutputStream retval = null;
	try
	{
	    byte[] a = stripLeadingZeros(curve.getA().toByteArray());
	    byte[] b = stripLeadingZeros(curve.getB().toByteArray());
	    byte[] seed = curve.getSeed();
	    retval = new DerOutputStream();
	    try
	    {
		retval.putOctetString(a);
		retval.putOctetString(b);
		if (seed != null) retval.putBitString(seed);
	    }
	    catch (IOException ex)
	    {
		throw ex;
	    }
	    return new DerValue(DerValue.tag_Sequence, retval.toByteArray());
	}
	catch (IOException ex)
	{
	    throw new IOException(strings[9] + ex);
	}
    }

    /**
     * Reads the layout that encodeEllipticCurve writes. a and b become non-negative BigIntegers,
     * and any bytes left after b are read as the seed bit string. The casts require field to be
     * both an ECFieldFp and a PrimeField.
     */
    public static EllipticCurve decodeEllipticCurve(DerValue ellipticCurve, ECField field) throws IOException
    {
	EllipticCurve retval = null;
	try
	{
	    try
	    {
		if (ellipticCurve.getTag() == DerValue.tag_Sequence)
		{
		    DerInputStream in = ellipticCurve.getData();
		    byte[] a = in.getOctetString();
		    BigInteger newA = new BigInteger(1, a);
		    byte[] b = in.getOctetString();
		    BigInteger newB = new BigInteger(1, b);
		    byte[] seed = null;
		    if (in.available() != 0)
		    {
			seed = in.getBitString();
		    }

		    int type = 0; // 1 for a NIST prime field, 0 otherwise
		    // The flag passed to ECUtils.getCurve is 1 only when ECUtils.isNistPrime accepts the
		    // field prime.
		    if (ECUtils.isNistPrime(((ECFieldFp) field).getP()))
		    {
			type = 1;
		    }

		    if (seed == null)
		    {
			retval = ECUtils.getCurve((PrimeField) field, newA, newB, type);
		    }
		    else
		    {
			retval = ECUtils.getCurve((PrimeField) field, newA, newB, seed, type);
		    }
		}
		else
		{
		    throw new IOException(strings[10]);
		}
	    }
	    catch (IOException ex)
	    {
		throw ex;
	    }
	}
	catch (IOException ex)
	{
	    throw new IOException(strings[11] + ex);
	}
	return retval;
    }

    /**
     * Writes a SEQUENCE made of an object identifier built from an empty component array, followed
     * by the prime p as an INTEGER.
     */
    public static DerValue encodePrimeFieldType(ECFieldFp field) throws IOException
    {
	DerOutputStream csDer = null;
	try
	{
	    int[] fieldIds = {};
	    ObjectIdentifier fieldId = new ObjectIdentifier(fieldIds);
	    BigInteger p = field.getP();
	    csDer = new DerOutputStream();
	    csDer.putOID(fieldId);
	    csDer.putInteger(p);
	    return new DerValue(DerValue.tag_Sequence, csDer.toByteArray());
	}
	catch (IOException ex)
	{
	    throw new IOException(strings[3] + ex);
	}
    }

    /**
     * Expects a SEQUENCE whose OID equals the one built from the same empty component array that
     * encodePrimeFieldType writes, so the two round-trip. A wrong tag or OID raises IOException,
     * which is wrapped once more with the outer message.
     */
    public static ECFieldFp decodePrimeFieldType(DerValue primeField) throws IOException
    {
	int[] fieldIds = {};
	ObjectIdentifier fieldId = new ObjectIdentifier(fieldIds);
	try
	{
	    ObjectIdentifier id = null;
	    DerInputStream s = null;
	    boolean nist = false;
	    try
	    {
		if (primeField.getTag() == DerValue.tag_Sequence)
		{
		    s = primeField.getData();
		    id = s.getOID();
		}
		else
		{
		    throw new IOException(strings[1]);
		}
	    }
	    catch (IOException ex)
	    {
		throw ex;
	    }
	    try
	    {
		if (!(id.equals(fieldId))) { throw new IOException(strings[2]); }
	    }
	    catch (IOException ex)
	    {
		throw ex;
	    }

	    BigInteger p1 = s.getInteger();
	    nist = ECUtils.isNistPrime(p1);
	    // The field size passed on is the prime's bit length, for example 256 for a 256-bit prime,
	    // together with the NIST flag.
	    return (ECFieldFp) ECUtils.getField(p1.bitLength(), p1, nist);
	}
	catch (IOException ex)
	{
	    throw new IOException(strings[0] + ex);
	}
    }

    public byte[] encodeECParameters() throws IOException
    {
	try
	{
	    EllipticCurve curve = this.curve;
	    ECPoint generator = this.generator;
	    BigInteger order = this.order;
	    int cofactor = this.cofactor;
	    // A match with a known named curve short-circuits to that curve's encoding, so explicit
	    // parameters are written only for unrecognised curves.
	    ECNamedCurve nc = getNamedCurve(new ECParameterSpec(curve, generator, order, cofactor));
	    if (nc != null)
	    {
		return nc.getEncoded();
	    }
	    ECField field = curve.getField();
	    DerOutputStream der = new DerOutputStream();

	    // The explicit form is written in this order: version 1, field, curve, generator octet
	    // string, order, cofactor. decodeECParameters reads the elements back in the same order.
	    der.putInteger(1);
	    if (field instanceof ECFieldFp)
	    {
		der.putDerValue(encodePrimeFieldType((ECFieldFp) field));
	    }
	    else
	    {
		// Only prime fields can be encoded explicitly.
		throw new IOException(strings[4]);
	    }
	    der.putDerValue(encodeEllipticCurve(curve));

	    der.putOctetString(encodePoint(generator, curve));

	    der.putInteger(order);

	    der.putInteger(cofactor);

	    return new DerValue(DerValue.tag_Sequence, der.toByteArray()).toByteArray();

	}
	catch (IOException ex)
	{
	    throw new IOException(strings[5] + ex);
	}
    }

    public static ECParameterSpec decodeECParameters(byte[] params) throws IOException
    {
	ECParameterSpec retval = null;
	try
	{
	    // Only the first DER value in params is read.
	    DerValue parameters = new DerInputStream(params).getDerValue();
	    try
	    {
		if (parameters.getTag() == DerValue.tag_Sequence)
		{
		    DerInputStream in = parameters.getData();
		    // version, read and ignored
		    in.getInteger().intValue();

		    ECFieldFp fp = decodePrimeFieldType(in.getDerValue());

		    EllipticCurve curve = decodeEllipticCurve(in.getDerValue(), fp);

		    // The generator's expected length comes from the field size of the curve just decoded.
		    ECPoint generator = decodePoint(in.getOctetString(), curve);

		    BigInteger order = in.getBigInteger();

		    boolean hasInteger = false;
		    int cofactorInt = 0;
		    // The cofactor is optional, and when it is absent the spec is built with cofactor 0.
		    if (in.available() != 0)
		    {
			hasInteger = true;
			cofactorInt = in.getInteger().intValue();
		    }

		    if (hasInteger == true)
		    {
			retval = new ECParameterSpec(curve, generator, order, cofactorInt);

		    }
		    else
		    {
			retval = new ECParameterSpec(curve, generator, order, 0);
		    }

		}
		else if (parameters.getTag() == DerValue.tag_ObjectId)
		{
		    // The OID form is looked up by its dotted string, and an unknown OID is rejected with
		    // the OID in the message.
		    retval = ECNamedCurve.getECParameterSpec(parameters.getOID().toString());
		    if (retval == null) { throw new IOException(strings[25] + parameters.getOID()); }
		}
		else
		{
		    throw new IOException(strings[12]);
		}
	    }
	    catch (IOException ex)
	    {
		throw ex;
	    }

	}
	catch (IOException ex)
	{
	    // Every decoding failure, including the nested ones already wrapped, gains this method's
	    // message prefix.
	    throw new IOException(strings[13] + ex);
	}
	return retval;
    }

    /**
     * Returns the named curve matching the given parameters.
     * 
     * @return the matching named curve, or null if none matches
     */
    public static ECNamedCurve getNamedCurve(ECParameterSpec curve)
    {
	try
	{
	    // Each map entry and the input are normalised and then compared on a, b, field size, seed,
	    // generator, order and cofactor. The first entry that matches on all of them is returned.
	    // The field is compared by size only.
	    for (Map.Entry<String, ECParameterSpec> e : ECNamedCurve.getCurveMap().entrySet())
	    {
		final String name = e.getKey();
		final ECParameterSpec ec = ECUtils.getPrimeParameterSpec(e.getValue());
		final ECParameterSpec input = ECUtils.getPrimeParameterSpec(curve);
		final BigInteger ecA = ec.getCurve().getA();
		final BigInteger inputA = input.getCurve().getA();
		final BigInteger ecB = ec.getCurve().getB();
		final BigInteger inputB = input.getCurve().getB();
		final int ecSize = ec.getCurve().getField().getFieldSize();
		final int inputSize = input.getCurve().getField().getFieldSize();
		boolean sameSeed = false;
		final byte[] ecSeed = ec.getCurve().getSeed();
		final byte[] inputSeed = input.getCurve().getSeed();
		if ((ecA.equals(inputA)) && (ecB.equals(inputB)) && (ecSize == inputSize))
		{
		    sameSeed = true;
		    // Seeds must either both be absent or be equal byte for byte; a seed on only one side
		    // counts as a mismatch.
		    if (ecSeed != null || inputSeed != null)
		    {
			if (ecSeed != null && inputSeed == null) { continue; }
			if (ecSeed == null && inputSeed != null) { continue; }
			if (ecSeed != null && inputSeed != null)
			{
			    if (ecSeed.length != inputSeed.length) { continue; }
			    for (int i = 0; i < ecSeed.length; i++)
			    {
				if (ecSeed[i] != inputSeed[i])
				{
				    sameSeed = false;
				    break;
				}
			    }
			    if (sameSeed == false) { continue; }
			}
		    }
		    if (!ec.getGenerator().equals(input.getGenerator())) { continue; }
		    if (!ec.getOrder().equals(input.getOrder())) { continue; }
		    if (ec.getCofactor() != input.getCofactor()) { continue; }
		    return new ECNamedCurve(name);
		}
	    }
	}
	catch (Exception e)
	{
	    // any failure is treated as no matching named curve
	}
	// Reached when no entry matches or when the loop throws.
	return null;
    }

    /**
     * Holds message texts and class and algorithm names used above, by index, filled once by the
     * static initialiser.
     */
    private final static String[] strings;
    // Decodes the message strings: each character is XOR-ed with a repeating five-value mask.
    static
    {
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	        "", "" };
	String temp[] = new String[28];
	for (int offset = 0; offset < temp.length; offset++)
	{
	    char[] s = encoded[offset].toCharArray();
	    for (int current = 0; current < s.length; current++)
	    {
		int mask;
		switch (current % 5)
		{
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 79;
		}
		s[current] ^= mask;
	    }
	    // Each decoded entry is interned, so it is the canonical String instance for its text.
	    temp[offset] = new String(s).intern();
	}
	strings = temp;
    }
}
