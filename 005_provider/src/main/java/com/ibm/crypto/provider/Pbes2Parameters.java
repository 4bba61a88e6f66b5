package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

abstract class Pbes2Parameters extends AlgorithmParametersSpi {
    private static final int[] pbkdf2OidBytes;

    private static final int[] pbes2OidBytes;

    private static final int[] hmacSha1OidBytes;

    private static final int[] hmacSha224OidBytes;

    private static final int[] hmacSha256OidBytes;

    private static final int[] hmacSha384OidBytes;

    private static final int[] hmacSha512OidBytes;

    private static final int[] aes128CbcOidBytes;

    private static final int[] aes192CbcOidBytes;

    private static final int[] aes256CbcOidBytes;
    private static ObjectIdentifier pbkdf2Oid;
    private static ObjectIdentifier pbes2Oid;

    private static ObjectIdentifier hmacSha1Oid;

    private static ObjectIdentifier hmacSha224Oid;

    private static ObjectIdentifier hmacSha256Oid;

    private static ObjectIdentifier hmacSha384Oid;

    private static ObjectIdentifier hmacSha512Oid;

    private static ObjectIdentifier aes128CbcOid;

    private static ObjectIdentifier aes192CbcOid;

    private static ObjectIdentifier aes256CbcOid;
    private String algorithmName = null;
    private byte[] salt = null;
    private int iterationCount = 0;
    private AlgorithmParameterSpec paramSpec = null;
    private ObjectIdentifier prfOid = hmacSha1Oid;

    private ObjectIdentifier cipherOid = null;

    private int keySize = -1;

    Pbes2Parameters(String algName)
        throws NoSuchAlgorithmException
    {
        algorithmName = algName;

        if(algName.startsWith(messages[20]))
        {
            int sepIx = algName.indexOf(messages[22], 8);
            if(sepIx > 0)
            {
                String prfName = algName.substring(7, sepIx);
                String cipherName = algName.substring(sepIx + 3);
                if((sepIx = cipherName.indexOf(messages[21])) > 0)
                {
                    keySize = Integer.parseInt(cipherName.substring(0, sepIx));
                    cipherName = cipherName.substring(sepIx + 3);
                }
                else
                {
                    if((sepIx = cipherName.indexOf('_')) > 0)
                    {
                        int endIx = cipherName.indexOf('/', sepIx + 1);
                        if(endIx > 0)
                            keySize = Integer.parseInt(
                                cipherName.substring(sepIx + 1, endIx));
                        else
                            keySize = Integer.parseInt(cipherName.substring(sepIx + 1));

                        cipherName = cipherName.substring(0, sepIx);
                    }
                }

                if(prfName.equals(messages[12]))
                    prfOid = hmacSha1Oid;
                else if(prfName.equals(messages[24]))
                    prfOid = hmacSha224Oid;
                else if(prfName.equals(messages[18]))
                    prfOid = hmacSha256Oid;
                else if(prfName.equals(messages[23]))
                    prfOid = hmacSha384Oid;
                else if(prfName.equals(messages[14]))
                    prfOid = hmacSha512Oid;
                else
                    throw new NoSuchAlgorithmException(messages[16]
                            + prfName);

                if(cipherName.equals(messages[19]))
                {
                    switch(keySize)
                    {
                    case 128:
                        cipherOid = aes128CbcOid;
                        break;
                    case 256:
                        cipherOid = aes256CbcOid;
                        break;
                    default:
                        throw new NoSuchAlgorithmException(messages[17]
                                + keySize + messages[25] + cipherName);
                    }
                }
                else
                {
                    throw new NoSuchAlgorithmException(messages[13] + cipherName);
                }
            }
            else
            {
                throw new NoSuchAlgorithmException(messages[15] + algName);
            }
        }
        else
        {
            throw new NoSuchAlgorithmException(messages[15] + algName);
        }
    }

