/*
 * Wraps an elliptic-curve private key whose material lives as hardware key data behind the
 * ECPrivateKey and PKCS#8 PrivateKeyInfo types: an internal key token or label, plus an external
 * token for key type 2. The three constructors fill the same fields from a PKCS#8 encoding
 * (through ECKeyFactory), from one label or token, or from both tokens. Each constructor then
 * stores the internal token or label in the inherited key field as a DER SEQUENCE holding one
 * OCTET STRING. Most accessors first test the destroyed flag, then return copies of the tokens,
 * and the stored key type decides what getEncoded, getFormat and the conversion methods do.
 * Messages and trace names come from a string table built in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.security.auth.DestroyFailedException;
import com.ibm.misc.Debug;

/**
 * EC private keys for Elliptic Curve Cryptography
 **/
final public class ECPrivateHWKey extends PrivateKeyInfo implements ECPrivateKey,
        ECKey, Serializable {
    /**
     * Fixed serialization version for Serializable; changing it makes previously serialized
     * instances unreadable.
     */
    static final long serialVersionUID = 3503623093811037403L;

    /**
     * Set to true only by destroy and never reset, so a destroyed key stays unusable for every
     * accessor that calls isDestroyed.
     */
    private boolean hasBeenDestroyed = false;
    /**
     * Holds the external token only for key type 2 (constructors two and three) or as copied from
     * the factory-made key in the PKCS#8 constructor; it stays null when constructor two gets a
     * non-type-2 key.
     */
    private byte[] externalKeyToken = null;
    /**
     * For type 2 this is the internal token (imported or passed in), otherwise the label or token
     * exactly as given; it is the value wrapped into the inherited key field.
     */
    private byte[] internalKeyTokenOrLabel = null;

    /**
     * Filled either by parseKeyBits during decode or directly by constructors two and three;
     * getParams hands out this same reference.
     */
    private ECParameterSpec parameterSpec = null;
    /**
     * A fresh attributes object is built from the caller's type and usage, so the caller's object
     * is not shared; getType, getUsage, getEncoded and others read it without a null check.
     */
    private ECHWKeyAttributes keyAttributes = null;

    /**
     * Each use of debug below is guarded by a null check, so tracing only happens when
     * Debug.getInstance returned an instance.
     */
    static private Debug debug;
    static private String className;
    static private final String[] strings;

    static {
        // The string table is stored as two encoded runs of chunks;
        // each chunk is followed by the length of the next one.
        String[] decoded = new String[62];
        // Indexes the decoded table and keeps counting across both runs, so the second run's
        // strings follow the first run's.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The char value is used as a number: the length of the first chunk of the first run.
        char chunkLength = '.';
        int key = 33;
        boolean secondRun = false;
        // Starts at -1 because the loop increments pos before reading, which also steps past each
        // length character after a chunk.
        int pos = -1;
        while (true) {
            pos++;
            if (encoded.isEmpty()) break;
            // Copies the chunk of chunkLength characters starting at pos into a new array, so the
            // XOR below alters only the copy.
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask is picked by the character's position modulo 7, so the mask pattern
                // repeats every seven characters within each chunk and restarts at each new chunk.
                switch (j % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // Each character is XORed with the run's key combined with the position mask; the
                // key differs between the two runs.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // After this step pos indexes the character just after the chunk, which holds the
            // length of the next chunk.
            pos += chunkLength;
            // When more text remains, the next length is read here and the loop's pos++ then moves
            // past that length character to the start of the chunk.
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The end of a run either finishes the loop (second run done) or switches to the
            // second run with its own text, key and first chunk length, resetting pos to -1 for
            // the same pre-increment.
            if (secondRun) {
                break;
            }
            secondRun = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\b';
            key = 106;
            pos = -1;
        }
        // The final static table is assigned only once the loop has ended, so no method can see a
        // partly filled array through this field.
        strings = decoded;
        // The trace component name and the class name used by every trace call come from the
        // table, so the table must be built before these two assignments.
        debug = Debug.getInstance(strings[30]);
        className = strings[0];
    }

    /**
     * Construct a hardware EC private key from a PKCS#8 encoding.
     **/
    ECPrivateHWKey(byte[] keyEnc) throws InvalidKeyException {
        // Entry tracing happens before the null check, so a null encoding is still logged.
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[1], keyEnc);
        }
        // A null encoding skips all parsing and is rejected with an InvalidKeyException built
        // outside the try block, so it is not wrapped.
        if (null != keyEnc) {
            try {
                // The inherited decode parses the PKCS#8 structure into algid and key and, as the
                // parseKeyBits comment states, calls parseKeyBits, which sets parameterSpec; the
                // key spec built below depends on that field already being filled.
                decode(keyEnc);
                // The inherited key field now holds the raw private-key octets, read here as one
                // DER value that must be a SEQUENCE.
                DerValue privKeyDV = new DerInputStream(key).getDerValue();
                if (DerValue.tag_Sequence == privKeyDV.getTag()) {
                    DerInputStream privKeyDis = privKeyDV.getData();
                    // The first element is a version integer that must equal 1; a version of 0,
                    // for example, takes the else branch, whose IOException is caught below and
                    // turned into an InvalidKeyException.
                    if (privKeyDis.getInteger().intValue() == 1) {
                        byte[] s = privKeyDis.getOctetString();
                        // Signum 1 reads the octets as an unsigned magnitude, so a single byte
                        // 0xFF gives 255 rather than -1.
                        BigInteger sBigInt = new BigInteger(1, s);
                        // Create the hardware key through the key factory
                        ECKeyFactory factory = new ECKeyFactory();
                        // Pairs the scalar with the curve taken from the algorithm identifier;
                        // engineGeneratePrivate returns the generated key, and the cast expects an
                        // instance of this class.
                        ECPrivateKeySpec keySpec = new ECPrivateKeySpec(sBigInt,
                                parameterSpec);
                        ECPrivateHWKey swKey = (ECPrivateHWKey) factory
                                .engineGeneratePrivate(keySpec);
                        // The getters return copies, so this instance owns its own token arrays
                        // apart from the temporary factory key.
                        externalKeyToken = swKey.getExternalKeyToken();
                        internalKeyTokenOrLabel = swKey.getToken();
                        keyAttributes = new ECHWKeyAttributes(swKey.getType(),
                                swKey.getUsage());
                        // Encode the internal token as the key value
                        DerValue[] derValues = new DerValue[1];
                        // Replaces the decoded key bytes with SEQUENCE { OCTET STRING token }, so
                        // from here on the inherited key field holds the token, not the scalar; a
                        // 3-byte token encodes as 30 05 04 03 followed by the three bytes.
                        derValues[0] = new DerValue(DerValue.tag_OctetString,
                                internalKeyTokenOrLabel);
                        DerOutputStream derOut = new DerOutputStream();
                        derOut.putSequence(derValues);
                        key = derOut.toByteArray();
                        // The stream is closed only after toByteArray has copied its contents out.
                        derOut.close();
                    } else {
                        // This IOException, like the one at the non-SEQUENCE branch, is caught by
                        // the IOException handler below, so callers only ever see
                        // InvalidKeyException.
                        IOException ioe = new IOException(strings[19]);
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[16], ioe);
                            debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                        }
                        throw ioe;
                    }
                } else {
                    IOException ioe = new IOException(strings[2]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[16], ioe);
                        debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                    }
                    throw ioe;
                }
            } catch (IOException e) {
                // IOExceptions from decode, from DER reading and from the two checks above all end
                // here and are rethrown as InvalidKeyException with the original as cause.
                InvalidKeyException ike = new InvalidKeyException(strings[51],
                        e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[16], e);
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[16], ike);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                }
                throw ike;
            } catch (InvalidKeySpecException e) {
                // InvalidKeySpecException comes from the key factory rejecting the scalar and
                // curve pair, and is likewise converted into InvalidKeyException.
                InvalidKeyException ike = new InvalidKeyException(strings[22],
                        e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[16], e);
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[16], ike);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                }
                throw ike;
            }
        } else {
            InvalidKeyException ike = new InvalidKeyException(strings[39]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[16], ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
            }
            throw ike;
        }
        // The normal exit trace is reached only when no branch threw.
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
        }
    }

    /**
     * Construct a hardware EC private key from a key label or external token
     * and an EcParameterSpec.
     **/
    ECPrivateHWKey(byte[] id, ECParameterSpec ecParaSpec,
            ECHWKeyAttributes attrib) throws InvalidKeyException,
            InvalidParameterSpecException {
        // The arguments are boxed into an array only when tracing is on, so untraced calls pay no
        // extra allocation.
        if (debug != null) {
            Object[] params = new Object[] { id, ecParaSpec, attrib };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[16],
                    params);
        }
        // A null id is checked first and gives InvalidKeyException; a null spec or null attributes
        // then gives NullPointerException, so a null id with a null spec still reports the id.
        if (null != id) {
            if (null != ecParaSpec && null != attrib) {
                // For type 2 the id is an external token that is imported through KeyPairUtils to
                // obtain the internal token; for any other type the id itself is stored and
                // externalKeyToken stays null.
                if (attrib.getKeyType() == 2) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[16],
                                strings[61]);
                    }
                    // Save the original value as the external key token
                    externalKeyToken = id.clone();
                    // Get the internal key token using the external token
                    internalKeyTokenOrLabel = (new KeyPairUtils().importExternalToken(externalKeyToken,
                                                                                   KeyPairUtils.KeyPairAlgorithm.EC));
                } else {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[16],
                                strings[52]);
                    }
                    // Save the original label as the internal key label
                    internalKeyTokenOrLabel = id.clone();
                }
                // Save the original EC parameter spec as the key params
                parameterSpec = ecParaSpec;
                // Keep the original key attributes
                keyAttributes = new ECHWKeyAttributes(attrib.getKeyType(), attrib.getKeyUsage());
                // The algorithm identifier pairs the EC OID with parameters derived from the spec;
                // an InvalidParameterSpecException from that derivation propagates unwrapped, as
                // the constructor declares.
                this.algid = new AlgorithmId(AlgorithmId.EC_oid,
                        ECParameters.getAlgorithmParameters(parameterSpec));
                // Encode the internal token or label as the key value
                try {
                    // Same SEQUENCE { OCTET STRING } layout as the PKCS#8 constructor, so the
                    // inherited key field looks the same however the key was built.
                    DerValue[] derValues = new DerValue[1];
                    derValues[0] = new DerValue(DerValue.tag_OctetString,
                            internalKeyTokenOrLabel);
                    DerOutputStream derOut = new DerOutputStream();
                    derOut.putSequence(derValues);
                    key = derOut.toByteArray();
                    derOut.close();
                } catch (IOException e) {
                    // The cause's message is appended to the prefix message, and the cause is
                    // kept.
                    InvalidKeyException ike = new InvalidKeyException(strings[9]
                            + e.getMessage(), e);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[16],
                                e);
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[16],
                                ike);
                        debug.exit(Debug.TYPE_PUBLIC, className,
                                strings[16]);
                    }
                    throw ike;
                }
            } else {
                NullPointerException npe = new NullPointerException(strings[8]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                            strings[16],
                            npe);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                }
                throw npe;
            }
        } else {
            InvalidKeyException ike = new InvalidKeyException(strings[21]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[16],
                        ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
            }
            throw ike;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
        }
    }

    /**
     * Construct a hardware EC private key from external and internal key tokens
     * and an EcParameterSpec.
     **/
    ECPrivateHWKey (byte[] externaltoken, byte[] internaltoken,
                    ECParameterSpec ecParaSpec, ECHWKeyAttributes attrib)
      throws InvalidKeyException, InvalidParameterSpecException {
        if (debug != null) {
            Object[] params = new Object[] { externaltoken,internaltoken,ecParaSpec,attrib };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[16],
                        params);
        }
        // Both tokens must be present before the spec and attributes are checked; a missing token
        // gives InvalidKeyException, a missing spec or attributes gives NullPointerException.
        if ((null != externaltoken) && (null != internaltoken)) {
            if ((null != ecParaSpec) && (null != attrib)) {
                // Only type 2 is accepted here, and no import happens because the internal token
                // is supplied; any other type is rejected with InvalidKeyException at the else
                // branch.
                if (attrib.getKeyType() == 2) {
                    // Save the original tokens
                    externalKeyToken = externaltoken.clone();
                    internalKeyTokenOrLabel = internaltoken.clone();
                    // Save the original EC parameter spec as the key params
                    parameterSpec = ecParaSpec;
                    // Keep the original key attributes
                    keyAttributes = new ECHWKeyAttributes(attrib.getKeyType(), attrib.getKeyUsage());
                    //Construct the PKCS8 structure
                    this.algid = new AlgorithmId(AlgorithmId.EC_oid,
			  ECParameters.getAlgorithmParameters(parameterSpec));
                    // Wraps the supplied internal token the same way the other constructors do.
                    try {
                        DerValue[] derValues = new DerValue[1];
                        derValues[0] = new DerValue(DerValue.tag_OctetString,
							internalKeyTokenOrLabel);
                        DerOutputStream derOut = new DerOutputStream();
                        derOut.putSequence(derValues);
                        key = derOut.toByteArray();
                        derOut.close();
                    } catch (IOException e) {
                        InvalidKeyException ike = new InvalidKeyException(strings[6]
                                                                          + e.getMessage() , e);
                        if (debug != null) {
                            debug.exception(Debug.TYPE_PUBLIC, className,
                                            strings[16],
					    e);
                            debug.exception(Debug.TYPE_PUBLIC, className,
                                            strings[16],
                                            ike);
                            debug.exit(Debug.TYPE_PUBLIC, className,
                                       strings[16]);
                        }
                        throw ike;
                    }
                } else {
                    InvalidKeyException ike = new InvalidKeyException(strings[11]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, strings[16],	ike);
                        debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                    }
                    throw ike;
                }
            } else {
		NullPointerException npe = new NullPointerException(strings[43]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[16],
                                    npe);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
                }
                throw npe;
            }
        } else {
            InvalidKeyException ike = new InvalidKeyException(strings[27]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[16],
                                ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
            }
            throw ike;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
        }
    }


    /**
     * Read the EC parameters from the algorithm identifier.
     * parseKeyBits is called within the decode method.
     **/
    protected void parseKeyBits() throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[29]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[40],
                                ise);
            }
            throw ise;
        }
        try {
            // algid has been filled by decode before this method runs.
            AlgorithmParameters params = algid.getAlgParameters();
            // An identifier without parameters gives an IOException, which the catch below wraps
            // once more into a new IOException.
            if (null != params) {
                parameterSpec = params
                    .getParameterSpec(ECParameterSpec.class);
            } else {
                IOException ioe = new IOException(strings[23]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[40],
                                    ioe);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[40]);
                }
                throw ioe;
            }
        } catch (Exception e) {
            IOException ioe = new IOException(e.getMessage(), e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[40], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[40], ioe);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[40]);
            }
            throw ioe;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[40]);
        }
    }

    /**
     * Retrieve the internal key token or label.
     * 
     * @return a copy of the internal key token or label, or null.
     * 
     * @exception IllegalStateException if key has been destroyed.
     * 
     **/
    public byte[] getToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[53]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[46], ise);
            }
            throw ise;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[46],
                       internalKeyTokenOrLabel);
        }
        // A copy is returned, so callers cannot change the stored token, and destroy later zeroes
        // only this key's own array, not copies already handed out.
        return ((null != internalKeyTokenOrLabel) ?
                internalKeyTokenOrLabel.clone() :
                null);
    }

    /**
     * Retrieve the secure key label as a String.
     * 
     * @return the String containing the label
     * 
     * @exception IllegalStateException if key has been destroyed.
     * @exception InvalidKeyException if the key is not a secure key.
     **/
    public String getLabelString() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[31]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[55],
                                ise);
            }
            throw ise;
        }
        // Only type 0 keys treat the internal bytes as a label; getType repeats the destroyed
        // check, and any other type gives InvalidKeyException.
        if (getType() == 0) {
            // The label bytes are decoded with CharsetConverter.customCharset rather than the
            // platform default charset.
            String labelString = new String(internalKeyTokenOrLabel,CharsetConverter.customCharset);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[55],
                           labelString);
            }
            return labelString;
        } else {
            InvalidKeyException ike = new InvalidKeyException(strings[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[55], ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
            }
            throw ike;
        }
    }

    /**
     * Retrieve the external secure key token.
     * 
     * 
     * @return the external secure key token, or null if the key has none.
     * @exception IllegalStateException if key has been destroyed.
     * 
     **/
    public byte[] getExternalKeyToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[35]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[28],
                                ise);
            }
            throw ise;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[28],
                       externalKeyToken);
        }
        // Returns a copy, or null for keys built by the label constructor with a type other than
        // 2.
        return ((null != externalKeyToken) ? externalKeyToken.clone() : null);
    }

    /**
     * Retrieve the key type.
     * 
     * @return the key type.
     * @exception IllegalStateException if key has been destroyed.
     **/
     public byte getType() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[37]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[28],
                                ise);
            }
            throw ise;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[42],
                       keyAttributes.getKeyType());
        }
        // The type comes from keyAttributes and drives the branching in getEncoded, getFormat,
        // getLabelString, getSoftwareECPrivateKey and deletePKDSEntry.
        return keyAttributes.getKeyType();
    }

    /**
     * Retrieve the key Usage value.
     * 
     **/
    public byte getUsage() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[45]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[32],
                                ise);
            }
            throw ise;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[32],
                       keyAttributes.getKeyUsage());
        }
        // Returns the usage recorded at construction; nothing in this class changes it afterwards.
        return keyAttributes.getKeyUsage();
    }

    /**
     * Returns the private value S. This method overrides the inherited method.
     * 
     * @exception UnsupportedOperationException is always thrown.
     * 
     **/
    @Override
    public BigInteger getS() {
        // No destroyed check is needed because nothing is returned: the scalar is never held by
        // this object, so the call always throws, even before destroy.
        UnsupportedOperationException uoe = new UnsupportedOperationException(strings[47]);
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className,
                        strings[54]);
            debug.exception(Debug.TYPE_PUBLIC, className,
                            strings[17],
                            uoe);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[17]);
        }
        throw uoe;
    }

    /**
     * Returns the EC parameters. This method overrides the inherited method.
     * 
     * @return the EC parameter spec.
     * 
     * @exception IllegalStateException if key has been destroyed.
     * 
     **/
    @Override
    public ECParameterSpec getParams() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[26]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[58],
                                ise);
            }
            throw ise;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[58],
                       parameterSpec);
        }
        // The stored reference itself is returned, not a copy.
        return parameterSpec;
    }

    /**
     * Returns the encoded key. This method overrides the inherited method.
     * 
     * @return the external key token, or the internal key token or label
     * 
     * @exception IllegalStateException if key has been destroyed.
     * 
     **/
    @Override
    synchronized public byte[] getEncoded() {
        // The method is synchronized, and the tokens are fetched through getters that check the
        // destroyed flag again and copy.
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[57],
                                ise);
            }
            throw ise;
        }
        // Type 2 keys encode as their external token and all other types as the internal token or
        // label; neither result is the PKCS#8 form kept in the inherited key field.
        if (keyAttributes.getKeyType() == 2) {
            byte[] extTok =  getExternalKeyToken();
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[57],
                           extTok);
            }
            return extTok;
        }
        byte[] encKey =  getToken();
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[57],
                       encKey);
        }
        return encKey;
    }

    /**
     * Returns the encoding format. This method overrides the inherited method.
     * 
     * @return the encoding format, which depends on the key type
     * @exception IllegalStateException
     *                if key has been destroyed.
     * 
     **/
    @Override
    public String getFormat() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[14]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[25],
                                ise);
            }
            throw ise;
        }

	// The format name follows the same type 2 test as getEncoded, so the reported format matches
	// the bytes getEncoded returns.
	if (keyAttributes.getKeyType() == 2) {
             	if (debug != null) {
		        debug.exit(Debug.TYPE_PUBLIC, className, strings[25],
			strings[59]);
	      	}
	      	return strings[41];
	}

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[25], strings[56]);
        }
        return strings[36];
    }

    /**
     * Retrieve a software ECPrivateKey using this hardware key object.
     * 
     * @exception IllegalStateException
     *                if key has been destroyed.
     * @exception InvalidKeyException
     *                if the key type does not allow the conversion.
     **/
    public ECPrivateKey getSoftwareECPrivateKey() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className,
                        strings[13]);
        }

        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[49], ise);
            }
            throw ise;
        }
        // Only type 2 keys are converted to a software key, through ECKeyConverter with this
        // object; other types give InvalidKeyException.
        if (keyAttributes.getKeyType() == 2) {
            ECPrivateKey key = ECKeyConverter.toECPrivateKey(this);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[49],
                           key);
            }
            return key;
        } else {
            InvalidKeyException ise = new InvalidKeyException(strings[48]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[49], ise);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[49]);
            }
            throw ise;
        }
    }

    /**
     * Returns a String representation of the secure key token.
     * 
     * @return A String containing the encoded secure key token.
     * 
     * @exception IllegalStateException if key has been destroyed.
     * 
     **/
    @Override
    public String toString() {

       if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[60]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[38],
                                ise);
            }
            throw ise;
        }
        // The result is a prefix, a separator and the Base64 form of the internal token, ending
        // with a newline; because of the destroyed check, printing a destroyed key raises
        // IllegalStateException.
        String str = new String(strings[20]);
        Base64Encoder base64 = new Base64Encoder();
        // The field is encoded directly rather than through getToken, so no copy is made here.
        String tokString = base64.encodeBuffer(internalKeyTokenOrLabel);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[38]);
        }
        return str + strings[44] + tokString + "\n";
    }

    /**
     * Delete key label from PKDS if necessary
     * 
     **/
    public void deletePKDSEntry() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
        }
        // Check if key has been destroyed
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[33],
                                ise);
            }
            throw ise;
        }
        // Only type 0 keys, which hold a label, are removed from the PKDS; other types give
        // InvalidKeyException.
        if (getType() == 0) {
            // Delete the label from the PKDS 
            byte[] internalToken = getToken();
            // Labels up to 64 bytes are passed on to KeyPairUtils.deletePKDSEntry; a 64-byte label
            // is deleted, while a 65-byte value throws RuntimeException.
            if (internalToken.length <= 64) {
                KeyPairUtils.deletePKDSEntry(internalToken);
            } else {
                RuntimeException e = new RuntimeException(strings[5]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
                }
                throw e;
            }

        } else {
            InvalidKeyException ike = new InvalidKeyException(strings[34]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
            }
            throw ike;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
        }
    }

    /*
    * Destroys the key and clears sensitive information
    *
    **/
    @Override
    public void destroy() throws DestroyFailedException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[50]);
        }
        // Each array is zeroed before its reference is dropped, so this object's copy of the token
        // does not stay readable in memory; copies returned earlier are unaffected.
        if (null != internalKeyTokenOrLabel) {
            for (int i=0; i<internalKeyTokenOrLabel.length; i++) {
                internalKeyTokenOrLabel[i] = 0;
            }
            internalKeyTokenOrLabel = null;
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className,
                strings[18],
                strings[24]);
            }
        }
        if (null != externalKeyToken) {
            for (int i=0; i<externalKeyToken.length; i++) {
                externalKeyToken[i] = 0;
            }
            externalKeyToken = null;
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className,
                strings[18],
                strings[12]);
            }
        }
        // The flag is set even when both arrays were already null, so calling destroy again still
        // succeeds and leaves the key destroyed; parameterSpec, keyAttributes and the inherited
        // key field are left as they are.
        hasBeenDestroyed = true;
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[18]);
        }
    }

    /*
   * Checks the destroy status
   *
   * @return true if key has been destroyed; false otherwise
   *
   **/
    @Override
    public boolean isDestroyed() {
        // Most accessors call this first, so when tracing is on its exit record appears inside
        // theirs.
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[18],
                       "" + hasBeenDestroyed);
        }
        return hasBeenDestroyed;
    }
}
