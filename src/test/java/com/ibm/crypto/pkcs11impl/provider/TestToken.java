package com.ibm.crypto.pkcs11impl.provider;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;

/** The provider on the token that the settings name; the calling test is skipped without one. */
final class TestToken {

    private TestToken() {
    }

    /**
     * The provider, installed once. Its configuration makes imported private keys extractable,
     * so that their values can be read back from the token.
     */
    static IBMPKCS11Impl provider() throws IOException {
        Config settings = new Config(null);
        assumeTrue(settings.getPin() != null && new File(settings.getLibrary()).exists(),
                   "no PKCS#11 token configured (IBMPKCS11IMPL_PIN, IBMPKCS11IMPL_TOKEN_LABEL)");
        Provider p = Security.getProvider("IBMPKCS11Impl");
        if (p == null) {
            p = new IBMPKCS11Impl(config("attributes(IMPORT, PRIVATE_KEY, RSA) = { EXTRACTABLE = true }\n"
                                         + "attributes(IMPORT, PRIVATE_KEY, EC) = { EXTRACTABLE = true }\n"));
            Security.addProvider(p);
        }
        return (IBMPKCS11Impl) p;
    }

    /** A temporary configuration file with the given lines. */
    static String config(String lines) throws IOException {
        File conf = File.createTempFile("ibmpkcs11impl", ".cfg");
        conf.deleteOnExit();
        Files.writeString(conf.toPath(), lines);
        return conf.getPath();
    }
}
