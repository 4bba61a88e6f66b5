package com.ibm.jsse2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import org.junit.jupiter.api.Test;

class DualDigestSignatureTest {

    // The MD5 and SHA-1 digests are handed in by the caller: the names the constructor would look up are hidden.
    private static DualDigestSignature md5Sha1() throws Exception {
        DualDigestSignature signature = new DualDigestSignature("NONEwithRSA");
        signature.dualDigestMode = true;
        signature.setDigests(MessageDigest.getInstance("MD5"), MessageDigest.getInstance("SHA-1"));
        return signature;
    }

    @Test
    void md5Sha1RsaSignsAndVerifies() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair pair = kpg.generateKeyPair();
        byte[] params = "server key exchange params".getBytes(StandardCharsets.US_ASCII);

        DualDigestSignature signer = md5Sha1();
        signer.initSign(pair.getPrivate());
        signer.update(params);
        byte[] sig = signer.sign();

        DualDigestSignature verifier = md5Sha1();
        verifier.initVerify(pair.getPublic());
        verifier.update(params);
        assertTrue(verifier.verify(sig));

        // a signature handed in at an offset within a larger array
        byte[] framed = new byte[sig.length + 4];
        System.arraycopy(sig, 0, framed, 2, sig.length);
        DualDigestSignature framedVerifier = md5Sha1();
        framedVerifier.initVerify(pair.getPublic());
        framedVerifier.update(params);
        assertTrue(framedVerifier.verify(framed, 2, sig.length));

        // the signed value is MD5(params) followed by SHA-1(params), as TLS 1.0/1.1 define
        Signature raw = Signature.getInstance("NONEwithRSA");
        raw.initVerify(pair.getPublic());
        raw.update(MessageDigest.getInstance("MD5").digest(params));
        raw.update(MessageDigest.getInstance("SHA-1").digest(params));
        assertTrue(raw.verify(sig));
    }
}
