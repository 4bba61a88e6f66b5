/*
 * Checks that IBMJCECCA registers its card-backed services and that using them on a host without
 * the card fails at HIKM or HardwareCapabilities initialization. The first test looks each service
 * up by type and algorithm name. It then sends six requests through assertCardAbsent, which
 * accepts any thrown chain that reports the card absent. Input keys come from the installed
 * providers, so only the request under test reaches IBMJCECCA. The second test calls
 * isAllowedClass on one class from the provider and one JDK class.
 */
package com.ibm.crypto.hdwrCCA.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The card services are registered; without the card a request ends at HIKM, which reports it absent. */
class CardServicesTest {

    /**
     * A new provider for each test instance; every request passes it to getInstance directly, so
     * the tests don't add it to the Security list.
     */
    private final Provider provider = new IBMJCECCA();

    /** HIKM's class initializer throws ProviderException (later uses see the class as not initialized). */
    private static void assertCardAbsent(String service, Executable request) {
        // Any Throwable counts, because the failure can surface as a ProviderException, an
        // ExceptionInInitializerError or a NoClassDefFoundError, depending on whether HIKM was
        // touched before; the service name labels the assertion.
        Throwable thrown = assertThrows(Throwable.class, request, service);
        boolean absent = false;
        // Walks the whole cause chain, and |= keeps a match from any link, so a wrapper with an
        // unrelated message doesn't hide a matching cause; String.valueOf turns a null message
        // into the text null, which matches none of the checks.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            String message = String.valueOf(t.getMessage());
            absent |= t instanceof ProviderException || message.contains("java.security.ProviderException")
                || message.contains("Could not initialize class com.ibm.crypto.hdwrCCA.provider.HIKM")
                || message.contains("Could not initialize class com.ibm.crypto.hdwrCCA.provider.HardwareCapabilities");
        }
        assertTrue(absent, service + " did not end at the absent card: " + thrown);
    }

    @Test
    void cardServicesAreRegisteredAndReportTheCardAbsent() throws Exception {
        for (String[] service : new String[][] {{"Cipher", "RSA"}, {"Cipher", "AESWrap"}, {"Cipher", "DESedeWrap"},
            {"Cipher", "TR31Wrap"}, {"KeyGenerator", "AES"}, {"KeyGenerator", "DESede"}, {"KeyPairGenerator", "RSA"},
            {"KeyPairGenerator", "EC"}, {"KeyFactory", "DSA"}, {"Signature", "SHA1withECDSA"},
            {"SecureRandom", "IBMSecureRandom"}}) {
            // getService only consults the provider's registrations, so these lookups succeed
            // without the card; null would mean the type and algorithm pair is not registered.
            assertNotNull(provider.getService(service[0], service[1]), service[0] + "." + service[1]);
        }
        // These keys are only inputs for the requests below and are built without naming
        // IBMJCECCA.
        KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        KeyPair dsa = KeyPairGenerator.getInstance("DSA").generateKeyPair();

        assertCardAbsent("SecureRandom", () -> SecureRandom.getInstance("IBMSecureRandom", provider).nextInt());
        assertCardAbsent("Cipher RSA", () -> Cipher.getInstance("RSA", provider).init(Cipher.ENCRYPT_MODE, rsa.getPublic()));
        assertCardAbsent("KeyPairGenerator RSA", () -> KeyPairGenerator.getInstance("RSA", provider).generateKeyPair());
        assertCardAbsent("KeyPairGenerator EC", () -> KeyPairGenerator.getInstance("EC", provider).generateKeyPair());
        assertCardAbsent("KeyFactory RSA", () -> KeyFactory.getInstance("RSA", provider)
            .generatePublic(new X509EncodedKeySpec(rsa.getPublic().getEncoded())));
        // The card may be reached at initVerify, update or verify; assertCardAbsent accepts a
        // failure from whichever of them comes first.
        assertCardAbsent("Signature NONEwithDSA", () -> {
            Signature signature = Signature.getInstance("NONEwithDSA", provider);
            signature.initVerify(dsa.getPublic());
            signature.update(new byte[20]);
            signature.verify(new byte[46]);
        });
    }

    @Test
    void onlyTheProvidersOwnClassesAreAllowed() {
        // isAllowedClass is static: AESKeyWrap from the provider's package must pass and String
        // must not.
        assertTrue(IBMJCECCA.isAllowedClass(AESKeyWrap.class));
        assertFalse(IBMJCECCA.isAllowedClass(String.class));
    }
}
