/*
 * Handles URLs for its protocol. parseURL takes the segment between the second and third slash as
 * the host and the rest of the spec as the path. openConnection hands the URL to a
 * SafKeyringUrlConnection, which reads those parts back.
 */
package com.ibm.crypto.provider.safkeyring;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    private static final String strings;

    // Decodes the XOR-masked protocol name.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            chars[pos] = (char) (c ^ xorKey(pos % 5));
        }
        strings = new String(chars).intern();
    }

    @Override
    public void parseURL(URL url, String spec, int start, int limit) {
        int pathstart, userstop = spec.indexOf(47, spec.indexOf(47) + 1);
        String user = spec.substring(userstop + 1, pathstart = spec.indexOf(47, userstop + 1));
        String path = spec.substring(pathstart);
        String authority = null;
        if (user != null && user.length() != 0) {
            authority = user + "" + 0;
        }
        // The user segment becomes the host, with port 0. The protocol comes from the static
        // constant, not from the spec.
        super.setURL(url, strings, user, 0, authority, null, path, null, null);
    }

    @Override
    public URLConnection openConnection(URL u) {
        return new SafKeyringUrlConnection(u);
    }

    private static int xorKey(int position) {
        switch (position) {
            case 0: {
                return 63;
            }
            case 1: {
                return 43;
            }
            case 2: {
                return 111;
            }
            case 3: {
                return 68;
            }
        }
        return 95;
    }
}
