/*
 * Implements a DSA Signature engine. Init with a DSA private or public key copies p, q, g and x or
 * y into fields and resets the digest. engineUpdate feeds message bytes into that digest, and
 * engineSign or engineVerify finishes it, first cutting it to the byte length of q. Signatures are
 * DER SEQUENCEs of two INTEGERs. Signing draws a fresh nonce from a cached SecureRandom and
 * inverts it with a local extended-Euclid routine. An init call must come before update, sign or
 * verify, since those read fields that init fills.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.DSAParams;

public class SHA1withDSA
extends SignatureSpi
{
    private static final int STATE_NONE = 0;
    private static final int STATE_SIGN = 1;
    private static final int STATE_VERIFY = 2;
    /**
     * Set once in the static block and used only by the no-argument constructor.
     */
    protected static String digestAlgorithm;
    /**
     * Holds STATE_NONE, STATE_SIGN or STATE_VERIFY; toString uses it as an index into stateNames.
     */
    private int state = 0;
    private DSAParams params;
    private BigInteger privateX;
    private BigInteger publicY;
    private BigInteger prime;
    private BigInteger subprime;
    private BigInteger generator;
    private SecureRandom random;
    /**
     * Byte length of q, rounded up; any longer digest keeps only its leftmost qByteLength bytes.
     */
    private int qByteLength;
    protected MessageDigest digest;
    /**
     * Message texts: entries 0-3, 11 and 12 build exception messages, and entries 4-10 build
     * toString output.
     */
    private static final String[] strings;
    private static final String[] stateNames;

    static {
        String[] names = new String[13];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        names[10] = decode("");
        names[11] = decode("");
        names[12] = decode("");
        strings = names;
        digestAlgorithm = decode("");
        // One name per state value, so the length must stay 3 for toString's index to work.
        String[] states = new String[3];
        states[0] = decode("");
        states[1] = decode("");
        states[2] = decode("");
        stateNames = states;
    }

    // Undoes the XOR masking applied to the class's string constants
    private static String decode(String _masked)
    {
        char[] chars = _masked.toCharArray();
        for(int i = 0; i < chars.length; ++i) {
            int key;
            // Keys repeat in a cycle of five characters, and XOR is its own inverse, so the same
            // routine both masks and unmasks.
            switch(i % 5) {
                case 0:
                key = 107; break;
                case 1:
                key = 5; break;
                case 2:
                key = 81; break;
                case 3:
                key = 117; break;
                default:
                key = 107; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    public SHA1withDSA()
      throws NoSuchAlgorithmException, NoSuchProviderException
    {
        // Both constructors fetch the digest from the IBMJCE provider, so an unavailable algorithm
        // fails at construction rather than at first use.
        this.digest = MessageDigest.getInstance(digestAlgorithm, IBMJCE.getInstance());
    }

    /**
     * Lets subclasses choose another digest algorithm while reusing all the DSA arithmetic.
     */
    protected SHA1withDSA(String _digest)
      throws NoSuchAlgorithmException, NoSuchProviderException
    {
        this.digest = MessageDigest.getInstance(_digest, IBMJCE.getInstance());
    }

    protected Object engineGetParameter(String s)
      throws InvalidParameterException
    {
        // Parameters are neither read nor set; both accessors throw UnsupportedOperationException
        // instead of the declared InvalidParameterException.
        throw new UnsupportedOperationException();
    }

    /**
     * Empty here; both init methods call it before touching any field, so an override that throws
     * leaves the previous key and state in place.
     */
    protected void checkParams(DSAParams _params)
      throws InvalidKeyException
    {
    }

    protected void engineInitSign(PrivateKey _key)
      throws InvalidKeyException
    {
        if (!(_key instanceof java.security.interfaces.DSAPrivateKey)) {
            throw new InvalidKeyException(strings[11] + _key);
        } else {
            java.security.interfaces.DSAPrivateKey dsakey = (java.security.interfaces.DSAPrivateKey)_key;
            DSAParams dsaparams = dsakey.getParams();
            if (dsaparams == null) {
                throw new InvalidKeyException(strings[12]);
            } else {
                checkParams(dsaparams);
                // Fields are overwritten only after all checks pass; publicY is cleared so no key
                // from an earlier verify init remains.
                state = 1;
                params = dsaparams;
                privateX = dsakey.getX();
                publicY = null;
                prime = dsaparams.getP();
                subprime = dsaparams.getQ();
                generator = dsaparams.getG();
                // Example: a 160-bit q gives ceil(160/8) = 20, and a 224-bit q gives 28.
                qByteLength = (new Double(Math.ceil((float)subprime.bitLength() / 8F))).intValue();
                // Discards any bytes fed in before this init.
                digest.reset();
                return;
            }
        }
    }

    protected void engineInitVerify(PublicKey _key)
      throws InvalidKeyException
    {
        if (!(_key instanceof java.security.interfaces.DSAPublicKey)) {
            throw new InvalidKeyException(strings[2] + _key);
        } else {
            java.security.interfaces.DSAPublicKey dsakey = (java.security.interfaces.DSAPublicKey)_key;
            DSAParams dsaparams = dsakey.getParams();
            if (dsaparams == null) {
                throw new InvalidKeyException(strings[3]);
            } else {
                checkParams(dsaparams);
                // Mirrors engineInitSign, but clears privateX and takes y from the key instead.
                state = 2;
                params = dsaparams;
                privateX = null;
                publicY = dsakey.getY();
                prime = dsaparams.getP();
                subprime = dsaparams.getQ();
                generator = dsaparams.getG();
                qByteLength = (new Double(Math.ceil((float)subprime.bitLength() / 8F))).intValue();
                digest.reset();
                return;
            }
        }
    }

    protected void engineSetParameter(String s, Object obj)
      throws InvalidParameterException
    {
        throw new UnsupportedOperationException();
    }

    // Inverse of bigInteger modulo bigInteger1 via the extended Euclidean algorithm
    private BigInteger modInverse(BigInteger bigInteger, BigInteger bigInteger1)
    {
        // Runs extended Euclid on (m, a), with bigInteger4 tracking the coefficient of a. For a=3
        // and m=7, the quotients 2 then 3 leave bigInteger4 = -2, and -2 mod 7 = 5, since 3*5 = 15
        // ≡ 1. A zero a would divide by zero, so the caller passes only 1 < k < q.
        BigInteger bigInteger2 = bigInteger1;
        BigInteger bigInteger3 = bigInteger;
        BigInteger bigInteger4 = BigInteger.ZERO;
        BigInteger bigInteger5 = BigInteger.ONE;
        do
        {
            BigInteger bigInteger6 = bigInteger2.divide(bigInteger3);
            BigInteger bigInteger7 = bigInteger3;
            bigInteger3 = bigInteger2.subtract(bigInteger6.multiply(bigInteger7));
            bigInteger2 = bigInteger7;
            BigInteger bigInteger8 = bigInteger5;
            bigInteger5 = bigInteger4.subtract(bigInteger6.multiply(bigInteger8));
            bigInteger4 = bigInteger8;
        } while(bigInteger3.compareTo(BigInteger.ZERO) > 0);
        return bigInteger4.mod(bigInteger1);
    }

    protected byte[] engineSign()
      throws SignatureException
    {
        return signWithRandom(getRandom());
    }

    private SecureRandom getRandom()
    {
        // Chosen once and cached: appRandom if it is set, otherwise JCAUtil's generator. Later
        // engineSign calls reuse it.
        if(random == null)
            if(appRandom != null)
                random = appRandom;
            else
                random = JCAUtil.getSecureRandom();
        return random;
    }

    /**
     * Protected so a caller can supply its own generator. digest.digest() also resets the digest
     * for the next message.
     */
    protected byte[] signWithRandom(SecureRandom _random)
      throws SignatureException
    {
        byte abyte0[] = digest.digest();
        if(qByteLength < abyte0.length)
        {
            byte abyte1[] = new byte[qByteLength];
            System.arraycopy(abyte0, 0, abyte1, 0, abyte1.length);
            abyte0 = abyte1;
        }
        // Pick a nonce k with 1 < k < q
        BigInteger k;
        boolean flag;
        do
        {
            int i = subprime.bitLength();
            // Draws uniformly from 0 to 2^bitLength(q)-1 and retries until the value lies strictly
            // between 1 and q.
            k = new BigInteger(i, _random);
            flag = false;
            if(k.compareTo(subprime) < 0)
            {
                if(k.compareTo(BigInteger.ONE) > 0)
                    flag = true;
            }
        } while(!flag);
        // r here is k^-1 mod q, not a signature component.
        BigInteger r = modInverse(k, subprime);
        BigInteger big01 = generator.modPow(k, prime);
        // big_s is (g^k mod p) mod q and is written first; big_v is k^-1 times (H + x·big_s) mod q
        // and is written second.
        BigInteger big_s = big01.mod(subprime);
        BigInteger big02 = (new BigInteger(1, abyte0)).add(privateX.multiply(big_s));
        BigInteger big_v = r.multiply(big02).mod(subprime);
        BigInteger abiginteger[] = new BigInteger[2];
        abiginteger[0] = big_s;
        abiginteger[1] = big_v;
        try
        {
            // Encodes SEQUENCE { INTEGER, INTEGER }; 100 is only the initial buffer size.
            DerOutputStream derStream = new DerOutputStream(100);
            derStream.putInteger(abiginteger[0]);
            derStream.putInteger(abiginteger[1]);
            return (new DerValue(DerValue.tag_Sequence, derStream.toByteArray())).toByteArray();
        }
        catch(IOException ioexception1)
        {
            throw new SignatureException(strings[0]);
        }
    }

    protected void engineUpdate(byte byte0)
      throws SignatureException
    {
        // Message bytes accumulate in the digest from the last init, sign or verify until one of
        // those finishes or resets it.
        digest.update(byte0);
    }

    protected void engineUpdate(byte abyte0[], int i, int j)
      throws SignatureException
    {
        digest.update(abyte0, i, j);
    }

    protected boolean engineVerify(byte abyte0[])
      throws SignatureException
    {
        BigInteger r;
        BigInteger s;
        try
        {
            DerInputStream derStream = new DerInputStream(abyte0);
            // Expects a DER SEQUENCE of two INTEGERs; malformed input resets the digest and
            // becomes a SignatureException.
            DerValue aderValue[] = derStream.getSequence(2);
            r = aderValue[0].getInteger();
            s = aderValue[1].getInteger();
        }
        catch(IOException ioException)
        {
            digest.reset();
            throw new SignatureException(strings[1] + ioException);
        }
        // Each component must lie in 1..q-1. Any value out of range returns false after resetting
        // the digest, so the next message starts clean.
        if(r.compareTo(BigInteger.ZERO) <= 0)
        {
            digest.reset();
            return false;
        }
        if(s.compareTo(BigInteger.ZERO) <= 0)
        {
            digest.reset();
            return false;
        }
        if(r.compareTo(subprime) >= 0)
        {
            digest.reset();
            return false;
        }
        if(s.compareTo(subprime) >= 0)
        {
            digest.reset();
            return false;
        }
        byte abyte2[] = digest.digest();
        if(qByteLength < abyte2.length)
        {
            byte abyte3[] = new byte[qByteLength];
            System.arraycopy(abyte2, 0, abyte3, 0, abyte3.length);
            abyte2 = abyte3;
        }
        BigInteger w = new BigInteger(1, abyte2);
        // With w1 = s^-1 mod q, the check computes ((g^(H·w1) · y^(r·w1)) mod p) mod q and accepts
        // only when it equals r.
        BigInteger w1 = s.modInverse(subprime);
        BigInteger u1 = w.multiply(w1).mod(subprime);
        BigInteger u2 = r.multiply(w1).mod(subprime);
        BigInteger v = generator.modPow(u1, prime).multiply(publicY.modPow(u2, prime)).mod(prime).mod(subprime);
        return v.compareTo(r) == 0;
    }

    public String toString()
    {
        // Prints the state name, and once initialized also p, q and g in hex; before init those
        // fields are null, so they are skipped.
        StringBuffer stringbuffer = new StringBuffer(128);
        try
        {
            stringbuffer.append(strings[7]);
            stringbuffer.append(stateNames[state]);
            stringbuffer.append(')');
            if(state != 0)
            {
                stringbuffer.append(strings[9]);
                stringbuffer.append(strings[10]);
                stringbuffer.append(prime.toString(16));
                stringbuffer.append(strings[8]);
                stringbuffer.append(strings[5]);
                stringbuffer.append(subprime.toString(16));
                stringbuffer.append(strings[4]);
                stringbuffer.append(strings[6]);
                stringbuffer.append(generator.toString(16));
                stringbuffer.append("\n");
            }
        }
        catch(UnsupportedOperationException unsupportedoperationexception)
        {
            throw unsupportedoperationexception;
        }
        return stringbuffer.toString();
    }
}
