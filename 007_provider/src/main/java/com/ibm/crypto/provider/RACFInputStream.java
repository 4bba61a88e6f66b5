/*
 * Reads the certificates and private keys of a RACF key ring and re-encodes them as an in-memory
 * keystore image, which callers then read like any other input stream. All of the work happens in
 * the constructor. loadEntries fetches the ring records, getEntry turns each record into a key
 * entry or a certificate entry, and each key's chain is then extended from the ring's own
 * certificates. The constructor writes a header, every entry and a trailing digest into a byte
 * array. The read methods serve that array through the shared cursor current and never go back to
 * RACF. Trace text and algorithm and provider names come from stringPool, which the static
 * initializer fills once.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RACFInputStream extends InputStream
{
    private static final String[] stringPool;
    /**
     * The constructor writes this value as the first int of the image, followed by version 2,
     * using the same literals.
     */
    private static final int JCERACFKS_MAGIC = -825308465;
    private static final int VERSION_2 = 2;
    /**
     * HWKeyEntry and TrustedCertEntry objects from loadEntries, in the order the constructor
     * serializes them.
     */
    Vector entries = null;
    /**
     * Collects the image bytes; ba is the snapshot taken once writing has finished.
     */
    ByteArrayOutputStream baos = null;
    /**
     * Writes big-endian primitives into baos, through a DigestOutputStream whenever a password
     * copy exists, so every written byte also updates the digest.
     */
    DataOutputStream dos = null;
    /**
     * The finished image. It is null only when ringName was null, and the constructor throws in
     * that case, so every constructed instance has a non-null ba.
     */
    byte ba[] = null;
    /**
     * Index of the next byte to hand out, from 0 to ba.length. Both read forms advance it and
     * nothing rewinds it.
     */
    int current = 0;
    RACF racf = null;
    /**
     * Parses the DER bytes of each record in getEntry. It is assigned before loadEntries runs, and
     * that order must be kept.
     */
    CertificateFactory cf = null;
    /**
     * A null value means tracing is off; every trace call in the class checks for null first.
     */
    private static Debug debug;
    private static String className;

    // Decodes the masked string constants used throughout this class
    static 
    {
        // Indexes 0 to 60 are all referenced elsewhere in the class, so any new constant needs a
        // larger array and a new slot here.
        String strings[] = new String[61];
        strings[0] = unmask(toMaskedChars(""));
        strings[1] = unmask(toMaskedChars(""));
        strings[2] = unmask(toMaskedChars(""));
        strings[3] = unmask(toMaskedChars(""));
        strings[4] = unmask(toMaskedChars(""));
        strings[5] = unmask(toMaskedChars(""));
        strings[6] = unmask(toMaskedChars(""));
        strings[7] = unmask(toMaskedChars(""));
        strings[8] = unmask(toMaskedChars(""));
        strings[9] = unmask(toMaskedChars(""));
        strings[10] = unmask(toMaskedChars(""));
        strings[11] = unmask(toMaskedChars(""));
        strings[12] = unmask(toMaskedChars(""));
        strings[13] = unmask(toMaskedChars(""));
        strings[14] = unmask(toMaskedChars(""));
        strings[15] = unmask(toMaskedChars(""));
        strings[16] = unmask(toMaskedChars(""));
        strings[17] = unmask(toMaskedChars(""));
        strings[18] = unmask(toMaskedChars(""));
        strings[19] = unmask(toMaskedChars(""));
        strings[20] = unmask(toMaskedChars(""));
        strings[21] = unmask(toMaskedChars(""));
        strings[22] = unmask(toMaskedChars(""));
        strings[23] = unmask(toMaskedChars(""));
        strings[24] = unmask(toMaskedChars(""));
        strings[25] = unmask(toMaskedChars(""));
        strings[26] = unmask(toMaskedChars(""));
        strings[27] = unmask(toMaskedChars(""));
        strings[28] = unmask(toMaskedChars(""));
        strings[29] = unmask(toMaskedChars(""));
        strings[30] = unmask(toMaskedChars(""));
        strings[31] = unmask(toMaskedChars(""));
        strings[32] = unmask(toMaskedChars(""));
        strings[33] = unmask(toMaskedChars(""));
        strings[34] = unmask(toMaskedChars(""));
        strings[35] = unmask(toMaskedChars(""));
        strings[36] = unmask(toMaskedChars(""));
        strings[37] = unmask(toMaskedChars(""));
        strings[38] = unmask(toMaskedChars(""));
        strings[39] = unmask(toMaskedChars(""));
        strings[40] = unmask(toMaskedChars(""));
        strings[41] = unmask(toMaskedChars(""));
        strings[42] = unmask(toMaskedChars(""));
        strings[43] = unmask(toMaskedChars(""));
        strings[44] = unmask(toMaskedChars(""));
        strings[45] = unmask(toMaskedChars(""));
        strings[46] = unmask(toMaskedChars(""));
        strings[47] = unmask(toMaskedChars(""));
        strings[48] = unmask(toMaskedChars(""));
        strings[49] = unmask(toMaskedChars(""));
        strings[50] = unmask(toMaskedChars(""));
        strings[51] = unmask(toMaskedChars(""));
        strings[52] = unmask(toMaskedChars(""));
        strings[53] = unmask(toMaskedChars(""));
        strings[54] = unmask(toMaskedChars(""));
        strings[55] = unmask(toMaskedChars(""));
        strings[56] = unmask(toMaskedChars(""));
        strings[57] = unmask(toMaskedChars(""));
        strings[58] = unmask(toMaskedChars(""));
        strings[59] = unmask(toMaskedChars(""));
        strings[60] = unmask(toMaskedChars(""));
        stringPool = strings;
        // The class treats a null Debug instance as tracing disabled.
        debug = Debug.getInstance(unmask(toMaskedChars("")));
        className = unmask(toMaskedChars(""));
    }

    /**
     * Builds the whole image eagerly, so any RACF, parsing, key or encoding failure surfaces here
     * as an IOException and never during a read. A null ringName skips all loading and ends in the
     * IOException thrown when ba is found to be null.
     */
    public RACFInputStream(String userId, String ringName, char password[])
        throws IOException
    {
        if(debug != null)
        {
            Object args[] = {
                userId, ringName, password
            };
            debug.entry(0x4000L, className, stringPool[51], args);
        }
        Object unused = null;
        char passwordCopy[];
        // A null password is replaced by a pooled default, so passwordCopy is non-null from here
        // on. Cloning keeps the caller's array out of this object.
        if(password == null)
            passwordCopy = stringPool[24].toCharArray();
        else
            passwordCopy = password.clone();
        MessageDigest digest = null;
        String upperUserId = null;
        // The user id is upper-cased before it reaches RACF; a null id is passed through as null.
        if(userId != null)
            upperUserId = userId.toUpperCase();
        if(ringName != null)
        {
            baos = new ByteArrayOutputStream();
            if(passwordCopy != null)
                try
                {
                    // The digest is primed with the password before any image byte is written, so
                    // the final hash covers the password as well as the data.
                    digest = computePasswordDigest(passwordCopy);
                }
                catch(Exception e)
                {
                    if(debug != null)
                        debug.exception(0x4000L, className, stringPool[51], e);
                    throw new IOException(e.getMessage(), e);
                }
            try
            {
                // The factory must exist before loadEntries, because getEntry parses every
                // certificate through cf.
                cf = CertificateFactory.getInstance(stringPool[52], stringPool[41]);
            }
            catch(Exception e)
            {
                if(debug != null)
                    debug.exception(0x4000L, className, stringPool[51], e);
                throw new IOException(e.getMessage(), e);
            }
            // passwordCopy cannot be null at this point, so the image is always written through
            // the digest stream.
            if(passwordCopy != null)
                dos = new DataOutputStream(new DigestOutputStream(baos, digest));
            else
                dos = new DataOutputStream(baos);
            racf = new RACF();
            if(debug != null)
                racf.setDebug(true);
            // Any failure in loading aborts the constructor before a single image byte is written.
            entries = loadEntries(upperUserId, ringName, passwordCopy);
            // Header of three big-endian ints, 12 bytes in total: magic, version, entry count.
            dos.writeInt(-825308465);
            dos.writeInt(2);
            dos.writeInt(entries.size());
            try
            {
                for(int index = 0; index < entries.size(); index++)
                {
                    Object element = entries.elementAt(index);
                    if(element instanceof HWKeyEntry)
                    {
                        HWKeyEntry keyEntry = (HWKeyEntry)element;
                        String alias = keyEntry.alias;
                        String certOwner = keyEntry.certOwner;
                        // A key entry, tagged 1: alias and owner as modified UTF-8 with a 2-byte
                        // length prefix, the date in milliseconds, the length-prefixed protected
                        // key token, the certificate count, and then for each certificate its
                        // type, DER length and DER bytes.
                        dos.writeInt(1);
                        dos.writeUTF(alias);
                        dos.writeUTF(certOwner);
                        dos.writeLong(keyEntry.date.getTime());
                        dos.writeInt(keyEntry.encToken.length);
                        dos.write(keyEntry.encToken);
                        int chainLength;
                        // An entry without a chain is written with a count of 0 and no certificate
                        // records.
                        if(keyEntry.chain == null)
                            chainLength = 0;
                        else
                            chainLength = keyEntry.chain.length;
                        dos.writeInt(chainLength);
                        for(int certIndex = 0; certIndex < chainLength; certIndex++)
                        {
                            byte encoded[] = keyEntry.chain[certIndex].getEncoded();
                            dos.writeUTF(keyEntry.chain[certIndex].getType());
                            dos.writeInt(encoded.length);
                            dos.write(encoded);
                        }

                    } else
                    if(element instanceof TrustedCertEntry)
                    {
                        TrustedCertEntry certEntry = (TrustedCertEntry)element;
                        String alias = certEntry.alias;
                        String certOwner = certEntry.certOwner;
                        // A trusted entry, tagged 2, has the same prefix and one certificate. With
                        // alias "ab", owner "cd", type "X.509" and 500 DER bytes it takes
                        // 4+4+4+8+7+4+500 = 531 bytes.
                        dos.writeInt(2);
                        dos.writeUTF(alias);
                        dos.writeUTF(certOwner);
                        dos.writeLong(certEntry.date.getTime());
                        byte encoded[] = certEntry.cert.getEncoded();
                        dos.writeUTF(certEntry.cert.getType());
                        dos.writeInt(encoded.length);
                        dos.write(encoded);
                    }
                }

                if(passwordCopy != null)
                {
                    // digest() finishes the hash over the password, the pooled suffix and every
                    // image byte so far. The hash is written after that, so the trailing bytes are
                    // not part of their own hash.
                    byte digestBytes[] = digest.digest();
                    dos.write(digestBytes);
                }
                // Flushing pushes any pending bytes down to baos before the snapshot is taken.
                dos.flush();
                ba = baos.toByteArray();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[51], stringPool[50] + e.toString() + stringPool[53]);
                // Also covers encoding failures from getEncoded and null fields in an entry, all
                // reported as IOException.
                throw new IOException(e.toString(), e);
            }
        }
        // Reached with ba still null only when ringName was null, because every failure on the
        // other path has already thrown.
        if(ba == null)
        {
            if(debug != null)
                debug.text(0x4000L, className, stringPool[51], stringPool[49]);
            throw new IOException(stringPool[49]);
        }
        if(debug != null)
            debug.exit(0x4000L, className, stringPool[51]);
    }

    /**
     * Delegates with the whole buffer. A null buffer throws NullPointerException when its length
     * is read.
     */
    @Override
    public int read(byte buffer[])
        throws IOException
    {
        if(debug != null)
        {
            Object args[] = {
                buffer
            };
            debug.entry(0x4000L, className, stringPool[12], args);
        }
        return read(buffer, 0, buffer.length);
    }

    /**
     * Copies at most length bytes from the cursor into buffer starting at offset, and returns how
     * many were copied.
     */
    @Override
    public int read(byte buffer[], int offset, int length)
        throws IOException
    {
        if(debug != null)
        {
            Object args[] = {
                buffer, new Integer(offset), new Integer(length)
            };
            debug.entry(0x4000L, className, stringPool[12], args);
        }
        // A length larger than the whole buffer is answered with -1, the same value returned at
        // end of stream.
        if(buffer.length < length)
            return -1;
        // A length of 0 skips the end check and returns 0, even when the image is exhausted.
        if(length > 0 && current >= ba.length)
            return -1;
        // With ba of 100 bytes, current at 90 and length 32, count is 10, current becomes 100 and
        // the next call returns -1. If offset plus count runs past buffer, arraycopy throws.
        int count = Math.min(length, ba.length - current);
        System.arraycopy(ba, current, buffer, offset, count);
        current += count;
        if(debug != null)
            debug.exit(0x4000L, className, stringPool[12], count);
        return count;
    }

    @Override
    public int read()
        throws IOException
    {
        if(debug != null)
            debug.entry(0x4000L, className, stringPool[12]);
        if(current >= ba.length)
            return -1;
        // Masking yields 0 to 255, so a byte 0xFF is returned as 255 rather than as the end marker
        // -1.
        int value = ba[current] & 0xff;
        current++;
        if(debug != null)
            debug.exit(0x4000L, className, stringPool[12], value);
        return value;
    }

    @Override
    public int available()
    {
        // Exact, since the whole image is already in memory.
        return ba.length - current;
    }

    @Override
    public boolean markSupported()
    {
        // Consistent with the empty mark and with reset always throwing; the cursor only moves
        // forward.
        return false;
    }

    @Override
    public void close()
        throws IOException
    {
        // Closing a ByteArrayOutputStream has no effect and ba is kept, so reads still succeed
        // after close.
        baos.close();
    }

    @Override
    public synchronized void mark(int readLimit)
    {
    }

    @Override
    public synchronized void reset()
        throws IOException
    {
        throw new IOException(stringPool[45]);
    }

    /**
     * Returns the usable entries of the ring in two passes. The first pass pools every certificate
     * found, and the second rebuilds each key entry's chain from that pool. Labels that getEntry
     * answers with null are dropped, while an exception from getEntry aborts the load.
     */
    private Vector loadEntries(String userId, String ringName, char password[])
        throws IOException
    {
        Object unused = null;
        Vector foundEntries = new Vector();
        Vector result = new Vector();
        Object unusedEntry = null;
        if(debug != null)
        {
            Object args[] = {
                userId, ringName
            };
            debug.entry(0x4000L, className, stringPool[6], args);
        }
        RACF keyring = new RACF();
        int recordCount = 0;
        try
        {
            // A result of at most 8 counts as success. Any larger value is reported as a return
            // code, so a result of 12 gives the message "Keyring <name> could not be read, return
            // code 12".
            recordCount = keyring.getRecords(userId, stringPool[1], ringName);
        }
        catch(Exception e)
        {
            if(debug != null)
                debug.exception(0x4000L, className, stringPool[6], e);
            throw new IOException(e.getMessage(), e);
        }
        if(recordCount <= 8)
        {
            // Hashtable enumeration order is unspecified, so entry order in the image follows
            // hashing and not the order of the ring.
            Hashtable racfTable = keyring.getRACFHashtable();
            for(Enumeration labels = racfTable.keys(); labels.hasMoreElements();)
            {
                String label = (String)labels.nextElement();
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[6], stringPool[5] + label);
                // getEntry returns null for a label without a record or certificate, and for key
                // types it skips; those labels are logged and left out.
                Object entry = getEntry(racfTable, label, password);
                if(entry != null)
                {
                    foundEntries.addElement(entry);
                } else
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[6], stringPool[4] + label + stringPool[2]);
            }

        } else
        {
            throw new IOException("Keyring " + ringName + " could not be read, return code " + recordCount);
        }
        try
        {
            // The pool holds the leaf certificate of every key entry and every trusted
            // certificate, and each trusted certificate is also wrapped as a TrustAnchor.
            ArrayList certs = new ArrayList();
            HashSet anchors = new HashSet();
            for(Enumeration elements = foundEntries.elements(); elements.hasMoreElements();)
            {
                Object element = elements.nextElement();
                if(element instanceof HWKeyEntry)
                {
                    if(debug != null)
                    {
                        debug.text(0x4000L, className, stringPool[6], stringPool[11] + ((HWKeyEntry)element).chain[0].getClass().getName());
                        debug.text(0x4000L, className, stringPool[6], stringPool[0] + ((HWKeyEntry)element).alias);
                    }
                    // At this point every key entry still holds only the single leaf certificate
                    // that getEntry gave it.
                    certs.add(((HWKeyEntry)element).chain[0]);
                    continue;
                }
                if(element instanceof TrustedCertEntry)
                {
                    if(debug != null)
                    {
                        debug.text(0x4000L, className, stringPool[6], stringPool[11] + ((TrustedCertEntry)element).cert.getClass().getName());
                        debug.text(0x4000L, className, stringPool[6], stringPool[0] + ((TrustedCertEntry)element).alias);
                    }
                    anchors.add(new TrustAnchor(((TrustedCertEntry)element).cert, null));
                    certs.add(((TrustedCertEntry)element).cert);
                }
            }

            // The second pass replaces each key entry's chain and keeps trusted entries as they
            // are, preserving the order of foundEntries.
            for(Enumeration elements = foundEntries.elements(); elements.hasMoreElements();)
            {
                Object element = elements.nextElement();
                if(element instanceof HWKeyEntry)
                {
                    if(debug != null)
                        debug.text(0x4000L, className, stringPool[6], stringPool[3] + ((HWKeyEntry)element).alias);
                    try
                    {
                        X509Certificate leafCert = ((HWKeyEntry)element).chain[0];
                        CertChainBuilder chainBuilder = new CertChainBuilder();
                        chainBuilder.init(leafCert, certs);
                        if(chainBuilder != null)
                        {
                            if(element instanceof HWKeyEntry)
                            {
                                int index = 0;
                                // The new chain is the builder's path followed by its root. A path
                                // of 2 gives an array of 3, with indexes 0 and 1 from the path and
                                // index 2 the root.
                                List path = chainBuilder.getCertChain();
                                ((HWKeyEntry)element).chain = new X509Certificate[path.size() + 1];
                                for(Iterator iterator = path.iterator(); iterator.hasNext();)
                                    ((HWKeyEntry)element).chain[index++] = (X509Certificate)iterator.next();

                                ((HWKeyEntry)element).chain[index] = (X509Certificate)chainBuilder.getRootCert();
                            }
                            if(debug != null)
                                debug.text(0x4000L, className, stringPool[6], stringPool[10] + ((HWKeyEntry)element).alias);
                            result.addElement(element);
                            continue;
                        }
                        if(debug != null)
                            debug.text(0x4000L, className, stringPool[6], stringPool[10] + ((HWKeyEntry)element).alias);
                        result.addElement(element);
                        continue;
                    }
                    catch(CertificateException e)
                    {
                        if(debug != null)
                        {
                            debug.exception(0x4000L, className, stringPool[6], e);
                            debug.text(0x4000L, className, stringPool[6], stringPool[8] + e.getMessage());
                        }
                        if(debug != null)
                            debug.text(0x4000L, className, stringPool[6], stringPool[10] + ((HWKeyEntry)element).alias);
                        result.addElement(element);
                        continue;
                    }
                }
                if(element instanceof TrustedCertEntry)
                {
                    if(debug != null)
                        debug.text(0x4000L, className, stringPool[6], stringPool[9] + ((TrustedCertEntry)element).alias);
                    result.addElement(element);
                }
            }

        }
        catch(InvalidAlgorithmParameterException e)
        {
            if(debug != null)
            {
                debug.exception(0x4000L, className, stringPool[6], e);
                debug.text(0x4000L, className, stringPool[6], stringPool[7]);
            }
            throw new IOException(stringPool[7], e);
        }
        catch(Exception e)
        {
            if(debug != null)
            {
                debug.exception(0x4000L, className, stringPool[6], e);
                debug.text(0x4000L, className, stringPool[6], e.getMessage());
            }
            throw new IOException(e.getMessage(), e);
        }
        if(debug != null)
            debug.exit(0x4000L, className, stringPool[6], result);
        return result;
    }

    /**
     * Builds a hex dump of bytes. A header carries the byte count, then each line holds 16 bytes
     * as hex digits, with a space after every fourth byte, followed by the same bytes decoded as
     * text in the pooled charset.
     */
    public String x2c(byte bytes[])
    {
        StringBuffer buffer = new StringBuffer(bytes.length + 100);
        String padding = stringPool[58];
        buffer.append(stringPool[60] + bytes.length + stringPool[59] + stringPool[56]);
        for(int i = 0; i < bytes.length; i++)
        {
            int value = (new Byte(bytes[i])).intValue() & 0xff;
            if(value < 16)
                buffer.append("");
            buffer.append(Integer.toHexString(value));
            try
            {
                if(i % 16 == 15)
                {
                    // After the sixteenth byte of a line, bytes i-15 to i become its text column,
                    // so at i = 15 bytes 0 to 15 are shown.
                    buffer.append(stringPool[55] + new String(bytes, i - 15, 16, stringPool[57]) + stringPool[56]);
                    continue;
                }
                if(i + 1 == bytes.length)
                {
                    // The last partial line is padded so its text column lines up. With 5 bytes, i
                    // is 4, the padding starts at 4*2 + 4/4 = 9, and the text covers bytes 0 to 4.
                    buffer.append(padding.substring(i % 16 * 2 + i % 16 / 4));
                    buffer.append(new String(bytes, i - i % 16, i % 16 + 1, stringPool[57]) + stringPool[56]);
                    continue;
                }
                if(i % 4 == 3)
                    buffer.append(" ");
            }
            catch(Exception e)
            {
                // A decoding failure is only logged and the loop goes on, so that line loses its
                // text column.
                if(debug != null)
                    debug.exception(0x4000L, className, stringPool[54], e);
            }
        }

        return buffer.toString();
    }

    /**
     * Turns the record stored under alias into an entry. Usage 2 gives a TrustedCertEntry and
     * usage 8 with key type 1 or 7 gives an HWKeyEntry. A missing record, a missing certificate or
     * key types 2, 3 and 9 give null. Every other usage or key type throws IOException.
     */
    public Object getEntry(Hashtable hashtable, String alias, char password[])
        throws IOException
    {
        Object unused = null;
        Object unusedEntry = null;
        HWKeyEntry keyEntry = null;
        if(debug != null)
            debug.entry(0x4000L, className, stringPool[29], hashtable, alias);
        char keyPassword[];
        // Unlike the constructor, a caller's password array is used directly here and not copied.
        if(password == null)
            keyPassword = stringPool[24].toCharArray();
        else
            keyPassword = password;
        RACFObject racfObject = (RACFObject)hashtable.get(alias);
        if(racfObject == null)
        {
            if(debug != null)
            {
                debug.text(0x4000L, className, stringPool[29], stringPool[25] + alias);
                debug.exit(0x4000L, className, stringPool[15], null);
            }
            return null;
        }
        if(racfObject.getCert() == null)
        {
            if(debug != null)
            {
                debug.text(0x4000L, className, stringPool[29], stringPool[38] + alias);
                debug.exit(0x4000L, className, stringPool[32], null);
            }
            return null;
        }
        X509Certificate certificate;
        try
        {
            // cf is set in every constructed instance, because the constructor throws when it
            // skipped loading.
            certificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(racfObject.getCert()));
        }
        catch(Exception e)
        {
            if(debug != null)
            {
                debug.text(0x4000L, className, stringPool[29], stringPool[31] + e.toString() + stringPool[35]);
                debug.exception(0x4000L, className, stringPool[29], e);
            }
            throw new IOException(e.getMessage(), e);
        }
        if(debug != null)
        {
            debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[14]);
            debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[26] + racfObject.getUsage());
        }
        // Trusted entries take the time of loading as their date, not any date held by the record.
        if(racfObject.getUsage() == 2)
        {
            if(debug != null)
                debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[40]);
            TrustedCertEntry certEntry = new TrustedCertEntry();
            certEntry.alias = new String(alias);
            certEntry.certOwner = racfObject.getCertOwner();
            certEntry.date = new Date();
            certEntry.cert = certificate;
            if(debug != null)
                debug.exit(0x4000L, className, stringPool[17], certEntry);
            return certEntry;
        }
        if(racfObject.getUsage() == 8)
        {
            // A private key record that reports a key length of 0 is rejected outright.
            if(racfObject.getKeyLength() == 0)
            {
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[29], stringPool[44] + alias + stringPool[42]);
                throw new IOException(stringPool[44] + alias + stringPool[42]);
            }
            if(debug != null)
                debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[13]);
            // These key types produce no entry: keyEntry stays null, the method returns null and
            // loadEntries drops the label.
            if(racfObject.getKeyType() == 2 || racfObject.getKeyType() == 3 || racfObject.getKeyType() == 9)
            {
                if(debug != null)
                {
                    debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[33] + racfObject.getKeyType() + stringPool[37]);
                    debug.text(0x4000L, className, stringPool[29], stringPool[23] + alias);
                }
            } else
            if(racfObject.getKeyType() == 1)
            {
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[43]);
                try
                {
                    // The PKCS#8 key bytes of the record are decoded through a KeyFactory and then
                    // wrapped again under the password by KeyProtector2. The resulting encToken is
                    // what the constructor writes.
                    keyEntry = new HWKeyEntry();
                    keyEntry.date = new Date();
                    keyEntry.alias = new String(alias);
                    keyEntry.certOwner = racfObject.getCertOwner();
                    keyEntry.chain = new X509Certificate[1];
                    keyEntry.chain[0] = certificate;
                    keyEntry.keyType = racfObject.getKeyType();
                    KeyProtector2 keyProtector = new KeyProtector2(keyPassword);
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(racfObject.getKey());
                    KeyFactory keyFactory = KeyFactory.getInstance(stringPool[30], stringPool[41]);
                    PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                    keyEntry.encToken = keyProtector.wrapPrivateKeyMd5(privateKey);
                }
                catch(Exception e)
                {
                    if(debug != null)
                    {
                        debug.text(0x4000L, className, stringPool[29], stringPool[31] + e.toString() + stringPool[35]);
                        debug.exception(0x4000L, className, stringPool[29], e);
                    }
                    throw new IOException(e.getMessage(), e);
                }
            } else
            if(racfObject.getKeyType() == 7)
            {
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[29], stringPool[4] + alias + stringPool[20]);
                try
                {
                    // Same steps as key type 1, but using a different pooled KeyFactory algorithm
                    // name.
                    keyEntry = new HWKeyEntry();
                    keyEntry.date = new Date();
                    keyEntry.alias = new String(alias);
                    keyEntry.certOwner = racfObject.getCertOwner();
                    keyEntry.chain = new X509Certificate[1];
                    keyEntry.chain[0] = certificate;
                    keyEntry.keyType = racfObject.getKeyType();
                    KeyProtector2 keyProtector = new KeyProtector2(keyPassword);
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(racfObject.getKey());
                    KeyFactory keyFactory = KeyFactory.getInstance(stringPool[39], stringPool[41]);
                    PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                    keyEntry.encToken = keyProtector.wrapPrivateKeyMd5(privateKey);
                }
                catch(Exception e)
                {
                    IOException wrapped = new IOException(e.getMessage(), e);
                    if(debug != null)
                    {
                        debug.text(0x4000L, className, stringPool[29], stringPool[31] + e.toString() + stringPool[16]);
                        debug.exception(0x4000L, className, stringPool[29], e);
                        debug.exception(0x4000L, className, stringPool[29], wrapped);
                        debug.exit(0x4000L, className, stringPool[29]);
                    }
                    throw wrapped;
                }
            } else
            if(racfObject.getKeyType() == 4 || racfObject.getKeyType() == 6)
            {
                // Key types 4 and 6 are rejected with one message, and key types 14, 11 and 13
                // with another. Each rejection aborts the whole ring load.
                IOException unsupported = new IOException(stringPool[44] + alias + stringPool[34] + stringPool[28]);
                if(debug != null)
                {
                    debug.exception(0x4000L, className, stringPool[29], unsupported);
                    debug.exit(0x4000L, className, stringPool[29]);
                }
                throw unsupported;
            } else
            if(racfObject.getKeyType() == 14 || racfObject.getKeyType() == 11 || racfObject.getKeyType() == 13)
            {
                IOException unsupported = new IOException(stringPool[44] + alias + stringPool[21] + stringPool[27]);
                if(debug != null)
                {
                    debug.exception(0x4000L, className, stringPool[29], unsupported);
                    debug.exit(0x4000L, className, stringPool[29]);
                }
                throw unsupported;
            } else
            {
                // Any key type not listed above is rejected as well.
                if(debug != null)
                    debug.text(0x4000L, className, stringPool[29], stringPool[44] + alias + stringPool[22]);
                throw new IOException(stringPool[44] + alias + stringPool[19]);
            }
        } else
        {
            // Records whose usage is neither 2 nor 8 fail the whole load rather than being
            // skipped.
            if(debug != null)
                debug.text(0x4000L, className, stringPool[29], stringPool[36] + alias + stringPool[18]);
            throw new IOException(stringPool[36] + alias + stringPool[18]);
        }
        // Only key types 1 and 7 (an entry) and 2, 3 and 9 (null) reach this return.
        if(debug != null)
            debug.exit(0x4000L, className, stringPool[29], keyEntry);
        return keyEntry;
    }

    /**
     * Returns an unfinished digest already fed with the password and a fixed suffix, so the
     * constructor can keep hashing image bytes into it. If the named provider is missing, any
     * provider offering the algorithm is used.
     */
    private MessageDigest computePasswordDigest(char password[])
        throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        Object unused = null;
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance(stringPool[48], stringPool[41]);
        }
        catch(NoSuchProviderException e)
        {
            digest = MessageDigest.getInstance(stringPool[48]);
        }
        // Password chars are fed big-endian, two bytes each
        byte passwordBytes[] = new byte[password.length * 2];
        int pos = 0;
        for(int i = 0; i < password.length; i++)
        {
            // The char 'A' (0x0041), for example, contributes the bytes 0x00 and 0x41.
            passwordBytes[pos++] = (byte)(password[i] >> 8);
            passwordBytes[pos++] = (byte)password[i];
        }

        digest.update(passwordBytes);
        // Only the temporary byte copy is cleared; the char array passed in is left as it is.
        for(int i = 0; i < passwordBytes.length; i++)
            passwordBytes[i] = 0;

        // The suffix is encoded with a pooled charset name, so an unsupported charset surfaces as
        // UnsupportedEncodingException.
        digest.update(stringPool[47].getBytes(stringPool[46]));
        return digest;
    }

    /**
     * A one-char input gets an extra XOR before unmask applies its per-position key; longer inputs
     * are returned unchanged.
     */
    private static char[] toMaskedChars(String encoded)
    {
        char chars[] = encoded.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x5f;
        return chars;
    }

    // XORs each char with a repeating five-value key and interns the result
    private static String unmask(char chars[])
    {
        // Works in place on the array, which toCharArray freshly allocated. The key for position i
        // depends only on i modulo 5, so the sequence repeats every five characters.
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            char original = chars[i];
            int key;
            switch(i % 5)
            {
            case 0:
                key = 24;
                break;

            case 1:
                key = 115;
                break;

            case 2:
                key = 32;
                break;

            case 3:
                key = 110;
                break;

            default:
                key = 95;
                break;
            }
            chars[i] = (char)(original ^ key);
        }

        return new String(chars).intern();
    }

    // A private key record of the keyring, its key protected by the password
    private static class HWKeyEntry
    {
        String alias;
        String certOwner;
        Date date;
        /**
         * The private key as wrapped by KeyProtector2 under the keystore password.
         */
        byte encToken[];
        /**
         * Starts as the single leaf certificate and is replaced in loadEntries by the built path
         * plus its root.
         */
        X509Certificate chain[];
        int keyType;
    }

    // A certificate record of the keyring
    private static class TrustedCertEntry
    {
        String alias;
        String certOwner;
        /**
         * Time of loading, written as milliseconds into the image.
         */
        Date date;
        X509Certificate cert;
    }
}
