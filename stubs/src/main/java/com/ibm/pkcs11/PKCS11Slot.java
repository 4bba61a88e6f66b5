// Stand-in for the maker's PKCS#11 slot class (com.ibm.pkcs11, not served): one slot of a PKCS#11 module,
// handed to the JDK's sun.security.pkcs11.wrapper.PKCS11.
package com.ibm.pkcs11;

import java.io.IOException;

import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

public class PKCS11Slot {

    private static final long CKF_RW_SESSION = 0x2L;
    private static final long CKF_SERIAL_SESSION = 0x4L;

    private final PKCS11 p11;
    private final long slotID;

    private PKCS11Slot(PKCS11 p11, long slotID) {
        this.p11 = p11;
        this.slotID = slotID;
    }

    /**
     * Loads (and initialises once) the module at libraryPath and picks the slot: the one with the
     * given ID, else the first whose token has the given label, else the first slot with a token.
     */
    public static PKCS11Slot getSlot(String libraryPath, Long slotID, String tokenLabel) {
        PKCS11 p11;
        try {
            p11 = PKCS11.getInstance(libraryPath, "C_GetFunctionList", null, false);
        } catch (IOException e) {
            throw (PKCS11Exception) new PKCS11Exception("Cannot load PKCS#11 module " + libraryPath).initCause(e);
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            throw PKCS11Exception.of(e);
        }
        if (slotID != null) {
            return new PKCS11Slot(p11, slotID.longValue());
        }
        try {
            long[] slots = p11.C_GetSlotList(true);
            for (long s : slots) {
                if (tokenLabel == null) {
                    return new PKCS11Slot(p11, s);
                }
                CK_TOKEN_INFO info = p11.C_GetTokenInfo(s);
                if (new String(info.label).trim().equals(tokenLabel.trim())) {
                    return new PKCS11Slot(p11, s);
                }
            }
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            throw PKCS11Exception.of(e);
        }
        throw new PKCS11Exception("No PKCS#11 token" + (tokenLabel == null ? "" : " labelled " + tokenLabel)
                                  + " in " + libraryPath);
    }

    /** Opens a serial session, read/write if asked. */
    public PKCS11Session openSession(boolean readWrite) {
        try {
            long flags = CKF_SERIAL_SESSION | (readWrite ? CKF_RW_SESSION : 0L);
            return new PKCS11Session(this, p11, p11.C_OpenSession(slotID, flags, null, null));
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            throw PKCS11Exception.of(e);
        }
    }

    public int[] getMechanismList() {
        try {
            long[] mechs = p11.C_GetMechanismList(slotID);
            int[] rtn = new int[mechs.length];
            for (int i = 0; i < mechs.length; i++) {
                rtn[i] = (int) mechs[i];
            }
            return rtn;
        } catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
            throw PKCS11Exception.of(e);
        }
    }
}
