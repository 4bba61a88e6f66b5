// Stand-in for the maker's com.ibm.security.pkcs12.PFX: a PKCS#12 PFX (certificate, key and shrouded-key bags with
// friendlyName/localKeyId attributes, password MAC) built and read with Bouncy Castle's PKCS#12 classes.
package com.ibm.security.pkcs12;

import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertBag;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.bc.BcDefaultDigestProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilderProvider;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;

public class PFX {

    /** One safe bag with its attributes. */
    private static final class Bag {
        final ASN1ObjectIdentifier type;
        final byte[] value;          // certificate, PrivateKeyInfo or EncryptedPrivateKeyInfo encoding
        final String friendlyName;
        final byte[] localKeyId;

        Bag(ASN1ObjectIdentifier type, byte[] value, String friendlyName, byte[] localKeyId) {
            this.type = type;
            this.value = value;
            this.friendlyName = friendlyName;
            this.localKeyId = localKeyId;
        }
    }

    private final PKCS12PfxPdu parsed;
    private final List<Bag> added = new ArrayList<>();
    private String macAlgorithm;
    private char[] macPassword;

    /** An empty PFX to add bags to, protect and encode. */
    public PFX() {
        this.parsed = null;
    }

    /** Parses a DER-encoded PFX (to read; bags added to it are not encoded with its contents). */
    public PFX(byte[] encoding) throws IOException {
        this.parsed = new PKCS12PfxPdu(encoding);
    }

    public void addCertificate(Certificate cert, String friendlyName, byte[] localKeyId) throws IOException {
        try {
            added.add(new Bag(PKCSObjectIdentifiers.certBag, cert.getEncoded(), friendlyName, localKeyId));
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void addPrivateKey(PrivateKey key, String friendlyName, byte[] localKeyId) {
        added.add(new Bag(PKCSObjectIdentifiers.keyBag, key.getEncoded(), friendlyName, localKeyId));
    }

    public void addShroudedKey(EncryptedPrivateKeyInfo key, String friendlyName, byte[] localKeyId)
            throws IOException {
        added.add(new Bag(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, key.encode(), friendlyName, localKeyId));
    }

    /**
     * Sets the MAC digest algorithm (a JDK digest name) and the password: encode() then adds a password MAC and
     * puts the certificates in a safe encrypted with pbeWithSHAAnd3-KeyTripleDES-CBC under the same password.
     */
    public void protect(String macAlgorithm, char[] password) throws NoSuchAlgorithmException {
        digestAlgorithm(macAlgorithm);
        this.macAlgorithm = macAlgorithm;
        this.macPassword = password.clone();
    }

    private static AlgorithmIdentifier digestAlgorithm(String name) throws NoSuchAlgorithmException {
        return new AlgorithmIdentifier(new ASN1ObjectIdentifier(
                sun.security.x509.AlgorithmId.get(name).getOID().toString()), DERNull.INSTANCE);
    }

    public void encode(OutputStream out) throws IOException {
        try {
            PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
            List<PKCS12SafeBag> certs = new ArrayList<>();
            for (Bag bag : added) {
                PKCS12SafeBag safeBag = toSafeBag(bag);
                if (bag.type.equals(PKCSObjectIdentifiers.certBag) && macPassword != null) {
                    certs.add(safeBag);
                } else {
                    builder.addData(safeBag);
                }
            }
            PKCS12MacCalculatorBuilder mac = null;
            if (macPassword != null) {
                if (!certs.isEmpty()) {
                    builder.addEncryptedData(new BcPKCS12PBEOutputEncryptorBuilder(
                            PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
                            new CBCBlockCipher(new DESedeEngine())).build(macPassword),
                            certs.toArray(new PKCS12SafeBag[0]));
                }
                AlgorithmIdentifier digest = digestAlgorithm(macAlgorithm);
                mac = new BcPKCS12MacCalculatorBuilder(BcDefaultDigestProvider.INSTANCE.get(digest), digest);
            }
            out.write(builder.build(mac, macPassword).getEncoded());
        } catch (PKCSException | OperatorCreationException | NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static PKCS12SafeBag toSafeBag(Bag bag) throws IOException {
        ASN1EncodableVector attrs = new ASN1EncodableVector();
        if (bag.friendlyName != null) {
            attrs.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                    new DERSet(new DERBMPString(bag.friendlyName))));
        }
        if (bag.localKeyId != null) {
            attrs.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
                    new DERSet(new DEROctetString(bag.localKeyId))));
        }
        ASN1Encodable value;
        if (bag.type.equals(PKCSObjectIdentifiers.certBag)) {
            value = new CertBag(PKCSObjectIdentifiers.x509Certificate, new DEROctetString(bag.value));
        } else if (bag.type.equals(PKCSObjectIdentifiers.keyBag)) {
            value = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(bag.value);
        } else {
            value = org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo.getInstance(bag.value);
        }
        return new PKCS12SafeBag(new SafeBag(bag.type, value, attrs.size() == 0 ? null : new DERSet(attrs)));
    }