    Pbes2Parameters()
    {
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec paramSpec)
        throws InvalidParameterSpecException
    {
        if(!(paramSpec instanceof PBEParameterSpec))
            throw new InvalidParameterSpecException(messages[26]);

        salt = ((PBEParameterSpec) paramSpec).getSalt().clone();
        iterationCount = ((PBEParameterSpec) paramSpec).getIterationCount();
        this.paramSpec = ((PBEParameterSpec) paramSpec).getParameterSpec();
    }

    @Override
    protected void engineInit(byte[] encoded)
        throws IOException
    {
        DerValue encodedValue = new DerValue(encoded);

        if(encodedValue.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[31]);

        if(!pbes2Oid.equals(encodedValue.getData().getOID()))
            throw new IOException(messages[36]);

        if(encodedValue.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[33]);

        DerValue derParms = encodedValue.getData().getDerValue();

        if(derParms.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[34]);

        String prfName = decodeKdfParams(derParms.getData().getDerValue());

        if(derParms.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[35]);

        String cipherName = decodeCipherParams(derParms.getData().getDerValue());

        algorithmName = messages[32] + prfName
                + messages[30] + cipherName;
    }

    private String decodeKdfParams(DerValue derParms)
        throws IOException
    {
        String prfName = messages[7];

        if(!pbkdf2Oid.equals(derParms.getData().getOID()))
            throw new IOException(messages[6]);

        if(derParms.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[4]);

        DerValue pbkdf2Params = derParms.getData().getDerValue();

        if(pbkdf2Params.getTag() != DerValue.tag_Sequence)
            throw new IOException(messages[11]);

        DerValue derValue = pbkdf2Params.getData().getDerValue();
        if(derValue.getTag() == DerValue.tag_OctetString)
            salt = derValue.getOctetString();
        else
            throw new IOException(messages[9]);

        iterationCount = pbkdf2Params.getData().getInteger().intValue();

        derValue = pbkdf2Params.getData().available() != 0 ? pbkdf2Params.getData().getDerValue() : null;
        if(derValue != null && derValue.getTag() == DerValue.tag_Integer)
        {
            keySize = derValue.getInteger().intValue() * 8;
            derValue = pbkdf2Params.getData().available() != 0 ? pbkdf2Params.getData().getDerValue() : null;
        }

        if(derValue != null)
        {
            prfOid = derValue.getData().getOID();

            if(hmacSha1Oid.equals(prfOid))
                prfName = messages[7];
            else if(hmacSha224Oid.equals(prfOid))
                prfName = messages[10];
            else if(hmacSha256Oid.equals(prfOid))
                prfName = messages[1];
            else if(hmacSha384Oid.equals(prfOid))
                prfName = messages[8];
            else if(hmacSha512Oid.equals(prfOid))
                prfName = messages[2];
            else
                throw new IOException(messages[3]);

            if(derValue.getData().available() != 0)
            {
                derValue = derValue.getData().getDerValue();
                if(derValue.getTag() != DerValue.tag_Null)
                    throw new IOException(messages[5]);
            }
        }
        return prfName;
    }

    private String decodeCipherParams(DerValue derParms)
        throws IOException
    {
        cipherOid = derParms.getData().getOID();
        String cipherName = null;

        if(aes128CbcOid.equals(cipherOid))
        {
            cipherName = messages[27];

            paramSpec = new IvParameterSpec(derParms.getData().getOctetString());
            keySize = 128;
        }
        else if(aes256CbcOid.equals(cipherOid))
        {
            cipherName = messages[28];

            paramSpec = new IvParameterSpec(derParms.getData().getOctetString());
            keySize = 256;
        }
        else
            throw new IOException(messages[29]);

        return cipherName;
    }

    @Override
    protected void engineInit(byte[] encoded, String decodeFormat)
        throws IOException
    {
        engineInit(encoded);
    }

    @Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
        throws InvalidParameterSpecException
    {
        if(PBEParameterSpec.class.isAssignableFrom(paramSpec))
            return paramSpec.cast(new PBEParameterSpec(salt, iterationCount, this.paramSpec));

        throw new InvalidParameterSpecException(messages[37]);
    }

