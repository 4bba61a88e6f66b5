/*
 * Filters deserialization of a sealed key-protector graph. Arrays longer than the limit are
 * rejected. Otherwise only SealedObjectForKeyProtector is allowed at depth 1, SealedObject or
 * byte[] at depth 2, and Object below that, and whatever passes is left to the JVM-wide filter.
 */
package com.ibm.crypto.provider;

import javax.crypto.SealedObject;

import java.io.ObjectInputFilter;

class SerialInputLimitFilter implements ObjectInputFilter {
    private final int maxArrayLength;

    public SerialInputLimitFilter(int maxArrayLength) {
        this.maxArrayLength = maxArrayLength;
    }

    @Override
    public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
        // arrayLength is -1 for non-array checks, so this limit only applies to arrays.
        if (info.arrayLength() > (long)this.maxArrayLength) {
            return ObjectInputFilter.Status.REJECTED;
        } else {
            long depth = info.depth();
            Class serialClass = info.serialClass();
            // At depth 1, events with no class that are not arrays, and the SealedObject class
            // itself, go straight to the JVM-wide filter.
            if (depth == 1L && (serialClass == null && info.arrayLength() == -1L || serialClass == SealedObject.class)) {
                ObjectInputFilter serialFilter = ObjectInputFilter.Config.getSerialFilter();
                return serialFilter != null ? serialFilter.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
            } else {
                switch((int)depth) {
                    case 1:
                        if (serialClass != SealedObjectForKeyProtector.class) {
                            return ObjectInputFilter.Status.REJECTED;
                        }
                        break;
                    case 2:
                        if (serialClass != null && serialClass != SealedObject.class && serialClass != byte[].class) {
                            return ObjectInputFilter.Status.REJECTED;
                        }
                        break;
                    default:
                        // A null class is let through at any depth, because those checks report
                        // references or stream limits rather than a class.
                        if (serialClass != null && serialClass != Object.class) {
                            return ObjectInputFilter.Status.REJECTED;
                        }
                }

                ObjectInputFilter globalFilter = ObjectInputFilter.Config.getSerialFilter();
                return globalFilter != null ? globalFilter.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
            }
        }
    }
}
