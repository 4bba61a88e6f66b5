/*
 * Records the handshake transcript, then hashes it once the protocol version and cipher suite are
 * known. Until selectDigest runs, the state holds a BufferingDigest that only records bytes.
 * selectDigest swaps in a version-specific HandshakeHash and replays those bytes into it, so it
 * must come before computeDigest, and copy is refused afterwards. Messages can also be staged in a
 * pending queue: every direct update first drains the whole queue so queued bytes always precede
 * new ones, while flushOne and skipOneFlush release one entry at a time. Each HandshakeHash either
 * clones a live MessageDigest to read an intermediate value or keeps every byte and rehashes from
 * scratch.
 */
package com.ibm.jsse2;

import sun.security.util.MessageDigestSpi2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedList;

import javax.crypto.SecretKey;

final class HandshakeDigest {

    /**
     * Feeds every update to two digests and reports 36 bytes: 16 from md5Digest followed by 20
     * from shaDigest.
     */
    static final class CombinedDigest implements HandshakeDigest.HandshakeHash {
        private final HandshakeDigest.HandshakeHash md5Digest;
        private final HandshakeDigest.HandshakeHash shaDigest;
        /**
         * Non-null only when both digests are cloneable; if either fell back to BufferedDigest,
         * that wrapper already holds the raw bytes, and getBuffered relies on this split.
         */
        private final ByteArrayOutputStream buffer;
        private static final String[] STRINGS = {
                decode("", 31, 17, 86, 45, 64),
                decode("", 31, 17, 86, 45, 64),
                decode("", 31, 17, 86, 45, 64)
        };

        CombinedDigest(CipherSuite ciphersuite) {
            MessageDigest messagedigest = JsseCryptoFactory.createMessageDigest(STRINGS[1]);
            MessageDigest messagedigest1 = JsseCryptoFactory.createMessageDigest(STRINGS[2]);
            // Set when at least one of the two digests cannot be cloned and must be buffered
            // instead.
            boolean flag = false;
            if(messagedigest instanceof Cloneable) {
                md5Digest = new HandshakeDigest.CloneableDigest(messagedigest);
            } else {
                flag = true;
                md5Digest = new HandshakeDigest.BufferedDigest(messagedigest);
            }
            if(messagedigest1 instanceof Cloneable) {
                shaDigest = new HandshakeDigest.CloneableDigest(messagedigest1);
            } else {
                flag = true;
                shaDigest = new HandshakeDigest.BufferedDigest(messagedigest1);
            }
            if(flag)
                buffer = null;
            else
                buffer = new ByteArrayOutputStream();
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            md5Digest.update(abyte0, i, j);
            shaDigest.update(abyte0, i, j);
            if(buffer != null)
                buffer.write(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            // Bytes 0 to 15 come from the first digest and 16 to 35 from the second; a digest
            // shorter than 16 or 20 bytes makes arraycopy throw.
            byte abyte0[] = new byte[36];
            System.arraycopy(md5Digest.digest(), 0, abyte0, 0, 16);
            System.arraycopy(shaDigest.digest(), 0, abyte0, 16, 20);
            return abyte0;
        }

        /**
         * A name equal to STRINGS[0], ignoring case, yields the 36-byte combined value; any other
         * name, null included, yields only the shaDigest output.
         */
        byte[] digestFor(String s) {
            if(STRINGS[0].equalsIgnoreCase(s))
                return digest();
            else
                return shaDigest.digest();
        }

        @Override
        public byte[] getBuffered() {
            // Both wrapped digests receive identical updates, so raw bytes from whichever one is
            // buffered (md5Digest checked first) equal the full transcript.
            Object obj = null;
            if(buffer != null)
                obj = buffer.toByteArray();
            else
            if(md5Digest instanceof HandshakeDigest.BufferedDigest)
                obj = md5Digest.getBuffered();
            else
                obj = shaDigest.getBuffered();
            return ((byte []) (obj));
        }
    }

