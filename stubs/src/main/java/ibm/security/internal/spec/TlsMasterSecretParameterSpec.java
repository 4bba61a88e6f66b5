// Stand-in for the maker's ibm.security.internal.spec.TlsMasterSecretParameterSpec: value class (premaster secret,
// version, randoms or extended-master-secret session hash, PRF hash, cipher suite name) as the JDK's
// sun.security.internal.spec class of that name, plus the cipher suite name.
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class TlsMasterSecretParameterSpec implements AlgorithmParameterSpec {

    private final SecretKey premasterSecret;
    private final int majorVersion;
    private final int minorVersion;
    private final byte[] clientRandom;
    private final byte[] serverRandom;
    private final byte[] extendedMasterSecretSessionHash;
    private final String prfHashAlg;
    private final int prfHashLength;
    private final int prfBlockSize;
    private final String cipherName;

    /**
     * The JDK class throws NullPointerException for a null premaster secret and
     * IllegalArgumentException for versions outside 0..255. This stub accepts both and turns null
     * arrays into empty ones.
     */
    public TlsMasterSecretParameterSpec(SecretKey premasterSecret, int majorVersion, int minorVersion,
            byte[] clientRandom, byte[] serverRandom, byte[] extendedMasterSecretSessionHash,
            String prfHashAlg, int prfHashLength, int prfBlockSize, String cipherName) {
        this.premasterSecret = premasterSecret;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.clientRandom = clientRandom == null ? new byte[0] : clientRandom.clone();
        this.serverRandom = serverRandom == null ? new byte[0] : serverRandom.clone();
        this.extendedMasterSecretSessionHash = extendedMasterSecretSessionHash == null
                ? new byte[0] : extendedMasterSecretSessionHash.clone();
        this.prfHashAlg = prfHashAlg;
        this.prfHashLength = prfHashLength;
        this.prfBlockSize = prfBlockSize;
        this.cipherName = cipherName;
    }

    public SecretKey getPremasterSecret() {
        return premasterSecret;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public byte[] getClientRandom() {
        return clientRandom.clone();
    }

    public byte[] getServerRandom() {
        return serverRandom.clone();
    }

    public byte[] getExtendedMasterSecretSessionHash() {
        return extendedMasterSecretSessionHash.clone();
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

    public String getCipherName() {
        return cipherName;
    }
}
