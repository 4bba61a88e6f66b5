package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.pkcs11.PKCS11Object;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.ProviderException;
import java.util.HashMap;

/**
 * The provider's settings: which PKCS#11 module, slot or token, and PIN to use, and the attribute
 * templates added when keys are imported ("IMPORT") into the token.
 * <p>
 * Each setting is taken from the system property ibmpkcs11impl.NAME, else the environment
 * variable IBMPKCS11IMPL_NAME, else the configuration file, else its default:
 * <ul>
 *  <li>library: path of the PKCS#11 module (default /usr/lib/softhsm/libsofthsm2.so)
 *  <li>slot: slot ID; tokenLabel: label of the token (used when no slot is set; with neither,
 *      the first slot with a token)
 *  <li>pin: user PIN (no login without one)
 * </ul>
 * The configuration file (name given to the provider, or by the setting "config") holds lines
 * <code>name = value</code> and templates such as
 * <code>attributes(IMPORT, PRIVATE_KEY, RSA) = { SENSITIVE = true, EXTRACTABLE = false }</code>,
 * where names are those of the PKCS11Object constants (or numbers).
 */
public class Config {

    static final String DEFAULT_LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, HashMap<Integer, Object>> templates =
        new HashMap<String, HashMap<Integer, Object>>();

    /**
     * Reads the settings, and the configuration file named (or named by the setting "config";
     * none if both are null).
     */
    public Config(String fileName) {
        if (fileName == null) {
            fileName = setting("config");
        }
        if (fileName != null) {
            try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
                String line;
                while ((line = in.readLine()) != null) {
                    parseLine(line.trim());
                }
            } catch (IOException e) {
                throw new ProviderException("Cannot read configuration " + fileName, e);
            }
        }
    }

    /** The value of a setting: system property, environment variable, then configuration file. */
    private String setting(String name) {
        String v = System.getProperty("ibmpkcs11impl." + name);
        if (v == null) {
            v = System.getenv("IBMPKCS11IMPL_"
                              + name.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase());
        }
        if (v == null) {
            v = values.get(name);
        }
        return (v == null || v.trim().isEmpty()) ? null : v.trim();
    }

    private void parseLine(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        int eq = line.indexOf('=');
        if (eq < 0) {
            throw new ProviderException("Bad configuration line: " + line);
        }
        String name = line.substring(0, eq).trim();
        String value = line.substring(eq + 1).trim();
        if (!name.startsWith("attributes")) {
            values.put(name, value);
            return;
        }
        String[] key = name.substring(name.indexOf('(') + 1, name.lastIndexOf(')')).split(",");
        if (key.length != 3) {
            throw new ProviderException("Bad attributes line: " + line);
        }
        HashMap<Integer, Object> template = new HashMap<Integer, Object>();
        value = value.replace("{", "").replace("}", "").trim();
        for (String entry : value.isEmpty() ? new String[0] : value.split(",")) {
            int e = entry.indexOf('=');
            if (e < 0) {
                throw new ProviderException("Bad attribute: " + entry);
            }
            int type = constant(entry.substring(0, e).trim());
            template.put(Integer.valueOf(type), attributeValue(type, entry.substring(e + 1).trim()));
        }
        templates.put(templateKey(key[0].trim(), constant(key[1].trim()), constant(key[2].trim())), template);
    }

    /** A PKCS11Object constant given by name or number. */
    private static int constant(String name) {
        try {
            return Integer.decode(name).intValue();
        } catch (NumberFormatException e) {
            try {
                return PKCS11Object.class.getField(name).getInt(null);
            } catch (ReflectiveOperationException ex) {
                throw new ProviderException("Unknown PKCS#11 name: " + name);
            }
        }
    }

    private static Object attributeValue(int type, String text) {
        Class c = PKCS11Object.valueClass(type);
        if (c == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (c == Integer.class) {
            return Integer.valueOf(constant(text));
        } else if (c == BigInteger.class) {
            return new BigInteger(text);
        } else if (c == byte[].class) {
            return hexBytes(text);
        }
        return text;
    }

    /** The bytes written in hex, one byte for each two digits (an odd first digit stands alone). */
    private static byte[] hexBytes(String text) {
        if ((text.length() & 1) != 0) {
            text = "0" + text;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String templateKey(String operation, int objectClass, int keyType) {
        return operation.toUpperCase() + "/" + objectClass + "/" + keyType;
    }

    /**
     * The attributes configured for an operation on keys of a class and type, keyed by attribute
     * type; an empty map when none are configured. The caller may change the map it gets.
     */
    public HashMap<Integer, Object> getAttributes(String operation, int objectClass, int keyType) {
        HashMap<Integer, Object> template = templates.get(templateKey(operation, objectClass, keyType));
        return (template == null) ? new HashMap<Integer, Object>() : new HashMap<Integer, Object>(template);
    }

    public String getLibrary() {
        String library = setting("library");
        return (library == null) ? DEFAULT_LIBRARY : library;
    }

    /** The slot ID, or null when none is set. */
    public Long getSlot() {
        String slot = setting("slot");
        return (slot == null) ? null : Long.decode(slot);
    }

    public String getTokenLabel() {
        return setting("tokenLabel");
    }

    /** The user PIN, or null when none is set. */
    public String getPin() {
        return setting("pin");
    }
}
