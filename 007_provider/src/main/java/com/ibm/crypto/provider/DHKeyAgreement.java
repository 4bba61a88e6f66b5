/*
 * Performs Diffie-Hellman key agreement. engineInit takes the local DHPrivateKey and an optional
 * DHParameterSpec and fixes the prime and base. engineDoPhase takes the peer's DHPublicKey, checks
 * that it uses the same group, validates it and sets generated. engineGenerateSecret computes y^x
 * mod p as a fixed-length big-endian array and clears generated, so each secret needs a new
 * doPhase. The typed variant turns those bytes into DES, DESede, AES or other secret keys, subject
 * to AlgorithmPolicy.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.KeyUtil;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DHKeyAgreement extends KeyAgreementSpi implements AgreementSupport {
    private boolean generated;
    private BigInteger prime;
    private BigInteger base;
    private BigInteger privateValue;
    private BigInteger publicValue;
    private static final String[] strings;

    public DHKeyAgreement() {
        generated = false;
        prime = null;
        base = null;
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(strings[7]);
        } else {
            return;
        }
    }

    /**
     * The three-argument init raises InvalidAlgorithmParameterException only for a non-null spec,
     * so with null params the empty catch is never reached.
     */
    protected void engineInit(Key key, java.security.SecureRandom random) throws InvalidKeyException {
        try {
            engineInit(key, null, random);
        } catch (InvalidAlgorithmParameterException e) {
        }
    }

    protected void engineInit(Key key, AlgorithmParameterSpec params, java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // State is reset first so that a failed init leaves no usable phase from an earlier
        // agreement.
        generated = false;
        prime = null;
        base = null;
        if (params != null && !(params instanceof DHParameterSpec)) {
            throw new InvalidAlgorithmParameterException(strings[3]);
        }
        if (!(key instanceof javax.crypto.interfaces.DHPrivateKey)) {
            throw new InvalidKeyException(strings[5]);
        }
        javax.crypto.interfaces.DHPrivateKey temp = (javax.crypto.interfaces.DHPrivateKey) key;
        if (params != null) {
            prime = ((DHParameterSpec) params).getP();
            base = ((DHParameterSpec) params).getG();
        }
        BigInteger p = temp.getParams().getP();
        BigInteger g = temp.getParams().getG();
        // A mismatch is reported only when both the spec and the key supply a value; a missing
        // value on either side is not checked against the other.
        if (prime != null && p != null && !prime.equals(p)) {
            throw new InvalidKeyException(strings[4]);
        }
        if (base != null && g != null && !base.equals(g)) {
            throw new InvalidKeyException(strings[4]);
        }
        // Each of p and g must come from at least one source, the spec or the key.
        if ((prime == null && p == null) || (base == null && g == null)) {
            throw new InvalidKeyException(strings[6]);
        }
        prime = p;
        base = g;
        privateValue = temp.getX();
    }

    protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException, IllegalStateException {
        if (!(key instanceof javax.crypto.interfaces.DHPublicKey)) {
            throw new InvalidKeyException(strings[9]);
        }
        javax.crypto.interfaces.DHPublicKey temp = (javax.crypto.interfaces.DHPublicKey) key;
        // A null prime or base means init has not completed, so no phase can run.
        if (prime == null || base == null) {
            throw new IllegalStateException(strings[8]);
        }
        BigInteger p = temp.getParams().getP();
        BigInteger g = temp.getParams().getG();
        if (p != null && !prime.equals(p)) {
            throw new InvalidKeyException(strings[4]);
        }
        if (g != null && !base.equals(g)) {
            throw new InvalidKeyException(strings[4]);
        }
        // An exception from KeyUtil.validate stops the phase before publicValue and generated are
        // set.
        KeyUtil.validate(temp);
        publicValue = temp.getY();
        generated = true;
        // For an intermediate phase the shared value is returned as a new public key over the same
        // p and g; computing it clears generated again.
        if (!lastPhase) {
            byte[] genSecret = engineGenerateSecret();
            return new DHPublicKey(new BigInteger(1, genSecret), prime, base);
        } else {
            return null;
        }
    }

    protected byte[] engineGenerateSecret() throws IllegalStateException {
        if (!generated) {
            throw new IllegalStateException(strings[1]);
        }
        // Cleared before computing, so each doPhase yields at most one secret.
        generated = false;
        BigInteger p = prime;
        // len is the byte length of p; for example, a 2048-bit p gives (2048+7)>>>3 = 256, and a
        // 1025-bit p gives 129.
        int len = (p.bitLength() + 7) >>> 3;
        // toByteArray gives the shortest two's-complement form, which can be shorter than len or
        // carry an extra leading zero sign byte.
        byte[] b = publicValue.modPow(privateValue, p).toByteArray();
        if (b.length == len) {
            return b;
        }
        byte[] newb = new byte[len];
        if (b.length < len) {
            // Left-pads with zeros: a 255-byte result for len 256 is copied to offset 1.
            System.arraycopy(b, 0, newb, len - b.length, b.length);
        } else if (b.length == len + 1 && b[0] == 0) {
            // A 257-byte result whose first byte is 0 has only a sign byte in front, which is
            // dropped.
            System.arraycopy(b, 1, newb, 0, len);
        } else {
            // Any other length means the value does not fit in p's byte length.
            throw new ProviderException(strings[19]);
        }
        return newb;
    }

    protected int engineGenerateSecret(byte[] sharedSecret, int offset)
            throws IllegalStateException, ShortBufferException {
        if (!generated) {
            throw new IllegalStateException(strings[1]);
        }
        if (sharedSecret == null) {
            throw new ShortBufferException(strings[0]);
        }
        // The secret is computed, and generated cleared, before the buffer size is checked.
        byte[] result = engineGenerateSecret();
        if (sharedSecret.length - offset < result.length) {
            // Restores generated so the caller can retry with a larger buffer without a new
            // doPhase.
            generated = true;
            throw new ShortBufferException(strings[2]);
        }
        System.arraycopy(result, 0, sharedSecret, offset, result.length);
        return result.length;
    }

    protected SecretKey engineGenerateSecret(String type)
            throws IllegalStateException, NoSuchAlgorithmException, InvalidKeyException {
        if (type == null) {
            throw new NoSuchAlgorithmException(strings[16]);
        }
        // Unless the policy allows all types, only the type named by strings[13] is accepted,
        // compared without regard to case.
        if (!type.equalsIgnoreCase(strings[13]) && !AlgorithmPolicy.allowsAllSecretTypes()) {
            throw new NoSuchAlgorithmException(strings[15] + type);
        }
        byte[] key;
        key = engineGenerateSecret();
        if (type.equalsIgnoreCase(strings[18])) {
            return new DESKey(key);
        } else if (type.equalsIgnoreCase(strings[12]) || type.equalsIgnoreCase(strings[10])) {
            return new DESedeKey(key);
        } else if (type.equalsIgnoreCase(strings[14])) {
            // At most the first 56 bytes are used: a 256-byte secret gives 56 bytes, and a 40-byte
            // secret gives all 40.
            int keylen = 56;
            if (key.length < keylen) {
                keylen = key.length;
            }
            return new SecretKeySpec(key, 0, keylen, strings[14]);
        } else if (type.equalsIgnoreCase(strings[17])) {
            int keylen = key.length;
            SecretKeySpec skey = null;
            // Scans AES_KEYSIZES from the last index toward 0 and keys on the first entry that the
            // secret's length reaches, taking that many leading bytes.
            for (int i = AESParams.AES_KEYSIZES.length - 1; skey == null && i >= 0; i--) {
                if (keylen >= AESParams.AES_KEYSIZES[i]) {
                    keylen = AESParams.AES_KEYSIZES[i];
                    skey = new SecretKeySpec(key, 0, keylen, strings[17]);
                }
            }
            // The secret is shorter than every listed AES size.
            if (skey == null) {
                throw new InvalidKeyException(strings[11]);
            }
            return skey;
        } else if (type.equals(strings[13])) {
            return new SecretKeySpec(KeyUtil.trimZeroes(key), strings[13]);
        } else {
            throw new NoSuchAlgorithmException(strings[15] + type);
        }
    }

    static {
        // Built once at class load; the array must cover the highest index the methods use, 19.
        String[] decoded = new String[20];
        // Each entry is unmasked with a repeating five-value XOR key.
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char x = chars[i];
                switch (i % 5) {
                    case 0:
                        x = (char) (x ^ 0x5a);
                        break;
                    case 1:
                        x = (char) (x ^ 0x7e);
                        break;
                    case 2:
                        x = (char) (x ^ 0x1d);
                        break;
                    case 3:
                        x = (char) (x ^ 0x3d);
                        break;
                    default:
                        x = (char) (x ^ 0x11);
                        break;
                }
                chars[i] = x;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
