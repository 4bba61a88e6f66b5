/*
 * Connection for the URLs that Handler builds. The constructor keeps the host and the file part
 * without its first char. connect does nothing, so each getInputStream or getOutputStream call
 * checks both values and opens a new RACF stream on them. Each stream method throws an IOException
 * with its own message when the host or path is null.
 */
package com.ibm.crypto.provider.safkeyring;

import com.ibm.crypto.provider.RACFInputStream;
import com.ibm.crypto.provider.RACFOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class SafKeyringUrlConnection
extends URLConnection {
    String host = null;
    String path = null;
    private static final String[] strings;

    // Decodes the XOR-masked string constants.
    static {
        // Same loop shape as the other tables: state -1 stores slot 0, then states 0, 1 and 2
        // store slots 1, 2 and 3, and the loop ends.
        String[] stringArray = new String[4];
        String[] target = stringArray;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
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
                    break decode;
                }
            }
            target[index] = decoded;
            target = stringArray;
            index = 1;
            encoded = "";
            state = 0;
        }
        strings = stringArray;
    }

    public SafKeyringUrlConnection(URL url) {
        super(url);
        this.host = url.getHost();
        // Drops the leading slash, so a file of "/k" gives path "k"; an empty file makes substring
        // throw here.
        this.path = url.getFile().substring(1);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (this.host == null) {
            throw new IOException(strings[2]);
        }
        if (this.path == null) {
            throw new IOException(strings[3]);
        }
        // The third argument is null here and in getOutputStream, and each call creates a new
        // stream.
        return new RACFInputStream(this.host, this.path, null);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (this.host == null) {
            throw new IOException(strings[0]);
        }
        if (this.path == null) {
            throw new IOException(strings[1]);
        }
        return new RACFOutputStream(this.host, this.path, null);
    }

    @Override
    public void connect() throws IOException {
    }

    /**
     * Positions 2 and 3 share a case, and position 4 falls through to the last return.
     */
    private static int xorKey(int position) {
        switch (position) {
            case 0: {
                return 62;
            }
            case 1: {
                return 11;
            }
            case 2: 
            case 3: {
                return 117;
            }
        }
        return 22;
    }
}
