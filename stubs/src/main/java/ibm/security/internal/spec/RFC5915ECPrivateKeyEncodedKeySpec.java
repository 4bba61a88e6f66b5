// Stand-in for the maker's ibm.security.internal.spec.RFC5915ECPrivateKeyEncodedKeySpec: an EncodedKeySpec holding
// an RFC 5915 ECPrivateKey structure.
package ibm.security.internal.spec;

import java.security.spec.EncodedKeySpec;

public class RFC5915ECPrivateKeyEncodedKeySpec extends EncodedKeySpec {

    public RFC5915ECPrivateKeyEncodedKeySpec(byte[] encodedKey) {
        super(encodedKey);
    }

    public String getFormat() {
        return "RFC5915";
    }
}
