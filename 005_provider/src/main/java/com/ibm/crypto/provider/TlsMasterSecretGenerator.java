package com.ibm.crypto.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11SecretKey;

import ibm.security.internal.spec.TlsMasterSecretParameterSpec;

import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generator for the TLS master secret.
 */
public final class TlsMasterSecretGenerator extends javax.crypto.KeyGeneratorSpi {
    private static final String[] strings;
    private static final String algorithmName;

    private TlsMasterSecretParameterSpec premasterSpec;
    private boolean premasterConverted = false;
    private int version;

    /**
     * Generate a new TlsMasterSecretGenerator object.
     */
    public TlsMasterSecretGenerator() {
        if (!IBMJCE.isClassVerified(this.getClass()))
            throw new SecurityException(strings[0]);
    }

    /**
     * KeyGeneratorSpi interface
     */

    @Override
    protected void engineInit(SecureRandom secrand) {
        throw new InvalidParameterException(strings[8]);
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec algspec, SecureRandom secrand)
					throws InvalidAlgorithmParameterException {
	// check for the proper type of the AlgorithmParameterSpec
	    if (algspec instanceof TlsMasterSecretParameterSpec) {
		premasterSpec = (TlsMasterSecretParameterSpec) algspec;
		    if (!strings[11].equals(premasterSpec.getPremasterSecret().getFormat())) {
			/* If the premaster key was generated on a PKCS#11 token, extract the bytes from the
			* token and create a new software SecretKey. In doing so, we confirm that the
			* premaster key bytes, which are needed to generate the master key, can be read.
			*/
			SecretKey premasterKey = premasterSpec.getPremasterSecret();
			if (premasterKey instanceof PKCS11SecretKey) {
			    try {
				premasterKey = new SecretKeySpec(premasterKey.getEncoded(),premasterKey.getAlgorithm());
				if (!strings[15].equals(premasterKey.getFormat())) {
				    throw new InvalidAlgorithmParameterException(strings[9]);
				}
				premasterConverted = true;
			    } catch (Exception e) {
				throw new InvalidAlgorithmParameterException(strings[10]);
			    }
			} else {
			    throw new InvalidAlgorithmParameterException(strings[12]);
			}
		    }
		  /*
		   * Combine the protocol version into one number and check
		   * that it lies between SSL 3.0 (0x300) and TLS 1.2 (0x303).
		   */
		    version = (premasterSpec.getMajorVersion() << 8 | premasterSpec.getMinorVersion());
		    if (version < 0x300 || version > 0x303)
		        throw new InvalidAlgorithmParameterException(strings[13]);
		} else {
		    throw new InvalidAlgorithmParameterException(strings[14]);
		}
    }

    @Override
    protected void engineInit(int keysize, SecureRandom secrand) {
        throw new InvalidParameterException(strings[7]);
    }

    @Override
    protected SecretKey engineGenerateKey() {
        int premajver = 0;
        int preminver = 0;
        if (premasterSpec == null)
            throw new IllegalStateException(strings[2]);
        SecretKey premasterKey = premasterSpec.getPremasterSecret();
        /* If this is a PKCS#11 key that was successfully converted earlier,
         * create a new software key from its bytes
         */
         if (premasterConverted && (premasterKey instanceof PKCS11SecretKey)) {
             try {
                 premasterKey = new SecretKeySpec(premasterKey.getEncoded(),premasterKey.getAlgorithm());
             } catch (Exception e) {}
         }

	byte[] premaster = premasterKey.getEncoded();
        if (premasterKey.getAlgorithm().equals(strings[1])) {
		premajver = premaster[0] & 0xFF;
                preminver = premaster[1] & 0xFF;
	} else {
		premajver = -1;
		preminver = -1;
	}

        try {
            byte [] clientRandom = premasterSpec.getClientRandom();
            byte [] serverRandom = premasterSpec.getServerRandom();
            String cipherName = premasterSpec.getCipherName();

            byte [] masterKey = null;
	    if (version >= 0x0301 || cipherName.toString().equals(strings[5]) || cipherName.toString().equals(strings[4])) {

		/* TLS: derive the master secret with the PRF */

		byte [] seed = TlsPrf.concat(clientRandom, serverRandom);
                if (version >= 0x0303) {
		    masterKey = TlsPrf.prfWithHash(premaster, TlsPrf.masterSecretLabel, seed, 48, premasterSpec.getPRFHashAlg(), premasterSpec.getPRFHashLength(), premasterSpec.getPRFBlockSize());
                } else { 
		    masterKey = TlsPrf.prf(premaster, TlsPrf.masterSecretLabel, seed, 48);
		}
            } else {

		/* SSL 3.0 derivation */

                masterKey= new byte[48];
		MessageDigest outerDigest = MessageDigest.getInstance(strings[3]);
		MessageDigest innerDigest = MessageDigest.getInstance(strings[6]);
		int digestlen = 20;
		byte [] digest = new byte[digestlen];

		/* three rounds, each filling 16 bytes of the master secret */
		for (int i = 0; i < 3; i++) {
		    innerDigest.update(TlsPrf.sslRoundPrefixes[i]);
		    innerDigest.update(premaster);
		    innerDigest.update(clientRandom);
		    innerDigest.update(serverRandom);
		    innerDigest.digest(digest, 0, digestlen);
		    outerDigest.update(premaster);
		    outerDigest.update(digest);
                    outerDigest.digest(masterKey, i << 4, 16);
                }
            }
            return new TlsMasterSecretGenerator$TlsMasterSecretKey(masterKey, premajver, preminver);
        } catch (NoSuchAlgorithmException nsae) {
            throw new ProviderException(nsae);
        } catch (DigestException de) {
            throw new ProviderException(de);
        }
    }

    /* Undo the XOR masking applied to the string constants. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 5; break;
                case 1: mask = 55; break;
                case 2: mask = 40; break;
                case 3: mask = 90; break;
                default: mask = 49; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        algorithmName = unmask("");
        String[] s = new String[16];
        s[0] = unmask("");
        s[1] = unmask("");
        s[2] = unmask("");
        s[3] = unmask("");
        s[4] = unmask("");
        s[5] = unmask("");
        s[6] = unmask("");
        s[7] = unmask("");
        s[8] = unmask("");
        s[9] = unmask("");
        s[10] = unmask("");
        s[11] = unmask("");
        s[12] = unmask("");
        s[13] = unmask("");
        s[14] = unmask("");
        s[15] = unmask("");
        strings = s;
    }
}
