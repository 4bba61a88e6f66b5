/*
 * Acts as the JCE secret-key factory for RC4 keys: it builds RC4SecretKey objects from RC4KeySpec
 * or SecretKeySpec input, exports a key back as either spec type, and rewraps foreign keys whose
 * algorithm and format match. Every message, algorithm name, format name and spec class name comes
 * from the strings table filled by the static initializer, which runs before any instance can
 * exist. Construction is refused unless the class verification check accepts this class.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class RC4SecretKeyFactory extends SecretKeyFactorySpi {

    public RC4SecretKeyFactory() {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[0]);
    }

    /**
     * RC4KeySpec is tested before SecretKeySpec, so a spec that is both is read through getKey
     * rather than getEncoded.
     */
    @Override
    protected SecretKey engineGenerateSecret(KeySpec keyspec) throws InvalidKeySpecException {
        RC4SecretKey rc4secretkey = null;
        try {
            if (keyspec == null || !(keyspec instanceof RC4KeySpec) && !(keyspec instanceof SecretKeySpec))
                throw new InvalidKeySpecException(strings[1]);
            if (keyspec instanceof RC4KeySpec) {
                RC4KeySpec rc4keyspec = (RC4KeySpec)keyspec;
                rc4secretkey = new RC4SecretKey(rc4keyspec.getKey());
            } else {
                SecretKeySpec secretkeyspec = (SecretKeySpec)keyspec;
                rc4secretkey = new RC4SecretKey(secretkeyspec.getEncoded());
            }
        } catch (InvalidKeyException invalidkeyexception) {
            // an unusable key yields null
        }
        return rc4secretkey;
    }

    /**
     * The requested class is matched in order: a class that RC4KeySpec-style class strings[5] can
     * accept yields an RC4KeySpec, otherwise one strings[7] can accept yields a SecretKeySpec, and
     * a null class or any other class is rejected.
     */
    @Override
    protected KeySpec engineGetKeySpec(SecretKey secretkey, Class class_name) throws InvalidKeySpecException {
        try {
            // The key must report the algorithm in strings[8] and the format in strings[2], both
            // compared case-insensitively; a null key fails before either getter is called.
            if ((secretkey == null || !(secretkey instanceof SecretKey)) || !secretkey.getAlgorithm().equalsIgnoreCase(strings[8]) || !secretkey.getFormat().equalsIgnoreCase(strings[2]))
                throw new InvalidKeySpecException(strings[3]);
            // Both spec classes are resolved by name on every call, so a lookup failure surfaces
            // as InvalidKeySpecException carrying strings[4] plus the loader's message.
            Class class_name1 = Class.forName(strings[5]);
            Class class_name2 = Class.forName(strings[7]);
            if (class_name != null && class_name1.isAssignableFrom(class_name))
                return new RC4KeySpec(secretkey.getEncoded());
            // The SecretKeySpec is tagged with strings[8], the same name the key's algorithm was
            // just checked against.
            if (class_name == null || !class_name2.isAssignableFrom(class_name))
                throw new InvalidKeySpecException(strings[1]);
            else
                return new SecretKeySpec(secretkey.getEncoded(), strings[8]);
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(strings[6]);
        } catch (ClassNotFoundException ex) {
            throw new InvalidKeySpecException(strings[4] + ex.getMessage());
        }
    }

    /**
     * Keys that are already RC4SecretKey come back as the same object; any other key with matching
     * algorithm and format is rebuilt from its encoded bytes.
     */
    @Override
    protected SecretKey engineTranslateKey(SecretKey secretkey) throws InvalidKeyException {
        try {
            if (secretkey == null || !secretkey.getAlgorithm().equalsIgnoreCase(strings[8]) || !secretkey.getFormat().equalsIgnoreCase(strings[2]))
                throw new InvalidKeyException(strings[3]);
            if (secretkey instanceof RC4SecretKey)
                return secretkey;
            else
                return new RC4SecretKey(secretkey.getEncoded());
        } catch (InvalidKeyException inexception) {
            // Every InvalidKeyException inside the try, including the one thrown for a mismatched
            // or null key, is replaced here, so callers only ever see the strings[9] message.
            throw new InvalidKeyException(strings[9]);
        }
    }

    private static final String[] strings;
    // Decodes the XOR-masked message strings.
    static {
        // Each pass XORs every character of s with a five-character key chosen by position modulo
        // 5, interns the result and stores it at index j; k then selects the next index, so the
        // entries are filled in order 0 through 9.
        String[] decoded = new String[10];
        String[] target = decoded;
        int j = 0;
        String s = "";
        int k = -1;
        while (true)
            {
                char ac[] = s.toCharArray();
                int l = ac.length;
                for(int i1 = 0; l > i1; i1++)
                    {
                        char c = ac[i1];
                        char c1;
                        switch(i1 % 5)
                            {
                            case 0:
                                c1 = '\005';
                                break;

                            case 1:
                                c1 = 'O';
                                break;

                            case 2:
                                c1 = 'u';
                                break;

                            case 3:
                                c1 = 'Y';
                                break;

                            default:
                                c1 = '|';
                                break;
                            }
                        ac[i1] = (char)(c ^ c1);
                    }

                String s4 = new String(ac).intern();
                switch(k)
                    {
                    case 0:
                        target[j] = s4;
                        target = decoded;
                        j = 2;
                        s = "";
                        k = 1;
                        continue;

                    case 1:
                        target[j] = s4;
                        target = decoded;
                        j = 3;
                        s = "";
                        k = 2;
                        continue;

                    case 2:
                        target[j] = s4;
                        target = decoded;
                        j = 4;
                        s = "";
                        k = 3;
                        continue;

                    case 3:
                        target[j] = s4;
                        target = decoded;
                        j = 5;
                        s = "";
                        k = 4;
                        continue;

                    case 4:
                        target[j] = s4;
                        target = decoded;
                        j = 6;
                        s = "";
                        k = 5;
                        continue;

                    case 5:
                        target[j] = s4;
                        target = decoded;
                        j = 7;
                        s = "";
                        k = 6;
                        continue;

                    case 6:
                        target[j] = s4;
                        target = decoded;
                        j = 8;
                        s = "";
                        k = 7;
                        continue;

                    case 7:
                        target[j] = s4;
                        target = decoded;
                        j = 9;
                        s = "";
                        k = 8;
                        continue;

                    // The last entry is stored at index 9 and only then is the finished array
                    // published to strings.
                    case 8:
                        target[j] = s4;
                        strings = decoded;
                        break;

                    default:
                        target[j] = s4;
                        target = decoded;
                        j = 1;
                        s = "";
                        k = 0;
                        continue;
                    }
                break;
             }
    }
}