    @Override
    protected byte[] engineGetEncoded()
        throws IOException
    {
        DerOutputStream encodedPbes2 = new DerOutputStream();
        DerOutputStream extractedOs = new DerOutputStream();
        extractedOs.putOID(pbes2Oid);

        DerOutputStream pbes2Contents = new DerOutputStream();

        DerOutputStream derValue = new DerOutputStream();
        derValue.putOID(pbkdf2Oid);

        DerOutputStream pbkdf2Contents = new DerOutputStream();

        pbkdf2Contents.putOctetString(salt);
        pbkdf2Contents.putInteger(iterationCount);
        pbkdf2Contents.putInteger(keySize / 8);

        DerOutputStream d = new DerOutputStream();

        d.putOID(prfOid);
        d.putNull();

        pbkdf2Contents.write(DerValue.tag_Sequence, d);

        derValue.write(DerValue.tag_Sequence, pbkdf2Contents);
        pbes2Contents.write(DerValue.tag_Sequence, derValue);

        d = new DerOutputStream();

        d.putOID(cipherOid);
        // Only an IV parameter can be encoded; a missing one is an error as well
        if(paramSpec instanceof IvParameterSpec)
            d.putOctetString(((IvParameterSpec) paramSpec).getIV());
        else
            throw new IOException(messages[0]);

        pbes2Contents.write(DerValue.tag_Sequence, d);

        extractedOs.write(DerValue.tag_Sequence, pbes2Contents);

        encodedPbes2.write(DerValue.tag_Sequence, extractedOs);

        return encodedPbes2.toByteArray();
    }

    @Override
    protected byte[] engineGetEncoded(String encodeFormat)
        throws IOException
    {
        return engineGetEncoded();
    }

    @Override
    protected String engineToString()
    {
        return algorithmName;
    }

