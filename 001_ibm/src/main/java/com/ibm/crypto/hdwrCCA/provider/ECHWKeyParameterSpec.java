package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

/**
 * This class defines a key parameter spec for an elliptic curve key.
 *
 * <p>
 * Specifically, this parameter spec defines the following information:
 * <ul>
 * <li> The parameters which define the elliptic curve over which EC keys are
 * generated with this spec, together with the matching named curve.
 * <li> The size of keys generated with this parameter spec.
 * <li> The key attributes (type and usage) and an optional key label.
 * </ul>
 * Only curves known to the ECNamedCurve class are accepted.
 */
public class ECHWKeyParameterSpec implements AlgorithmParameterSpec {

//#################################
//#################################
//  Static fields
//#################################
//#################################

    private static Debug debug;
    private static String className;
    private static final String[] strings;

//#################################
//#################################
//  Instance fields
//#################################
//#################################

    private static final int MAX_LABEL_LENGTH = 64;
    private int keySize;
    private ECParameterSpec curveParams = null;
    private ECGenParameterSpec genParamSpec = null;
    private String label = null;
    private ECHWKeyAttributes attributes = null;

//#################################
//#################################
//  Constructors
//#################################
//#################################

//#################################
//ECHWKeyParameterSpec(int keySize, byte type)
//
//@param   - keySize the size, in bits, of the keys generated with this param spec.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if key size is not supported by
//           this class, or type is invalid.
//#################################

    public ECHWKeyParameterSpec (int keySize, byte type)
        throws IllegalArgumentException
    {
        this (keySize, type, ECHWKeyAttributes.DEFAULT_USAGE, null);
    }

//#################################
//ECHWKeyParameterSpec(int keySize, byte type, byte usage)
//
//@param   - keySize the size, in bits, of the keys generated with this param spec.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//throws   - IllegalArgumentException if key size is not supported by
//           this class, or type is invalid or usage is invalid.
//#################################

    public ECHWKeyParameterSpec (int keySize, byte type, byte usage)
        throws IllegalArgumentException
    {
        this (keySize, type, usage, null);
    }

//#################################
//ECHWKeyParameterSpec(int keySize, byte type, String label)
//
//@param   - keySize the size, in bits, of the keys generated with this param spec.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if key size or length of label is not
//           supported by this class, or type is invalid.
//#################################

    public ECHWKeyParameterSpec (int keySize, byte type, String label)
        throws IllegalArgumentException
    {
        this (keySize, type, ECHWKeyAttributes.DEFAULT_USAGE, label);
    }

//#################################
//ECHWKeyParameterSpec(int keySize, byte type, byte usage, String label)
//
//@param   - keySize the size, in bits, of the keys generated with this param spec.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if key size or length of label is not
//           supported by this class, or type is invalid or usage is invalid.
//
//Description
//#################################
//  Looks up the named curve for the given key size in ECNamedCurve.
//#################################

