// Stand-in for the maker's PKCS#11 object class (com.ibm.pkcs11, not served): a handle to an object on a
// token, with the standard PKCS#11 constants (CKA_*, CKO_*, CKK_* without their prefix). Attribute values
// are read through the JDK's sun.security.pkcs11.wrapper.PKCS11.
package com.ibm.pkcs11;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_DATE;

public class PKCS11Object {

    // object classes (CKO_*)
    public static final int PUBLIC_KEY = 2;
    public static final int PRIVATE_KEY = 3;

    // key types (CKK_*)
    public static final int RSA = 0;
    public static final int DH = 2;
    public static final int EC = 3;

    // attribute types (CKA_*)
    public static final int CLASS = 0x0;
    public static final int TOKEN = 0x1;
    public static final int PRIVATE = 0x2;
    public static final int LABEL = 0x3;
    public static final int VALUE = 0x11;
    public static final int KEY_TYPE = 0x100;
    public static final int SUBJECT = 0x101;
    public static final int ID = 0x102;
    public static final int SENSITIVE = 0x103;
    public static final int ENCRYPT = 0x104;
    public static final int DECRYPT = 0x105;
    public static final int WRAP = 0x106;
    public static final int UNWRAP = 0x107;
    public static final int SIGN = 0x108;
    public static final int VERIFY = 0x10A;
    public static final int VERIFY_RECOVER = 0x10B;
    public static final int DERIVE = 0x10C;
    public static final int START_DATE = 0x110;
    public static final int END_DATE = 0x111;
    public static final int MODULUS = 0x120;
    public static final int MODULUS_BITS = 0x121;
    public static final int PUBLIC_EXPONENT = 0x122;
    public static final int PRIVATE_EXPONENT = 0x123;
    public static final int PRIME_1 = 0x124;
    public static final int PRIME_2 = 0x125;
    public static final int EXPONENT_1 = 0x126;
    public static final int EXPONENT_2 = 0x127;
    public static final int COEFFICIENT = 0x128;
    public static final int PRIME = 0x130;
    public static final int BASE = 0x132;
    public static final int EXTRACTABLE = 0x162;
    public static final int LOCAL = 0x163;
    public static final int MODIFIABLE = 0x170;
    public static final int EC_POINT = 0x181;

    private static final int CKR_ATTRIBUTE_TYPE_INVALID = 0x12;

    private final PKCS11Session session;
    private final long handle;

    PKCS11Object(PKCS11Session session, long handle) {
        this.session = session;
        this.handle = handle;
    }

    long getHandle() {
        return handle;
    }

    /** Reads one attribute of this object, through the session that made or found it. */
    public Object getAttributeValue(int type) throws PKCS11Exception {
        return session.getAttributeValue(this, type);
    }

    /** The Java class of an attribute's value: Boolean, Integer, BigInteger, String, Date or byte[]. */
    public static Class valueClass(int type) {
        switch (type) {
        case TOKEN: case PRIVATE: case SENSITIVE: case ENCRYPT: case DECRYPT: case WRAP: case UNWRAP:
        case SIGN: case VERIFY: case VERIFY_RECOVER: case DERIVE: case EXTRACTABLE:
        case LOCAL: case MODIFIABLE:
            return Boolean.class;
        case CLASS: case KEY_TYPE: case MODULUS_BITS:
            return Integer.class;
        case MODULUS: case PUBLIC_EXPONENT: case PRIVATE_EXPONENT: case PRIME_1: case PRIME_2:
        case EXPONENT_1: case EXPONENT_2: case COEFFICIENT: case PRIME: case BASE:
            return BigInteger.class;
        case LABEL:
            return String.class;
        case START_DATE: case END_DATE:
            return Date.class;
        default:
            return byte[].class;
        }
    }

    /** Builds the wrapper's attribute from a Java value of the attribute's class. */
    static CK_ATTRIBUTE toAttribute(int type, Object value) {
        if (value == null) {
            return new CK_ATTRIBUTE(type);
        } else if (value instanceof Boolean) {
            return new CK_ATTRIBUTE(type, ((Boolean) value).booleanValue());
        } else if (value instanceof Number && !(value instanceof BigInteger)) {
            return new CK_ATTRIBUTE(type, ((Number) value).longValue());
        } else if (value instanceof BigInteger) {
            return new CK_ATTRIBUTE(type, (BigInteger) value);
        } else if (value instanceof String) {
            return new CK_ATTRIBUTE(type, ((String) value).toCharArray());
        } else if (value instanceof Date) {
            Calendar c = new GregorianCalendar();
            c.setTime((Date) value);
            return new CK_ATTRIBUTE(type, new CK_DATE(
                String.format("%04d", c.get(Calendar.YEAR)).toCharArray(),
                String.format("%02d", c.get(Calendar.MONTH) + 1).toCharArray(),
                String.format("%02d", c.get(Calendar.DAY_OF_MONTH)).toCharArray()));
        } else if (value instanceof byte[] || value instanceof char[]) {
            return new CK_ATTRIBUTE(type, value);
        }
        throw new PKCS11Exception(CKR_ATTRIBUTE_TYPE_INVALID);
    }

    /** Turns a value read by the wrapper into the attribute's Java class (see valueClass). */
    static Object fromAttribute(int type, Object pValue) {
        if (pValue == null) {
            return null;
        }
        Class c = valueClass(type);
        if (c == Boolean.class && pValue instanceof Boolean) {
            return pValue;
        } else if (c == Integer.class && pValue instanceof Long) {
            return Integer.valueOf(((Long) pValue).intValue());
        } else if (c == BigInteger.class && pValue instanceof byte[]) {
            return new BigInteger(1, (byte[]) pValue);
        } else if (c == String.class && pValue instanceof char[]) {
            return new String((char[]) pValue);
        } else if (c == Date.class && pValue instanceof CK_DATE) {
            CK_DATE d = (CK_DATE) pValue;
            try {
                return new GregorianCalendar(Integer.parseInt(new String(d.year).trim()),
                                             Integer.parseInt(new String(d.month).trim()) - 1,
                                             Integer.parseInt(new String(d.day).trim())).getTime();
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return pValue;
    }

    public String toString() {
        return "PKCS11Object handle " + handle;
    }
}
