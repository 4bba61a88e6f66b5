/*
 * Feeds readCache a six-byte stream whose header it does not accept, and expects an IOException
 * rather than a parsed cache.
 */
package com.ibm.security.krb5.internal.ccache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class FileCredentialsCacheTest {

    @Test
    void refusesUnknownCacheVersion() {
        byte[] cache = {0x05, 0x06, 0, 0, 0, 1};
        assertThrows(IOException.class,
                () -> CredentialsCache.readCache(null, new ByteArrayInputStream(cache)));
    }
}
