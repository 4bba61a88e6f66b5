// Stand-in for the maker's com.ibm.security.util.Cache: wraps the JDK's sun.security.util.Cache.
package com.ibm.security.util;

import java.util.Arrays;

public final class Cache<K, V> {

    private final sun.security.util.Cache<K, V> cache;

    private Cache(sun.security.util.Cache<K, V> cache) {
        this.cache = cache;
    }

    public static <K, V> Cache<K, V> newSoftMemoryCache(int size) {
        return new Cache<>(sun.security.util.Cache.newSoftMemoryCache(size));
    }

    public V get(Object key) {
        return cache.get(key);
    }

    public void put(K key, V value) {
        cache.put(key, value);
    }

    public void clear() {
        cache.clear();
    }

    /** A byte array key compared by content. */
    public static class EqualByteArray {

        private final byte[] b;
        private int hash;

        public EqualByteArray(byte[] b) {
            this.b = b;
        }

        @Override
        public int hashCode() {
            int h = hash;
            if (h == 0 && b.length > 0) {
                h = Arrays.hashCode(b);
                hash = h;
            }
            return h;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj
                    || (obj instanceof EqualByteArray && Arrays.equals(b, ((EqualByteArray) obj).b));
        }
    }
}
