/*
 * Builds a Kerberos AS request. It refuses certain KDC option bits and drops the start and renew
 * times unless their option bits are set. It adds one encrypted pre-authentication entry when a
 * key is given. It fills in defaults for addresses, the service principal and the end time, then
 * wraps the pre-authentication data and request body in an ASReq that encode serializes.
 */
package com.ibm.security.krb5;

import com.ibm.security.krb5.internal.ASReq;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.KDCReqBody;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.PAData;
import com.ibm.security.krb5.internal.PAEncTSEnc;
import com.ibm.security.krb5.internal.RealmException;
import com.ibm.security.krb5.internal.crypto.Nonce;

import java.io.IOException;

public class KrbAsReq {
    private ASReq asReq;
    /**
     * Built once with a prefix that includes the name of the thread that initialized the class, so
     * every later message carries that same name, whichever thread logs it.
     */
    static Krb5Debug debug;

    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("") };

        debug = new Krb5Debug(
                strings[10] + Thread.currentThread().getName() + strings[9]);
    }

    // Reverses the per-character XOR obfuscation of the message strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * cname must be non-null and have a realm, or a RealmException follows; options, sname, till
     * and addresses may be null and get defaults below.
     */
    public KrbAsReq(EncryptionKey key, KDCOptions options, PrincipalName cname,
                    PrincipalName sname, KerberosTime from, KerberosTime till, KerberosTime rtime,
                    int[] eTypes, HostAddresses addresses) throws KrbException, IOException {
        if (options == null) {
            options = new KDCOptions();
        }

        // Any of option bits 2, 4, 28, 30 or 31 makes the request fail with KrbException 101
        // before anything is built; the debug line appends one text for each of those bits found
        // set.
        if (options.get(2) || options.get(4) || options.get(28)
                || options.get(30) || options.get(31)) {
            debug.out(4,
                    strings[8]
                            + (options.get(2) ? strings[3]
                            : "")
                            + (options.get(4)
                            ? strings[0]
                            : "")
                            + (options.get(28)
                            ? strings[4]
                            : "")
                            + (options.get(30)
                            ? strings[7]
                            : "")
                            + (options.get(31)
                            ? strings[1]
                            : ""));

            throw new KrbException(101);
        }

        // from is kept only when option bit 6 is set, and rtime only when bit 8 is set; otherwise
        // they are dropped silently rather than rejected.
        if (!options.get(6) && from != null) {
            from = null;
        }

        if (!options.get(8) && rtime != null) {
            rtime = null;
        }

        PAData[] paData = null;

        // With a key, one entry is added: a PAEncTSEnc is encoded, encrypted under that key with
        // usage number 1, and stored as PAData type 2. Without a key the request carries no
        // pre-authentication data.
        if (key != null) {
            debug.out(4, strings[6]);

            PAEncTSEnc tsEncData = new PAEncTSEnc();

            byte[] temp = tsEncData.asn1Encode();

            EncryptedData encTs = new EncryptedData(key, temp, 1);
            paData = new PAData[1];
            paData[0] = new PAData(2, encTs.asn1Encode());
        }

        if (cname.getRealm() == null) {
            throw new RealmException(601, strings[5]);
        }

        debug.out(4, strings[2]);
        // Local addresses are looked up only when the caller gave none and the configuration asks
        // for addresses; otherwise the value passes through as given.
        if ((addresses == null) && (Config.getInstance().useAddresses())) {
            addresses = HostAddresses.getLocalAddresses();
        }

        if (sname == null) {
            String realmStr = cname.getRealmAsString();
            // With no service given, the request targets the ticket-granting service of the
            // client's own realm, with that realm string passed as both arguments.
            sname = PrincipalName.tgsService(realmStr, realmStr);
        }

        if (till == null) {
            // A missing end time becomes a KerberosTime built from 0.
            till = new KerberosTime(0L);
        }

        KDCReqBody reqBody = new KDCReqBody(options, cname, sname, from, till,
                rtime, Nonce.value(), eTypes, addresses, null, null);
        this.asReq = new ASReq(paData, reqBody);
    }

    /**
     * Returns the ASN.1 encoding of the request assembled in the constructor.
     */
    byte[] encode() throws IOException, Asn1Exception {
        return this.asReq.asn1Encode();
    }

    ASReq getAsReq() {
        return this.asReq;
    }
}
