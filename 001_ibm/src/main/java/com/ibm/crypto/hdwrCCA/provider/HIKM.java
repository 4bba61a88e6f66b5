/*
 * Loads a native library when the class initializes and declares native entry points over it. The
 * static initializer unpacks a five-slot string table, fetches a Debug instance, loads the
 * library, sets IsAvailable, and then calls the two private static natives: CacheHikmNatIntFID
 * with a fresh hikmNativeInteger, and LoadCCALibrary only when CharsetConverter reports Latin-1
 * support. Any failure clears IsAvailable, is logged when a Debug instance exists, and leaves
 * initialization as a ProviderException that wraps the cause. Every public native is a void
 * instance method, so callers need an HIKM object, and results can only come back through the
 * holders and arrays they pass in, or through an exception.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.ProviderException;
import com.ibm.misc.Debug;

/**
 * Declares the native CCA verbs used by the provider.
 */

class HIKM {
    /**
     * Whether the native library could be loaded.
     */

    static public boolean IsAvailable;

    static {
        // Wraps the whole initializer so that anything thrown inside, checked or not, reaches
        // rethrow. A static initializer cannot declare checked exceptions, so this outer catch is
        // the only way out for them.
        try {
            // Decode the strings used below; they are packed in two blocks of length-prefixed parts.
            String[] strings = new String[5];
            // Index of the next free slot in strings. It grows by one per decoded part across both
            // blocks, so together the two blocks must yield at most five parts, or the store below
            // throws ArrayIndexOutOfBoundsException, which the outer catch passes on.
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first part of the first block, taken from the character's code (33).
            // Later parts carry their own length in a one-character prefix, read at the end of
            // each pass.
            int partLength = '!';
            // Starts at -1 because the loop increments it before cutting a part, so the first part
            // begins at 0. For every later part, the same increment steps over the length prefix.
            int offset = -1;
            // Per-block key, combined with the position mask for each character. The second block
            // switches to its own key below.
            int key = 45;
            // Set once the loop moves on to the second block, so that reaching the end of that
            // block stops the loop and does not start a third.
            boolean lastBlock = false;
            while (true) {
                offset++;
                // Checked on every pass, including the first pass of the second block, so a block
                // with no characters ends decoding before any part is cut from it. Slots not
                // filled by then stay null.
                if (packed.isEmpty()) break;
                // Cuts the current part as a fresh char array, so the in-place changes below do
                // not touch the packed text. With the first block's initial length of 33, the
                // first part covers indices 0 to 32 and index 33 holds the next part's length.
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                int index = 0;
                // A do-while runs its body once before testing, so a zero-length part would fail
                // at chars[0] with ArrayIndexOutOfBoundsException rather than yield an empty
                // string.
                do {
                    int mask;
                    // Picks the mask by position modulo 7. Index 7 reuses the mask of index 0,
                    // index 8 that of index 1, and so on.
                    switch (index % 7) {
                        case 0:
                            mask = 65;
                            break;
                        case 1:
                            mask = 72;
                            break;
                        case 2:
                            mask = 20;
                            break;
                        case 3:
                            mask = 53;
                            break;
                        case 4:
                            mask = 34;
                            break;
                        case 5:
                            mask = 119;
                            break;
                        default:
                            mask = 8;
                            break;
                    }
                    // XORs each character with the block key and the position mask. XOR is its own
                    // inverse, so applying the same key and mask again gives back the input.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interns each decoded part, so equal strings elsewhere in the program share this
                // instance. Parts fill strings in the order they are cut, which fixes the meaning
                // of each index used after the loop.
                strings[count++] = new String(chars).intern();
                // Moves offset past the part just read. If characters remain, the one at the new
                // offset is the next part's length, and continue returns to the loop head, where
                // offset++ steps past that prefix. For example, after the first 33-character part,
                // offset becomes 33, the length is read from index 33, and the next part starts at
                // 34.
                if ((offset += partLength) < packedLength) {
                    partLength = packed.charAt(offset);
                    continue;
                }
                // Reached when a block is used up. After the second block there is nothing more to
                // read.
                if (lastBlock) {
                    break;
                }
                // Loads the second block. Its first part length is the code of '\t' (9) and its
                // key is 106. Resetting offset to -1 makes that first part start at 0 again.
                packed = "";
                packedLength = "".length();
                partLength = '\t';
                offset = -1;
                key = 106;
                lastBlock = true;
            }

            // The handler below tests db for null before logging, so a null here only skips the
            // log entry.
            Debug db = Debug.getInstance(strings[3]);
            String sourceName = strings[4];
            try {
                // Native methods cannot run until their library is loaded, so this comes before
                // any native call. On failure it throws, for example UnsatisfiedLinkError, which
                // the catch at the end of this block handles.
                System.loadLibrary(strings[2]);
                // Set before the setup natives run. If either of them throws, the handler sets it
                // back to false.
                IsAvailable = true;
                // Starts at 0 and is handed to CacheHikmNatIntFID as a sample hikmNativeInteger,
                // before any entry point that takes such holders is used.
                hikmNativeInteger RetCd = new hikmNativeInteger(0);
                try {
                    // Runs before LoadCCALibrary in every path that calls LoadCCALibrary.
                    CacheHikmNatIntFID(RetCd);
                    // When getLatin1Ok returns false, LoadCCALibrary is skipped and initialization
                    // finishes with IsAvailable still true.
                    if (CharsetConverter.getLatin1Ok()) {
                        LoadCCALibrary();
                    }
                } catch (Throwable e) {
                    // passThrough returns e unchanged. Throwing it here hands both native setup
                    // failures and loadLibrary failures to the single handler just below.
                    throw passThrough(e);
                }
            } catch (Throwable e) {
                // Wrapped in its own try so that a failure while logging goes straight to the
                // outer catch, instead of escaping before the ProviderException is built.
                try {
                    IsAvailable = false;
                    if (db != null)
                        db.exception(Debug.TYPE_PUBLIC, sourceName, strings[1], e);
                } catch (Throwable e1) {
                    // Leaves the handler with the logging failure in place of the original one. It
                    // still reaches the outer catch, and from there rethrow.
                    throw passThrough(e1);
                }
                // Keeps the original failure as the cause, so the link, native, or Debug error
                // stays visible in the stack trace. Because this is an unchecked exception leaving
                // a static initializer, the JVM reports it as ExceptionInInitializerError, and
                // later uses of the class fail with NoClassDefFoundError.
                throw new ProviderException(strings[0], e);
            }
        } catch (Throwable t) {
            // rethrow never returns normally. Writing it as a throw statement tells the compiler
            // that control ends here.
            throw rethrow(t);
        }
    }

    /**
     * Takes no arguments and returns nothing, so its only visible effects are side effects or an
     * exception.
     */
    public native void TestLibrary();

    /**
     * Static, with an Object parameter. It is reached only from the initializer, which passes a
     * hikmNativeInteger.
     */
    static private native void CacheHikmNatIntFID(Object targetObj);

    /**
     * Static and private, with no parameters. Called from the initializer only after
     * CacheHikmNatIntFID has returned and getLatin1Ok has returned true.
     */
    static private native void LoadCCALibrary();

    /**
     * HashToAppend is a plain byte array with no length holder, so its size is only what the array
     * length gives the native side.
     */
    public native void SetupCardInformation(Object objs, byte[] HashToAppend);

    /**
     * Takes a single untyped Object named retCode, unlike the verb declarations below, which take
     * a typed hikmNativeInteger return-code holder.
     */
    public native void CheckSpectreHardend(Object retCode);

    /**
     * Sets the pattern most declarations below follow. The first four parameters are the return
     * code, reason code, exit data length and exit data, and each variable-length byte array is
     * preceded by a hikmNativeInteger carrying its length or count.
     */
    public native void CSNBOWHJ(hikmNativeInteger returnCode, hikmNativeInteger reasoncode,
                                hikmNativeInteger exitDataLength, byte[] exitData, hikmNativeInteger ruleArrayCount,
                                byte[] rule_array, hikmNativeInteger key_identifierLength, byte[] key_identifier,
                                hikmNativeInteger initialVectorLength, byte[] initialVector,
                                hikmNativeInteger m_length, byte[] m);

    /**
     * Unlike most declarations here, it has no rule-array count holder, and it passes m_length as
     * a byte array rather than as a holder.
     */
    public native void CSNBRNGJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length,
                                byte[] exit_data, byte[] rule_array, byte[] m_length);

