package com.ibm.crypto.hdwrCCA.provider;

import java.util.Base64;

/**
 * Base64 text of a buffer, in lines (MIME style), for the provider's trace output.
 */
final class Base64Encoder {

    String encodeBuffer(byte[] buf) {
        return buf == null ? "null" : Base64.getMimeEncoder().encodeToString(buf) + "\n";
    }
}
