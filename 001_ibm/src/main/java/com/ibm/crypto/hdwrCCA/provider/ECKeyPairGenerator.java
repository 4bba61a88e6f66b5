/*
 * Generates elliptic-curve key pairs through KeyPairUtils token calls, as a KeyPairGeneratorSpi.
 * Either initialize overload checks its input and records a curve type, key size and SecureRandom
 * in instance fields; the ECHWKeyParameterSpec path also records key attributes and a label.
 * generateKeyPair fills in defaults for anything still unset, then chains three KeyPairUtils calls
 * whose outputs feed one another. Exception messages and debug identifiers are read from the
 * strings table built by the static initializer, and tracing runs only when debug is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

public final class ECKeyPairGenerator extends KeyPairGeneratorSpi {

    /**
     * Shared by all instances and set once in the static initializer; every trace call is guarded
     * by a null check on it.
     */
    private static Debug debug;
    private static String debugModule;

    /**
     * These defaults (256 and NISTPRIME) are what generateKeyPair uses if neither initialize
     * overload was called first.
     */
    private int keySize = 256;
    /**
     * Only the ECHWKeyParameterSpec branch assigns attributes and label; the other initialize
     * paths leave any earlier values in place.
     */
    private ECHWKeyAttributes attributes = null;
    private String label = null;
    private ECNamedCurve.CurveType curveType = ECNamedCurve.CurveType.NISTPRIME;
    /**
     * May stay null after initialize; generateKeyPair then creates a SecureRandom and keeps it for
     * later calls.
     */
    private SecureRandom random = null;

    /**
     * Chooses a branch by the runtime type of params; each branch must produce a usable curve type
     * and key size or throw InvalidAlgorithmParameterException.
     */
    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugModule, strings[13], params, random);
        }
        if (params instanceof ECHWKeyParameterSpec) {
            ECHWKeyParameterSpec spec = (ECHWKeyParameterSpec) params;
            ECGenParameterSpec ecParams = null;
            try {
                // The hardware spec wraps an ECGenParameterSpec; if it cannot supply one, the
                // failure is rethrown with the original exception as its cause.
                ecParams = spec.getParameterSpec(ECGenParameterSpec.class);
            }
            catch (InvalidParameterSpecException e) {
                InvalidAlgorithmParameterException e2 = new InvalidAlgorithmParameterException(strings[4], e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e2);
                    debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
                }
                throw e2;
            }
            // The wrapped curve name must map to a known curve type, otherwise the spec is
            // rejected.
            curveType = ECNamedCurve.getCurveType(ecParams.getName());
            if (curveType == null) {
                InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[3]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                    debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
                }
                throw e;
            }
            // Here the key size is taken as the spec states it rather than derived from the curve.
            keySize = spec.getKeySize();
            attributes = spec.getAttributes();
            label = spec.getLabel();
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugModule, strings[14], strings[15]+keySize+strings[8]+label);
            }
        }
        else if (params instanceof ECParameterSpec) {
            ECParameterSpec spec = (ECParameterSpec) params;
            // Explicit parameters are accepted only if the lookup matches them to a known named
            // curve; null means no match.
            String oid = ECNamedCurve.getCurveName(spec);
            if (oid == null) {
                InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[11]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                    debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
                }
                throw e;
            }
            curveType = ECNamedCurve.getCurveType(oid);
            if (curveType == null) {
                InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[11]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                    debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
                }
                throw e;
            }
            // Key size becomes the bit size of the curve's field, so a 256-bit field gives a
            // keySize of 256.
            keySize = spec.getCurve().getField().getFieldSize();
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugModule, strings[14], strings[5]+keySize);
            }
        }
        else if (params instanceof ECGenParameterSpec) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugModule, strings[14], strings[12]+params);
            }
            // The name is first resolved to an identifier, and the curve type and key size are
            // both looked up from that identifier.
            String oid = ECNamedCurve.getCurveName((ECGenParameterSpec) params);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugModule, strings[14], strings[6]+oid);
            }
            curveType = ECNamedCurve.getCurveType(oid);
            keySize = ECNamedCurve.getKeySize(oid);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugModule, strings[14], strings[5]+keySize);
            }

            // Both lookups must succeed: a null type or a size of zero or less rejects the spec.
            if (curveType == null || keySize <= 0) {
                InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[11]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                    debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
                }
                throw e;
            }
        }
        else {
            // A null params also lands here, because instanceof is false for null.
            InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[1]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
            }
            throw e;
        }

        // The random source is stored only after the spec has passed its checks.
        this.random = random;
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
        }
    }

    /**
     * Accepts a bare key size only if a named curve exists for it; attributes and label are not
     * changed.
     */
    @Override
    public void initialize(int keySize, SecureRandom random) throws InvalidParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugModule, strings[14], new Integer(keySize), random);
        }
        String curveName = ECNamedCurve.getCurveNameForKeySize(keySize);
        if (curveName == null) {
            InvalidParameterException e =  new InvalidParameterException(strings[0]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugModule, strings[14], e);
                debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
            }
            throw e;
        }

        this.random = random;
        curveType = ECNamedCurve.getCurveType(curveName);
        // The requested size is stored as given, alongside the curve type of the matching curve.
        this.keySize = keySize;
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugModule, strings[14]);
        }
    }

    @Override
    public KeyPair generateKeyPair() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugModule, strings[2]);
        }

        if (random == null)
            random = new SecureRandom();

        // Default attributes are built once and stored, so later calls on this instance reuse the
        // same object.
        if (attributes == null)
            attributes = new ECHWKeyAttributes((byte) 2, ECHWKeyAttributes.DEFAULT_USAGE);

        // A fresh KeyPairUtils per call: generateToken with a null key yields a token,
        // generateKeysFromSkeletonToken turns that into keys, and generateKeyPairFromInternalToken
        // builds the returned KeyPair.
        KeyPairUtils ku = new KeyPairUtils();
        ku.initializeEC(curveType, keySize, random, attributes, label);
        KeyPair ret = ku.generateKeyPairFromInternalToken(ku.generateKeysFromSkeletonToken(ku.generateToken((Key) null)));

        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugModule, strings[9], ret);
        }
        return ret;
    }

    /**
     * Sixteen entries, indexed throughout the class for exception messages and debug names.
     */
    private static final String[] strings;
    // Initializes the strings from the obfuscation
    static {
        // Each block is split into chunks: the first chunk's length comes from firstLengths, and
        // each later chunk is preceded by one char that holds its length. Every char is XORed with
        // the block key XOR masks[count % 7], and the mask index restarts at zero for each chunk.
        // For example, the ninth char of a block-0 chunk uses 49 ^ 116 = 69.
        String[] values = new String[16];
        int stringI = 0;
        String[] blocks = { "", "" };
        char[] firstLengths = { '\'', '\n' };
        int[] blockKeys = { 49, 61 };
        int[] masks = { 13, 116, 94, 45, 107, 21, 50 };
        for (int block = 0; block < blocks.length; block++) {
            String current = blocks[block];
            int length = current.length();
            char chunkLength = firstLengths[block];
            int key = blockKeys[block];
            int i = -1;
            while (true) {
                i++;
                if (current.isEmpty()) break;
                char[] chars = current.substring(i, i + chunkLength).toCharArray();
                int count = 0;
                do {
                    chars[count] = (char) (chars[count] ^ (key ^ masks[count % 7]));
                    count++;
                } while (count < chars.length);
                values[stringI++] = new String(chars).intern();
                // each following chunk is preceded by its length
                if ((i += chunkLength) < length) {
                    // After this assignment i points at the length char, and the i++ at the top of
                    // the loop moves past it to where the next chunk starts.
                    chunkLength = current.charAt(i);
                    continue;
                }
                break;
            }
        }
        strings = values;
        // Must run after strings is assigned, because both the debug instance and the module name
        // are read from the table.
        debug = Debug.getInstance(strings[10]);
        debugModule = strings[7];
    }


}
