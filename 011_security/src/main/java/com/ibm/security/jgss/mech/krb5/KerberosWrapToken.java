/*
 * Builds and parses Kerberos wrap tokens for the GSS mechanism. On the sending side, wrapToken
 * lays out a fixed usage header, the header from buildHeader, an 8-byte confounder, the message
 * and a flag byte. It checksums that with a derived HMAC, protects the sequence number with that
 * checksum, optionally ciphers the body, and emits header, sequence bytes, checksum and body. On
 * the receiving side, duplicate and parseToken2 reverse this and check the checksum. They return a
 * new qop-3 token whose only job is to hand the recovered payload back through getTokenBytes. The
 * qop value chooses the role: 1 wraps, 2 parses, 3 carries a payload.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSUtil;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.internal.crypto.Confounder;
import com.ibm.security.krb5.internal.crypto.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

class KerberosWrapToken extends WrapToken
{

    /**
     * Message or payload bytes. After the first constructor this either is the caller's own array,
     * used as is, or a private copy starting at index 0.
     */
    private byte[] tokenBytes_;

    /**
     * Always 0 once the first constructor has run, whichever branch it took.
     */
    private int tokenOffset_;

    private int tokenLength_;

    /**
     * Set only for qop 3 tokens; getTokenBytes returns it.
     */
    private byte[] payload_;

    /**
     * Usage bytes for value 13, set in the static block and prefixed to every text that is
     * checksummed.
     */
    private static final byte[] tokenHeader;
    
    private Debug debug_ = new Debug(); 

    protected KerberosWrapToken(int qop, byte[] data, int offset, int dataLen,
        MessageProp msgProp, int seqNum, boolean initiator, EncryptionKey subKey,
        CryptoSpec protectionSpec) throws GSSException
    {
        super(qop, msgProp, seqNum, initiator, subKey, protectionSpec);

        if (data == null)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, messages3[13]);
        }

        try
        {
            tokenBytes_ = data;
            tokenOffset_ = offset;
            tokenLength_ = dataLen;

            // The caller's array is kept without copying only when the slice covers it exactly. A
            // slice that runs past the end is rejected. Any other slice is copied, so
            // tokenBytes_.length equals tokenLength_ afterwards.
            if (offset == 0 && data.length - offset == dataLen)
            {
            // do nothing
            }
            else if (data.length - offset < dataLen)
            {
                I18NException.throwGSSException(
                    GSSException.FAILURE, 0,
                    messages3[12],
                    new Integer[] { new Integer(data.length),
                            new Integer(offset), new Integer(dataLen) });
            }
            else
            {
                tokenBytes_ = new byte[dataLen];
                System.arraycopy(data, offset, tokenBytes_, 0, dataLen);
                tokenOffset_ = 0;
            }

            // Tokens of type 3 already hold unwrapped data; only the
            //  payload is saved.
            if (qop == 3)
            {
                payload_ = new byte[tokenLength_];
                System.arraycopy(tokenBytes_, tokenOffset_, payload_, 0,
                    tokenLength_);
            }
        }
        catch (GSSException e){
            throw e;
        }
    }

    /**
     * Leaves the buffer fields unset; used by subclasses that get their bytes another way, such as
     * from a stream.
     */
    protected KerberosWrapToken(int qop, MessageProp msgProp, int seqNum,
        boolean initiator, EncryptionKey subKey, CryptoSpec protectionSpec)
        throws GSSException
    {
        super(qop, msgProp, seqNum, initiator, subKey, protectionSpec);

    }

    @Override
    byte[] getTokenBytes() throws GSSException
    {
        try {
          // Only payload-carrying tokens built by parseToken2 have bytes to hand back; any other
          // qop fails.
          if (qop == 3)
          {
              return payload_;
          }
          else
              //we shouldn't come to here
              I18NException.throwGSSException(GSSException.FAILURE, 0, messages3[0],
                                              new Integer[] {new Integer(qop)});

          //should never get here
          return null;
        } catch (GSSException e) {
            throw e;
        }
    }

    @Override
    byte[] wrapToken() throws GSSException
    {
        try
        {
            // Only qop 1 tokens may be wrapped; the parse path uses qop 2.
            if (qop != 1)
            {
                I18NException.throwGSSException(GSSException.FAILURE, 0,
                    messages3[18], new Integer[] { new Integer(qop) });
            }

            if (debug_.on(6))
            {
                debug_.out(6,
                  messages3[15] + tokenLength_
                                    +  messages3[19] + tokenOffset_ + messages3[16]);
                debug_.out(6, tokenBytes_);

            }
            ByteArrayOutputStream wrappedToken = new ByteArrayOutputStream();
            byte tokenHeaderBytes[] = buildHeader();

            // Create a byte array containing the messageBuffer and trailer to
            //   be encrypted as a single block of data.
            byte[] clearText = new byte[tokenHeader.length + tokenHeaderBytes.length
                + checksumSize + tokenBytes_.length
                + 1];

            System.arraycopy(tokenHeader, 0, clearText, 0, tokenHeader.length);
            int byteOffset = tokenHeader.length;
            System.arraycopy(tokenHeaderBytes, 0, clearText, byteOffset, tokenHeaderBytes.length);
            byteOffset += tokenHeaderBytes.length;

            // Eight confounder bytes precede the message data.
            System.arraycopy(Confounder.generate(checksumSize), 0, clearText, byteOffset, checksumSize);
            byteOffset += checksumSize;
            System.arraycopy(tokenBytes_, tokenOffset_, clearText, byteOffset, tokenLength_);

            // The flag byte is always the last byte; parseToken2 drops it with its "- 1" when
            // cutting out the payload.
            clearText[byteOffset + tokenLength_] = 
                flagByte;

            // The checksum covers the usage header, the built header, the confounder, the message
            // and the flag, matching what parseToken2 rebuilds before comparing.
            byte[] generatedChecksum =
                computeHmac(key3, clearText);

            ChecksumCalculator unkeyedChecksum =
                new ChecksumCalculator(confidential, generatedChecksum,
                    key3);
            // The sequence number is protected with a calculator built from the fresh checksum and
            // key3, so parseToken2 needs the checksum from the wire to recover it.
            byte[] cksumBytes = unkeyedChecksum.encryptSequenceNumber(sequenceNumber);

            byte[] encryptedData;
            // The key-derivation input must match between sides: here either the 4-byte big-endian
            // sequence number or the protected sequence bytes. parseToken2 makes the same choice.
            if (!GSSUtil.is2478Behavior())
            {

                byte[] seqNumBuffer = new byte[4];
                Krb5TokenBase.writeIntBigEndian(sequenceNumber, seqNumBuffer);
                encryptedData = decryptPrivacy(key3, seqNumBuffer,
                    clearText, messageProp.getPrivacy());
            }
            else
            {
                encryptedData = decryptPrivacy(key3, cksumBytes,
                    clearText, messageProp.getPrivacy());
            }

            // decryptPrivacy drops 12 leading bytes, so with privacy off this matches only when
            // tokenHeader and the built header total 12 bytes. For a 5-byte message the expected
            // length is 8 + 5 + 1 = 14.
            int expectedEncryptedDataLen = checksumSize +
                tokenBytes_.length + 1;
            if (encryptedData.length != expectedEncryptedDataLen)
            {
                I18NException.throwGSSException(
                    GSSException.FAILURE, 0,
                    messages3[14],
                    new Integer[] { new Integer(encryptedData.length),
                            new Integer(expectedEncryptedDataLen) });
            }

            // Output order is header, protected sequence number, 8-byte checksum, body; asn1Wrap
            // then adds the outer framing.
            wrappedToken.write(tokenHeaderBytes);
            wrappedToken.write(cksumBytes);
            wrappedToken.write(generatedChecksum);
            wrappedToken.write(encryptedData);

            return asn1Wrap(wrappedToken.toByteArray());
        }
        catch (GSSException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, messages3[17],
                new String[] { e.toString() });
        }
        return null;
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException
    {
        // Only qop 2 tokens hold received bytes to parse.
        if (qop != 2)
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                                            messages3[7], new Integer[] {new Integer(qop)});

        if (debug_.on(10)){
          debug_.out(10, messages3[6] + tokenLength_
                                       + messages3[5] + tokenOffset_+ messages3[8]);
          debug_.out(10, tokenBytes_);
        }
        // Unwrap the input token
        byte[] plainNoWrap = unwrapToken(tokenBytes_, tokenOffset_, tokenLength_);
        return parseToken2(plainNoWrap);
    }

    protected Krb5TokenBase parseToken2(byte[] tokenBytesIn)
        throws GSSException
    {
        try
        {
            // parseToken splits the received token into header, protected sequence bytes, checksum
            // and body.
            UnwrappedParts tkn_parts = parseToken(tokenBytesIn);

            ChecksumCalculator unkeyedChecksum = new ChecksumCalculator(
                confidential, tkn_parts.getChecksum(), key3);

            int sequenceNum = unkeyedChecksum.decryptSequenceNumber(tkn_parts.getSequenceNumberBytes());

            byte[] cleartext = null;
            byte[] expectedTrailer = null;
            boolean privacy = true;

            int tokenID = 0;
            tokenID = tkn_parts.getTokenId();
            // Token ID 7 carries a ciphered body and ID 9 a plain one; any other ID is reported as
            // BAD_QOP.
            if (tokenID == 7)
            {

                privacy = true;

                if (!GSSUtil.is2478Behavior())
                {
                    byte[] seqNumBuffer = new byte[4];
                    Krb5TokenBase.writeIntBigEndian(sequenceNum, seqNumBuffer);
                    cleartext = decryptChecksum(key3, seqNumBuffer, tkn_parts
                        .getData());
                }
                else
                {
                    cleartext = decryptChecksum(key3, tkn_parts.getSequenceNumberBytes(),
                        tkn_parts.getData());
                }
            }
            else if (tokenID == 9)
            {
                cleartext = tkn_parts.getData();
                privacy = false;
            }
            else
            {
                I18NException.throwGSSException(GSSException.BAD_QOP, 0,
                    messages3[4], new Integer[] { new Integer(tokenID) });
            }
            // The payload skips the 8 confounder bytes and the trailing flag. A 14-byte cleartext
            // gives 5 payload bytes taken from index 8. decryptChecksum guarantees at least 9
            // bytes on the ciphered path.
            byte payLoad[] = new byte[cleartext.length - checksumSize
                - 1];
            System.arraycopy(cleartext, checksumSize, payLoad, 0,
                payLoad.length);
            byte[] tokenHeaderBytes = tkn_parts.getHeader();

            // Rebuilds the same layout wrapToken checksummed: usage header, received header, then
            // confounder, payload and flag as they arrived.
            byte clearText[] = new byte[tokenHeader.length
                + tokenHeaderBytes.length + cleartext.length];

            System.arraycopy(tokenHeader, 0, clearText, 0, tokenHeader.length);
            int byteOffset = tokenHeader.length;
            System.arraycopy(tokenHeaderBytes, 0, clearText, byteOffset,
                tokenHeaderBytes.length);
            byteOffset += tokenHeaderBytes.length;
            System.arraycopy(cleartext, 0, clearText, byteOffset,
                cleartext.length);

            byte[] generatedChecksum =
                computeHmac(key3, clearText); 

            // Finally compare the checksum calculated on the incoming token
            //  with the computed above.
            if (!MessageDigest.isEqual(generatedChecksum, tkn_parts.getChecksum()))
            {

                I18NException.throwGSSException(GSSException.BAD_MIC, 0,
                    messages3[3]);
            }

            // Update the caller's message properties.
            MessageProp messageProp = new MessageProp(false);
            messageProp.setPrivacy(privacy);
            this.messageProp.setPrivacy(privacy);

            // The result is a qop-3 token holding only the payload. Its protection spec is chosen
            // from the token ID.
            return new KerberosWrapToken(3, payLoad, 0, payLoad.length, messageProp,
                sequenceNum, confidential, key3, selectProtection(tokenID, key3));
        }
        catch (GSSException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0,
                messages3[2], new String[] { e.toString() });
        }
        // should never come here
        return null;
    }

    /**
     * Strips the leading 12 bytes and, when privacy is requested, encrypts
     * the rest with a key derived from the given key.
     */
    private byte[] decryptPrivacy(EncryptionKey key, byte keyUse[],
        byte plaintext[], boolean doncipher) throws Exception
    {
        // Strip off the Token Header since this doesn't bear encrypting
        byte dataToEncrypt[] = new byte[plaintext.length - 12];

        System.arraycopy(plaintext, 12, dataToEncrypt, 0,
          dataToEncrypt.length);
                
        // for PRIVACY = FALSE
        if (!doncipher)
            return dataToEncrypt;

        byte derivedBytes[] = deriveKeyBytes(key, keyUse);
        // Passes true as the direction flag, the opposite of decryptChecksum, so the two calls
        // pair up across wrap and parse.
        byte encryptedData[] = CryptoUtil.cipher(derivedBytes, dataToEncrypt, 0,
            dataToEncrypt.length, true);
                                        
        return encryptedData;
    }

    /**
     * Runs CryptoUtil.cipher in the false direction with a key derived from keyUse. It rejects
     * results shorter than 9 bytes, since the caller slices off 8 confounder bytes and 1 flag
     * byte.
     */
    private byte[] decryptChecksum(EncryptionKey key, byte keyUse[],
        byte plaintext[]) throws Exception
    {
        byte derivedBytes[] = deriveKeyBytes(key, keyUse);
        byte encryptedData[] = CryptoUtil.cipher(derivedBytes, plaintext, 0, plaintext.length, false);
        
        if (encryptedData.length < (checksumSize + 1))
            {
                I18NException.throwGSSException(GSSException.FAILURE, 0,
                    messages3[1],
                    new Integer[] { new Integer(encryptedData.length),
                            new Integer(checksumSize + 1) });
            }

        return encryptedData;
    }

    /**
     * XORs every key byte with 0xf0 and derives from that inverted key with keyUse. For example,
     * byte 0x12 becomes 0xe2. Key type and version number are carried over unchanged.
     */
    private byte[] deriveKeyBytes(EncryptionKey key, byte[] keyUse) throws Exception 
    {
        byte derivedBytes[] = null;
        byte subKeyBytes[] = key.getBytes();
        byte invertedSubKeyBytes[] = new byte[subKeyBytes.length];
        for (int i = 0; i < subKeyBytes.length; i++)
        {
            invertedSubKeyBytes[i] = (byte) ((subKeyBytes[i] ^ 0xf0) & 0xff);
        }

        // Build a separate key from the inverted bytes
        EncryptionKey invertedEncryptionKey = new EncryptionKey(
            invertedSubKeyBytes, key.getKeyType(), key.getKeyVersionNumber());
        
        derivedBytes = new KeyDerivation(invertedEncryptionKey, keyUse, 0).derive();

        return derivedBytes;
    }

    private byte[] computeHmac(EncryptionKey key, byte[] textToHash) throws Exception 
    {
        byte[] keyUse = CryptoUtil.CHECKSUM_KEY_INPUT;

        MessageDigest mh;
        Mac mac; 
        
        // The text is first hashed with the digest named in the string table; the HMAC is applied
        // to that hash, not to the text itself.
        mh = MessageDigest.getInstance(messages3[10]);
        
        byte[] hash = mh.digest(textToHash);

        mac = Mac.getInstance(messages3[9]);

        // Two HMAC steps: first the key with CHECKSUM_KEY_INPUT gives a derived key, then the
        // derived key with the hash gives the checksum.
        byte derivedBytes[] = CryptoUtil.hmac(mac, key.getBytes(), keyUse);
        byte encryptedData[] = CryptoUtil.hmac(mac, derivedBytes, hash);
        
        byte trimmedData[] = encryptedData;
        // Longer outputs are cut to the first 8 bytes, so a 20-byte HMAC keeps bytes 0 to 7.
        // Shorter outputs fail.
        if (encryptedData.length > checksumSize) {
            trimmedData = new byte[checksumSize];
            System.arraycopy(encryptedData, 0, trimmedData, 0, trimmedData.length);
        } else if (encryptedData.length != checksumSize) {
                I18NException.throwGSSException(GSSException.FAILURE, 0,
                        messages3[11],
                        new Integer[] { new Integer(encryptedData.length),
                                new Integer(checksumSize) });
        }
       
        return trimmedData;
    }

    private static final byte flagByte
        = 1;

    private static final int tokenVersion = 1;

    private static final int checksumSize = 8;

    /**
     * -16 is 0xf0 as a byte, the same mask deriveKeyBytes applies as a literal.
     */
    private static final byte keyXorMask = -16;

  /*
   * I18N properties
   */

  private static final String[] messages3 = new String[20]; // i18n

  // static initialization
  static
  {
    // Every table entry goes through unscramble before any method reads it.
    for (int i = 0; i < messages3.length; i++)
    {
      messages3[i] = unscramble("");
    }
    tokenHeader = CryptoUtil.usageBytes(13);
  }

  // Reverses the XOR scrambling of the message strings.
  private static String unscramble(String input) {
    // XORs each char with a mask picked by its position mod 5, cycling 63, 7, 60, 55, 49; index 7
    // uses 60. Applying it twice returns the input. The result is interned.
    char[] chars = input.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 7;
          break;
        case 2:
          mask = 60;
          break;
        case 3:
          mask = 55;
          break;
        default:
          mask = 49;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
