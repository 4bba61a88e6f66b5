package com.ibm.crypto.provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandomSpi;

/**
 * Hash-based deterministic random bit generator in the manner of the HASH_DRBG
 * of NIST SP800-90, serving as a base class for digest-specific generators.
 * <p>
 * If you use the default constructor and call <code>nextBytes</code> or
 * <code>setSeed</code> as the first instantiation method, the generator seeds
 * itself and uses the following defaults:
 * <ul>
 * <li><code>algName</code> = <code>DEFAULT_DIGEST_ALG</code></li>
 * <li><code>strength</code> = <code>DEFAULT_STRENGTH</code></li>
 * <li><code>resistant</code> = <code>false</code></li>
 * </ul>
 **/
public class HASHDRBG extends SecureRandomSpi implements IHashDrbg {

    private static final long serialVersionUID = 2596920209735836086L;

    protected String hashAlgName; 
    public static final int MIN_STRENGTH = 112;
    public static final int MAX_STRENGTH = 256;
    public static final int SHA1_MAX_STRENGTH = 128;
	public static final int SHA224_MAX_STRENGTH = 192;

    protected int security_strength = 0;
    protected int ss_bytes = 0;
    private static final int MIN_SEED_BYTES = 55;
    private static final int MAX_SEED_BYTES = 111;
    protected int seed_byte_count;
    public static final int MIN_SEED_LENGTH = MIN_SEED_BYTES * 8; // bits
    public static final int MAX_SEED_LENGTH = MAX_SEED_BYTES * 8; // bits
    
    public static final String DEFAULT_DIGEST_ALG;
    public static final int DEFAULT_STRENGTH = MAX_STRENGTH;

    protected ByteBuffer entropy;
    protected MessageDigest hash;

    protected long reseed_counter = 0; // Set to 1 by instantiate() and reseed(),
    // incremented by generate().
    private static final long MAX_UNTIL_RESEED = 0x1000000000000L; // 2^48
    protected java.security.SecureRandom sr = null; // Init only if no seed provided.
    protected boolean resistant;
    protected boolean initDone = false;
    private int seedlen;
    private int outlenbits;
    
