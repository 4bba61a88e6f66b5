/*
 * Reads and writes a DER SEQUENCE of a nested SEQUENCE (algorithm identifier, octet-string
 * parameters), octet-string data and an optional integer iteration count. An entry is built either
 * by parsing such a stream or from an algorithm name or AlgorithmParameters together with
 * parameter bytes, data and a count. getEncoded rebuilds the same layout from the fields and
 * caches the bytes.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs7.ParsingException;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;

class PbeKeyEntry
{
    /**
     * Messages for the constructors' argument checks: indices 0 to 2 serve the name constructor, 3
     * to 5 the AlgorithmParameters one.
     */
    private final static String[] stringTable;
    static {
        // Decode the string constants.
        String[] strings = { "", "", "", "", "", "" };
        String[] data = new String[strings.length];

        for (int index = 0; index < strings.length; index++) {
            char[] charString = strings[index].toCharArray();
            for (int i = 0, n = charString.length; i < n; i++) {
                int mask;
                // The mask cycles by character position modulo 5, so position 7 takes case 2 and
                // is XORed with 98.
                switch (i % 5) {
                case 0: mask = 50; break;
                case 1: mask = 43; break;
                case 2: mask = 98; break;
                case 3: mask = 77; break;
                default: mask = 79; break;
                }
                charString[i] = (char) (charString[i] ^ mask);
            }

            // Interning makes equal messages share one String instance.
            data[index] = new String(charString).intern();
        }
        stringTable = data;
    }


    // The owning key store.
    final PKCS12KeyStoreOracle store;

    private String algorithm;
    private byte[] data;
    private int iterations;
    private byte[] parameters;


    // The encoded contents of this object
    private byte[] encoded;


    PbeKeyEntry(
        PKCS12KeyStoreOracle theStore,
        DerInputStream stream)
    throws IOException, ParsingException
    {
        super();
        store = theStore;

        encoded = null;

        DerValue[] elements = stream.getSequence(2);
        
        // Expected order: algorithm parameters, data, [iterations]

        // Get the algorithm identifier & its parameters
        
        DerInputStream dis = new DerInputStream(elements[0].toByteArray());
        // The first element is itself a sequence, so it is reread from its own bytes to split off
        // the algorithm and parameters.
        DerValue [] algTup = dis.getSequence(2);

        // Get the OID

        AlgorithmId algId = AlgorithmId.parse(algTup[0]);
        algorithm = algId.getName();

        parameters = algTup[1].getOctetString();
        data = elements[1].getOctetString();

        // The count is optional; when it is absent the entry uses 1.
        if (elements.length > 2 ) {
            iterations = elements[2].getInteger().intValue();

        } else
            iterations = 1;
    }


    PbeKeyEntry(
        PKCS12KeyStoreOracle theStore,
        String algorithmName,
        byte[] parameters,
        byte[] data,
        int iterations)
    throws NoSuchAlgorithmException
    {
        super();
        store = theStore;

        encoded = null;

        // The name is checked before lookup so a null fails with this message rather than inside
        // AlgorithmId.
        if (algorithmName == null)
            throw new NullPointerException(stringTable[0]);

        AlgorithmId algId = AlgorithmId.get (algorithmName);
        // The stored name is the one AlgorithmId reports, not the caller's text.
        algorithm = algId.getName();

        if (parameters == null)
            throw new NullPointerException(stringTable[2]);

        if (parameters.length == 0)
            throw new IllegalArgumentException(stringTable[1]);

        // Parameters are copied, but data on the next line is kept by reference, so later changes
        // to the caller's data array show through.
        this.parameters = parameters.clone();

        this.data = data;

        this.iterations = iterations;

        this.encoded = null;
    }


    PbeKeyEntry(
        PKCS12KeyStoreOracle theStore,
        AlgorithmParameters aps,
        byte[] parameters,
        byte[] data,
        int iterations)
    throws NoSuchAlgorithmException
    {
        super();
        store = theStore;

        encoded = null;

        if (aps == null)
            throw new NullPointerException(stringTable[4]);

        // The algorithm comes from the parameters object itself.
        AlgorithmId algId = AlgorithmId.get (aps);

        algorithm = algId.getName();

        if (parameters == null)
            throw new NullPointerException(stringTable[5]);

        if (parameters.length == 0)
            throw new IllegalArgumentException(stringTable[3]);

        this.parameters = parameters.clone();

        this.data = data;

        this.iterations = iterations;

        this.encoded = null;
    }


    String getAlgorithm()
    {
        return algorithm;
    }


    byte[] getData()
    {
        return data;
    }


    int getIterations()
    {
        return iterations;
    }

    byte[] getParameters()
    {
        // Returns the internal array, so callers share this entry's copy.
        return parameters;
    }


    public byte[] getEncoded()
    throws NoSuchAlgorithmException, IOException
    {
        // A cached result is cloned so callers cannot alter the cache.
        if (encoded != null)
            return encoded.clone();

        DerOutputStream keyInfo = new DerOutputStream();
        DerOutputStream tmp = new DerOutputStream();
        DerOutputStream algValue = new DerOutputStream();

        // The stored name is looked up again here, which can throw NoSuchAlgorithmException.
        AlgorithmId algid = AlgorithmId.get(algorithm);

        algid.encode(algValue);
        algValue.putOctetString(parameters);

        // 0x30 is the DER SEQUENCE tag
        tmp.write(DerValue.tag_Sequence, algValue);
        tmp.putOctetString(data);
        // The count is always written, so an entry parsed without one encodes with 1.
        tmp.putInteger(iterations);

        keyInfo.write(DerValue.tag_Sequence, tmp);

        // The cache is set only after every write succeeds; the fields it depends on are private
        // and never reassigned after construction.
        encoded = keyInfo.toByteArray();
        return encoded.clone();
    }
}
