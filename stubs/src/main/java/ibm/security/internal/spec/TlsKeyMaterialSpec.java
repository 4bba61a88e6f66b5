// Stand-in for the maker's ibm.security.internal.spec.TlsKeyMaterialSpec: the derived TLS MAC/cipher keys and IVs,
// a value class as the JDK's sun.security.internal.spec class of that name.
package ibm.security.internal.spec;

import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class TlsKeyMaterialSpec implements KeySpec, SecretKey {

    private static final long serialVersionUID = 1L;

    private final SecretKey clientMacKey;
    private final SecretKey serverMacKey;
    private final SecretKey clientCipherKey;
    private final IvParameterSpec clientIv;
    private final SecretKey serverCipherKey;
    private final IvParameterSpec serverIv;

    /**
     * Null MAC keys pass here, where the JDK class throws NullPointerException. This stub also has
     * no getters for the keys or IVs.
     */
    public TlsKeyMaterialSpec(SecretKey clientMacKey, SecretKey serverMacKey) {
        this(clientMacKey, serverMacKey, null, null, null, null);
    }

    public TlsKeyMaterialSpec(SecretKey clientMacKey, SecretKey serverMacKey, SecretKey clientCipherKey,
            IvParameterSpec clientIv, SecretKey serverCipherKey, IvParameterSpec serverIv) {
        this.clientMacKey = clientMacKey;
        this.serverMacKey = serverMacKey;
        this.clientCipherKey = clientCipherKey;
        this.clientIv = clientIv;
        this.serverCipherKey = serverCipherKey;
        this.serverIv = serverIv;
    }

    public String getAlgorithm() {
        return "TlsKeyMaterial";
    }

    public String getFormat() {
        return null;
    }

    public byte[] getEncoded() {
        return null;
    }
}
