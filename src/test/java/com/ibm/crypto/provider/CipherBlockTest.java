/*
 * Compares IBMJCE's block ciphers and mode engines with SunJCE on fixed keys and a 51-byte
 * message. The default-transformation test expects each bare algorithm name to act as ECB with
 * PKCS5 padding, and decrypts in two calls to cover buffering across update and doFinal. The mode
 * test drives each engine directly: it gives the engine an AESKeySizes cipher where a setter
 * applies, sends the first bytes through encrypt and the rest through encryptBlocks, and compares
 * the result with the SunJCE transformation paired with it. Smaller tests cover IVs chosen at
 * init, RandomPadding's count byte and AES key wrap.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.security.Key;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** The block ciphers, their modes and AES key wrap, against the JDK's provider. */
class CipherBlockTest {

    private final Provider p = IBMJCE.getInstance();
    private final byte[] data = "The quick brown fox jumps over the lazy dog, twice!".getBytes();

    /**
     * Fills the key with i * 7 + 3 (3, 10, 17, ...) so both providers get identical bytes; for
     * longer keys the cast to byte simply wraps.
     */
    private static SecretKeySpec key(String alg, int len) {
        byte[] k = new byte[len];
        for (int i = 0; i < len; i++) {
            k[i] = (byte) (i * 7 + 3);
        }
        return new SecretKeySpec(k, alg);
    }

    @Test
    void defaultTransformationsMatchTheJdk() throws Exception {
        // Key lengths are in bytes: AES-128, AES-256, single DES, three-key DESede and 128-bit
        // Blowfish.
        Object[][] cases = { { "AES", 16 }, { "AES", 32 }, { "DES", 8 }, { "DESede", 24 }, { "Blowfish", 16 } };
        for (Object[] c : cases) {
            String alg = (String) c[0];
            Key k = key(alg, (Integer) c[1]);
            Cipher mine = Cipher.getInstance(alg, p);
            mine.init(Cipher.ENCRYPT_MODE, k);
            byte[] ct = mine.doFinal(data);
            // The bare name must match ECB with PKCS5 padding, so SunJCE is asked for that
            // transformation explicitly.
            Cipher jdk = Cipher.getInstance(alg + "/ECB/PKCS5Padding", "SunJCE");
            jdk.init(Cipher.ENCRYPT_MODE, k);
            assertArrayEquals(jdk.doFinal(data), ct, alg);
            mine.init(Cipher.DECRYPT_MODE, k);
            // The 51-byte message pads to 64 bytes for AES and 56 for the 8-byte ciphers; cutting
            // at 20 falls inside a block for both sizes, so the cipher must carry the partial
            // block from update into doFinal, and the two outputs are joined before comparing.
            byte[] head = mine.update(ct, 0, 20);
            byte[] tail = mine.doFinal(ct, 20, ct.length - 20);
            byte[] pt = Arrays.copyOf(head, head.length + tail.length);
            System.arraycopy(tail, 0, pt, head.length, tail.length);
            assertArrayEquals(data, pt, alg);
        }
    }

