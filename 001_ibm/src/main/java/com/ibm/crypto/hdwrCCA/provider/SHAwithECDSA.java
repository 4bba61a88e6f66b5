/*
 * Hashes the message bytes in software with the MessageDigest the subclass names, then hands only
 * the finished hash to Crypto for ECDSA signing or verifying on the card. Each init picks the mode
 * by setting one token and clearing the other, and it resets the digest, so bytes fed before an
 * init are dropped.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

/**
 * ECDSA signatures on the card over a digest computed in software: the private key is an
 * {@link ECPrivateHWKey}, the public key this provider's {@link ECPublicKey} or any EC public key.
 */
abstract class SHAwithECDSA extends SignatureSpi {

    private final MessageDigest digest;
    private final String algorithmName;
    /**
     * After any init exactly one of these two tokens is non-null, and which one it is tells
     * signing from verifying.
     */
    private byte[] privateToken;
    private byte[] publicToken;

    /**
     * @param digestAlgorithm the digest the signature is computed over (e.g. SHA-1)
     * @param algorithmName the signature algorithm name (e.g. SHA1withECDSA)
     */
    protected SHAwithECDSA(String digestAlgorithm, String algorithmName) throws NoSuchAlgorithmException {
        this.digest = MessageDigest.getInstance(digestAlgorithm);
        this.algorithmName = algorithmName;
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        // Signing needs a key token held on the card, and only ECPrivateHWKey supplies one.
        if (!(privateKey instanceof ECPrivateHWKey)) {
            throw new InvalidKeyException("Key must be an ECPrivateHWKey: " + privateKey);
        }
        privateToken = ((ECPrivateHWKey) privateKey).getToken();
        publicToken = null;
        digest.reset();
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        if (publicKey instanceof ECPublicKey) {
            publicToken = ((ECPublicKey) publicKey).getToken();
        } else if (publicKey instanceof java.security.interfaces.ECPublicKey) {
            // Any other EC public key is rebuilt from its encoded form as this provider's
            // ECPublicKey to obtain a token.
            publicToken = new ECPublicKey(publicKey.getEncoded()).getToken();
        } else {
            throw new InvalidKeyException("Key must be an EC public key: " + publicKey);
        }
        privateToken = null;
        digest.reset();
    }

    @Override
    protected void engineUpdate(byte b) {
        digest.update(b);
    }

    @Override
    protected void engineUpdate(byte[] data, int off, int len) {
        digest.update(data, off, len);
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        if (privateToken == null) {
            throw new SignatureException("Not initialized for signing");
        }
        // digest() also resets the MessageDigest, so the next message starts from nothing without
        // another init.
        byte[] hash = digest.digest();
        return new Crypto().sign(privateToken, hash, 0, hash.length, Crypto.Algorithm.ECDSA, true, algorithmName);
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        if (publicToken == null) {
            throw new SignatureException("Not initialized for verification");
        }
        // Verification checks the hash of all bytes fed since the init or the last sign or verify
        // against the whole sigBytes array.
        byte[] hash = digest.digest();
        return new Crypto().verify(publicToken, hash, 0, hash.length, sigBytes, 0, sigBytes.length,
                                   Crypto.Algorithm.ECDSA, true, algorithmName);
    }

    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value) {
        // Parameters are refused in both directions; the digest and algorithm name come only from
        // the constructor.
        throw new InvalidParameterException("No parameters are supported");
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(String param) {
        throw new InvalidParameterException("No parameters are supported");
    }
}
