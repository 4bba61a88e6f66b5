package com.ibm.crypto.provider;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Security;

import java.io.ObjectInputFilter;

@SuppressWarnings("sunapi")
class SerialInputFilter implements ObjectInputFilter
{
    private final int maxArrayLength;

    /**
     * Construct the filter with a maximum accepted array length.
     * @param maxArrayLength the largest array length that is not rejected
     */
    private SerialInputFilter(int maxArrayLength)
    {
        this.maxArrayLength = maxArrayLength;
    }

    /**
     * Filter built from the configured filter property, or null if none is set.
     */
    private static final ObjectInputFilter systemFilter;

    /**
     * Filter objects and arrays during de-serialization.
     * If the length of the array is greater than max, REJECTED.
     * If the serialClass is Object, UNDECIDED.
     * Otherwise the configured filter decides, then the process-wide serial filter.
     *
     * @param filterInfo the filter info to be invoked.
     * @throws NullPointerException if the filterInfo is null.
     * @return the resulting filter status
     */
    @SuppressWarnings("sunapi")
    @Override
    public Status checkInput(ObjectInputFilter.FilterInfo filterInfo)
    {
        if (filterInfo.arrayLength() > maxArrayLength)
        {
            return Status.REJECTED;
        }

        if (filterInfo.serialClass() == Object.class)
        {
            return Status.UNDECIDED;
        }

        // If there is a configured filter, use it.
        if (systemFilter != null)
        {
            Status status = systemFilter.checkInput(filterInfo);
            if (status != Status.UNDECIDED)
            {
                return status;
            }
        }

        ObjectInputFilter serialFilter = ObjectInputFilter.Config.getSerialFilter();
        if (serialFilter != null)
        {
            return serialFilter.checkInput(filterInfo);
        }

        return Status.UNDECIDED;
    }

    /**
     * Read the filter pattern from the system property, falling back to the security property.
     *
     * @return the filter pattern, or null if neither property is set
     */
    private static String readFilterProperty()
    {
        String prop = System.getProperty(strings[0]);

        // if the system property above is not defined, read the security property instead.
        if (prop != null)
        {
            return prop;
        }

        prop = Security.getProperty(strings[1]);

        return prop;   // return any property we might have found.
    }
    private static final String[] strings;

    static
    {
        String[] encryptedStrings = new String[2];
        String[] strs = encryptedStrings;
        int strIndex = 0;
        String str = "";
        int nextStep = -1;
        while (true)
        {
            int arrayNumber = nextStep;
            char [] chars = str.toCharArray();
            int i = 0; final int n = chars.length;
            char[] encryptedChars = chars;
            for(; n > i; ++i)
            {
                char[] array = encryptedChars;
                int index = i;
                char character = array[index];
                int value;
                switch (i % 5) {
                    case 0: value = 45; break;
                    case 1: value = 14; break;
                    case 2: value = 13; break;
                    case 3: value = 112; break;
                    default: value = 98; break;
                }
                array[index] = (char) (character ^ value);
            }
            String decrypted_string = new String(encryptedChars).intern();
            switch (arrayNumber)
            {
                case 0: strs[strIndex] = decrypted_string; break;
                default: strs[strIndex] = decrypted_string; strs = encryptedStrings; strIndex = 1; str = ""; nextStep = 0; continue;
            }
            break;
        }
        strings = encryptedStrings;

        // Build the configured filter once the property names are available.
        String filterStr = AccessController.doPrivileged((PrivilegedAction<String>) SerialInputFilter::readFilterProperty);

        systemFilter = (filterStr == null) ? null : ObjectInputFilter.Config.createFilter(filterStr);
    }

}
