/*
 * Performs raw RSA on byte arrays with no padding: the public operation is a single modPow, while
 * the private operation takes a CRT path for CRT keys and a plain blinded modPow otherwise. Input
 * bytes are read as an unsigned integer that must be smaller than the modulus, and results are
 * always returned at the modulus byte length. Blinding factors come from a WeakHashMap keyed by
 * modulus, shared by all threads and guarded by synchronizing on the map itself.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.interfaces.RSAKey;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.BadPaddingException;

public final class RSACore
{

    private RSACore()
    {
    }

    /**
     * Rounds the bit length up to whole bytes: 2048 bits gives (2048+7)>>3 = 256, 2049 bits gives
     * 257.
     */
    public static int getByteLength(BigInteger biginteger)
    {
        int i = biginteger.bitLength();
        return i + 7 >> 3;
    }

    public static int getByteLength(RSAKey rsakey)
    {
        return getByteLength(rsakey.getModulus());
    }

    /**
     * When the range covers the whole array, the caller's array itself is returned, so the result
     * may share storage with the input; otherwise j bytes starting at offset i are copied.
     */
    public static byte[] convert(byte abyte0[], int i, int j)
    {
        if(i == 0 && j == abyte0.length)
            return abyte0;
        byte abyte1[] = new byte[j];
        System.arraycopy(abyte0, i, abyte1, 0, j);
        return abyte1;
    }

    public static byte[] rsa(byte abyte0[], java.security.interfaces.RSAPublicKey rsapublickey)
        throws BadPaddingException
    {
        return rawCrypt(abyte0, rsapublickey.getModulus(), rsapublickey.getPublicExponent());
    }

    /**
     * Delegates with the check flag set, so every CRT result is re-verified with the public
     * exponent.
     */
    @Deprecated
    public static byte[] rsa(byte abyte0[], java.security.interfaces.RSAPrivateKey rsaprivatekey)
        throws BadPaddingException
    {
        return rsa(abyte0, rsaprivatekey, true);
    }

    /**
     * The flag only matters on the CRT path; a key without CRT parameters goes through blinded
     * exponentiation and ignores it.
     */
    public static byte[] rsa(byte abyte0[], java.security.interfaces.RSAPrivateKey rsaprivatekey, boolean flag)
        throws BadPaddingException
    {
        if(rsaprivatekey instanceof java.security.interfaces.RSAPrivateCrtKey)
            return crtDecrypt(abyte0, (java.security.interfaces.RSAPrivateCrtKey)rsaprivatekey, flag);
        else
            return blindedDecrypt(abyte0, rsaprivatekey.getModulus(), rsaprivatekey.getPrivateExponent());
    }

    private static byte[] rawCrypt(byte abyte0[], BigInteger biginteger, BigInteger biginteger1)
        throws BadPaddingException
    {
        BigInteger biginteger2 = bytesToInteger(abyte0, biginteger);
        biginteger2 = biginteger2.modPow(biginteger1, biginteger);
        return integerToBytes(biginteger2, getByteLength(biginteger));
    }

    /**
     * No public exponent is available here, so blindingFor receives null for it; the input is
     * multiplied by the blind factor before exponentiation and by the unblind factor afterwards,
     * each followed by reduction mod n.
     */
    private static byte[] blindedDecrypt(byte abyte0[], BigInteger biginteger, BigInteger biginteger1)
        throws BadPaddingException
    {
        BigInteger biginteger2 = bytesToInteger(abyte0, biginteger);
        BlindingPair blindingpair = null;
        blindingpair = blindingFor(null, biginteger1, biginteger);
        biginteger2 = biginteger2.multiply(blindingpair.blind);
        biginteger2 = biginteger2.mod(biginteger);
        biginteger2 = biginteger2.modPow(biginteger1, biginteger);
        biginteger2 = biginteger2.multiply(blindingpair.unblind);
        biginteger2 = biginteger2.mod(biginteger);
        return integerToBytes(biginteger2, getByteLength(biginteger));
    }

    /**
     * Standard CRT recombination on the blinded value c: m1 = c^dP mod p, m2 = c^dQ mod q, h = (m1
     * - m2)·qInv mod p, m = m2 + h·q. Example with p=3, q=5, qInv=2: m1=2, m2=4 gives h=-2, then
     * +3 is 1, times 2 is 2, mod 3 is 2, and m = 2·5 + 4 = 14, which is 2 mod 3 and 4 mod 5.
     */
    private static byte[] crtDecrypt(byte abyte0[], java.security.interfaces.RSAPrivateCrtKey rsaprivatecrtkey, boolean flag)
        throws BadPaddingException
    {
        BigInteger biginteger = rsaprivatecrtkey.getModulus();
        BigInteger biginteger2 = bytesToInteger(abyte0, biginteger);
        BigInteger biginteger3 = biginteger2;
        BigInteger biginteger4 = rsaprivatecrtkey.getPrimeP();
        BigInteger biginteger5 = rsaprivatecrtkey.getPrimeQ();
        BigInteger biginteger6 = rsaprivatecrtkey.getPrimeExponentP();
        BigInteger biginteger7 = rsaprivatecrtkey.getPrimeExponentQ();
        BigInteger biginteger8 = rsaprivatecrtkey.getCrtCoefficient();
        BigInteger biginteger9 = rsaprivatecrtkey.getPublicExponent();
        BlindingPair blindingpair = blindingFor(biginteger9, rsaprivatecrtkey.getPrivateExponent(), biginteger);
        biginteger3 = biginteger3.multiply(blindingpair.blind);
        biginteger3 = biginteger3.mod(biginteger);
        BigInteger biginteger10 = biginteger3.modPow(biginteger6, biginteger4);
        BigInteger biginteger11 = biginteger3.modPow(biginteger7, biginteger5);
        BigInteger biginteger12 = biginteger10.subtract(biginteger11);
        // Adding p once does not have to make the difference non-negative, but the mod p that
        // follows returns a value in [0, p) either way.
        if(biginteger12.signum() < 0)
            biginteger12 = biginteger12.add(biginteger4);
        biginteger12 = biginteger12.multiply(biginteger8);
        biginteger12 = biginteger12.mod(biginteger4);
        biginteger12 = biginteger12.multiply(biginteger5);
        biginteger12 = biginteger12.add(biginteger11);
        biginteger12 = biginteger12.multiply(blindingpair.unblind);
        biginteger12 = biginteger12.mod(biginteger);
        // The check raises the unblinded result to the public exponent and compares it with the
        // original, unblinded input, not the blinded copy; a mismatch throws with strings[1].
        if(flag && !biginteger2.equals(biginteger12.modPow(biginteger9, biginteger)))
            throw new BadPaddingException(strings[1]);
        else
            return integerToBytes(biginteger12, getByteLength(biginteger));
    }

    /**
     * The sign argument 1 makes a leading byte with its high bit set count as positive; a value
     * equal to or above the modulus is rejected with strings[0].
     */
    private static BigInteger bytesToInteger(byte abyte0[], BigInteger biginteger)
        throws BadPaddingException
    {
        BigInteger biginteger1 = new BigInteger(1, abyte0);
        if(biginteger1.compareTo(biginteger) >= 0)
            throw new BadPaddingException(strings[0]);
        else
            return biginteger1;
    }

    /**
     * toByteArray gives two's-complement output, which may be one byte longer because of a leading
     * zero sign byte, or shorter when the value has leading zero bytes. Example for length 256:
     * 257 bytes starting with 0 are cut to 256, and 254 bytes are copied in at offset 2 behind two
     * zero bytes. After a copy, the temporary array is zeroed.
     */
    private static byte[] integerToBytes(BigInteger biginteger, int i)
    {
        byte abyte0[] = biginteger.toByteArray();
        int j = abyte0.length;
        if(j == i)
            return abyte0;
        if(j == i + 1 && abyte0[0] == 0)
        {
            byte abyte2[] = new byte[i];
            System.arraycopy(abyte0, 1, abyte2, 0, i);
            Arrays.fill(abyte0, (byte) 0);
            return abyte2;
        }
        // Any length still above or equal to the target at this point trips the assertion, but
        // only when assertions are enabled for this class.
        if(!assertionsDisabled && j >= i)
        {
            throw new AssertionError();
        } else
        {
            byte abyte1[] = new byte[i];
            System.arraycopy(abyte0, 0, abyte1, i - j, j);
            Arrays.fill(abyte0, (byte) 0);
            return abyte1;
        }
    }

    /**
     * The map is only locked for lookups and stores, while building a BlindingState happens
     * outside the lock. If another thread stored a state in between, this call still uses the one
     * it built itself.
     */
    private static BlindingPair blindingFor(BigInteger biginteger, BigInteger biginteger1, BigInteger biginteger2)
    {
        BlindingPair blindingpair = null;
        BlindingState blindingstate = null;
        synchronized(blindingCache)
        {
            blindingstate = blindingCache.get(biginteger2);
        }
        if(blindingstate == null)
        {
            blindingstate = new BlindingState(biginteger, biginteger1, biginteger2);
            synchronized(blindingCache)
            {
                BlindingState blindingstate1 = blindingCache.get(biginteger2);
                if(blindingstate1 == null)
                    blindingCache.put(biginteger2, blindingstate);
            }
        }
        // pairFor yields the blind and unblind multipliers; a null result means the cached state
        // cannot serve these exponents.
        blindingpair = blindingstate.pairFor(biginteger, biginteger1, biginteger2);
        if(blindingpair == null)
        {
            // the cached state no longer fits this key: replace it if still cached
            BlindingState blindingstate2 = new BlindingState(biginteger, biginteger1, biginteger2);
            synchronized(blindingCache)
            {
                BlindingState blindingstate3 = blindingCache.get(biginteger2);
                if(blindingstate3 != null)
                    blindingCache.put(biginteger2, blindingstate2);
            }
            // The pair always comes from the newly built state, whether or not it made it into the
            // map; a state is never inserted here if the entry has vanished in the meantime.
            blindingpair = blindingstate2.pairFor(biginteger, biginteger1, biginteger2);
        }
        return blindingpair;
    }

    private static final boolean useBlinding = true;

    static final boolean assertionsDisabled;
    private static final Map<BigInteger, BlindingState> blindingCache;

    private static final String[] strings;
    // Decodes the XOR-masked message strings.
    static {
        // The same position-keyed XOR pass fills index 0 and then index 1; the final case also
        // assigns assertionsDisabled and creates the weak blinding map, so those static finals are
        // set only on that path.
        String[] decoded = new String[2];
        String[] target = decoded;
        int j = 0;
        String s = "";
        int k = -1;
        while (true)
            {
                char ac[] = s.toCharArray();
                int l = ac.length;
                for(int i1 = 0; l > i1; i1++)
                    {
                        char c = ac[i1];
                        char c1;
                        switch(i1 % 5)
                            {
                            case 0:
                                c1 = 's';
                                break;

                            case 1:
                                c1 = 'b';
                                break;

                            case 2:
                                c1 = 'x';
                                break;

                            case 3:
                                c1 = '[';
                                break;

                            default:
                                c1 = '\001';
                                break;
                            }
                        ac[i1] = (char)(c ^ c1);
                    }

                String s4 = new String(ac).intern();
                switch(k)
                    {
                    case 0:
                        target[j] = s4;
                        strings = decoded;
                        assertionsDisabled = !RSACore.class.desiredAssertionStatus();
                        blindingCache = new WeakHashMap<>();
                        break;

                    default:
                        target[j] = s4;
                        target = decoded;
                        j = 1;
                        s = "";
                        k = 0;
                        continue;
                    }
                break;
            }
    }
}
