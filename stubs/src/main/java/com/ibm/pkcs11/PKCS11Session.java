// Stand-in for the maker's PKCS#11 session class (com.ibm.pkcs11, not served): one session on a token,
// each call handed to the JDK's sun.security.pkcs11.wrapper.PKCS11. Values go in and out as the Java
// classes of PKCS11Object.valueClass; a PIN is a String or char[].
package com.ibm.pkcs11;

import java.math.BigInteger;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;

public class PKCS11Session {

    private static final long CKU_SO = 0L;
    private static final long CKU_USER = 1L;
    private static final int CKR_MECHANISM_PARAM_INVALID = 0x71;
    private static final long CKR_SIGNATURE_INVALID = 0xC0L;
    private static final long CKR_SIGNATURE_LEN_RANGE = 0xC1L;

    private final PKCS11Slot slot;
    private final PKCS11 p11;
    private final long handle;

    PKCS11Session(PKCS11Slot slot, PKCS11 p11, long handle) {
        this.slot = slot;
        this.p11 = p11;
        this.handle = handle;
    }

    public Object getID() {
        return Long.valueOf(handle);
    }

    public PKCS11Slot getSlot() {
        return slot;
    }

    private static PKCS11Exception fail(sun.security.pkcs11.wrapper.PKCS11Exception e) {
        return PKCS11Exception.of(e);
    }

    private static CK_ATTRIBUTE[] template(int[] types, Object[] values) {
        if (types == null) {
            return new CK_ATTRIBUTE[0];
        }
        CK_ATTRIBUTE[] t = new CK_ATTRIBUTE[types.length];
        for (int i = 0; i < types.length; i++) {
            t[i] = PKCS11Object.toAttribute(types[i], values == null ? null : values[i]);
        }
        return t;
    }

    private static CK_MECHANISM mechanism(int mech, Object param) {
        if (param == null) {
            return new CK_MECHANISM(mech);
        } else if (param instanceof byte[]) {
            return new CK_MECHANISM(mech, (byte[]) param);
        } else if (param instanceof BigInteger) {
            return new CK_MECHANISM(mech, (BigInteger) param);
        } else if (param instanceof Number) {
            return new CK_MECHANISM(mech, Long.valueOf(((Number) param).longValue()));
        } else if (param instanceof CK_MECHANISM) {
            return (CK_MECHANISM) param;
        }
        throw new PKCS11Exception(CKR_MECHANISM_PARAM_INVALID);
    }

    private static long h(PKCS11Object obj) {
        return obj == null ? 0L : obj.getHandle();
    }

    private PKCS11Object obj(long h) {
        return new PKCS11Object(this, h);
    }

