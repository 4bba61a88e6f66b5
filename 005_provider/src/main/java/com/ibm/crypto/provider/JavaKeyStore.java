/*
 * Gives this provider a JKS keystore by forwarding each KeyStoreSpi engine call, with its
 * arguments unchanged, to one JDK JKS keystore object. Results and exceptions come back from that
 * object as they are. All entries and loaded data live only in that object, so this class keeps no
 * state of its own and adds no checks. Any required order of calls, such as loading before use, is
 * the one the JDK keystore and KeyStore apply.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * The JKS keystore: hands every call on to the JDK's own JKS keystore.
 */
public class JavaKeyStore extends KeyStoreSpi {

    /**
     * Made once per instance and never replaced, so every method below reads and changes this one
     * object, and two JavaKeyStore instances never share entries.
     */
    private final KeyStoreSpi keyStore = new sun.security.provider.JavaKeyStore.JKS();

    /**
     * Password checking and key recovery happen entirely in the delegate, and any exception it
     * raises reaches the caller unchanged.
     */
    @Override
    public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        return keyStore.engineGetKey(alias, password);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return keyStore.engineGetCertificateChain(alias);
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return keyStore.engineGetCertificate(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return keyStore.engineGetCreationDate(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        keyStore.engineSetKeyEntry(alias, key, password, chain);
    }

    /**
     * Takes key bytes already in protected form; nothing here converts or inspects them before the
     * delegate stores them.
     */
    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        keyStore.engineSetKeyEntry(alias, key, chain);
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        keyStore.engineSetCertificateEntry(alias, cert);
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        keyStore.engineDeleteEntry(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return keyStore.engineAliases();
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return keyStore.engineContainsAlias(alias);
    }

    @Override
    public int engineSize() {
        return keyStore.engineSize();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return keyStore.engineIsKeyEntry(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return keyStore.engineIsCertificateEntry(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return keyStore.engineGetCertificateAlias(cert);
    }

    /**
     * Overridden so the delegate's own entry handling decides how protParam is used, instead of
     * the KeyStoreSpi default that builds entries from the other engine methods.
     */
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        return keyStore.engineGetEntry(alias, protParam);
    }

    /**
     * Passes the entry and its protection straight through, so the delegate alone decides which
     * entry types and protection parameters it accepts.
     */
    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException {
        keyStore.engineSetEntry(alias, entry, protParam);
    }

    @Override
    public boolean engineEntryInstanceOf(String alias, Class<? extends KeyStore.Entry> entryClass) {
        return keyStore.engineEntryInstanceOf(alias, entryClass);
    }

    /**
     * Serialises whatever entries the delegate holds at the moment of the call, including any set
     * or deleted since the last load.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        keyStore.engineStore(stream, password);
    }

    /**
     * A null stream is forwarded as is; with the JDK keystore this starts an empty keystore
     * instead of reading one.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        keyStore.engineLoad(stream, password);
    }
}