    protected byte[] V = null;
    protected byte[] C = null;
    private static final String[] messages;
    
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
        DEFAULT_DIGEST_ALG = decode("");
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String string) {
        char array[] = string.toCharArray();
        for (int arrayi = 0, buff=0x00, arraylen = array.length; arraylen > arrayi; arrayi++) {
            switch (arrayi % 5) {
	            case 0: buff = 0x37; break;
	            case 1: buff = 0x12; break;
	            case 2: buff = 0x46; break;
	            case 3: buff = 0x75; break;
	            default: buff = 0x79; break;
            }
            array[arrayi] ^= buff;
        }
        return new String(array).intern();
    }

	public HASHDRBG() {
    }
    
    /**
     * Construct a HASHDRBG object and set the security strength and the
     * hashAlgName.
     * 
     * @param hashAlgName
     * @param security_strength
     * @throws IllegalArgumentException
     */
    protected HASHDRBG(String hashAlgName, int security_strength)
            throws IllegalArgumentException {

        this.security_strength = security_strength;
        if (security_strength < MIN_STRENGTH)
            throw new IllegalArgumentException(messages[3]);
        if (security_strength > MAX_STRENGTH)
            throw new IllegalArgumentException(messages[2]);
        this.hashAlgName = hashAlgName;

        try {
            this.hash = java.security.MessageDigest.getInstance(hashAlgName, messages[1]);
        } catch (Exception n) {
            throw new IllegalArgumentException(n);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.SecureRandomSpi#engineGenerateSeed(int)
     */
    protected byte[] engineGenerateSeed(int numBytes) {
        byte[] ret = new byte[numBytes];
        engineNextBytes(ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.SecureRandomSpi#engineNextBytes(byte[])
     */
    protected synchronized void engineNextBytes(byte[] bytes) {
        byte[] ret;
        // First time called, initialize and get seed from SR
        if (!initDone) {
            if (hashAlgName == null)
                hashAlgName = DEFAULT_DIGEST_ALG;
            if (security_strength <= 0)
            	security_strength = DEFAULT_STRENGTH;
            engineSetSeed(null); // Not yet initialized, so this generates its own entropy
        }
        ret = generate(bytes.length, false, null);
        if (ret.length == bytes.length)
            System.arraycopy(ret, 0, bytes, 0, ret.length);
        else
            throw new IllegalStateException(messages[0]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.SecureRandomSpi#engineSetSeed(byte[])
     */
    protected synchronized void engineSetSeed(byte[] seed) {
        byte[] ent = seed;
        byte[] pers = null;
        if (seed == null) {
            ent = generateEntropy(ss_bytes);
        }
        if (!initDone) { // If init not already done, do it now with hashAlgName
        				 // that may be set already by engineNextBytes() before this was called.
            if (hashAlgName == null)
                init(DEFAULT_DIGEST_ALG, DEFAULT_STRENGTH,
                        ByteBuffer.wrap(ent), false);
            else
                init(hashAlgName, security_strength, ByteBuffer.wrap(ent), false);
            if (ent.length < ss_bytes)
                throw new IllegalArgumentException(messages[12]+ss_bytes+messages[13]); 
        } else {
            entropy = ByteBuffer.wrap(ent, 0, ss_bytes);
        }
        if (reseed_counter < 1) {
            pers = new byte[0];
            if (ent.length > ss_bytes) { // Init personalization string.
                pers = new byte[ent.length - ss_bytes];
                System.arraycopy(ent, ss_bytes, pers, 0, ent.length - ss_bytes);
            }
            instantiate(pers, null);
        } else {
            reseed(null);
        }

    }

    /**
     * Selects the digest and the security strength and stores the entropy
     * source. V and C are derived later by instantiate().
     * 
     * @param algName
     * @param strength
     * @param entropy
     * @param resistant
     * @return the security strength in effect
     * @throws IllegalArgumentException
     */

    public int init(String algName, int strength, ByteBuffer entropy,
            boolean resistant) throws IllegalArgumentException {
    
        if ((algName == null) || (!algName.startsWith(messages[7])))
        {
            throw new IllegalArgumentException(messages[8]);
        }
        if (hashAlgName != null){
            if (!hashAlgName.equalsIgnoreCase(algName))  // Don't want to change algorithms if already instantiated.
            	throw new IllegalStateException(messages[5]);
        }
        try {
            this.hash = java.security.MessageDigest.getInstance(algName, messages[1]);
        } catch (Exception n) {
            throw new IllegalArgumentException(n);
        }
    	byte[] dig = hash.digest();
    	seed_byte_count = MIN_SEED_BYTES;
    	seedlen = MIN_SEED_LENGTH;
		if ((dig == null) || (dig.length < 20))
			throw new IllegalArgumentException(messages[6]);
		outlenbits = dig.length << 3;
        ss_bytes = strength >> 3;
        if (ss_bytes << 3 != strength)
            throw new IllegalArgumentException(messages[9]);
        if (strength <= MIN_STRENGTH)
        	strength = MIN_STRENGTH;
        else {
        	if (dig.length == 20) {
        		if (strength > SHA1_MAX_STRENGTH)
        			throw new IllegalArgumentException(messages[6]);
            security_strength = SHA1_MAX_STRENGTH;
        	} else
        	if (dig.length == 28) {
                if (strength > SHA224_MAX_STRENGTH)
        			throw new IllegalArgumentException(messages[6]);
                if ((strength > MIN_STRENGTH) && (strength <= SHA1_MAX_STRENGTH)){
                	security_strength = SHA1_MAX_STRENGTH;
                } else
                if ((strength > SHA1_MAX_STRENGTH)  && (strength <= SHA224_MAX_STRENGTH)){
                	security_strength = SHA224_MAX_STRENGTH;
                }
        	} else {
        		if (dig.length > 32){
        			seed_byte_count = MAX_SEED_BYTES;
        			seedlen = MAX_SEED_LENGTH;
        		}
                if (strength > MAX_STRENGTH)
        			throw new IllegalArgumentException(messages[6]);
    			if ((strength > MIN_STRENGTH) && (strength <= SHA1_MAX_STRENGTH)){
                	security_strength = SHA1_MAX_STRENGTH;
                } else
                if ((strength > SHA1_MAX_STRENGTH) && (strength <= SHA224_MAX_STRENGTH)){
                	security_strength = SHA224_MAX_STRENGTH;
                } else
                if ((strength > SHA224_MAX_STRENGTH) && (strength <= MAX_STRENGTH)){
                	security_strength = MAX_STRENGTH;
                }
       		}
        
        }
        this.entropy = entropy;
        this.resistant = resistant;
        initDone = true;

        return security_strength;
    }

    /**
     * Derives V and C from the entropy input, the nonce and the
     * personalization string, and sets reseed_counter to 1.
     * 
     * @param nonce
     * @param personalizationString
     */
    public void instantiate(byte[] nonce, byte[] personalizationString) {
        byte[] seed_material;
        byte[] temp;
        int l_p = 0;
        int l_n = 0;
        int o = 0;
        if (personalizationString != null)
            l_p = personalizationString.length;
        if (nonce != null)
            l_n = nonce.length;
        // entropy
        if ((entropy == null) || (entropy.remaining() == 0)) {
            // No entropy supplied: generate a fresh seed.
            seed_material = generateEntropy(0);
        } else {
            seed_material = new byte[ss_bytes];
            try {
                entropy.get(seed_material);
            } catch (Exception e) {
                throw new IllegalStateException(messages[4], e);
            }
        }
        byte[] m = new byte[seed_material.length + l_n + l_p];
        System.arraycopy(seed_material, o, m, 0, seed_material.length);
        o += seed_material.length;
        if (l_n > 0) {
            System.arraycopy(nonce, 0, m, o, nonce.length);
        }
        o += l_n;
        if (l_p != 0)
            System.arraycopy(personalizationString, 0, m, o, l_p);
        m = hashDf(hash, outlenbits, m, seedlen);

        this.V = m;
        // C
        temp = new byte[V.length + 1];
        temp[0] = 0; // First byte SHOULD be 0x00
        System.arraycopy(V, 0, temp, 1, V.length);
        
        this.C = hashDf(hash, outlenbits, temp, seedlen);
		reseed_counter = 1;
    }

    /**
     * @param numBytes
     *            - Requested number of bytes.
     * @param predictionResistance
     *            - Whether a reseed is required before generating; only
     *            allowed if initialized as resistant.
     * @param additionalInput
     *            - Optional input mixed into the state, may be null.
     * @return Generated bytes.
     */
    public byte[] generate(int numBytes, boolean predictionResistance, byte[] additionalInput) {
        int requested_no_of_bytes = numBytes;
        byte[] arg = null;
        byte[] HG = null;
       
        int byte_length = numBytes;
        if (additionalInput != null)
            arg = additionalInput;

        // Test Step 1 - If prediction resistance is requested but not
        // enabled, can't continue.
        if (predictionResistance && (!resistant))
            throw new IllegalArgumentException(messages[11]);
        // Test step 2
        if ((reseed_counter >= MAX_UNTIL_RESEED)
                || (predictionResistance)){
        	reseed(arg);
        	arg = null;
        }
        // Steps 3 and 4 - none needed for this design.
        int f = 0x02;

        // Step 5
        if (arg != null) {
            arg = null;
            hash.update((byte) f);
            hash.update(V);
            HG = hash.digest(additionalInput);
            V = ByteAdder.add(seed_byte_count, V, HG);
        }
        // Step 6
        int n = ceilDiv(byte_length << 3, outlenbits);

        // Step 7
        byte[] data = V.clone();
        byte[] dgst;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int d = 1; d <= n; d++) {
            try {
                dgst = hash.digest(data);
                baos.write(dgst);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            data = ByteAdder.add(seed_byte_count, data,  intToBytes(1));
        }
        // Step 8
        byte[] pseudorandom_bytes = baos.toByteArray();

        // Step 9
        if (pseudorandom_bytes.length > requested_no_of_bytes) {
            byte[] tmp = new byte[requested_no_of_bytes];
            System.arraycopy(pseudorandom_bytes, 0, tmp, 0, requested_no_of_bytes);
            pseudorandom_bytes = tmp;
        }
        // Step 10
        arg = null;
        f = 0x03;
        hash.update((byte) f);
        dgst = hash.digest(V);
        V = ByteAdder.add(seed_byte_count, V, dgst, C, intToBytes((int)reseed_counter));
        // Step 11
        reseed_counter += 1;

        // Step 12
        return pseudorandom_bytes;
    }

    /**
     * Reseeds V and C from the entropy source, mixing in the optional
     * additional input, and sets reseed_counter to 1.
     * 
     * @param additionalInput
     */
    public void reseed(byte[] additionalInput) {
        byte[] re_seeding_material;
        byte[] temp;
        byte[] bytes; // Entropy
        int o = 0;

        int l_n = 0;
        if (additionalInput != null)
            l_n = additionalInput.length;
        bytes = new byte[ss_bytes];
        try {
            entropy.get(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(messages[4], e);
        }
        byte[] diversifier = new byte[1 + V.length + bytes.length + l_n];
        diversifier[0] = 0x01;
        o++;
        System.arraycopy(V, 0, diversifier, o, V.length);
        o += V.length;
        System.arraycopy(bytes, 0, diversifier, o, bytes.length);
        o += bytes.length;
        if (l_n != 0)
            System.arraycopy(additionalInput, 0, diversifier, o, l_n);

        re_seeding_material = diversifier;
        V = hashDf(hash, outlenbits, re_seeding_material, seedlen);

        temp = new byte[V.length + 1];
        temp[0] = 0;
        System.arraycopy(V, 0, temp, 1, V.length);
        C = hashDf(hash, outlenbits, temp, seedlen);
        reseed_counter = 1;
    }

    /**
     * Provide numBits of randomness/entropy using newly provided material.
     * 
     * @param dg
     * @param outlenbits
     * @param inputString
     * @param numBits
     * @return
     */
    private byte[] hashDf(MessageDigest dg, int outlenbits, byte[] inputString, int numBits) {
        byte[] hold_dgst;
        byte[] ret;
        int n = ceilDiv(numBits, outlenbits);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(numBits + 0x07 >> 0x03);

        for (int d = 1; d <= n; d++) {
            dg.update((byte) d);
            dg.update(intToBytes(numBits));
            hold_dgst = dg.digest(inputString);
            try {
                baos.write(hold_dgst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ret = baos.toByteArray();
        if (ret.length > (numBits + 0x7 >> 3)) {
            byte[] tmp = ret;
            ret = new byte[numBits + 0x7 >> 3];
            System.arraycopy(tmp, 0, ret, 0, ret.length);
        }
        return ret;
    }
    
    private static final void putInt(int value, byte dst[], int offset)
    {
        dst[offset] = (byte) (value >>> 24);
        dst[offset + 1] = (byte) (value >>> 16);
        dst[offset + 2] = (byte) (value >>> 8);
        dst[offset + 3] = (byte) value;
    }
    
    private static final byte[] intToBytes(int a) {
        byte ret[] = new byte[4];
        putInt(a, ret, 0);
        return ret;
    }

    private int ceilDiv(int numerator, int divisor) {
        if (divisor <= 0) // 0 < divisor
            throw new IllegalArgumentException(messages[14]);

        if (numerator < 0)
            numerator = -numerator;
        int ret = numerator / divisor;
        if (ret * divisor != numerator) // check for multiple
            ret += 1; // need the extra one
        return ret;
    }

    private byte[] generateEntropy(int seedsz) {
        if (seedsz <= 0)
        	seedsz = DEFAULT_STRENGTH;
        if (sr == null) {
            try {
                sr = java.security.SecureRandom.getInstance(messages[10], messages[1]);
            } catch (Exception n) {
                throw new IllegalStateException(n);
            }
        }
        return sr.generateSeed(seedsz);
    }

}
