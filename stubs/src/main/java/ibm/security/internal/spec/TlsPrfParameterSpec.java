// Stand-in for the maker's ibm.security.internal.spec.TlsPrfParameterSpec: value class (secret, label, seed,
// output length, PRF hash) as the JDK's sun.security.internal.spec class of that name.
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class TlsPrfParameterSpec implements AlgorithmParameterSpec {

    private final SecretKey secret;
    private final String label;
    private final byte[] seed;
    private final int outputLength;
    private final String prfHashAlg;
    private final int prfHashLength;
    private final int prfBlockSize;

    /**
     * The JDK class rejects a null label or seed and a non-positive output length. This stub fails
     * only on a null seed, at clone.
     */
    public TlsPrfParameterSpec(SecretKey secret, String label, byte[] seed, int outputLength,
            String prfHashAlg, int prfHashLength, int prfBlockSize) {
        this.secret = secret;
        this.label = label;
        this.seed = seed.clone();
        this.outputLength = outputLength;
        this.prfHashAlg = prfHashAlg;
        this.prfHashLength = prfHashLength;
        this.prfBlockSize = prfBlockSize;
    }

    public SecretKey getSecret() {
        return secret;
    }

    public String getLabel() {
        return label;
    }

    public byte[] getSeed() {
        return seed.clone();
    }

    public int getOutputLength() {
        return outputLength;
    }

    public String getPRFHashAlg() {
        return prfHashAlg;
    }

    public int getPRFHashLength() {
        return prfHashLength;
    }

    public int getPRFBlockSize() {
        return prfBlockSize;
    }
}