    /** The mode engines as the cipher classes run them: whole units through encrypt, the rest through encryptBlocks. */
    @Test
    void modeEnginesMatchTheJdk() throws Exception {
        SecretKeySpec aes = key("AES", 16);
        // copyOf leaves the 16 bytes as they are and only fixes the length at the AES block size.
        byte[] iv = Arrays.copyOf("0123456789abcdef".getBytes(), 16);
        // Each row pairs an engine with the SunJCE transformation its output must equal and a
        // length: 48 is three whole AES blocks, and 45 leaves 13 bytes after two blocks.
        Object[][] cases = {
            { new PlainEngine(), "AES/ECB/NoPadding", 48 },
            { new CBCEngine(), "AES/CBC/NoPadding", 48 },
            { new CipherFeedbackMode(), "AES/PCBC/NoPadding", 48 },
            { new CbcMode2(), "AES/PCBC/NoPadding", 48 },
            { new CFBMode(16), "AES/CFB/NoPadding", 45 },
            { new CFBEngine(1), "AES/CFB8/NoPadding", 45 },
            { new CfbMode2(16), "AES/OFB/NoPadding", 45 },
            { new ECBEngine(), "AES/CTR/NoPadding", 45 },
            { new CTSEngine(new AESKeySizes()), "AES/CTS/NoPadding", 45 },
            { new CTSEngine(new AESKeySizes()), "AES/CTS/NoPadding", 48 },
        };
        for (Object[] c : cases) {
            CipherMode m = (CipherMode) c[0];
            String t = (String) c[1];
            int n = (Integer) c[2];
            // Each branch hands the engine an AESKeySizes instance through its own class's setter;
            // CTSEngine is kept out of the CBCMode branch because its constructor already received
            // one.
            if (m instanceof PlainEngine) {
                ((PlainEngine) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof CBCMode && !(m instanceof CTSEngine)) {
                ((CBCMode) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof CFBMode) {
                ((CFBMode) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof CfbMode2) {
                ((CfbMode2) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof CbcMode2) {
                ((CbcMode2) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof CipherFeedbackMode) {
                ((CipherFeedbackMode) m).setUnderlyingCipher(new AESKeySizes());
            } else if (m instanceof ECBEngine) {
                ((ECBEngine) m).setUnderlyingCipher(new AESKeySizes());
            }
            m.init(aes, new IvParameterSpec(iv));
            byte[] in = Arrays.copyOf(data, n);
            byte[] ct = new byte[n];
            // CTS sends a single block through encrypt so that encryptBlocks sees the last two
            // blocks (29 bytes for n = 45, 32 for n = 48); every other engine sends two blocks, 32
            // bytes, first.
            int first = (m instanceof CTSEngine) ? 16 : 32;
            m.encrypt(in, 0, first, ct, 0);
            m.encryptBlocks(in, first, n - first, ct, first);
            Cipher jdk = Cipher.getInstance(t, "SunJCE");
            // SunJCE's ECB refuses an IV, so only that transformation is initialized without one.
            if (t.startsWith("AES/ECB")) {
                jdk.init(Cipher.ENCRYPT_MODE, aes);
            } else {
                jdk.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
            }
            if (m instanceof CTSEngine) {
                // CTS steals over the last two blocks: the JDK must see the whole message at once
                assertArrayEquals(jdk.doFinal(in), ct, t);
                ((FeedbackCipher) m).reset();
                // After reset the engine starts from its IV again, and the whole ciphertext is
                // decrypted in one decryptBlocks call.
                byte[] pt = new byte[n];
                m.decryptBlocks(ct, 0, n, pt, 0);
                assertArrayEquals(in, pt, t);
                continue;
            }
            assertArrayEquals(jdk.doFinal(in), ct, t);
            // Engines that carry chaining state are reset to the IV so that decryption starts
            // where encryption did.
            if (m instanceof FeedbackCipher) {
                ((FeedbackCipher) m).reset();
            }
            byte[] pt = new byte[n];
            // Decryption is split at the same point as encryption.
            m.decrypt(ct, 0, first, pt, 0);
            m.decryptBlocks(ct, first, n - first, pt, first);
            assertArrayEquals(in, pt, t);
        }
    }

    @Test
    void cipherFeedbackInitialisedWithoutParametersGivesItsIv() throws Exception {
        SecretKeySpec aes = key("AES", 16);
        // Given only the key, the engine picks its own IV, and getIV hands it to the decrypting
        // engine.
        CipherFeedback enc = new CipherFeedback(16);
        enc.setUnderlyingCipher(new AESKeySizes());
        enc.init(aes);
        byte[] ct = new byte[32];
        enc.encrypt(data, 0, 32, ct, 0);
        CipherFeedback dec = new CipherFeedback(16);
        dec.setUnderlyingCipher(new AESKeySizes());
        dec.init(aes, new IvParameterSpec(enc.getIV()));
        byte[] pt = new byte[32];
        dec.decrypt(ct, 0, 32, pt, 0);
        assertArrayEquals(Arrays.copyOf(data, 32), pt);
    }

    @Test
    void outputFeedbackInitialisedWithoutParametersResetsToItsIv() throws Exception {
        CfbMode2 m = new CfbMode2(16);
        m.setUnderlyingCipher(new AESKeySizes());
        m.init(key("AES", 16));
        byte[] ct = new byte[32];
        m.encrypt(data, 0, 32, ct, 0);
        // reset must return to the IV that init chose without parameters, so the same engine can
        // decrypt what it just encrypted.
        m.reset();
        byte[] pt = new byte[32];
        m.decrypt(ct, 0, 32, pt, 0);
        assertArrayEquals(Arrays.copyOf(data, 32), pt);
    }

    @Test
    void randomPaddingAppendsAfterTheData() throws Exception {
        byte[] buf = { 1, 2, 3, 4, 5, 0, 0, 0 };
        // Five data bytes in an eight-byte unit leave 8 - 5 = 3 padding bytes; the last byte must
        // hold that count, while buf[5] and buf[6] are random and go unchecked.
        new RandomPadding(8).pad(buf, 0, 5);
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 3 }, new byte[] { buf[0], buf[1], buf[2], buf[3], buf[4], buf[7] });
    }

    @Test
    void aesKeyWrapMatchesTheJdk() throws Exception {
        // A 16-byte key-encryption key wraps a 24-byte AES key; the wrapped bytes must equal
        // SunJCE's, and unwrapping must return the inner key's encoding.
        SecretKeySpec kek = key("AES", 16);
        SecretKeySpec inner = key("AES", 24);
        Cipher mine = Cipher.getInstance("AESWrap", p);
        mine.init(Cipher.WRAP_MODE, kek);
        byte[] wrapped = mine.wrap(inner);
        Cipher jdk = Cipher.getInstance("AESWrap", "SunJCE");
        jdk.init(Cipher.WRAP_MODE, kek);
        assertArrayEquals(jdk.wrap(inner), wrapped);
        mine.init(Cipher.UNWRAP_MODE, kek);
        assertArrayEquals(inner.getEncoded(), mine.unwrap(wrapped, "AES", Cipher.SECRET_KEY).getEncoded());
    }
}
