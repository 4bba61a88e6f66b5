/*
 * Passes every update, digest and reset straight to one MD5 MessageDigest from the SUN provider,
 * held for the life of this object.
 */
package com.ibm.crypto.provider;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;

/**
 * The MD5 message digest the PBE cipher derives its keys with, handed on to
 * the JDK's own provider.
 */
final class MD5 extends MessageDigestSpi {

    private final MessageDigest md;

    MD5() {
        try {
            // A missing algorithm or provider becomes an unchecked ProviderException, since this
            // constructor declares no checked exceptions.
            md = MessageDigest.getInstance("MD5", "SUN");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    protected void engineUpdate(byte input) {
        md.update(input);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        md.update(input, offset, len);
    }

    @Override
    protected byte[] engineDigest() {
        return md.digest();
    }

    @Override
    protected void engineReset() {
        md.reset();
    }
}
