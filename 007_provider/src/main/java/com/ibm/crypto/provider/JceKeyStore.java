/*
 * Keeps private-key, secret-key and trusted-certificate entries in a shared in-memory table, and
 * writes them to or reads them from a stream guarded by a password-keyed digest. The setters
 * protect keys through KeyProtector2 before putting entries in the table. The getters look entries
 * up in the same table and unwrap keys with a KeyProtector2 built from the caller's password.
 * engineStore writes a magic number, a version, a count and one tagged record per entry, passing
 * every byte through the digest from createDigest, and then appends that digest. engineLoad
 * buffers the whole stream, parses the same layout (accepting two magic values and two versions),
 * refills the table and checks the trailing digest when a password is given.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.IOUtils;
import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.crypto.SealedObject;

final public class JceKeyStore extends KeyStoreSpi {
  // Keystore file format versions
  private static final int VERSION_1 = 0x01;
  /**
   * Version 2 puts each certificate's type name before it, so load can pick a factory per
   * certificate; version 1 streams use one factory for all certificates, and store always writes
   * version 2.
   */
  private static final int VERSION_2 = 0x02;
  // Accepted keystore magic numbers
  private static final int STORE_MAGIC = 0xCECECECE;
  /**
   * engineStore only ever writes STORE_MAGIC; engineLoad accepts either value.
   */
  private static final int STORE_MAGIC_ALT = 0xFEEDFEED;

  // "alias" to "entry" (Hashtable <String, (PrivateKeyEntry or SecretKeyEntry
  // or TrustedCertificateEntry)>
  private Hashtable entries = new Hashtable();

  /**
   * Message, algorithm and provider strings looked up by index throughout the class; each is
   * filled once by running the matching encoded entry through decode.
   */
  private static final String[] STRINGS;

  static {
    // The decoded table has the same length as this array, so every index used elsewhere must be
    // below that length.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // Reverses the XOR mask applied to the string table
  private static String decode(String s) {
    // Each character is XORed with a mask chosen by its position modulo 5, cycling through five
    // fixed values; XOR is its own inverse, so the same cycle restores a masked string. For
    // example, position 7 gives 7 % 5 = 2 and uses case 2.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 108;
          break;
        case 1:
          mask = 60;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 44;
          break;
        default:
          mask = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  @Override
  public Key engineGetKey(String alias, char[] password)
      throws NoSuchAlgorithmException, UnrecoverableKeyException {
    Key key = null;
    // Every setter lower-cases the alias before storing, so lookups lower-case too, which makes
    // these aliases case-insensitive; a null alias throws NullPointerException here.
    Object entry = entries.get(alias.toLowerCase());

    // An absent alias and a certificate-only alias have no key, so null is returned before the
    // password is used.
    if ((entry == null)
        || (entry instanceof TrustedCertificateEntry)) {
      return null;
    }
    // Both the private-key and the secret-key paths use this protector to undo the protection
    // applied when the key was set.
    KeyProtector2 keyProtector = new KeyProtector2(password);

    if (entry instanceof PrivateKeyEntry) {
      byte[] encoded = ((PrivateKeyEntry) entry).encoded;
      EncryptedPrivateKeyInfo encrInfo;

      try {
        // A stored blob that does not parse is reported as an unrecoverable key rather than as an
        // I/O error, to fit the declared exceptions.
        encrInfo = new EncryptedPrivateKeyInfo(encoded);
      } catch (IOException ioe) {
        throw new UnrecoverableKeyException(STRINGS[8]);
      }
      key = keyProtector.unwrapPrivateKey(encrInfo);
    } else {
      SecretKeyEntry secretKeyEntry = (SecretKeyEntry) entry;
      // dataLength goes along with the sealed object: for loaded entries it is the size of the
      // whole keystore stream, and for entries set in memory it is Integer.MAX_VALUE.
      key = keyProtector.unseal(secretKeyEntry.sealedKey,
          secretKeyEntry.dataLength);
    }
    return key;
  }

  @Override
  public Certificate[] engineGetCertificateChain(String alias) {
    Certificate[] chain = null;
    Object entry = entries.get(alias.toLowerCase());

    if ((entry != null)
        && (entry instanceof PrivateKeyEntry)
        && (((PrivateKeyEntry) entry).certChain != null)) {
      // The array is cloned so callers cannot reorder or replace the stored chain; the
      // certificates themselves are shared.
      chain = ((PrivateKeyEntry) entry).certChain.clone();
    }
    return chain;
  }

  @Override
  public Certificate engineGetCertificate(String alias) {
    Certificate cert = null;
    Object entry = entries.get(alias.toLowerCase());

    if (entry != null) {
      if (entry instanceof TrustedCertificateEntry) {
        cert = ((TrustedCertificateEntry) entry).certificate;
      } else if ((entry instanceof PrivateKeyEntry)
          && (((PrivateKeyEntry) entry).certChain != null)) {
        // The first element of a chain is taken as the entry's own certificate.
        cert = ((PrivateKeyEntry) entry).certChain[0];
      }
    }
    return cert;
  }

  @Override
  public Date engineGetCreationDate(String alias) {
    Date creationDate = null;
    Object entry = entries.get(alias.toLowerCase());

    if (entry != null) {
      if (entry instanceof TrustedCertificateEntry) {
        // A new Date is returned so callers cannot change the stored timestamp.
        creationDate = new Date(((TrustedCertificateEntry) entry).creationDate
            .getTime());
      } else if (entry instanceof PrivateKeyEntry) {
        creationDate = new Date(((PrivateKeyEntry) entry).creationDate.getTime());
      } else {
        // An entry that is neither of the other kinds is a SecretKeyEntry, the only other type put
        // into the table.
        creationDate = new Date(((SecretKeyEntry) entry).creationDate.getTime());
      }
    }
    return creationDate;
  }

  @Override
  public void engineSetKeyEntry(String alias, Key key, char[] password,
      Certificate[] chain) throws KeyStoreException {
    // Holding the table's lock keeps a key write from interleaving with store or load, which take
    // the same lock.
    synchronized (entries) {
      try {
        KeyProtector2 keyProtector = new KeyProtector2(password);

        if (key instanceof PrivateKey) {
          // A private key whose class name contains the string at STRINGS[6] is refused rather
          // than wrapped.
          if (key.getClass().getName().indexOf(STRINGS[6]) >= 0) {
            throw new KeyStoreException(STRINGS[7]);
          } else {
            PrivateKeyEntry entry = new PrivateKeyEntry();
            entry.creationDate = new Date();
            // Only the wrapped encoding produced by KeyProtector2 is kept, not the key object.
            entry.encoded = keyProtector.wrapPrivateKeyMd5((PrivateKey) key);
            if ((chain != null) && (chain.length != 0)) {
              entry.certChain = chain.clone();
            } else {
              // An empty chain becomes null, so store writes a count of zero and the certificate
              // getters return null.
              entry.certChain = null;
            }
            entries.put(alias.toLowerCase(), entry);
          }
        } else {
          SecretKeyEntry secretKeyEntry = new SecretKeyEntry();
          secretKeyEntry.creationDate = new Date();
          // Any key that is not a PrivateKey takes the secret-key path and is sealed as an object.
          secretKeyEntry.sealedKey = keyProtector.seal(key);
          // No stream length bounds an entry made in memory, so the largest int is used as the
          // unsealing bound.
          secretKeyEntry.dataLength = Integer.MAX_VALUE;
          entries.put(alias.toLowerCase(), secretKeyEntry);
        }
      } catch (Exception e) {
        // Any failure from wrapping or sealing, checked or unchecked, is rethrown as a
        // KeyStoreException that keeps the original as its cause.
        throw new KeyStoreException(e.getMessage(), e);
      }
    }
  }

  /**
   * Stores already-protected key bytes as a private key entry with no wrapping; engineGetKey later
   * parses them as EncryptedPrivateKeyInfo, so they must have that form to be recoverable.
   */
  @Override
  public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
      throws KeyStoreException {
    synchronized (entries) {
      PrivateKeyEntry entry = new PrivateKeyEntry();

      entry.creationDate = new Date();
      // The caller's array is copied, so later changes to it do not alter the stored entry.
      entry.encoded = key.clone();
      if ((chain != null) && (chain.length != 0)) {
        entry.certChain = chain.clone();
      } else {
        entry.certChain = null;
      }
      entries.put(alias.toLowerCase(), entry);
    }
  }

  @Override
  public void engineSetCertificateEntry(String alias, Certificate cert)
      throws KeyStoreException {
    synchronized (entries) {
      Object entry = entries.get(alias.toLowerCase());

      // An alias that holds a key entry cannot be overwritten by a certificate, while an existing
      // certificate entry is simply replaced.
      if (entry != null) {
        if (entry instanceof PrivateKeyEntry) {
          throw new KeyStoreException(STRINGS[10]);
        }
        if (entry instanceof SecretKeyEntry) {
          throw new KeyStoreException(STRINGS[9]);
        }
      }
      TrustedCertificateEntry trustedCertEntry = new TrustedCertificateEntry();
      trustedCertEntry.certificate = cert;
      trustedCertEntry.creationDate = new Date();
      entries.put(alias.toLowerCase(), trustedCertEntry);
    }
  }

  @Override
  public void engineDeleteEntry(String alias) throws KeyStoreException {
    synchronized (entries) {
      // Removing an alias that is not present does nothing.
      entries.remove(alias.toLowerCase());
    }
  }

  @Override
  public Enumeration engineAliases() {
    return entries.keys();
  }

  @Override
  public boolean engineContainsAlias(String alias) {
    return entries.containsKey(alias.toLowerCase());
  }

  @Override
  public int engineSize() {
    return entries.size();
  }

  @Override
  public boolean engineIsKeyEntry(String alias) {
    boolean isKey = false;
    Object entry = entries.get(alias.toLowerCase());

    if ((entry != null)
        && ((entry instanceof PrivateKeyEntry) || (entry instanceof SecretKeyEntry))) {
      isKey = true;
    }
    return isKey;
  }

  @Override
  public boolean engineIsCertificateEntry(String alias) {
    boolean isCert = false;
    Object entry = entries.get(alias.toLowerCase());

    if ((entry != null) && (entry instanceof TrustedCertificateEntry)) {
      isCert = true;
    }
    return isCert;
  }

  @Override
  public String engineGetCertificateAlias(Certificate cert) {
    Certificate c;

    // Scans every alias and returns the first whose trusted certificate or chain head equals cert;
    // Hashtable enumeration order is unspecified, so when several entries match, any one of them
    // may be returned.
    for (Enumeration e = entries.keys(); e.hasMoreElements();) {
      String alias = (String) e.nextElement();
      Object entry = entries.get(alias);

      if (entry instanceof TrustedCertificateEntry) {
        c = ((TrustedCertificateEntry) entry).certificate;
      } else if ((entry instanceof PrivateKeyEntry)
          && (((PrivateKeyEntry) entry).certChain != null)) {
        c = ((PrivateKeyEntry) entry).certChain[0];
      } else {
        // Secret keys and private keys without a chain have no certificate to compare.
        continue;
      }
      if (c.equals(cert)) {
        return alias;
      }
    }
    return null;
  }

  @Override
  public void engineStore(OutputStream stream, char[] password)
      throws IOException, NoSuchAlgorithmException, CertificateException {
    synchronized (entries) {
      // A password is required because every written byte feeds the keyed digest.
      if (password == null) {
        throw new IllegalArgumentException(STRINGS[11]);
      }
      MessageDigest md = createDigest(password);
      // Every write through dos also updates md, so the digest written at the end covers the
      // header and all entries.
      DataOutputStream dos = new DataOutputStream(new DigestOutputStream(
          stream, md));
      ObjectOutputStream oos = null;

      try {
        /* Write out the magic cookie and the file format version */
        dos.writeInt(STORE_MAGIC);
        dos.writeInt(VERSION_2);
        /* Write out the number of entries */
        dos.writeInt(entries.size());

        /* Write out each entry */
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
          String alias = (String) e.nextElement();
          Object entry = entries.get(alias);

          // Private key record: tag 1, alias, creation millis, length-prefixed protected key,
          // certificate count, then for each certificate its type, length and encoding.
          if (entry instanceof PrivateKeyEntry) {
            PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry) entry;
            /* Write out the PrivateKeyTag */
            dos.writeInt(1);
            /* Write out the alias */
            dos.writeUTF(alias);
            /* Write out the date */
            dos.writeLong(privateKeyEntry.creationDate.getTime());
            /* Write out the protected private key */
            dos.writeInt(privateKeyEntry.encoded.length);
            dos.write(privateKeyEntry.encoded);

            /* Write out the certificate chain */
            int numOfCerts;
            if (privateKeyEntry.certChain == null) {
              numOfCerts = 0;
            } else {
              numOfCerts = privateKeyEntry.certChain.length;
            }
            dos.writeInt(numOfCerts);
            for (int i = 0; i < numOfCerts; i++) {
              byte[] encoded = privateKeyEntry.certChain[i].getEncoded();
              dos.writeUTF(privateKeyEntry.certChain[i].getType());
              dos.writeInt(encoded.length);
              dos.write(encoded);
            }
          } else if (entry instanceof TrustedCertificateEntry) {
            /* Write out the CertificateTag */
            dos.writeInt(2);
            /* Write out the alias */
            dos.writeUTF(alias);
            /* Write out the date */
            dos.writeLong(((TrustedCertificateEntry) entry).creationDate
                .getTime());
            // Certificate record: tag 2, alias, creation millis, then the certificate's type,
            // length and encoding.
            byte[] encoded = ((TrustedCertificateEntry) entry).certificate
                .getEncoded();
            dos.writeUTF(((TrustedCertificateEntry) entry).certificate.getType());
            dos.writeInt(encoded.length);
            dos.write(encoded);
          } else {
            /* Write out the SecretKeyTag */
            dos.writeInt(3);
            /* Write out the alias */
            dos.writeUTF(alias);
            /* Write out the date */
            dos.writeLong(((SecretKeyEntry) entry).creationDate.getTime());
            /* Write out the protected secret key */
            oos = new ObjectOutputStream(dos);
            // Secret key record: tag 3, alias, creation millis, then the SealedObject in Java
            // serialization. A fresh ObjectOutputStream is made for each secret entry, to match
            // load, which opens a fresh ObjectInputStream for each tag 3 record; its header bytes
            // pass through dos and are digested too.
            oos.writeObject(((SecretKeyEntry) entry).sealedKey);
          }
        }

        /*
         * Write out the keyed hash which is used to detect tampering with the
         * keystore (such as deleting or modifying key or certificate entries).
         */
        byte[] digest = md.digest();

        // The digest is finished before it is written, so its own bytes are not part of its input.
        dos.write(digest);
        dos.flush();
      } finally {
        if (oos != null) {
          // Closing oos also closes dos and the caller's stream beneath it; without a secret
          // entry, dos is closed directly.
          oos.close();
        } else {
          dos.close();
        }
      }
    }
  }

  @Override
  public void engineLoad(InputStream stream, char[] password)
      throws IOException, NoSuchAlgorithmException, CertificateException {
    synchronized (entries) {
      DataInputStream dis;
      MessageDigest md = null;
      CertificateFactory cf = null;
      Hashtable cfs = null;
      ObjectInputStream ois = null;

      // A null stream leaves the table as it is.
      if (stream == null) { // no input stream to load from
        return;
      }
      // The whole stream is buffered first so its total length is known; that length later bounds
      // the deserialization of sealed keys.
      byte[] data = readAll(stream);
      int keyDataLength = data.length;
      ByteArrayInputStream bais2 = new ByteArrayInputStream(data);

      // Without a password the content is still parsed, but the trailing digest is neither
      // computed nor checked.
      if (password != null) {
        md = createDigest(password);
        dis = new DataInputStream(new DigestInputStream(bais2, md));
      } else {
        dis = new DataInputStream(bais2);
      }

      try {
        int xMagic = dis.readInt();
        int xVersion = dis.readInt();

        if (((xMagic != STORE_MAGIC) && (xMagic != STORE_MAGIC_ALT))
            || ((xVersion != VERSION_1) && (xVersion != VERSION_2))) {
          throw new IOException(STRINGS[14]);
        }
        // Version 1 records carry no certificate type, so one factory for the type named at
        // STRINGS[17] is created up front, preferring the provider named at STRINGS[5].
        if (xVersion == VERSION_1) {
          try {
            cf = CertificateFactory.getInstance(STRINGS[17], STRINGS[5]);
          } catch (NoSuchProviderException e) {
            cf = CertificateFactory.getInstance(STRINGS[17]);
          }
        } else {
          cfs = new Hashtable(3);
        }

        // The table is cleared only after the header passes its checks, so a bad magic or version
        // keeps the previous entries, while a failure inside the loop leaves the entries read so
        // far.
        entries.clear();

        /* Read the entries from the stream */
        for (int i = 0, numOfEntries = dis.readInt(); i < numOfEntries; i++) {
          int tag = dis.readInt(); // PrivateKeyTag, CertificateTag or
          // SecretKeyTag
          if (tag == 1) { // PrivateKeyTag
            PrivateKeyEntry entry = new PrivateKeyEntry();
            String alias = dis.readUTF();
            entry.creationDate = new Date(dis.readLong());
            /* Read the protected private key */
            entry.encoded = IOUtils.readExactlyNBytes(dis, dis.readInt());
            /* Read the certificate chain */
            int numOfCerts = dis.readInt();
            try {
              // A zero or negative count leaves certChain null and skips the loop; an array too
              // large for the heap is reported as an IOException.
              if (numOfCerts > 0) {
                entry.certChain = new Certificate[numOfCerts];
              }
            } catch (OutOfMemoryError e) {
              throw new IOException(STRINGS[13]);
            }
            for (int j = 0; j < numOfCerts; j++) {
              if (xVersion == VERSION_2) {
                String type = dis.readUTF();
                // Factories are cached by type name, so each distinct type is looked up once per
                // load, with the same provider fallback as version 1.
                if (cfs.containsKey(type)) {
                  // reuse certificate factory
                  cf = (CertificateFactory) cfs.get(type);
                } else {
                  // create new certificate factory
                  try {
                    cf = CertificateFactory.getInstance(type, STRINGS[5]);
                  } catch (NoSuchProviderException e) {
                    cf = CertificateFactory.getInstance(type);
                  }
                  // store the certificate factory so it can be reused
                  cfs.put(type, cf);
                }
              }

              byte[] certBytes = IOUtils.readExactlyNBytes(dis, dis.readInt());
              ByteArrayInputStream bais3 = new ByteArrayInputStream(certBytes);
              // In version 1, cf is the single factory made after the header; in version 2, it was
              // just set for this certificate's type.
              entry.certChain[j] = cf.generateCertificate(bais3);
            }
            entries.put(alias, entry);
          } else if (tag == 2) { // CertificateTag
            TrustedCertificateEntry entry = new TrustedCertificateEntry();
            String alias = dis.readUTF();
            entry.creationDate = new Date(dis.readLong());
            if (xVersion == VERSION_2) {
              String type = dis.readUTF();
              if (cfs.containsKey(type)) {
                // reuse certificate factory
                cf = (CertificateFactory) cfs.get(type);
              } else {
                // create new certificate factory
                try {
                  cf = CertificateFactory.getInstance(type, STRINGS[5]);
                } catch (NoSuchProviderException e) {
                  cf = CertificateFactory.getInstance(type);
                }
                // store the certificate factory so it can be reused
                cfs.put(type, cf);
              }
            }
            byte[] certBytes = IOUtils.readExactlyNBytes(dis, dis.readInt());
            ByteArrayInputStream bais4 = new ByteArrayInputStream(certBytes);
            entry.certificate = cf.generateCertificate(bais4);
            bais4.close();
            entries.put(alias, entry);
          } else if (tag == 3) { // SecretKeyTag
            SecretKeyEntry entry = new SecretKeyEntry();
            String alias = dis.readUTF();
            entry.creationDate = new Date(dis.readLong());
            try {
              // The new ObjectInputStream reads its header from dis, so these bytes stay on the
              // digested path.
              ois = new ObjectInputStream(dis);
              AccessController
                  .doPrivileged(new FilterInstaller(this, ois, keyDataLength));
              entry.sealedKey = (SealedObject) ois.readObject();
              // The total stream length becomes the entry's bound, which engineGetKey later passes
              // to unseal.
              entry.dataLength = keyDataLength;
            } catch (ClassNotFoundException e) {
              throw new IOException(e.getMessage());
            } catch (InvalidClassException e) {
              // A class-related failure during deserialization surfaces as an IOException.
              throw new IOException(STRINGS[16]);
            }
            entries.put(alias, entry);
          } else {
            // Any tag other than 1, 2 or 3 stops the load.
            throw new IOException(STRINGS[12]);
          }
        }

        // If a password has been provided, check the keyed digest at the end.
        // If this digest does not match, this method throws an exception.
        if (password != null) {
          // The digest is finished before the stored one is read, so the stored bytes are not fed
          // into md; all computed.length bytes are compared.
          byte[] computed = md.digest();
          byte[] actual = IOUtils.readExactlyNBytes(dis, computed.length);
          for (int j = 0; j < computed.length; j++) {
            if (computed[j] != actual[j]) {
              throw new IOException(STRINGS[15]);
            }
          }
        }
      } finally {
        if (ois != null) {
          // Closing ois also closes dis and the array stream; the caller's stream was fully read
          // but is not closed by this method.
          ois.close();
        } else {
          dis.close();
        }
      }
    }
  }

  /**
   * Computes a keyed hash value for the given keystore.
   * 
   * @param password
   *          the keystore password. Must not be null
   * @return MessageDigest with the digest
   */
  private MessageDigest createDigest(char[] password)
      throws NoSuchAlgorithmException, UnsupportedEncodingException {
    MessageDigest md = null;

    try {
      // Tries the algorithm at STRINGS[4] from the provider at STRINGS[5]. If that provider is
      // absent, any provider is used; if the algorithm is missing, the provider at STRINGS[3] is
      // tried, and its absence gives NoSuchAlgorithmException.
      md = MessageDigest.getInstance(STRINGS[4], STRINGS[5]);
    } catch (NoSuchProviderException e) {
      md = MessageDigest.getInstance(STRINGS[4]);
    } catch (NoSuchAlgorithmException nsae) {
      try {
        md = MessageDigest.getInstance(STRINGS[4], STRINGS[3]);
      } catch (NoSuchProviderException nsp) {
        throw new NoSuchAlgorithmException(STRINGS[2]);
      }
    }

    /* Convert password to byte array */
    byte[] bytePassword = new byte[password.length * 2];
    int j = 0;

    for (int i = 0; i < password.length; i++) {
      bytePassword[j++] = (byte) (password[i] >> 8);
      bytePassword[j++] = (byte) password[i];
    }
    md.update(bytePassword);
    // Clear password in byte array
    for (int i = 0; i < bytePassword.length; i++) {
      // The byte copy of the password is zeroed once digested; the caller's char array is left
      // unchanged.
      bytePassword[i] = 0;
    }

    // Input the additional message
    md.update(STRINGS[1].getBytes(STRINGS[0]));
    return md;
  }

  private static byte[] readAll(InputStream is) throws IOException {
    // Reads in 8192-byte chunks until end of stream without closing it; an empty stream yields an
    // empty array.
    byte[] buffer = new byte[8192];
    ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
    int n;

    while ((n = is.read(buffer)) != -1) {
      baos.write(buffer, 0, n);
    }
    return baos.toByteArray();
  }

  // Private keys and their supporting certificate chains
  private static final class PrivateKeyEntry {
    Date creationDate; // the creation date of this entry
    /**
     * Holds the output of wrapPrivateKeyMd5 or caller-supplied bytes from the byte[] setter;
     * either way, engineGetKey parses it as EncryptedPrivateKeyInfo.
     */
    byte[] encoded; // the protected private key
    /**
     * Null when no chain was given; otherwise element 0 is the entry's own certificate.
     */
    Certificate[] certChain; // the certificate chain
  }

  // Secret keys
  private static final class SecretKeyEntry {
    Date creationDate; // the creation date of this entry
    SealedObject sealedKey; // the sealed secret key
    /**
     * Integer.MAX_VALUE for entries set in memory, and the full stream length for loaded ones.
     */
    int dataLength; // the length of the keystore data, a bound for the unsealing
  }

  // Trusted certificates
  private static final class TrustedCertificateEntry {
    Date creationDate; // the creation date of this entry
    Certificate certificate; // the trusted certificate
  }
}
