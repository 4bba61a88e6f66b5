package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Security;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

final class DSAPublicKey extends X509Key implements java.security.interfaces.DSAPublicKey, Serializable {
    private BigInteger y;
    private int id;
    static int number = 0;

    private byte[] token;

    static final long serialVersionUID = 3427401475246011291L;

    private static Debug debug = null;
    private static String className = null;
    private static final String[] stringTable;
    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 102;
                break;
            case 1:
                mask = 4;
                break;
            case 2:
                mask = 60;
                break;
            case 3:
                mask = 9;
                break;
            case 4:
                mask = 74;
                break;
            case 5:
                mask = 49;
                break;
            default:
                mask = 11;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }
    static {
        // The table is packed in two parts with their own keys; each entry is preceded by its length.
        String[] table = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 123;
        boolean secondPart = false;
        for (;;) {
            pos++;
            if (packed.isEmpty()) break;
            String chunk = packed.substring(pos, pos + chunkLength);
            table[count++] = decodeString(chunk, key);
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            pos = -1;
            key = 112;
            secondPart = true;
        }
        stringTable = table;
        DSAPublicKey.number = 0;
        debug = Debug.getInstance(stringTable[4]);
        className = stringTable[14];
    }

    public DSAPublicKey(BigInteger y,
                          BigInteger p, BigInteger q, BigInteger g)
        throws InvalidKeyException
    {
        if (DSAPublicKey.debug != null) {
            Object[] args = new Object[] { y, p, q, g };
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[9], args);
        }
        this.y = y;

        this.algid = new AlgIdDSA(p, q, g);

        KeyPairUtils flower = new KeyPairUtils();
        try {
            this.key = new DerValue(DerValue.tag_Integer, this.y.toByteArray()).
                toByteArray();
            this.encode();
        } catch (IOException e) {
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exception(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[9], e);
            }
            throw new InvalidKeyException(DSAPublicKey.stringTable[15] +
                e.getMessage());
        }

        try{
            DSAParams jelly = this.getParams();
            DSAParameterSpec sandwich = new DSAParameterSpec(jelly.getP(),
                jelly.getQ(), jelly.getG());

            flower.initializeDSA(p.bitLength(), null, null, null, sandwich);
        } catch (InvalidParameterException e) {
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exception(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[9], e);
            }
            throw new InvalidKeyException(DSAPublicKey.stringTable[19]);
        }

        this.token = flower.generateToken(this);

        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[9]);
        }
    }

    public DSAPublicKey(byte[] encoded)
        throws InvalidKeyException
    {
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[3], encoded);
        }
        KeyPairUtils flower = new KeyPairUtils();

        this.id = number++;
        this.decode(encoded);

        int pBits = 0;

        try {
            pBits = this.getParams().getP().bitLength();
            flower.initializeDSA(pBits, null, null, null, (DSAParameterSpec) this.getParams());
        } catch (InvalidParameterException e) {
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exception(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[9], e);
            }
            throw new InvalidKeyException(DSAPublicKey.stringTable[18]);
        }
        this.token = flower.generateToken(this);
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[9]);
        }
    }

    public BigInteger getY()
    {
        BigInteger result = null;

        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[5]);
        }
        result = this.y;
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[0], result);
        }
        return result;
    }

    public byte[] getToken()
    {
        byte[] result = null;

        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[21]);
        }
        result = this.token;
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[13], result);
        }
        return result;
    }

    public DSAParams getParams()
    {
        DSAParams result = null;

        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[20]);
        }
        try {
            if (this.algid instanceof DSAParams) {
                result = (DSAParams) this.algid;
                if (DSAPublicKey.debug != null) {
                    DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC,
                        DSAPublicKey.className, DSAPublicKey.stringTable[7],
                        this.algid);
                }
                return result;
            }

            AlgorithmParameters algParameters = this.algid.getAlgParameters();

            if (algParameters != null) {
                DSAParameterSpec parameterSpec = algParameters.getParameterSpec(java.security.spec.DSAParameterSpec.class);

                if (DSAPublicKey.debug != null) {
                    DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC,
                        DSAPublicKey.className, DSAPublicKey.stringTable[7],
                        parameterSpec);
                }
                return parameterSpec;
            }
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[7], null);
            }
            return null;
        } catch (InvalidParameterSpecException e) {
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exception(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[7], e);
                DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[7], null);
            }
            return null;
        }
    }

    protected void parseKeyBits()
        throws InvalidKeyException
    {
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[12]);
        }
        try {
            DerInputStream in = new DerInputStream(this.key);

            this.y = in.getInteger();
        } catch (IOException e) {
            if (DSAPublicKey.debug != null) {
                DSAPublicKey.debug.exception(Debug.TYPE_PUBLIC,
                    DSAPublicKey.className, DSAPublicKey.stringTable[8], e);
            }
            throw new InvalidKeyException(DSAPublicKey.stringTable[6] +
                e.getMessage());
        }
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[8]);
        }
    }

    public String toString()
    {
        if (DSAPublicKey.debug != null) {
            DSAPublicKey.debug.entry(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[16]);
            DSAPublicKey.debug.exit(Debug.TYPE_PUBLIC, DSAPublicKey.className,
                DSAPublicKey.stringTable[2]);
        }
        if ((Security.getProvider(DSAPublicKey.stringTable[10]) == null) &&
                (Security.getProvider(DSAPublicKey.stringTable[17]) == null)) {
            return DSAPublicKey.stringTable[11] + this.y.toString() + "\n";
        }
        return DSAPublicKey.stringTable[1] + this.y.toString() + "\n";
    }
}
