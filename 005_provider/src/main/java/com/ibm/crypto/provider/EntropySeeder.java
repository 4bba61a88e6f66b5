/*
 * Feeds loosely varying system state into a supplied MessageDigest to add to seed material, as a
 * privileged action. It hashes every system property name and value, then lets SeedGenerator add
 * its own input. It also hashes up to about a thousand file names from a directory named by a
 * system property. Any exception in those steps is reduced to one hashed byte, and the JVM's total
 * and free memory are always added last.
 */
package com.ibm.crypto.provider;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

final class EntropySeeder implements PrivilegedAction<Void>
{
    final MessageDigest digest;
    
    EntropySeeder(final MessageDigest digest) {
        this.digest = digest;
    }
    
    @Override
    public Void run() {
        try {
            final Properties properties = System.getProperties();
            final Enumeration<?> names = properties.propertyNames();
            // Both the name and the value of each property are hashed, using the platform default
            // charset for the bytes.
            while (names.hasMoreElements()) {
                final String s = (String) names.nextElement();
                this.digest.update(s.getBytes());
                this.digest.update(properties.getProperty(s).getBytes());
            }
            SeedGenerator.updateDigest(this.digest);
            // The directory path comes from the system property whose key is the class constant.
            // If that property or the directory is missing, the resulting exception is handled by
            // the catch below.
            final File file = new File(properties.getProperty(EntropySeeder.strings));
            int n = 0;
            try (final DirectoryStream<Path> directoryStream = Files.newDirectoryStream(file.toPath())) {
                final Random random = new Random();
                for (final Path path : directoryStream) {
                    // past 512 entries only a random half of the names is hashed
                    if (n < 512 || random.nextBoolean()) {
                        this.digest.update(path.getFileName().toString().getBytes());
                    }
                    // The counter is tested before it is incremented, so the loop stops after the
                    // entry seen at count 1025. At most 1026 entries are visited.
                    if (n++ > 1024) {
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {
            // The failure itself still contributes entropy: the low byte of the exception's hash
            // code is fed in, and the method goes on.
            this.digest.update((byte)ex.hashCode());
        }
        // The memory figures are hashed on every path, whether or not the steps above failed, and
        // are packed into bytes by SeedGenerator.packLong.
        final Runtime runtime = Runtime.getRuntime();
        final byte[] packLong = SeedGenerator.packLong(runtime.totalMemory());
        this.digest.update(packLong, 0, packLong.length);
        final byte[] packLong2 = SeedGenerator.packLong(runtime.freeMemory());
        this.digest.update(packLong2, 0, packLong2.length);
        return null;
    }
    
    private static final String strings;
    // decodes the constant string
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            charArray[i] ^= switch (i % 5) {
                case 0 -> 93;
                case 1 -> 115;
                case 2 -> 58;
                case 3 -> 47;
                default -> 87;
            };
        }
        strings = new String(charArray).intern();
    }
}
