package com.ibm.security.krb5.internal.ccache;

/**
 * A configuration entry of a credentials cache (MIT "krb5_ccache_conf_data"):
 * a name with its value, kept in the cache as a credential whose ticket holds the value.
 */
public class CacheTag {
    private final String name;
    private final byte[] data;

    public CacheTag(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
