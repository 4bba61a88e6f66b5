/*
 * Holds an RSA private key in Chinese Remainder Theorem form and keeps its fields in step with a
 * PKCS#1 RSAPrivateKey DER encoding. The component constructor turns zero arguments into gaps, has
 * fillCrtParameters order the primes and fill those gaps, checks the key length, then writes the
 * nine-integer sequence into key and calls encode(). The byte constructor calls decode and then
 * the same length check, and parseKeyBits reads that sequence from key back into the fields.
 * Failures in either path surface as InvalidKeyException or IOException whose text starts with an
 * entry of messages.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;

final class RSAPrivateCrtKey extends PrivateKeyInfo implements java.security.interfaces.RSAPrivateCrtKey,
        Serializable {
    static final long serialVersionUID = 4979297236007557055L;

    /**
     * Stays zero for keys built from components; parseKeyBits overwrites it with the encoded value
     * and rejects any whose int value is not zero.
     */
    private BigInteger version = BigInteger.ZERO;
    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;

    /**
     * Only used as exception text prefixes: index 0 for any parse failure, 1 for trailing bytes, 2
     * for a nonzero version, 3 for a failure while completing CRT values, 4 for a DER encoding
     * failure.
     */
    private static final String[] messages;

    // Decodes the five XOR-masked message strings in turn.
    static {
        String[] decodedMessages = new String[5];
        {
            String obfuscatedMessage = "";
            String cleanMessage = null;
            int messageIndex = 0;
            int isUnicodeDecoded = -1;
            do {
                char[] charArray = obfuscatedMessage.toCharArray();
                int length = charArray.length;
                for (int index = 0; index < length; index++) {
                    char c = charArray[index];
                    int i = c;
                    switch (index % 5) {
                        case 0:
                            c = (char)(i ^ 0x4a);
                        break;
                        case 1:
                            c = (char)(i ^ 0x2c);
                        break;
                        case 2:
                            c = (char)(i ^ 0x6e);
                        break;
                        case 3:
                            c = (char)(i ^ 0x22);
                        break;
                        default:
                            c = (char)(i ^ 0x4f);
                        break;
                    }
                    charArray[index] = c;
                }
                cleanMessage = new String(charArray);
                cleanMessage = cleanMessage.intern();
                // The state walks from -1 through 0, 1, 2 and 3 and back to -1, storing one result
                // per pass into slots 0 to 4, so the loop stops after exactly five passes.
                switch (isUnicodeDecoded) {
                    case 0:
                        decodedMessages[messageIndex++] = cleanMessage;
                        obfuscatedMessage = "";
                        isUnicodeDecoded = 1;
            break;
                    case 1:
                        decodedMessages[messageIndex++] = cleanMessage;
                        obfuscatedMessage = "";
                        isUnicodeDecoded = 2;
            break;
                    case 2:
                        decodedMessages[messageIndex++] = cleanMessage;
                        obfuscatedMessage = "";
                        isUnicodeDecoded = 3;
            break;
                    case 3:
                        decodedMessages[messageIndex++] = cleanMessage;
                        isUnicodeDecoded = -1;
                    break;
                    default:
                        decodedMessages[messageIndex++] = cleanMessage;
                        obfuscatedMessage = "";
                        isUnicodeDecoded = 0;
            break;
                }
            } while(isUnicodeDecoded > -1);
        }
        messages = decodedMessages;
    }

    /**
     * Every argument must be non-null, because compareTo is called on each before any try block. A
     * zero argument means "derive this value", but the public exponent is never derived, so a zero
     * there always ends in InvalidKeyException.
     */
    public RSAPrivateCrtKey(BigInteger modulus, BigInteger privExp, BigInteger pubExp, BigInteger prP, BigInteger prQ,
            BigInteger prPExp, BigInteger prQExp, BigInteger prCoeff) throws InvalidKeyException {
        this.algid = new AlgIdRSA();
        byte[][] iVals = new byte[][] { modulus.compareTo(BigInteger.ZERO) == 0 ? null : modulus.toByteArray(),
                privExp.compareTo(BigInteger.ZERO) == 0 ? null : privExp.toByteArray(),
                pubExp.compareTo(BigInteger.ZERO) == 0 ? null : pubExp.toByteArray(),
                prP.compareTo(BigInteger.ZERO) == 0 ? null : prP.toByteArray(),
                prQ.compareTo(BigInteger.ZERO) == 0 ? null : prQ.toByteArray(),
                prPExp.compareTo(BigInteger.ZERO) == 0 ? null : prPExp.toByteArray(),
                prQExp.compareTo(BigInteger.ZERO) == 0 ? null : prQExp.toByteArray(),
                prCoeff.compareTo(BigInteger.ZERO) == 0 ? null : prCoeff.toByteArray() };

        // Any runtime failure inside fillCrtParameters, such as a null prime or a value with no
        // modular inverse, is turned into InvalidKeyException.
        try {
            fillCrtParameters(iVals);
        } catch (Exception e) {
            throw new InvalidKeyException(messages[3] + e.getMessage());
        }

        // fillCrtParameters replaced every slot with a two's-complement array that carries a sign
        // byte where needed, so these signed constructors give the positive values back.
        this.modulus = new BigInteger(iVals[0]);
        this.privateExponent = new BigInteger(iVals[1]);
        this.publicExponent = new BigInteger(iVals[2]);
        this.primeP = new BigInteger(iVals[3]);
        this.primeQ = new BigInteger(iVals[4]);
        this.primeExponentP = new BigInteger(iVals[5]);
        this.primeExponentQ = new BigInteger(iVals[6]);
        this.crtCoefficient = new BigInteger(iVals[7]);

        RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), this.publicExponent);

        try {
            // The sequence follows PKCS#1 order, with the public exponent before the private
            // exponent, which is the reverse of the constructor's parameter order.
            DerValue[] vals = new DerValue[9];
            vals[0] = new DerValue(DerValue.tag_Integer, this.version.toByteArray());
            vals[1] = new DerValue(DerValue.tag_Integer, this.modulus.toByteArray());
            vals[2] = new DerValue(DerValue.tag_Integer, this.publicExponent.toByteArray());
            vals[3] = new DerValue(DerValue.tag_Integer, this.privateExponent.toByteArray());
            vals[4] = new DerValue(DerValue.tag_Integer, this.primeP.toByteArray());
            vals[5] = new DerValue(DerValue.tag_Integer, this.primeQ.toByteArray());
            vals[6] = new DerValue(DerValue.tag_Integer, this.primeExponentP.toByteArray());
            vals[7] = new DerValue(DerValue.tag_Integer, this.primeExponentQ.toByteArray());
            vals[8] = new DerValue(DerValue.tag_Integer, this.crtCoefficient.toByteArray());

            DerOutputStream drvPKI = new DerOutputStream();
            drvPKI.putSequence(vals);
            // algid was set at the start and key is set here, both before encode() is called.
            this.key = drvPKI.toByteArray();
            encode();
        } catch (IOException e) {
            throw new InvalidKeyException(messages[4] + e.getMessage());
        }
    }

    /**
     * decode must leave modulus and publicExponent set, since the length check reads them directly
     * afterward.
     */
    public RSAPrivateCrtKey(byte[] key) throws InvalidKeyException {
        try {
            decode(key);
            RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), this.publicExponent);
        } catch (IOException e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    /**
     * After the component constructor, primeP is never smaller than primeQ; decoded keys keep the
     * order of their encoding.
     */
    @Override
    public BigInteger getModulus() {
        return modulus;
    }

    @Override
    public BigInteger getPrivateExponent() {
        return privateExponent;
    }

    @Override
    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    @Override
    public BigInteger getPrimeP() {
        return primeP;
    }

    @Override
    public BigInteger getPrimeQ() {
        return primeQ;
    }

    @Override
    public BigInteger getPrimeExponentP() {
        return primeExponentP;
    }

    @Override
    public BigInteger getPrimeExponentQ() {
        return primeExponentQ;
    }

    @Override
    public BigInteger getCrtCoefficient() {
        return crtCoefficient;
    }

    protected void parseKeyBits() throws IOException {
        try {
            DerValue val = new DerValue(key);

            // The version is read first and the eight integers follow in the same order as the
            // component constructor writes them.
            version = val.getData().getInteger();

            if (version.intValue() != 0) {
                throw new IOException(messages[2]);
            }

            this.modulus = val.getData().getPositiveBigInteger();
            this.publicExponent = val.getData().getPositiveBigInteger();
            this.privateExponent = val.getData().getPositiveBigInteger();
            this.primeP = val.getData().getPositiveBigInteger();
            this.primeQ = val.getData().getPositiveBigInteger();
            this.primeExponentP = val.getData().getPositiveBigInteger();
            this.primeExponentQ = val.getData().getPositiveBigInteger();
            this.crtCoefficient = val.getData().getPositiveBigInteger();

            // Bytes left after the eighth integer make the encoding invalid rather than being
            // ignored.
            if (val.getData().available() != 0) {
                throw new IOException(messages[1]);
            }
        } catch (Exception e) {
            // This also wraps the IOExceptions thrown above, so a version or trailing-byte error
            // carries both the messages[0] prefix and its own text.
            throw new IOException(messages[0] + e.getMessage());
        }
    }

    // Orders the primes so that p > q and derives any missing CRT values from the primes and exponents.
    private static void fillCrtParameters(final byte[][] crt) {
        BigInteger[] values = new BigInteger[8];

        for (int i=0; i<8; ++i)
            if (crt[i] != null)
                values[i] = new BigInteger(1, crt[i]);

        if ((values[3].compareTo(values[4])) < 0) {
            BigInteger t = values[3];
            values[3] = values[4];
            values[4] = t;

            t = values[5];
            values[5] = values[6];
            values[6] = t;

            // The coefficient is the inverse of q modulo p, so after a swap any supplied value no
            // longer matches and is recomputed.
            values[7] = null;
        }

        if (values[7] == null)
            values[7] = values[4].modInverse(values[3]);

        if (values[0] == null)
            values[0] = values[3].multiply(values[4]);

        if (values[1] == null) {
            BigInteger t_1 = values[3].subtract(BigInteger.ONE);
            BigInteger q_1 = values[4].subtract(BigInteger.ONE);
            // The private exponent is the inverse of e modulo (p-1)(q-1); if e and that product
            // share a factor, modInverse throws.
            values[1] = values[2].modInverse(t_1.multiply(q_1));
        }

        if (values[5] == null)
            values[5] = values[1].mod(values[3].subtract(BigInteger.ONE));

        if (values[6] == null)
            values[6] = values[1].mod(values[4].subtract(BigInteger.ONE));

        // A slot still null here, such as a missing public exponent, throws NullPointerException,
        // which the constructor reports as InvalidKeyException.
        for (int i = 0; i < 8; ++i) {
            crt[i] = values[i].toByteArray();
        }
    }
}