    /**
     * digest() works on a clone, so the running state keeps accumulating and intermediate hashes
     * can be taken at any point.
     */
    static final class CloneableDigest implements HandshakeDigest.HandshakeHash {
        private final MessageDigest digest;
        private static final String MESSAGE = decode("", 2, 63, 102, 25, 47);
        CloneableDigest(MessageDigest messagedigest) {
            digest = messagedigest;
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            digest.update(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            // A failed clone yields a zero-length array instead of an exception.
            Object obj = null;
            try {
                MessageDigest messagedigest = (MessageDigest)digest.clone();
                obj = messagedigest.digest();
            } catch(CloneNotSupportedException _ex) {
                obj = new byte[0];
            }
            return ((byte []) (obj));
        }

        @Override
        public byte[] getBuffered() {
            // Only the running hash is kept, so no raw bytes can be returned.
            throw new UnsupportedOperationException(MESSAGE);
        }
    }

    /**
     * Keeps every byte and hashes the whole buffer on each digest() call, so the cost grows with
     * the transcript but repeated calls never disturb one another.
     */
    static final class BufferedDigest implements HandshakeDigest.HandshakeHash {
        private final MessageDigest digest;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        BufferedDigest(MessageDigest messagedigest) {
            digest = messagedigest;
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            buffer.write(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            byte abyte0[] = buffer.toByteArray();
            // Clears any state left in the MessageDigest so only the buffered bytes count.
            digest.reset();
            return digest.digest(abyte0);
        }

        @Override
        public byte[] getBuffered() {
            return buffer.toByteArray();
        }
    }

    /**
     * update appends the range starting at offset i with length j; digest returns the hash of all
     * bytes so far; getBuffered returns those raw bytes or throws UnsupportedOperationException.
     */
    interface HandshakeHash {

        public abstract void update(byte abyte0[], int i, int j);
        public abstract byte[] digest();
        public abstract byte[] getBuffered();
    }

    /**
     * Single digest named by the suite's hashAlg, chosen for the useTLS13PlusSpec branch; raw
     * bytes are never exposed, even when the delegate buffers them.
     */
    static final class DigestSelector implements HandshakeDigest.HandshakeHash {
        private final HandshakeDigest.HandshakeHash delegate;
        private static final String MESSAGE = decode("", 81, 94, 18, 127, 32);
        DigestSelector(CipherSuite ciphersuite) {
            MessageDigest messagedigest = JsseCryptoFactory.createMessageDigest(ciphersuite.hashAlg.name);
            if(messagedigest instanceof Cloneable)
                delegate = new HandshakeDigest.CloneableDigest(messagedigest);
            else
                delegate = new HandshakeDigest.BufferedDigest(messagedigest);
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            delegate.update(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            return delegate.digest();
        }

        @Override
        public byte[] getBuffered() {
            throw new UnsupportedOperationException(MESSAGE);
        }
    }

    /**
     * Single suite-named digest that can also return the raw transcript: it keeps its own copy
     * when the delegate clones, otherwise it reuses the BufferedDigest's buffer.
     */
    static final class ReplayableDigest implements HandshakeDigest.HandshakeHash {
        private final HandshakeDigest.HandshakeHash delegate;
        private final ByteArrayOutputStream buffer;

        ReplayableDigest(CipherSuite ciphersuite) {
            MessageDigest messagedigest = JsseCryptoFactory.createMessageDigest(ciphersuite.hashAlg.name);
            if(messagedigest instanceof Cloneable) {
                delegate = new HandshakeDigest.CloneableDigest(messagedigest);
                buffer = new ByteArrayOutputStream();
            } else {
                delegate = new HandshakeDigest.BufferedDigest(messagedigest);
                buffer = null;
            }
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            delegate.update(abyte0, i, j);
            if(buffer != null)
                buffer.write(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            return delegate.digest();
        }

        @Override
        public byte[] getBuffered() {
            // Either branch returns every byte passed to update, in order.
            if(buffer != null)
                return buffer.toByteArray();
            else
                return delegate.getBuffered();
        }
    }

    private static final String[] STRINGS = {
            decode("", 17, 91, 68, 7, 78),
            decode("", 17, 91, 68, 7, 78)
    };

    /**
     * A BufferingDigest before selectDigest and after reset, the version-specific hash otherwise.
     */
    private HandshakeDigest.HandshakeHash digest;
    /**
     * Private copies waiting to be hashed, taken from the head; queueFirst adds at the head and
     * dequeueLast removes from the tail.
     */
    private LinkedList<byte[]> pendingData;
    /**
     * True after flushOne has hashed an entry that skipOneFlush has not yet accounted for;
     * flushAll clears it.
     */
    private boolean flushed;