    /** Checks the password MAC; a PFX without a MAC has nothing to check and passes. */
    public boolean verifyMac(char[] password) throws IOException {
        if (parsed == null || !parsed.hasMac()) {
            return true;
        }
        try {
            return parsed.isMacValid(new BcPKCS12MacCalculatorBuilderProvider(BcDefaultDigestProvider.INSTANCE),
                    password);
        } catch (PKCSException e) {
            return false;
        }
    }

    private List<Bag> readBags(char[] password) throws IOException {
        if (parsed == null) {
            return added;
        }
        List<Bag> bags = new ArrayList<>();
        InputDecryptorProvider decryptor = null;
        try {
            for (ContentInfo info : parsed.getContentInfos()) {
                PKCS12SafeBagFactory factory;
                if (info.getContentType().equals(PKCSObjectIdentifiers.encryptedData)) {
                    if (decryptor == null) {
                        decryptor = new JcePKCSPBEInputDecryptorProviderBuilder()
                                .setProvider(new BouncyCastleProvider()).build(password);
                    }
                    factory = new PKCS12SafeBagFactory(info, decryptor);
                } else {
                    factory = new PKCS12SafeBagFactory(info);
                }
                for (PKCS12SafeBag safeBag : factory.getSafeBags()) {
                    Bag bag = fromSafeBag(safeBag.toASN1Structure());
                    if (bag != null) {
                        bags.add(bag);
                    }
                }
            }
        } catch (PKCSException e) {
            throw new IOException(e.getMessage(), e);
        }
        return bags;
    }

