package com.ibm.crypto.provider;

import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A service of this provider. Unlike Provider.Service it also creates the
 * package-private service classes of this package.
 */
final class ProviderService extends Provider.Service {

    ProviderService(Provider provider, String type, String algorithm,
            String className, String[] aliases) {
        this(provider, type, algorithm, className, aliases, null);
    }

    ProviderService(Provider provider, String type, String algorithm,
            String className, String[] aliases, Map<String, String> attributes) {
        super(provider, type, algorithm, className, toList(aliases), attributes);
    }

    private static List<String> toList(String[] aliases) {
        return aliases == null ? null : Arrays.asList(aliases);
    }

    /**
     * Creates the service object with its no-argument constructor, also where
     * the class or constructor is package-private. No service of this
     * provider takes a constructor parameter.
     */
    @Override
    public Object newInstance(Object constructorParameter)
            throws NoSuchAlgorithmException {
        try {
            Class<?> c = Class.forName(getClassName(), true,
                    ProviderService.class.getClassLoader());
            Constructor<?> con = c.getDeclaredConstructor();
            con.setAccessible(true);
            return con.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new NoSuchAlgorithmException("Error constructing implementation (algorithm: "
                    + getAlgorithm() + ", provider: " + getProvider().getName()
                    + ", class: " + getClassName() + ")", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new NoSuchAlgorithmException("Error constructing implementation (algorithm: "
                    + getAlgorithm() + ", provider: " + getProvider().getName()
                    + ", class: " + getClassName() + ")", e);
        }
    }
}