    HandshakeDigest() {
        digest = new BufferingDigest();
        pendingData = new LinkedList<byte[]>();
        flushed = false;
    }

    // Strings are stored masked with a repeating five-value XOR key; an empty string passes unchanged.
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] cs = s.toCharArray();
        if (cs.length == 0) return "";
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = k0;
                    break;
                case 1:
                    mask = k1;
                    break;
                case 2:
                    mask = k2;
                    break;
                case 3:
                    mask = k3;
                    break;
                default:
                    mask = k4;
                    break;
            }
            cs[i] = (char) (cs[i] ^ mask);
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * Allowed only while still buffering, so a second call throws IllegalStateException. Versions
     * are tested newest first and the first match wins. The pending queue is not touched and stays
     * queued.
     */
    void selectDigest(ProtocolVersion protocolversion, CipherSuite ciphersuite) {
        if(!(digest instanceof BufferingDigest))
          throw new IllegalStateException(STRINGS[1]);
        HandshakeDigest.BufferingDigest bufferingdigest = (HandshakeDigest.BufferingDigest)digest;
        if(protocolversion.useTLS13PlusSpec())
            digest = new HandshakeDigest.DigestSelector(ciphersuite);
        else
        if(protocolversion.useTLS12PlusSpec())
            digest = new HandshakeDigest.ReplayableDigest(ciphersuite);
        else
        if(protocolversion.useTLS10PlusSpec())
            digest = new HandshakeDigest.CombinedDigest(ciphersuite);
        else
            digest = new Ssl3Mac(ciphersuite);
        // Replays what was recorded before the suite was known, so the new hash covers the
        // transcript from its start in the original order.
        byte abyte0[] = bufferingdigest.buffer.toByteArray();
        if(abyte0.length != 0)
            digest.update(abyte0, 0, abyte0.length);
    }

    /**
     * Only possible before selectDigest. The new queue holds the same array references, which is
     * harmless because queued arrays are private copies.
     */
    HandshakeDigest copy() {
        if(!(digest instanceof BufferingDigest))
            throw new IllegalStateException(STRINGS[0]);
        HandshakeDigest handshakedigest = new HandshakeDigest();
        handshakedigest.digest = ((BufferingDigest)digest).copy();
        handshakedigest.pendingData = new LinkedList<byte[]>(pendingData);
        handshakedigest.flushed = flushed;
        return handshakedigest;
    }

    void queueUpdate(byte abyte0[]) {
        // The copy keeps later changes to the caller's array out of the queued data.
        pendingData.add(Arrays.copyOf(abyte0, abyte0.length));
    }

    /**
     * Queues i bytes from the buffer's position without moving it. For a heap buffer with position
     * 5 and arrayOffset 3 and i of 10, it copies backing array indexes 8 to 17. A direct buffer is
     * read and its position restored; get throws BufferUnderflowException if fewer than i bytes
     * remain.
     */
    void queueUpdate(ByteBuffer bytebuffer, int i) {
        if(bytebuffer.hasArray()) {
            int j = bytebuffer.position() + bytebuffer.arrayOffset();
            byte abyte1[] = bytebuffer.array();
            pendingData.add(Arrays.copyOfRange(abyte1, j, j + i));
        } else {
            int k = bytebuffer.position();
            byte abyte0[] = new byte[i];
            bytebuffer.get(abyte0);
            bytebuffer.position(k);
            pendingData.add(Arrays.copyOf(abyte0, abyte0.length));
        }
    }

    /**
     * Queues everything between position and limit.
     */
    void queueUpdate(ByteBuffer bytebuffer) {
        int i = bytebuffer.remaining();
        queueUpdate(bytebuffer, i);
    }

    /**
     * push places the entry at the head, so it is hashed before entries queued earlier.
     */
    void queueFirst(byte abyte0[]) {
        pendingData.push(Arrays.copyOf(abyte0, abyte0.length));
    }

    /**
     * Takes back the newest queued entry unhashed; throws NoSuchElementException on an empty
     * queue.
     */
    byte[] dequeueLast() {
        return pendingData.removeLast();
    }