    public native void CSNBRNGLJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 hikmNativeInteger target_key_identifier_length, byte[] target_key_identifier,
                                 hikmNativeInteger kek_key_identifier_length, byte[] kek_key_identifier);

    /**
     * Takes only the four leading status and exit-data parameters.
     */
    public native void RANDOMGSK(hikmNativeInteger returnCode, hikmNativeInteger reasoncode,
                                 hikmNativeInteger exitDataLength, byte[] exitData);

    public native void CSNDKRCJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array, byte[] private_key_identifier,
                                hikmNativeInteger clear_key_token_length, byte[] clear_key_token);

    public native void CSNDKRDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array, byte[] private_key_identifier);

    /**
     * RSA_public_exponent and RSA_public_key_identifier have no length holder of their own, and
     * modulus_bit_length is a holder directly before the exponent array.
     */
    public native void CSNDPKGJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger keyform_length, byte[] keyform,
                                hikmNativeInteger modulus_bit_length, byte[] RSA_public_exponent,
                                byte[] RSA_public_key_identifier, hikmNativeInteger public_key_identifier_length,
                                byte[] public_key_identifier);

    /**
     * Two holders, signature_field_length and signature_bit_length, come before the single output
     * array asym_sig_field.
     */
    public native void CSNDDSGJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger private_PKA_key_identifier_length, byte[] private_PKA_key_identifier,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger signature_field_length, hikmNativeInteger signature_bit_length,
                                byte[] asym_sig_field);

    /**
     * There is no rule-array count, and the six token arrays come in pairs, each name with the _i
     * suffix followed by the same name without it. None of them has a length holder.
     */
    public native void CSNBKGNJ(hikmNativeInteger return_code0, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data, byte[] rule_array,
                                byte[] rsa_PublicKeyAsymTk_i, byte[] rsa_PublicKeyAsymTk,
                                byte[] rsa_PrivateKeySymTk_i, byte[] rsa_PrivateKeySymTk,
                                byte[] key_PublicKeyAsymTk_i, byte[] key_PublicKeyAsymTk,
                                byte[] key_PrivateKeyIdentifier);

    /**
     * Beyond the four leading status parameters, its only argument is des_key_token, with no
     * length holder.
     */
    public native void CSNBKRCJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data, byte[] des_key_token);

    /**
     * Extends the shape of CSNBKRCJ with a rule-array count and array and a length-prefixed
     * rsa_PrivateKeyId__i, and names its token array aes_key_kyoken.
     */
    public native void CSNBAKRCJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array, byte[] aes_key_kyoken,
                                 hikmNativeInteger rsa_PrivateKeyId__iLength, byte[] rsa_PrivateKeyId__i);

    /**
     * Takes two wrapping-token arrays and no rule array. CSNBAKRWJ, just below, adds a rule array
     * and a length-prefixed key identifier to a single token.
     */
    public native void CSNBKRWJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                byte[] rsaPubTokenWrapping_i,
                                byte[] rsaPrivTokenWrapping_i);

    public native void CSNBAKRWJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 byte[] rsaPrivateTokenWrapping_i,
                                 hikmNativeInteger rsaPrivateKeyId_i_length, byte[] rsaPrivateKeyId_i);

    /**
     * Has the same parameter list as CSNBAKRDJ, so a call written for one compiles against the
     * other. Check which one a caller means before editing either.
     */
    public native void CSNBKRDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                byte[] rsaPrivateTokenDecrypting_i);

    public native void CSNBAKRDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 byte[] rsaPrivateTokenDecrypting_i);

    /**
     * Same parameter list as CSNDSYIJ, just below, including the text, pad and key-identifier
     * pairs in the same order.
     */
    public native void CSNDSYXJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger key_identifier_length, byte[] key_identifier);

    public native void CSNDSYIJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger key_identifier_length, byte[] key_identifier);

    /**
     * The hash and signature_field arrays each come after their length holders, in the usual order
     * for this class.
     */
    public native void CSNDDSVJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger PKA_key_identifier_length, byte[] PKA_key_identifier,
                                hikmNativeInteger hash_length, byte[] hash,
                                hikmNativeInteger signature_field_length, byte[] signature_field);

    /**
     * The widest public-key declaration here. After the rule array come nine holder-and-array
     * pairs in a fixed order: pad, private key, symmetric key, target, chaining vector, source,
     * extra data and associated data.
     */
    public native void CSNDPKBJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger private_key_identifier_length, byte[] private_key_identifier,
                                hikmNativeInteger sym_key_identifier_length, byte[] sym_key_identifier,
                                hikmNativeInteger target_length, byte[] target,
                                hikmNativeInteger chaining_vector_length, byte[] chaining_vector,
                                hikmNativeInteger source_length, byte[] source,
                                hikmNativeInteger extra_data_length, byte[] extra_data,
                                hikmNativeInteger associated_data_length, byte[] associated_data);

    /**
     * token_algorithm is passed with no length holder, between the source key token pair and the
     * modulus_exponent pair.
     */
    public native void CSNDPKIJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger source_key_token_length, byte[] source_key_token,
                                byte[] token_algorithm, hikmNativeInteger modulus_exponent_length,
                                byte[] modulus_exponent);

    /**
     * Same shape as CSNBKRDJ, differing only in the name of the final key array.
     */
    public native void CSNDRKDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                byte[] kek_private_key_identifier);

    /**
     * kek_data_protection_key has no length holder. Two holders, kek_data_block_length and
     * kek_keyblock_length, come before the single kek_key_block array.
     */
    public native void CSNDRKLJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger clear_token_length, byte[] clear_token,
                                byte[] kek_data_protection_key,
                                hikmNativeInteger kek_data_block_length,
                                hikmNativeInteger kek_keyblock_length, byte[] kek_key_block);

    /**
     * After the rule array it takes two length-prefixed pairs, prefix_data then source.
     */
    public native void CSNDPKXJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger prefix_data_length, byte[] prefix_data,
                                hikmNativeInteger source_length, byte[] source);

    /**
     * rule_array is a bare byte array with no count holder, and key_identifier and chaining_vector
     * also have no length holders.
     */
    public native void CSNBENCJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text, byte[] key_identifier,
                                hikmNativeInteger init_vec_length, byte[] init_vec,
                                hikmNativeInteger data_length, byte[] data,
                                byte[] chaining_vector);

    /**
     * Same parameter list as CSNBSYDJ. pad_length and lrcl are consecutive holders before
     * pad_character, and key_id is the holder paired with key_identifier.
     */
    public native void CSNBSYEJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger init_vec_length, byte[] init_vec,
                                hikmNativeInteger pad_length, hikmNativeInteger lrcl, byte[] pad_character,
                                hikmNativeInteger key_id, byte[] key_identifier,
                                hikmNativeInteger data_length, byte[] data,
                                hikmNativeInteger data1_length, byte[] data1,
                                hikmNativeInteger out_text_length, byte[] out_text);

    /**
     * Passes a byte array named rule_arrayCount where other declarations put a count holder. It
     * has no separate rule array, and init_vec, key_identifier and chain_vect carry no lengths.
     */
    public native void CSNBDECJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                byte[] rule_arrayCount,
                                hikmNativeInteger data_length, byte[] data,
                                byte[] init_vec,
                                hikmNativeInteger cipher_len, byte[] cipher,
                                byte[] key_identifier, byte[] chain_vect);


    public native void CSNBSYDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger init_vec_length, byte[] init_vec,
                                hikmNativeInteger pad_length, hikmNativeInteger lrcl, byte[] pad_character,
                                hikmNativeInteger key_id, byte[] key_identifier,
                                hikmNativeInteger data_length, byte[] data,
                                hikmNativeInteger data1_length, byte[] data1,
                                hikmNativeInteger out_text_length, byte[] out_text);


    /**
     * Same shape as CSNDPKDJ, just below, apart from the name of the key-identifier pair.
     */
    public native void CSNDPKEJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger rsa_public_key_identifier_length, byte[] rsa_public_key_identifier,
                                hikmNativeInteger target_length, byte[] target,
                                hikmNativeInteger source_length, byte[] source);

    public native void CSNDPKDJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger rsa_private_key_identifier_length, byte[] rsa_private_key_identifier,
                                hikmNativeInteger target_length, byte[] target,
                                hikmNativeInteger source_length, byte[] source);

    /**
     * master_key_verification_pattern is the only array here without a length holder.
     */
    public native void CSNBCKMJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger clear_key_value_length, byte[] clear_key_value,
                                byte[] master_key_verification_pattern);

    /**
     * Same 21 parameters as CSNBSADJ. input_length and text_length are consecutive holders with no
     * array between them, and a second set (output_pattern1, key_identifier1, input_length1)
     * repeats the first with a 1 suffix.
     */
    public native void CSNBSAEJ(hikmNativeInteger return_code,
                                hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length,
                                byte[] exit_data,
                                hikmNativeInteger rule_array_count,
                                byte[] rule_array,
                                hikmNativeInteger output_pattern_length,
                                byte[] output_pattern,
                                hikmNativeInteger key_identifier_length,
                                byte[] key_identifier,
                                hikmNativeInteger input_length,
                                hikmNativeInteger text_length,
                                byte[] output_pattern1,
                                hikmNativeInteger key_identifier1_length,
                                byte[] key_identifier1,
                                hikmNativeInteger init_vec_length,
                                byte[] init_vec,
                                hikmNativeInteger input_length1,
                                byte[] input,
                                hikmNativeInteger output_length,
                                byte[] output);

    public native void CSNBSADJ(hikmNativeInteger return_code,
                                hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length,
                                byte[] exit_data,
                                hikmNativeInteger rule_array_count,
                                byte[] rule_array,
                                hikmNativeInteger output_pattern_length,
                                byte[] output_pattern,
                                hikmNativeInteger key_identifier_length,
                                byte[] key_identifier,
                                hikmNativeInteger input_length,
                                hikmNativeInteger text_length,
                                byte[] output_pattern1,
                                hikmNativeInteger key_identifier1_length,
                                byte[] key_identifier1,
                                hikmNativeInteger init_vec_length,
                                byte[] init_vec,
                                hikmNativeInteger input_length1,
                                byte[] input,
                                hikmNativeInteger output_length,
                                byte[] output);

    /**
     * Reverses the usual order for two buffers. ski_buffer and cca_authorization_identifier_buffer
     * each come before their length holders, while encapsulated_data_length precedes
     * encapsulated_data as elsewhere.
     */
    public native void CSNBKTB(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                               hikmNativeInteger exit_data_length, byte[] exit_data,
                               byte[] rule_array, byte[] ski_buffer,
                               hikmNativeInteger ski_buffer_length, byte[] key_identifier,
                               byte[] cca_authorization_identifier_buffer,
                               hikmNativeInteger cca_authorization_identifier_buffer_length, hikmNativeInteger ECIES_parms_length,
                               byte[] ECIES_parms, byte[] external_public_key_token, byte[] internal_private_key_token,
                               hikmNativeInteger encapsulated_data_length, byte[] encapsulated_data, byte[] encapsulated_data_field);

    /**
     * Takes no rule array. After the status parameters come three holder-and-array pairs: message
     * digest, key identifier and issuer.
     */
    public native void CSFIQF(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                              hikmNativeInteger exit_data_length, byte[] exit_data,
                              hikmNativeInteger message_digest_length, byte[] message_digest,
                              hikmNativeInteger key_identifier_length, byte[] key_identifier,
                              hikmNativeInteger issuer_length, byte[] issuer);

    /**
     * key_bit_length is a lone holder between the chaining-vector pair and the key-block pair.
     * Every other holder here is followed by its array.
     */
    public native void CSNDEDHJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger ECDSA_private_key_identifier_length,
                                byte[] ECDSA_private_key_identifier,
                                hikmNativeInteger KEK_decryption_key_identifier_length,
                                byte[] KEK_decryption_key_identifier,
                                hikmNativeInteger KEK_key_block_length, byte[] KEK_key_block,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger chaining_vector_length, byte[] chaining_vector,
                                hikmNativeInteger key_bit_length,
                                hikmNativeInteger key_block_length, byte[] key_block,
                                hikmNativeInteger sym_key_identifier_length, byte[] sym_key_identifier,
                                hikmNativeInteger sym_key_parm_field_length, byte[] sym_key_parm_field,
                                hikmNativeInteger private_key_identifier_length, byte[] private_key_identifier,
                                hikmNativeInteger string_ID_length, byte[] string_ID,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger signature_field_length, byte[] signature_field);

    /**
     * The holder key_wrapping_key_identifier_length pairs by position with the array
     * kek_key_identifier, even though their names differ.
     */
    public native void CSNBKTB2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger ski_input_length, byte[] ski_input,
                                hikmNativeInteger encipherment_key_label_length, byte[] encipherment_key_label,
                                hikmNativeInteger key_wrapping_key_identifier_length, byte[] kek_key_identifier,
                                hikmNativeInteger encrypted_key_token_length, byte[] encrypted_key_token,
                                hikmNativeInteger key_identifier_length, byte[] key_identifier,
                                hikmNativeInteger ski_output_length, byte[] ski_output);

    /**
     * transport_key_identifier has no length holder. applicaiton_ID_length is the holder for
     * application_ID.
     */
    public native void CSNBKGN2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger kek_key_identifier_0_length, byte[] kek_key_identifier_0,
                                byte[] transport_key_identifier,
                                hikmNativeInteger output_key_identifier_length, byte[] output_key_identifier,
                                hikmNativeInteger extended_key_identifier_length, byte[] extended_key_identifier,
                                hikmNativeInteger key_name_length, byte[] key_name,
                                hikmNativeInteger user_ID_length, byte[] user_ID,
                                hikmNativeInteger applicaiton_ID_length, byte[] application_ID,
                                hikmNativeInteger public_key_identifier_length, byte[] public_key_identifier,
                                hikmNativeInteger private_key_identifier_length, byte[] private_key_identifier,
                                hikmNativeInteger chaining_vector_length, byte[] chaining_vector);

    /**
     * Same parameter list as CSNBKIM, just below: four bare arrays after the status parameters,
     * with no rule-array count.
     */
    public native void CSNBKEX(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                               hikmNativeInteger exit_data_length, byte[] exit_data,
                               byte[] rule_array, byte[] key_identifier,
                               byte[] transport_key, byte[] key_block);

    public native void CSNBKIM(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                               hikmNativeInteger exit_data_length, byte[] exit_data,
                               byte[] rule_array, byte[] key_identifier,
                               byte[] transport_key, byte[] key_block);

    /**
     * The init_vec pair comes last, after the key-token pair, unlike the symmetric declarations
     * above, which put the initial vector earlier.
     */
    public native void CSNDSYI2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger text_length, byte[] text,
                                hikmNativeInteger pad_length, byte[] pad_character,
                                hikmNativeInteger key_token_length, byte[] key_token,
                                hikmNativeInteger init_vec_length, byte[] init_vec);

    /**
     * ecipherment_key_label_length is the holder for encipherment_key_label, paired by position.
     */
    public native void CSNBKTR2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                hikmNativeInteger matching_key_label_length, byte[] matching_key_label,
                                hikmNativeInteger matching_key_kek_length, byte[] matching_key_kek,
                                hikmNativeInteger ecipherment_key_label_length, byte[] encipherment_key_label,
                                hikmNativeInteger key_identifier_length, byte[] key_identifier);

    /**
     * clear_key_token has no length holder, and the output key_token comes after its length
     * holder.
     */
    public native void CSNBKRC2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                byte[] clear_key_token,
                                hikmNativeInteger key_token_length, byte[] key_token);

    /**
     * Same parameter list as CSNBAKRR, just below.
     */
    public native void CSNBKRR2(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                byte[] clear_token_modulus_exponent,
                                hikmNativeInteger out_token_length_kyes, byte[] out_token_key_value);

    public native void CSNBAKRR(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger exit_data_length, byte[] exit_data,
                                hikmNativeInteger rule_array_count, byte[] rule_array,
                                byte[] clear_token_modulus_exponent,
                                hikmNativeInteger out_token_length_kyes, byte[] out_token_key_value);

    /**
     * Carries two derived-key pairs, derived_key and derived_key1, each with its own length
     * holder. key_bit_length is a holder that precedes the secret-value pair rather than an array.
     */
    public native void CSNBT31XJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 byte[] key_identifier, hikmNativeInteger key_bit_length,
                                 hikmNativeInteger secret_value_length, byte[] secret_value,
                                 hikmNativeInteger derived_key_length, byte[] derived_key,
                                 hikmNativeInteger derived_key_length1, byte[] derived_key1,
                                 hikmNativeInteger chaining_vector_length, byte[] chaining_vector,
                                 hikmNativeInteger internal_vector_length, byte[] internal_vector);

    /**
     * Ends with three holders, key_bit_length, key_type and key_usage, that have no arrays after
     * them.
     */
    public native void CSNBT31IJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 hikmNativeInteger key_token_length, byte[] key_token,
                                 hikmNativeInteger iteration_count_r1_length, byte[] iteration_count_r1,
                                 hikmNativeInteger iteration_count_r2_length, byte[] iteration_count_r2,
                                 hikmNativeInteger derivation_data_length, byte[] derivation_data,
                                 hikmNativeInteger key_bit_length, hikmNativeInteger key_type,
                                 hikmNativeInteger key_usage);

    /**
     * Several arrays here (iteration_count, key_encrypting_key_identifer, internal_vector,
     * chaining_vector, returned_key_token) have no length holders. passbased_key_token_length
     * comes last, after the token array.
     */
    public native void CSNBT31PJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger ruleCount, byte[] rule_array,
                                 hikmNativeInteger password_length, byte[] password,
                                 byte[] iteration_count, hikmNativeInteger salt_length, byte[] salt,
                                 byte[] key_encrypting_key_identifer,
                                 byte[] internal_vector,
                                 byte[] chaining_vector,
                                 byte[] returned_key_token,
                                 hikmNativeInteger passbased_key_token_length);

    /**
     * iteration_count is a holder here, where CSNBT31PJ passes it as a byte array.
     * passboersed_key_token_length pairs with passbased_key_token.
     */
    public native void CSNBT31OJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 hikmNativeInteger iteration_count, hikmNativeInteger passboersed_key_token_length,
                                 byte[] passbased_key_token, hikmNativeInteger pass_length, byte[] pass,
                                 hikmNativeInteger KeyIDLength, byte[] KeyID);

    /**
     * The only declaration taking a byte[][] and a char[]. rule_offset is a holder and rule_id a
     * bare array.
     */
    public native void CSNBT31RJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                 hikmNativeInteger exit_data_length, byte[] exit_data,
                                 hikmNativeInteger rule_array_count, byte[] rule_array,
                                 hikmNativeInteger CCA_index_length, byte[] CCA_index,
                                 byte[] IOBufferA,
                                 hikmNativeInteger passbased_key_token_length,
                                 byte[][] args, char[] rule_type, hikmNativeInteger rule_offset, byte[] rule_id);

    /**
     * Password_length_1 is the holder, and the byte array after it is named Password_length.
     * Update_flag is a holder paired by position with Single_sign_on_token.
     */
    public native void CSNBHMGJ(hikmNativeInteger return_code, hikmNativeInteger reason_code,
                                hikmNativeInteger Exit_data_length, byte[] Exit_data,
                                hikmNativeInteger Rule_array_count, byte[] Rule_array,
                                hikmNativeInteger User_profile_length, byte[] User_profile,
                                hikmNativeInteger Password_length_1, byte[] Password_length,
                                hikmNativeInteger Update_flag, byte[] Single_sign_on_token,
                                hikmNativeInteger SHA3_token_length, byte[] SHA3_token);

    /**
     * Returns its argument unchanged. Callers write throw passThrough(e), which throws exactly the
     * object that was caught.
     */
    static private Throwable passThrough(Throwable t) {
        return t;
    }

    /**
     * Lets a checked Throwable leave code that cannot declare it. At the call in the initializer,
     * T is inferred as an unchecked type, so the compiler accepts the call without a throws
     * clause. This method never returns normally.
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The cast to T is erased at run time, so t is thrown as it is, checked or not. A null t
        // would make this throw NullPointerException instead, but the only caller passes a caught
        // exception, which is never null.
        throw (T) t;
    }


}
