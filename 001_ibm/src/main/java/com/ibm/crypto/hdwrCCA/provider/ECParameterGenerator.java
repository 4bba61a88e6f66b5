/*
 * Supplies elliptic-curve domain parameters to the Java security framework. Either init call
 * chooses a parameter spec, from a key size through ECNamedCurve or straight from the caller, and
 * builds an AlgorithmParameters object from it at once, so a bad spec is rejected during init.
 * engineGenerateParameters returns that cached object, building one on demand when none exists;
 * with no spec set, createParameters falls back to ECNamedCurve's default curve type at size 256.
 * The two instance fields are the shared state: each init clears params first, and a failed build
 * clears paramSpec. Tracing runs only when debug is non-null, and debug is set after the string
 * table is filled.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

public final class ECParameterGenerator extends AlgorithmParameterGeneratorSpi {
    /**
     * Spec chosen by the last init; null before any init or after a failed one, which makes
     * createParameters use the default curve.
     */
    private AlgorithmParameterSpec paramSpec = null;

    /**
     * Cached result handed out by engineGenerateParameters; set to null at the start of each init
     * and on every failure in createParameters.
     */
    private AlgorithmParameters params = null;

    /**
     * Assigned once in the static initializer; null turns off every trace call in this class.
     */
    private static Debug debug = null;

    private static String debugClass = null;

    public ECParameterGenerator() {
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugClass, strings[15], new Integer(keysize), random);
        // Clearing params before anything can fail means a failed init never leaves parameters
        // from an earlier init to be returned.
        this.params = null;
        this.paramSpec = ECNamedCurve.getParameterSpecForKeySize(keysize);
        if (this.paramSpec == null) {
            InvalidParameterException ipe = new InvalidParameterException(strings[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], ipe);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
            }
            throw ipe;
        }
        try {
            createParameters();
        } catch (InvalidAlgorithmParameterException iape) {
            // The rejected spec is dropped so a later generate call falls back to the default
            // curve instead of retrying it.
            this.paramSpec = null;
            InvalidParameterException ipe = new InvalidParameterException(strings[18] + keysize);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], iape);
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], ipe);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
            }
            throw ipe;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugClass, strings[8], genParamSpec, random);
        this.params = null;
        this.paramSpec = genParamSpec;
        if (this.paramSpec == null) {
            NullPointerException npe = new NullPointerException(strings[1]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], npe);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
            }
            throw npe;
        }
        try {
            createParameters();
        } catch (InvalidAlgorithmParameterException iape) {
            this.paramSpec = null;
            InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[5], iape);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], iape);
                debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[15], e);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
            }
            throw e;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClass, strings[15]);
    }

    @Override
    protected AlgorithmParameters engineGenerateParameters() {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugClass, strings[10]);
        if (this.params == null)
            try {
                createParameters();
            } catch (InvalidAlgorithmParameterException iape) {
                RuntimeException e = new RuntimeException(strings[2], iape);
                if (debug != null) {
                    debug.exception(Debug.TYPE_FINE, debugClass, strings[9], iape);
                    debug.exception(Debug.TYPE_FINE, debugClass, strings[9], e);
                    debug.exit(Debug.TYPE_FINE, debugClass, strings[9]);
                }
                throw e;
            }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClass, strings[9], this.params);
        return this.params;
    }

    /**
     * Gets an AlgorithmParameters object for the algorithm and provider named by strings[14] and
     * strings[16] and initializes it with the stored spec or the default. A missing algorithm or
     * provider becomes a RuntimeException; a spec the object rejects becomes
     * InvalidAlgorithmParameterException with the same message, which each caller translates to
     * fit its own signature.
     */
    private void createParameters() throws InvalidAlgorithmParameterException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugClass, strings[13]);
        AlgorithmParameterSpec tempParmSpec = null;
        if (this.paramSpec != null) {
            tempParmSpec = this.paramSpec;
        } else {
            tempParmSpec = ECNamedCurve.getECParameterSpec(ECNamedCurve.defaultCurveType, 256);
        }
        try {
            AlgorithmParameters instance = AlgorithmParameters.getInstance(strings[14], strings[16]);
            instance.init(tempParmSpec);
            // params is assigned only after init succeeds, so a half-initialized object is never
            // cached.
            this.params = instance;
            if (debug != null)
                debug.text(Debug.TYPE_FINE, debugClass, strings[4], strings[3] + this.params);
        } catch (NoSuchAlgorithmException nsae) {
            this.params = null;
            RuntimeException re = new RuntimeException(strings[17], nsae);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], nsae);
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], re);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[4]);
            }
            throw re;
        } catch (NoSuchProviderException nspe) {
            this.params = null;
            RuntimeException re = new RuntimeException(strings[6], nspe);
            if (debug != null) {
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], nspe);
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], re);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[4]);
            }
            throw re;
        } catch (InvalidParameterSpecException ipse) {
            this.params = null;
            InvalidAlgorithmParameterException iape = new InvalidAlgorithmParameterException(ipse.getMessage(), ipse);
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, debugClass, strings[4], strings[11]);
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], ipse);
                debug.exception(Debug.TYPE_FINE, debugClass, strings[4], iape);
                debug.exit(Debug.TYPE_FINE, debugClass, strings[4]);
            }
            throw iape;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClass, strings[4]);
    }

    /**
     * Filled by the static initializer and read by index for trace method names, exception
     * messages and the algorithm and provider names.
     */
    private static final String[] strings;

    // Decodes the string table: two encoded blocks of length-prefixed entries,
    // each character XORed with the block key and a position-dependent mask.
    static {
        // The table has 19 slots; count advances by one for each decoded entry.
        String[] decoded = new String[19];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int partLength = '\t';
        int key = 27;
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each character is XORed with key XOR this mask. In the first block key is 27, so
                // the first character of an entry uses 27 ^ 123 = 96.
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // pos now lands on the next entry's length character, read into partLength; the pos++
            // at the top of the loop then steps past it to the entry's first character.
            pos += partLength;
            if (pos < encodedLength) {
                partLength = encoded.charAt(pos);
                continue;
            }
            // The first block's end sets up the second; the second block's end stops the loop, so
            // at most two blocks are read.
            if (secondBlock)
                break;
            encoded = "";
            encodedLength = "".length();
            partLength = '\u001f';
            pos = -1;
            // With key 51, a character at index 0 of an entry is XORed with 51 ^ 123 = 72.
            key = 51;
            secondBlock = true;
        }
        // strings must be assigned before the next two lines, because both read entries from it.
        strings = decoded;
        debug = Debug.getInstance(strings[0]);
        debugClass = strings[12];
    }
}