    /**
     * Draining first keeps queued data ahead of this array in the hash.
     */
    void updateFlushed(byte abyte0[]) {
        flushAll();
        digest.update(abyte0, 0, abyte0.length);
    }

    void update(byte abyte0[], int i, int j) {
        flushAll();
        digest.update(abyte0, i, j);
    }

    void updateBuffer(ByteBuffer bytebuffer) {
        flushAll();
        if(bytebuffer.hasArray()) {
            // Hashes straight from the backing array without copying; the buffer's position stays
            // where it was.
            digest.update(bytebuffer.array(), bytebuffer.position() + bytebuffer.arrayOffset(), bytebuffer.remaining());
            return;
        }
        int i = bytebuffer.position();
        byte abyte0[] = new byte[bytebuffer.remaining()];
        bytebuffer.get(abyte0);
        bytebuffer.position(i);
        digest.update(abyte0, 0, abyte0.length);
    }

    /**
     * Hashes at most one head entry and then stays inert until skipOneFlush or flushAll clears the
     * flag; with an empty queue nothing happens and the flag stays false.
     */
    void flushOne() {
        if(flushed)
            return;
        if(pendingData.size() != 0) {
            byte abyte0[] = pendingData.remove();
            digest.update(abyte0, 0, abyte0.length);
            flushed = true;
        }
    }

    /**
     * Pairs with flushOne so exactly one entry is hashed per pair. With queue [A, B], flushOne
     * hashes A and sets the flag, then skipOneFlush just clears it and B stays queued; without the
     * earlier flushOne, skipOneFlush hashes A itself.
     */
    void skipOneFlush() {
        if(flushed) {
            flushed = false;
            return;
        }
        if(pendingData.size() != 0) {
            byte abyte0[] = pendingData.remove();
            digest.update(abyte0, 0, abyte0.length);
        }
    }

    /**
     * Hashes every queued entry in order and cancels any outstanding flushOne credit.
     */
    void flushAll() {
        while(pendingData.size() != 0) {
            byte abyte0[] = pendingData.remove();
            digest.update(abyte0, 0, abyte0.length);
        }
        flushed = false;
    }

    /**
     * Throws IllegalStateException before selectDigest, because BufferingDigest refuses to hash.
     */
    byte[] computeDigest() {
        return digest.digest();
    }

    /**
     * Discards both the transcript and the selected hash, back to the state a new instance has.
     */
    void reset() {
        digest = new BufferingDigest();
        pendingData = new LinkedList<byte[]>();
        flushed = false;
    }

    /**
     * Before selectDigest this is the whole recorded transcript; with DigestSelector it throws.
     */
    byte[] digestSnapshot() {
        return digest.getBuffered();
    }

    /**
     * Valid only after the useTLS10PlusSpec branch installed a CombinedDigest; any other selection
     * throws ClassCastException.
     */
    byte[] digestForAlgorithm(String s) {
        return ((CombinedDigest)digest).digestFor(s);
    }

    /**
     * Valid only when the oldest-version branch installed Ssl3Mac.
     */
    byte[] macWithKey(String s, SecretKey secretkey) {
        return ((Ssl3Mac)digest).computeMac(s, secretkey);
    }

    /**
     * Also requires Ssl3Mac; the flag picks the sender or receiver input fed before the key.
     */
    byte[] computeMac(boolean flag, SecretKey secretkey) {
        return ((Ssl3Mac)digest).computeSenderMac(flag, secretkey);
    }

    public boolean isNotHelloRequest(byte byte0) {
        // True for every handshake type id except HELLO_REQUEST's.
        return byte0 != HandshakeType.HELLO_REQUEST.id;
    }

    /**
     * Hashes the transcript exactly like CombinedDigest and also derives keyed values from copies
     * of the running digests, so the transcript hash is left untouched.
     */
    static final class Ssl3Mac implements HandshakeDigest.HandshakeHash {
        /**
         * The static STRINGS table is initialised before any instance exists, so this field
         * initializer can read it.
         */
        private final MessageDigest md5 = JsseCryptoFactory.createMessageDigest(STRINGS[6]);
        private final MessageDigest sha;
        private final HandshakeDigest.HandshakeHash md5Hash;
        private final HandshakeDigest.HandshakeHash shaHash;
        private final ByteArrayOutputStream buffer;
        private static final String[] STRINGS = {
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111),
                decode("", 43, 28, 110, 22, 111)
        };
        private static final byte emptyIfSender[] = new byte[0];
        private static final byte emptyIfReceiver[] = new byte[0];
        /**
         * Padding blocks: 54 and 92 repeated 48 times for the md5 side, and 40 times for the sha
         * side.
         */
        static final byte md5InnerPad[] = padBytes(54, 48);
        static final byte md5OuterPad[] = padBytes(92, 48);
        static final byte shaInnerPad[] = padBytes(54, 40);
        static final byte shaOuterPad[] = padBytes(92, 40);

