/*
 * Opens an input stream for a seed-source URL as a privileged action that may throw IOException.
 * URLs whose protocol matches the class constant are turned into a File by SeedGenerator.urlToFile
 * and opened directly. Any other URL is opened through URL.openStream. The caller owns the
 * returned stream and must close it.
 */
package com.ibm.crypto.provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.PrivilegedExceptionAction;

class UrlStreamOpener implements PrivilegedExceptionAction<InputStream>
{
    final URL url;
    final FileSeedGenerator loader;
    
    UrlStreamOpener(final FileSeedGenerator loader, final URL url) {
        this.loader = loader;
        this.url = url;
    }
    
    @Override
    public InputStream run() throws IOException {
        // The protocol is compared ignoring case, so upper- and lower-case spellings take the same
        // file branch.
        if (this.url.getProtocol().equalsIgnoreCase(UrlStreamOpener.strings)) {
            final File file = SeedGenerator.urlToFile(this.url);
            return new FileInputStream(file);
        }
        // Other protocols go through the URL's own handler, and failures come out as IOException.
        return this.url.openStream();
    }
    
    private static final String strings;
    // decodes the constant string
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            charArray[i] ^= switch (i % 5) {
                case 0 -> 8;
                case 1 -> 2;
                case 2 -> 27;
                case 3 -> 13;
                default -> 119;
            };
        }
        strings = new String(charArray).intern();
    }
}
