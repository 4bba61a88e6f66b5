/*
 * Turns a key into a password-protected blob and back again. The constructor stores the password
 * as two bytes per char and gets a message digest. protect masks the key's encoding with a
 * keystream of chained digests, seeded by a random 20-byte salt. It then appends a digest of the
 * password and the plain key, and wraps the result in a PrivateKeyInfo under a fixed algorithm
 * OID. recover checks that OID, rebuilds the same keystream from the stored salt, unmasks the key,
 * verifies the trailing digest and parses the key; both methods clear the password bytes, so each
 * instance serves one call.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

final class KeyProtector2 {

    private static final String encodedNameB;
    private static final String encodedNameD;
    /**
     * The code below writes 20 as a literal for block, salt and check sizes, and places keystream
     * blocks at 20-byte steps, so it relies on the digest returning 20 bytes.
     */
    private static final int digestLength = 20;
    private static final int saltLength = 20;
    /**
     * Password as big-endian UTF-16, high byte then low byte for each char; set to null once
     * protect or recover has used it.
     */
    private byte[] passwordBytes;
    /**
     * A single digest object serves every step; each use runs update, update, digest, reset, so no
     * input carries over from one step to the next.
     */
    private MessageDigest digest;
    /**
     * Message texts and names used by the methods, filled once by the static block; the state
     * order fixes which text lands in which slot.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string constants.
    static {
        // Runs as a small state machine: starting at state 7 it fills nameB, then nameD, then
        // state -1 falls past the switch and stores slot 0, and states 0 through 6 store slots 1
        // through 7 before the loop exits.
        String[] stringArray = new String[8];
        String[] target = stringArray;
        int index = 0;
        String encoded = "";
        int state = 7;
        String nameB = null;
        String nameD = null;
        decode:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                // The value for each char depends on its position modulo 5, so the pattern from
                // xorKey repeats every five chars.
                chars[pos] = (char) (c ^ xorKey(pos % 5));
            }
            String decoded = new String(chars).intern();
            switch (current) {
                case 0: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue decode;
                }
                case 1: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue decode;
                }
                case 2: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue decode;
                }
                case 3: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue decode;
                }
                case 4: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue decode;
                }
                case 5: {
                    target[index] = decoded;
                    target = stringArray;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue decode;
                }
                case 6: {
                    target[index] = decoded;
                    break decode;
                }
                case 7: {
                    nameB = decoded;
                    encoded = "";
                    state = 8;
                    continue decode;
                }
                case 8: {
                    nameD = decoded;
                    encoded = "";
                    state = -1;
                    continue decode;
                }
            }
            // Reached only from state -1, which no case handles; it writes slot 0 and hands over
            // to state 0.
            target[index] = decoded;
            target = stringArray;
            index = 1;
            encoded = "";
            state = 0;
        }
        encodedNameB = nameB;
        encodedNameD = nameD;
        strings = stringArray;
    }

    /**
     * Throws for a null password before doing any work; the digest comes from the provider
     * returned by IBMJCE.getInstance(), so a missing algorithm surfaces here as
     * NoSuchAlgorithmException.
     */
    public KeyProtector2(char[] passwordChars) throws NoSuchAlgorithmException {
        if (passwordChars == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        this.digest = MessageDigest.getInstance(strings[7], IBMJCE.getInstance());
        // Two bytes per char, high byte first: 'A' (0x0041) gives 0x00, 0x41, so a 4-char password
        // yields 8 bytes.
        this.passwordBytes = new byte[passwordChars.length * 2];
        int j = 0;
        for (int i = 0; i < passwordChars.length; i++) {
            this.passwordBytes[j++] = (byte) (passwordChars[i] >> 8);
            this.passwordBytes[j++] = (byte) passwordChars[i];
        }
    }

    @Override
    protected void finalize() {
        // Clears the password only if neither protect nor recover has already done so; the null
        // check skips a second fill.
        if (this.passwordBytes != null) {
            Arrays.fill(this.passwordBytes, (byte) 0);
            this.passwordBytes = null;
        }
    }

    /**
     * Single use: the password bytes are cleared partway through, so a later protect or recover on
     * the same instance has no password left to digest.
     */
    public byte[] protect(Key key) throws KeyStoreException {
        if (key == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        byte[] keyBytes = key.getEncoded();
        // Number of 20-byte keystream blocks, rounded up: a 45-byte encoding gives 45/20 = 2 with
        // remainder 5, so 3 blocks.
        int keyLength = keyBytes.length / 20;
        if (keyBytes.length % 20 != 0) {
            ++keyLength;
        }
        byte[] iVec = new byte[20];
        SecureRandom random = new SecureRandom();
        // A fresh random salt on each call means protecting the same key twice gives different
        // masked bytes.
        random.nextBytes(iVec);
        byte[] xor = new byte[keyBytes.length];
        int microStart = 0;
        byte[] lastDigest = iVec;
        int numIter = 0;
        // Keystream: chained digests of the password and the previous block, seeded with the salt.
        while (numIter < keyLength) {
            this.digest.update(this.passwordBytes);
            this.digest.update(lastDigest);
            lastDigest = this.digest.digest();
            this.digest.reset();
            // Full blocks copy all 20 bytes; the last block copies only what is left, e.g. 45 - 40
            // = 5 bytes for a 45-byte key, while an exact multiple such as 40 copies a full 20.
            if (numIter < keyLength - 1) {
                System.arraycopy(lastDigest, 0, xor, microStart, lastDigest.length);
            } else {
                System.arraycopy(lastDigest, 0, xor, microStart, xor.length - microStart);
            }
            ++numIter;
            microStart += 20;
        }
        byte[] microIn = new byte[keyBytes.length];
        numIter = 0;
        while (numIter < microIn.length) {
            // Masking is a plain byte-wise XOR, so recover undoes it with the same keystream.
            microIn[numIter] = (byte) (keyBytes[numIter] ^ xor[numIter]);
            ++numIter;
        }
        // Layout: salt, masked key, digest of password and plain key.
        byte[] protectedKey = new byte[iVec.length + microIn.length + 20];
        // For a 45-byte key the blob is 20 + 45 + 20 = 85 bytes; curIdx moves inside the arraycopy
        // calls, first to 20 and then to 65.
        int curIdx = 0;
        System.arraycopy(iVec, 0, protectedKey, curIdx, iVec.length);
        System.arraycopy(microIn, 0, protectedKey, curIdx += iVec.length, microIn.length);
        this.digest.update(this.passwordBytes);
        // The password is cleared right after its last use, before the key digest is finished.
        Arrays.fill(this.passwordBytes, (byte) 0);
        this.passwordBytes = null;
        this.digest.update(keyBytes);
        byte[] sha = this.digest.digest();
        this.digest.reset();
        // The trailing digest covers the password and the unmasked key, which lets recover detect
        // a wrong password.
        System.arraycopy(sha, 0, protectedKey, curIdx += microIn.length, sha.length);
        try {
            // Any failure while building or encoding the wrapper, such as bad OID text, becomes a
            // KeyStoreException that carries only the message.
            AlgorithmId algid = new AlgorithmId(new ObjectIdentifier(strings[5]));
            return new PrivateKeyInfo(algid, protectedKey, null).getEncoded();
        } catch (Exception e) {
            throw new KeyStoreException(e.getMessage());
        }
    }

    /**
     * Reverses protect on the key bytes held in encrInfo, using this instance's password; like
     * protect, it clears the password, so an instance recovers one key.
     */
    public Key recover(PrivateKeyInfo encrInfo) throws UnrecoverableKeyException {
        // Library calls below may throw checked exceptions not declared here; they propagate unchanged.
        try {
            AlgorithmId algId = encrInfo.getAlgorithmId();
            // Rejects data whose algorithm OID differs from the expected one before it reads the
            // key bytes.
            if (!algId.getOID().toString().equals(strings[3])) {
                throw new UnrecoverableKeyException(strings[2]);
            }
            byte[] encrKey = encrInfo.getKeyBytes();
            byte[] iVec = new byte[20];
            System.arraycopy(encrKey, 0, iVec, 0, iVec.length);
            // The masked length is the total minus the 20-byte salt and the 20-byte check: 85
            // bytes give 45, which splits into 3 blocks as in protect.
            int keyLength = encrKey.length - iVec.length - 20;
            int numElem = keyLength / 20;
            if (keyLength % 20 != 0) {
                ++numElem;
            }
            byte[] microEnc = new byte[keyLength];
            System.arraycopy(encrKey, iVec.length, microEnc, 0, microEnc.length);
            byte[] xor = new byte[microEnc.length];
            int microStart = 0;
            byte[] lastDigest = iVec;
            int numIter = 0;
            // Same chained-digest keystream as protect: the stored salt seeds the first block, so
            // the right password reproduces it exactly.
            while (numIter < numElem) {
                this.digest.update(this.passwordBytes);
                this.digest.update(lastDigest);
                lastDigest = this.digest.digest();
                this.digest.reset();
                if (numIter < numElem - 1) {
                    System.arraycopy(lastDigest, 0, xor, microStart, lastDigest.length);
                } else {
                    System.arraycopy(lastDigest, 0, xor, microStart, xor.length - microStart);
                }
                ++numIter;
                microStart += 20;
            }
            byte[] microIn = new byte[microEnc.length];
            numIter = 0;
            while (numIter < microIn.length) {
                microIn[numIter] = (byte) (microEnc[numIter] ^ xor[numIter]);
                ++numIter;
            }
            this.digest.update(this.passwordBytes);
            Arrays.fill(this.passwordBytes, (byte) 0);
            this.passwordBytes = null;
            this.digest.update(microIn);
            byte[] sha = this.digest.digest();
            this.digest.reset();
            // Compares the recomputed digest of password and unmasked key with the last 20 bytes;
            // any difference means a wrong password or altered bytes, and no key is parsed.
            for (int j = 0; j < sha.length; ++j) {
                if (sha[j] != encrKey[iVec.length + keyLength + j]) {
                    throw new UnrecoverableKeyException(strings[0]);
                }
            }
            try {
                // Only after the check passes is the unmasked data read as DER and turned into a
                // key for the algorithm named by strings[1]; parse errors keep only their message.
                return PrivateKeyInfo.parseKey(new DerValue(microIn), strings[1]);
            } catch (IOException e) {
                throw new UnrecoverableKeyException(e.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the value for each position in the five-step cycle; positions 0 to 3 have their own
     * cases, and 4 takes the last return.
     */
    private static int xorKey(int position) {
        switch (position) {
            case 0: {
                return 82;
            }
            case 1: {
                return 21;
            }
            case 2: {
                return 71;
            }
            case 3: {
                return 9;
            }
        }
        return 53;
    }
}