    public ECHWKeyParameterSpec (int keySize, byte type, byte usage, String label)
        throws IllegalArgumentException
    {
        if (debug != null) {

            Object parms[] = new Object[] {
                new Integer(keySize),
                new Byte(type),
                new Byte(usage),
                label
                };

            debug.entry(Debug.TYPE_PUBLIC, className, strings[12], parms);

        } // if

        //#################################
        // Do error checking here.
        //#################################

        if (!ECNamedCurve.isSupportedKeySize (keySize)) {
            InvalidParameterException e = new InvalidParameterException (strings[20]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key types are 0 and 2.
        if ((type != KeyHWAttributeValues.PKDS) &&
            (type != KeyHWAttributeValues.ICSF_TOKEN)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key usages are 3 and 4.
        if ((usage != KeyHWAttributeValues.SIGNATURE) &&
            (usage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[24]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        if ((label != null) && (label.length() > MAX_LABEL_LENGTH)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        this.keySize = keySize;

        curveParams = ECNamedCurve.getParameterSpecForKeySize (keySize);

        genParamSpec = new ECGenParameterSpec (ECNamedCurve.getCurveNameForKeySize (keySize));

        this.label = label;

        attributes = new ECHWKeyAttributes (type, usage);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    }

//#################################
//<T> ECHWKeyParameterSpec<T>
//	 (T spec, byte type)
//		 throws InvalidParameterSpecException
//
//@param   - <T> the type which implements AlgorithmParameterSpec.
//         - spec the parameter spec which provides the parameters for the
//           elliptic curve over which keys with this parameter spec
//           will be generated.
//         - type the key type that will be applied to keys with this parameter spec.
//throws   - InvalidParameterSpecException if the provided spec
//           does not match a supported set of parameters.
//#################################

    public
    <T extends AlgorithmParameterSpec>
    ECHWKeyParameterSpec (T spec, byte type)
        throws InvalidParameterSpecException, IllegalArgumentException
    {
        this (spec, type, ECHWKeyAttributes.DEFAULT_USAGE, null);
    }

//#################################
//<T> ECHWKeyParameterSpec<T>
//    (T spec, byte type, byte usage)
//        throws InvalidParameterSpecException
//
//@param   - <T> the type which implements AlgorithmParameterSpec.
//         - spec the parameter spec which provides the parameters for the
//           elliptic curve over which keys with this parameter spec
//           will be generated.
//         - type the key type that will be applied to keys with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//throws   - InvalidParameterSpecException if the provided spec
//           does not match a supported set of parameters.
//#################################

    public
    <T extends AlgorithmParameterSpec>
    ECHWKeyParameterSpec (T spec, byte type, byte usage)
        throws InvalidParameterSpecException, IllegalArgumentException
    {
        this (spec, type, usage, null);
    }

//#################################
//<T> ECHWKeyParameterSpec<T>
//    (T spec, byte type, byte usage, String label)
//        throws InvalidParameterSpecException
//
//@param   - <T> the type which implements AlgorithmParameterSpec.
//         - spec the parameter spec which provides the parameters for the
//           elliptic curve over which keys with this parameter spec
//           will be generated.
//         - type the key type that will be applied to keys with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - InvalidParameterSpecException if the provided spec
//           does not match a supported set of parameters.
//
//Description
//#################################
//  This constructor either initializes the parameters from an ECParameterSpec, or
//  uses the name from an ECGenParameterSpec to look up a set of parameters
//  contained in ECNamedCurve. Only parameters known to ECNamedCurve are accepted.
//#################################

    public
    <T extends AlgorithmParameterSpec>
    ECHWKeyParameterSpec (T spec, byte type, byte usage, String label)
        throws InvalidParameterSpecException, IllegalArgumentException
    {
        if (debug != null) {

            Object parms[] = new Object[] {spec,
                                           new Byte(type),
                                           new Byte(usage),
                                           label};

            debug.entry(Debug.TYPE_PUBLIC, className, strings[12], parms);

        } // if

        //#################################
        // Do error checking here.
        //#################################

        if (spec instanceof ECParameterSpec) {

            if (debug != null)
                debug.text (Debug.TYPE_PUBLIC, className, strings[12],
                            strings[25]);

            curveParams = (ECParameterSpec) spec;
            String name = ECNamedCurve.getCurveName(curveParams);
            if (name == null) {

                InvalidParameterSpecException e = new InvalidParameterSpecException (strings[19]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
                }
                throw e;

            } // if (name == null)

            genParamSpec = new ECGenParameterSpec (name);

        } else if (spec instanceof ECGenParameterSpec) {

            if (debug != null)
                debug.text (Debug.TYPE_PUBLIC, className, strings[12],
                            strings[5]);

            genParamSpec = (ECGenParameterSpec) spec;

            curveParams = ECNamedCurve.getECParameterSpec(genParamSpec.getName());

            if (curveParams == null) {

                InvalidParameterSpecException e = new InvalidParameterSpecException (strings[2]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
                }
                throw e;

            } // if (curveParams == null)

        } else {

            InvalidParameterSpecException e = new InvalidParameterSpecException (strings[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;

        }

        // Accepted key types are 0 and 2.
        if ((type != KeyHWAttributeValues.PKDS) &&
            (type != KeyHWAttributeValues.ICSF_TOKEN)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key usages are 3 and 4.
        if ((usage != KeyHWAttributeValues.SIGNATURE) &&
            (usage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[24]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        if ((label != null) && (label.length() > MAX_LABEL_LENGTH)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        keySize =  curveParams.getCurve().getField().getFieldSize();

        this.label = label;

        attributes = new ECHWKeyAttributes (type, usage);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    }

//#################################
//ECHWKeyParameterSpec(String name, byte type)
//    throws IllegalArgumentException
//
//@param   - name name of the elliptic curve.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if curve name is invalid
//           or unsupported, or type is invalid.
//#################################

    public ECHWKeyParameterSpec (String name, byte type)
        throws IllegalArgumentException
    {
        this (name, type, ECHWKeyAttributes.DEFAULT_USAGE, null);
    }

//#################################
//ECHWKeyParameterSpec(String name, byte type, byte usage)
//    throws IllegalArgumentException
//
//@param   - name name of the elliptic curve.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//throws   - IllegalArgumentException if curve name is invalid
//           or unsupported, type is invalid or usage is invalid.
//#################################

    public ECHWKeyParameterSpec (String name, byte type, byte usage)
        throws IllegalArgumentException
    {
        this (name, type, usage, null);
    }

//#################################
//ECHWKeyParameterSpec(String name, byte type, String label)
//    throws IllegalArgumentException
//
//@param   - name name of the elliptic curve.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if curve name or length of label is invalid
//           or unsupported, or type is invalid.
//#################################

    public ECHWKeyParameterSpec (String name, byte type, String label)
        throws IllegalArgumentException
    {
        this (name, type, ECHWKeyAttributes.DEFAULT_USAGE, label);
    }

//#################################
//ECHWKeyParameterSpec(String name, byte type, byte usage, String label)
//    throws IllegalArgumentException
//
//@param   - name name of the elliptic curve.
//         - type the key type that will be applied to keys
//           with this parameter spec.
//         - usage the key usage that restricts for which API the key can be used.
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - NullPointerException if name is null.
//         - IllegalArgumentException if curve name or length of label is invalid
//           or unsupported, type is invalid or usage is invalid.
//
//Description
//#################################
//  Looks up the curve parameters for the given name in ECNamedCurve.
//#################################

    public ECHWKeyParameterSpec (String name, byte type, byte usage, String label)
        throws IllegalArgumentException
    {
        if (debug != null) {

            Object parms[] = new Object[] {name,
                                           new Byte(type),
                                           new Byte(usage),
                                           label};

            debug.entry(Debug.TYPE_PUBLIC, className, strings[12], parms);

        } // if

        //#################################
        // Do error checking here.
        //#################################

        if (name == null) {
            NullPointerException e = new NullPointerException (strings[0]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key types are 0 and 2.
        if ((type != KeyHWAttributeValues.PKDS) &&
            (type != KeyHWAttributeValues.ICSF_TOKEN)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key usages are 3 and 4.
        if ((usage != KeyHWAttributeValues.SIGNATURE) &&
            (usage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[24]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        if ((label != null) && (label.length() > MAX_LABEL_LENGTH)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        curveParams = ECNamedCurve.getECParameterSpec(name);

        if (curveParams == null) {
            IllegalArgumentException e = new IllegalArgumentException (strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        keySize = curveParams.getCurve().getField().getFieldSize();

        genParamSpec = new ECGenParameterSpec (name);

        this.label = label;

        attributes = new ECHWKeyAttributes (type, usage);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    }

//#################################
//ECHWKeyParameterSpec(EllipticCurve curve, ECPoint generator, BigInteger order, int cofactor, byte type)
//
//@param   - curve Elliptic Curve for which the parameter spec is being created
//         - generator Elliptic Curve Point which is the generator of the
//           Elliptic Curve field
//         - order the order of the elliptic curve
//         - cofactor the cofactor of the elliptic curve
//         - type the key type that will be applied to keys
//           with this parameter spec
//throws   - IllegalArgumentException if no matches could be found in
//           the supported named curves, or type is invalid.
//#################################

    public ECHWKeyParameterSpec (EllipticCurve curve, ECPoint generator,
                                 BigInteger order, int cofactor, byte type)
        throws IllegalArgumentException
    {
    	this (curve, generator, order, cofactor, type, ECHWKeyAttributes.DEFAULT_USAGE, null);
    }

//#################################
//ECHWKeyParameterSpec(EllipticCurve curve, ECPoint generator, BigInteger order, int cofactor, byte type, byte usage)
//
//@param   - curve Elliptic Curve for which the parameter spec is being created
//         - generator Elliptic Curve Point which is the generator of the
//           Elliptic Curve field
//         - order the order of the elliptic curve
//         - cofactor the cofactor of the elliptic curve
//         - type the key type that will be applied to keys
//           with this parameter spec
//         - usage the key usage that restricts for which API the key can be used
//throws   - IllegalArgumentException if no matches could be found in
//           the supported named curves, type is invalid or usage is invalid.
//#################################

    public ECHWKeyParameterSpec (EllipticCurve curve, ECPoint generator,
                                 BigInteger order, int cofactor, byte type,
                                 byte usage)
        throws IllegalArgumentException
    {
        this (curve, generator, order, cofactor, type, usage, null);
    }

//#################################
//ECHWKeyParameterSpec(EllipticCurve curve, ECPoint generator, BigInteger order, int cofactor, byte type, byte usage, String label)
//
//@param   - curve Elliptic Curve for which the parameter spec is being created
//         - generator Elliptic Curve Point which is the generator of the
//           Elliptic Curve field
//         - order the order of the elliptic curve
//         - cofactor the cofactor of the elliptic curve
//         - type the key type that will be applied to keys
//           with this parameter spec
//         - usage the key usage that restricts for which API the key can be used
//         - label the key label that will be applied to keys
//           with this parameter spec.
//throws   - IllegalArgumentException if no matches could be found in
//           the supported named curves, type, usage or length of label is invalid.
//
//Description
//#################################
//  This constructor chooses a supported named curve that matches
//  all of the specified parameters
//#################################

    public ECHWKeyParameterSpec (EllipticCurve curve, ECPoint generator,
                                 BigInteger order, int cofactor, byte type,
                                 byte usage, String label)
        throws IllegalArgumentException
    {
        if (debug != null) {

            Object parms[] = new Object[] {curve,
                                           generator,
                                           order,
                                           new Integer(cofactor),
                                           new Byte(type),
                                           new Byte(usage),
                                           label};

            debug.entry(Debug.TYPE_PUBLIC, className, strings[17], parms);

        } // if

        //#################################
        // Do error checking here.
        //#################################

        // Accepted key types are 0 and 2.
        if ((type != KeyHWAttributeValues.PKDS) &&
            (type != KeyHWAttributeValues.ICSF_TOKEN)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[16]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        // Accepted key usages are 3 and 4.
        if ((usage != KeyHWAttributeValues.SIGNATURE) &&
            (usage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[1]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        if ((label != null) && (label.length() > MAX_LABEL_LENGTH)) {
            IllegalArgumentException e = new IllegalArgumentException (strings[9]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        curveParams = new ECParameterSpec (curve, generator, order, cofactor);

        String name = ECNamedCurve.getCurveName(curveParams);

        if (name == null) {
            IllegalArgumentException e = new IllegalArgumentException (strings[13]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
            }
            throw e;
        }

        genParamSpec = new ECGenParameterSpec (name);

        keySize = curveParams.getCurve().getField().getFieldSize();

        this.label = label;

        attributes = new ECHWKeyAttributes (type, usage);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    }

//#################################
//#################################
//  Public instance methods
//#################################
//#################################

//#################################
//getKeySize()
//
//      Returns the size, in bits, of keys with this parameter spec.
//
//If the parameter spec was initialized from curve parameters or a curve
//name, the key size is the field size of the curve. If it was initialized
//from a key size, that key size is returned.
//#################################

    public int getKeySize()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[8]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10], keySize);
        } // if

        return keySize;
    }

//#################################
//getParameterSpec(Class<T> paramSpec)
//
//@param     - <T> the type of parameter spec desired.
//throws     - InvalidParameterSpecException if the contained
//             parameters cannot be converted to the type desired.
//
//Description
//#################################
//	Returns the contained ECParameterSpec or ECGenParameterSpec,
//whichever the requested type can be assigned from.
//#################################

    public <T extends AlgorithmParameterSpec> T
    getParameterSpec (Class<T> paramSpec)
        throws InvalidParameterSpecException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12],
                        paramSpec);

        if (paramSpec.isAssignableFrom(ECParameterSpec.class)) {

            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12],
                           paramSpec.cast (curveParams));

            return paramSpec.cast (curveParams);
        }

        if (paramSpec.isAssignableFrom(ECGenParameterSpec.class)) {

            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[12],
                           paramSpec.cast (genParamSpec));

            return paramSpec.cast (genParamSpec);
        }

        InvalidParameterSpecException e = new InvalidParameterSpecException (strings[21]);
        if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[12], e);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
        }
        throw e;
    }

//#################################
//getAttributes()
//
//Description
//#################################
//	Returns the attributes of the key.
//#################################

    public ECHWKeyAttributes getAttributes()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[22]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[3], attributes);
        } // if

        return attributes;
    }

//#################################
//getLabel()
//
//Description
//#################################
//	Returns the label of the key as a String.
//#################################

    public String getLabel()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[14]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[18], label);
        } // if

        return label;
    }

// Decodes the message table from two encoded blocks, each made of
// length-prefixed parts that are XORed with a per-block key and a 7-byte mask.
static {
	String[] strs = new String[26];
	int idx = 0;
	String encoded = "";
	int len = encoded.length();
	int partLength = 25;
	int key = 31;
	int i = -1;
	boolean secondBlock = false;
	for (;;) {
		if (encoded.isEmpty()) break;
		String decoded = encoded.substring(++i, i + partLength);
		char[] chars = decoded.toCharArray();
		int j = 0;
		do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 51;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 4;
				break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		strs[idx++] = new String(chars).intern();
		i += partLength;
		if (i < len) {
			partLength = encoded.charAt(i);
			continue;
		}
		if (secondBlock)
			break;
		encoded = "";
		len = encoded.length();
		partLength = 22;
		key = 68;
		i = -1;
		secondBlock = true;
	}
	strings = strs;
	debug = Debug.getInstance(strs[23]);
	className = strs[15];
}

}
