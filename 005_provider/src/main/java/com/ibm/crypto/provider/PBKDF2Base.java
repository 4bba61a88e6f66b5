/*
 * Serves as the SecretKeyFactory for PBKDF2 keys under one HMAC, which the subclass fixes at
 * construction. Generation and translation both end in a PBKDF2KeyImpl that derives its bytes from
 * a password, salt and iteration count. Key-spec export rebuilds a PBEKeySpec from a key's
 * parameters.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.interfaces.PBEKey;
import javax.crypto.spec.PBEKeySpec;

/**
 * The PBKDF2 secret-key factories of this provider, one per HMAC
 * pseudo-random function (the PBKDF2Core$Hmac* subclasses).
 */
abstract class PBKDF2Base extends SecretKeyFactorySpi {

    /**
     * The HMAC name, for example HmacSHA256. It is the Mac that derived keys use, and also the
     * suffix of the algorithm name PBKDF2With<prf> that translation checks.
     */
    private final String prfAlgorithm;

    PBKDF2Base(String prfAlgorithm) {
        this.prfAlgorithm = prfAlgorithm;
    }

    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof PBEKeySpec)) {
            throw new InvalidKeySpecException("Only PBEKeySpec is accepted");
        }
        return new PBKDF2KeyImpl((PBEKeySpec) keySpec, prfAlgorithm);
    }

    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpecCl)
            throws InvalidKeySpecException {
        if (!(key instanceof PBEKey)) {
            throw new InvalidKeySpecException("Invalid key format/algorithm");
        }
        if (keySpecCl == null || !PBEKeySpec.class.isAssignableFrom(keySpecCl)) {
            throw new InvalidKeySpecException("Only PBEKeySpec is accepted");
        }
        PBEKey pKey = (PBEKey) key;
        // The requested length is the key's size in bits, so a 32-byte key gives 256, and
        // regenerating from this spec yields a key of the same size.
        return new PBEKeySpec(pKey.getPassword(), pKey.getSalt(), pKey.getIterationCount(),
                pKey.getEncoded().length * 8);
    }

    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        if (key == null || !key.getAlgorithm().equalsIgnoreCase("PBKDF2With" + prfAlgorithm)
                || !"RAW".equalsIgnoreCase(key.getFormat())) {
            throw new InvalidKeyException("Invalid key format/algorithm");
        }
        // Keys of this class are returned as they are. Any other PBEKey is re-derived from its
        // password, salt, count and size, so the result's bytes come from this factory's PRF, not
        // from the foreign key's encoding.
        if (key instanceof PBKDF2KeyImpl) {
            return key;
        }
        if (key instanceof PBEKey) {
            PBEKey pKey = (PBEKey) key;
            try {
                return new PBKDF2KeyImpl(new PBEKeySpec(pKey.getPassword(), pKey.getSalt(),
                        pKey.getIterationCount(), pKey.getEncoded().length * 8), prfAlgorithm);
            } catch (InvalidKeySpecException e) {
                throw new InvalidKeyException("Invalid key component(s)", e);
            }
        }
        throw new InvalidKeyException("Invalid key format/algorithm");
    }
}