    private static Bag fromSafeBag(SafeBag safeBag) throws IOException {
        ASN1ObjectIdentifier type = safeBag.getBagId();
        byte[] value;
        if (type.equals(PKCSObjectIdentifiers.certBag)) {
            CertBag certBag = CertBag.getInstance(safeBag.getBagValue());
            if (!certBag.getCertId().equals(PKCSObjectIdentifiers.x509Certificate)) {
                return null;
            }
            value = ASN1OctetString.getInstance(certBag.getCertValue()).getOctets();
        } else if (type.equals(PKCSObjectIdentifiers.keyBag)
                || type.equals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag)) {
            value = safeBag.getBagValue().toASN1Primitive().getEncoded("DER");
        } else {
            return null;
        }
        String friendlyName = null;
        byte[] localKeyId = null;
        ASN1Set attrs = safeBag.getBagAttributes();
        if (attrs != null) {
            for (int i = 0; i < attrs.size(); i++) {
                Attribute attr = Attribute.getInstance(attrs.getObjectAt(i));
                ASN1Set values = attr.getAttrValues();
                if (values.size() == 0) {
                    continue;
                }
                if (attr.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_friendlyName)) {
                    friendlyName = DERBMPString.getInstance(values.getObjectAt(0)).getString();
                } else if (attr.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_localKeyId)) {
                    localKeyId = ASN1OctetString.getInstance(values.getObjectAt(0)).getOctets();
                }
            }
        }
        return new Bag(type, value, friendlyName, localKeyId);
    }

    private static boolean named(Bag bag, String friendlyName) {
        return friendlyName == null ? bag.friendlyName == null : friendlyName.equals(bag.friendlyName);
    }

    private static Certificate certificate(Bag bag) throws IOException {
        try {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bag.value));
        } catch (CertificateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private Certificate[] certificates(char[] password, String friendlyName, byte[] localKeyId, boolean all)
            throws IOException {
        List<Certificate> out = new ArrayList<>();
        for (Bag bag : readBags(password)) {
            if (bag.type.equals(PKCSObjectIdentifiers.certBag) && (all
                    || (localKeyId != null ? Arrays.equals(localKeyId, bag.localKeyId) : named(bag, friendlyName)))) {
                out.add(certificate(bag));
            }
        }
        return out.toArray(new Certificate[0]);
    }

    public Certificate[] getCertificates(char[] password) throws IOException {
        return certificates(password, null, null, true);
    }

    public Certificate[] getCertificatesByFriendlyName(char[] password, String friendlyName) throws IOException {
        return certificates(password, friendlyName, null, false);
    }

    public Certificate[] getCertificatesByLocalKeyId(char[] password, byte[] localKeyId) throws IOException {
        return certificates(password, null, localKeyId, false);
    }

    private PrivateKeyInfo[] privateKeys(char[] password, String friendlyName, boolean all) throws IOException {
        List<PrivateKeyInfo> out = new ArrayList<>();
        for (Bag bag : readBags(password)) {
            if (bag.type.equals(PKCSObjectIdentifiers.keyBag) && (all || named(bag, friendlyName))) {
                out.add(new PrivateKeyInfo(bag.value));
            }
        }
        return out.toArray(new PrivateKeyInfo[0]);
    }

    public PrivateKeyInfo[] getPrivateKeys(char[] password) throws IOException {
        return privateKeys(password, null, true);
    }

    public PrivateKeyInfo[] getPrivateKeysByFriendlyName(char[] password, String friendlyName) throws IOException {
        return privateKeys(password, friendlyName, false);
    }

    private EncryptedPrivateKeyInfo[] shroudedKeys(char[] password, String friendlyName, boolean all)
            throws IOException {
        List<EncryptedPrivateKeyInfo> out = new ArrayList<>();
        for (Bag bag : readBags(password)) {
            if (bag.type.equals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag) && (all || named(bag, friendlyName))) {
                out.add(new EncryptedPrivateKeyInfo(bag.value));
            }
        }
        return out.toArray(new EncryptedPrivateKeyInfo[0]);
    }

    public EncryptedPrivateKeyInfo[] getShroudedKeys(char[] password) throws IOException {
        return shroudedKeys(password, null, true);
    }

    public EncryptedPrivateKeyInfo[] getShroudedKeysByFriendlyName(char[] password, String friendlyName)
            throws IOException {
        return shroudedKeys(password, friendlyName, false);
    }

    /** The distinct friendly names of all bags, in order of appearance. */
    public String[] getFriendlyNames(char[] password) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (Bag bag : readBags(password)) {
            if (bag.friendlyName != null) {
                names.add(bag.friendlyName);
            }
        }
        return names.toArray(new String[0]);
    }

    private Bag find(char[] password, ASN1ObjectIdentifier type, byte[] value) throws IOException {
        for (Bag bag : readBags(password)) {
            if (bag.type.equals(type) && Arrays.equals(bag.value, value)) {
                return bag;
            }
        }
        return null;
    }

    public String getFriendlyNameOfShroudedKey(EncryptedPrivateKeyInfo key, char[] password) throws IOException {
        Bag bag = find(password, PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, key.encode());
        return bag == null ? null : bag.friendlyName;
    }

    public byte[] getLocalKeyIdOfShroudedKey(EncryptedPrivateKeyInfo key, char[] password) throws IOException {
        Bag bag = find(password, PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, key.encode());
        return bag == null || bag.localKeyId == null ? null : bag.localKeyId.clone();
    }

    public byte[] getLocalKeyIdOfPrivateKey(PrivateKeyInfo key, char[] password) throws IOException {
        Bag bag = find(password, PKCSObjectIdentifiers.keyBag, key.encode());
        return bag == null || bag.localKeyId == null ? null : bag.localKeyId.clone();
    }
}
