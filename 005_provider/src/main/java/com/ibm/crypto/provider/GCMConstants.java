package com.ibm.crypto.provider;

/**
 * Marks the classes of this provider that implement or configure GCM.
 */
interface GCMConstants {
}