    private static final String[] messages = new String[38];
    // Builds the message table; each entry is XOR-masked with a five-character key
    static {
       int next = -1;
       int index = 0;
       String encoded = "";
       while(true) {
          int current = next;
          char[] chars = encoded.toCharArray();
          int length = chars.length;
          for(int pos = 0; length > pos; pos++) {
             char ch = chars[pos];
             char key;
             switch(pos % 5)
             {
             case 0:
                key = '\u0073';
                break;
             case 1:
                key = '\u0041';
                break;
             case 2:
                key = '\n';
                break;
             case 3:
                key = '\u0052';
                break;
             default:
                key = '\u000b';
                break;
             }
             chars[pos] = (char)(ch ^ key);
          }
          String decoded = new String(chars).intern();
          switch(current)
          {
             default:
                messages[index] = decoded;
                next = 0;
                index = 1;
                encoded = "";
                continue;

             case 0:
                messages[index] = decoded;
                next = 1;
                index = 2;
                encoded = "";
                continue;

             case 1:
                messages[index] = decoded;
                next = 2;
                index = 3;
                encoded = "";
                continue;

             case 2:
                messages[index] = decoded;
                next = 3;
                index = 4;
                encoded = "";
                continue;

             case 3:
                messages[index] = decoded;
                next = 4;
                index = 5;
                encoded = "";
                continue;

             case 4:
                messages[index] = decoded;
                next = 5;
                index = 6;
                encoded = "";
                continue;

             case 5:
                messages[index] = decoded;
                next = 6;
                index = 7;
                encoded = "";
                continue;

             case 6:
                messages[index] = decoded;
                next = 7;
                index = 8;
                encoded = "";
                continue;

             case 7:
                messages[index] = decoded;
                next = 8;
                index = 9;
                encoded = "";
                continue;

             case 8:
                messages[index] = decoded;
                next = 9;
                index = 10;
                encoded = "";
                continue;

             case 9:
                messages[index] = decoded;
                next = 10;
                index = 11;
                encoded = "";
                continue;

             case 10:
                messages[index] = decoded;
                next = 11;
                index = 12;
                encoded = "";
                continue;

             case 11:
                messages[index] = decoded;
                next = 12;
                index = 13;
                encoded = "";
                continue;

             case 12:
                messages[index] = decoded;
                next = 13;
                index = 14;
                encoded = "";
                continue;

             case 13:
                messages[index] = decoded;
                next = 14;
                index = 15;
                encoded = "";
                continue;

             case 14:
                messages[index] = decoded;
                next = 15;
                index = 16;
                encoded = "";
                continue;

             case 15:
                messages[index] = decoded;
                next = 16;
                index = 17;
                encoded = "";
                continue;

             case 16:
                messages[index] = decoded;
                next = 17;
                index = 18;
                encoded = "";
                continue;

             case 17:
                messages[index] = decoded;
                next = 18;
                index = 19;
                encoded = "";
                continue;

             case 18:
                messages[index] = decoded;
                next = 19;
                index = 20;
                encoded = "";
                continue;

             case 19:
                messages[index] = decoded;
                next = 20;
                index = 21;
                encoded = "";
                continue;

             case 20:
                messages[index] = decoded;
                next = 21;
                index = 22;
                encoded = "";
                continue;

             case 21:
                messages[index] = decoded;
                next = 22;
                index = 23;
                encoded = "";
                continue;

             case 22:
                messages[index] = decoded;
                next = 23;
                index = 24;
                encoded = "";
                continue;

             case 23:
                messages[index] = decoded;
                next = 24;
                index = 25;
                encoded = "";
                continue;

             case 24:
                messages[index] = decoded;
                next = 25;
                index = 26;
                encoded = "";
                continue;

             case 25:
                messages[index] = decoded;
                next = 26;
                index = 27;
                encoded = "";
                continue;

             case 26:
                messages[index] = decoded;
                next = 27;
                index = 28;
                encoded = "";
                continue;

             case 27:
                messages[index] = decoded;
                next = 28;
                index = 29;
                encoded = "";
                continue;

             case 28:
                messages[index] = decoded;
                next = 29;
                index = 30;
                encoded = "";
                continue;

             case 29:
                messages[index] = decoded;
                next = 30;
                index = 31;
                encoded = "";
                continue;

             case 30:
                messages[index] = decoded;
                next = 31;
                index = 32;
                encoded = "";
                continue;

             case 31:
                messages[index] = decoded;
                next = 32;
                index = 33;
                encoded = "";
                continue;

             case 32:
                messages[index] = decoded;
                next = 33;
                index = 34;
                encoded = "";
                continue;

             case 33:
                messages[index] = decoded;
                next = 34;
                index = 35;
                encoded = "";
                continue;

             case 34:
                messages[index] = decoded;
                next = 35;
                index = 36;
                encoded = "";
                continue;

             case 35:
                messages[index] = decoded;
                next = 36;
                index = 37;
                encoded = "";
                continue;

             case 36:
                messages[index] = decoded;
                break;
          }
          break;
       }
        pbkdf2OidBytes = (new int[] {
        });
        pbes2OidBytes = (new int[] {
        });
        hmacSha1OidBytes = (new int[] {
        });
        hmacSha224OidBytes = (new int[] {
        });
        hmacSha256OidBytes = (new int[] {
        });
        hmacSha384OidBytes = (new int[] {
        });
        hmacSha512OidBytes = (new int[] {
        });
        aes128CbcOidBytes = (new int[] {
        });
        aes192CbcOidBytes = (new int[] {
        });
        aes256CbcOidBytes = (new int[] {
        });
    }

    static
    {
        try
        {
            pbkdf2Oid = new ObjectIdentifier(pbkdf2OidBytes);

            pbes2Oid = new ObjectIdentifier(pbes2OidBytes);

            hmacSha1Oid = new ObjectIdentifier(hmacSha1OidBytes);

            hmacSha224Oid = new ObjectIdentifier(hmacSha224OidBytes);

            hmacSha256Oid = new ObjectIdentifier(hmacSha256OidBytes);

            hmacSha384Oid = new ObjectIdentifier(hmacSha384OidBytes);

            hmacSha512Oid = new ObjectIdentifier(hmacSha512OidBytes);

            aes128CbcOid = new ObjectIdentifier(aes128CbcOidBytes);

            aes192CbcOid = new ObjectIdentifier(aes192CbcOidBytes);

            aes256CbcOid = new ObjectIdentifier(aes256CbcOidBytes);
        }
        catch(IOException ioe)
        {
        }
    }
}
