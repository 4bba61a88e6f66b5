/*
 * Orders a set of X.509 certificates into a path from a starting certificate up to a root, and
 * records that root. The constructor loads an optional keystore from a path built from a system
 * property. init groups the supplied certificates by subject, and buildChain calls the recursive
 * collectChain to find a signing path, reverses it and checks each link again. It then settles the
 * root either from the path itself or from a keystore certificate that signed its top.
 * getCertChain and getRootCert read the results of the last build, and every trace call goes
 * through the static debug object only when it is non-null.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

class CertChainBuilder {
  /**
   * Gates both keystore checks, in buildChain and in isTrustedCertificate; only the constructor
   * assigns it.
   */
  private boolean useKeyStore;
  
  /**
   * Null when the keystore file does not exist, in which case only a certificate whose subject
   * equals its issuer can end a chain.
   */
  private KeyStore keyStore;
  
  private String chainAlias;
  
  /**
   * Ordered path from the starting certificate upward, without its last element, which goes to
   * rootCert instead; replaced on each successful build and cleared at the start of init.
   */
  private ArrayList certChain;
  
  /**
   * Top of the last built path: the path's own last certificate when it is in the keystore or its
   * subject equals its issuer, otherwise the keystore certificate that verified it.
   */
  private Certificate rootCert;
  
  /**
   * Fetched once in the static block; because every trace call is guarded by a null check, a null
   * instance turns tracing off.
   */
  private static Debug debug;
  
  private static String className;
  
  // Walks from cert up to a self-signed certificate, appending the path to chain (root first).
  private boolean collectChain(X509Certificate cert, Vector<Certificate> chain, Hashtable<Principal, Vector<Certificate>> hash) {
    if (debug != null) {
      Object[] params = { cert, chain, hash };
      debug.entry(Debug.TYPE_PUBLIC, className, strings[9], params);
    } 
    Principal subject = cert.getSubjectDN();
    Principal issuer = cert.getIssuerDN();
    // A certificate whose subject equals its issuer ends the walk; only the names are compared
    // here, not the signature.
    if (subject.equals(issuer)) {
      chain.addElement(cert);
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[9]); 
      return true;
    } 
    // Candidate issuers are the supplied certificates whose subject is this certificate's issuer;
    // with none, this level fails and the caller moves on to its next candidate.
    Vector<Certificate> issuerCerts = hash.get(issuer);
    if (issuerCerts == null)
      return false; 
    for (Enumeration<Certificate> enumeration = issuerCerts.elements(); enumeration.hasMoreElements(); ) {
      X509Certificate issuerCert = (X509Certificate)enumeration.nextElement();
      PublicKey publicKey = issuerCert.getPublicKey();
      // Any exception from verify counts as a key mismatch, and that candidate is skipped.
      try {
        cert.verify(publicKey);
      } catch (Exception e0) {
        continue;
      } 
      if (collectChain(issuerCert, chain, hash)) {
        chain.addElement(cert);
        if (debug != null)
          debug.exit(Debug.TYPE_PUBLIC, className, strings[9]); 
        return true;
      } 
    } 
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[9]); 
    // Returning false leaves chain unchanged, since elements are only appended once a full path
    // has been found.
    return false;
  }
  
  CertChainBuilder() throws IOException {
    this.useKeyStore = true;
    this.keyStore = null;
    this.chainAlias = null;
    this.certChain = null;
    this.rootCert = null;
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[2]); 
    // Created before the keystore load so that getCertChain returns an empty list, not null,
    // before any init.
    this.certChain = new ArrayList();
    // A missing keystore file just leaves keyStore null; any other failure surfaces as an
    // IOException that carries only the original message.
    try {
      this.keyStore = loadKeyStore();
    } catch (Exception e) {
      if (debug != null)
        debug.exception(Debug.TYPE_PUBLIC, className, strings[2], e); 
      throw new IOException(e.getMessage());
    } 
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[2]); 
  }
  
  protected void init(X509Certificate startingCertificate, ArrayList certList) throws Exception {
    if (debug != null) {
      Object[] params = { startingCertificate, certList };
      debug.entry(Debug.TYPE_PUBLIC, className, strings[0], params);
    } 
    // Clearing first means a failed build leaves an empty chain; it also empties any list a caller
    // obtained earlier from getCertChain.
    this.certChain.clear();
    certList.trimToSize();
    // Every element must be an X509Certificate, because buildChain casts each entry.
    Certificate[] certs = new Certificate[certList.size()];
    for (int i = 0; i < certList.size(); i++)
      certs[i] = (Certificate)certList.get(i); 
    if (certList.isEmpty())
      throw new InvalidAlgorithmParameterException(strings[1]); 
    // A list holding only the starting certificate can lead nowhere unless that certificate's
    // subject equals its issuer, so it gets the same error as an empty list.
    if (certList.size() == 1 && certs[0].equals(startingCertificate) && 
      !isSelfSigned(startingCertificate))
      throw new InvalidAlgorithmParameterException(strings[1]); 
    buildChain(startingCertificate, certs);
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[0]); 
  }
  
  private void buildChain(X509Certificate certReq, Certificate[] orgChain) throws Exception {
    if (debug != null) {
      Object[] params = { certReq, orgChain };
      debug.entry(Debug.TYPE_PUBLIC, className, strings[0], params);
    } 
    // Group the supplied certificates by subject DN.
    Hashtable<Principal, Vector<Certificate>> hashtable = new Hashtable<>();
    int b;
    for (b = 0; b < orgChain.length; b++) {
      Principal principal = ((X509Certificate)orgChain[b]).getSubjectDN();
      Vector<Certificate> vector = hashtable.get(principal);
      // Equal certificates are stored once per subject, so duplicates in the input do not add
      // repeated candidates.
      if (vector == null) {
        vector = new Vector<>();
        vector.addElement(orgChain[b]);
      } else if (!vector.contains(orgChain[b])) {
        vector.addElement(orgChain[b]);
      } 
      hashtable.put(principal, vector);
    } 
    Vector<Certificate> chain = new Vector<>();
    Principal subject = certReq.getSubjectDN();
    if (collectChain(certReq, chain, hashtable)) {
      // collectChain fills chain root first; this loop reverses it so that orderedChain[0] is the
      // starting certificate, e.g. [R, I, L] becomes [L, I, R].
      b = 0;
      Certificate[] orderedChain = new Certificate[chain.size()];
      for (int i = chain.size() - 1; i >= 0; i--) {
        orderedChain[b] = chain.elementAt(i);
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, className, strings[0], strings[6] + b + strings[8] + ((X509Certificate)orderedChain[b])
              .getSubjectDN()); 
        b++;
      } 
      b = 0;
      // Each adjacent pair is verified with the upper certificate's key; any exception becomes a
      // CertificateException whose message ends with the cause's message.
      while (b < orderedChain.length - 1) {
        Certificate certificate = orderedChain[b];
        PublicKey publicKey = orderedChain[b + 1].getPublicKey();
        try {
          certificate.verify(publicKey);
        } catch (Exception exception) {
          if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, className, strings[0], exception); 
          throw new CertificateException(strings[7] + exception
              .getMessage());
        } 
        b++;
      } 
      X509Certificate lastCert = (X509Certificate)orderedChain[orderedChain.length - 1];
      // A top certificate that is itself in the keystore is its own root, and no extra certificate
      // is added.
      boolean trusted = isTrustedCertificate(lastCert);
      if (!trusted) {
        Certificate trustedCert = null;
        // Look for a keystore certificate that signed the last certificate of the chain.
        if (this.useKeyStore && this.keyStore != null)
          for (Enumeration<String> enumeration = this.keyStore.aliases(); enumeration.hasMoreElements(); ) {
            // The first alias whose certificate verifies lastCert wins; aliases with no
            // certificate or a non-matching key are skipped without error.
            String alias = enumeration.nextElement();
            trustedCert = this.keyStore.getCertificate(alias);
            if (trustedCert != null)
              try {
                lastCert.verify(trustedCert.getPublicKey());
                trusted = true;
                break;
              } catch (Exception exception) {} 
          }  
        // The signing keystore certificate becomes the new last element, so it becomes rootCert
        // and lastCert moves into certChain.
        if (trusted) {
          Certificate[] extendedChain = new Certificate[orderedChain.length + 1];
          System.arraycopy(orderedChain, 0, extendedChain, 0, orderedChain.length);
          extendedChain[extendedChain.length - 1] = trustedCert;
          orderedChain = extendedChain;
          this.rootCert = trustedCert;
        } 
        // Without a keystore signer, a top certificate whose subject equals its issuer is accepted
        // as root; anything else means the path stops short of a root and the build fails.
        if (!trusted && isSelfSigned(lastCert))
          this.rootCert = lastCert; 
        if (!trusted && !isSelfSigned(lastCert))
          throw new CertificateException(strings[4]); 
      } else {
        this.rootCert = lastCert;
      } 
      // Takes every element except the last, which is rootCert: [L, I, R] gives [L, I], and a lone
      // start certificate whose subject equals its issuer gives an empty list.
      this.certChain = new ArrayList();
      for (b = 0; b < orderedChain.length - 1; b++)
        this.certChain.add(orderedChain[b]); 
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[0]); 
      return;
    } 
    // Reached when collectChain finds no signature path from the start certificate to one whose
    // subject equals its issuer.
    throw new CertificateException(strings[5]);
  }
  
  protected List getCertChain() {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[18]); 
    if (this.certChain != null) {
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[18]); 
      // The builder's own list is returned, not a copy, so the next init clears what the caller
      // holds.
      return this.certChain;
    } 
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[18]); 
    return null;
  }
  
  protected Certificate getRootCert() {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[17]); 
    X509Certificate x509Certificate = (X509Certificate)this.rootCert;
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[17]); 
    // Holds the root from the last successful build; init does not reset it.
    return this.rootCert;
  }
  
  private boolean isTrustedCertificate(Certificate cert) throws Exception {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[3], cert); 
    // Trust here only means the keystore holds an entry with this exact certificate; with no
    // keystore the result is always false.
    if (this.useKeyStore && 
      this.keyStore != null && this.keyStore
      .getCertificateAlias(cert) != null) {
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[3]); 
      return true;
    } 
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[3]); 
    return false;
  }
  
  private boolean isSelfSigned(X509Certificate cert) {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[10], cert); 
    Principal subject = cert.getSubjectDN();
    Principal issuer = cert.getIssuerDN();
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[10]); 
    // Names only: the certificate's signature is not checked.
    return subject.equals(issuer);
  }
  
  private KeyStore loadKeyStore() throws Exception {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[16]); 
    String separator = File.separator;
    // A system property followed by three fixed segments, joined with the platform separator; an
    // unset property puts the text null at the start of the path.
    String path = System.getProperty(strings[13]) + separator + strings[14] + separator + strings[15] + 
      separator + strings[12];
    File file = new File(path);
    String existingPath = null;
    if (file.exists()) {
      existingPath = path;
    } else {
      // A missing file is not an error: the caller keeps a null keystore and falls back to the
      // subject-equals-issuer rule.
      return null;
    } 
    FileInputStream fileInputStream = new FileInputStream(existingPath);
    KeyStore keyStore = null;
    try {
      keyStore = KeyStore.getInstance(strings[11]);
    } catch (KeyStoreException e) {
      if (debug != null)
        debug.exception(Debug.TYPE_PUBLIC, className, strings[16], e); 
      keyStore = KeyStore.getInstance(strings[11]);
    } 
    keyStore.load(fileInputStream, null);
    fileInputStream.close();
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[16]); 
    return keyStore;
  }
  
  private static char[] encodeChars(String value) {
    // Only a one-character input is changed, by XOR with 0x1A; longer inputs come back as they
    // are.
    char[] chars = value.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x1A); 
    return chars;
  }
  
  // XORs each character with a repeating five-value key.
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; i < length; i++)
      chars[i] = (char)(chars[i] ^ 
          ((i % 5 == 0) ? 28 : ((i % 5 == 1) ? 35 : ((i % 5 == 2) ? 57 : ((i % 5 == 3) ? 95 : 26))))); 
    // Interning returns the JVM's shared instance of the decoded text.
    return (new String(chars)).intern();
  }
  
  /**
   * Text table that the methods above index for trace labels and exception messages; the order of
   * entries decides which text each call site shows.
   */
  private static final String[] strings;
  
  static {
    strings = new String[] { decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), 
        decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), 
        decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")) };
    // Whatever getInstance returns is kept for the life of the class, and the guards throughout
    // treat null as tracing off.
    debug = Debug.getInstance(decodeString(encodeChars("")));
    className = decodeString(encodeChars(""));
  }
}
