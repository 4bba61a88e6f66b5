package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.pkcs11.PKCS11Exception;

import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * The PKCS#11 provider "IBMPKCS11Impl": key factories that import RSA and EC keys into a PKCS#11
 * token, and a SecureRandom ("IBMSecureRandom") drawn from the token. Which module, token and PIN
 * it uses is read by Config from the settings.
 */
public final class IBMPKCS11Impl extends Provider {

    private static final long serialVersionUID = 1L;

    /**
     * Whether finalizers destroy session keys and close their sessions (system property
     * ibmpkcs11impl.memoryManagement, default true).
     */
    private static final boolean memoryManagement =
        Boolean.parseBoolean(System.getProperty("ibmpkcs11impl.memoryManagement", "true"));

    private final transient Config config;
    private final transient SessionManager sessionManager;

    /** A provider on the token named by the settings. */
    public IBMPKCS11Impl() {
        this((String) null);
    }

    /** A provider on the token named by the settings and the configuration file given. */
    public IBMPKCS11Impl(String configFile) {
        super("IBMPKCS11Impl", "1.0", "IBMPKCS11Impl Provider (PKCS#11 token)");
        config = new Config(configFile);
        sessionManager = new SessionManager(config);
        putService(new ProviderService(this, "KeyFactory", "RSA", RSAPKCS11KeyFactory.class.getName()));
        putService(new ProviderService(this, "KeyFactory", "EC", PKCS11ECKeyFactory.class.getName()));
        putService(new ProviderService(this, "SecureRandom", "IBMSecureRandom",
                                       TokenRandom.class.getName()));
    }

    static boolean doMemoryManagement() {
        return memoryManagement;
    }

    SessionManager getSessionManager() {
        return sessionManager;
    }

    Config getConfig() {
        return config;
    }

    /** Creates the service classes, which are package-private or take this provider. */
    private static final class ProviderService extends Provider.Service {

        ProviderService(Provider provider, String type, String algorithm, String className) {
            super(provider, type, algorithm, className, null, null);
        }

        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            if (constructorParameter != null) {
                throw new InvalidParameterException("No parameter expected for " + getAlgorithm());
            }
            IBMPKCS11Impl provider = (IBMPKCS11Impl) getProvider();
            switch (getType()) {
            case "KeyFactory":
                return "RSA".equals(getAlgorithm()) ? (Object) new RSAPKCS11KeyFactory(provider)
                                                    : (Object) new PKCS11ECKeyFactory(provider);
            case "SecureRandom":
                return new TokenRandom(provider.sessionManager);
            default:
                throw new NoSuchAlgorithmException(getType() + "." + getAlgorithm());
            }
        }
    }

    /** Random bytes from the token's generator. */
    private static final class TokenRandom extends SecureRandomSpi {

        private static final long serialVersionUID = 1L;

        private final transient SessionManager sessionManager;

        TokenRandom(SessionManager sessionManager) {
            this.sessionManager = sessionManager;
        }

        protected void engineSetSeed(byte[] seed) {
            Session session = sessionManager.getOpSession();
            try {
                session.seedRandom(seed, 0, seed.length);
            } catch (PKCS11Exception e) {
                // 0x120 = CKR_RANDOM_SEED_NOT_SUPPORTED: the token seeds itself.
                if (e.getErrorCode() != 0x120) {
                    throw e;
                }
            } finally {
                sessionManager.releaseSession(session);
            }
        }

        protected void engineNextBytes(byte[] bytes) {
            Session session = sessionManager.getOpSession();
            try {
                session.generateRandom(bytes, 0, bytes.length);
            } finally {
                sessionManager.releaseSession(session);
            }
        }

        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }
    }
}
