/*
 * Holds a single shared constant, the value 8, named for the RC2 block size.
 */
package com.ibm.crypto.provider;

interface RC2Constants {
   int RC2_BLOCK_SIZE = 8;
}