        Ssl3Mac(CipherSuite ciphersuite) {
            sha = JsseCryptoFactory.createMessageDigest(STRINGS[5]);
            boolean flag = false;
            if(md5 instanceof Cloneable)
                md5Hash = new HandshakeDigest.CloneableDigest(md5);
            else {
                flag = true;
                md5Hash = new HandshakeDigest.BufferedDigest(md5);
            }
            if(sha instanceof Cloneable)
                shaHash = new HandshakeDigest.CloneableDigest(sha);
            else {
                flag = true;
                shaHash = new HandshakeDigest.BufferedDigest(sha);
            }
            if(flag)
                buffer = null;
            else
                buffer = new ByteArrayOutputStream();
        }

        @Override
        public void update(byte abyte0[], int i, int j) {
            md5Hash.update(abyte0, i, j);
            shaHash.update(abyte0, i, j);
            if(buffer != null)
                buffer.write(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            byte abyte0[] = new byte[36];
            System.arraycopy(md5Hash.digest(), 0, abyte0, 0, 16);
            System.arraycopy(shaHash.digest(), 0, abyte0, 16, 20);
            return abyte0;
        }

        @Override
        public byte[] getBuffered() {
            Object obj = null;
            if(buffer != null)
                obj = buffer.toByteArray();
            else
            if(md5Hash instanceof HandshakeDigest.BufferedDigest)
                obj = md5Hash.getBuffered();
            else
                obj = shaHash.getBuffered();
            return ((byte []) (obj));
        }

        /**
         * Works on copies, so the same instance can produce several values and keep accumulating
         * transcript bytes. The result is 16 md5 bytes followed by 20 sha bytes.
         */
        byte[] computeSenderMac(boolean flag, SecretKey secretkey) {
            MessageDigest messagedigest = cloneMd5();
            MessageDigest messagedigest1 = cloneSha();
            if(flag) {
                messagedigest.update(emptyIfSender);
                messagedigest1.update(emptyIfSender);
            } else {
                messagedigest.update(emptyIfReceiver);
                messagedigest1.update(emptyIfReceiver);
            }
            macInto(messagedigest, md5InnerPad, md5OuterPad, secretkey);
            macInto(messagedigest1, shaInnerPad, shaOuterPad, secretkey);
            byte abyte0[] = new byte[36];
            System.arraycopy(messagedigest.digest(), 0, abyte0, 0, 16);
            System.arraycopy(messagedigest1.digest(), 0, abyte0, 16, 20);
            return abyte0;
        }

        /**
         * A name equal to STRINGS[2], ignoring case, yields the 36-byte pair; any other name
         * yields only the sha-based keyed value.
         */
        byte[] computeMac(String s, SecretKey secretkey) {
            if(STRINGS[2].equalsIgnoreCase(s)) {
                MessageDigest messagedigest = cloneMd5();
                MessageDigest messagedigest1 = cloneSha();
                macInto(messagedigest, md5InnerPad, md5OuterPad, secretkey);
                macInto(messagedigest1, shaInnerPad, shaOuterPad, secretkey);
                byte abyte0[] = new byte[36];
                System.arraycopy(messagedigest.digest(), 0, abyte0, 0, 16);
                System.arraycopy(messagedigest1.digest(), 0, abyte0, 16, 20);
                return abyte0;
            } else {
                MessageDigest messagedigest2 = cloneSha();
                macInto(messagedigest2, shaInnerPad, shaOuterPad, secretkey);
                return messagedigest2.digest();
            }
        }

        /**
         * padBytes(54, 48), for example, returns 48 bytes each holding 54.
         */
        private static byte[] padBytes(int i, int j) {
            byte abyte0[] = new byte[j];
            Arrays.fill(abyte0, (byte)i);
            return abyte0;
        }

        /**
         * A clone keeps the live digest unchanged. When cloning is unsupported, a fresh digest fed
         * md5Hash's buffered transcript reaches the same state; a failed clone becomes a
         * RuntimeException.
         */
        private MessageDigest cloneMd5() {
            MessageDigest messagedigest = null;
            if(md5 instanceof Cloneable)
                try {
                    messagedigest = (MessageDigest)md5.clone();
                } catch(CloneNotSupportedException _ex) {
                    throw new RuntimeException(STRINGS[7]);
                }
            else {
                messagedigest = JsseCryptoFactory.createMessageDigest(STRINGS[8]);
                messagedigest.update(md5Hash.getBuffered());
            }
            return messagedigest;
        }

        /**
         * Same approach as cloneMd5, for the sha digest and shaHash's buffered transcript.
         */
        private MessageDigest cloneSha() {
            MessageDigest messagedigest = null;
            if(sha instanceof Cloneable)
                try {
                    messagedigest = (MessageDigest)sha.clone();
                } catch(CloneNotSupportedException _ex) {
                    throw new RuntimeException(STRINGS[3]);
                }
            else {
                messagedigest = JsseCryptoFactory.createMessageDigest(STRINGS[4]);
                messagedigest.update(shaHash.getBuffered());
            }
            return messagedigest;
        }

        // Inner hash over key and first pad, then the outer hash is fed key, second pad and the inner result.
        private static void macInto(MessageDigest messagedigest, byte abyte0[], byte abyte1[], SecretKey secretkey) {
            // Raw key bytes are used when getFormat equals STRINGS[9] and getEncoded returns
            // non-null; otherwise the key object goes through MessageDigestSpi2. The caller's
            // later digest() returns the outer result.
            byte abyte2[] = null;
            if(STRINGS[9].equals(secretkey.getFormat()))
                abyte2 = secretkey.getEncoded();
            if(abyte2 != null)
                messagedigest.update(abyte2);
            else
                updateWithKey(messagedigest, secretkey);
            messagedigest.update(abyte0);
            // digest() also resets the MessageDigest, so the outer pass starts empty.
            byte abyte3[] = messagedigest.digest();
            if(abyte2 != null)
                messagedigest.update(abyte2);
            else
                updateWithKey(messagedigest, secretkey);
            messagedigest.update(abyte1);
            messagedigest.update(abyte3);
        }

        /**
         * Only a MessageDigestSpi2 can absorb a key it cannot export; any other digest, or a
         * failure inside engineUpdate, becomes a RuntimeException carrying the cause.
         */
        private static void updateWithKey(MessageDigest messagedigest, SecretKey secretkey) {
            try {
                if(messagedigest instanceof MessageDigestSpi2)
                    ((MessageDigestSpi2)messagedigest).engineUpdate(secretkey);
                else
                    throw new Exception(STRINGS[0]);
            }
            catch(Exception exception) {
                throw new RuntimeException(STRINGS[1], exception);
            }
        }
    }

    /**
     * Holds bytes until selectDigest picks a real hash; any attempt to hash throws
     * IllegalStateException.
     */
    private static final class BufferingDigest implements HandshakeDigest.HandshakeHash {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private static final String[] STRINGS = {
                decode("", 108, 90, 29, 84, 88),
                decode("", 108, 90, 29, 84, 88)
        };


        @Override
        public void update(byte abyte0[], int i, int j) {
            buffer.write(abyte0, i, j);
        }

        @Override
        public byte[] digest() {
            throw new IllegalStateException(STRINGS[0]);
        }

        @Override
        public byte[] getBuffered() {
            return buffer.toByteArray();
        }

        /**
         * writeTo copies the accumulated bytes into the new buffer, so the two recorders then
         * evolve independently.
         */
        HandshakeDigest.BufferingDigest copy() {
            HandshakeDigest.BufferingDigest bufferingdigest = new HandshakeDigest.BufferingDigest();
            try {
                buffer.writeTo(bufferingdigest.buffer);
            }
            catch(IOException _ex) {
                throw new RuntimeException(STRINGS[1]);
            }
            return bufferingdigest;
        }

    }

}