    public void login(boolean isSo, Object PIN) throws PKCS11Exception {
        char[] pin = (PIN instanceof char[]) ? (char[]) PIN : String.valueOf(PIN).toCharArray();
        try {
            p11.C_Login(handle, isSo ? CKU_SO : CKU_USER, pin);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void logout() throws PKCS11Exception {
        try {
            p11.C_Logout(handle);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void close() throws PKCS11Exception {
        try {
            p11.C_CloseSession(handle);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public PKCS11Object createObject(int[] attrTypes, Object[] attrValues) throws PKCS11Exception {
        try {
            return obj(p11.C_CreateObject(handle, template(attrTypes, attrValues)));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public PKCS11Object copy(PKCS11Object origObj, int[] attrTypes, Object[] attrValues) throws PKCS11Exception {
        try {
            return obj(p11.C_CopyObject(handle, h(origObj), template(attrTypes, attrValues)));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void destroyObject(PKCS11Object obj) throws PKCS11Exception {
        try {
            p11.C_DestroyObject(handle, h(obj));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public Object getAttributeValue(PKCS11Object obj, int attr) throws PKCS11Exception {
        return getAttributeValues(obj, new int[] { attr }, 1)[0];
    }

    public boolean getBoolAttributeValue(PKCS11Object obj, int attr) throws PKCS11Exception {
        Object v = getAttributeValue(obj, attr);
        return (v instanceof Boolean) && ((Boolean) v).booleanValue();
    }

    public Object[] getAttributeValues(PKCS11Object obj, int[] attrs, int count) throws PKCS11Exception {
        CK_ATTRIBUTE[] t = new CK_ATTRIBUTE[count];
        for (int i = 0; i < count; i++) {
            t[i] = new CK_ATTRIBUTE(attrs[i]);
        }
        try {
            p11.C_GetAttributeValue(handle, h(obj), t);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
        Object[] rtn = new Object[count];
        for (int i = 0; i < count; i++) {
            rtn[i] = PKCS11Object.fromAttribute(attrs[i], t[i].pValue);
        }
        return rtn;
    }

    public void findObjectsInit(int[] attrTypes, Object[] attrValues) throws PKCS11Exception {
        try {
            p11.C_FindObjectsInit(handle, template(attrTypes, attrValues));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    /** The next object found, or null when there is none. */
    public PKCS11Object findObject() throws PKCS11Exception {
        try {
            long[] found = p11.C_FindObjects(handle, 1);
            return (found == null || found.length == 0) ? null : obj(found[0]);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void findObjectsFinal() throws PKCS11Exception {
        try {
            p11.C_FindObjectsFinal(handle);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void seedRandom(byte[] data, int offset, int len) throws PKCS11Exception {
        try {
            p11.C_SeedRandom(handle, Arrays.copyOfRange(data, offset, offset + len));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void generateRandom(byte[] outdata, int outoffset, int len) throws PKCS11Exception {
        byte[] r = new byte[len];
        try {
            p11.C_GenerateRandom(handle, r);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
        System.arraycopy(r, 0, outdata, outoffset, len);
    }

    public PKCS11Object[] generateKeyPair(int mech, Object param, int[] pubTypes, Object[] pubValues,
                                          int[] privTypes, Object[] privValues) throws PKCS11Exception {
        try {
            long[] kp = p11.C_GenerateKeyPair(handle, mechanism(mech, param), template(pubTypes, pubValues),
                                              template(privTypes, privValues));
            return new PKCS11Object[] { obj(kp[0]), obj(kp[1]) };
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public PKCS11Object generateKey(int mech, Object param, int[] attrTypes, Object[] attrValues)
            throws PKCS11Exception {
        try {
            return obj(p11.C_GenerateKey(handle, mechanism(mech, param), template(attrTypes, attrValues)));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public PKCS11Object deriveKey(int mech, Object param, PKCS11Object baseKey, int[] attrTypes,
                                  Object[] attrValues) throws PKCS11Exception {
        try {
            return obj(p11.C_DeriveKey(handle, mechanism(mech, param), h(baseKey), template(attrTypes, attrValues)));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int wrapKey(int mech, Object param, PKCS11Object wrappingKey, PKCS11Object key, byte[] outdata,
                       int outoffset) throws PKCS11Exception {
        try {
            byte[] w = p11.C_WrapKey(handle, mechanism(mech, param), h(wrappingKey), h(key));
            System.arraycopy(w, 0, outdata, outoffset, w.length);
            return w.length;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public PKCS11Object unwrapKey(int mech, Object param, PKCS11Object unwrappingKey, byte[] inkeydata,
                                  int inkeyoffset, int inkeylen, int[] attrTypes, Object[] attrValues)
            throws PKCS11Exception {
        try {
            return obj(p11.C_UnwrapKey(handle, mechanism(mech, param), h(unwrappingKey),
                                       Arrays.copyOfRange(inkeydata, inkeyoffset, inkeyoffset + inkeylen),
                                       template(attrTypes, attrValues)));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void signInit(int mech, Object param, PKCS11Object key) throws PKCS11Exception {
        try {
            p11.C_SignInit(handle, mechanism(mech, param), h(key));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void signUpdate(byte[] indata, int inoffset, int inlen) throws PKCS11Exception {
        try {
            p11.C_SignUpdate(handle, 0L, indata, inoffset, inlen);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int signFinal(byte[] outdata, int outoffset) throws PKCS11Exception {
        try {
            byte[] sig = p11.C_SignFinal(handle, 0);
            System.arraycopy(sig, 0, outdata, outoffset, sig.length);
            return sig.length;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int sign(byte[] indata, int inoffset, int inlen, byte[] outdata, int outoffset) throws PKCS11Exception {
        try {
            byte[] sig = p11.C_Sign(handle, Arrays.copyOfRange(indata, inoffset, inoffset + inlen));
            System.arraycopy(sig, 0, outdata, outoffset, sig.length);
            return sig.length;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void verifyInit(int mech, Object param, PKCS11Object key) throws PKCS11Exception {
        try {
            p11.C_VerifyInit(handle, mechanism(mech, param), h(key));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void verifyUpdate(byte[] indata, int inoffset, int inlen) throws PKCS11Exception {
        try {
            p11.C_VerifyUpdate(handle, 0L, indata, inoffset, inlen);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    /** False for a signature the token finds invalid; other failures throw. */
    public boolean verifyFinal(byte[] sig, int sigoffset, int siglen) throws PKCS11Exception {
        try {
            p11.C_VerifyFinal(handle, Arrays.copyOfRange(sig, sigoffset, sigoffset + siglen));
            return true;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            if (e.getErrorCode() == CKR_SIGNATURE_INVALID || e.getErrorCode() == CKR_SIGNATURE_LEN_RANGE) {
                return false;
            }
            throw fail(e);
        }
    }

    public boolean verify(byte[] data, int dataoffset, int datalen, byte[] sig, int sigoffset, int siglen)
            throws PKCS11Exception {
        try {
            p11.C_Verify(handle, Arrays.copyOfRange(data, dataoffset, dataoffset + datalen),
                         Arrays.copyOfRange(sig, sigoffset, sigoffset + siglen));
            return true;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            if (e.getErrorCode() == CKR_SIGNATURE_INVALID || e.getErrorCode() == CKR_SIGNATURE_LEN_RANGE) {
                return false;
            }
            throw fail(e);
        }
    }

    public void digestInit(int mech, Object param) throws PKCS11Exception {
        try {
            p11.C_DigestInit(handle, mechanism(mech, param));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void digestUpdate(byte[] indata, int inoffset, int inlen) throws PKCS11Exception {
        try {
            p11.C_DigestUpdate(handle, 0L, indata, inoffset, inlen);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int digestFinal(byte[] outdata, int outoffset) throws PKCS11Exception {
        try {
            return p11.C_DigestFinal(handle, outdata, outoffset, outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public void encryptInit(int mech, Object param, PKCS11Object key) throws PKCS11Exception {
        try {
            p11.C_EncryptInit(handle, mechanism(mech, param), h(key));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int encryptUpdate(byte[] indata, int inoffset, int inlen, byte[] outdata, int outoffset)
            throws PKCS11Exception {
        try {
            return p11.C_EncryptUpdate(handle, 0L, indata, inoffset, inlen, 0L, outdata, outoffset,
                                       outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int encryptFinal(byte[] outdata, int outoffset) throws PKCS11Exception {
        try {
            return p11.C_EncryptFinal(handle, 0L, outdata, outoffset, outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int encrypt(byte[] indata, int inoffset, int inlen, byte[] outdata, int outoffset)
            throws PKCS11Exception {
        try {
            return p11.C_Encrypt(handle, 0L, indata, inoffset, inlen, 0L, outdata, outoffset,
                                 outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    /** Init and single-part encryption in one call (as for GCM, where param holds the GCM parameters). */
    public int encryptDoFinalGCM(int mech, Object param, PKCS11Object key, byte[] indata, int inoffset,
                                 int inlen, byte[] outdata, int outoffset) throws PKCS11Exception {
        encryptInit(mech, param, key);
        return encrypt(indata, inoffset, inlen, outdata, outoffset);
    }

    public void decryptInit(int mech, Object param, PKCS11Object key) throws PKCS11Exception {
        try {
            p11.C_DecryptInit(handle, mechanism(mech, param), h(key));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int decryptUpdate(byte[] indata, int inoffset, int inlen, byte[] outdata, int outoffset)
            throws PKCS11Exception {
        try {
            return p11.C_DecryptUpdate(handle, 0L, indata, inoffset, inlen, 0L, outdata, outoffset,
                                       outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int decryptFinal(byte[] outdata, int outoffset) throws PKCS11Exception {
        try {
            return p11.C_DecryptFinal(handle, 0L, outdata, outoffset, outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    public int decrypt(byte[] indata, int inoffset, int inlen, byte[] outdata, int outoffset)
            throws PKCS11Exception {
        try {
            return p11.C_Decrypt(handle, 0L, indata, inoffset, inlen, 0L, outdata, outoffset,
                                 outdata.length - outoffset);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) { throw fail(e); }
    }

    /** Init and single-part decryption in one call (as for GCM). */
    public int decryptDoFinalGCM(int mech, Object param, PKCS11Object key, byte[] indata, int inoffset,
                                 int inlen, byte[] outdata, int outoffset) throws PKCS11Exception {
        decryptInit(mech, param, key);
        return decrypt(indata, inoffset, inlen, outdata, outoffset);
    }
}
